/*
 * A fragment, hosted by AddPeopleActivity, that collects the phone number of a person to add. It
 * offers four sources: a typed number, a contact chosen from the phone book, a scanned QR code,
 * and a grid of contacts fetched from the server. Every number path ends in the host's
 * searchPeople, and a scan result goes to the host's parseData. The arguments read in initViews
 * decide which phone-book screen opens. The fetched list is kept in membersEntities and shared by
 * the grid adapter and the grid's click listener, so a cell's position indexes the same list in
 * both.
 */
package com.jalmerel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.project.AddPeopleActivity;
import com.jalmerel.activity.project.PhoneBookListActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.net.ContactListApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.RoundedImageView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.List;

/**
 * Every result path casts getActivity() to AddPeopleActivity, so this fragment only works inside
 * that activity.
 */
public class SearchPeopleFragment extends BaseFragment implements View.OnClickListener{

    private long projectId;
    /**
     * Selects the phone-book path taken in onClick. It is 1 when the "from" argument is absent.
     */
    private int from;
    private EditText mPhoneView;
    private Button mBtn,mSelect;
    private RelativeLayout numbook_layout;
    private ProjectDetailEntity mEntity;
    private GridView mGridView;
    private MyAdapter myAdapter;
    /**
     * Keeps the scan result (100) apart from the contact-picker result (200) in onActivityResult.
     */
    private static int REQUEST_CODE_SCAN = 100;
    private RelativeLayout QR_code_layout;
    /**
     * Null until the server list arrives with status 0. The grid click listener reads it by
     * position.
     */
    private List<MembersEntity> membersEntities;
    private LinearLayout lianxiren_layout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i("dev", "initViews(view);");
        View view = inflater.inflate(R.layout.fragment_transfer_account, container, false);
        initViews(view);
        // The adapter must exist before getContactList runs, because the asynchronous callback
        // hands the fetched list to myAdapter.
        myAdapter=new MyAdapter(getActivity());
        mGridView.setAdapter(myAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into membersEntities because the adapter was given this
                // same list in setData.
                String phone=membersEntities.get(position).getMobile();
                ((AddPeopleActivity)getActivity()).searchPeople(phone);
            }
        });
        // The list is requested again each time the view is created.
        getContactList();
        return view;
    }

    private void initViews(View view) {

        mPhoneView = (EditText) view.findViewById(R.id.et_account);
        mBtn = (Button) view.findViewById(R.id.btn_action);
        numbook_layout = (RelativeLayout) view.findViewById(R.id.numbook_layout);
        mGridView = (GridView) view.findViewById(R.id.transfer_gridView);
        lianxiren_layout=(LinearLayout)view.findViewById(R.id.lianxiren_layout);
        QR_code_layout=(RelativeLayout)view.findViewById(R.id.QR_code_layout);
        numbook_layout.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        QR_code_layout.setOnClickListener(this);
        // getArguments() must not be null here. A missing "from" falls through to the default
        // phone-book branch with mode 1.
        from = getArguments().getInt("from", 1);
        mEntity = (ProjectDetailEntity) getArguments().getSerializable("entity");
        projectId = getArguments().getLong("projectId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.QR_code_layout://点击扫码联系人
                // The scanner runs without beep or vibration, reads QR codes only (bar codes off)
                // and uses a framed rather than full-screen scan area. Its result returns under
                // REQUEST_CODE_SCAN.
                Intent intent =new Intent(getActivity(),CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(false);
                config.setShake(false);
                config.setDecodeBarCode(false);
                config.setReactColor(R.color.color5);
                config.setScanLineColor(R.color.color5);
                config.setFullScreenScan(false);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);

                break;
            case R.id.numbook_layout:
                //点击选择手机联系人
                if (from==3||from==4) {
                    Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent1, 200);
                } else if(from==2){
                    startActivity(PhoneBookListActivity.buildIntent(getActivity(), mEntity, projectId, 2));
                }else if(from == 5){
                    CacheActivity.addActivity(getActivity());
                    startActivity(PhoneBookListActivity.buildIntent(getActivity(), mEntity, 0L, 5));
                }else {startActivity(PhoneBookListActivity.buildIntent(getActivity(), mEntity, projectId, 1));
                }
                break;
            case R.id.btn_action:

                // The number is checked in a fixed order: empty, then format by isMobileNO, then
                // equality with the logged-in user's mobile. Only a number that passes all three
                // reaches searchPeople. For example, entering your own valid number shows the
                // project_self toast and nothing else.
                String key = mPhoneView.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    showToast(getString(R.string.empty_phoneNum));
                    return;
                }
                if (!CommonUtils.isMobileNO(key)) {
                    showToast(getString(R.string.right_phoneNum));
                    return;
                }
                String mobile = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
                if (mobile.equals(key)) {
                    showToast(getString(R.string.project_self));
                } else {
                    ((AddPeopleActivity) getActivity()).searchPeople(key);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the system contact picker started with request 200.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri result = data.getData();
                Cursor cursor = getActivity().managedQuery(result, null, null, null, null);
                // A null cursor is taken as contacts access being denied, so a toast is shown and
                // nothing is filled in.
                if (cursor == null) {
                    showToast("通讯录访问权限未开启，请开启后重试。");
                    return ;
                }
                cursor.moveToFirst();
                // getContactPhone returns the literal "Nopermission" when it cannot read the
                // number, and that value is checked before use.
                String phone = CommonUtils.getContactPhone(cursor, getActivity());
                if (phone.equals("Nopermission")) {
                    showToast("通讯录访问权限未开启，请开启后重试。");
                } else {
                    // The picked number is put in the field, with the caret at its end, before
                    // validation. The user sees it even when a check below rejects it.
                    mPhoneView.setText(phone);
                    mPhoneView.setSelection(phone.length());

                    // Applies the same three checks as the search button, so a picked contact is
                    // treated like a typed number.
                    if (TextUtils.isEmpty(phone)) {
                        showToast(getString(R.string.empty_phoneNum));
                        return;
                    }
                    if (!CommonUtils.isMobileNO(phone)) {
                        showToast(getString(R.string.right_phoneNum));
                        return;
                    }
                    String mobile = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
                    if (mobile.equals(phone)) {
                        showToast(getString(R.string.project_self));
                    } else {
                        ((AddPeopleActivity) getActivity()).searchPeople(phone);

                    }
                }
            }
        }
        // The decoded text comes back in the "codedContent" extra and is handed unchanged to the
        // host's parseData.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            ((AddPeopleActivity) getActivity()).parseData(data.getStringExtra("codedContent"));
        }
        // The superclass is called after both request codes are handled, whichever one matched.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 获取联系人列表
     */
    private void getContactList() {
        // The progress dialog shown here is dismissed first thing in the callback, on success and
        // on failure alike.
        showProgressDialog();
        ContactListApi api = new ContactListApi();
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {

                dismissProgressDialog();
                // Status 0 means success. Any other status shows the server's msg as a toast and
                // leaves the grid unchanged.
                if (response.status == 0) {
                    membersEntities = ((ContactListApi.Response) response).membersEntities;
                   // An empty list is stored but never shown, so the contacts section stays
                   // hidden. It is made visible only when at least one member came back.
                   if(membersEntities.size()!=0){
                       myAdapter.setData(membersEntities);
                       lianxiren_layout.setVisibility(View.VISIBLE);
                   }
                } else {
                    showToast(response.msg);
                }

            }
        });
        // The request starts only after the handler has been built around api with the callback
        // above.
        YouyRestClient.execute(api);
    }

    /**
     * Caches one grid cell's child views so a recycled cell is not searched again with
     * findViewById.
     */
    class HoldView {
        public RoundedImageView mIpmImage;
        public TextView mIpmName;
        public View mDeleteView;
        public LinearLayout mBg;
        public TextView mLastName;

        public HoldView(View view) {
            mIpmImage = (RoundedImageView) view.findViewById(R.id.ipm_image);
            mIpmName = (TextView) view.findViewById(R.id.ipm_name);
            mDeleteView = view.findViewById(R.id.ipm_seletor_delete);
            mBg = (LinearLayout) view.findViewById(R.id.ipm_bg);
            mLastName = (TextView) view.findViewById(R.id.tv_ipm_lastName);
        }
    }

    /**
     * Shows the members given to setData in the grid. It reports zero cells until then.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<MembersEntity> mData;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mData == null) return 0;
            else return mData.size();
        }

        @Override
        public MembersEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setData(List<MembersEntity> list) {
            // Keeps a reference to the caller's list, which is why grid positions and
            // membersEntities stay aligned. notifyDataSetChanged then rebinds the cells.
            mData = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            // A new cell is inflated and tagged with its HoldView only when there is nothing to
            // recycle. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_project_member_gridview, parent, false);
                holdView = new HoldView(convertView);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            MembersEntity entity = mData.get(position);
            // The avatar URL is a fixed host prefix plus the entity's avatar path. The default
            // avatar image is shown while loading and if loading fails.
            Glide.with(getActivity()).
                    load("http://images.example"+entity.getAvatar()).
                    asBitmap().placeholder(R.drawable.icon_default_avator).
                    error(R.drawable.icon_default_avator).
                    into(holdView.mIpmImage);
            // The background is reset on every bind so a recycled cell never keeps an earlier
            // color.
            holdView.mBg.setBackgroundColor(Color.TRANSPARENT);
            String realName = null;
            if (!android.text.TextUtils.isEmpty(entity.getRealname())) {
                // realName keeps only the last character of the real name. For "ABC", length 3
                // gives substring(2), which is "C". It feeds the last-name label below.
                realName = entity.getRealname().substring( entity.getRealname().length() - 1);
                holdView.mIpmName.setText(entity.getRealname());
            } else {
                // Clears the name so a recycled cell does not show the previous member's name.
                holdView.mIpmName.setText("");
            }
            // The last-name label is shown only when isAvatarMissing is true and a real name exists.
            // Otherwise it is hidden, so a recycled view never keeps a stale label.
            if (CommonUtils.isAvatarMissing(entity.getAvatar())) {// 显示用户名
               if(!android.text.TextUtils.isEmpty(realName)) {
                   holdView.mLastName.setText(realName);
                   holdView.mLastName.setVisibility(View.VISIBLE);
               }else{
                   holdView.mLastName.setVisibility(View.GONE);
               }
            } else {
                holdView.mLastName.setVisibility(View.GONE);
            }
            return convertView;

        }
    }

}
