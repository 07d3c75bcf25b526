// Stand-in for the device that hosts the app: starts the stand-in server, starts StartActivity under
// Robolectric as a launcher would, lets the splash time pass and prints each screen it reaches.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.galrelix.yjn.app.AppHarness;
import com.galrelix.yjn.app.ui.activity.GuideActivity;
import com.galrelix.yjn.app.ui.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HostLauncher extends AppHarness {
	@Test
	public void run() {
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		print(screen);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
		screen = open(screen);
		if (screen instanceof GuideActivity) {
			// a first start shows the guide: go on as its user would
			((Button) screen.findViewById(com.galrelix.yjn.app.R.id.btn_start)).performClick();
			screen = open(screen);
		}
	}

	private static Activity open(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(loadClass(next), next).setup().get();
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		print(screen);
		return screen;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> loadClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": "
				+ texts(screen.getWindow().getDecorView()));
	}
}
