/*
 * Shows a list of images from InsuranceChooseApi; tapping a row opens BaoxianWebViewActivity with
 * type 0 and that item's url. onCreate installs an empty adapter and then starts the fetch. The
 * list shows zero rows until a successful response reaches the adapter through setData. The
 * row-click handler and the adapter read the same list object, so positions match.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.entity.MedicaTreatmentChooseEntity;
import com.jalmerel.net.InsuranceChooseApi;

import java.util.ArrayList;
import java.util.List;

public class MedicaTreatmentChooseActivity extends BaseActivity {

    private ListView listView;
    /**
     * Overwritten on each tap; it holds no state between taps.
     */
    private Intent intent;
    /**
     * Stays null until the first successful response; a tap needs a row, and rows exist only after
     * setData(list), so the click handler never reads it while null.
     */
    private List<MedicaTreatmentChooseEntity> list;
    private IMGListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medica_treatment_choose);
        initView();
        // The adapter is set before getData, and its getCount reports 0 while mData is null, so
        // the list can be shown empty during loading.
        adapter = new IMGListAdapter(this);
        listView.setAdapter(adapter);
        getData();
    }

    private void initView() {
        initTitleView();
        mTitleView.setText("医疗保障");

        listView = (ListView) findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(MedicaTreatmentChooseActivity.this, BaoxianWebViewActivity.class);
                intent.putExtra("type", 0);
                // position indexes list directly because setData hands the adapter this same list
                // object.
                intent.putExtra("url", list.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    public void getData() {
        showProgressDialog("加载中...");
        final InsuranceChooseApi api = new InsuranceChooseApi();
        YouyHttpResponseHandler yhr = new YouyHttpResponseHandler(api,
                new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        // The progress dialog is dismissed before the status check so it closes on
                        // failure too; on failure the rows stay as they were.
                        dismissProgressDialog();
                        if(response.status==0){
                            // A fresh list is built on each success and filled with the response
                            // items before it is given to the adapter.
                            list = new ArrayList<MedicaTreatmentChooseEntity>();
                            list.addAll(((InsuranceChooseApi.Respone)response).list);
                            adapter.setData(list);

                        }

                    }
                });
        YouyRestClient.execute(api, false);
    }

    /**
     * Caches the row's ImageView in the view tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public ImageView img;

        public static ViewHolder findViewAndCache(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(viewHolder);
            return viewHolder;
        }
    }

    class IMGListAdapter extends BaseAdapter{

        private List<MedicaTreatmentChooseEntity> mData;
        private Context mContext;
        private LayoutInflater mInflater;

        public IMGListAdapter(Context mContext){
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public MedicaTreatmentChooseEntity getItem(int position) {
            // Returns null when there is no data; getView is only called for positions below
            // getCount, so it gets a real item there.
            return mData==null || mData.size()==0 ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setData(List<MedicaTreatmentChooseEntity> mData) {
            this.mData = mData;
            // Stores the reference as given and asks the ListView to redraw with the new count and
            // items.
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Passing parent with false gives the row layout params from the ListView without
                // attaching it; the ListView adds it itself.
                convertView = mInflater.inflate(R.layout.item_img_list,
                        parent, false);
                viewHolder = ViewHolder.findViewAndCache(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MedicaTreatmentChooseEntity entity = getItem(position);

            // The image address is a fixed host prefix plus picurl. fuwu_banner0 shows while
            // loading and fuwu_banner00 shows on failure. DiskCacheStrategy.RESULT stores the
            // final transformed image on disk, and the activity context ties the request to this
            // screen's lifecycle.
            Glide.with(MedicaTreatmentChooseActivity.this)
                    .load("http://res.images.example" + entity.getPicurl())
                    .placeholder(R.drawable.fuwu_banner0)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.fuwu_banner00).into(viewHolder.img);

            return convertView;
        }
    }
}
