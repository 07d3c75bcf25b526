package com.galrelix.yjn.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrelix.yjn.app.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner showing images one at a time, with a dot per image. The listener loads each image and
 * hears about taps; between startImageCycle and pushImageCycle the banner moves on by itself.
 */
public class ImageCycleView extends FrameLayout {

	private static final long CYCLE_DELAY = 3000;

	private ViewPager mViewPager;
	private LinearLayout mDotGroup;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private List<View> mDots = new ArrayList<View>();
	private Handler mHandler = new Handler();
	private boolean mCycling;

	private Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			// With fewer than two images there is nothing to move to, but the task keeps waiting
			// for images that come later.
			if (mImageViews.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
			}
			schedule();
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDotGroup = new LinearLayout(context);
		mDotGroup.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = DensityUtils.dip2px(context, 8);
		addView(mDotGroup, lp);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
				// Each page, swiped to or not, stays a full interval.
				schedule();
			}
		});
	}

	/**
	 * Shows the given images in this order; position in onImageClick is the index in imageUrls.
	 */
	public void setImageResources(List<String> imageUrls, final ImageCycleViewListener listener) {
		mImageViews.clear();
		mDots.clear();
		mDotGroup.removeAllViews();
		int dotSize = DensityUtils.dip2px(getContext(), 6);
		for (int i = 0; i < imageUrls.size(); i++) {
			final String url = imageUrls.get(i);
			final int index = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(url, index, v);
				}
			});
			listener.displayImage(url, imageView);
			mImageViews.add(imageView);

			View dot = new View(getContext());
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(0xffffffff);
			dot.setBackgroundDrawable(circle);
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dotSize, dotSize);
			dlp.leftMargin = dlp.rightMargin = dotSize / 2;
			mDotGroup.addView(dot, dlp);
			mDots.add(dot);
		}
		// A single image needs no dots.
		mDotGroup.setVisibility(mDots.size() > 1 ? View.VISIBLE : View.GONE);
		mViewPager.setAdapter(new CyclePagerAdapter());
		selectDot(0);
		startImageCycle();
	}

	/**
	 * Starts moving on to the next image every few seconds. Safe before any images are set.
	 */
	public void startImageCycle() {
		mCycling = true;
		schedule();
	}

	/**
	 * Stops the automatic moving on.
	 */
	public void pushImageCycle() {
		mCycling = false;
		mHandler.removeCallbacks(mCycleTask);
	}

	private void schedule() {
		mHandler.removeCallbacks(mCycleTask);
		if (mCycling) {
			mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
		}
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			mDots.get(i).setAlpha(i == position ? 1f : 0.4f);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mCycleTask);
		super.onDetachedFromWindow();
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mImageViews.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {

		/**
		 * Loads imageURL into imageView.
		 */
		void displayImage(String imageURL, ImageView imageView);

		/**
		 * A tap on the image at position (its index in the list given to setImageResources).
		 */
		void onImageClick(String info, int position, View imageView);
	}

}
