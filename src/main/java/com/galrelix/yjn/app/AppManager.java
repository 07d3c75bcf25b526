/*
 * Keeps one lazily created, process-wide stack of live activities so that finishAllActivity can
 * close every registered screen in one call; BaseActivity adds each screen in onCreate and removes
 * it in onDestroy.
 */
package com.galrelix.yjn.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理所有存活的Activity，用于退出登录等场景一次关闭全部界面
 */
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// 复制一份再结束，onDestroy里的removeActivity不会影响遍历
		Stack<Activity> list = new Stack<Activity>();
		list.addAll(activityStack);
		// Cleared before finishing, so the removeActivity calls made from each screen's onDestroy
		// find nothing left to remove.
		activityStack.clear();
		for (Activity activity : list) {
			if (activity != null && !activity.isFinishing())
				activity.finish();
		}
	}
}
