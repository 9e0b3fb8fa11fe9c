/*
 * Builds a status dialog, 75% of the screen wide, whose content depends on a type string: "1"
 * shows a certification prompt, "2" shows a join-success message, and "3" and "4" show
 * face-certification failure or incompleteness. Each constructor builds the views at once through
 * init, so the type and optional project must be given then. Every action button reports doJump,
 * and the close icon reports doClose, to one listener interface. The listener is read only at
 * click time, so setClicklistener may be called after construction but must come before any tap.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.entity.ProjectDep;

public class ProjectAddDialog extends Dialog {

    private static String TYPE_STATUS1 = "1";//认证
    private static String TYPE_STATUS2 = "2";//加入
    private static String TYPE_STATUS3 = "3";//认证未通过
    private static String TYPE_STATUS4 = "4";//未完成认证
    private Context context;
    private RelativeLayout view;
    private String type;
    private Button addRzBtn1;
    private Button addRzBtn2;
    private ClickListenerInterface clickListenerInterface;
    private TextView dialogTitle;
    private TextView addContent;
    private TextView bzContent;
    private ImageView addImg1;
    private ImageView closeImg;
    private ProjectDep projectDep;

    /**
     * type may be null or a value other than "1" to "4"; then no branch in init matches, and only
     * the close icon is wired.
     */
    public ProjectAddDialog(@NonNull Context context, int themeResId, String type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        init();
    }

    public ProjectAddDialog(@NonNull Context context, int themeResId, String type, ProjectDep projectDep) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        this.projectDep = projectDep;
        init();
    }

    public void init() {
        // 获取Dialog布局
        view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_project_add, null);
        setContentView(view);

        closeImg = (ImageView) view.findViewById(R.id.add_project_close);
        dialogTitle = (TextView) view.findViewById(R.id.add_project_dialog);
        addImg1 = (ImageView) view.findViewById(R.id.add_img1);
        addContent = (TextView) view.findViewById(R.id.add_content);
        addRzBtn1 = (Button) view.findViewById(R.id.add_rz_btn1);
        addRzBtn2 = (Button) view.findViewById(R.id.add_rz_btn2);
        bzContent = (TextView) view.findViewById(R.id.bz_content);
        // Branch 1 is the only one that uses the first button and shows the title; the others use
        // the second button.
        if (type != null && type.equals(TYPE_STATUS1)) {//认证背景
            dialogTitle.setVisibility(View.VISIBLE);
            addImg1.setImageResource(R.drawable.bg_rz);
            addContent.setVisibility(View.GONE);
            addRzBtn2.setVisibility(View.GONE);
            addRzBtn1.setVisibility(View.VISIBLE);
            addRzBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListenerInterface.doJump();
                }
            });
        }
        // Join success: the button reads "got it" unless the optional team message below replaces
        // it.
        if (type != null && type.equals(TYPE_STATUS2)) {//加入
            dialogTitle.setVisibility(View.GONE);
            addContent.setVisibility(View.VISIBLE);
            addContent.setText("加入成功！");
            addImg1.setImageResource(R.drawable.jrcg);
            addRzBtn2.setVisibility(View.VISIBLE);
            addRzBtn1.setVisibility(View.GONE);
            addRzBtn2.setText("我知道了");
            addRzBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListenerInterface.doJump();
                }
            });
            // The team message needs a project whose foreman value is non-null and equal to 1. The
            // null check comes first because the comparison unboxes it.
            if(projectDep != null&&projectDep.getForeMan() != null && projectDep.getForeMan() == 1){
                bzContent.setVisibility(View.VISIBLE);
                // Html.fromHtml bolds the bracketed part. For a work type "A" and project "B", the
                // bold text is 【A-B】, followed by the hint to add members.
                String s="已在首页新建班组<b>【"+projectDep.getWorkType()+"-"+projectDep.getProjectName()+"】</b>，点击“班组管理”添加成员";
                bzContent.setText(Html.fromHtml(s));
                addRzBtn2.setText("返回首页");
            }
        }
        // Branches 3 and 4 differ only in their message text; both show the failure image and a
        // "go certify" button.
        if (type != null && type.equals(TYPE_STATUS3)) {//认证未通过
            dialogTitle.setVisibility(View.GONE);
            addContent.setVisibility(View.VISIBLE);
            addContent.setText("脸部认证未通过\n     请重新认证");
            addImg1.setImageResource(R.drawable.rzsb);
            addRzBtn2.setVisibility(View.VISIBLE);
            addRzBtn1.setVisibility(View.GONE);
            addRzBtn2.setText("去认证");
            addRzBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListenerInterface.doJump();
                }
            });
        }
        if (type != null && type.equals(TYPE_STATUS4)) {//未完成认证
            dialogTitle.setVisibility(View.GONE);
            addContent.setVisibility(View.VISIBLE);
            addContent.setText("未完成脸部认证");
            addImg1.setImageResource(R.drawable.rzsb);
            addRzBtn2.setVisibility(View.VISIBLE);
            addRzBtn1.setVisibility(View.GONE);
            addRzBtn2.setText("去认证");
            addRzBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListenerInterface.doJump();
                }
            });
        }

        // The close icon is wired for every type, including unmatched ones.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doClose();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Only the width is set, which keeps the dialog at 75% of the screen width whatever the
        // layout asks for.
        lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕宽度的0.75倍
        dialogWindow.setAttributes(lp);
    }

    public interface ClickListenerInterface {

        void doClose();

        void doJump();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
