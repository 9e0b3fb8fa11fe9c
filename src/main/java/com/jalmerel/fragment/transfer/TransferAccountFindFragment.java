/*
 * Lets the user pick whom to transfer to: by typing a phone number, by picking a device contact,
 * by scanning a QR code, or by tapping a recent contact that the server loads into a grid. Typed,
 * picked and tapped numbers go through searchPeople, and the lookup result is passed to
 * switchToResult on the host, which must be a TransferAccountActivity because of the cast. Typed
 * and picked numbers are first checked to be non-empty, a valid mobile number and not the user's
 * own. Scanned codes take a separate path: parseData reads way, price, note and phone from the URL
 * query, and searchPeopleN restarts TransferAccountActivity with them. Contact picking and
 * scanning both come back through onActivityResult, with request codes 300 and 100.
 */
package com.jalmerel.fragment.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.transfer.TransferAccountActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.fragment.BaseFragment;
import com.jalmerel.net.ContactListApi;
import com.jalmerel.net.profile.UserInfoAPICheckPhone;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.UrlParseUtil;
import com.jalmerel.view.RoundedImageView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.List;
import java.util.Map;

public class TransferAccountFindFragment extends BaseFragment implements View.OnClickListener {
    private EditText mPhoneView;
    private Button mBtn;
    private LinearLayout lianxiren_layout;
    private RelativeLayout numbook_layout,QR_code_layout;

    /**
     * 最近联系人列表
     */
    private GridView mGridView;
    /**
     * Recent contacts from the last successful getContactList call; grid taps index into it, so it
     * must stay in step with the adapter's data.
     */
    private List<MembersEntity> membersEntities;
    private MyAdapter myAdapter;
    private TextView tvTitle;

    /**
     * Payee resolved by searchPeopleN; a placeholder carrying only the phone when the lookup fails
     * or finds no user.
     */
    private UserInfo info;
    //扫描所得的数据
    private String CurrentPhone,CurrentNote,CurrentMobile;
    /**
     * Amount read from a scanned code; 0 when the code has no price parameter or an empty one.
     */
    private double price;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The signed-in user's mobile is cached here so parseData can reject a scanned code that
        // points back at the same user.
        CurrentMobile = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
        View view = inflater.inflate(R.layout.fragment_transfer_account, container, false);
        initViews(view);
        myAdapter = new MyAdapter(getActivity());
        mGridView.setAdapter(myAdapter);
        // Taps use membersEntities directly, which is safe because the grid only gets items after
        // the same list is handed to the adapter.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchPeople(membersEntities.get(position).getMobile());
            }
        });
        // The recent-contact request starts as soon as the view exists, so the grid fills in
        // asynchronously.
        getContactList();
        return view;
    }

    private void initViews(View v) {
        mPhoneView = (EditText) v.findViewById(R.id.et_account);
        mBtn = (Button) v.findViewById(R.id.btn_action);
        mGridView = (GridView) v.findViewById(R.id.transfer_gridView);
        tvTitle = (TextView) v.findViewById(R.id.transfer_title);
        lianxiren_layout = (LinearLayout)v.findViewById(R.id.lianxiren_layout);
        numbook_layout = (RelativeLayout)v.findViewById(R.id.numbook_layout);
        QR_code_layout = (RelativeLayout)v.findViewById(R.id.QR_code_layout);
        mBtn.setOnClickListener(this);
        numbook_layout.setOnClickListener(this);
        QR_code_layout.setOnClickListener(this);

    }

    private void getContactList() {
        showProgressDialog();
        ContactListApi api = new ContactListApi();
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                // Status 0 means success; any other status shows the server's message and leaves
                // the grid as it was.
                if (response.status == 0) {
                    membersEntities = ((ContactListApi.Response) response).membersEntities;
                    // An empty list leaves the grid, its title and its container with whatever
                    // visibility the layout gives them.
                    if(membersEntities.size() != 0){
                        myAdapter.setData(membersEntities);
                        lianxiren_layout.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.VISIBLE);
                        tvTitle.setVisibility(View.VISIBLE);
                    }

                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_action:
                String phone = mPhoneView.getText().toString().trim();
                // Checks run in order (empty, then format, then own number), and each one stops at
                // the first failure with its own toast.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.empty_phoneNum));
                    return;
                }
                else if (!CommonUtils.isMobileNO(phone)) {
                    showToast(getString(R.string.right_phoneNum));
                    return;
                }
                else if (phone.equals(WorkingHoursApp.getInst().mUserModel.getUser().getMobile())){
                    showToast(R.string.transfer_self);
                    return;
                }
                searchPeople(phone);
                break;
            case R.id.numbook_layout:  //通讯录
                // The picked contact comes back in onActivityResult under request code 300.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 300);
                break;
            case R.id.QR_code_layout:  //二维码
                Intent codeIntent = new Intent(getActivity(), CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(false);
                config.setShake(false);
                // Bar-code decoding is off, so the scanner only reads QR codes; the decoded text
                // comes back under request code 100.
                config.setDecodeBarCode(false);
                config.setReactColor(R.color.color5);
                config.setScanLineColor(R.color.color5);
                config.setFullScreenScan(false);
                codeIntent.putExtra("zxingConfig", config);
                startActivityForResult(codeIntent, 100);
                break;
        }

    }

    private void searchPeople(final String phone) {
        showProgressDialog();
        UserInfoAPICheckPhone api = new UserInfoAPICheckPhone(phone);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    UserInfo mUserInfo = ((UserInfoAPICheckPhone.Respone) response).mUserInfo;
                    // A null user with status 0 is treated as an unregistered number: a
                    // placeholder UserInfo holding just the phone still moves the flow on to the
                    // result screen.
                    if (mUserInfo == null) {
                        mUserInfo = new UserInfo(true);
                        mUserInfo.setMobile(phone);
                    }
                    ((TransferAccountActivity) getActivity()).switchToResult(mUserInfo);
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    //处理二维码扫描结果
    private void parseData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Only codes containing the app's own URL prefix are accepted; anything else gets a toast
        // and is ignored.
        if (!data.contains("http://www.app-site.example/")) {
            mProgressiveDialog.dismiss();
            Toast.makeText(getActivity(), "只支持本应用中的二维码", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Query parameters become a map. A missing way key, or a price that Double.valueOf
            // cannot parse, throws here, and onActivityResult catches that and shows a rescan
            // error. For example, price=12.5 gives 12.5.
            Map<String, String> map = UrlParseUtil.urlRequest(data);
            String way = map.get("way");
            // Only transfer codes are acted on; any other way value is silently ignored.
            if (way.equals("transfer")) {
                if (TextUtils.isEmpty(map.get("price"))) {
                    price = 0;
                } else {
                    price = Double.valueOf(map.get("price"));
                }
                CurrentNote = map.get("note");
                CurrentPhone = map.get("phone");
                // The scanned phone must pass the same format and not-self checks as a typed
                // number before any lookup is made.
                if (TextUtils.isEmpty(CurrentPhone) || !CommonUtils.isMobileNO(CurrentPhone)) {
                    mProgressiveDialog.dismiss();
                    showToast(getString(R.string.right_phoneNum));
                    return;
                } else if (CurrentPhone.equals(CurrentMobile)) {
                    mProgressiveDialog.dismiss();
                    showToast(R.string.transfer_self);
                    return;
                }
                searchPeopleN(CurrentPhone);
            }
        }


    }
    /**
     * Unlike searchPeople, this never stays on the current screen: a failed lookup still builds a
     * placeholder payee from the phone after showing the server message.
     */
    private void searchPeopleN(final String phone) {
        UserInfoAPICheckPhone api = new UserInfoAPICheckPhone(phone);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                mProgressiveDialog.dismiss();
                if (response.status == 0) {
                    info = ((UserInfoAPICheckPhone.Respone)response).mUserInfo;
                    if (info == null) {
                        info = new UserInfo(true);
                        info.setMobile(phone);
                    }
                } else {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                    info = new UserInfo(true);
                    info.setMobile(phone);
                }
                // The current activity is finished and a fresh TransferAccountActivity is started,
                // carrying the payee, the scanned price and note, and the transfer mode.
                getActivity().finish();
                startActivity(TransferAccountActivity.buildIntent(getActivity(), info, price,
                                CurrentNote,"transfer"));
            }
        });
        YouyRestClient.execute(api);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 300 && resultCode == Activity.RESULT_OK && null != data) {
            // 点击通讯录返回的数据
            Uri uri = data.getData();
            // A null cursor is taken to mean contact access is denied.
            Cursor cursor = getActivity().managedQuery(uri, null, null, null, null);
            if (cursor == null) {
                showToast("通讯录访问权限未开启，请开启后重试。");
                return;
            }
            // The pick result points at a single contact, so the first row is the one to read.
            cursor.moveToFirst();
            String phoneNo = CommonUtils.getContactPhone(cursor, getActivity());
            // getContactPhone signals a denied permission with this marker string instead of a
            // number.
            if (phoneNo.equals("Nopermission")) {
                showToast("通讯录访问权限未开启，请开启后重试。");
            } else {
                // The picked number is shown in the input with the caret at its end before
                // validation, so the user can see and fix a rejected number.
                mPhoneView.setText(phoneNo);
                mPhoneView.setSelection(phoneNo.length());
                if (TextUtils.isEmpty(phoneNo)) {
                    showToast(getString(R.string.empty_phoneNum));
                    return;
                } else if (!CommonUtils.isMobileNO(phoneNo)) {
                    showToast(getString(R.string.right_phoneNum));
                    return;
                }
                else if (phoneNo.equals(WorkingHoursApp.getInst().mUserModel.getUser().getMobile())){
                    showToast(R.string.transfer_self);
                    return;
                }
                searchPeople(phoneNo);
            }
        }

        // A null or empty scan result is skipped without any message.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && null != data) {

            String result = data.getStringExtra("codedContent");
            if (result != null) {
                try {
                    if (!result.equals("")) {
                        parseData(result);
                    }

                } catch (Exception e) {
                    ToastAlone.showToast(getActivity(),"二维码错误,请返回重新扫描",Toast.LENGTH_SHORT);
                }

            }

        }

        // Called for both request codes so other result handling still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Caches the grid item's child views in the item's tag, so a recycled view is not searched
     * again.
     */
    class HoldView {
        public RoundedImageView mIpmImage;
        public TextView mIpmName;
        public View mDeleteView;
        public TextView mLastName;

        public LinearLayout mBg;

        public HoldView(View view) {
            mIpmImage = (RoundedImageView) view.findViewById(R.id.ipm_image);
            mIpmName = (TextView) view.findViewById(R.id.ipm_name);
            mDeleteView = view.findViewById(R.id.ipm_seletor_delete);
            mLastName = (TextView) view.findViewById(R.id.tv_ipm_lastName);
            mBg = (LinearLayout) view.findViewById(R.id.ipm_bg);
        }
    }

    /**
     * Adapter for the recent-contact grid. It keeps the given list by reference rather than
     * copying it, and shows nothing until setData is called.
     */
    private class MyAdapter extends BaseAdapter {
        private List<MembersEntity> mData;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return (mData == null) ? 0 : mData.size();
        }

        @Override
        public MembersEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; clicks are resolved by position instead.
            return 0;
        }

        public void setData(List<MembersEntity> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView;
            // Views are recycled, so every field below is reset on each call, so one contact's
            // state never shows on another.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_project_member_gridview, parent, false);
                holdView = new HoldView(convertView);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            MembersEntity model = mData.get(position);
            // A missing or failed avatar falls back to the default avatar drawable.
            ImageLoader.getInstance().displayImage(model.getAvatar(),
                    holdView.mIpmImage, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            holdView.mIpmName.setText(model.getRealname());
            // The last character of the real name, shown over the avatar only when isAvatarMissing
            // is true. An empty or null name hides it.
            String lastName = TextUtils.isEmpty(model.getRealname()) ? ""
                    : model.getRealname().substring(model.getRealname().length() - 1);

            if (CommonUtils.isAvatarMissing(model.getAvatar()) && !TextUtils.isEmpty(lastName)) {
                holdView.mLastName.setText(lastName);
                holdView.mLastName.setVisibility(View.VISIBLE);
            } else {
                holdView.mLastName.setVisibility(View.GONE);
            }

            // The background is cleared on every bind because a recycled view may still carry a
            // color set elsewhere.
            holdView.mBg.setBackgroundColor(Color.TRANSPARENT);
            return convertView;
        }
    }
}
