package com.galrelix.yjn.app.ui.xview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * SwipeRefreshLayout that also loads more: pulling up at the end of its list calls onLoad() once,
 * until setLoading(false). The list may sit anywhere below this layout and be added later, so it
 * is looked up among the descendants when needed.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	private AbsListView mListView;
	private OnLoadListener mOnLoadListener;
	private boolean mLoading;
	private int mTouchSlop;
	private float mYDown;
	private float mLastY;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	public void setLoading(boolean loading) {
		mLoading = loading;
		if (!loading) {
			mYDown = 0;
			mLastY = 0;
		}
	}

	/**
	 * The list inside this layout, found again when the one known before has left it.
	 */
	private AbsListView getListView() {
		if (mListView == null || !isInside(mListView)) {
			mListView = findListView(this);
			if (mListView != null) {
				mListView.setOnScrollListener(this);
			}
		}
		return mListView;
	}

	private boolean isInside(View view) {
		for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
			if (parent == this) {
				return true;
			}
		}
		return false;
	}

	private static AbsListView findListView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
			// Hidden parts (such as closed drop-down menus) are skipped.
			if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE) {
				AbsListView found = findListView((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		getListView();
	}

	@Override
	public boolean canChildScrollUp() {
		AbsListView list = getListView();
		return list != null ? list.canScrollVertically(-1) : super.canChildScrollUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mYDown = event.getRawY();
				mLastY = mYDown;
				break;
			case MotionEvent.ACTION_MOVE:
				mLastY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				mLastY = event.getRawY();
				loadIfAtEnd();
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Calls onLoad() when the last pull was upwards, the list shows its last item and neither a
	 * load nor a refresh is going on.
	 */
	private void loadIfAtEnd() {
		AbsListView list = getListView();
		if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0
				|| list.getLastVisiblePosition() != list.getAdapter().getCount() - 1) {
			return;
		}
		if (mLoading || isRefreshing() || mYDown - mLastY < mTouchSlop || mOnLoadListener == null) {
			return;
		}
		setLoading(true);
		mOnLoadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the position matters; onScroll checks it.
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		loadIfAtEnd();
	}

	public interface OnLoadListener {

		void onLoad();
	}

}
