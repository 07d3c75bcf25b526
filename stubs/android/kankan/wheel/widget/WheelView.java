// Stand-in for android-wheel's WheelView: a small wheel showing the visible items around the current one.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	private static final int DEFAULT_ROW_DP = 40;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = 5;
	private Drawable mForeground;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	// touch state
	private float mDownY;
	private float mLastY;
	private float mDragOffset;
	private boolean mDragging;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return mAdapter;
	}

	/** Sets the current item, clamped to the adapter's items; the changing listeners hear of a change. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0)
			return;
		if (index < 0)
			index = 0;
		if (index > count - 1)
			index = count - 1;
		if (index == mCurrentItem)
			return;
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners))
			listener.onChanged(this, old, index);
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count < 1 ? 1 : count;
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return mVisibleItems;
	}

	/** Takes the value as a colour (the caller passes one). */
	public void setWheelBackground(int color) {
		setBackgroundColor(color);
	}

	/** A drawable drawn over the middle (current) row. */
	public void setWheelForeground(int resource) {
		mForeground = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.remove(listener);
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private View itemView(int index) {
		if (index < 0 || index >= itemsCount())
			return null;
		return mAdapter.getItem(index, null, null);
	}

	/** Height of one row: the measured height of the current item, or a default. */
	private int rowHeight() {
		View view = itemView(Math.min(mCurrentItem, itemsCount() - 1));
		int height = 0;
		if (view != null) {
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		if (height <= 0)
			height = (int) (DEFAULT_ROW_DP * getResources().getDisplayMetrics().density);
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int half = mVisibleItems / 2;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			View view = itemView(i);
			if (view == null)
				continue;
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = Math.max(width, view.getMeasuredWidth());
		}
		width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		int height = Math.max(rowHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/** Top of the middle row. */
	private int centerTop(int rowHeight) {
		return (getHeight() - rowHeight) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = rowHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int top = centerTop(rowHeight);
		int half = mVisibleItems / 2 + 1;
		for (int offset = -half; offset <= half; offset++) {
			View view = itemView(mCurrentItem + offset);
			if (view == null)
				continue;
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, rowHeight);
			canvas.save();
			canvas.clipRect(getPaddingLeft(), 0, getPaddingLeft() + width, getHeight());
			canvas.translate(getPaddingLeft(), top + offset * rowHeight + mDragOffset);
			view.draw(canvas);
			canvas.restore();
		}
		if (mForeground != null) {
			mForeground.setBounds(0, top, getWidth(), top + rowHeight);
			mForeground.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0)
			return false;
		int rowHeight = rowHeight();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mDragOffset = 0;
			mDragging = false;
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
				mDragging = true;
			if (mDragging) {
				// a finger moving down brings the earlier items to the middle
				int steps = (int) ((y - mLastY) / rowHeight);
				if (steps != 0) {
					setCurrentItem(mCurrentItem - steps);
					mLastY += steps * rowHeight;
				}
				mDragOffset = y - mLastY;
				if ((mCurrentItem == 0 && mDragOffset > 0) || (mCurrentItem == itemsCount() - 1 && mDragOffset < 0))
					mDragOffset = 0;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// a drag ending past half a row moves one row more
				int steps = Math.round((y - mLastY) / rowHeight);
				setCurrentItem(mCurrentItem - steps);
			} else {
				// a tap moves the tapped row to the middle
				float fromCenter = y - centerTop(rowHeight);
				int rows = (int) Math.floor(fromCenter / rowHeight);
				setCurrentItem(mCurrentItem + rows);
				performClick();
			}
			mDragOffset = 0;
			mDragging = false;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragOffset = 0;
			mDragging = false;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
