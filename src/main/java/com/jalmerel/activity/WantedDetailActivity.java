/*
 * Shows one job posting fetched from the server by id, lets the user add or remove it as a
 * favorite and call its contact, and for postings opened from the user's own list also shows the
 * review status and an edit button. onCreate wires the title-bar edit button and finds the views.
 * onResume reads the id and source from the launching intent and requests the detail again on
 * every resume, so the screen refreshes after returning from any other screen, including the edit
 * screen it launches. The detail callback stores the entity and favorite flag, fills the views
 * with setData, then picks a status layout with setActivityType.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.TimeUtils;
import com.jalmerel.R;
import com.jalmerel.entity.WantedEntity;
import com.jalmerel.net.DelFavoriteApi;
import com.jalmerel.net.FavoriteItemApi;
import com.jalmerel.net.WantedDetailApi;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.view.CustomDialog;

public class WantedDetailActivity extends BaseActivity {
    private LinearLayout layoutFavorite, layoutConnection, layoutBottom;
    private TextView tvWage, tvTitle, tvTime, tvOccupation, tvNum, tvWelfare,
            tvClaim, tvAddress, tvContact, tvFavorite, tvCheck, tvNote,tvConnection;
    private ImageView ivFavorite, ivConnection,ivWarn,ivStatus;
    private RelativeLayout layoutStatus;
    private TextView tvStatus;

    /**
     * Stays null until the first successful detail response with a non-null entity; the call
     * dialog and the success status text read it.
     */
    private WantedEntity CurrentWanted;
    /**
     * Id taken from the "wantedId" extra, with 0 meaning no id. It is sent both when adding and,
     * as a string, when removing a favorite.
     */
    private int CurrentID;
    private int CurrentType;
    /**
     * Starts from the server's flag in each detail response, then flips locally after each
     * successful add or remove request; setData and the favorite click read it.
     */
    private boolean isFavorite;

    // 招聘状态
    public static final int PUSH_NORMAL  = 0;
    /**
     * Compared with CurrentWanted.getStatus() in setActivityType. PUSH_NORMAL (0) is also forced
     * for postings not opened from the user's own list, whatever their status.
     */
    public static final int PUSH_CHECK   = 1;
    public static final int PUSH_SUCCESS = 2;
    public static final int PUSH_FAIL    = 3;
    public static final int PUSH_OVERDUE = 4;

    // 判断页面来源 : 招聘首页, 我的发布列表, 收藏列表
    public static final int FROM_WANTED_FRAGMENT = 0;
    /**
     * Values of the "from" extra. Only FROM_MYPUSH changes behavior here; a missing extra defaults
     * to 0, which equals FROM_WANTED_FRAGMENT.
     */
    public static final int FROM_MYPUSH = 1;
    public static final int FROM_FAVORITE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanteddetail);
        initTitleView();
        // The edit button stays hidden unless the detail callback shows it for FROM_MYPUSH. It
        // hands the loaded entity to the edit screen under the "wanted" extra, so WantedEntity has
        // to be an extra-compatible type.
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WantedDetailActivity.this, PushWantedActivity.class);
                intent.putExtra("wanted",CurrentWanted);
                startActivity(intent);
            }
        });
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means every return to this screen sends a new
        // detail request and redraws the status.
        initData();
    }

    private void initData() {
        CurrentID = getIntent().getIntExtra("wantedId", 0);
        CurrentType = getIntent().getIntExtra("from", 0);
        // With no id (0) no request is sent and the views keep their layout defaults.
        if (CurrentID != 0) {
            getWantedDetail(CurrentID);
        }
    }

    /**
     * Copies the entity's fields into the text views: the push time is reformatted by getDate and
     * the people count gets a suffix. The favorite label and icon come from isFavorite, so the
     * caller must set that flag before calling.
     */
    private void setData(WantedEntity entity) {
        tvTitle.setText(entity.getTitle());
        tvWage.setText(entity.getWage());
        tvTime.setText("发布时间  " + getDate(entity.getPushTime()));
        tvOccupation.setText(entity.getOccupation());
        tvNum.setText(entity.getPeopleNum() + "人");
        tvWelfare.setText(entity.getLabel());
        tvClaim.setText(entity.getWorkInfo());
        tvAddress.setText(entity.getAddressDetail());
        tvContact.setText(entity.getContact());
        if (isFavorite) {
            tvFavorite.setText("已收藏");
            ivFavorite.setImageResource(R.drawable.xq_ysc);
        } else {
            tvFavorite.setText("收藏");
            ivFavorite.setImageResource(R.drawable.xq_wsc);
        }
    }

    /**
     * One listener serves both bottom-bar layouts and dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_detail_favorite:
                    // 收藏岗位
                    if(isFavorite){
                        DelFavoriteItem(String.valueOf(CurrentID));
                    }else{
                        FavoriteItem(CurrentID);
                    }
                    break;

                case R.id.layout_detail_connection:
                    // 一键拨号
                    if (CurrentWanted == null) {
                        break;
                    }
                    CustomDialog.Builder builder = new CustomDialog.Builder(WantedDetailActivity.this);
                    builder.setTitle("马上联系" + CurrentWanted.getContact());
                    builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // ACTION_CALL places the call straight away with the posting's phone
                            // number, without opening the dialer first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CurrentWanted.getPhoneNum()));
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
            }
        }
    };

    private void initViews() {
        layoutStatus = (RelativeLayout) findViewById(R.id.layout_detail_status);
        ivStatus = (ImageView) findViewById(R.id.iv_detail_status);
        tvStatus = (TextView) findViewById(R.id.tv_detail_status);

        tvTitle = (TextView) findViewById(R.id.tv_detail_title);
        tvWage = (TextView) findViewById(R.id.tv_detail_wage);
        tvTime = (TextView) findViewById(R.id.tv_detail_time);
        tvOccupation = (TextView) findViewById(R.id.tv_detail_Occupation);
        tvNum = (TextView) findViewById(R.id.tv_detail_num);
        tvWelfare = (TextView) findViewById(R.id.tv_detail_welfare);
        tvClaim = (TextView) findViewById(R.id.tv_detail_claim);
        tvAddress = (TextView) findViewById(R.id.tv_detail_address);
        tvContact = (TextView) findViewById(R.id.tv_detail_contact);
        tvNote = (TextView) findViewById(R.id.tv_detail_note);
        tvCheck = (TextView) findViewById(R.id.tv_detail_check);
        ivWarn = (ImageView) findViewById(R.id.tv_detail_warn);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);

        ivFavorite = (ImageView) findViewById(R.id.iv_detail_favorite);
        tvFavorite = (TextView) findViewById(R.id.tv_detail_favorite);
        layoutFavorite = (LinearLayout) findViewById(R.id.layout_detail_favorite);
        layoutConnection = (LinearLayout) findViewById(R.id.layout_detail_connection);
        ivConnection = (ImageView) findViewById(R.id.iv_detail_connection);
        tvConnection = (TextView) findViewById(R.id.tv_detail_connection);

        layoutFavorite.setOnClickListener(clickListener);
        layoutConnection.setOnClickListener(clickListener);
    }

    /**
     * Shows the progress dialog, binds the callback to the api through the handler, then sends the
     * request with YouyRestClient.execute. The dialog is dismissed first thing in the callback,
     * whatever the status.
     */
    private void getWantedDetail(int wantedId) {
        showProgressDialog();
        WantedDetailApi api = new WantedDetailApi(wantedId);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                // Status 0 means success; any other status shows the server message. A success
                // with a null entity leaves the screen unchanged.
                if (response.status == 0) {
                    WantedDetailApi.Response r = (WantedDetailApi.Response) response;
                    if (r.mEntity != null) {
                        CurrentWanted = r.mEntity;
                        isFavorite = CurrentWanted.isFavorite();
                        setData(CurrentWanted);
                        // Only postings opened from the user's own list get the edit button, a
                        // different title and the status from the server. Every other source hides
                        // edit and uses the normal layout.
                        if (CurrentType == FROM_MYPUSH) {
                            mTitleView.setText(R.string.push_detail);
                            mRightView.setVisibility(View.VISIBLE);
                            mRightView.setText(R.string.edit);
                            setActivityType(CurrentWanted.getStatus());
                        } else {
                            mRightView.setVisibility(View.GONE);
                            mTitleView.setText(R.string.detail);
                            setActivityType(PUSH_NORMAL);
                        }
                    }
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api, true);
    }

    /**
     * On success it updates the label and icon directly instead of calling setData again, and sets
     * isFavorite so the next tap removes the favorite.
     */
    public void FavoriteItem(final int wantedId) {
        showProgressDialog();
        FavoriteItemApi api = new FavoriteItemApi(wantedId);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    isFavorite = true;
                    tvFavorite.setText("已收藏");
                    ivFavorite.setImageResource(R.drawable.xq_ysc);
                    showToast("收藏成功");
                } else {
                    showToast(response.msg);
                }
            }
        });

        YouyRestClient.execute(api, true);
    }

    /**
     * Mirror of FavoriteItem. The id arrives as a string, and on success it restores the
     * not-favorited label and icon and clears isFavorite.
     */
    public void DelFavoriteItem(String fid) {
        showProgressDialog();
        DelFavoriteApi api = new DelFavoriteApi(fid);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    isFavorite = false;
                    tvFavorite.setText("收藏");
                    ivFavorite.setImageResource(R.drawable.xq_wsc);
                    showToast("取消收藏成功");
                } else {
                    showToast(response.msg);
                }
            }
        });

        YouyRestClient.execute(api, true);
    }

    /**
     * PUSH_NORMAL shows the note, warning icon and bottom bar and hides the status banner. Every
     * other status shows the banner with its own icon and text, hides the note and bottom bar, and
     * shows tvCheck with a status-specific colour and message. A value outside 0–4 matches no case
     * and leaves the views as they were.
     */
    private void setActivityType(int type) {
        switch (type) {
            case PUSH_NORMAL:
                layoutStatus.setVisibility(View.GONE);
                tvNote.setVisibility(View.VISIBLE);
                ivWarn.setVisibility(View.VISIBLE);
                tvCheck.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                break;
            case PUSH_CHECK:
                layoutStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.fbxq_shz));
                tvStatus.setText(getResources().getString(R.string.push_check));

                tvNote.setVisibility(View.GONE);
                ivWarn.setVisibility(View.GONE);
                tvCheck.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
                tvCheck.setTextColor(getResources().getColor(R.color.color41));
                tvCheck.setText("此信息正在审核中,请耐心等待...");
                break;
            case PUSH_SUCCESS:
                layoutStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.fbxq_cg));
                tvStatus.setText(getResources().getString(R.string.push_success));

                tvNote.setVisibility(View.GONE);
                ivWarn.setVisibility(View.GONE);
                tvCheck.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
                tvCheck.setTextColor(getResources().getColor(R.color.color40));
                // Reads CurrentWanted, so this case depends on the detail callback storing the
                // entity before it calls setActivityType. For example, status 2 shows the success
                // icon and embeds the reformatted push time.
                tvCheck.setText("此信息于" + getDate(CurrentWanted.getPushTime()) + "通过审核,已为您发布。");
                break;
            case PUSH_FAIL:
                layoutStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.fbxq_sb));
                tvStatus.setText(getResources().getString(R.string.push_fail));

                tvNote.setVisibility(View.GONE);
                ivWarn.setVisibility(View.GONE);
                tvCheck.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
                tvCheck.setTextColor(getResources().getColor(R.color.color18));
                tvCheck.setText("此信息未能通过审核,您可以点击编辑按钮进行修改后重新发布。");
                break;
            case PUSH_OVERDUE:
                layoutStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.fbxq_ysx));
                tvStatus.setText(getResources().getString(R.string.push_overdue));

                tvNote.setVisibility(View.GONE);
                ivWarn.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
                tvCheck.setVisibility(View.VISIBLE);
                tvCheck.setTextColor(getResources().getColor(R.color.color46));
                tvCheck.setText("此信息已失效,您可以点击编辑按钮后重新发布。");
                break;

        }
    }

    /**
     * Builds the intent that opens this activity.
     *
     * @param wantedId
     * @param from
     */
    public static Intent buildIntent(Context context, int wantedId,int from) {
        // The extra keys must match those read in initData. Passing wantedId 0 makes the screen
        // skip its request.
        Intent intent = new Intent(context, WantedDetailActivity.class);
        intent.putExtra("from",from);
        intent.putExtra("wantedId", wantedId);
        return intent;
    }

    /**
     * Parses the server time with the "yyyy-MM-dd HH:mm:ss" pattern into milliseconds, then
     * formats it with DateUtils style 1 for display.
     */
    private String getDate(String time){
        long times = TimeUtils.getTime(time,"yyyy-MM-dd HH:mm:ss");
        String date = DateUtils.formatCustomTime(times,1);
        return date;
    }
}
