/*
 * Builds the sheet in code: a vertical list of three full-width 48dp rows, with the last one set
 * off by an 8dp gap. Any row tap dismisses the sheet. The camera and gallery rows then launch an
 * intent through the context cast to Activity, so the dialog needs an Activity context. The host
 * passes its results to onActivityResult, which hands the listener either the file the camera
 * wrote or a cache copy of the picked gallery item. mCameraFile carries the target file from the
 * camera tap to its result.
 */
package com.galrelix.yjn.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.R;
import com.galrelix.yjn.app.utils.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bottom sheet for getting a photo: 拍照 (camera) or 从相册选择 (gallery). The host forwards its
 * onActivityResult here, and the listener receives the picture as a readable File.
 */
public class DialogAction extends Dialog implements android.view.View.OnClickListener {

	/**
	 * The host's results are matched against these codes, so its own request codes must differ
	 * from both.
	 */
	private static final int REQUEST_CAMERA = 0x71;
	private static final int REQUEST_GALLERY = 0x72;

	private Context mContext;
	/**
	 * Dp taken off the screen width for the sheet; nothing here changes it from 0.
	 */
	private int mWidth = 0;
	private OnSelectListener mOnSelectListener;
	private TextView mTvCamera;
	private TextView mTvGallery;
	/** The file the camera was asked to write into. */
	private File mCameraFile;

	/**
	 * @param cancelable whether a tap outside the sheet closes it
	 */
	public DialogAction(Context context, boolean cancelable, OnSelectListener onSelectListener) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		mOnSelectListener = onSelectListener;
		setCanceledOnTouchOutside(cancelable);
		// getView also sets the window's gravity, animation and width, so it runs once the Dialog
		// constructor has a window.
		setContentView(getView());
	}

	View getView() {
		LinearLayout mView = new LinearLayout(mContext);
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setBackgroundColor(0xfff0f0f0);
		// These two rows are kept so onClick can tell them apart by identity; the cancel row is
		// not kept, so its tap only dismisses.
		mTvCamera = addItem(mView, "拍照", 0);
		mTvGallery = addItem(mView, "从相册选择", 1);
		addItem(mView, "取消", 8);

		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);

		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);

		return mView;
	}

	private TextView addItem(LinearLayout parent, String text, int topMarginDp) {
		TextView tv = new TextView(mContext);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(mContext.getResources().getColor(R.color.a4a4a4a));
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(0xffffffff);
		tv.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(mContext, 48));
		// The first two rows get 0dp and the cancel row 8dp, which shows the grey background as a
		// gap.
		lp.topMargin = DensityUtils.dip2px(mContext, topMarginDp);
		parent.addView(tv, lp);
		return tv;
	}

	@Override
	public void show() {
		super.show();

		// Width is re-applied after super.show() so the full width holds once the window is
		// attached.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, mWidth);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means every tap, including cancel, closes the sheet before anything is
		// launched.
		dismiss();

		if (v == mTvCamera) {
			// getExternalFilesDir returns null when shared storage is not available, so the cache
			// directory is used instead.
			File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null) {
				dir = mContext.getCacheDir();
			}
			dir.mkdirs();
			// The timestamp gives each shot its own file name.
			mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
			((Activity) mContext).startActivityForResult(intent, REQUEST_CAMERA);
		} else if (v == mTvGallery) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			((Activity) mContext).startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	/**
	 * Takes every result the host gets; only this dialog's successful requests reach the listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery request ends here without calling the listener.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			// mCameraFile is null only when this dialog never started a camera request.
			if (mCameraFile != null) {
				mOnSelectListener.selectClick(mCameraFile);
			}
		} else if (requestCode == REQUEST_GALLERY) {
			if (data == null || data.getData() == null) {
				return;
			}
			// The gallery answers with a content:// uri, so the picture is copied to a file.
			File file = new File(mContext.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
			InputStream in = null;
			OutputStream out = null;
			try {
				in = mContext.getContentResolver().openInputStream(data.getData());
				if (in == null) {
					return;
				}
				out = new FileOutputStream(file);
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} catch (IOException e) {
				// On a read or write error the listener is not called; the partly written file
				// stays in the cache directory.
				e.printStackTrace();
				return;
			} finally {
				// The finally block also runs on the early returns, so both streams are closed on
				// every path.
				close(in);
				close(out);
			}
			// Reached only after the whole stream has been copied.
			mOnSelectListener.selectClick(file);
		}
	}

	/**
	 * Close errors are logged rather than thrown, so cleanup cannot replace the outcome of the
	 * copy.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
