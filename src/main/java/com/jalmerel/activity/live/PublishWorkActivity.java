/*
 * Reuses the moment publisher, fixed to the recruitment tag with id 6. The tag extras are written
 * into this screen's intent before super.onCreate, so the parent reads them as if the caller had
 * sent them. Afterwards the work section is shown and the edit view hidden.
 */
package com.jalmerel.activity.live;

import android.os.Bundle;
import android.view.View;

import com.jalmerel.R;

/**
 * 发布招工：标签 6（招工）下的发布界面，即固定在招工标签上的 PublishMomentActivity
 */
public class PublishWorkActivity extends PublishMomentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(FROM_TYPE, FROM_TAG);
        getIntent().putExtra(TAG_NAME, "招工");
        getIntent().putExtra(TAG_ID, 6L);
        super.onCreate(savedInstanceState);
        findViewById(R.id.work_content).setVisibility(View.VISIBLE);
        findViewById(R.id.edit).setVisibility(View.GONE);
    }
}
