/*
 * Shows a centred yes/no dialog whose message can be replaced by an optional name. Any button tap
 * dismisses the dialog first; then yes sends "1" and no sends "2" to the listener. The width is
 * the screen width minus 70 dp, applied when the view is built and again after show().
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.utils.DensityUtils;

public class DialogChat extends Dialog implements View.OnClickListener {

    private View mView;

    private int mWidth = 70;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 接口监听
     */
    private OnSelectListener mOnSelectListener;

    /**
     * Must be assigned before getView runs. The second constructor sets it before calling
     * setContentView(getView()) for that reason.
     */
    String name = null;

    public DialogChat(Context context, OnSelectListener onSelectListener) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        this.mOnSelectListener = onSelectListener;
        setContentView(getView());
    }

    public DialogChat(Context context, String name, OnSelectListener onSelectListener) {
        super(context, R.style.CustomProgressDialog);
        this.name = name;
        this.mContext = context;
        this.mOnSelectListener = onSelectListener;
        setContentView(getView());
    }

    View getView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chat, null);

        mView.findViewById(R.id.btn_yes).setOnClickListener(this);
        mView.findViewById(R.id.btn_no).setOnClickListener(this);

        // A null or empty name keeps the text defined in the layout for tv_content.
        if (!TextUtils.isEmpty(name)) {
            TextView tv = (TextView) mView.findViewById(R.id.tv_content);
            tv.setText(name);
        }

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // For example, on a 1080 px screen at density 3, 1080 − 210 gives an 870 px window.
        lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setAttributes(lp);
        return mView;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Any click dismisses the dialog, and only the two known ids then notify the listener.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_no: //取消
                mOnSelectListener.selectClick("2");
                break;
            case R.id.btn_yes: //确认
                mOnSelectListener.selectClick("1");
                break;
        }
    }
}
