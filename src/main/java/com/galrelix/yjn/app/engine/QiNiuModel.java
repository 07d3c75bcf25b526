/*
 * Uploads a local file to Qiniu storage in two network steps. It first fetches an upload token
 * from the app server with a GET, naming the file by prefix plus current milliseconds. It then
 * hands the file, or for avatars a downscaled PNG re-encoding, to the Qiniu UploadManager. One
 * lazily created loading dialog is shown at the start and dismissed on each finish path. On
 * success the caller's listener receives the generated key; on failure a toast is shown and the
 * listener is not called.
 */
package com.galrelix.yjn.app.engine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.galrelix.yjn.app.OnSelectListener;
import com.galrelix.yjn.app.http.HttpUrl;
import com.galrelix.yjn.app.http.TwitterRestClient;
import com.galrelix.yjn.app.ui.widget.MyDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 上传七牛数据及上传结果处理
 */
public class QiNiuModel {

	/**
	 * Used to build the dialog and to show failure toasts, so it must be a Context able to host a
	 * dialog.
	 */
	private Context mContext;
	/**
	 * Created on the first upload and reused by later uploads through this instance, so
	 * overlapping uploads share one dialog and the first completion hides it for both.
	 */
	private Dialog mMyDialog;

	public QiNiuModel(Context context) {
		mContext = context;
	}

	/**
	 * @param client
	 * @param isHead
	 *            是否为头像
	 * @param file
	 *            文件
	 * @param namePrefix
	 *            文件名
	 * @param onSelectListener
	 *            回调
	 */
	public void putQiNiu(TwitterRestClient client, final boolean isHead, final File file, String namePrefix,
			final OnSelectListener onSelectListener) {
		if (mMyDialog == null)
			mMyDialog = MyDialog.getDialog(mContext);
		mMyDialog.show();
		// Key is prefix plus epoch milliseconds, e.g. prefix "head_" at 1234567 ms gives
		// "head_1234567"; the same string is sent as fileId and used as the Qiniu key.
		final String name = namePrefix + (new Date()).getTime();
		client.get(HttpUrl.GET_QINIU_TOKEN + "?fileId=" + name, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A new UploadManager is made per request; the token endpoint's response body,
				// decoded with the platform default charset, is passed verbatim as the upload
				// token.
				UploadManager uploadManager = new UploadManager();
				// 上传图片
				if (isHead) {
					// Avatars are downscaled toward 100x100 before upload; getSmallHeadBitmap
					// returns null when the file cannot be decoded.
					Bitmap bitmap = getSmallHeadBitmap(file.getPath());
					// 无法解码的图片按上传失败处理
					if (bitmap == null) {
						// Reusing onFailure gives the same dialog dismissal and toast as a failed
						// token request; the null error is never read there.
						onFailure(statusCode, headers, responseBody, null);
						return;
					}
					// Sends PNG bytes rather than the original file, so the stored avatar is PNG
					// whatever the input format was.
					uploadManager.put(Bitmap2Bytes(bitmap), name, new String(responseBody), new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// Dismissed before branching so the dialog closes on both success and
							// failure.
							mMyDialog.dismiss();
							// 上传成功
							if (info.isOK()) {
								// The listener receives the storage key string, not a download
								// address.
								onSelectListener.selectClick(name);
							} else {
								Toast.makeText(mContext, "上传失败，请从新上传", Toast.LENGTH_SHORT).show();
							}
						}
					}, null);
				} 
				// 上传文件
				else {
					// Non-avatar files are sent as they are, with no size or type check.
					uploadManager.put(file, name, new String(responseBody), new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							mMyDialog.dismiss();
							// 上传成功
							if (info.isOK()) {
								onSelectListener.selectClick(name);
							// 上传失败
							} else {
								Toast.makeText(mContext, "上传失败，请从新上传", Toast.LENGTH_SHORT).show();
							}
						}
					}, null);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mMyDialog.dismiss();
				Toast.makeText(mContext, "上传失败，请从新上传", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 计算inSampleSize用于压缩图片
	 * 
	 * @param options
	 *            图片信息
	 * @param reqWidth
	 *            目标宽度
	 * @param reqHeight
	 *            目标高度
	 * @return 用于压缩的参数
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// No downscaling unless the source exceeds the target in at least one dimension; otherwise
		// the result stays 1.
		if (height > reqHeight || width > reqWidth) {

			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			// Example: a 400 wide by 300 high source with a 100x100 target gives heightRatio
			// round(3.0)=3 and widthRatio round(4.0)=4, so inSampleSize is 3; a 130 by 90 source
			// gives round(1.3)=1 and round(0.9)=1.
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 获取压缩后的图片
	 * 
	 * @param pathName
	 *            本地路径
	 * @return 压缩后的图片
	 */
	public Bitmap getSmallHeadBitmap(String pathName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置为true,decodeFile则不会返回bitmap也不会申请内存。
		options.inJustDecodeBounds = true;
		// This first pass only fills the size fields of options, which calculateInSampleSize then
		// reads.
		BitmapFactory.decodeFile(pathName, options);

		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, 100, 100);

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		// The second pass decodes pixel data at the computed sample size and returns null if the
		// file cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
		return bitmap;
	}

	/**
	 * bitmap转bytes
	 * 
	 * @param bm
	 *            bitmap
	 * @return byte[]
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; the whole encoded image is held
		// in memory.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
