/*
 * Shows a bottom-anchored sheet offering two deduction options and a cancel entry. show(int, int)
 * writes the two counts into the option labels and then shows the sheet; plain show() leaves the
 * labels as they were last set, or as defined in the layout. Any tap dismisses the sheet, and then
 * option one sends 1 and option two sends 2 to the listener; cancel sends nothing.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.utils.DensityUtils;

public class DialogDeduction extends Dialog implements View.OnClickListener {

    private View mView;

    /**
     * 上下文
     */
    private Context mContext;


    /**
     * Stored by show(int, int); within this class, they are used only to build the label text.
     */
    private int mOne = 0;
    private int mTwo = 0;

    /**
     * A zero margin makes the sheet as wide as the screen.
     */
    private int mWidth = 0;

    private OnSelectListener mOnSelectListener;

    public DialogDeduction(Context context, OnSelectListener onSelectListener) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        this.mOnSelectListener = onSelectListener;
        setContentView(getView());
    }

    View getView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_deduction, null);

        TextView mTvType1 = (TextView) mView.findViewById(R.id.tv_type1);
        mTvType1.setOnClickListener(this);
        TextView mTvType2 = (TextView) mView.findViewById(R.id.tv_type2);
        mTvType2.setOnClickListener(this);

        mView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogAnim);
        mWindow.setAttributes(lp);
        return mView;
    }

    public void show(int one, int two) {
        mOne = one;
        mTwo = two;

        TextView mTvType1 = (TextView) mView.findViewById(R.id.tv_type1);
        // For example, show(5, 3) produces the labels "1元/5张" and "2元/3张".
        mTvType1.setText("1元/" + mOne + "张");
        TextView mTvType2 = (TextView) mView.findViewById(R.id.tv_type2);
        mTvType2.setText("2元/" + mTwo + "张");

        // Calls the overridden show(), which applies the window width after super.show().
        this.show();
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
        // Dismissal happens first for every click, including tv_cancel, which has no case below.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_type1: //1元
                mOnSelectListener.selectClick(1);
                break;
            case R.id.tv_type2: //2元
                mOnSelectListener.selectClick(2);
                break;
        }
    }

}
