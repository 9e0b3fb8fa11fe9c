/*
 * Runs a face verification with the Alibaba real-identity SDK and, when the server accepts it,
 * moves on to SignCameraActivity. A button click asks the server for a verification token, and a
 * zero status starts the SDK with that token. When the SDK reports pass or fail, getFaceResult
 * asks the server for the result by bizId, and a shared callback reacts to that reply. The hasFace
 * value from the launching intent is carried through unchanged to the next screen.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.net.InfoAPIAliFaceResult;
import com.jalmerel.net.InfoAPIFaceToken;

public class FaceCheckActivity extends BaseActivity {
    /**
     * Defaults to 1 and is replaced by the intent extra in initViews; its only use is being passed
     * on to SignCameraActivity.
     */
    private int hasFace = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_face_check);
        initTitleView();
        initViews();
    }

    private void initViews() {
        mTitleView.setText("脸部认证");
        // A missing extra keeps 1.
        hasFace = getIntent().getIntExtra("hasFace", 1);
        Button bt = (Button) findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InfoAPIFaceToken api = new InfoAPIFaceToken("2");
                new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        // A non-zero status ends here, with no toast or dialog.
                        if (response.status == 0) {
                            // The cast reaches the token and bizId fields of this request's
                            // response.
                            final InfoAPIFaceToken.Response res = (InfoAPIFaceToken.Response) response;
                            RPEventListener eventListener = new RPEventListener() {
                                @Override
                                public void onFinish(RPResult auditResult, String Code, String msg) {
                                    // One callback serves both pass and fail, so the server reply,
                                    // not the SDK verdict, decides what happens next.
                                    BasicResponse.APIFinishCallback callback = new BasicResponse.APIFinishCallback() {
                                        @Override
                                        public void OnRemoteApiFinish(BasicResponse response) {
                                            // Runs for both pass and fail. It closes the screen
                                            // and shows the server's message whatever the status;
                                            // a pass goes on to enrol the face for clock-in.
                                            dismissProgressDialog();
                                            if (response.status == 0) {
                                                startActivity(SignCameraActivity.buildIntent(FaceCheckActivity.this, hasFace, false));
                                            }
                                            finish();
                                            showToast(response.msg);
                                        }
                                    };
                                    // The pass and fail branches do the same thing: each asks for
                                    // the server result with this request's bizId and shows the
                                    // progress dialog that the callback dismisses.
                                    if (auditResult == RPResult.AUDIT_PASS) {
                                        getFaceResult(res.bizId, callback);
                                        //认证通过
                                        showProgressDialog();
                                    } else if (auditResult == RPResult.AUDIT_FAIL) {
                                        //认证不通过
                                        getFaceResult(res.bizId, callback);
                                        showProgressDialog();
                                    } else if (auditResult == RPResult.AUDIT_NOT) {
                                        //未认证
                                    }
                                    // Any other verdict, including AUDIT_NOT, only logs the SDK
                                    // message and leaves the user on this screen.
                                    Log.i("fxjxxxxxxxxx:", msg);
                                }
                            };
                            // Hands the token to the SDK, whose listener later receives the
                            // verdict in onFinish.
                            RPVerify.startByNative(FaceCheckActivity.this, res.token, eventListener);
                        }

                    }
                });
                YouyRestClient.execute(api);
            }
        });
    }

    /**
     * Sends the result query for bizId and passes the reply to the given callback; used for both
     * SDK verdicts.
     */
    private void getFaceResult(String bizId, BasicResponse.APIFinishCallback callback) {
        InfoAPIAliFaceResult api = new InfoAPIAliFaceResult(bizId);
        new YouyHttpResponseHandler(api, callback);
        YouyRestClient.execute(api);
    }


    /**
     * hasFace goes into the extra that initViews reads back.
     */
    public static Intent buildIntent(Context context, int hasFace) {
        Intent intent = new Intent(context, FaceCheckActivity.class);
        intent.putExtra("hasFace", hasFace);
        return intent;
    }
}
