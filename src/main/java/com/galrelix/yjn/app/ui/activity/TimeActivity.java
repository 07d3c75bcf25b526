/*
 * Shows a month calendar for the id passed in the intent, fills each day with the state the server
 * reports for it and, in selectable mode, returns one day the user picks. onCreate reads the
 * extras and the stored user, initView wires the grid and the paging controls, and getInfo posts
 * the request. A successful reply stores the server days in mList and builds the grid. mCalendar
 * holds the displayed month; each paging click moves it and calls setGvAdapter again, which
 * rebuilds the cells from mList without another request. A grid tap records the chosen day in
 * mTime, and the save control hands it back to the caller.
 */
package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.StatusType;
import com.galrelix.yjn.app.http.HttpHandler;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.model.Result;
import com.galrelix.yjn.app.model.Time;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.ui.adapter.GvWeekAdapter;
import com.galrelix.yjn.app.ui.adapter.TimeAdapter;
import com.galrelix.yjn.app.utils.CommonUtils;
import com.galrelix.yjn.app.utils.SPUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeActivity extends BaseActivity implements View.OnClickListener {

    private String mZhiLiaoId;
    private GridView mGridView, mGvWeek;
    private TimeAdapter mTimeAdapter;
    private List<Time> mList;
    private List<Time> arrayList;
    private Time mTime;
    private int type;
    private TextView mTvSave, mTvYear;
    private Calendar mCalendar;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        mZhiLiaoId = getIntent().getStringExtra("id");
        // A missing "type" extra reads as 0, the selectable mode; with 1 the save control is
        // hidden and the grid listener ignores taps, so the calendar is view-only.
        type = getIntent().getIntExtra("type", 0);
        mUserInfo = SPUtils.getUserInfoBean(this);
        mCalendar = Calendar.getInstance();
        // initView must run first: the request's success callback calls setGvAdapter, which sets
        // the adapter on mGridView.
        initView();
        getInfo();
    }

    private void initView() {
        findViewById(R.id.tv_signature1).setOnClickListener(this);
        ((TextView) findViewById(R.id.imagePerson)).setText(getResources().getString(R.string.search_city));
        mTvSave = (TextView) findViewById(R.id.tv_booking_time);
        if (type == 1) {
            mTvSave.setVisibility(View.GONE);
        } else {
            mTvSave.setVisibility(View.VISIBLE);
            mTvSave.setText(getResources().getString(R.string.save));
        }
        mTvSave.setOnClickListener(this);
        mGvWeek = (GridView) findViewById(R.id.tv_jieshao);
        List<String> mListWeek = Arrays.asList(getResources().getStringArray(R.array.week));
        mGvWeek.setAdapter(new GvWeekAdapter(this, mListWeek));
        mGridView = (GridView) findViewById(R.id.layhouse);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 0) {
                    // Position indexes straight into arrayList, so the leading padding cells come
                    // back as null and are skipped here; the time check needs a time value, which
                    // setGvAdapter copies in from a matching server entry.
                    Time day = arrayList.get(position);
                    if (day != null && day.getTime() != null) {
                        // 只有可接单的日期才能被选中
                        if ("可接单日".equals(day.getState())) {
                            mTimeAdapter.update(position);
                            // The choice survives month paging because setGvAdapter never
                            // clears it.
                            mTime = day;
                        }
                    }
                }
            }
        });
        findViewById(R.id.tv_sname).setOnClickListener(this);
        findViewById(R.id.tv_coop).setOnClickListener(this);
        mTvYear = (TextView) findViewById(R.id.iv_sex);
        // Calendar.MONTH is zero-based, hence the + 1: January (0) is shown as 1月.
        mTvYear.setText(mCalendar.get(Calendar.YEAR) + "年" + (mCalendar.get(Calendar.MONTH) + 1) + "月");
    }

    /**
     * 获取日期设置
     */
    private void getInfo() {
        RequestParams params = new RequestParams();
        params.put("visitorId", mUserInfo.getId());
        params.put("token", mUserInfo.getToken());
        params.put("zhiliaoId", mZhiLiaoId);
        // Only SUCCESS builds the grid; on any other status mList stays null and the grid stays
        // empty until the user pages a month, which then shows plain days with no server states.
        mClient.post(HttpUrl.GET_ZHILIAO_CALENDAR_BY_VISITOR, params, new HttpHandler<List<Time>>(this, true) {
            @Override
            public void onFinish(StatusType type, Result<List<Time>> content) {
                if (type == StatusType.SUCCESS) {
                    mList = content.getData();
                    setGvAdapter();
                }
            }
        });
    }

    /**
     * Rebuilds the cells for the month in mCalendar: blank cells for the weekday offset, one Time
     * per day, then server states merged in by matching year, month and day, and finally a new
     * adapter.
     */
    private void setGvAdapter() {
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        arrayList = new ArrayList<Time>();
        // The value is used directly as the count of blank leading cells; e.g. 3 puts nulls at
        // indexes 0 to 2 and day 1 at index 3.
        int week = CommonUtils.getWeek(year, month, 1);
        // 月初之前的空白格
        for (int i = 0; i < week; i++) {
            arrayList.add(null);
        }
        int maxDate = CommonUtils.getDaysByYearMonth(year, month);
        for (int i = 1; i <= maxDate; i++) {
            arrayList.add(new Time(year, month, i));
        }
        // 把服务器返回的日期状态合并到当月日期中
        for (int i = 0; i < arrayList.size(); i++) {
            // While mList is still null (no server reply yet), days keep only their constructor
            // values. Each server time must split on "-" into at least three integers in year,
            // month, day order, or parsing throws and the rebuild stops.
            if (arrayList.get(i) != null && mList != null) {
                Time day = arrayList.get(i);
                for (int j = 0; j < mList.size(); j++) {
                    String[] dates = mList.get(j).getTime().split("-");
                    int mYear = Integer.parseInt(dates[0]);
                    int mMonth = Integer.parseInt(dates[1]);
                    int mDate = Integer.parseInt(dates[2]);
                    // The scan costs cells × server entries; break keeps the first matching entry,
                    // so later duplicates for the same date are ignored.
                    if (year == mYear && month == mMonth && day.getDate() == mDate) {
                        Time serverDay = mList.get(j);
                        day.setId(serverDay.getId());
                        day.setZhiliaoId(serverDay.getZhiliaoId());
                        day.setState(serverDay.getState());
                        // Copying the server time here is what lets the grid listener accept a tap
                        // on this day.
                        day.setTime(serverDay.getTime());
                        day.setWeek(serverDay.getWeek());
                        break;
                    }
                }
            }
        }
        // Replacing the adapter, rather than updating the old one, rebinds every cell to the new
        // month's list.
        mTimeAdapter = new TimeAdapter(this, arrayList);
        mGridView.setAdapter(mTimeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signature1:
                this.finish();
                break;
            case R.id.tv_sname:
                // Calendar.add rolls the year, so one month back from January shows December of
                // the previous year; the label and the grid are rebuilt from the mList already
                // held.
                mCalendar.add(Calendar.MONTH, -1);
                mTvYear.setText(mCalendar.get(Calendar.YEAR) + "年" + (mCalendar.get(Calendar.MONTH) + 1) + "月");
                setGvAdapter();
                break;
            case R.id.tv_coop:
                // Going forward from December gives January of the next year in the same way.
                mCalendar.add(Calendar.MONTH, 1);
                mTvYear.setText(mCalendar.get(Calendar.YEAR) + "年" + (mCalendar.get(Calendar.MONTH) + 1) + "月");
                setGvAdapter();
                break;
            case R.id.tv_booking_time:
                // Tapping save before a day is chosen does nothing.
                if (mTime != null) {
                    mIntent = new Intent();
                    mIntent.putExtra("data", mTime);
                    // The caller receives result code 12 with the chosen Time under "data";
                    // leaving through the back control returns no day.
                    setResult(12, mIntent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
