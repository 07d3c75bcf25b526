package com.galrelix.yjn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galrelix.yjn.app.AppManager;
import com.galrelix.yjn.app.http.TwitterRestClient;

/**
 * Base of every screen: registers itself with AppManager while it lives, and gives the shared
 * intent, the http client and the toast and launch helpers its subclasses use.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * One intent is shared by every launch from this screen, so extras and flags set on it before
	 * one launch stay on it for later ones. (Declared here because Activity has a hidden field of
	 * the same name.)
	 */
	protected Intent mIntent = new Intent();

	/** Made in onCreate, before the subclass code runs. */
	protected TwitterRestClient mClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClient = new TwitterRestClient(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	protected void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/** Launches through the shared mIntent, so the extras and flags already on it apply. */
	protected void startActivity(Class<?> clazz) {
		mIntent.setClass(this, clazz);
		startActivity(mIntent);
	}

	/** Launches like startActivity(Class) and closes this screen. */
	protected void startActivityFinish(Class<?> clazz) {
		startActivity(clazz);
		finish();
	}
}
