/*
 * Fetches insurance records from InsuranceListAPI and shows them in two lists, rl_listView and
 * jz_listView, each with its own header. Tapping a row opens WebViewActivity with that record's
 * URL. initViews binds the views and makes the back arrow finish the screen. Each onResume starts
 * a fresh fetch and sets both row-click listeners. A successful response replaces both list
 * fields, shows or hides the headers by list size and installs new adapters.
 */
package com.jalmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.adapter.InsRecordAdapter;
import com.jalmerel.entity.InsRecord;
import com.jalmerel.net.insurance.InsuranceListAPI;
import com.jalmerel.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class LaoWuXianActivity extends BaseActivity {
    private MyListView rl_listView;
    private MyListView jz_listView;

    private ImageView title_bar_left_iv;
    private TextView title1;
    private TextView title2;
    private View xt_view;
    /**
     * Both start empty and are replaced as a whole on each successful fetch; the row-click
     * handlers index into whichever lists the fields hold at tap time.
     */
    private List<InsRecord> rlList = new ArrayList<>();
    private List<InsRecord> jzList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lao_wu_xian_layout);
        initViews();
    }

    private void initViews() {
        rl_listView = (MyListView) findViewById(R.id.rl_listView);
        jz_listView = (MyListView) findViewById(R.id.jz_listView);
        title_bar_left_iv = (ImageView) findViewById(R.id.title_bar_left_iv);
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        xt_view = findViewById(R.id.xt_view);
        title_bar_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the web view refetches both lists.
        refreshInsList();
        // rlList is read when the row is tapped, not when the listener is set, so it uses the
        // newest successful response; position matches the list index because the adapter wraps
        // this same list.
        rl_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = WebViewActivity.buildIntent(LaoWuXianActivity.this, WebViewActivity.TYPE_INS);
                intent.putExtra("mUrl", rlList.get(position).getUrl());
                startActivity(intent);
            }
        });
        jz_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = WebViewActivity.buildIntent(LaoWuXianActivity.this, WebViewActivity.TYPE_INS);
                intent.putExtra("mUrl", jzList.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    private void refreshInsList() {
        InsuranceListAPI insuranceListAPI = new InsuranceListAPI();
        // The callback is paired with this API object before the request is sent by
        // YouyRestClient.execute at the end of the method.
        YouyHttpResponseHandler yhr = new YouyHttpResponseHandler(
                insuranceListAPI, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Only status 0 changes the screen; any other status leaves the previous lists,
                // headers and adapters in place.
                if (response.status == 0) {
                    rlList.clear();
                    jzList.clear();
                    // Plain reference assignment, so the fields now point at the response's own
                    // lists; the clear() calls above acted on the previous list objects.
                    rlList = ((InsuranceListAPI.Response) response).rlList;
                    jzList = ((InsuranceListAPI.Response) response).jzList;

                    // Headers follow list size: an empty rlList hides title1, and an empty jzList
                    // hides both title2 and xt_view.
                    if (rlList.size() > 0) {
                        title1.setVisibility(View.VISIBLE);
                    } else {
                        title1.setVisibility(View.GONE);
                    }
                    if (jzList.size() > 0) {
                        title2.setVisibility(View.VISIBLE);
                        xt_view.setVisibility(View.VISIBLE);
                    } else {
                        title2.setVisibility(View.GONE);
                        xt_view.setVisibility(View.GONE);
                    }

                    // New adapters are built on each success around the just-assigned lists, so
                    // the rows shown and the click positions stay aligned.
                    InsRecordAdapter rlAdapter = new InsRecordAdapter(LaoWuXianActivity.this, rlList);
                    rl_listView.setAdapter(rlAdapter);
                    InsRecordAdapter jzAdapter = new InsRecordAdapter(LaoWuXianActivity.this, jzList);
                    jz_listView.setAdapter(jzAdapter);
                }
            }
        }
        );

        YouyRestClient.execute(insuranceListAPI, true);
    }
}
