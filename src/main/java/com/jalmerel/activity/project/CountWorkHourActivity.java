/*
 * Loads one project's members and their recorded hours for a date, lets the user change each
 * member's hours or everyone's at once in steps of 0.1, and submits the result. Hours are integers
 * counted in tenths, so 75 is shown as "7.5". Each value is mirrored in two places: the manhour on
 * each MembersEntity in mList, and mData keyed by list position. onCreate calls initData, which
 * reads the intent extras and calls fetchData; its callback fills mList and mData and reveals the
 * editing controls. The title-bar button then joins ids and mData values into one request in
 * submitAllHours.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.TimeUtils;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPICountAllHour;
import com.jalmerel.net.project.InfoAPIHourDaily;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计工时
 * 
 */
public class CountWorkHourActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra keys, written by buildIntent and read back in initData.
     */
    private static final String KEY_PROJECT_ID = "projectId";
    private static final String KEY_DATE = "date";
    private static final String KEY_IS_EDITABLE = "isEditable";

    private ListView mListView;
    private CountWorkAdapter mAdapter;
    private int mProjectId;
    private ArrayList<MembersEntity> mList;

    /**
     * List position to hours in tenths. fetchData seeds it, and putItem and the row watchers
     * update it. submitAllHours reads one entry per index of mList, so every position needs an
     * entry before submitting.
     */
    private Map<Integer, Integer> mData;
    /**
     * Position of the row whose field was last touched, or -1 once the "set all" field is touched;
     * getView uses it to give focus back to that row after the list is rebuilt.
     */
    int mindex = -1;
    private TextView btnAddAll;
    private TextView btnPlusAll;
    private EditText inputAll;
    private TextView mDate;

    private LinearLayout setAllLayout;
    private String date;
    /**
     * Last accepted text of the "set all" field; it is restored when the field loses focus with
     * different text.
     */
    private String inputAllText = "0.0";
    private boolean isEditable;
    /**
     * While true, the "set all" watcher does not push its value into every row. Code that updates
     * the field itself raises it so that its own setText does not overwrite the members' hours.
     */
    private boolean isChange = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_work_hour);
        initTitleView();
        mRightView.setText("完成");
        mRightView.setOnClickListener(this);
        mData = new HashMap<>();
        initViews();
        // The empty view lives in this activity's layout, so no content view is passed and it must
        // run after setContentView.
        onCreateEmptyView(LayoutInflater.from(this), null);
        initData();
    }

    @Override
    protected void onCreateEmptyView(LayoutInflater inflater, View contentView) {
        mEmptyView = findViewById(R.id.ll_empty_view);
        mEmptyTextView = (TextView) findViewById(R.id.tv_error_text);
        mEmptyImageView = (ImageView) findViewById(R.id.iv_error_icon);
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
        setAllLayout = (LinearLayout) findViewById(R.id.layout_add_all);
        btnAddAll = (TextView) findViewById(R.id.btn_add_all);
        btnPlusAll = (TextView) findViewById(R.id.btn_minus_all);
        inputAll = (EditText) findViewById(R.id.et_input_all);
        mDate = (TextView) findViewById(R.id.tv_count_date);
        // Stays hidden until fetchData finds members on an editable screen; INVISIBLE keeps its
        // space in the layout.
        setAllLayout.setVisibility(View.INVISIBLE);
        btnAddAll.setOnClickListener(this);
        btnPlusAll.setOnClickListener(this);

        inputAll.setText("0.0");
        inputAll.setOnClickListener(this);
        // Resets mindex so rebuilt rows do not pull focus away from this field; returning false
        // lets the EditText still handle the touch normally.
        inputAll.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mindex = -1;
                LogUtil.e("Yang", "inputAllText" + inputAllText);
                inputAll.requestFocus();

                LogUtil.e("Yang", "点击时候的瞬间焦点" + mindex);
                return false;
            }
        });
        inputAll.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, remember the current value and clear the "0.0" placeholder so typing
                // replaces it; clearing isChange lets typed values reach the rows.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(inputAll.getText().toString().trim())) {
                        inputAllText = inputAll.getText().toString().trim();
                    }
                    if ("0.0".equals(inputAll.getText().toString())) {

                        inputAll.setText("");
                    }
                    isChange = false;

                } else {
                    // On losing focus, put back the last accepted value when the shown text
                    // differs (for example the user emptied it) or it was "0.0"; isChange is
                    // raised first so this setText does not reset the rows.
                    if (!inputAllText.equals(inputAll.getText().toString().trim()) || "0.0".equals(inputAllText)) {
                        isChange = true;
                        inputAll.setText(inputAllText);
                    }
                }
            }
        });

        inputAll.addTextChangedListener(new TextWatcher() {
            boolean deleteLastChar;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Flags text with two or more characters after the last dot: "7.55" has length 4
                // and its dot at index 1, and 4 - 1 = 3, so it is flagged. Text without a dot
                // leaves the flag as it was.
                if (s.toString().contains(".")) {
                    if (s.length() - s.toString().lastIndexOf(".") >= 3) {
                        deleteLastChar = true;
                    } else {
                        deleteLastChar = false;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (deleteLastChar) {
                    // setText here runs this watcher again with the shortened text, which applies
                    // "7.5", so this call stops here.
                    inputAll.setText(s.toString().substring(0, s.toString().length() - 1));
                    showToast("最多保留一位小数");
                    inputAll.setSelection(inputAll.getText().length());
                    return;
                }
                // Empty text applies nothing, so the rows keep their current hours.
                if (s.toString().equals("")) {
                    return;
                }
                Float num;
                // A lone "." becomes "0.0" with the cursor after its third character; that setText
                // runs this watcher again with "0.0".
                if (s.toString().equals(".")) {
                    inputAll.setText("0.0");
                    inputAll.setSelection(3);

                    num = Float.valueOf("0.0");
                } else {
                    num = Float.valueOf(s.toString());
                }
                if (num instanceof Float) {
                    if (!isChange) {
                        // Typing 100 or more clamps: "123" gives 1230 >= 1000, so the field shows
                        // "99.9" and every row gets 999. Otherwise "7.5" gives every row 75.
                        if (10 * num >= 1000f) {

                            inputAll.setText("99.9");
                            inputAllText = "99.9";
                            inputAll.setSelection(inputAll.getText().length());
                            mAdapter.putAllItem(999);
                        } else {
                            inputAllText = num.toString();
                            mAdapter.putAllItem((int) (num * 10));

                        }
                        // A fresh adapter makes the list redraw, and its rows read the entity
                        // values that were just written.
                        mAdapter = new CountWorkAdapter(CountWorkHourActivity.this);
                        mListView.setAdapter(mAdapter);
                    }
                }

            }
        });

        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEditable) {
                    return;
                }
            }

        });
    }


    private void initData() {
        // Falls back to -1 when the extra is missing; fetchData may replace it with the project id
        // from the response.
        mProjectId = getIntent().getIntExtra(KEY_PROJECT_ID, -1);
        date = getIntent().getStringExtra(KEY_DATE);
        isEditable = getIntent().getBooleanExtra(KEY_IS_EDITABLE, false);
        LogUtil.i("xiaojian", "isEditable:" + isEditable);
        // The date extra is expected as yyyyMMdd and is shown in a Chinese long format. When it is
        // empty the label is left unchanged, and submitAllHours later falls back to today.
        if (!TextUtils.isEmpty(date)) {
            Date countDate = DateUtils.parseDate(date, "yyyyMMdd");
            mDate.setText(DateUtils.formatDate(countDate, "yyyy年MM月dd日"));
        }
        if (isEditable) {
            mTitleView.setText("统计工时");
        } else {
            mTitleView.setText("查看工时");
        }
        fetchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The event is posted right after the request starts, so it goes out before the server
            // answers.
            case R.id.title_bar_right_tv:
                submitAllHours();
                EventBus.getDefault().post(new RemoteEvent(1));
                break;

            case R.id.btn_add_all:
                // Adds one tenth to every member, for example 75 becomes 76 (7.5 to 7.6), then
                // rebuilds the list from the entities.
                for (int i = 0; i < mList.size(); i++) {
                    int hour = mList.get(i).getManhour() + 1;
                    mAdapter.putItem(i, hour);
                }
                mAdapter = new CountWorkAdapter(CountWorkHourActivity.this);
                mListView.setAdapter(mAdapter);
                String tempAll = inputAll.getText().toString();
                if (tempAll.equals("")) {
                    tempAll = "0";
                }
                // Converts the field text to tenths and adds one: "7.5" gives 76, shown as "7.6".
                // The field changes only while the result is below 1000. isChange is raised during
                // setText so the rows just updated are not overwritten, then set back to its old
                // value.
                int num = (int) (Float.valueOf(tempAll) * 10) + 1;
                if (num < 1000) {
                    boolean wasChange = isChange;
                    isChange = true;
                    inputAllText = String.valueOf(num / 10f);
                    inputAll.setText(String.valueOf(num / 10f));
                    inputAll.setSelection(String.valueOf(num / 10f).length());
                    isChange = wasChange;
                }
                break;

            case R.id.btn_minus_all:
                // Subtracts one tenth from every member, never going below 0.
                for (int i = 0; i < mList.size(); i++) {
                    int hour = mList.get(i).getManhour() - 1;
                    if (hour <= 0) {
                        hour = 0;
                    }
                    mAdapter.putItem(i, hour);
                }
                mAdapter = new CountWorkAdapter(CountWorkHourActivity.this);
                mListView.setAdapter(mAdapter);

                String tempS = inputAll.getText().toString();
                if (tempS.equals("")) {
                    tempS = "0";
                }
                // Same conversion, stepping down and floored at zero: "0.0" gives -1, which
                // becomes 0 and shows "0.0".
                int d = (int) (Float.valueOf(tempS) * 10) - 1;

                if (d <= 0) {
                    d = 0;
                }

                boolean wasChanging = isChange;
                isChange = true;
                inputAllText = String.valueOf(d / 10f);
                inputAll.setText(String.valueOf(d / 10f));
                inputAll.setSelection(String.valueOf(d / 10f).length());
                isChange = wasChanging;

                break;

            default:
                break;
        }
    }

    private void submitAllHours() {
        // Without a date extra, today's date in yyyyMMdd is sent.
        if (TextUtils.isEmpty(date))
            date = TimeUtils.getFormatDate("yyyyMMdd");
        String userIds = "";
        String mHours = "";
        // Joins values with underscores in list order. Members with ids 3 and 8 and hours 75 and 0
        // give userIds "3_8" and hours "75_0". This relies on fetchData having filled mList and
        // mData for every index.
        for (int i = 0; i < mList.size(); i++) {
            if (i == mList.size() - 1) {
                userIds += mList.get(i).getUserId();
                mHours += mData.get(i).intValue();
            } else {
                userIds += mList.get(i).getUserId() + "_";
                mHours += mData.get(i).intValue() + "_";
            }
        }
        InfoAPICountAllHour api = new InfoAPICountAllHour(String.valueOf(mProjectId), date, userIds, mHours);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Status 0 means success: the caller gets RESULT_OK and the screen closes.
                // Otherwise the server's message is shown and the screen stays open.
                if (response.status == 0) {
                    showToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * The date should be yyyyMMdd. isEditable decides whether the add, minus and "set all"
     * controls and the submit button appear.
     */
    public static Intent buildIntent(Context context, String date, int projectId, boolean isEditable) {
        Intent intent = new Intent(context, CountWorkHourActivity.class);
        intent.putExtra(KEY_DATE, date);
        intent.putExtra(KEY_PROJECT_ID, projectId);
        intent.putExtra(KEY_IS_EDITABLE, isEditable);
        return intent;
    }

    private void fetchData() {
        showProgressDialog();
        InfoAPIHourDaily api = new InfoAPIHourDaily(mProjectId, date, -1);
        new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The base callback runs first, then the progress dialog started in fetchData is
                // closed whatever the status.
                super.OnRemoteApiFinish(response);
                dismissProgressDialog();
                if (response.status == 0) {
                    ProjectDetailEntity mDetail = ((InfoAPIHourDaily.Response) response).mDetail;
                    // The cast assumes getMembers returns an ArrayList.
                    mList = (ArrayList<MembersEntity>) mDetail.getMembers();
                    if (mDetail.getProject() != null) {
                        mProjectId = mDetail.getProject().getId();
                    }
                    // The adapter is set before the emptiness check so an empty or null list
                    // yields zero rows, and the ListView then shows the empty view.
                    mAdapter = new CountWorkAdapter(CountWorkHourActivity.this);
                    mListView.setAdapter(mAdapter);
                    if (mList == null || mList.size() == 0) {
                        showEmptyView(EMPTY_DATA);
                    } else {
                        // Seeds mData by position from the server's manhour values, so it and
                        // mList start in agreement.
                        for (int i = 0; i < mList.size(); i++) {
                            mData.put(i, mList.get(i).getManhour());
                        }
                        // Submit and "set all" appear only on an editable screen that has members.
                        if (isEditable) {
                            mRightView.setVisibility(View.VISIBLE);
                            setAllLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        YouyRestClient.execute(api);
    }

    @Override
    public void showEmptyView(final int code) {
        super.showEmptyView(code);
        // Each call installs a new click listener on the shared empty view, replacing the one
        // before.
        mEmptyView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // EMPTY_DATA means the member list is empty, so there is nothing to retry
                if (code != EMPTY_DATA)
                    fetchData();
            }
        });
        // The ListView shows this view whenever the adapter's count is 0.
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    protected int getEmptyDataText() {
        return R.string.project_member_empty;
    }

    /**
     * Caches a row's child views on the row's tag. The row's current TextWatcher is kept so
     * getView can detach it before rebinding a recycled row.
     */
    static class ViewHolder {
        private CircleImageView iv_icon;
        private TextView tv_name;
        private TextView btn_add;
        private TextView btn_minus;
        private EditText et_input;
        private TextWatcher textWatcher;

        public static ViewHolder findViewAndCache(View view) {
            ViewHolder holder = new ViewHolder();
            holder.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.btn_minus = (TextView) view.findViewById(R.id.btn_minus);
            holder.et_input = (EditText) view.findViewById(R.id.et_input);
            holder.btn_add = (TextView) view.findViewById(R.id.btn_add);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Reads the activity's mList and mData directly. putItem writes both so they stay in
     * agreement.
     */
    class CountWorkAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Set by putAllItem. While isEditAll is true, getView shows the shared hour value in every
         * row.
         */
        private boolean isEditAll = false;
        private int hour;

        CountWorkAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // Before fetchData succeeds mList is null and the list has no rows.
            return mList == null ? 0 : mList.size();
        }

        public MembersEntity getItem(int arg0) {
            return mList.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        public void putItem(int index, int hour) {
            mData.put(index, hour);
            MembersEntity entity = mList.get(index);
            entity.setManhour(hour);
        }

        /**
         * Gives every member the same value in tenths and remembers it for getView.
         */
        public void putAllItem(int hours) {
            this.hour = hours;
            isEditAll = true;
            for (int i = 0; i < mList.size(); i++) {
                putItem(i, hours);
            }
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder viewHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_count_work_hours, parent, false);
                viewHolder = ViewHolder.findViewAndCache(view);
                // The input's tag always holds the row's current position. The buttons and the
                // watcher read it at run time, so a recycled view writes to the index it now
                // shows.
                viewHolder.et_input.setTag(position);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                viewHolder.et_input.setTag(position);
            }
            final ViewHolder mViewHolder = viewHolder;
            // Detaching the previous watcher before the setText calls below keeps rebinding from
            // storing the old row's text into mData.
            if (viewHolder.textWatcher != null) {
                viewHolder.et_input.removeTextChangedListener(viewHolder.textWatcher);
            }
            final MembersEntity entity = mList.get(position);
            LogUtil.e("Yangaa", entity.getManhour() + "");
            if (entity != null) {
                ImageLoader.getInstance().displayImage(entity.getAvatar(), viewHolder.iv_icon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                viewHolder.et_input.setText(entity.getManhour() / 10f + "");
                viewHolder.tv_name.setText(entity.getRealname());
            } else {
                ImageLoader.getInstance().displayImage("", viewHolder.iv_icon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                viewHolder.et_input.setText("0");
                viewHolder.tv_name.setText("");
            }
            // While isEditAll is true, the shared value replaces each member's own value in the
            // field.
            if (isEditAll) {
                if (hour == 0) {
                    viewHolder.et_input.setText(String.valueOf(0));
                }
                viewHolder.et_input.setText(String.valueOf(hour / 10f));
            }

            if (isEditable) {
                viewHolder.btn_add.setVisibility(View.VISIBLE);
                viewHolder.btn_minus.setVisibility(View.VISIBLE);
                viewHolder.btn_add.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Adds one tenth at the row's current position. putItem stores the new
                        // value whatever its size, but the field changes only below 1000: 998
                        // shows "99.9", while 999 stores 1000 and the field keeps "99.9".
                        int tag = (Integer) mViewHolder.et_input.getTag();
                        int hour = mData.get(tag) + 1;
                        putItem(tag, hour);
                        if (hour < 1000) {
                            mViewHolder.et_input.setText(String.valueOf(hour / 10f));
                            mViewHolder.et_input.setSelection(String.valueOf(hour / 10f).length());
                        }
                    }
                });

                viewHolder.btn_minus.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        int tag = (Integer) mViewHolder.et_input.getTag();
                        // Subtracts one tenth, floored at 0, and shows the stored value.
                        int hour = mData.get(tag) - 1;
                        if (hour <= 0) {
                            hour = 0;
                        }
                        putItem(tag, hour);
                        mViewHolder.et_input.setText(String.valueOf(hour / 10f));
                        mViewHolder.et_input.setSelection(String.valueOf(hour / 10f).length());
                    }
                });
                // On finger up, records this row in mindex so it gets focus back after the list is
                // rebuilt, and clears the "0.0" placeholder so typing replaces it.
                viewHolder.et_input.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mindex = position;
                            if ("0.0".equals(mViewHolder.et_input.getText().toString().trim())) {
                                mViewHolder.et_input.setText("");
                            }
                            LogUtil.e("Yang", mindex + "");
                        }
                        return false;
                    }
                });

            } else {
                viewHolder.btn_add.setVisibility(View.INVISIBLE);
                viewHolder.btn_minus.setVisibility(View.INVISIBLE);
                // Read-only rows disable the field and drop its background so it looks like plain
                // text.
                viewHolder.et_input.setEnabled(false);
                viewHolder.et_input.setBackgroundColor(Color.TRANSPARENT);
            }

            // An emptied field gets "0.0" back on losing focus; the attached watcher then stores 0
            // for the row.
            viewHolder.et_input.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if ("".equals(mViewHolder.et_input.getText().toString().trim())) {
                            mViewHolder.et_input.setText("0.0");
                        }
                    }
                }
            });

            viewHolder.textWatcher = new TextWatcher() {
                boolean deleteLastChar;
                Float f;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Same rule as the "set all" field: two or more characters after the last dot
                    // flag the text for trimming.
                    if (s.toString().contains(".")) {
                        if (s.length() - s.toString().lastIndexOf(".") >= 3) {
                            deleteLastChar = true;
                        } else {
                            deleteLastChar = false;
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int tag = (Integer) mViewHolder.et_input.getTag();
                    if (deleteLastChar) {
                        mViewHolder.et_input.setText(s.toString().substring(0, s.toString().length() - 1));
                        showToast("最多保留一位小数");
                        mViewHolder.et_input.setSelection(mViewHolder.et_input.getText().length());
                    }

                    // Empty text stores 0 in mData only; the entity keeps its previous manhour
                    // until a number is typed.
                    if (s.toString().equals("")) {
                        mData.put(tag, 0);
                        return;
                    }
                    // A lone "." becomes "0.0"; that setText runs this watcher again, which stores
                    // 0.
                    if (s.toString().equals(".")) {
                        mViewHolder.et_input.setText("0.0");
                        mViewHolder.et_input.setSelection(3);
                        f = Float.valueOf("0.0");
                    } else {
                        // "7.5" parses to 75, which is stored in mData and, through putItem, on
                        // the entity. The position used by putItem is the one this watcher was
                        // built for.
                        f = Float.valueOf(s.toString());
                        mData.put(tag, (int) (f * 10));
                        putItem(position, mData.get(position));
                    }
                    if (f instanceof Float) {
                        // Values of 100 or more show "99.9" and store 999. That setText runs the
                        // watcher again with "99.9", which writes 999 to the entity as well.
                        if (10 * f >= 1000f) {
                            mViewHolder.et_input.setText("99.9");
                            mData.put(tag, 999);
                        } else {
                            mData.put(tag, (int) (f * 10));
                            putItem(position, mData.get(position));
                        }

                    } else {
                        mData.put(tag, 0);
                    }

                }
            };
            viewHolder.et_input.addTextChangedListener(viewHolder.textWatcher);

            // The watcher is attached by now, so these setText calls pass through it and store the
            // displayed value back: a manhour of 75 shows "7.5" and stores 75 again.
            int hourIndex = mList.get(position).getManhour();
            LogUtil.e("Yang", "position" + position + "______" + mList.get(position).getManhour());

            if (hourIndex < 1000) {
                viewHolder.et_input.setText(hourIndex / 10f + "");
                viewHolder.et_input.setSelection(String.valueOf(hourIndex / 10f).length());
            }
            viewHolder.et_input.clearFocus();
            // Every row except the one last touched shows its stored value. The touched row loses
            // its "0.0" placeholder and takes focus with the cursor at the end, so typing
            // continues after a rebuild.
            if (mindex == -1 || mindex != position) {
                LogUtil.e("Yang1112", "交点" + mindex);
                viewHolder.et_input.setText(hourIndex / 10f + "");
                viewHolder.et_input.setSelection(String.valueOf(hourIndex / 10f).length());

            } else {
                LogUtil.e("Yang1111", "交点" + mindex);
                if ("0.0".equals(viewHolder.et_input.getText().toString().trim())) {
                    viewHolder.et_input.setText("");
                }
                viewHolder.et_input.requestFocus();
                viewHolder.et_input.setSelection(viewHolder.et_input.getText().length());
            }
            return view;
        }
    }

}
