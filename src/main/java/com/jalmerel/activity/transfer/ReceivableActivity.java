/*
 * Shows a receiving QR code for the signed-in user, with a running list of payments received
 * against it. The code encodes a query URL built by setUrlData from the user's mobile number, the
 * fixed way value, and the current note and price. It is first drawn once a background thread has
 * loaded the avatar logo and passed it to the main-thread handler. Tapping set price opens
 * SweepSetPriceActivity for a result, and clearing the price or getting a new one redraws the code
 * with the stored logo. Remote events with code 1 carry order JSON that ParserPayOrder turns into
 * an OrderEntity, which is added to the top of the list.
 */
package com.jalmerel.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.TimeUtils;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.event.OrderEvent;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.view.MyListView;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivableActivity extends BaseActivity {
    public static final String TRANSFER = "transfer"; //支付方式扫码支付
    public static final String EJEGURL = "http://www.app-site.example/";
    /**
     * Request code for SweepSetPriceActivity.
     */
    private final int REQUEST_CODE = 1;
    private String CurrentNote;// 标签
    /**
     * Zero means no fixed amount: setUrlData then sends an empty price value, and the price label
     * stays hidden.
     */
    private double CurrentPrice;// 金额
    private UserInfo userInfo;
    /**
     * Written by the loader thread in initData, then reused as the logo each time the code is
     * redrawn after a price change or clear.
     */
    private Bitmap logoBitmap;
    private ImageView mScanCodeImageView;// 二维码

    private TextView mPrice;//金额
    private TextView mNote;// 标签
    private TextView clearPrice;//清除金额
    private TextView setPrice;// 设置金额

    private View line;

    private MyListView mListView;
    private MyAdapter myAdapter;
    /**
     * Same list object that myAdapter holds, so the adapter's insertions show up here too.
     */
    private List<OrderEntity> entities;
    private OrderEntity orderEntity;
    private String result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables);
        initTitleView();
        mTitleView.setText(getResources().getString(R.string.service_receivables));
        // init must run before initData, because the handler draws into mScanCodeImageView and
        // events add to myAdapter.
        init();
        initData();
    }

    @Override
    public void onEvent(RemoteEvent event) {
        // Only events with code 1 are handled here, and these are cast to OrderEvent. A payload
        // that is empty or fails to parse adds no row.
        if(event != null){
            if(event.getCode() == 1){
                result = ((OrderEvent)event).getEntity();
                if(!TextUtils.isEmpty(result)){
                    orderEntity = ParserPayOrder(result);
                    if(orderEntity != null){
                        myAdapter.addItem(orderEntity);
                    }
                }

            }
        }
        // The base class still receives every event, handled here or not.
        super.onEvent(event);
    }

    private void init() {
        mScanCodeImageView = (ImageView) findViewById(R.id.iv_receivables);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mNote = (TextView) findViewById(R.id.tv_note);
        clearPrice = (TextView) findViewById(R.id.tv_clearPrice);
        setPrice = (TextView) findViewById(R.id.tv_setPrice);

        line = findViewById(R.id.view_line);

        mListView = (MyListView) findViewById(R.id.list_receivable);
        entities = new ArrayList<OrderEntity>();
        myAdapter = new MyAdapter(this,entities);
        mListView.setAdapter(myAdapter);
        clearPrice.setOnClickListener(l);
        setPrice.setOnClickListener(l);
    }

    private void initData(){
        userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
        // With no user there is no mobile number for the URL, so no code is drawn at all.
        if (userInfo != null) {
            // Runs off the main thread because loadImageSync blocks until the avatar is fetched.
            // An empty avatar falls back to the bundled default icon.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(userInfo.getAvatar())) {
                        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_avator);
                    } else {
                        logoBitmap = ImageLoader.getInstance().loadImageSync(userInfo.getAvatar());
                    }
                    // Hands the bitmap to the handler so the QR code is built and set on the UI
                    // thread.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = logoBitmap;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }
    /**
     * Created while the activity is constructed on the main thread, so it runs messages on that
     * thread. It acts only on what == 1, the message from initData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap logo = (Bitmap) msg.obj;
                // Builds a 250 by 250 code from the current URL, with the avatar as its logo.
                Bitmap codeCreator = CodeCreator.createQRCode(setUrlData(),
                        250, 250, logo);
                mScanCodeImageView.setImageBitmap(codeCreator);
            }
        }
    };
    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_clearPrice:
                    // Resetting to 0 makes setUrlData send an empty price. CurrentNote is kept, so
                    // the redrawn code still carries the note.
                    CurrentPrice = 0;
                    mPrice.setVisibility(View.GONE);
                    setPrice.setText(getResources().getString(R.string.transfer_setPrice));
                    // setUrlData reads userInfo, so the redraw is skipped without a user.
                    if (userInfo != null) {
                        Bitmap codeCreator = CodeCreator.createQRCode(setUrlData(),
                                250, 250, logoBitmap);
                        mScanCodeImageView.setImageBitmap(codeCreator);
                    }
                    break;
                case R.id.tv_setPrice:
                    Intent intent = new Intent(ReceivableActivity.this,SweepSetPriceActivity.class);
                    // The result comes back in onActivityResult under REQUEST_CODE.
                    startActivityForResult(intent, REQUEST_CODE);
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from SweepSetPriceActivity with RESULT_CODE and data is handled. Back-press
        // results are ignored.
        if(requestCode == REQUEST_CODE && resultCode == SweepSetPriceActivity.RESULT_CODE && data!= null){
            CurrentPrice = data.getDoubleExtra("sweepPrice",0);
            CurrentNote = data.getStringExtra("sweepNote");
            // A zero price leaves the current code and price label unchanged. The note and the
            // clear controls below are still updated.
            if(CurrentPrice != 0) {
                mPrice.setText("¥" + String.valueOf(CurrentPrice));
                setPrice.setText(getResources().getString(R.string.transfer_change));
                mPrice.setVisibility(View.VISIBLE);
                if (userInfo != null) {
                    Bitmap codeCreator = CodeCreator.createQRCode(setUrlData(),
                            250, 250, logoBitmap);
                    mScanCodeImageView.setImageBitmap(codeCreator);
                }
            }
            // A missing sweepNote extra leaves CurrentNote null, which hides the note label.
            if(!TextUtils.isEmpty(CurrentNote)) {
                mNote.setText(CurrentNote);
                mNote.setVisibility(View.VISIBLE);
            } else {
                mNote.setVisibility(View.GONE);
            }
            clearPrice.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds EJEGURL + "?" + the query. For example, with note "a b" and price 12.5 it gives
     * phone=<mobile>&way=transfer&note=a%20b&price=12.5. An unset note or price is sent as an
     * empty value, not left out.
     */
    private String setUrlData(){
        StringBuffer buffer = new StringBuffer();
        buffer.append(EJEGURL);
        buffer.append("?");
        // Gson's LinkedTreeMap iterates in insertion order, so the parameters always come out as
        // phone, way, note, price.
        LinkedTreeMap<String, String> map = new LinkedTreeMap<String,String>();
        map.put("phone", userInfo.getMobile());
        map.put("way", TRANSFER);
        if(!TextUtils.isEmpty(CurrentNote)) {
            map.put("note", CurrentNote);
        }else{
            map.put("note", "");
        }
        if(CurrentPrice == 0) {
            map.put("price", "");
        }else{
            map.put("price", String.valueOf(CurrentPrice));
        }
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        // The counter k adds "&" after every entry except the one at index size-1, so the query
        // has no trailing separator.
        for(int k = 0;k < map.size();k++){
            if(iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(encodeValue(entry.getValue()));
                if(k != map.size()-1){
                    buffer.append("&");
                }
            }
        }
        return buffer.toString();
    }
    /**
     * Escapes only the characters that would break the query, so other text, Chinese included,
     * stays as typed. The scanner's Uri.getQueryParameter decodes them back.
     */
    private String encodeValue(String value) {
        // "%" is replaced first so the "%" of the later escapes is not escaped again. For example,
        // "5%&" becomes "5%25&" and then "5%25%26".
        return value.replace("%", "%25").replace("&", "%26").replace("=", "%3D")
                .replace(" ", "%20").replace("+", "%2B").replace("#", "%23");
    }
    /**
     * Draws one row per received order from the shared list, newest first.
     */
    private class MyAdapter extends BaseAdapter{

        private List<OrderEntity> mData;
        private LayoutInflater inflater;
        private Context context;

        public MyAdapter(Context context,List<OrderEntity> list){
            this.context = context;
            this.mData = list;
            inflater = LayoutInflater.from(context);
        }

        public void addItem(OrderEntity entity) {
            // Inserting at index 0 puts the latest payment at the top. The refresh notification
            // then redraws the list.
            mData.add(0,entity);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mData ==null){
                return 0;
            }
            return mData.size();
        }

        @Override
        public OrderEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView ;
            // A recycled row reuses the HolderView stored in its tag, so findViewById runs only
            // once per inflated row.
            if (convertView==null){
                convertView = inflater.inflate(R.layout.item_sweep_order,parent,false);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            }else {
                holderView= (HolderView) convertView.getTag();
            }

            OrderEntity orderEntity = mData.get(position);
            ImageLoader.getInstance().displayImage(orderEntity.getAvatar(),
                    holderView.icon, WorkingHoursApp.getInst()
                            .getDisplayImageOptions(
                                    R.drawable.icon_default_avator));
            holderView.mName.setText(orderEntity.getRealname());
            String realname = orderEntity.getRealname();
            // Takes the last character of the name, for example "abc" gives "c". A null or empty
            // name gives "".
            String lastName = TextUtils.isEmpty(realname) ? "" : realname.substring(realname.length() - 1);
            // The one-character name badge is shown only when CommonUtils.isAvatarMissing is true
            // and a name exists.
            if (CommonUtils.isAvatarMissing(orderEntity.getAvatar())
                    && !TextUtils.isEmpty(lastName)) {
                holderView.mLastName.setText(lastName);
                holderView.mLastName.setVisibility(View.VISIBLE);
            } else {
                holderView.mLastName.setVisibility(View.GONE);
            }
            holderView.mTime.setText(getDate(orderEntity.getTime()));
            holderView.mOrderNote.setText(orderEntity.getRemark());
            // The amount is held in hundredths. For example, 1250 is shown as "¥12.5".
            holderView.mPrice.setText("¥" + (float)orderEntity.getAmount()/(float)100);
            // way 2 shows the success text and way 1 shows the failure text.
            if(orderEntity.getWay() == 2){
                holderView.mStatus.setText("支付成功");
            }else if(orderEntity.getWay() == 1){
                holderView.mStatus.setText("支付失败");
            }

            if (position>= mData.size()){
                holderView.view.setVisibility(View.GONE);
            }else {
                holderView.view.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    private class HolderView {
        private CircleImageView icon;// 图标
        private TextView mName;// 名称
        private TextView mLastName;// 名称
        private TextView mTime;// 时间
        private TextView mOrderNote;// 标签
        private TextView mPrice;// 金额
        private TextView mStatus;// 状态
        private View view;
        public HolderView(View v) {
            icon = (CircleImageView) v.findViewById(R.id.iv_sweep_icon);
            mName = (TextView) v.findViewById(R.id.tv_sweep_name);
            mTime = (TextView) v.findViewById(R.id.tv_sweep_time);
            mOrderNote = (TextView) v.findViewById(R.id.tv_sweep_note);
            mPrice = (TextView) v.findViewById(R.id.tv_sweep_num);
            mStatus = (TextView) v.findViewById(R.id.tv_sweep_status);
            mLastName = (TextView) v.findViewById(R.id.tv_sweep_lastName);
            view = v.findViewById(R.id.view_sweep);
        }
    }

    private String getDate(String time) {
        // The event's time string must match "yyyy-MM-dd HH:mm:ss" to be parsed by TimeUtils. The
        // result is then formatted with DateUtils style 1.
        long l = TimeUtils.getTime(time, "yyyy-MM-dd HH:mm:ss");// 转化为long类型时间格式
        return DateUtils.formatCustomTime(l, 1);
    }

    /**
     * Reads the order fields from the nested "title" object of the event JSON. It returns null
     * only when the string itself is not valid JSON.
     */
    public OrderEntity ParserPayOrder(String result){
        OrderEntity orderEntity = null;
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject jsonObject = obj.optJSONObject("title");
            // A missing "title" gives an entity with every field at its opt default, 0 or "", and
            // such an entity is still added as a row.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            orderEntity = new OrderEntity();
            orderEntity.setAmount(jsonObject.optInt("amount"));
            orderEntity.setAvatar(jsonObject.optString("avatar"));
            orderEntity.setOrderId(jsonObject.optString("orderId"));
            orderEntity.setRealname(jsonObject.optString("realname"));
            orderEntity.setRemark(jsonObject.optString("remark"));

            orderEntity.setStatus(jsonObject.optInt("status"));
            orderEntity.setTime(jsonObject.optString("time"));
            orderEntity.setUserId(jsonObject.optInt("userId"));
            orderEntity.setWay(jsonObject.optInt("way"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderEntity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
