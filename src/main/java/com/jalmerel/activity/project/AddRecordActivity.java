/*
 * Collects one bill entry for a project and sends it to the server, either as a new entry or as an
 * edit of the record passed under EDIT_RECORD. The amount field, income/pay radio group, optional
 * member picker (AddWorkFriendActivity, answered in onActivityResult), date dialog and note all
 * feed shared StringBuffers. On submit the click handler fills bufferBill and CommitData fills
 * bufferNote and bufferId, so with members selected each holds one '_'-separated entry per member.
 * A new entry goes to InPutAllBillApi and an edit to InfoAPIUpdateBill; on success an
 * ADD_RECORD_SUCCESS event is posted and the screen closes.
 */
package com.jalmerel.activity.project;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.BillRecordEntity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.InPutAllBillApi;
import com.jalmerel.net.project.InfoAPIUpdateBill;
import com.jalmerel.utils.BothDecimalTextWatcher;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.view.YearMonthDatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddRecordActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvAdd;
    private EditText edtMoney;
    private RadioButton cbIncome,cbPay;
    private TextView tvMembers;
    private ImageView ivRight;
    private LinearLayout dateLayout, memberLayout;
    private TextView tvDate,tvLeft;
    private EditText edtNote;
    private RadioGroup radioGroup;
    private RelativeLayout layoutIncome;
    private YearMonthDatePickerDialog dialog;

     public final static String RECORD_MEMBERS="record_members";

    /**
     * onActivityResult takes the member list only for this request code paired with result code
     * 200, not RESULT_OK.
     */
    public final static int REQUEST_CODE = 100, RESULT_CODE = 200;
    /**
     * Selected members; it becomes null if the picker returns no "selecteList" extra, and each use
     * in this class checks for null.
     */
    private List<MembersEntity> memberList;
    /**
     * Reusable builders for the request fields; each is cleared with setLength(0) before it is
     * refilled, so a retry after a failed submit does not double the text.
     */
    private StringBuffer bufferName;
    private StringBuffer bufferId;
    private StringBuffer bufferBill;
    private StringBuffer bufferNote;
    public static final String EDIT_RECORD ="edit_record";
    /**
     * Starts false, so amounts are sent negative until income is chosen or an edited bill is
     * non-negative.
     */
    private boolean isIncome = false;
    private int projectId;
    /**
     * Date as yyyy-MM-dd; the dashes are removed before sending, giving yyyyMMdd.
     */
    private String currentDate;
    private int  billUesrId;
    private BillRecordEntity billEntity;
    private MembersEntity membersEntity;
    private  String mRemark;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        // Created before initViews, so the handlers it installs never see null buffers.
        memberList = new ArrayList<>();
        bufferName = new StringBuffer();
        bufferId = new StringBuffer();
        bufferBill = new StringBuffer();
        bufferNote = new StringBuffer();
        initViews();
    }
    private void initViews () {
        ivBack = (ImageView) findViewById(R.id.iv_record_back);
        tvAdd = (TextView) findViewById(R.id.iv_add_record);
        edtMoney = (EditText) findViewById(R.id.edt_record_money);
        cbIncome = (RadioButton) findViewById(R.id.cb_record_income);
        tvMembers = (TextView) findViewById(R.id.tv_members);
        tvLeft  = (TextView) findViewById(R.id.tv_left);
        ivRight= (ImageView) findViewById(R.id.iv_right);
        cbPay = (RadioButton) findViewById(R.id.cb_record_pay);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        layoutIncome = (RelativeLayout) findViewById(R.id.layout_income);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        memberLayout= (LinearLayout) findViewById(R.id.layout_select_member);
        tvDate = (TextView) findViewById(R.id.tv_record_date);
        edtNote = (EditText) findViewById(R.id.edt_note);
        // Read as an int; buildIntent writes it as an int under the same key.
        projectId = getIntent().getIntExtra("projectId",0);
        billEntity = (BillRecordEntity) getIntent().getSerializableExtra(EDIT_RECORD);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned later in initViews; this click can only arrive after
                // initViews returns, by which time it is set.
                dialog.show();
            }
        });

        edtMoney.addTextChangedListener(new BothDecimalTextWatcher(edtMoney));

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edtMoney.getText().toString())) {
                    showToast("请输入金额");
                    return ;
                }
                // Converts the typed amount to cents: "12.5" becomes 1250. The product is rounded
                // to the nearest cent.
                int bill = (int) Math.round(Double.valueOf(edtMoney.getText().toString())*100);
                // Cleared here because the amount string is rebuilt on every tap.
                bufferBill.setLength(0);

                // The same amount is written once per selected member, joined with '_', and
                // negated for pay. Example: 12.5 as pay with three members gives
                // "-1250_-1250_-1250"; with no members, income gives just "1250".
                if (memberList != null && memberList.size() != 0) {
                    for (int i = 0; i < memberList.size(); i++) {
                        if (i == memberList.size() -1) {
                            if (isIncome) {
                                bufferBill.append(String.valueOf(bill));
                            } else {
                                bufferBill.append("-"+bill);
                            }
                        } else {
                            if (isIncome) {
                                bufferBill.append(bill+"_");
                            } else {
                                bufferBill.append("-"+bill+"_");
                            }
                        }
                    }
                } else {
                    if (isIncome) {
                        bufferBill.append(String.valueOf(bill));
                    } else {
                        bufferBill.append("-"+bill);
                    }
                }
                // CommitData fills the note and id buffers itself, so only the amount string is
                // built here.
                CommitData();
            }
        });

        layoutIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection and the project id go to the picker, with type_from
                // marking bill entry as the source; the answer comes back in onActivityResult.
                Intent intent = new Intent(AddRecordActivity.this, AddWorkFriendActivity.class);
                intent.putExtra(AddNoteActivity.PROJECT_ID, projectId+"");
                intent.putExtra(RECORD_MEMBERS, (Serializable)memberList);
                intent.putExtra("type_from",AddWorkFriendActivity.TYPE_ADDBILLRECORD);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        /* 切换收入与支出*/
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()  {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Besides setting isIncome, each choice swaps the highlighted label and relabels
                // the member row between payer and payee.
                switch(checkedId) {
                    case R.id.cb_record_income:
                        isIncome = true;
                        cbPay.setTextColor(Color.parseColor("#888888"));
                        cbIncome.setTextColor(Color.parseColor("#000000"));
                        tvLeft.setText("付款方");
                        tvMembers.setHint("添加付款人(选填)");
                        break;
                    case R.id.cb_record_pay:
                        isIncome = false;
                        cbIncome.setTextColor(Color.parseColor("#888888"));
                        cbPay.setTextColor(Color.parseColor("#000000"));
                        tvLeft.setText("收款方");
                        tvMembers.setHint("添加收款人(选填)");
                        break;
                }
            }
        });
        Calendar calendar = Calendar.getInstance();
        dialog = new YearMonthDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Pads month and day to two digits; the picker's month is zero-based, so index 2
                // with day 7 gives "03" and "07".
                String date1 = String.valueOf(monthOfYear + 1);
                if (monthOfYear + 1 < 10) {
                    date1 = "0" + (monthOfYear + 1);
                }
                String dd = "";
                if (dayOfMonth < 10) {
                    dd = "0" + dayOfMonth;
                } else {
                    dd = String.valueOf(dayOfMonth);
                }
                 currentDate = year+"-"+date1+"-"+dd;
                tvDate.setText(currentDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 1);

        // Defaults to today unless an edited record carries its own date.
        currentDate = DateUtils.getCurrenTime("yyyy-MM-dd");
         if (billEntity != null ) {
             // Editing keeps the original member: the picker row is disabled and its arrow hidden,
             // so memberList stays empty and the update goes out with one amount and an empty id
             // string.
             layoutIncome.setEnabled(false);
             ivRight.setVisibility(View.GONE);
             if (!TextUtils.isEmpty(billEntity.getDate())) {
                 currentDate = billEntity.getDate();
             }
             // The stored bill is in signed cents: a negative value means pay and is shown without
             // its sign, and zero counts as income. Example: -1250 gives -12.5f, shown as "12.5".
             if (billEntity.getBill() < 0) {
                 isIncome = false;
                 cbIncome.setChecked(false);
                 cbPay.setChecked(true);
                 String result = String.valueOf(billEntity.getBill()/100f).replace("-","");
                 edtMoney.setText(result);
                 // The cursor moves to the end only when the text is at most 8 characters long.
                 if (result.length() <= 8) {
                     edtMoney.setSelection(result.length());
                 }
             } else {
                 isIncome = true;
                 cbIncome.setChecked(true);
                 cbPay.setChecked(false);
                 String result = String.valueOf(billEntity.getBill()/100f);
                 edtMoney.setText(result);
                 if (result.length() <= 8) {
                     edtMoney.setSelection(result.length());
                 }
             }
             membersEntity = new MembersEntity();
           // A user id of 0 hides the member row; any other id keeps it visible with the record's
           // name.
           if (billEntity.getUserId() == 0 ) {
               membersEntity.setUserId(0);
               memberLayout.setVisibility(View.GONE);
           } else {
               membersEntity.setUserId((int) billEntity.getUserId());
               memberLayout.setVisibility(View.VISIBLE);
           }
             membersEntity.setRemarkname(billEntity.getRealname());
             tvMembers.setText(membersEntity.getRemarkname());

             if (!TextUtils.isEmpty(billEntity.getRemark())) {
                 edtNote.setText(billEntity.getRemark());
             }
         }
        tvDate.setText(currentDate);
    }

    private void CommitData() {
        // Both callbacks close the progress dialog, whatever the status.
        showProgressDialog();
        // Both buffers are rebuilt from the current list right before sending, so with members
        // selected the note, id and amount strings each have one entry per member.
        setMemberNote(memberList);
        setMemberData(memberList);
        if (billEntity == null) {
            // The project id and the dashless date go as strings, followed by the member ids,
            // amounts and notes.
            InPutAllBillApi billApi = new InPutAllBillApi(projectId+"",currentDate.replaceAll("-",""),
                    bufferId.toString(), bufferBill.toString(), bufferNote.toString());
            new YouyHttpResponseHandler(billApi, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse baseResponse) {
                    AddRecordActivity.this.dismissProgressDialog();
                    // Success posts an ADD_RECORD_SUCCESS RemoteEvent and closes the screen. Failure shows
                    // the server message and keeps the form.
                    if (baseResponse.status == 0) {
                        AddRecordActivity.this.showToast("记账成功");
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_RECORD_SUCCESS));
                        finish();
                    } else {
                        showToast(baseResponse.msg);
                    }
                }
            });
            YouyRestClient.execute(billApi);
        } else {
            // The update also carries the record id and puts the date after the amounts, unlike
            // the create call.
            InfoAPIUpdateBill updateBill = new InfoAPIUpdateBill(projectId+"", billEntity.getId()+"", bufferId.toString(),
                    bufferBill.toString(), currentDate.replaceAll("-", ""), bufferNote.toString());
            new YouyHttpResponseHandler(updateBill, new BasicResponse.APIFinishCallback() {
                @Override
                public void OnRemoteApiFinish(BasicResponse baseResponse) {
                    AddRecordActivity.this.dismissProgressDialog();
                    if (baseResponse.status == 0) {
                       showToast("修改成功");
                        EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_RECORD_SUCCESS));
                        finish();
                    } else {
                        showToast(baseResponse.msg);
                    }
                }
            });
            YouyRestClient.execute(updateBill);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On a match the old list is emptied and replaced by the returned "selecteList" extra,
        // then names and ids are rebuilt and the member text is updated.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
                if (intent == null) {
                    return;
                }
                if (memberList != null) {
                    memberList.clear();
                }
                memberList = (List<MembersEntity>) intent.getSerializableExtra("selecteList");
                setMemberData(memberList);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void setMemberNote(List<MembersEntity> selecteList) {
        // Cleared first; an empty note field leaves the note empty even when members are selected.
        bufferNote.setLength(0);
        mRemark = edtNote.getText().toString();
        if (TextUtils.isEmpty(mRemark)) {
            return;
        }
        // The remark is repeated once per member, joined with '_', matching the shape of the
        // amount string. Example: "ok" with three members gives "ok_ok_ok".
        if (selecteList == null || selecteList.size() == 0) {
            bufferNote.append(mRemark);
        } else {
            for (int i = 0; i < selecteList.size(); i++) {
                if (i == selecteList.size() -1) {
                    bufferNote.append(mRemark);
                } else {
                    bufferNote.append(mRemark+"_");
                }
            }
        }

    }

    private void setMemberData(List<MembersEntity> selecteList) {
        bufferName.setLength(0);
        bufferId.setLength(0);
        // With no members both buffers stay empty and the member text keeps its previous value.
        if (selecteList == null || selecteList.size() == 0) {
            return ;
        }
        // Names are joined with "、" for display and ids with '_' for the request; a member's
        // remark name is used over the real name when set. Example: ids 7 and 9 named "A" and "B"
        // give "A、B" and "7_9".
        for (int i = 0; i < selecteList.size(); i++) {
            if (i == selecteList.size() -1 ) {
                if (TextUtils.isEmpty(selecteList.get(i).getRemarkname())) {
                    bufferName.append(selecteList.get(i).getRealname());
                } else {
                    bufferName.append(selecteList.get(i).getRemarkname());
                }
                bufferId.append(selecteList.get(i).getUserId()+"");
            } else {
                if (TextUtils.isEmpty(selecteList.get(i).getRemarkname())) {
                    bufferName.append(selecteList.get(i).getRealname() + "、");
                } else {
                    bufferName.append(selecteList.get(i).getRemarkname() + "、");
                }
                bufferId.append(selecteList.get(i).getUserId()+"_");
            }

        }
        tvMembers.setText(bufferName.toString());
    }

    public static Intent buildIntent(Context context, int projectId,BillRecordEntity entity) {
        // A null entity opens an empty form for a new record; a non-null one opens the form in
        // edit mode.
        Intent intent = new Intent(context, AddRecordActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra(EDIT_RECORD,entity);
        return intent;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 窗口透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The changed attributes take effect only once they are set back on the window.
        getWindow().setAttributes(lp);
    }

}
