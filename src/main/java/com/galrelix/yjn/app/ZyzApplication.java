/*
 * Sets up the process at start: it keeps the application context in a static field for code that
 * has no Context, and it configures the global ImageLoader once, before any screen loads an image.
 */
package com.galrelix.yjn.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class ZyzApplication extends Application {

	/**
	 * 应用上下文，供没有Context参数的工具方法使用（如CommonUtils.showToast）
	 */
	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		initImageLoader(this);
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * 初始化图片加载，内存与磁盘缓存
	 */
	private void initImageLoader(Context context) {
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory
		// but drops alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.denyCacheImageMultipleSizesInMemory()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 圆形头像的显示选项
	 */
	public static DisplayImageOptions getOptionCircle() {
		// Builds a fresh options object on every call; the default head picture shows while
		// loading, for an empty URI and on failure.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_register_default_head)
				.showImageForEmptyUri(R.drawable.pic_register_default_head)
				.showImageOnFail(R.drawable.pic_register_default_head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.build();
	}
}
