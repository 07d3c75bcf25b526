/*
 * Shows a bottom-anchored date picker with year, month and day wheels, and reports an age to the
 * listener. mYears holds the 50 years ending at the current year, in ascending order. Changing the
 * month or the day rebuilds the day wheel for that month's length and clamps the day index.
 * Confirming sends the current year minus the selected year, so the chosen month and day do not
 * change the result.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.ui.adapter.WheelDateAdapter;
import com.galrelix.yjn.app.utils.DensityUtils;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DialogDate extends Dialog implements View.OnClickListener {
    /**
     * view
     */
    private View mView;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 接口监听
     */
    private OnSelectListener mOnSelectListener;

    private WheelView mYearWheel, mMonthWheel, mDayWheel;

    /**
     * Filled in getView so that index 49 holds the current year Y and index 0 holds Y−49.
     */
    private int[] mYears = new int[50];
    private int[] mMonths = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    /**
     * Default selections: index 14 is day 15, index 24 is year Y−25 (an age of 25), and index 5 is
     * month 6.
     */
    private int mDayIndex = 14;
    private int mYearIndex = 24;
    private int mMonthIndex = 5;

    /**
     * A zero margin makes the window as wide as the screen.
     */
    private int mWidth = 0;

    private Calendar mCalendar;

    public DialogDate(Context context, OnSelectListener onSelectListener) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        this.mOnSelectListener = onSelectListener;
        mCalendar = Calendar.getInstance();
        setContentView(getView());
    }

    View getView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_date, null);

        mYearWheel = (WheelView) mView.findViewById(R.id.wheel_year);
        mMonthWheel = (WheelView) mView.findViewById(R.id.wheel_month);
        mDayWheel = (WheelView) mView.findViewById(R.id.wheel_day);

        mYearWheel.setWheelBackground(mContext.getResources().getColor(R.color.transparent));
        mYearWheel.setWheelForeground(R.drawable.wheel_val_holo);
        mMonthWheel.setWheelBackground(mContext.getResources().getColor(R.color.transparent));
        mMonthWheel.setWheelForeground(R.drawable.wheel_val_holo);

        mDayWheel.setWheelBackground(mContext.getResources().getColor(R.color.transparent));
        mDayWheel.setWheelForeground(R.drawable.wheel_val_holo);
        mYearWheel.setVisibleItems(3);
        mMonthWheel.setVisibleItems(3);
        mDayWheel.setVisibleItems(3);

        int mYear = mCalendar.get(Calendar.YEAR);
        for (int i = 0; i < 50; i++) {
            // For i = 0, the year Y is written to slot 49; for i = 49, Y−49 is written to slot 0.
            mYears[mYears.length - (i + 1)] = mYear - i;
        }

        mYearWheel.setViewAdapter(new WheelDateAdapter(mContext, mYears, mYearIndex));
        mYearWheel.setCurrentItem(mYearIndex);
        mYearWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mYearIndex = newValue;
                // Changing the year rebuilds only the year adapter, with the new index; the day
                // wheel keeps its current length until the month or the day changes.
                mYearWheel.setViewAdapter(new WheelDateAdapter(mContext, mYears, newValue));
            }
        });

        mMonthWheel.setViewAdapter(new WheelDateAdapter(mContext, mMonths, mMonthIndex));
        mMonthWheel.setCurrentItem(mMonthIndex);
        mMonthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mMonthIndex = newValue;
                mMonthWheel.setViewAdapter(new WheelDateAdapter(mContext, mMonths, newValue));
                // setDay clamps mDayIndex before it is applied. For example, with index 30 (day
                // 31) selected, switching to month 4 gives a 30-day month, so the index becomes
                // 29.
                int mDays[] = setDay(mYears[mYearIndex], mMonths[mMonthIndex]);
                mDayWheel.setCurrentItem(mDayIndex);
                mDayWheel.setViewAdapter(new WheelDateAdapter(mContext, mDays, mDayIndex));
            }
        });
        int mDays[] = setDay(mYears[mYearIndex], mMonths[mMonthIndex]);
        mDayWheel.setViewAdapter(new WheelDateAdapter(mContext, mDays, mDayIndex));
        mDayWheel.setCurrentItem(mDayIndex);
        mDayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mDayIndex = newValue;
                int[] mDays = setDay(mYears[mYearIndex], mMonths[mMonthIndex]);
                mDayWheel.setViewAdapter(new WheelDateAdapter(mContext, mDays, mDayIndex));
            }
        });

        mView.findViewById(R.id.btn_ok).setOnClickListener(this);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogAnim);
        mWindow.setAttributes(lp);
        return mView;
    }

    /**
     * Has the side effect of clamping mDayIndex to the last valid index; it returns the values
     * 1..n, where n is the length of the month.
     */
    private int[] setDay(int _year, int _month) {
        int mCountDay = getDaysByYearMonth(_year, _month);
        mDayIndex = mDayIndex > mCountDay - 1 ? mCountDay - 1 : mDayIndex;
        int mDays[] = new int[mCountDay];
        for (int i = 1; i <= mCountDay; i++) {
            mDays[i - 1] = i;
        }
        return mDays;
    }

    /**
     * The date is set to the 1st of the month, and rolling DATE by −1 wraps it to the last day
     * without changing the month. For February (MONTH = 1), this gives 28 or 29 depending on the
     * year.
     */
    private int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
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
        // The dialog is dismissed for either button; cancel does nothing more.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_ok: //确认
                // Only the year is used. For example, with the default index 24 the selected year
                // is Y−25, so the listener receives "25".
                int age = mCalendar.get(Calendar.YEAR) - mYears[mYearIndex];
                mOnSelectListener.selectClick("" + age);
                break;
        }
    }

}
