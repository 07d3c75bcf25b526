package com.galrelix.yjn.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * An input field with a list of suggestions that drops down under it. Picking a suggestion puts
 * its text in the field and closes the list.
 */
public class DropEditText extends EditText implements AdapterView.OnItemClickListener {

	private ListAdapter mAdapter;
	private PopupWindow mPopupWindow;
	private ListView mListView;
	private List<TextWatcher> mWatchers = new ArrayList<TextWatcher>();

	public DropEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
		// mWatchers is null while the super constructor runs.
		if (mWatchers != null) {
			mWatchers.add(watcher);
		}
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		super.removeTextChangedListener(watcher);
		if (mWatchers != null) {
			mWatchers.remove(watcher);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		if (mListView != null) {
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * Shows the suggestions under the field; nothing happens without any.
	 */
	public void showPopWindow() {
		if (mAdapter == null || mAdapter.getCount() == 0 || getWindowToken() == null) {
			return;
		}
		if (mPopupWindow == null) {
			mListView = new ListView(getContext());
			mListView.setBackgroundColor(0xffffffff);
			mListView.setOnItemClickListener(this);
			mPopupWindow = new PopupWindow(mListView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			// Not focusable, so typing goes on in the field; a tap outside closes the list.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mPopupWindow.setOutsideTouchable(true);
		}
		mListView.setAdapter(mAdapter);
		mPopupWindow.setWidth(getWidth());
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text = String.valueOf(mAdapter.getItem(position));
		// The picked text is not an edit: the watchers are left out so it asks for no new
		// suggestions.
		List<TextWatcher> watchers = new ArrayList<TextWatcher>(mWatchers);
		for (TextWatcher watcher : watchers) {
			super.removeTextChangedListener(watcher);
		}
		setText(text);
		setSelection(text.length());
		for (TextWatcher watcher : watchers) {
			super.addTextChangedListener(watcher);
		}
		mPopupWindow.dismiss();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		super.onDetachedFromWindow();
	}

}
