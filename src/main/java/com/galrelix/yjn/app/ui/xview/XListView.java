/*
 * Turns a ListView into a pull-to-refresh, load-more list by adding one header text row and one
 * footer text row. onTouchEvent measures how far a drag has gone since the header came into view,
 * switches the header text between pull and release, and on a release past the threshold calls
 * onRefresh. The footer calls onLoadMore when tapped or when a user scroll reaches the end. The
 * mRefreshing and mLoading flags hold back repeat callbacks until the caller calls stopRefresh or
 * stopLoadMore.
 */
package com.galrelix.yjn.app.ui.xview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a load-more footer. The header row is always
 * there (data rows start at position 1); when pull refresh is off it is empty.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private LinearLayout mHeader;
	private TextView mHeaderText;
	private TextView mFooter;
	private IXListViewListener mListener;
	private boolean mPullRefresh = true;
	private boolean mPullLoad = false;
	private boolean mRefreshing;
	private boolean mLoading;
	private String mRefreshTime;
	/** Where a pull started, or -1 when the touch did not start at the top of the list. */
	private float mDownY = -1;
	private int mPullThreshold;
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = dp(12);
		// A pull must pass 60dp; at density 2 that is 120px of finger travel.
		mPullThreshold = dp(60);
		mHeader = new LinearLayout(context);
		mHeaderText = makeText(padding);
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Neither extra row is selectable, so taps on them never reach the item click listener.
		addHeaderView(mHeader, null, false);
		mFooter = makeText(padding);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);
		// The list listens to its own scroll events, so a later setOnScrollListener call from
		// outside would replace this and stop scroll-triggered loading.
		setOnScrollListener(this);
		// Runs both setters once so the header text and the footer visibility match the default
		// flags.
		setPullRefreshEnable(true);
		setPullLoadEnable(false);
	}

	private TextView makeText(int padding) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xff999999);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	private int dp(int value) {
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 12dp at density 1.5 gives
		// 18.5, which truncates to 18.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Shows or hides the header's content; the header row itself stays.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		mHeaderText.setVisibility(enable ? View.VISIBLE : View.GONE);
		updateHeader(false);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			// Turning loading off also drops a pending load, so the footer goes back to its idle
			// label.
			mLoading = false;
		}
		mFooter.setText(mLoading ? "正在加载..." : "加载更多");
	}

	public void stopRefresh() {
		mRefreshing = false;
		updateHeader(false);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeader(false);
	}

	private void updateHeader(boolean release) {
		// A running refresh wins over the pull state; the refresh time, when set, goes on a second
		// line.
		String text = mRefreshing ? "正在刷新..." : (release ? "松开刷新" : "下拉刷新");
		if (mRefreshTime != null) {
			text += "\n最后更新: " + mRefreshTime;
		}
		mHeaderText.setText(text);
	}

	private void startLoadMore() {
		// Calls while disabled or already loading do nothing, so the listener gets at most one
		// onLoadMore per stopLoadMore.
		if (!mPullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooter.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Position 0 is the header row, so a pull is only tracked when the header is on
				// screen at touch down.
				mDownY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the list starts counting once the header scrolls into
				// view, so the distance is measured from there.
				if (mDownY < 0 && getFirstVisiblePosition() == 0) {
					mDownY = ev.getRawY();
				}
				if (mPullRefresh && !mRefreshing && mDownY >= 0) {
					// At density 2 a finger 150px below mDownY passes the 120px threshold and
					// shows the release text.
					updateHeader(ev.getRawY() - mDownY > mPullThreshold);
				}
				break;
			case MotionEvent.ACTION_UP:
				// The header must still be in view on release; otherwise the pull only resets the
				// text.
				if (mPullRefresh && !mRefreshing && mDownY >= 0 && getFirstVisiblePosition() == 0
						&& ev.getRawY() - mDownY > mPullThreshold) {
					mRefreshing = true;
					updateHeader(false);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else if (!mRefreshing) {
					updateHeader(false);
				}
				mDownY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				mDownY = -1;
				updateHeader(false);
				break;
		}
		// The event always goes on to ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Kept so onScroll can tell a scroll by the user from a layout pass.
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll by the user reaching the last row asks for more, not the layout of a
		// short list.
		if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			// The header and footer are counted in totalItemCount, so a list with no data rows
			// never gets here; repeated scroll frames at the end are held back by the mLoading
			// check in startLoadMore.
			startLoadMore();
		}
	}

	public interface IXListViewListener {

		void onRefresh();

		void onLoadMore();
	}

}
