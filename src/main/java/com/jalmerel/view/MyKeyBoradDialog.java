/*
 * Shows a bottom-anchored, full-width numeric keypad dialog for entering a quantity in the unit
 * passed as workType, with the system soft keyboard suppressed on its EditText. The constructor
 * inflates the layout and sizes the window. initView then labels the step buttons and fills five
 * shortcut buttons with the most-used values read from the DAO table that workType selects. Digit,
 * point, step and delete keys edit the text within per-unit upper limits. The confirm key adds to
 * the value's usage count in that same table, passes the text to the KeyBoradState callback and
 * clears the field.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmerel.R;
import com.jalmerel.entity.DBEntity.UnitCustomEntity;
import com.jalmerel.entity.DBEntity.UnitHourEntity;
import com.jalmerel.entity.DBEntity.UnitNumberEntity;
import com.jalmerel.entity.DBEntity.UnitTimesEntity;
import com.jalmerel.entity.DBEntity.UnitWorkhourEntity;
import com.jalmerel.gen.DaoSession;
import com.jalmerel.gen.UnitCustomEntityDao;
import com.jalmerel.gen.UnitHourEntityDao;
import com.jalmerel.gen.UnitNumberEntityDao;
import com.jalmerel.gen.UnitTimesEntityDao;
import com.jalmerel.gen.UnitWorkhourEntityDao;
import com.jalmerel.utils.Arith;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Delete, point, confirm and step buttons are handled by onClick below. Digit and shortcut buttons
 * each get their own anonymous listener from setOnClik and setOnClik1.
 */
public class MyKeyBoradDialog extends Dialog implements View.OnClickListener {
    private EditText edit;
    private TextView unitTv;
    private ImageView deleteImg;
    private Button sureBt,dollBt,addBt,minusBt;
    private Button mostBt1,mostBt2,mostBt3,mostBt4,mostBt5;
    private Button numBt0,numBt1,numBt2,numBt3,numBt4,numBt5,numBt6,numBt7,numBt8,numBt9;
    private String editStr = null;
    /**
     * Set through setOnKeyBoradState. The confirm branch of onClick calls it without a null check,
     * so it must be set before the dialog is used.
     */
    private KeyBoradState keyBoradState;
    private Context mContext;
    /**
     * Selects the step labels, the input limits and the table used. "工", "小时", "次" and "个" each
     * have a branch, and any other value uses the custom-unit table.
     */
    private String workType;
    /**
     * Holds up to five most-used values for the shortcut buttons. A slot stays null when its table
     * has fewer than five rows.
     */
    private String[] strs = new String[5];
    private DaoSession session;
    /**
     * setContentView must run before initView, because initView looks up every view by id in the
     * inflated layout.
     */
    public MyKeyBoradDialog(@NonNull Context context,String workType) {
        super(context, R.style.dialog_menu);
        this.mContext = context;
        this.workType = workType;
        setContentView(R.layout.my_keybord_layout);
        setProperty();
        initView();
    }

    /**
     * Binds the views, blocks the system keyboard, labels the step buttons, loads the shortcut
     * values and attaches every click listener.
     */
    private void initView(){
        edit = (EditText) findViewById(R.id.keybord_edit);
        unitTv = (TextView) findViewById(R.id.keybord_tv);

        deleteImg = (ImageView) findViewById(R.id.keybord_delete);

        mostBt1 = (Button) findViewById(R.id.keybord_most_bt1);
        mostBt2 = (Button) findViewById(R.id.keybord_most_bt2);
        mostBt3 = (Button) findViewById(R.id.keybord_most_bt3);
        mostBt4 = (Button) findViewById(R.id.keybord_most_bt4);
        mostBt5 = (Button) findViewById(R.id.keybord_most_bt5);

        numBt0 = (Button) findViewById(R.id.keybord_num_bt0);
        numBt1 = (Button) findViewById(R.id.keybord_num_bt1);
        numBt2 = (Button) findViewById(R.id.keybord_num_bt2);
        numBt3 = (Button) findViewById(R.id.keybord_num_bt3);
        numBt4 = (Button) findViewById(R.id.keybord_num_bt4);
        numBt5 = (Button) findViewById(R.id.keybord_num_bt5);
        numBt6 = (Button) findViewById(R.id.keybord_num_bt6);
        numBt7 = (Button) findViewById(R.id.keybord_num_bt7);
        numBt8 = (Button) findViewById(R.id.keybord_num_bt8);
        numBt9 = (Button) findViewById(R.id.keybord_num_bt9);

        dollBt = (Button) findViewById(R.id.keybord_other_bt_doll);
        sureBt = (Button) findViewById(R.id.keybord_other_bt_sure);
        addBt = (Button) findViewById(R.id.keybord_other_bt_add);
        minusBt = (Button) findViewById(R.id.keybord_other_bt_minus);

        // Keeps the system soft keyboard from opening when the EditText gets focus, so that input
        // comes only from this dialog's buttons.
        hideSystemSofeKeyboard(mContext, edit);

        deleteImg.setOnClickListener(this);
        dollBt.setOnClickListener(this);
        sureBt.setOnClickListener(this);
        addBt.setOnClickListener(this);
        minusBt.setOnClickListener(this);

        // The add and minus handlers read the step back out of addBt's label by dropping its first
        // character. The labels must therefore keep the form sign, space, number.
        unitTv.setText(workType);
        if ("工".equals(workType)){
            addBt.setText("+ 0.1");
            minusBt.setText("- 0.1");
        }else if ("小时".equals(workType)){
            addBt.setText("+ 0.5");
            minusBt.setText("- 0.5");
        }else if ("次".equals(workType)){
            addBt.setText("+ 1");
            minusBt.setText("- 1");
        }else if ("个".equals(workType)){
            addBt.setText("+ 10");
            minusBt.setText("- 10");
        }else {
            addBt.setText("+ 1");
            minusBt.setText("- 1");
        }

        // Each branch reads the five rows with the highest Times value from its unit's table and
        // copies their Value strings into strs in that order.
        session = GreenDaoManager.getInstance().getmDaoSession();
        if ("工".equals(workType)){
            List<UnitWorkhourEntity> unitWorkhourEntities = new ArrayList<>();
            unitWorkhourEntities = session.getUnitWorkhourEntityDao().queryBuilder().orderDesc(UnitWorkhourEntityDao.Properties.Times).limit(5).list();
            for (int i = 0;i < unitWorkhourEntities.size();i++){
                strs[i] = unitWorkhourEntities.get(i).getValue();
            }
        }else if ("小时".equals(workType)){
            List<UnitHourEntity> unitHourEntities = new ArrayList<>();
            unitHourEntities = session.getUnitHourEntityDao().queryBuilder().orderDesc(UnitHourEntityDao.Properties.Times).limit(5).list();
            for (int i = 0;i < unitHourEntities.size();i++){
                strs[i] = unitHourEntities.get(i).getValue();
            }
        }else if ("次".equals(workType)){
            List<UnitTimesEntity> unitTimesEntities = new ArrayList<>();
            unitTimesEntities = session.getUnitTimesEntityDao().queryBuilder().orderDesc(UnitTimesEntityDao.Properties.Times).limit(5).list();
            for (int i = 0;i < unitTimesEntities.size();i++){
                strs[i] = unitTimesEntities.get(i).getValue();
            }
        }else if ("个".equals(workType)){
            List<UnitNumberEntity> unitNumberEntities = new ArrayList<>();
            unitNumberEntities = session.getUnitNumberEntityDao().queryBuilder().orderDesc(UnitNumberEntityDao.Properties.Times).limit(5).list();
            for (int i = 0;i < unitNumberEntities.size();i++){
                strs[i] = unitNumberEntities.get(i).getValue();
            }
        }else {
            List<UnitCustomEntity> unitCustomEntities = new ArrayList<>();
            unitCustomEntities = session.getUnitCustomEntityDao().queryBuilder().orderDesc(UnitCustomEntityDao.Properties.Times).limit(5).list();
            for (int i = 0;i < unitCustomEntities.size();i++){
                strs[i] = unitCustomEntities.get(i).getValue();
            }
        }

        // A null slot, left when fewer than five rows exist, is passed to setText unchanged.
        if (strs.length == 5){
            mostBt1.setText(strs[0]);
            mostBt2.setText(strs[1]);
            mostBt3.setText(strs[2]);
            mostBt4.setText(strs[3]);
            mostBt5.setText(strs[4]);
        }

        // Digit buttons append through setOnClik with limit checks. Shortcut buttons replace the
        // whole text through setOnClik1.
        Button[] Btns = new Button[]{numBt0, numBt1, numBt2, numBt3, numBt4, numBt5, numBt6, numBt7, numBt8, numBt9};
        Button[] Btns1 = new Button[]{mostBt1, mostBt2, mostBt3, mostBt4, mostBt5};

        for (int i=0;i<Btns.length;i++){
            setOnClik(Btns[i]);
        }
        for (int i=0;i<Btns1.length;i++){
            setOnClik1(Btns1[i]);
        }
    }

    /**
     * Anchors the window to the bottom of the screen, sets it to the full display width and sets
     * dimAmount to 0 so the screen behind is not darkened.
     */
    private void setProperty(){
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 1; // 宽度设置为屏幕宽度
        p.dimAmount = 0.0f;
        dialogWindow.setAttributes(p);
    }

    /**
     * 数字点击事件监听
     * @param bt
     */
    public void setOnClik(final Button bt){
        // Appends the pressed digit only when the result stays within the unit's limit. Otherwise
        // it shows a toast and leaves the text as it is.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String compareStr = edit.getText().toString();
                // Pressing 0 when the text is exactly "0" does nothing, so "00" cannot form. Any
                // other digit is still appended after a lone "0", giving for example "05".
                if (bt == numBt0 && ("0".equals(compareStr))){

                }else {
                    // When the second-to-last character is the point, one decimal digit already
                    // follows it. For example, "3.5" refuses any further digit, while "3." accepts
                    // one and becomes "3.5".
                    if (compareStr.contains(".")){
                        // 小数点后只允许一位
                        if (".".equals(compareStr.substring(compareStr.length()-2, compareStr.length()-1))){

                        }else {
                            // The candidate text is parsed before it is accepted. For example, "9"
                            // followed by 5 under "工" gives 95, which is above 10, so the toast
                            // appears instead.
                            float tempfloat = Float.parseFloat(compareStr + bt.getText().toString());
                            LogUtil.i("Yang", "tempfloat为：" + tempfloat);
                            if ("小时".equals(workType)) {
                                if (tempfloat > 24f) {
                                    Toast.makeText(mContext, "最大输入24.0小时", Toast.LENGTH_SHORT).show();
                                } else {
                                    putInto(bt.getText().toString());
                                }
                            } else if ("工".equals(workType)) {
                                if (tempfloat > 10f) {
                                    Toast.makeText(mContext, "最大输入10.0工", Toast.LENGTH_SHORT).show();
                                } else {
                                    putInto(bt.getText().toString());
                                }
                            } else if ("个".equals(workType)) {
                                if (tempfloat > 10000f) {
                                    Toast.makeText(mContext, "最大输入10000个", Toast.LENGTH_SHORT).show();
                                } else {
                                    putInto(bt.getText().toString());
                                }
                            } else {
                                // This branch covers "次" and any custom unit, all capped at 10000.
                                if (tempfloat > 10000f) {
                                    Toast.makeText(mContext, "最大输入10000", Toast.LENGTH_SHORT).show();
                                } else {
                                    putInto(bt.getText().toString());
                                }
                            }
                        }
                    }else {
                        // The text has no point, so the limit check is the only gate. Under "小时",
                        // "2" followed by 5 gives 25, which is above 24 and is refused.
                        float tempfloat = Float.parseFloat(compareStr + bt.getText().toString());
                        LogUtil.i("Yang","tempfloat为："+tempfloat);
                        if ("小时".equals(workType)){
                            if (tempfloat > 24f){
                                Toast.makeText(mContext, "最大输入24.0小时", Toast.LENGTH_SHORT).show();
                            }else {
                                putInto(bt.getText().toString());
                            }
                        }else if ("工".equals(workType)){
                            if (tempfloat > 10f){
                                Toast.makeText(mContext, "最大输入10.0工", Toast.LENGTH_SHORT).show();
                            }else {
                                putInto(bt.getText().toString());
                            }
                        }else if ("个".equals(workType)){
                            if (tempfloat > 10000f){
                                Toast.makeText(mContext, "最大输入10000个", Toast.LENGTH_SHORT).show();
                            }else {
                                putInto(bt.getText().toString());
                            }
                        }else {
                            if (tempfloat > 10000f){
                                Toast.makeText(mContext, "最大输入10000", Toast.LENGTH_SHORT).show();
                            }else {
                                putInto(bt.getText().toString());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 常用数值点击事件监听
     * @param bt
     */
    public void setOnClik1(final Button bt){
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the current text with the shortcut's value and moves the cursor to the
                // end, so the next digit appends after it.
                edit.setText(bt.getText().toString());
                edit.setSelection(edit.getText().toString().length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch reads the text as it was before this press.
        String compareStr = edit.getText().toString();
        switch (v.getId()){
            case R.id.keybord_delete:
                del();
                break;
            case R.id.keybord_other_bt_doll:
                // A point is added only if none exists yet and the text is not empty, so the text
                // can never start with "." or hold two points.
                if (!compareStr.contains(".") && (compareStr.length() != 0)){
                    putInto(".");
                }
                break;
            case R.id.keybord_other_bt_sure:
                // An empty value is neither recorded nor passed to the callback.
                if (TextUtils.isEmpty(compareStr)){
                    Toast.makeText(mContext, "请输入", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Usage counting: a value seen for the first time gets a new row built from (null,
                // 1, value). A value already present has its times counter raised by one and is
                // written back. These counts decide the shortcut order the next time initView
                // runs.
                if ("工".equals(workType)){
                        List<UnitWorkhourEntity> workhourEntities = session.getUnitWorkhourEntityDao().queryBuilder().where(UnitWorkhourEntityDao.Properties.Value.eq(compareStr)).list();
                        if (workhourEntities == null || workhourEntities.size() == 0){
                            session.getUnitWorkhourEntityDao().insert(new UnitWorkhourEntity(null,1,compareStr));
                        }else {
                            // Only the first matching row is incremented. The whole list is then
                            // written back with insertOrReplaceInTx in one transaction.
                            workhourEntities.get(0).setTimes(workhourEntities.get(0).getTimes()+1);
                            session.getUnitWorkhourEntityDao().insertOrReplaceInTx(workhourEntities);
                        }
                }else if ("小时".equals(workType)){
                    List<UnitHourEntity> hourEntities = session.getUnitHourEntityDao().queryBuilder().where(UnitHourEntityDao.Properties.Value.eq(compareStr)).list();
                    if (hourEntities == null || hourEntities.size() == 0){
                        session.getUnitHourEntityDao().insert(new UnitHourEntity(null,1,compareStr));
                    }else {
                        hourEntities.get(0).setTimes(hourEntities.get(0).getTimes()+1);
                        session.getUnitHourEntityDao().insertOrReplaceInTx(hourEntities);
                    }
                }else if ("次".equals(workType)){
                    List<UnitTimesEntity> timesEntities = session.getUnitTimesEntityDao().queryBuilder().where(UnitTimesEntityDao.Properties.Value.eq(compareStr)).list();
                    if (timesEntities == null || timesEntities.size() == 0){
                        session.getUnitTimesEntityDao().insert(new UnitTimesEntity(null,1,compareStr));
                    }else {
                        timesEntities.get(0).setTimes(timesEntities.get(0).getTimes()+1);
                        session.getUnitTimesEntityDao().insertOrReplaceInTx(timesEntities);
                    }
                }else if ("个".equals(workType)){
                    List<UnitNumberEntity> numberEntities = session.getUnitNumberEntityDao().queryBuilder().where(UnitNumberEntityDao.Properties.Value.eq(compareStr)).list();
                    if (numberEntities == null || numberEntities.size() == 0){
                        session.getUnitNumberEntityDao().insert(new UnitNumberEntity(null,1,compareStr));
                    }else {
                        numberEntities.get(0).setTimes(numberEntities.get(0).getTimes()+1);
                        session.getUnitNumberEntityDao().insertOrReplaceInTx(numberEntities);
                    }
                }else {
                    List<UnitCustomEntity> customEntities = session.getUnitCustomEntityDao().queryBuilder().where(UnitCustomEntityDao.Properties.Value.eq(compareStr)).list();
                    if (customEntities == null || customEntities.size() == 0){
                        session.getUnitCustomEntityDao().insert(new UnitCustomEntity(null,1,compareStr));
                    }else {
                        customEntities.get(0).setTimes(customEntities.get(0).getTimes()+1);
                        session.getUnitCustomEntityDao().insertOrReplaceInTx(customEntities);
                    }
                }
                // The callback receives the raw text, such as "2.5", after the usage count has
                // been stored. The field is then cleared for the next entry.
                keyBoradState.sure(compareStr);
                edit.setText("");
                break;
            case R.id.keybord_other_bt_add:
                // An empty field counts as 0, so the first press of add gives the step itself, for
                // example "0.5" under "小时".
                String addstr = "0";
                if (TextUtils.isEmpty(compareStr)){

                }else {
                    addstr = compareStr;
                }
                double d11 = Double.parseDouble(addstr);
                // The label "+ 0.5" becomes " 0.5" after substring(1), and Double.parseDouble
                // ignores the leading space, so the step is 0.5.
                double d21 = Double.parseDouble(addBt.getText().toString().substring(1,addBt.getText().toString().length()));
                double d1 = Arith.add(d11,d21);
                String nub1 = ""+Arith.add(d11,d21);
                // Clamps the sum to the unit's limit. Under "小时", "23.8" plus 0.5 gives 24.3, so
                // the field shows "24.0". Any result is written from a double, such as "2.0", so
                // it always contains a point and the digit keys then allow at most one more digit.
                if ("小时".equals(workType)){
                    if (d1 > 24.0){
                        edit.setText("24.0");
                    }else {
                        edit.setText(d1+"");
                    }
                }else if ("工".equals(workType)){
                    if (d1 > 10.0){
                        edit.setText("10.0");
                    }else {
                        edit.setText(d1+"");
                    }
                }else {
                    if (d1 > 10000.0){
                        edit.setText("10000.0");
                    }else {
                        edit.setText(d1+"");
                    }
                }
                // Puts the cursor at the end so that delete and append act on the last character.
                edit.setSelection(edit.getText().toString().length());
                break;
            case R.id.keybord_other_bt_minus:
                String minusstr = "0";
                if (TextUtils.isEmpty(compareStr)){

                }else {
                    minusstr = compareStr;
                }
                double d12 = Double.parseDouble(minusstr);
                // The step is read from addBt's label. initView gives both step buttons the same
                // magnitude, so the result equals the amount shown on minusBt.
                double d22 = Double.parseDouble(addBt.getText().toString().substring(1,addBt.getText().toString().length()));
                double d3 = Arith.sub(d12,d22);
                // The result is floored at 0. Under "个", "5" minus 10 gives -5, so the field shows
                // "0".
                if (d3 <= 0){
                    edit.setText("0");
                }else {
                    edit.setText(""+Arith.sub(d12,d22));
                }
                edit.setSelection(edit.getText().toString().length());
                break;
        }
    }

    /**
     * 添加字符串到文本框
     * @param str
     */
    public void putInto(String str){
        // Appends str to the current text and puts the cursor after it. editStr keeps the new full
        // text.
        editStr = edit.getText().toString()+str;
        edit.setText(editStr);
        edit.setSelection(editStr.length());
    }

    /**
     * 删除文本框的最后一个字符串
     */
    public void del(){
        // Removes the last character and puts the cursor at the new end. An empty field is left
        // unchanged.
        editStr = edit.getText().toString();
        if (!TextUtils.isEmpty(editStr)){
            edit.setText(editStr.substring(0,editStr.length()-1));
            edit.setSelection(editStr.length()-1);
        }
    }

    /**
     * Receives the confirmed text from the confirm key.
     */
    public interface KeyBoradState{
        void sure(String note);
    }

    public void setOnKeyBoradState(KeyBoradState keyBoradState){
        this.keyBoradState = keyBoradState;
    }

    /**
     * 隐藏系统键盘
     * @param ctx
     * @param editText
     */
    public static void hideSystemSofeKeyboard(Context ctx,EditText editText) {
        //Android版本的API>=21受支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns off the soft keyboard on focus by calling
            // EditText.setShowSoftInputOnFocus(false) through reflection. Any failure is printed
            // and ignored, and in that case the keyboard may still appear.
            try {
                Class<EditText> cls = EditText.class;
                java.lang.reflect.Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus",boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 21, TYPE_NULL is set as the input type so the field takes no text from an
            // input method.
            editText.setInputType(InputType.TYPE_NULL);
        }
        // 如果软键盘已经显示，则隐藏
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides a keyboard that is already open for this field's window, as well as stopping later
        // ones.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
