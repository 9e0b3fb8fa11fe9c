/*
 * Stand-in for the yzq zxing wrapper's camera scan screen (com.yzq.zxinglibrary.android.CaptureActivity),
 * which no registry serves. There is no camera: the scanned text is what the screen is given, either
 * the extra "codedContent" of its intent (then it returns at once) or what the user types into its
 * text box and confirms. It returns RESULT_OK with the text under "codedContent", as the callers read.
 * Needs a manifest entry: <activity android:name="com.yzq.zxinglibrary.android.CaptureActivity" />
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String given = getIntent().getStringExtra("codedContent");
		if (given != null) {
			finishWith(given);
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setHint("二维码内容");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(input.getText().toString());
			}
		});
		layout.addView(input);
		layout.addView(ok);
		setContentView(layout);
	}

	private void finishWith(String content) {
		setResult(RESULT_OK, new Intent().putExtra("codedContent", content));
		finish();
	}
}
