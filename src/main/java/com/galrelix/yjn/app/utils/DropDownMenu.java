package com.galrelix.yjn.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter menu: a row of tabs above the content. Tapping a tab opens its popup view over the
 * content behind a dimming mask; tapping the tab again or the mask closes it.
 */
public class DropDownMenu extends LinearLayout {

	private List<TextView> mTabs = new ArrayList<TextView>();
	private List<View> mPopupViews = new ArrayList<View>();
	private FrameLayout mPopupContainer;
	private View mMask;
	/** Index of the open tab, -1 when the menu is closed. */
	private int mCurrentTab = -1;

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Builds the menu: one tab per text, popupViews.get(i) belonging to tab i, and contentView
	 * filling the space below the tabs.
	 */
	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
		removeAllViews();
		mTabs.clear();
		mPopupViews.clear();
		mCurrentTab = -1;
		Context context = getContext();

		LinearLayout tabRow = new LinearLayout(context);
		tabRow.setOrientation(HORIZONTAL);
		tabRow.setBackgroundColor(0xffffffff);
		int padding = DensityUtils.dip2px(context, 12);
		for (int i = 0; i < tabTexts.size(); i++) {
			final int index = i;
			TextView tab = new TextView(context);
			tab.setText(tabTexts.get(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setTextColor(getResources().getColor(R.color.a4a4a4a));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCurrentTab == index) {
						closeMenu();
					} else {
						openMenu(index);
					}
				}
			});
			tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);
		}
		addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View line = new View(context);
		line.setBackgroundColor(getResources().getColor(R.color.d4d4d4));
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

		FrameLayout container = new FrameLayout(context);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		container.addView(detach(contentView), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mMask = new View(context);
		mMask.setBackgroundColor(0x88000000);
		mMask.setVisibility(GONE);
		mMask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		container.addView(mMask, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mPopupContainer = new FrameLayout(context);
		mPopupContainer.setBackgroundColor(0xffffffff);
		mPopupContainer.setVisibility(GONE);
		container.addView(mPopupContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only as many popups as tabs are used.
		for (int i = 0; i < popupViews.size() && i < tabTexts.size(); i++) {
			View popup = detach(popupViews.get(i));
			popup.setVisibility(GONE);
			mPopupContainer.addView(popup, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mPopupViews.add(popup);
		}
	}

	/** A view taken from an earlier menu is removed from it first. */
	private static View detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	private void openMenu(int index) {
		if (mCurrentTab != -1) {
			mTabs.get(mCurrentTab).setTextColor(getResources().getColor(R.color.a4a4a4a));
		}
		mCurrentTab = index;
		mTabs.get(index).setTextColor(getResources().getColor(R.color.check_bg));
		for (int i = 0; i < mPopupViews.size(); i++) {
			mPopupViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
		}
		mMask.setVisibility(VISIBLE);
		mPopupContainer.setVisibility(VISIBLE);
	}

	/**
	 * Sets the text of the open tab.
	 */
	public void setTabText(String text) {
		if (mCurrentTab != -1) {
			mTabs.get(mCurrentTab).setText(text);
		}
	}

	public void closeMenu() {
		if (mCurrentTab == -1) {
			return;
		}
		mTabs.get(mCurrentTab).setTextColor(getResources().getColor(R.color.a4a4a4a));
		mCurrentTab = -1;
		mPopupContainer.setVisibility(GONE);
		mMask.setVisibility(GONE);
	}

	public boolean isShowing() {
		return mCurrentTab != -1;
	}

}
