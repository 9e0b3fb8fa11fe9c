/*
 * Builds the service page: a title, a grid of eight fixed service entries, and a banner carousel
 * filled from GetSerivesBarApi. Tapping a grid cell picks an activity by the cell's position.
 * Tapping a banner opens either the social-insurance page or a web view with the banner's link. If
 * the banner request answers with a nonzero status, the carousel shows one blank entry with a
 * local image, and isUpDate stays false. A later event with code -5 then reloads the banners.
 * Glide's application-level requests are paused in onDestroy and resumed in onResume.
 */
package com.jalmerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loonggg.rvbanner.lib.RecyclerViewBanner;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaoxianWebViewActivity;
import com.jalmerel.activity.MedicaTreatmentChooseActivity;
import com.jalmerel.activity.ShebaoWebActivity;
import com.jalmerel.activity.VisitsBrowserActivity;
import com.jalmerel.activity.WantedActivity;
import com.jalmerel.activity.WebViewActivity;
import com.jalmerel.activity.profile.PhoneRecharge;
import com.jalmerel.adapter.ServiceAdapter;
import com.jalmerel.entity.Banner;
import com.jalmerel.entity.ServiceEntity;
import com.jalmerel.net.GetSerivesBarApi;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部服务界面
 */
public class AllServiceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced by a fresh list on every initBanner call. The anonymous listeners read this field,
     * not a captured copy, so they always index the latest list.
     */
    private List<Banner> banners;
    private View view;
    private MyGridView gvAllService;
    /**
     * Shared Intent field that the click handlers overwrite before each start; it carries no state
     * between clicks.
     */
    private Intent intent;
    private ServiceAdapter adapter;
    /**
     * Order matters: the grid's click switch maps position 0 to 7 onto these entries in the order
     * they are added.
     */
    private List<ServiceEntity> list;
    private RecyclerViewBanner recyclerViewBanner;
    /**
     * Set true only on a status-0 banner response; while false, a code -5 event triggers another
     * banner load.
     */
    private boolean isUpDate=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment returns the view and the
        // framework attaches it.
        view = inflater.inflate(R.layout.activity_myservice, container,false);

        // initTitleView assigns mTitleView, so it has to run before the setText below, or
        // mTitleView would still be null.
        initViews(view);
        initTitleView(view);
        mTitleView.setText("服务");
        return view;
    }

    private void initViews(View view) {
        gvAllService= (MyGridView)view.findViewById(R.id.gv_weather_allService);
        recyclerViewBanner= (RecyclerViewBanner)view.findViewById(R.id.rv_banner);
        // The grid is built synchronously, while initBanner only starts an asynchronous request
        // whose callback fills the carousel later.
        initAllService();//加载服务列表栏
        initBanner();//加载服务Banner栏
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // -5 matches EMPTY_DATA2 in BaseFragment. Once a load has succeeded, isUpDate is true and
        // the retry is skipped. The base handler runs afterwards for every code, and it takes no
        // action for -5.
        if (event.getCode()==-5&&isUpDate==false){
            initBanner();
        }
        super.onEvent(event);
    }

    /**
     * 加载所有的banner
     */
    private void initBanner() {
        // A new list per call keeps a retry from appending to entries left over from an earlier
        // load, such as the blank failure entry.
        banners=new ArrayList<>();
        GetSerivesBarApi api =new GetSerivesBarApi();
        // The callback is attached to a YouyHttpResponseHandler built around the same api object;
        // the request itself starts at the execute call at the end of this method.
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Status 0 is the only case treated as success; any other status takes the
                // blank-banner path below.
                if (response.status==0){
                    isUpDate =true;
                    // The cast to the API's Response type gives access to the banners field of the
                    // reply.
                    GetSerivesBarApi.Response response1=(GetSerivesBarApi.Response)response;
                    banners.addAll(response1.banners);

                    // The page indicator is shown only for more than one banner. For example, a
                    // reply with 1 banner hides it, and a reply with 3 shows it.
                    if (banners.size()<=1){
                        recyclerViewBanner.isShowIndicator(false);
                    }else {
                        recyclerViewBanner.isShowIndicator(true);
                    }
                    recyclerViewBanner.setRvBannerData(banners);
                    recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                        @Override
                        public void switchBanner(int position, AppCompatImageView imageView) {
                            //通过glide获取网络图片
                            Glide.with(AllServiceFragment.this.getActivity().getApplicationContext())
                                    .load(banners.get(position%banners.size()).getUrl())
                                    .placeholder(R.drawable.fuwu_banner0) //加载出来前显示的图片
                                    .diskCacheStrategy(DiskCacheStrategy.RESULT)//缓存转换后的图片
                                    .error(R.drawable.fuwu_banner00) //加载错误的图片
                                    .into(imageView);
                        }
                    });
                    recyclerViewBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
                        @Override
                        public void onClick(int position) {
                            // A link equal to the server URL plus "/h5/ass" opens
                            // ShebaoWebActivity, the same screen as grid cell 0. Any other link
                            // goes to BaoxianWebViewActivity.
                            if ((NetConstants.getServerUrl()+"/h5/ass").equals(banners.get(position).getTourl())) {
                                Log.i("Yang",banners.get(position).getTourl());
                                AllServiceFragment.this.getActivity().startActivity(new Intent(AllServiceFragment.this.getActivity(), ShebaoWebActivity.class));

                            }else {
                                // Banner links use type 3 and pass their own URL. The grid cells
                                // use types 1 and 2 with an empty URL.
                                intent=new Intent(AllServiceFragment.this.getActivity(), BaoxianWebViewActivity.class);
                                intent.putExtra("type",3);
                                intent.putExtra("url",banners.get(position).getTourl());
                                startActivity(intent);
                            }
                        }
                    });
                }else {
                    // On failure, one empty Banner gives the carousel a single page. The indicator
                    // is hidden and no click listener is attached, so tapping does nothing.
                    // Because isUpDate stays false, a later -5 event retries the load.
                    Banner banner =new Banner();
                    banners.add(banner);
                    recyclerViewBanner.isShowIndicator(false);
                    recyclerViewBanner.setRvBannerData(banners);
                    recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
                        @Override
                        public void switchBanner(int position, AppCompatImageView imageView) {
                            //加载本地默认图片
                            Glide.with(AllServiceFragment.this.getActivity().getApplicationContext())
                                    .load(R.drawable.fuwu_banner00)
                                    .placeholder(R.drawable.fuwu_banner0) //加载出来前显示的图片
                                    .error(R.drawable.fuwu_banner00) //加载错误的图片
                                    .into(imageView);
                        }
                    });
                }
            }
        });
        // Starts the request whose callback is set up above.
        YouyRestClient.execute(api,false);
    }

    /**
     * 加载视图
     */
    private void initAllService() {
        list=new ArrayList<>();
        list.add(new ServiceEntity(R.string.pay_shebao,R.drawable.fw_wdsb,R.string.shebao_fast));
        list.add(new ServiceEntity(R.string.fw_ylbx,R.drawable.fw_ylbz,R.string.shebao_fast));
        list.add(new ServiceEntity(R.string.fw_gr,R.drawable.fw_grywx,R.string.shebao_fast));
        list.add(new ServiceEntity(R.string.findwork,R.drawable.fw_zgzh,R.string.service_visits));
        list.add(new ServiceEntity(R.string.phone_recharge,R.drawable.fw_sjcz,R.string.soon_to_account));
        list.add(new ServiceEntity(R.string.fw_tt,R.drawable.fw_ttywx,R.string.shebao_fast));
        list.add(new ServiceEntity(R.string.train_tickets,R.drawable.fw_qchcp,R.string.online_tickets));
        list.add(new ServiceEntity(R.string.visits_service,R.drawable.fw_zxwz,R.string.service_visits));
        // The screen width is passed to ServiceAdapter along with the list.
        WindowManager wm = getActivity().getWindowManager();
        adapter=new ServiceAdapter(getActivity(),list,wm.getDefaultDisplay().getWidth());
        gvAllService.setAdapter(adapter);
        gvAllService.setFocusable(false);
        adapter.notifyDataSetChanged();

        //GridView中Item点击事件监听
        gvAllService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the list built above; case 7 is the last, so its
                // missing break has no effect.
                switch (position){
                    case 0://我的社保跳转
                        AllServiceFragment.this.getActivity().startActivity(new Intent(AllServiceFragment.this.getActivity(), ShebaoWebActivity.class));
                        break;
                    case 1://医疗保险跳转
                        intent=new Intent(AllServiceFragment.this.getActivity(), MedicaTreatmentChooseActivity.class);
                        startActivity(intent);
                        break;
                    case 2://个人保险跳转
                        intent=new Intent(AllServiceFragment.this.getActivity(), BaoxianWebViewActivity.class);
                        // Types 1 and 2 select which insurance page BaoxianWebViewActivity
                        // handles; the URL is left empty for these cells.
                        intent.putExtra("type",1);
                        intent.putExtra("url","");
                        startActivity(intent);
                        break;
                    case 3://找工作跳转
                        AllServiceFragment.this.getActivity().startActivity(new Intent(AllServiceFragment.this.getActivity(), WantedActivity.class));
                        break;
                    case 4://手机充值跳转
                        AllServiceFragment.this.getActivity().startActivity(new Intent(AllServiceFragment.this.getActivity(), PhoneRecharge.class));
                        break;
                    case 5://团团保险保险跳转
                        intent=new Intent(AllServiceFragment.this.getActivity(), BaoxianWebViewActivity.class);
                        intent.putExtra("type",2);
                        intent.putExtra("url","");
                        startActivity(intent);
                        break;
                    case 6://汽车火车跳转
                        AllServiceFragment.this.getActivity().startActivity(new Intent(AllServiceFragment.this.getActivity(),WebViewActivity.class));
                        break;
                    case 7://在线问诊跳转
                        AllServiceFragment.this.getActivity().startActivity(new Intent(AllServiceFragment.this.getActivity(), VisitsBrowserActivity.class));

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //暂停glide的请求
        Glide.with(getActivity().getApplicationContext()).pauseRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeRequestsRecursive restarts the requests paused in onDestroy, including those of
        // child request managers.
        Glide.with(getActivity().getApplicationContext()).resumeRequestsRecursive();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
