/*
 * Collects a payment request through a form and submits it, then shows the newest record from the
 * server with a pay button when that record can be paid. The city, account type and month fields
 * are filled from bottom popups. The popup lists all use CityAdatper over CityEntity lists whose
 * province field holds the row text. Their click handlers write selections into shared fields
 * (provinceName, cityName, uCity, accountTypeId, dateIndex, finishIndex), which the confirm
 * buttons in viewClickListener and then SubmitAll read. The end-month list can be built only after
 * a start month is chosen, and confirming a new start month clears the end month. Paying is a
 * chain of callbacks: doCheckBalance opens a TransferDialog, its listener calls doTransfer to
 * create an order, and doPay then runs either at once with the password or from onActivityResult
 * after the browser page returns.
 */
package com.jalmerel.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.ChildEntity;
import com.jalmerel.entity.CityEntity;
import com.jalmerel.entity.CreatOrderEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.entity.TransferOrderEntity;
import com.jalmerel.net.profile.UserInfoAPIMyBalance;
import com.jalmerel.net.project.InfoApiGetCityList;
import com.jalmerel.net.transfer.InfoAPIPayFinish;
import com.jalmerel.net.transfer.InfoAPISheBaoList;
import com.jalmerel.net.transfer.InfoAPISubmitShebaoPay;
import com.jalmerel.net.transfer.InfoAPITransferOrder;
import com.jalmerel.net.transfer.InfoAPITransferPay;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.view.TransferDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that owns the form state, the popup lists and the payment chain; every network callback
 * below writes back into its fields and views on completion.
 */
public class SheBaoPayActivity extends BaseActivity
{

    private RelativeLayout allRecord, toPay;
    private static final String TAG = "SheBaoPayActivity";
    private EditText mName, mCardNum;
    private TextView mCity, mAccount, mDate, mFinishDate;
    private Button btnToPay, submit;
    private LayoutInflater layoutInflater;
    private ListView provinceList, shiList, accountList, monthList,finishList;
    private List<CityEntity> provinceData;
    private List<CityEntity> shiData;
    private List<CityEntity> mDateList;
    private List<CityEntity> mAccountList;
    private List<CityEntity> mFinishList;
    private CityAdatper provinceAdatper;
    private CityAdatper shiAdatper;
    private CityAdatper cAdatper;
    private CityAdatper accountAdatper;
    private CityAdatper finishAdatper;
    private PopupWindow popupWindow;
    /**
     * Popup content views, each inflated once in initPopWindow and swapped into the single
     * popupWindow. parent is a separately inflated copy of the screen layout, used only as the
     * anchor passed to showAtLocation.
     */
    private View adressView, accountView, dateView, finishDateView, parent;
    private TextView finishBack, finishOk;
    private TextView addressBack, accountBack, dateBack;
    private TextView addressOk, accountOk, dateOk;
    /**
     * Id of the last province row tapped; it is turned back into a string and passed to getCitys
     * to select that province's cities.
     */
    private int provinceId;
    /**
     * Labels copied from the tapped CityEntity rows. currentDate and currentFinishDate hold month
     * text such as 2024年03月, which the confirm buttons write into mDate and mFinishDate.
     */
    private String provinceName, cityName, currentDate,lastDate,currentFinishDate,currentAccount;
    /**
     * dateIndex and finishIndex are -1 while no month has been confirmed, and both go back to -1
     * after a successful submit. uCity is the city id that SubmitAll sends, not a row position.
     */
    private int accountTypeId = -1, dateIndex = -1,finishIndex = -1, uCity;
    /**
     * Record list from the last successful StartToGetLastSheBao response; each refresh replaces
     * the whole list.
     */
    private List<PayRecordEntity> entities;
    private TextView toName, toAdress, toDate, payPrice, payStatus;
    /**
     * Order returned by the create-order call in doTransfer; onActivityResult reads it to pay the
     * same order id once the browser page returns.
     */
    private TransferOrderEntity mOrderEntity;

    /**
     * Price of the displayed record scaled by 100 (see showLatestShebao); used as the amount for
     * both the balance dialog and the transfer order.
     */
    private int mPrice;
    /**
     * Id of the displayed record, reported to payFinish after a payment succeeds.
     */
    private int mPayId;
    /**
     * Created on the first successful balance check and reused after that.
     */
    private TransferDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Views are looked up before the popups are built. The latest record is not loaded here
        // but in onResume, so it is fetched again each time the screen comes to the front.
        setContentView(R.layout.activity_shebaopay);
        initTitleView();
        mTitleView.setText(R.string.pay_shebao);
        initViews();
        initPopWindow();

    }

    @Override
    protected void onResume()
    {
        // Refreshes the record card on every resume, including the return from PayRecordsActivity
        // or the payment browser.
        StartToGetLastSheBao();
        super.onResume();
    }

    /**
     * Binds the record card (toPay, allRecord, its texts and the pay button) and the form fields.
     * Every clickable view shares viewClickListener, which dispatches on the view id.
     */
    private void initViews()
    {
        allRecord = (RelativeLayout) findViewById(R.id.ll_sbpay_allRecord);
        toPay = (RelativeLayout) findViewById(R.id.ll_sbpay_toPay);

        toName = (TextView) findViewById(R.id.sbpay_name);
        toAdress = (TextView) findViewById(R.id.sbpay_adress);
        toDate = (TextView) findViewById(R.id.sbpay_date);
        payPrice = (TextView) findViewById(R.id.sbpay_price);
        btnToPay = (Button) findViewById(R.id.sbpay_pay);
        payStatus = (TextView) findViewById(R.id.sbpay_status);

        mName = (EditText) findViewById(R.id.ed_pay_name);
        mCardNum = (EditText) findViewById(R.id.ed_pay_cardNum);
        mCity = (TextView) findViewById(R.id.tv_pay_city);
        mAccount = (TextView) findViewById(R.id.tv_pay_account);
        mDate = (TextView) findViewById(R.id.tv_pay_date);
        mFinishDate = (TextView)findViewById(R.id.tv_finish_date);
        submit = (Button) findViewById(R.id.btn_pay_submit);
        // mDate starts with its placeholder text; startToSubmit puts the same text back after a
        // successful submit.
        mDate.setText(getResources().getString(R.string.pay_select_date));

        allRecord.setOnClickListener(viewClickListener);
        toPay.setOnClickListener(viewClickListener);
        mCity.setOnClickListener(viewClickListener);
        mAccount.setOnClickListener(viewClickListener);
        mDate.setOnClickListener(viewClickListener);
        mFinishDate.setOnClickListener(viewClickListener);
        submit.setOnClickListener(viewClickListener);
        btnToPay.setOnClickListener(viewClickListener);

        // Each watcher turns its own field's text black once the user types; startToSubmit's reset
        // sets the color back to color3.
        mName.addTextChangedListener(new MyTextWatcher(mName));
        mCardNum.addTextChangedListener(new MyTextWatcher(mCardNum));
    }

    /**
     * Inflates the four popup layouts, creates their backing lists and adapters, and installs item
     * click handlers that record the tapped row. All lists start empty: provinces, accounts, start
     * months and end months are filled only when the matching form field is tapped.
     */
    private void initPopWindow()
    {
        layoutInflater = LayoutInflater.from(this);
        parent = layoutInflater.inflate(R.layout.activity_shebaopay, null);

        adressView = layoutInflater.inflate(R.layout.popwindow_pay, null);
        accountView = layoutInflater.inflate(R.layout.pop_select_account, null);
        provinceList = (ListView) adressView
                .findViewById(R.id.city_list_province);
        shiList = (ListView) adressView.findViewById(R.id.city_list_shi);
        addressBack = (TextView) adressView.findViewById(R.id.city_pop_back);
        addressOk = (TextView) adressView.findViewById(R.id.city_pop_sure);

        accountBack = (TextView) accountView.findViewById(R.id.account_pop_back);
        accountOk = (TextView) accountView.findViewById(R.id.account_pop_sure);
        accountList = (ListView) accountView.findViewById(R.id.pop_list_account);

        dateView = layoutInflater.inflate(R.layout.pop_select_month, null);
        finishDateView = layoutInflater.inflate(R.layout.pop_select_finish,null);
        
        monthList = (ListView) dateView.findViewById(R.id.pop_list_month);
        dateBack = (TextView) dateView.findViewById(R.id.date_pop_back);
        dateOk = (TextView) dateView.findViewById(R.id.date_pop_sure);

        finishList = (ListView)finishDateView.findViewById(R.id.pop_list_finish);
        finishBack =  (TextView) finishDateView.findViewById(R.id.finish_pop_back);
        finishOk = (TextView)finishDateView.findViewById(R.id.finish_pop_sure);

        provinceData = new ArrayList<CityEntity>();
        shiData = new ArrayList<CityEntity>();
        mDateList = new ArrayList<CityEntity>();
        entities = new ArrayList<PayRecordEntity>();
        mAccountList = new ArrayList<CityEntity>();
        mFinishList = new ArrayList<CityEntity>();

        // cAdatper backs the start-month list; its highlighted row is what date_pop_sure reads
        // back into dateIndex.
        cAdatper = new CityAdatper(this, mDateList, layoutInflater);

        provinceAdatper = new CityAdatper(this, provinceData, layoutInflater);
        shiAdatper = new CityAdatper(this, shiData, layoutInflater);
        accountAdatper = new CityAdatper(this, mAccountList, layoutInflater);
        finishAdatper = new CityAdatper(this,mFinishList,layoutInflater);

        provinceList.setAdapter(provinceAdatper);
        shiList.setAdapter(shiAdatper);
        monthList.setAdapter(cAdatper);
        finishList.setAdapter(finishAdatper);
        accountList.setAdapter(accountAdatper);

        addressBack.setOnClickListener(viewClickListener);
        addressOk.setOnClickListener(viewClickListener);
        accountBack.setOnClickListener(viewClickListener);
        accountOk.setOnClickListener(viewClickListener);
        dateBack.setOnClickListener(viewClickListener);
        dateOk.setOnClickListener(viewClickListener);
        finishBack.setOnClickListener(viewClickListener);
        finishOk.setOnClickListener(viewClickListener);

        provinceList.setOnItemClickListener(new OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Stores the province id and name at once, while the city list is replaced only
                // when the getCitys response arrives.
                CityEntity cityEntity = provinceData.get(position);
                provinceId = cityEntity.getId();
                provinceName = cityEntity.getProvince();
                getCitys(String.valueOf(provinceId));
                provinceAdatper.setSelectionPosition(position);
                // Moves the city highlight to row 0, matching the first city that getCitys sets as
                // the default uCity and cityName.
                if (shiData != null)
                {
                    shiAdatper.setSelectionPosition(0);
                }
            }

        });
        shiList.setOnItemClickListener(new OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Tapping a city replaces the default set by getCitys; cityName becomes the shown
                // label and uCity the id sent on submit.
                CityEntity cityEntity = shiData.get(position);

                cityName = cityEntity.getProvince();
                uCity = cityEntity.getId();
                shiAdatper.setSelectionPosition(position);

            }
        });
        accountList.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The account's id, not its row position, is stored as accountTypeId.
                CityEntity cityEntity = mAccountList.get(position);
                // Because account ids equal their row positions, this id can later be reused as
                // the row to highlight.
                accountTypeId = cityEntity.getId();
                currentAccount = cityEntity.getProvince();
                accountAdatper.setSelectionPosition(position);
            }
         });

        monthList.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap previews the month in mDate and stores its index; date_pop_sure then
                // confirms it and clears any end month.
                CityEntity cityEntity = mDateList.get(position);
                mDate.setText(cityEntity.getProvince());
                currentDate = cityEntity.getProvince();
                cAdatper.setSelectionPosition(position);
                dateIndex = position;

            }
        });

        finishList.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap previews the end month; finish_pop_sure reads the adapter's highlighted
                // row back into finishIndex.
                CityEntity cityEntity = mFinishList.get(position);
                mFinishDate.setText(cityEntity.getProvince());
                currentFinishDate= cityEntity.getProvince();
                finishAdatper.setSelectionPosition(position);
                Log.i("devtrace","开始日期:"+position);
                finishIndex = position;
            }
        });
    }

    /**
     * Requests the area tree and rebuilds either the province list or the city list from it. A
     * non-zero status leaves both lists and the default city unchanged.
     */
    public void getCitys(final String id)
    {

        InfoApiGetCityList api = new InfoApiGetCityList();
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
        {

            @Override
            public void OnRemoteApiFinish(BasicResponse res)
            {

                dismissProgressDialog();
                if (res.status == 0)
                {
                    // /ass/area answers the whole area tree: a null id takes its provinces, any
                    // other id the cities of the province with that id.
                    List<CityEntity> data = new ArrayList<CityEntity>();
                    for (ChildEntity province : ((InfoApiGetCityList.Response) res).mData)
                    {
                        if (id == null)
                            data.add(new CityEntity(Integer.parseInt(province.getId()), province.getName()));
                        else if (id.equals(province.getId()))
                            for (ChildEntity city : province.getChildDatas())
                                data.add(new CityEntity(Integer.parseInt(city.getId()), city.getName()));
                    }
                    if (id == null)
                    {
                        provinceData.clear();
                        provinceData
                                .addAll(data);
                        provinceAdatper.notifyDataSetChanged();
                    } else
                    {
                        shiData.clear();
                        shiData.addAll(data);
                        shiAdatper.notifyDataSetChanged();
                        // Defaults the chosen city to the first one, so confirming the address
                        // popup right after choosing a province uses that city.
                        uCity = data.get(0)
                                .getId();
                        cityName = data
                                .get(0).getProvince();

                    }
                }
            }
        });
        YouyRestClient.execute(api, false);
    }

    /**
     * The ids 0 to 3 become accountTypeId. That value selects the label in the account confirm handler and
     * is sent as accountType on submit, so the order here must match both.
     */
    private void setAccountDate(){
        // Clears the list before filling it, so calling this again cannot duplicate rows.
        mAccountList.clear();
        mAccountList.add(new CityEntity(0, getResources().getString(R.string.pay_account_localCity)));
        mAccountList.add(new CityEntity(1, getResources().getString(R.string.pay_account_localRural)));
        mAccountList.add(new CityEntity(2, getResources().getString(R.string.pay_account_fieldCity)));
        mAccountList.add(new CityEntity(3, getResources().getString(R.string.pay_account_fieldRural)));
        // Preselects the first account, so confirming without tapping a row still gives a valid id
        // 0.
        currentAccount = mAccountList.get(0).getProvince();
        accountTypeId = 0;
        accountAdatper.setSelectionPosition(0);
    }

    /**
     * Creates the popup on first use and reuses it for every popup by swapping its content view.
     * The keyboard is hidden first, so it does not cover the popup. The window behind is dimmed to
     * 0.8 alpha until popDisMiss sets it back to 1.
     */
    private void setPopWindow(View view)
    {
        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        hiddenKeyBoard();
        // A focusable popup takes key and touch focus from the activity while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.8f);
    }

    /**
     * Assumes setPopWindow has already created popupWindow; it also undoes the background dimming.
     */
    public void popDisMiss()
    {
        popupWindow.dismiss();
        backgroundAlpha(1f);
    }

    /**
     * Single click handler for the screen and for all popup buttons, dispatching on the view id.
     * Back buttons only close the popup; confirm buttons copy the selection into the form field
     * and turn its text black.
     */
    private OnClickListener viewClickListener = new OnClickListener()
    {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {

            case R.id.ll_sbpay_allRecord:
                startActivity(new Intent(SheBaoPayActivity.this,PayRecordsActivity.class));
                break;
                
            case R.id.sbpay_pay:
                // Uses mPrice from the record card, so the amount is whatever showLatestShebao
                // last parsed.
                doCheckBalance(mPrice,getString(R.string.pay_shebao));
                
                break;
            case R.id.tv_pay_city:
                // Reloads provinces each time the popup opens; the city list keeps its earlier
                // contents until a province is tapped.
                getCitys(null);
                setPopWindow(adressView);
                break;
            case R.id.tv_pay_account:
                if(mAccountList == null || mAccountList.size() == 0){
                    // The list is built only on the first open; later opens keep the earlier
                    // choice.
                    setAccountDate();
                }else{
                    // Ids 0 to 3 equal row positions, so accountTypeId doubles as the row index to
                    // highlight.
                    accountAdatper.setSelectionPosition(accountTypeId);
                }
                accountAdatper.notifyDataSetChanged();
                setPopWindow(accountView);

                break;

            case R.id.tv_pay_date:
                // The current time string is split by position: the first four characters are the
                // year and the rest must parse as the month, so "202403" gives year 2024 and month
                // 3.
                String month = DateUtils.getCurrenTime(false).substring(4);
                String year = DateUtils.getCurrenTime(false).substring(0, 4);

                // setMath rebuilds mDateList on every open, so the list always reflects the
                // current month.
                setMath(Integer.valueOf(year), Integer.valueOf(month));
                // Row 33 is the default used when no start month has been confirmed, the same
                // default setMath highlights.
                if(dateIndex == -1){
                    // Posting delays the scroll until the list has been attached and laid out
                    // inside the popup.
                    monthList.post(new Runnable(){
                        @Override
                        public void run()
                        {
                            monthList.setSelection(33);
                        }
                    });
                    
                }else{
                    monthList.post(new Runnable(){
                        @Override
                        public void run()
                        {
                            monthList.setSelection(dateIndex);
                            cAdatper.setSelectionPosition(dateIndex);
                        }
                    });
                }
                setPopWindow(dateView);
                break;

            case R.id.tv_finish_date:
                // The end-month list is derived from the start month, so it cannot be opened
                // before one is confirmed.
                if(dateIndex == -1){
                    showToast("请先选择起缴月份");
                }else{
                    // Parses the confirmed start row back into numbers: "2024年03月" loses 月, splits
                    // on 年 into "2024" and "03", and Integer.valueOf turns these into 2024 and 3.
                    String[] mFdate = mDateList.get(dateIndex).getProvince().replace("月", "").split("年");
                    // getMonthCount measures from currentDate to the first entry of mDateList,
                    // which sets how many months the end list offers after the start month.
                    setMaxDate(Integer.valueOf(mFdate[0]), Integer.valueOf(mFdate[1]), getMonthCount());
                    if(finishIndex == -1){
                        finishList.post(new Runnable(){
                            @Override
                            public void run(){
                                // With no end month chosen yet, the list scrolls to its bottom,
                                // where setMaxDate places the start month.
                                finishList.setSelection(mFinishList.size());
                            }
                        });
                    }else{
                        finishList.post(new Runnable(){
                            @Override
                            public void run()
                            {
                                finishList.setSelection(finishIndex);
                                finishAdatper.setSelectionPosition(finishIndex);
                            }
                        });
                    }
                    setPopWindow(finishDateView);
                }
                
              
                break;
                
            case R.id.btn_pay_submit:
                SubmitAll();
                break;
            case R.id.account_pop_back:
                popDisMiss();
                break;
            case R.id.account_pop_sure:
                // accountTypeId stays -1 until an account is chosen or setAccountDate has run.
                if(accountTypeId == -1){
                showToast(R.string.pay_select_account);
                }else{
                    if(accountTypeId == 0){
                        mAccount.setText(getResources().getString(R.string.pay_account_localCity));
                    }else if(accountTypeId == 1){
                        mAccount.setText(getResources().getString(R.string.pay_account_localRural));
                    }else if(accountTypeId == 2){
                        mAccount.setText(getResources().getString(R.string.pay_account_fieldCity));
                    }else{
                        mAccount.setText(getResources().getString(R.string.pay_account_fieldRural));
                    }
                    mAccount.setTextColor(Color.BLACK);
                    popDisMiss();
                }
                
                break;
            case R.id.finish_pop_back:
                popDisMiss();
                break;
            case R.id.finish_pop_sure:
                // Takes the adapter's highlighted row rather than the last tap, so the default set
                // by setMaxDate also counts as a choice.
                finishIndex = finishAdatper.getSelectionPosition();
                mFinishDate.setText(currentFinishDate);
               mFinishDate.setTextColor(Color.BLACK);
              popDisMiss();
                break;
            case R.id.date_pop_back:
                popDisMiss();
                break;
            case R.id.date_pop_sure:
                 // Takes the adapter's highlighted row, which setMath always sets, so the default
                 // row counts as a confirmed start month.
                 dateIndex = cAdatper.getSelectionPosition();
                 mDate.setText(currentDate);
                 mDate.setTextColor(Color.BLACK);
                // A new start month invalidates the end-month list, so the end month is cleared
                // and its placeholder restored.
                finishIndex = -1 ;
                mFinishDate.setTextColor(getResources().getColor(R.color.color3));
                mFinishDate.setText(getResources().getText(R.string.pay_finish_date));
                 popDisMiss();
                break;
            case R.id.city_pop_back:
                popDisMiss();
                break;

            case R.id.city_pop_sure:
                // Both a province and a city must be chosen before the address can be confirmed;
                // otherwise a toast names the missing level and the popup stays open.
                if (null == provinceName || provinceName.equals(""))
                {
                    showToast("请选择省");
                    return;
                }
                if (null == cityName || cityName.equals(""))
                {
                    showToast("请选择市");
                    return;
                }
                // Shows province and city separated by two tabs; SubmitAll only checks that this
                // text is not the placeholder.
                mCity.setText(provinceName+"\t\t"+cityName);
                mCity.setTextColor(Color.BLACK);
                popDisMiss();
                break;

            default:
                break;
            }
        }
    };

    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window; 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    public void hiddenKeyBoard()
    {
        // Hides the keyboard using the window token of the currently focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Adapter shared by all five popup lists; the CityEntity province field holds the row text
     * whatever the list shows. It keeps one highlighted row that is drawn differently.
     */
    private class CityAdatper extends BaseAdapter
    {
        private Context context;
        private List<CityEntity> item;
        private LayoutInflater layoutInflater;
        /**
         * -1 means no row is highlighted.
         */
        private int selectPosition = -1;

        public CityAdatper(Context context, List<CityEntity> item,
                LayoutInflater layoutInflater)
        {
            this.context = context;
            this.item = item;
            this.layoutInflater = layoutInflater;
        }

        @Override
        public int getCount()
        {
            return item.size();
        }

        @Override
        public CityEntity getItem(int position)
        {
            return item.get(position);
        }

        @Override
        public long getItemId(int position)
        {

            // Always returns 0; the click handlers work from the position instead.
            return 0;
        }

        public int getSelectionPosition()
        {

            return selectPosition;
        }

        /**
         * Notifies the list so the old and the new highlighted row are redrawn at once.
         */
        public void setSelectionPosition(int position)
        {
            selectPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            HoldView holderView;

            // Inflates a row only when no recycled view is offered, and keeps its child views in a
            // HoldView tag to avoid repeated lookups.
            if (convertView == null)
            {
                convertView = layoutInflater
                        .inflate(R.layout.item_citylist, null);
                holderView = new HoldView(convertView);
                convertView.setTag(holderView);
            } else
            {
                holderView = (HoldView) convertView.getTag();
            }
            holderView.mTv.setText(item.get(position).getProvince());

            // The highlighted row gets the selected style and a height of 70 pixels; every other
            // row gets 50, so recycled rows always reset both.
            if (selectPosition == position)
            {
                holderView.mTv.setTextAppearance(context, R.style.TextSelected);
                holderView.layout.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 70));
            } else
            {
                holderView.mTv.setTextAppearance(context,
                        R.style.TextSelectNo);
                holderView.layout.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 50));
            }
            return convertView;
        }

    }

    /**
     * Holds the text view and the row layout of one list row so getView can reuse them.
     */
    class HoldView
    {
        private TextView mTv;
        private LinearLayout layout;

        public HoldView(View v)
        {
            mTv = (TextView) v.findViewById(R.id.tv_item);
            layout = (LinearLayout) v.findViewById(R.id.item_layout);
        }
    }

    /**
     * Turns a field's text black on any edit; the field is passed in so one class serves both
     * inputs.
     */
    private class MyTextWatcher implements TextWatcher
    {

        private EditText mEditText;

        public MyTextWatcher(EditText editText)
        {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
            // Runs on every change, including deletions, so the color stays black even if the
            // field is cleared.
            mEditText.setTextColor(Color.BLACK);
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    }

    /**
     * Rebuilds the start-month list as "yyyy年MM月" labels. Past dates from getLastDate12 are
     * appended in their returned order, then each future date is inserted at the top, so the
     * future dates appear reversed above the past ones.
     */
    private void setMath(int nowY, int nowM)
    {
        List<Date> list = new ArrayList<Date>();
        list.clear();
        mDateList.clear();
        list = DateUtils.getLastDate12(nowY, nowM, 4);
        for (int i = 0; i < list.size(); i++)
        {
            CityEntity entity = new CityEntity();
            Date date = list.get(i);
            // Formatting with yyyy-MM and splitting on "-" gives the zero-padded year and month,
            // so March 2024 becomes 2024年03月.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String[] str = (sdf.format(date)).split("-");
            entity.setProvince(str[0] + "年" + str[1] + "月");
            mDateList.add(entity);

        }
        List<Date> mList = new ArrayList<Date>();
        mList.clear();
        mList = DateUtils.getFutureDate12(nowY, nowM, 33);
        for (int i = 0; i < mList.size(); i++)
        {
            CityEntity entity = new CityEntity();
            Date date = mList.get(i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String[] str = (sdf.format(date)).split("-");
            entity.setProvince(str[0] + "年" + str[1] + "月");
            // Inserting at index 0 reverses the future dates, so the last one returned ends up as
            // the first row.
            mDateList.add(0,entity);

        }
        // Keeps the confirmed row when there is one, otherwise highlights row 33, and stores its
        // label as currentDate.
        int selected = dateIndex == -1 ? 33 : dateIndex;
        currentDate = mDateList.get(selected).getProvince();
        cAdatper.setSelectionPosition(selected);
        cAdatper.notifyDataSetChanged();

    }
    
    /**
     * Returns the number of months from currentDate up to the first row of mDateList. For example,
     * with currentDate 2024年03月 and first row 2025年11月, y is 1 and s is 8, so the result is 8 + 12
     * = 20.
     */
    private int getMonthCount(){
        int s = 0;
        int y = 0;
        String[] begetDate = null;
        if(currentDate != null){
           // Removing 月 and splitting on 年 turns "2024年03月" into "2024" and "03".
           begetDate = currentDate.replace("月", "").split("年");
        }else{
            showToast("请先选择起缴月份");
        }
        if(mDateList.size() != 0){
            lastDate = mDateList.get(0).getProvince();
            String[] endDate = lastDate.replace("月", "").split("年");
            y = Integer.valueOf(endDate[0]) - Integer.valueOf(begetDate[0]);
            s = Integer.valueOf(endDate[1]) - Integer.valueOf(begetDate[1]);
        }else{
            showToast("请先选择起缴月份");
        }
        // Whole years are converted to months and added to the month difference, which may be
        // negative, e.g. 2025年01月 minus 2024年11月 gives -10 + 12 = 2.
        if(y != 0){
            y = y*12;
            s = s+y;
        }
        return s;
    }
    
    /**
     * Builds the end-month list, with the start month as its bottom row and the count future
     * months from getFutureDate12 stacked above it in reverse order. It also highlights the bottom
     * row and stores it as the default end month.
     */
    private void setMaxDate(int nowY,int nowM,int count){
        List<Date> mList = new ArrayList<Date>();
        mList.clear();
        mFinishList.clear();
        mList = DateUtils.getFutureDate12(nowY, nowM, count);
        CityEntity entity0 = new CityEntity();
        // Pads the month to two digits so the start row matches the yyyy-MM labels, e.g. month 3
        // of 2024 becomes 2024年03月.
        if(nowM <10){
            entity0.setProvince(nowY+"年0"+nowM+"月");
        }else{
            entity0.setProvince(nowY+"年"+nowM+"月");
        }
        mFinishList.add(0, entity0);
        for (int i = 0; i < mList.size(); i++)
        {
            CityEntity entity = new CityEntity();
            Date date = mList.get(i);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String[] str = (sdf.format(date)).split("-");
            entity.setProvince(str[0] + "年" + str[1] + "月");
            // Each future month is inserted at the top, which keeps the start month, added first,
            // at the bottom.
            mFinishList.add(0,entity);
        }
        finishList.post(new Runnable(){
            @Override
            public void run()
            {
                finishList.setSelection(mFinishList.size());
            }
        });
        // The default end month is the start month itself, the last row.
        currentFinishDate = mFinishList.get(mFinishList.size()-1).getProvince();
        finishAdatper.setSelectionPosition(mFinishList.size()-1);
        finishAdatper.notifyDataSetChanged();
        
    }

    /**
     * Validates the form and sends it. The month labels are turned into yyyyMMdd strings on the
     * first day: "2024年03月" becomes "202403" plus "01", giving "20240301".
     */
    private void SubmitAll()
    {
        String uName = mName.getText().toString().trim();
        String uCardNum = mCardNum.getText().toString().trim();
        String uAccount = mAccount.getText().toString();
        String tempDate = mDate.getText().toString().replace("年", "").replace("月", "").trim()+"01";
        String tempFinishDate = mFinishDate.getText().toString().replace("年", "").replace("月", "").trim()+"01"; 
        String address = mCity.getText().toString();
        // Fields are checked in screen order and only the first problem is shown as a toast;
        // nothing is sent until all checks pass.
        if(uName == null || uName.equals("")){
            showToast("姓名不能为空！");
        }else if(uCardNum == null || uCardNum.equals("")){
            showToast("身份证不能为空！");
        }else if(uAccount.equals("请选择户口性质") || uAccount.equals("") || uAccount == null){
            showToast("请选择户口性质！");
        }else if(address.equals("请选择城市") || address.equals("") || address == null){
            showToast("请选择城市！");
        }else if(finishIndex == -1){
            showToast("请选择结束缴纳月份");
        }else{
            // accountTypeId and uCity come from the popup selections, not from the displayed text.
            startToSubmit(uName,uCardNum,accountTypeId,uCity,tempDate,tempFinishDate);
        }
    }

    /**
     * Sends the request under a progress dialog. On success the record card is reloaded and every
     * field goes back to its placeholder text and color3.
     */
    private void startToSubmit(final String name,final String idCard,final int accountType,final int cityId,final String beginTime,final String finishDate)
    {
        showProgressDialog();
        final InfoAPISubmitShebaoPay submitShebaoPay = new InfoAPISubmitShebaoPay(name,idCard,accountType,cityId,1,beginTime,null,-1);
        new YouyHttpResponseHandler(submitShebaoPay, new BasicResponse.APIFinishCallback()
        {
            
            @Override
            public void OnRemoteApiFinish(BasicResponse res)
            {
                dismissProgressDialog();
                // A zero status refreshes the record card on its own; the form is reset only when
                // the message is "success".
                if(res.status == 0){
                    StartToGetLastSheBao();
                }
                if(res.msg.equals("success")){
                    showToast("提交成功，请等待客服电话回访");
                    mCardNum.setText("");
                    mName.setText("");
                    mCity.setText(getResources().getString(R.string.pay_select_city));
                    mAccount.setText(getResources().getString(R.string.pay_select_account));
                    mCardNum.setTextColor(getResources().getColor(R.color.color3));
                    mName.setTextColor(getResources().getColor(R.color.color3));
                    mCity.setTextColor(getResources().getColor(R.color.color3));
                    mAccount.setTextColor(getResources().getColor(R.color.color3));
                    mDate.setTextColor(getResources().getColor(R.color.color3));
                    mDate.setText(getResources().getText(R.string.pay_select_date));
                    mFinishDate.setTextColor(getResources().getColor(R.color.color3));
                    mFinishDate.setText(getResources().getText(R.string.pay_finish_date));
                    // Clears both month indices, so the end month must again be chosen after a new
                    // start month.
                    finishIndex = -1;
                    dateIndex = -1;
                }else{
                    // Any other outcome shows the server's message and keeps the form as typed.
                    showToast(res.msg);
                }
                
            }
        });
        YouyRestClient.execute(submitShebaoPay,true);
    }

    /**
     * Loads the user's records under a progress dialog and redraws the card from them; a non-zero
     * status leaves the card as it was.
     */
    private void StartToGetLastSheBao()
    {
        showProgressDialog();
        // Fetches the record list; only its first entry is used, by showLatestShebao.
        final InfoAPISheBaoList apiSheBaoList = new InfoAPISheBaoList(1,20);
        new YouyHttpResponseHandler(apiSheBaoList, new BasicResponse.APIFinishCallback()
        {
            
            @Override
            public void OnRemoteApiFinish(BasicResponse res)
            {
                dismissProgressDialog();
                if(res.status == 0){
                    entities = ((InfoAPISheBaoList.Response)res).list;
                    showLatestShebao();
                }
                
            }
        });
        YouyRestClient.execute(apiSheBaoList,true);
        
    }
    
    /**
     * Shows the newest record or hides the card. Status 1 shows the price and an active pay
     * button, status 3 shows the price with a disabled "已支付" button, status 2 shows "暂不支持缴纳", and
     * any other status shows "等待电话回访".
     */
    private void showLatestShebao(){
        PayRecordEntity entity = null;
        // With no records, both the record card and the link to all records are hidden.
        if(entities == null || entities.size() == 0 ){
            toPay.setVisibility(View.GONE);
            allRecord.setVisibility(View.GONE);
        }else{
            toPay.setVisibility(View.VISIBLE);
            allRecord.setVisibility(View.VISIBLE);
            entity  = entities.get(0);
           
            toName.setText(entity.getName());
            toAdress.setText(entity.getAddress());
            toDate.setText(entity.getDate());
            entities.add(entity);
        }

        // Price and pay button are shown only for statuses 1 and 3; the other statuses show a
        // status text instead.
        if (entity != null)
        {
            if (entity.getStatus() == 1 || entity.getStatus() == 3)
            {
                payPrice.setVisibility(View.VISIBLE);
                btnToPay.setVisibility(View.VISIBLE);
                payStatus.setVisibility(View.GONE);
                payPrice.setText(entity.getPrice() + "");
                // The price text is scaled by 100 and rounded to the nearest int. For example, "12.5"
                // becomes 1250. This is the amount later passed to the balance dialog and the
                // transfer order.
                mPrice = (int)Math.round(Double.valueOf(entity.getPrice())*100);
                // Stored with mPrice so payFinish later reports this record as paid.
                mPayId = entity.getId();
                if (entity.getStatus() == 1)
                {
                    btnToPay.setText("支付");
                    btnToPay.setClickable(true);
                    btnToPay.setTextSize(16);
                    btnToPay.setTextColor(getResources().getColor(R.color.color1));
                    btnToPay.setBackgroundResource(R.drawable.sbjn_zhifubg);
                } else {
                    // Status 3 keeps the button visible but not clickable, restyled as already
                    // paid.
                    btnToPay.setClickable(false);
                    btnToPay.setText("已支付");
                    btnToPay.setBackgroundResource(R.color.color1);
                    btnToPay.setTextSize(13);
                    btnToPay.setTextColor(getResources().getColor(R.color.color23));
                }
            } else {
                payPrice.setVisibility(View.GONE);
                btnToPay.setVisibility(View.GONE);
                payStatus.setVisibility(View.VISIBLE);
                if (entity.getStatus() == 2)
                    payStatus.setText("暂不支持缴纳");
                else
                    payStatus.setText("等待电话回访");
            }
        }
    }

    /**
     * Fetches the balance under a progress dialog, then shows the payment dialog with an order for
     * price and titleName.
     */
    private void doCheckBalance(final int price,final String titleName)
    {
        showProgressDialog();
        UserInfoAPIMyBalance api = new UserInfoAPIMyBalance();
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
        {
            @Override
            public void OnRemoteApiFinish(BasicResponse res)
            {
                dismissProgressDialog();
                // On a failed balance call the progress dialog is closed and no payment dialog
                // opens.
                if (res.status != 0)
                    return;
                final int balance = ((UserInfoAPIMyBalance.Response) res).mBalance;
                // The dialog is built once and reused. Later balance checks refresh its order
                // (price and title) and balance.
                CreatOrderEntity order = new CreatOrderEntity();
                order.setAmount(price);
                order.setOrderTitle(titleName);
                if (mDialog == null)
                {
                    mDialog = new TransferDialog(SheBaoPayActivity.this,
                            order, balance);
                    // The listener is set only when the dialog is created, since the same instance
                    // is reused later.
                    mDialog.setListener(mClickListener);
                } else
                {
                    mDialog.setData(order, balance);
                }
                mDialog.show();
            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * Starts the order once the user confirms in the dialog, passing the chosen pay type and
     * password together with mPrice.
     */
    private TransferDialog.OnTransferDialogClickListener mClickListener = new TransferDialog.OnTransferDialogClickListener()
    {
        @Override
        public void onClick(int flag, int typePay, String psw)
        {
            doTransfer(typePay, psw,mPrice);

        }
    };
    /**
     * Creates a transfer order for the amount, then either sends the user to the bank page or pays
     * at once with the password.
     */
    private void doTransfer(final int typePay, final String psw, final int price){
        
        String phone = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
        // The order note is the user's mobile number and the screen title joined by a colon, e.g.
        // "phone:title".
        String note = new StringBuilder().append(phone).append(":")
                .append(getString(R.string.pay_shebao)).toString();
        // assemble the order.
        final TransferOrderEntity entity = assembleOrder(price, note, typePay);
        InfoAPITransferOrder api = new InfoAPITransferOrder(entity);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
        {
            @Override
            public void OnRemoteApiFinish(BasicResponse res)
            {
                // A failed order call shows the server message; no further payment step runs.
                if (res.status != 0)
                {
                    showToast(res.msg);
                    return;
                }
                mOrderEntity = ((InfoAPITransferOrder.Response) res).mOrderEntity;
                // Types 1 and 4 go through a browser page for the order's bank URL, using request
                // code 300, which onActivityResult matches to finish the payment.
                if (typePay == 1 || typePay == 4)
                {
                    startActivityForResult(
                            BrowserActivity.buildIntent(
                                    SheBaoPayActivity.this,
                                    mOrderEntity.getBankUrl(), mOrderEntity
                                            .getOrderId(), mDialog.getCreatOrder()), 300);
                    return;
                }
                // Every other type pays directly with way 2 and the password from the dialog.
                doPay(mOrderEntity.getOrderId(), 2, psw);
            }
        });
        YouyRestClient.execute(api);
    }
    
    /**
     * Pays an existing order under a progress dialog. Whatever the result, the activity is
     * finished: after a toast on failure, or after opening MyBillsActivity on success.
     */
    private void doPay(final String orderId, int payWay, String psw)
    {
        showProgressDialog(getString(R.string.dialog_isChecking));
        InfoAPITransferPay api = new InfoAPITransferPay(orderId, payWay, psw);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback()
        {
            @Override
            public void OnRemoteApiFinish(BasicResponse res)
            {
                dismissProgressDialog();
                // A non-zero status shows the message and closes the screen.
                if (res.status != 0)
                {
                    showToast(res.msg);
                    finish();
                    return;
                }
                OrderEntity order = ((InfoAPITransferPay.Response) res).mOrderEntity;
                // The payment counts as done only when the returned order has at least one item.
                if (order.getItems() != null && order.getItems().size() > 0)
                {
                    // Reports the record as paid; its callback shows the toast on its own when the
                    // response arrives.
                    payFinish(mPayId,orderId);
                    Intent mIntent = new Intent(SheBaoPayActivity.this,MyBillsActivity.class);
                    // CLEAR_TOP reuses an existing MyBillsActivity in the task and removes the
                    // activities above it.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    finish();
                } else
                {
                    showToast("缴费异常,请稍后再试");
                    finish();
                }
            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * Reports the paid record and its order id to the server; the reply only decides which toast
     * is shown.
     */
    private void payFinish(int id,String orderId){
        InfoAPIPayFinish apiPayFinish = new InfoAPIPayFinish(id,orderId);
        new YouyHttpResponseHandler(apiPayFinish, new BasicResponse.APIFinishCallback()
        {
            @Override
            public void OnRemoteApiFinish(BasicResponse res)
            {
                
                if(res.msg.equals("success")){
                    showToast("支付成功，次月可向缴纳所在地查询缴纳状态");
                }else{
                    showToast(res.msg);
                }
                
            }
        });
        YouyRestClient.execute(apiPayFinish,true);
    }
    /**
     * Builds the order body. The amount is set both as a number and as text, the target ids are a
     * fixed value, and the pay type comes from the dialog.
     */
    private TransferOrderEntity assembleOrder(int amount, String note,
            int type)
    {
        TransferOrderEntity order = new TransferOrderEntity();
        order.setAmount(amount);
        order.setRemark(note);
        order.setUserId(WorkingHoursApp.getInst().mUserModel.getUser()
                .getUserId());
        order.setTargetIds("807");
        order.setAmounts("" + amount);
        order.setType(type);
        return order;
    }

    /**
     * Handles only request 300 from the bank page when it returned data; other results are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (300 == requestCode && null != data)
        {
            if (resultCode == RESULT_OK)
            {
                String result = data.getExtras().getString("success");
                // Matches "y" in either case; any other value leaves the dialog open and does not
                // pay.
                if (result.toLowerCase().equals("y"))
                {
                    if (mDialog.isShowing()) mDialog.dismiss();
                    // Pays the order created in doTransfer with way 1 and no password, after
                    // closing the dialog if it is still showing.
                    doPay(mOrderEntity.getOrderId(), 1, null);
                }
            }
        }
    }


}
