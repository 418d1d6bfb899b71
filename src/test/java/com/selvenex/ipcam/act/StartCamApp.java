package com.selvenex.ipcam.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.telterel.jindun.Screens;
import com.telterel.jindun.StartApp;

import stubserver.StubServer;

/**
 * Starts the camera app (README: its start command) with the stub server: opens its manifest's launcher activity,
 * logs in with -Dcam.user and -Dcam.password (leave them out to stop at the login screen), then opens each item of
 * the menu in turn (alarm records, alarm settings, settings, live view, where it opens the first camera), and prints each screen it reaches with a
 * PNG screenshot in target/screens/camapp-*.
 */
@RunWith(CamAppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCamApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity login = open(intent, "1");
		if (System.getProperty("cam.user") == null)
			return;
		System.out.println("-- log in as " + System.getProperty("cam.user"));
		((TextView) login.findViewById(2130968619)).setText(System.getProperty("cam.user"));
		((TextView) login.findViewById(2130968620)).setText(System.getProperty("cam.password", ""));
		login.findViewById(2130968621).performClick();
		Screens.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
		intent = shadowOf(login).getNextStartedActivity();
		if (intent == null) {
			show(login, "2-refused");
			return;
		}
		Activity menu = open(intent, "2");
		int[] items = { 2130968626, 2130968627, 2130968628, 2130968629 };
		for (int i = 0; i < items.length; i++) {
			System.out.println("-- tap menu item " + (i + 1));
			menu.findViewById(items[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			if (next == null)
				continue;
			Activity screen = open(next, "3-" + (i + 1));
			if (screen instanceof VideoListActivity && ((VideoListActivity) screen).listType == 1 && !screen.isFinishing()) {
				System.out.println("-- open the first camera");
				shadowOf((ListView) screen.findViewById(2130968581)).performItemClick(0);
				VideoActivity live = (VideoActivity) open(shadowOf(screen).getNextStartedActivity(), "4");
				live.finish();
				live.onDestroy();
			}
		}
	}

	private Activity open(Intent intent, String step) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		StartApp.waitForServer();
		show(screen, step + "-" + screen.getClass().getSimpleName());
		return screen;
	}

	private static void show(Activity screen, String name) throws Exception {
		StartApp.show(screen, screen.getWindow().getDecorView(), "camapp-" + name);
	}
}
