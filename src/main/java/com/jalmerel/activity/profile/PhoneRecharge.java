/*
 * Runs a screen that recharges a mobile number with either call credit or data, chosen by the
 * `RechargeType` tab flag. A `TextWatcher` keeps the number grouped as "3 4 4" digits. Once 13
 * characters form a valid number, it asks `PhoneRechargeApi` for the number's region, a coupon and
 * the option lists for both tabs. `GridViewAdapter` draws the options as grey placeholders or as
 * selectable cells, and the item click listener only records a price and face value in the
 * selectable state. Submitting builds a `CreatOrderEntity` and passes a balance check before
 * `TransferDialog` opens. `onActivityResult` then handles either a picked contact or the payment
 * result for the stored order id.
 */
package com.jalmerel.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.RetPhoneEntity;
import com.jalmerel.net.phone.PhoneRechargeApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CheckBalanceUtil;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.StringUtil;
import com.jalmerel.utils.UnionpayManager;
import com.jalmerel.view.FocusedTextView;
import com.jalmerel.view.TransferDialog;
import com.jalmerel.view.TransferDialogPayView;

import java.util.ArrayList;
import java.util.List;

public class PhoneRecharge extends BaseActivity {
    /**
     * `mList` and `mFlowList` back the call-credit and data tabs, and `RechargeType` picks which
     * one the grid shows; the adapter works on its own copy, so changes to either list only appear
     * after the next `setData`.
     */
    private EditText mPhoneText;
    private Button mPhoneListSelect;
    private TextView mPhoneDifang;
    private Button mPhoneSubmit;
    private List<RetPhoneEntity> phoneData;
    private List<RetPhoneEntity> flowData;
    private String currentOrderId;
    private GridViewAdapter mAdapter;
    private ImageView btnLeft, btnRight;
    /**
     * `currentPrice` is in the unit that `getView` divides by 100 for display, and 0 means nothing
     * is selected yet; `currentAmount` is the face value of the chosen item.
     */
    private int currentPrice = 0;
    private int currentAmount = 0;
    private String currentPhoneNum;
    private List<RetPhoneEntity> mList;
    private List<RetPhoneEntity> mFlowList;
    /**
     * These two values are also sent with the order, as the strings "0" and "1" through
     * `setMobileType`.
     */
    private final int PHONE_RECHARGE = 0;
    private final int FLOW_RECHARGE = 1;
    private GridView mRadioGroup;
    private int RechargeType;
    private LinearLayout layoutTop;
    private TextView tvNote;
    private CreatOrderEntity orderEntity;
    /**
     * Copied from the adapter's ready flag each time `getView` draws a cell; item clicks do
     * nothing while it is false.
     */
    private boolean isDataOk = false;
    /**
     * A nonzero `coupon` from the lookup makes the call-credit tab show `couponInfo` in the
     * marquee, and the value is copied into the order.
     */
    private int coupon = 0;
    private String couponInfo;
    private FocusedTextView marqueeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_recharge);
        // `mTitleView` is only usable after `initTitleView` has run, so the title must be set
        // after it.
        initTitleView();
        mTitleView.setText("手机充值");
        initView();
    }

    private void initView() {
        marqueeView = (FocusedTextView) findViewById(R.id.tv_marquee);
        mPhoneText = (EditText) findViewById(R.id.et_phone_num);
        mPhoneListSelect = (Button) findViewById(R.id.btn_phonelist);
        mPhoneDifang = (TextView) findViewById(R.id.et_phone_difang);
        mPhoneSubmit = (Button) findViewById(R.id.btn_payphone);
        mRadioGroup = (GridView) findViewById(R.id.phoneRadioGroup);
        btnLeft = (ImageView) findViewById(R.id.iv_phone_left);
        btnRight = (ImageView) findViewById(R.id.iv_phone_right);
        layoutTop = (LinearLayout) findViewById(R.id.ll_phone_top);
        tvNote = (TextView) findViewById(R.id.tv_payphone_note);
        // This note is shown only when the server returns an empty list for the current tab.
        tvNote.setText("该地区暂不支持缴纳");
        // The grid and the submit button start disabled; `getView` enables the grid once data is
        // ready, and an item click enables the button.
        mRadioGroup.setEnabled(false);
        mPhoneSubmit.setEnabled(false);
        mPhoneSubmit.setOnClickListener(clickListener);
        phoneData = new ArrayList<RetPhoneEntity>();
        flowData = new ArrayList<RetPhoneEntity>();
        // The first call also creates `mAdapter` and both lists, so `setAdapter` has to come after
        // these calls; both tabs start with title-only placeholder entries.
        initPhonePrice(PHONE_RECHARGE);
        initPhonePrice(FLOW_RECHARGE);
        mRadioGroup.setAdapter(mAdapter);
        mAdapter.setData(mList);
        mRadioGroup.setOnItemClickListener(listener);
        // The watcher is added before the prefill below on purpose: setting the 13-character text
        // fires it, which validates the number and starts the lookup straight away.
        mPhoneText.addTextChangedListener(new MyTextWatcher(mPhoneText));
        btnLeft.setOnClickListener(clickListener);
        btnRight.setOnClickListener(clickListener);
        mPhoneListSelect.setOnClickListener(clickListener);
        mPhoneText.setOnClickListener(clickListener);
        RechargeType = PHONE_RECHARGE;
        // The substrings need a stored mobile of at least 11 characters; for example "13812345678"
        // becomes "138 1234 5678".
        String mobile = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
        mPhoneText.setText(mobile.substring(0, 3)+" "+mobile.substring(3,7)+" "+mobile.substring(7, 11));
    }

    /**
     * Lazily creates the adapter and both lists, then refills only the list for the given type
     * with fixed title-only entries. It is used at startup and again after a failed lookup to drop
     * stale server prices.
     */
    private void initPhonePrice(int RechargeType) {
        if (mAdapter == null) {
            mAdapter = new GridViewAdapter(this);
        }
        if (mList == null) {
            mList = new ArrayList<RetPhoneEntity>();
        }
        if (mFlowList == null) {
            mFlowList = new ArrayList<RetPhoneEntity>();
        }
        if (RechargeType == PHONE_RECHARGE) {
            mList.clear();
            mList.add(getEntity("10元"));
            mList.add(getEntity("20元"));
            mList.add(getEntity("30元"));
            mList.add(getEntity("50元"));
            mList.add(getEntity("100元"));
            mList.add(getEntity("200元"));
            mList.add(getEntity("300元"));
            mList.add(getEntity("500元"));
        } else {
            mFlowList.clear();
            mFlowList.add(getEntity("10M"));
            mFlowList.add(getEntity("30M"));
            mFlowList.add(getEntity("70M"));
            mFlowList.add(getEntity("150M"));
            mFlowList.add(getEntity("500M"));
            mFlowList.add(getEntity("1G"));
        }
    }

    private RetPhoneEntity getEntity(String price) {
        RetPhoneEntity entity = new RetPhoneEntity();
        entity.setmTitle(price);
        return entity;
    }

    /**
     * Shows a progress dialog and queries region, coupon and option lists for the digits-only
     * number; the callback below updates the shared state and the grid.
     */
    private void getPhoneInfo(String mobileNum) {
        showProgressDialog();
        PhoneRechargeApi request = new PhoneRechargeApi(mobileNum);
        new YouyHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse apiResponse) {
                dismissProgressDialog();
                // Status 0 is success; any other status shows the server message and resets the
                // current tab to placeholders in the non-selectable state.
                if (apiResponse.status == 0) {
                    mPhoneDifang.setVisibility(View.VISIBLE);
                    PhoneRechargeApi.Response response = (PhoneRechargeApi.Response) apiResponse;
                    mPhoneDifang.setText(response.address);
                    mPhoneDifang.setTextColor(getResources().getColor(R.color.color32));
                    coupon = response.coupon;
                    couponInfo = response.couponInfo;
                    // The coupon banner is only shown on the call-credit tab, even though the
                    // coupon value is stored for both tabs.
                    if (coupon != 0 && RechargeType == PHONE_RECHARGE) {
                        marqueeView.setVisibility(View.VISIBLE);
                        marqueeView.setText(couponInfo);
                    } else {
                        marqueeView.setVisibility(View.GONE);
                    }
                    phoneData = response.mPhoneList;
                    flowData = response.mFlowList;
                    // A list is replaced only when the server sent a non-empty one, so an empty
                    // reply keeps the entries that were there before.
                    if (phoneData.size() != 0) {
                        mList.clear();
                        mList.addAll(response.mPhoneList);
                    }
                    if (flowData.size() != 0) {
                        mFlowList.clear();
                        mFlowList.addAll(response.mFlowList);
                    }
                    if (RechargeType == PHONE_RECHARGE) {
                        // Readiness depends on the server's list for the current tab rather than
                        // on `mList`. When the server sent nothing, the old entries stay visible
                        // but grey, and the note is shown.
                        if (phoneData.size() == 0) {
                            tvNote.setVisibility(View.VISIBLE);
                            mAdapter.setSelectType(false);
                        } else {
                            tvNote.setVisibility(View.GONE);
                            mAdapter.setSelectType(true);
                        }
                        mAdapter.setData(mList);
                    } else {
                        if (flowData.size() == 0) {
                            tvNote.setVisibility(View.VISIBLE);
                            mAdapter.setSelectType(false);
                        } else {
                            tvNote.setVisibility(View.GONE);
                            mAdapter.setSelectType(true);
                        }
                        mAdapter.setData(mFlowList);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(apiResponse.msg);
                    // Restores placeholder titles for the current tab only; the other tab keeps
                    // whatever it last held.
                    initPhonePrice(RechargeType);
                    if (RechargeType == PHONE_RECHARGE) {
                        mAdapter.setData(mList);
                    } else {
                        mAdapter.setData(mFlowList);
                    }
                    mAdapter.setSelectType(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The request runs only after the response handler has been built around it.
        YouyRestClient.execute(request, true);
    }

    /**
     * Strips spaces before the check, so "138 1234 5678" is tested as "13812345678".
     */
    private boolean isTruePhone(String s) {
        s = s.replace(" ", "");
        if (StringUtil.isMobileNum(s)) {
            return true;
        }
        return false;
    }

    /**
     * Tells typing from deleting by comparing the length captured in `beforeLen` with the length
     * after the change.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText mEditText;
        int beforeLen = 0, afterLen = 0;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            beforeLen = charSequence.length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String nowNum = mEditText.getText().toString();
            afterLen = nowNum.length();
            // Adds a space before the last character when typing reaches length 4 or 9. For
            // example "1381" becomes "138 1" and "138 12345" becomes "138 1234 5". The `setText`
            // fires this watcher again, but the new length of 5 or 10 matches neither case, so it
            // does not loop.
            if (afterLen > beforeLen) {
                // 输入
                if (nowNum.length() == 4 || nowNum.length() == 9) {
                    StringBuffer sb = new StringBuffer(nowNum).insert(nowNum.length() - 1, " ");
                    mEditText.setText(sb.toString());
                    // `setText` resets the cursor, so it is moved back to the end.
                    mEditText.setSelection(mEditText.getText().length());
                }
            } else {
                // 删除
                if (nowNum.startsWith(" ")) {
                    // Removes the leading space of the text.
                    StringBuffer sb = new StringBuffer(nowNum).delete(0, 1);
                    mEditText.setText(sb.toString());
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
            // 13 characters means 11 digits plus two spaces. A shorter text disables the options,
            // hides the region and stops here; a longer one disables the options but still goes on
            // to validation, which strips only spaces.
            if (editable.length() < 13) {
                mAdapter.setSelectType(false);
                mPhoneDifang.setVisibility(View.GONE);
                return;
            } else if (editable.length() > 13) {
                mAdapter.setSelectType(false);
            } 
            // On a valid number the keyboard is hidden, the digits are stored for the order and
            // the lookup runs.
            if (isTruePhone(editable.toString())) {
                LogUtil.e("Yang", editable.toString());
                hiddenKeyBoard();
                currentPhoneNum = editable.toString().replaceAll(" ", "");
                if(!TextUtils.isEmpty(currentPhoneNum)){
                    getPhoneInfo(currentPhoneNum);
                }
            } else {
                // Shows the error text in the region label and greys the options.
                mPhoneDifang.setVisibility(View.VISIBLE);
                mPhoneDifang.setTextColor(getResources().getColor(R.color.color18));
                mPhoneDifang.setText(getString(R.string.phoneError));
                mAdapter.setSelectType(false);
            }
        }

    }

    /**
     * Walks the grid's child views and highlights the tapped one while resetting the others, doing
     * nothing unless the adapter last drew cells in the ready state.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tvName;
            TextView tvPrice;
            for (int i = 0; i < parent.getCount(); i++) {
                View v = parent.getChildAt(i);
                tvName = (TextView) v.findViewById(R.id.tv_name_1);
                tvPrice = (TextView) v.findViewById(R.id.tv_price_1);
                if(isDataOk){
                    if (position == i) {
                        tvName.setTextColor(getResources().getColor(R.color.color33));
                        tvPrice.setTextColor(getResources().getColor(R.color.color33));
                        // 选中状态
                        view.setBackgroundResource(R.drawable.item_gridview_selector2);
                        if (RechargeType == PHONE_RECHARGE) {
                            // Position matches the current tab's list because the adapter was
                            // filled from that same list; the price is cast to `int`.
                            currentPrice = (int) mList.get(position).getPrice();
                            currentAmount = mList.get(position).getAmount();
                        } else {
                            currentPrice = (int) mFlowList.get(position).getPrice();
                            currentAmount = mFlowList.get(position).getAmount();
                        }
                        mPhoneSubmit.setEnabled(true);
                        mPhoneSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_corner_y));
                    } else {
                        // 普通状态
                        v.setBackgroundResource(R.drawable.item_gridview_selector1);
                        tvName.setTextColor(getResources().getColor(R.color.color32));
                        tvPrice.setTextColor(getResources().getColor(R.color.color32));
                        
                    }
                }
                
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_payphone:
                // With no option chosen (`currentPrice` is 0) the submit click does nothing.
                if (currentPrice == 0) {
                } else {
                    // Builds the order from the selected price, face value, digits-only number,
                    // tab type and coupon; the order is kept in a field because the payment result
                    // handler passes it on later.
                    orderEntity = new CreatOrderEntity();
                    orderEntity.setUserId(Integer.valueOf(WorkingHoursApp.getInst().mUserModel.getUserId()));
                    orderEntity.setAmount(currentPrice);// 充值金额
                    orderEntity.setMobilAmount(currentAmount);// 充值面值
                    orderEntity.setMobile(currentPhoneNum);
                    orderEntity.setType(7);
                    orderEntity.setMobileType(String.valueOf(RechargeType));
                    orderEntity.setCoupon(coupon);
                    // The balance check reports back through this callback: on success it opens
                    // the transfer dialog with the order, and on failure it shows the message.
                    CheckBalanceUtil.getInstance(PhoneRecharge.this).setCheckBalanceCallBack(new CheckBalanceUtil.CheckBalanceCallBack() {

                        @Override
                        public void OnSuccess(int fromType) {
                            CacheActivity.addActivity(PhoneRecharge.this);
                            TransferDialog dialog = new TransferDialog(PhoneRecharge.this,
                                    orderEntity, fromType);
                            dialog.show();

                            dialog.setOrderCallBack(new TransferDialog.OnCreatOrderCallBack() {

                                @Override
                                public void onOrder(String id) {
                                    // The order id is kept for the payment verification and status
                                    // checks in `onActivityResult`.
                                    currentOrderId = id;
                                }
                            });

                        }

                        @Override
                        public void onFail(String msg) {
                            showToast(msg);
                        }
                    });

                }
                break;
            case R.id.btn_phonelist:
                // Request code 200 is the value `onActivityResult` uses to recognise the contact
                // pick.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 200);
                break;
            // Switches to the call-credit tab: it disables submit, shows the call list, shows the
            // coupon banner if a coupon is known and looks the number up again. The banner is only
            // shown here and never hidden, since that branch has no else.
            case R.id.iv_phone_left:
                layoutTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.czzx_tab1));
                mPhoneSubmit.setEnabled(false);
                mPhoneSubmit.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_corner_n));
                // 话费充值
                RechargeType = PHONE_RECHARGE;
                mAdapter.setData(mList);
                currentPhoneNum = mPhoneText.getText().toString().replaceAll(" ", "");
                if (coupon != 0) {
                    marqueeView.setVisibility(View.VISIBLE);
                    marqueeView.setText(couponInfo);
                } 
                // With fewer than 11 digits the tab switches without a lookup, so the cells keep
                // their previous ready state.
                if (TextUtils.isEmpty(currentPhoneNum) || (currentPhoneNum.length() < 11)) {
                    return;
                } else {
                    if (isTruePhone(currentPhoneNum)) {
                        getPhoneInfo(currentPhoneNum);
                    } else {
                        mPhoneDifang.setVisibility(View.VISIBLE);
                        mPhoneDifang.setTextColor(getResources().getColor(R.color.color18));
                        mPhoneDifang.setText(getString(R.string.phoneError));
                        mAdapter.setSelectType(false);
                    }
                }
                break;
            // Switches to the data tab the same way, but always hides the coupon banner.
            case R.id.iv_phone_right:
                layoutTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.czzx_tab2));
                mPhoneSubmit.setEnabled(false);
                mPhoneSubmit.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_corner_n));
                // 流量充值
                RechargeType = FLOW_RECHARGE;
                mAdapter.setData(mFlowList);
                currentPhoneNum = mPhoneText.getText().toString().replaceAll(" ", "");
                marqueeView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(currentPhoneNum) || (currentPhoneNum.length() < 11)) {
                    return;
                } else {
                    if (isTruePhone(currentPhoneNum)) {
                        getPhoneInfo(currentPhoneNum);
                    } else {
                        mPhoneDifang.setVisibility(View.VISIBLE);
                        mPhoneDifang.setTextColor(getResources().getColor(R.color.color18));
                        mPhoneDifang.setText(getString(R.string.phoneError));
                        mAdapter.setSelectType(false);
                    }
                }
                break;
            // Makes the cursor visible again after `hiddenKeyBoard` hid it.
            case R.id.et_phone_num:
                mPhoneText.setCursorVisible(true);
                break;
            }
        }
    };

    /**
     * Holds a private copy of the options and a ready flag. `getView` also changes the activity:
     * it sets `isDataOk`, disables submit on every non-ready draw and enables the grid on any
     * ready draw.
     */
    public class GridViewAdapter extends BaseAdapter {
        private List<RetPhoneEntity> maList = new ArrayList<RetPhoneEntity>();
        private Context mContext;
        private boolean isDataReady = false;

        public GridViewAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Copies the entries, so later edits to the source list do not reach the grid until
         * `setData` is called again.
         */
        public void setData(List<RetPhoneEntity> data) {
            maList.clear();
            maList.addAll(data);
            notifyDataSetChanged();
        }

        public void setSelectType(boolean isReady) {
            this.isDataReady = isReady;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (maList == null) {
                return 0;
            }
            return maList.size();
        }

        @Override
        public Object getItem(int position) {
            return maList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_phone_price_selector, parent, false);
                viewHolder = ViewHolder.findViewAndCache(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RetPhoneEntity entity = maList.get(position);
            viewHolder.mTitle.setText(entity.getmTitle());
            // A price of 0 hides the price line; otherwise it is shown divided by 100, so 1000 is
            // displayed as "售价：10.0元".
            if (entity.getPrice() == 0) {
                viewHolder.mPrice.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mPrice.setVisibility(View.VISIBLE);
                viewHolder.mPrice.setText("售价：" + (entity.getPrice() / 100.0) + "元");
            }
            int bgId = R.drawable.item_gridview_selector_default;
            if (isDataReady) {
                isDataOk = true;
                bgId = R.drawable.item_gridview_selector1;
            } else {
                isDataOk = false;
                bgId = R.drawable.item_gridview_selector_default;
                // Any redraw in the non-ready state turns submit off, even if an item had been
                // chosen before.
                mPhoneSubmit.setEnabled(false);
                mPhoneSubmit.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_corner_n));
            }
            // The grey default state also hides the price line, even when a price is set.
            if (bgId == R.drawable.item_gridview_selector_default) {
                viewHolder.mPrice.setVisibility(View.INVISIBLE);
                viewHolder.mTitle.setTextColor(getResources().getColor(R.color.color31));
                viewHolder.mPrice.setTextColor(getResources().getColor(R.color.color31));
            } else {
                mRadioGroup.setEnabled(true);
                viewHolder.mTitle.setTextColor(getResources().getColor(R.color.color32));
                viewHolder.mPrice.setTextColor(getResources().getColor(R.color.color32));
            }
            viewHolder.mLinearLayout.setBackgroundResource(bgId);
            return convertView;
        }
    }

    /**
     * Caches the row's three views in the row's tag; `getView` reads that tag for recycled rows,
     * so every newly inflated row must go through `findViewAndCache`.
     */
    public static class ViewHolder {
        public LinearLayout mLinearLayout;
        public TextView mTitle, mPrice;

        public static ViewHolder findViewAndCache(View rootView) {
            ViewHolder vHolder = new ViewHolder();
            vHolder.mLinearLayout = (LinearLayout) rootView.findViewById(R.id.rl_girdview_item);
            vHolder.mTitle = (TextView) rootView.findViewById(R.id.tv_name_1);
            vHolder.mPrice = (TextView) rootView.findViewById(R.id.tv_price_1);
            rootView.setTag(vHolder);
            return vHolder;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored. Request 200 is the contact pick, and any other request
        // code is treated as a payment result carrying a "pay_result" extra.
        if (data != null) {
            if (requestCode == 200) {
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    // A null cursor is reported as contact permission being off.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c == null) {
                        showToast("通讯录访问权限未开启，请开启后重试。");
                        return;
                    }
                    c.moveToFirst();
                    String phoneNum = getContactPhone(c);
                    // Removes dashes and spaces, then keeps the last 11 characters. For example
                    // "+86 138-1234-5678" becomes "+8613812345678" and then "13812345678". The
                    // inserts at 3 and then 8 give "138 1234 5678", whose `setText` fires the
                    // watcher and the lookup.
                    StringBuffer phone = new StringBuffer(phoneNum.trim());
                    if (phone.toString().contains("-")) {
                        phone = new StringBuffer(phone.toString().replaceAll("-", ""));
                    }
                    if (phone.toString().contains(" ")) {
                        phone = new StringBuffer(phone.toString().replaceAll(" ", ""));
                    }
                    if (phone.toString().length() > 11) {
                        String newPhone = phone.toString().substring(phone.toString().length() - 11,
                                phone.toString().length());

                        StringBuffer result = new StringBuffer(newPhone);
                        result.insert(3, " ");
                        result.insert(8, " ");
                        mPhoneText.setText(result.toString());
                        mPhoneText.setSelection(result.toString().length());
                    } else if (phone.toString().length() == 11) {
                        StringBuffer result = new StringBuffer(phone.toString());
                        result.insert(3, " ");
                        result.insert(8, " ");
                        mPhoneText.setText(result.toString());
                        mPhoneText.setSelection(result.toString().length());
                    } else {
                        // A number shorter than 11 is shown as it is; the watcher then sees fewer
                        // than 13 characters and keeps the options disabled.
                        mPhoneText.setText(phone.toString());
                        mPhoneText.setSelection(phone.toString().length());
                    }
                }
            } else {
                Bundle bundle = data.getExtras();
                String res = bundle.getString("pay_result");
                LogUtil.i("xiaojian", "支付结果:" + res);
                // On success, a "result_data" signature is verified first; the listener is set
                // before `verify` runs. A passed check completes the order through
                // `TransferDialogPayView`, and a failed check or a missing signature falls back to
                // querying the status of `currentOrderId`.
                if (res.equalsIgnoreCase("success")) {
                    if (data.hasExtra("result_data")) {
                        String sign = data.getExtras().getString("result_data");
                        LogUtil.i("xiaojian", "sign:" + sign);
                        CacheActivity.addActivity(this);
                        UnionpayManager.setVerityListener(new UnionpayManager.OnVerityListener() {

                            @Override
                            public void onCheck(boolean b) {
                                if (b) {
                                    showToast("充值成功 ");
                                    TransferDialogPayView.orderPay(PhoneRecharge.this,
                                            currentOrderId, orderEntity);
                                } else {
                                    // 查询订单
                                    UnionpayManager.CheckOrderStatus(currentOrderId);
                                }
                            }
                        });
                        UnionpayManager.getInstance(this, sign).verify();// 验证签名
                    } else {
                        UnionpayManager.CheckOrderStatus(currentOrderId);
                    }
                } else if (res.equalsIgnoreCase("fail")) {
                    showToast("支付失败 ");
                } else if (res.equalsIgnoreCase("cancel")) {
                    showToast("你已取消了本次订单的支付！");
                }
            }
        }
    }

    // 联系人的联系方式
    private String getContactPhone(Cursor c) {
        // Returns a number for the contact under the cursor, or "" when the contact has none. The
        // loop keeps the last phone row, so a contact with several numbers gives the last one.
        int phoneColumn = 0;
        int typeColumn = 0;
        String phoneResult = "";
        try {
            if (c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                // Selects the phone rows whose contact id equals the picked contact's `_ID`.
                Cursor phone = this.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
                        null);
                try {
                if (phone.moveToFirst()) {
                    for (; !phone.isAfterLast(); phone.moveToNext()) {
                        phoneColumn = phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        typeColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                        phone.getInt(typeColumn);
                        phoneResult = phone.getString(phoneColumn);
                    }
                    if (!phone.isClosed()) {
                        phone.close();
                    }
                }
                } finally {
                    if (phone != null && !phone.isClosed()) {
                        phone.close();
                    }
                }
            }
        } catch (Exception e) {
            showToast("通讯录访问权限未开启，请开启后重试。");
        }
        return phoneResult;
    }

    /**
     * Hides the cursor, then hides the soft keyboard through the focused view's window token, but
     * only while the input method is active for the phone field.
     */
    public void hiddenKeyBoard() {
        mPhoneText.setCursorVisible(false);
        // 得到InputMethodManager的实例
        if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive(mPhoneText)) {
            // 如果开启
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
}
