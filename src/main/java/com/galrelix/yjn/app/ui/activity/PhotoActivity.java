/*
 * Shows a set of photo names as swipeable full-screen pages with a position label kept in step.
 * The pager adapter builds a new ImageView for each page it asks for, loads it through HttpUrl's
 * image URL for that name, and removes it again when the pager drops the page. The label is set
 * once for the start page and then on each page change. mPhotos must be read from the intent
 * before initView, because getCount and showIndex both use its length.
 */
package com.galrelix.yjn.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.http.HttpUrl;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-screen photos: the extra "data" holds the photo names, "item" the one to start at. The
 * index shows "n/total"; a tap on a photo closes the screen.
 */
public class PhotoActivity extends BaseActivity {
	private String[] mPhotos;
	private TextView mTvIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		// The launcher must supply "data"; the page count and the label both come from this
		// array's length.
		mPhotos = getIntent().getStringArrayExtra("data");
		initView(getIntent().getIntExtra("item", 0));
	}

	private void initView(int item) {
		mTvIndex = (TextView) findViewById(R.id.tv_index);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_photo);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPhotos.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are not recycled: each call makes a fresh view, which destroyItem takes
				// out of the container again.
				ImageView imageView = new ImageView(PhotoActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(HttpUrl.getZhiLiaoImageURL(mPhotos[position]), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// If the start item is 0, the pager is already on that page and sends no onPageSelected,
		// so the next line sets the first label.
		mViewPager.setCurrentItem(item);
		showIndex(item);
	}

	private void showIndex(int position) {
		// For example, position 2 of 5 photos shows "3/5".
		mTvIndex.setText((position + 1) + "/" + mPhotos.length);
	}
}
