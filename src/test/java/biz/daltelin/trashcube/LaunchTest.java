package biz.daltelin.trashcube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void touchOnSplashFinishesItAndOpensTheHomeScreen() throws Exception {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		long now = SystemClock.uptimeMillis();
		splash.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		Intent next = null;
		// Well under the 5 s timeout: only the touch can end the splash this soon.
		for (int i = 0; i < 20 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** A splash that waits 1 s instead of 5. */
	private static ActivityController<SplashScreen> shortSplash() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class);
		controller.get()._splashTime = 1000;
		return controller;
	}

	@Test
	public void splashLeftByBackOpensNothingAndOneOutOfSightWaitsUntilShownAgain() throws Exception {
		ActivityController<SplashScreen> back = shortSplash().create();
		back.get().onBackPressed();
		back.destroy();
		Thread.sleep(1500);
		assertNull(shadowOf(back.get()).getNextStartedActivity());

		ActivityController<SplashScreen> home = shortSplash().setup().pause().stop();
		Thread.sleep(1500);
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		home.restart().resume();
		Intent next = null;
		for (int i = 0; i < 30 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(home.get()).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
