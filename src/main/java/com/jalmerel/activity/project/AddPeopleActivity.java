/*
 * Lets the user find a person by phone number or by a scanned code and then shows the match,
 * inside a screen whose primary fragment is swapped according to mType. onCreate reads the
 * caller's role, project and first search mode from the intent. getPrimaryFragmentClass and
 * getPrimaryFragmentArguments turn mType into the fragment to show and its bundle. searchPeople
 * asks the server; a hit, or a placeholder for an unknown number, moves to the result screen
 * through switchToResult, while a transfer caller gets the user back at once through onResult.
 * Back from the title bar or the hardware key walks the screens in reverse using mType and
 * mSearchType.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.fragment.SearchPeopleFragment;
import com.jalmerel.fragment.SearcheResultFragment;
import com.jalmerel.net.profile.UserInfoAPICheckPhone;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.LogUtil;

/**
 * Hosts one primary fragment chosen by mType: TYPE_INPUT_PHONE shows the phone search and
 * TYPE_RESUTL the result. Back steps from the result to the search mode that produced it, from
 * scan mode to phone input, and from phone input to finish.
 */
public class AddPeopleActivity extends FragmentGroupActivity{

    /**
     * Intent and argument key for the search mode; buildIntent stores its from argument here.
     */
    public static final String KEY_SEARCH_TYPE = "searchFrom";

    public static final String KEY_SEARCH_RESULT = "searchResult";

    public static final String KEY_PROJECT_ID = "projectId";

    public static final String KEY_PROJECT_NAME = "projectName";

    /**
     * Key for the caller role, one of the TYPE_ADD_* values or TYPE_TRANSFER_PERMISSION;
     * buildIntent stores its type argument here.
     */
    public static final String KEY_FROM = "from";

    /**
     * 1：输入手机号，2：二维码，3：搜索结果
     */
    private int mType = TYPE_INPUT_PHONE;

    /**
     * Search mode that led to the current result, read by the back paths and switchToFront to pick
     * the screen to return to; it is 0 when the intent has none, and those paths treat 0 like scan
     * mode.
     */
    private int mSearchType = 0;

    /**
     * 1: 搜索框，2：查看二维码
     */
    public static final int TYPE_INPUT_PHONE = 1;
    public static final int TYPE_SCAN_CODE = 2;
    /**
     * TYPE_RESUTL shares the value 3 with TYPE_TRANSFER_PERMISSION, but in this class TYPE_RESUTL
     * is only compared with mType and TYPE_TRANSFER_PERMISSION only with mFrom.
     */
    public static final int TYPE_RESUTL = 3;
    //转让
    public static final int TYPE_TRANSFER_PERMISSION = 3;

    //添加成员
    public static final int TYPE_ADD_MEMEBER = 1;
    //添加责任人
    public static final int TYPE_ADD_MANAGER = 2;
    //添加班组长
    public static final int TYPE_ADD_LEADER = 4;

    //创建项目添加成员
    public static final int TYPE_ADD_MEMBER_CREATE_PROJECT = 5;

    private long mProjectId = 0;

    /**
     * Caller role; onCreate replaces it with the intent value, which defaults to 0 and so matches
     * none of the role constants, leaving the title untouched and the phone-input bundle empty.
     */
    private int mFrom = -1;

    private String mProjectName;

    /**
     * Project detail from the "entity" extra; buildIntent never adds it, so it is null unless the
     * caller puts it on the intent itself.
     */
    private ProjectDetailEntity mEntity;

    private ImageView mLeftView;

    private TextView mTitleView;

    private TextView mRightView;

    private ProgressiveDialog mProgressiveDialog;

    /**
     * Phone number taken from the last scanned code by parseData.
     */
    private String CurrentPhone;

    private static int REQUEST_CODE_SCAN = 100;

    /**
     * User found by the last search, or the placeholder for an unknown number; onResult returns it
     * and getUserInfo exposes it.
     */
    private UserInfo mSearchInfo;

    @Override
    protected void initPrimaryFragment() {
       // Starts on the screen onCreate chose from the search type, which is phone input by
       // default.
       switchPrimaryFragment(mType);
    }

    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.fl_container;
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentType) {
        LogUtil.i("Rowan",""+fragmentType);
        switch (fragmentType) {
            case TYPE_INPUT_PHONE:
                return  SearchPeopleFragment.class;
            default:
                break;
        }

        // Only TYPE_INPUT_PHONE and TYPE_RESUTL map to a fragment class. Any other type,
        // TYPE_SCAN_CODE included, returns null.
        return TYPE_INPUT_PHONE == fragmentType ? SearchPeopleFragment.class
                : TYPE_RESUTL == fragmentType ?
                SearcheResultFragment.class : null;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int fragmentType) {
        // For phone input the bundle depends on the role: transfer and leader pass only the role,
        // manager and member add the entity and project id, and create-project member adds the
        // entity without a project id. Any other role yields an empty bundle.
        Bundle args = new Bundle();
        if (TYPE_INPUT_PHONE == fragmentType) {
            if (mFrom == TYPE_TRANSFER_PERMISSION) {
                args.putInt(KEY_FROM, mFrom);
            }else if (mFrom == TYPE_ADD_MANAGER) {
                args.putInt(KEY_FROM, mFrom);
                args.putSerializable("entity", mEntity);
                args.putLong(KEY_PROJECT_ID, mProjectId);
            }else if (mFrom == TYPE_ADD_MEMEBER) {
                args.putInt(KEY_FROM, mFrom);
                args.putSerializable("entity", mEntity);
                args.putLong(KEY_PROJECT_ID, mProjectId);
            }else if (mFrom == TYPE_ADD_MEMBER_CREATE_PROJECT) {
                args.putInt(KEY_FROM, mFrom);
                args.putSerializable("entity", mEntity);
            } else if (mFrom == TYPE_ADD_LEADER) {
                args.putInt(KEY_FROM, mFrom);
            }
        } else if (TYPE_RESUTL == fragmentType) {
            // Whatever the role, the result screen gets the search mode, project id, role and
            // project name.
            args.putInt(KEY_SEARCH_TYPE, mSearchType);
            args.putLong(KEY_PROJECT_ID,mProjectId);
            args.putInt(KEY_FROM,mFrom);
            args.putString(KEY_PROJECT_NAME,mProjectName);
        }
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg),0);
        // The search mode is read from KEY_SEARCH_TYPE and the role from KEY_FROM, the same
        // crossing buildIntent uses when it writes them.
        mSearchType = getIntent().getIntExtra(KEY_SEARCH_TYPE,0);
        mProjectId = getIntent().getLongExtra(KEY_PROJECT_ID,0);
        mFrom = getIntent().getIntExtra(KEY_FROM,0);
        mEntity = (ProjectDetailEntity) getIntent().getSerializableExtra("entity");
        LogUtil.i("Rowan","mFrom:"+mFrom);
        // Only search types TYPE_INPUT_PHONE and TYPE_SCAN_CODE change mType; any other value keeps
        // the phone-input screen.
        if (mSearchType == TYPE_INPUT_PHONE) {
            mType = TYPE_INPUT_PHONE;
        } else if (mSearchType == TYPE_SCAN_CODE) {
            mType = TYPE_SCAN_CODE;
        }
        mProjectName = getIntent().getStringExtra(KEY_PROJECT_NAME);
        initViews();
        CacheActivity.addActivity(this);
    }


    private void initViews () {
        mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightView = (TextView) findViewById(R.id.title_bar_right_tv);
        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onKeyDown step for step, so a change to one back path must be made in
                // the other to keep the arrow and the hardware key in agreement.
                if (mType == TYPE_RESUTL) {
                    if (mSearchType == TYPE_INPUT_PHONE) {
                        mType = TYPE_INPUT_PHONE;
                    } else {
                        mType = TYPE_SCAN_CODE;
                    }
                    switchPrimaryFragment(mType);
                }else if (mType == TYPE_SCAN_CODE) {
                    mType = TYPE_INPUT_PHONE;
                    // Resetting mSearchType makes a later back from a result screen land on phone
                    // input rather than scan mode.
                    mSearchType = TYPE_INPUT_PHONE;
                    switchPrimaryFragment(mType);
                } else {
                    finish();
                }
            }
        });
        // Roles with no branch here, such as create-project member or an unset role, leave the
        // title view untouched.
        if (mFrom == TYPE_ADD_MEMEBER) {
            mTitleView.setText("增加成员");
        }else if (mFrom == TYPE_ADD_MANAGER) {
            mTitleView.setText("增加承包人");
        }else if (mFrom == TYPE_TRANSFER_PERMISSION) {
            mTitleView.setText("转移给");
        }else if (mFrom == TYPE_ADD_LEADER) {
            mTitleView.setText("添加班组长");
        }
    }

    public void dismissProgressDialog() {
        if(mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
            mProgressiveDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // Any dialog still showing is closed first, so repeated calls do not stack dialogs; a new
        // instance is then shown.
        dismissProgressDialog();
        mProgressiveDialog = null;
        mProgressiveDialog = new ProgressiveDialog(this);
        mProgressiveDialog.show();
    }


    public void switchToResult(UserInfo info) {
        // mSearchInfo is set before the switch, so getUserInfo already returns the new user while
        // the result screen is set up.
        mType = TYPE_RESUTL;
        mSearchInfo = info;
        switchPrimaryFragment(mType);
    }

    public void switchToCode() {
        // Setting both fields to scan mode makes switchToFront pick TYPE_SCAN_CODE, and a later
        // back from a result returns here.
        mType = TYPE_SCAN_CODE;
        mSearchType = TYPE_SCAN_CODE;
        switchToFront();
    }

    public void onResult() {
       Intent intent = new Intent();
        // Hands the user to whoever started this screen for a result, under KEY_SEARCH_RESULT with
        // RESULT_OK, then closes.
        intent.putExtra(KEY_SEARCH_RESULT,mSearchInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static Intent buildIntent(Context context, int from, long projectId, String projectName,
                                    int type) {
        // The from argument goes to KEY_SEARCH_TYPE and type goes to KEY_FROM, and onCreate reads
        // them back under those keys. Example: buildIntent(ctx, TYPE_INPUT_PHONE, id, name,
        // TYPE_ADD_MEMEBER) opens phone input with the add-member title.
        Intent intent = new Intent(context, AddPeopleActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, from);
        intent.putExtra(KEY_PROJECT_ID, projectId);
        intent.putExtra(KEY_FROM,type);
        intent.putExtra(KEY_PROJECT_NAME,projectName);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mType == TYPE_RESUTL) {
                if (mSearchType == TYPE_INPUT_PHONE) {
                    mType = TYPE_INPUT_PHONE;
                } else {
                    mType = TYPE_SCAN_CODE;
                }
                switchPrimaryFragment(mType);
            } else if (mType == TYPE_SCAN_CODE) {
                mType = TYPE_INPUT_PHONE;
                mSearchType = TYPE_INPUT_PHONE;
                switchPrimaryFragment(mType);
            } else {
                finish();
            }
        }

        // false is returned for every key, back included, after any screen change or finish has
        // already been done.
        return false;
    }



    public void searchPeople(final String phone) {
        // The callback closes this dialog first, on both the success and the failure path.
        showProgressDialog();
        UserInfoAPICheckPhone apicheckPhone = new UserInfoAPICheckPhone( phone);
        // The callback is attached to the request before YouyRestClient.execute runs it below.
        new YouyHttpResponseHandler(apicheckPhone, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse baseResponse) {
                AddPeopleActivity.this.dismissProgressDialog();
                if (baseResponse.status == 0) {
                    LogUtil.e("Rowan","SUCCESS");
                    UserInfo userInfo = ((UserInfoAPICheckPhone.Respone)baseResponse).mUserInfo;
                    if (userInfo != null) {  //搜索到该人
                        // A transfer caller only needs the user, so a match is returned at once
                        // instead of opening the result screen.
                        if (mFrom == TYPE_TRANSFER_PERMISSION) {
                            mSearchInfo = userInfo;
                            onResult();
                        }else {
                            switchToResult(userInfo);
                        }
                    } else {
                        // With no registered user, a placeholder with user id "-1" carrying the
                        // searched phone still goes to the result screen.
                        UserInfo info = new UserInfo(true);
                        info.setUserId(String.valueOf(-1));
                        info.setMobile(phone);
                        switchToResult(info);
                    }

                } else {
                    LogUtil.e("Rowan","False");
                    // A non-zero status keeps the current screen and shows the server message.
                    ToastAlone.makeText(AddPeopleActivity.this,baseResponse.msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
        YouyRestClient.execute(apicheckPhone);
    }

    public void parseData(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Removes a fixed link prefix and every '?', splits on '&', and takes the value of the
            // first key=value pair as the phone. Example: after the prefix, "?p=5&x=1" becomes
            // "p=5&x=1"; the first pair "p=5" splits into ["p","5"] and "5" is searched. A first
            // pair without '=' shows the code-error toast, and empty or null data does nothing.
            String result[] = data.replace("http://www.scan-site.example/","").replace("?","").split("&");
            String mResult[] = result[0].split("=");
            if (mResult.length > 1) {
                CurrentPhone = mResult[1];
                searchPeople(CurrentPhone);
            } else {
                Toast.makeText(this,"二维码错误",Toast.LENGTH_SHORT).show();
            }

        }
    }



    public void switchToFront() {
        // Any search mode other than phone input, 0 included, returns to scan mode.
        if (mSearchType == TYPE_INPUT_PHONE) {
            mType = TYPE_INPUT_PHONE;
        } else {
            mType = TYPE_SCAN_CODE;
        }
        switchPrimaryFragment(mType);
    }

    public UserInfo getUserInfo () {
        return mSearchInfo;
    }
}
