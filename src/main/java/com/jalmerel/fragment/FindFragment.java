/*
 * Builds the discover screen. onCreateView inflates the layout, looks up its views and routes taps
 * on four entry tiles to onClick. Each onResume starts three remote requests whose callbacks
 * update the screen later, in whatever order they arrive. One request shows or hides the
 * train/flight row from a returned flag. One request refills two insurance lists, whose item taps
 * open a web page for the tapped row. One request fills up to three product slots and a "more"
 * link. rlList, jzList and goodsList are replaced from the callbacks and read by the click
 * listeners when a tap happens.
 */
package com.jalmerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaoxianWebViewActivity;
import com.jalmerel.activity.ShebaoWebActivity;
import com.jalmerel.activity.WebViewActivity;
import com.jalmerel.adapter.InsRecordAdapter;
import com.jalmerel.entity.AppGoods;
import com.jalmerel.entity.InsRecord;
import com.jalmerel.net.GetUrlHtmlApi;
import com.jalmerel.net.appgoods.AppGoddsListAPI;
import com.jalmerel.net.insurance.InsuranceListAPI;
import com.jalmerel.utils.StringUtil;
import com.jalmerel.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; it is kept here and also returned from onCreateView.
     */
    private View view;
    private MyListView rl_listView, jz_listView;
    /**
     * Replaced with the response lists on each successful insurance refresh. The item-click
     * listeners index into these fields, so they must stay the same lists that the adapters were
     * given.
     */
    private List<InsRecord> rlList = new ArrayList<InsRecord>();
    private List<InsRecord> jzList = new ArrayList<InsRecord>();

    /**
     * Holds the last flag received for the train/flight row. It starts as "0", and only the values
     * "0" and "1" change that row's visibility.
     */
    private String state = "0";
    private TextView title1, title2, more;
    private View xt_view;
    private LinearLayout shop_layout;
    private ImageView image1, image2, image3, label1_img, label2_img, label3_img;
    private LinearLayout goods1, goods2, goods3;
    private ScrollView scroll_view;
    private TextView name1, name2, name3, price1, price2, price3, label1, label2, label3;
    private Intent intent;

    private LinearLayout fx_shenghuoquan;
    private LinearLayout fx_shebao;
    private LinearLayout fx_huochepiao;
    private LinearLayout fx_feijipiao;
    /**
     * Container for both the train and the plane entries, so one visibility change affects both of
     * them.
     */
    private LinearLayout huoche_feiji;
    
    /**
     * Key passed to GetUrlHtmlApi when asking for the train/flight state.
     */
    public static final String TIEYOU="H5_YGJ_TIEYOU";
    /**
     * Replaced by the response list; only its first three entries are ever shown.
     */
    private List<AppGoods> goodsList = new ArrayList<AppGoods>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not by inflate.
        view = inflater.inflate(R.layout.fragment_find, container, false);
        initView(view);
        fx_shenghuoquan = (LinearLayout) view.findViewById(R.id.fx_shenghuoquan);
        fx_shebao = (LinearLayout) view.findViewById(R.id.fx_shebao);
        fx_huochepiao = (LinearLayout) view.findViewById(R.id.fx_huochepiao);
        fx_feijipiao = (LinearLayout) view.findViewById(R.id.fx_feijipiao);
        huoche_feiji = (LinearLayout) view.findViewById(R.id.huoche_feiji);
        rl_listView = (MyListView) view.findViewById(R.id.rl_listView);
        jz_listView = (MyListView) view.findViewById(R.id.jz_listView);

        title1 = (TextView) view.findViewById(R.id.title1);
        title2 = (TextView) view.findViewById(R.id.title2);
        xt_view = view.findViewById(R.id.xt_view);
        more = (TextView) view.findViewById(R.id.more);

        image1 = (ImageView) view.findViewById(R.id.image1);
        label1_img = (ImageView) view.findViewById(R.id.label1_img);
        image2 = (ImageView) view.findViewById(R.id.image2);
        label2_img = (ImageView) view.findViewById(R.id.label2_img);
        image3 = (ImageView) view.findViewById(R.id.image3);
        label3_img = (ImageView) view.findViewById(R.id.label3_img);
        goods1 = (LinearLayout) view.findViewById(R.id.goods1);
        goods2 = (LinearLayout) view.findViewById(R.id.goods2);
        goods3 = (LinearLayout) view.findViewById(R.id.goods3);
        name1 = (TextView) view.findViewById(R.id.name1);
        name2 = (TextView) view.findViewById(R.id.name2);
        name3 = (TextView) view.findViewById(R.id.name3);
        price1 = (TextView) view.findViewById(R.id.price1);
        price2 = (TextView) view.findViewById(R.id.price2);
        price3 = (TextView) view.findViewById(R.id.price3);
        label1 = (TextView) view.findViewById(R.id.label1);
        label2 = (TextView) view.findViewById(R.id.label2);
        label3 = (TextView) view.findViewById(R.id.label3);
        shop_layout = (LinearLayout) view.findViewById(R.id.shop_layout);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);

        // These four registrations are what send taps into the switch in onClick.
        fx_shenghuoquan.setOnClickListener(this);
        fx_shebao.setOnClickListener(this);
        fx_huochepiao.setOnClickListener(this);
        fx_feijipiao.setOnClickListener(this);

        // Starts the page at the top instead of at a focused child further down.
        scroll_view.fullScroll(ScrollView.FOCUS_UP);
        return view;
    }

    private void initView(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three requests run on every resume, so returning from an opened page refreshes the
        // state flag, the insurance lists and the goods.
        getHuoCheAndFeiJiState();
        refreshInsList();

        // Setting the listener again on every resume replaces the previous one. It reads rlList at
        // tap time, so the position matches the list the current adapter was built from.
        rl_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // 打开WebView
                Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_INS);
                // Passes the tapped row's URL to the web view under the "mUrl" extra.
                intent.putExtra("mUrl", rlList.get(position).getUrl());
                startActivity(intent);
            }
        });
        jz_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // 打开WebView
                Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_INS);
                intent.putExtra("mUrl", jzList.get(position).getUrl());
                startActivity(intent);
            }
        });
        getAppGoodsList();
        // Scrolls to the top again, because the layout may have changed since onCreateView.
        scroll_view.fullScroll(ScrollView.FOCUS_UP);

    }

    public void getAppGoodsList() {
        // The response handler is built around mApi before execute sends the request, so the
        // callback is in place when the reply comes back.
        AppGoddsListAPI mApi = new AppGoddsListAPI();
        new YouyHttpResponseHandler(mApi, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(final BasicResponse basicResponse) {
                // A null activity means the fragment is no longer attached. Returning here skips
                // Glide and the view updates, which both need that context.
                if (getActivity() == null) {
                    return;
                }
                // Only status 0 is treated as success. Any other status leaves the shop block
                // exactly as the previous response left it.
                if (basicResponse.status == 0) {
                    goodsList = ((AppGoddsListAPI.Response) basicResponse).list;
                    // The shop block shows when there is at least one item and is hidden when the
                    // list is empty. For example, two items fill goods1 and goods2 and hide
                    // goods3.
                    if (goodsList.size() > 0) {
                        shop_layout.setVisibility(View.VISIBLE);
                        // All three slots are hidden before filling. A list shorter than the last
                        // one then leaves no stale slot on screen: a previous list of 3 followed
                        // by a list of 1 shows only goods1.
                        goods1.setVisibility(View.GONE);
                        goods2.setVisibility(View.GONE);
                        goods3.setVisibility(View.GONE);
                        // The size was already checked to be above zero. If the first entry is
                        // null, goods1 stays hidden while shop_layout is still shown.
                        if (goodsList.get(0) != null) {
                            final AppGoods item = goodsList.get(0);
                            goods1.setVisibility(View.VISIBLE);
                            // The label and its image are made visible only for a non-blank label.
                            // A blank label hides them.
                            if (StringUtil.isNotBlank(item.getLabel())) {
                                label1.setVisibility(View.VISIBLE);
                                label1_img.setVisibility(View.VISIBLE);
                                label1.setText(item.getLabel());
                            } else {
                                label1.setVisibility(View.GONE);
                                label1_img.setVisibility(View.GONE);
                            }
                            Glide.with(getActivity()).load(item.getImage()).into(image1);
                            name1.setText(item.getName());
                            // The price is joined to a yuan sign as text, so a price of 12.5 shows
                            // as "￥12.5".
                            price1.setText("￥" + item.getPrice());
                            // The final local item is captured by the listener, so each slot opens
                            // its own item's URL. A later refresh replaces this listener with one
                            // for the new item.
                            goods1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 打开WebView
                                    Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_SHOP);
                                    intent.putExtra("mUrl", item.getUrl());
                                    startActivity(intent);
                                }
                            });
                        }

                        // The size is checked before get so that a short list does not index past
                        // its end. With size 2, this block runs and the third block is skipped.
                        if (goodsList.size() > 1 && goodsList.get(1) != null) {
                            final AppGoods item = goodsList.get(1);
                            goods2.setVisibility(View.VISIBLE);
                            if (StringUtil.isNotBlank(item.getLabel())) {
                                label2.setVisibility(View.VISIBLE);
                                label2_img.setVisibility(View.VISIBLE);
                                label2.setText(item.getLabel());
                            } else {
                                label2.setVisibility(View.GONE);
                                label2_img.setVisibility(View.GONE);
                            }
                            Glide.with(getActivity()).load(item.getImage()).into(image2);
                            name2.setText(item.getName());
                            price2.setText("￥" + item.getPrice());
                            goods2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 打开WebView
                                    Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_SHOP);
                                    intent.putExtra("mUrl", item.getUrl());
                                    startActivity(intent);

                                }
                            });
                        }

                        if (goodsList.size() > 2 && goodsList.get(2) != null) {
                            final AppGoods item = goodsList.get(2);
                            goods3.setVisibility(View.VISIBLE);
                            if (StringUtil.isNotBlank(item.getLabel())) {
                                label3.setVisibility(View.VISIBLE);
                                label3_img.setVisibility(View.VISIBLE);
                                label3.setText(item.getLabel());
                            } else {
                                label3.setVisibility(View.GONE);
                                label3_img.setVisibility(View.GONE);
                            }
                            Glide.with(getActivity()).load(item.getImage()).into(image3);
                            name3.setText(item.getName());
                            price3.setText("￥" + item.getPrice());
                            goods3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 打开WebView
                                    Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_SHOP);
                                    intent.putExtra("mUrl", item.getUrl());
                                    startActivity(intent);

                                }
                            });
                        }

                        // The "more" link opens the response's index value. It captures this
                        // response, so it keeps that URL until the next successful non-empty
                        // refresh replaces the listener.
                        more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 打开WebView
                                Intent intent = WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_SHOP);
                                // The outer basicResponse parameter is declared final so that this
                                // inner listener can read it after the callback has returned.
                                intent.putExtra("mUrl", ((AppGoddsListAPI.Response) basicResponse).index);
                                startActivity(intent);
                            }
                        });

                    } else {
                        // An empty list hides the whole shop block, including the "more" link.
                        shop_layout.setVisibility(View.GONE);
                    }
                }

            }
        });
        YouyRestClient.execute(mApi, true);
    }

    private void getHuoCheAndFeiJiState() {
        GetUrlHtmlApi mApi = new GetUrlHtmlApi(TIEYOU);
        new YouyHttpResponseHandler(mApi, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse basicResponse) {
                // Only a successful response overwrites state; on failure the row keeps its last
                // visibility.
                if (basicResponse.status == 0) {
                    state = ((GetUrlHtmlApi.Response) basicResponse).state;
                    // "1" hides the train/flight entries, "0" shows them
                    if (state.equals("1")) {
                        huoche_feiji.setVisibility(View.GONE);
                    }
                    if (state.equals("0")) {
                        huoche_feiji.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        YouyRestClient.execute(mApi, true);
    }

    private void refreshInsList() {
        // Follows the same pattern as the goods request: build the API, attach a callback through
        // the handler, then execute.
        InsuranceListAPI mApi = new InsuranceListAPI();
        new YouyHttpResponseHandler(mApi, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse basicResponse) {
                if (getActivity() == null) {
                    return;
                }
                if (basicResponse.status == 0) {
                    // This empties the old list objects, which the previous adapters still hold,
                    // before the fields are pointed at the new response lists.
                    rlList.clear();
                    jzList.clear();
                    rlList = ((InsuranceListAPI.Response) basicResponse).rlList;
                    jzList = ((InsuranceListAPI.Response) basicResponse).jzList;

                    // Fresh adapters are set on each refresh rather than updating the old ones, so
                    // each list view shows exactly the new response lists.
                    rl_listView.setAdapter(new InsRecordAdapter(getActivity(), rlList));
                    jz_listView.setAdapter(new InsRecordAdapter(getActivity(), jzList));
                }
            }
        });
        YouyRestClient.execute(mApi, true);
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id selects which screen to open. An id with no case does nothing.
        switch (v.getId()) {
        case R.id.fx_shenghuoquan:
            startActivity(new Intent(getActivity(), LifeFragment.class));
            break;
        case R.id.fx_shebao:
            startActivity(new Intent(getActivity(), ShebaoWebActivity.class));
            break;
        case R.id.fx_huochepiao:
            // The train and plane entries both open the shared web view; they differ only in the
            // type passed to buildIntent.
            startActivity(WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_TRAIN));
            break;
        case R.id.fx_feijipiao:
            startActivity(WebViewActivity.buildIntent(getActivity(), WebViewActivity.TYPE_PLANE));
            break;

        case R.id.ywx_layout:
            intent = new Intent(getActivity(), BaoxianWebViewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("url", "");
            startActivity(intent);
            break;

        }
    }

}
