package com.galrelix.yjn.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.model.AppUser;
import com.galrelix.yjn.app.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Each test runs the app under Robolectric against a stand-in server started from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(System.getProperty("stub.seed"));
	}

	/** A request still under way when a test ends would answer into the next one: let them all finish first. */
	@After
	public void stopServer() {
		settle();
		server.stop();
	}

	/** Runs the main looper until the server has been quiet for a while, so every answer sent has arrived. */
	protected void settle() {
		await(() -> server.quietFor(300));
	}

	/** Runs the main looper (where the network answers arrive) until the condition holds, 15 s at most. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end)
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Lets the main looper's clock run on, e.g. past a splash delay. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The rows of a server table whose field has the value. */
	protected List<JSONObject> rows(String table, String field, Object value) {
		return server.tables().get(table).stream().filter(r -> String.valueOf(value).equals(r.getString(field)))
				.collect(java.util.stream.Collectors.toList());
	}

	protected JSONObject row(String table, String field, Object value) {
		List<JSONObject> found = rows(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Stores a seeded user as the logged-in one, the way the app stores the login answer. */
	protected AppUser login(String phone) {
		AppUser user = JSON.parseObject(row("users", "phone", phone).toJSONString(), AppUser.class);
		SPUtils.putUserInfoBean(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen the activity started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The class name of the screen an intent opens, or null for no intent. */
	protected static String screen(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The number of rows of a list or grid, 0 before it has an adapter. */
	protected static int count(View list) {
		return ((AdapterView<?>) list).getAdapter() == null ? 0 : ((AdapterView<?>) list).getAdapter().getCount();
	}

	protected static View row(View list, int pos) {
		return ((AdapterView<?>) list).getAdapter().getView(pos, null, (ViewGroup) list);
	}

	protected static void tap(View list, int pos) {
		((AdapterView<?>) list).performItemClick(row(list, pos), pos, pos);
	}

	/** Every text shown under the view, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append(" | ");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}
}
