/*
 * Shows a custom two-button dialog built from the mydialog layout on a transparent window. Views
 * are looked up in onCreate, so showDeleteConfirm, setSubtitle and showExitPrompt work only after
 * the dialog has been created, for example after show(). Button taps go to the OnClickListener
 * given to setClickListener, and nothing happens when none is set. The taps do not dismiss the
 * dialog themselves.
 */
package com.example.stocksimulation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MyDialog extends Dialog{
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView title;
    private TextView subtitle;
    public TextView policyLink;

    private Context context;//上下文
    public OnClickListener clickListener;//点击事件

    public MyDialog(Context context) {//构造函数
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);
        // The transparent window background hides the default dialog frame, so only the layout's
        // own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        title=(TextView) findViewById(R.id.textViewDialogtext) ;
        subtitle=(TextView) findViewById(R.id.textViewDialogtext2) ;
        positiveButton=(TextView) findViewById(R.id.textViewDialogpositive) ;
        negativeButton=(TextView) findViewById(R.id.textViewDialognegtive) ;
        policyLink=(TextView) findViewById(R.id.textView_privacypolicy) ;
        //默认情况下这个链接是不可见的
        policyLink.setVisibility(View.GONE);
        bindListeners();
    }

    // 设置点击监听接口
    public interface OnClickListener {
        void onPositiveClick();
        void onNegativeClick();
    }
    /**
     * The listener field is read at click time, so setClickListener can be called before or after
     * this runs.
     */
    private void bindListeners(){
        positiveButton.setOnClickListener(new View.OnClickListener() {//"确定"按钮被点击
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {// "取消"按钮被点击
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNegativeClick();
                }
            }
        });
    }
    /**
     * Returns this so calls can be chained. Passing null turns both buttons into no-ops.
     */
    public MyDialog setClickListener(OnClickListener onClickListener) {//设置被点击动作
        this.clickListener = onClickListener;
        return this;
    }
    public MyDialog showDeleteConfirm(String name) {//设置删除确认文字
        title.setText("确定删除 " + name + " 吗？");
        return this;
    }
    public void setSubtitle(String s){
        subtitle.setText(s);
    }
    /**
     * Turns the dialog into a consent prompt: the positive button reads 同意 and the negative 退出,
     * and the policy link becomes visible. setCancelable(false) blocks back and outside taps, so
     * the user must pick a button.
     */
    public MyDialog showExitPrompt(String desc) {
        title.setText(desc);
        positiveButton.setTextColor(context.getResources().getColor(R.color.black));
        positiveButton.setText("同意");
        negativeButton.setTextColor(context.getResources().getColor(R.color.grey_2));
        negativeButton.setText("退出");
        policyLink.setVisibility(View.VISIBLE);
        //设定为不可取消
        setCancelable(false);
        return this;
    }
}
