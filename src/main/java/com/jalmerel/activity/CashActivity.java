/*
 * Shows a list of cash entries with their total in a header, and lets the user share an invite
 * link from that header. onCreate builds the views first, then initData either loads the list
 * directly or, when the intent's hasCash is non-zero, calls GetCashApi and loads the list after it
 * succeeds. suanfa1 divides the integer amounts by 100 before they are shown with a 元 suffix.
 * CashListAdapter renders one row per entry, or a single empty-state row when there is no data.
 * The share button opens a share board limited to installed platforms, and umShareListener reports
 * the result.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.CashHelpEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.cashActivity.GetCashApi;
import com.jalmerel.net.cashActivity.GetCashListApi;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.AddTextRoundImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CashActivity extends BaseActivity {

    private ImageView leftImg;
    private ListView listView;
    private ImageView imgAction;
    private ImageView bg;
    private LinearLayout fubuju;
    private View headerView;
    private TextView tvSum;
    private CashListAdapter adapter;
    private List<CashHelpEntity> list = new ArrayList<>();
    private View noDataView;
    /**
     * Read from the launching intent: 0 only loads the list, and any other value calls GetCashApi
     * first.
     */
    private int hascash;
    private List<SHARE_MEDIA> shares;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 内容延伸到状态栏下方
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_cash);
        initView();
        initData();
    }


    private void initView() {
        hascash = getIntent().getIntExtra("hasCash", 0);
        leftImg = (ImageView) findViewById(R.id.title_bar_left_iv);
        listView = (ListView) findViewById(R.id.listView);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_cash_list, null);
        noDataView = LayoutInflater.from(this).inflate(R.layout.view_cash_empty, null);
        // The header is added before setAdapter, which older Android list views require.
        listView.addHeaderView(headerView);
        adapter = new CashListAdapter(this);
        listView.setAdapter(adapter);
        tvSum = (TextView) headerView.findViewById(R.id.tv_sum);
        imgAction = (ImageView) headerView.findViewById(R.id.img_action);
        bg = (ImageView) headerView.findViewById(R.id.bg);
        fubuju = (LinearLayout) headerView.findViewById(R.id.fubuju);
        // The header is not laid out yet in onCreate, so fubuju is measured with unconstrained
        // specs to get its natural height. The background behind it is then sized from that
        // height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // 背景高度 = 头部内容高度 + 85dp
        fubuju.measure(w, h);
        int height = fubuju.getMeasuredHeight();
        ViewGroup.LayoutParams params = bg.getLayoutParams();
        params.height = height + CommonUtils.dip2px(this, 85);
        bg.setLayoutParams(params);

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each tap from the platforms installed at that moment. Each installed
                // app adds two targets, so the list holds 0, 2 or 4 entries.
                shares = new ArrayList<>();
                if (UMShareAPI.get(CashActivity.this).isInstall(CashActivity.this, SHARE_MEDIA.WEIXIN)) {
                    shares.add(SHARE_MEDIA.WEIXIN);
                    shares.add(SHARE_MEDIA.WEIXIN_CIRCLE); // shares 这个数组里放的为分享面板里显示的平台
                }
                if (UMShareAPI.get(CashActivity.this).isInstall(CashActivity.this, SHARE_MEDIA.QQ)) {
                    shares.add(SHARE_MEDIA.QQ);
                    shares.add(SHARE_MEDIA.QZONE); // shares 这个数组里放的为分享面板里显示的平台
                }

                if (shares.size() == 0 || shares == null) {
                    showToast("您没有用于分享的软件\n如微信、QQ、微博等");
                    return;
                } else {
                    // The share board takes an array, so the list is copied into an array of the
                    // same size.
                    SHARE_MEDIA[] shares1 = new SHARE_MEDIA[shares.size()];
                    shares.toArray(shares1);

                    new ShareAction(CashActivity.this).setDisplayList(shares1)
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    // The invite link carries the current user's id and
                                    // redActivity=1, so the user model must hold a user at this
                                    // point. The same web card is sent to whichever platform was
                                    // tapped.
                                    UserInfo mUser = WorkingHoursApp.getInst().mUserModel.getUser();
                                    url = NetConstants.getServerUrl() + "/invite/register?" + "id=" + mUser.getUserId() + "&redActivity=1";
                                    UMWeb web = new UMWeb(url);
                                    web.setTitle("七夕有情份，红包领双份");
                                    web.setThumb(new UMImage(CashActivity.this, R.drawable.share_hb));
                                    web.setDescription("快来加入易工家，和我一起抢现金红包");
                                    new ShareAction(CashActivity.this).setPlatform(share_media)
                                            .setCallback(umShareListener)
                                            .withMedia(web)
                                            .share();
                                }
                            }).open();
                }
            }
        });
    }


    private void initData() {
        // The dialog stays up until the list request answers. getCash dismisses it only on failure
        // and otherwise leaves that to getCashList.
        showProgressDialog("加载中...");
        if(hascash == 0){
            getCashList();
        }else{
            getCash();
        }
    }

    /**
     * Calls GetCashApi and chains into getCashList only on status 0. On any other status, it ends
     * the loading state and shows the server's message.
     */
    private void getCash(){
        GetCashApi api = new GetCashApi();
        CustomerAPIFinishCallback apiFinishCallback = new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    getCashList();
                }else{
                    dismissProgressDialog();
                    showToast(response.msg);
                }
            }
        };
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, apiFinishCallback);
        YouyRestClient.execute(api, false);
    }
    private void getCashList(){
        GetCashListApi api = new GetCashListApi();
        CustomerAPIFinishCallback apiFinishCallback = new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                super.OnRemoteApiFinish(response);
                if (response.status == 0) {
                    dismissProgressDialog();
                    // Appends to the activity's list rather than replacing it, and the adapter
                    // then holds that same list object. The sum is divided by 100, so 1250 becomes
                    // 12.5 and shows as 共12.5元.
                    list.addAll(((GetCashListApi.Response) response).list);
                    tvSum.setText("共" + suanfa1(((GetCashListApi.Response) response).sum, 100) + "元");
                    // A fresh adapter is set once the data arrives, replacing the empty one set in
                    // initView.
                    adapter = new CashListAdapter(CashActivity.this);
                    listView.setAdapter(adapter);
                    adapter.setData(list);
                }else{
                    dismissProgressDialog();
                    showToast(response.msg);
                }
            }
        };
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, apiFinishCallback);
        YouyRestClient.execute(api, false);
    }

    class CashListAdapter extends BaseAdapter {
        private List<CashHelpEntity> mData;
        private LayoutInflater mInflater;

        public CashListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null or empty list still reports one row, so the empty-state view appears below
            // the header. getItem returns null for that row.
            if (mData == null || mData != null && mData.size() == 0) {
                return 1;
            }
            return mData.size();
        }

        @Override
        public CashHelpEntity getItem(int i) {
            if (mData == null || mData != null && mData.size() == 0) {
                return null;
            }
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void setData(List<CashHelpEntity> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View convertview, ViewGroup viewGroup) {
            // With data, rows are recycled through the holder stored in the view's tag. Without
            // data, the same noDataView instance is returned for the single placeholder row.
            if (mData != null && mData.size() != 0) {
                ViewHolder holder;
                if (convertview == null) {
                    convertview = mInflater.inflate(R.layout.item_cash_list, null);
                    holder = ViewHolder.findViewAndCache(convertview);
                } else
                    holder = (ViewHolder) convertview.getTag();
                CashHelpEntity item = getItem(i);
                holder.name.setText(item.getUserName());
                holder.count.setText(suanfa1(item.getDenomination(), 100) + "元");
                // A null avatar loads the default drawable; otherwise the avatar path is appended
                // to the resource host. The placeholder and error images are both that same
                // default.
                Glide.with(CashActivity.this).load(item.getAvatar() == null ? R.drawable.icon_default_avator : "http://res.sample-host.example" + item.getAvatar()).asBitmap()
                        .placeholder(R.drawable.icon_default_avator)
                        .error(R.drawable.icon_default_avator)
                        .into(holder.img);
                holder.img.setOval(true);
                // 头像上显示用户名的最后一个字
                if (CommonUtils.isAvatarMissing(item.getAvatar()) && !TextUtils.isEmpty(item.getUserName())) {
                    // length() - 1 is the index of the last character, for example 2 for a
                    // three-character name. The isEmpty test above keeps this index from being -1.
                    String s = item.getUserName().substring(item.getUserName().length() - 1);
                    holder.img.addText(s);
                }

            } else {
                convertview = noDataView;
            }

            return convertview;
        }
    }

    private static class ViewHolder {
        public AddTextRoundImageView img;
        public TextView name;
        public TextView count;

        /**
         * Creates the holder and stores it as the view's tag, which is where getView reads it back
         * when a row is reused.
         */
        public static ViewHolder findViewAndCache(View view) {
            ViewHolder holder = new ViewHolder();
            holder.img = (AddTextRoundImageView) view.findViewById(R.id.img);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.count = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * 提供（相对）精确的除法运算。结果保留10位小数，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @return 两个参数的商
     */
    public double suanfa1(int v1, int v2) {
        // Both ints go through Double.toString, so 1250 becomes 1250.0 before the division. Ints
        // convert exactly, and a divisor of 0 makes divide throw ArithmeticException. With v2 =
        // 100, 1250 gives 12.5.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }



    /**
     * Receives the outcome of the share sent from the board callback. Every outcome shows a short
     * toast, and an error also logs the throwable's message when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //回调分享开始事件
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i("ShareLog", "platform" + platform);

            Toast.makeText(CashActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CashActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.i("ShareLog", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CashActivity.this, " 分享已取消", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
