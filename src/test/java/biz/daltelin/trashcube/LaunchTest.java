/*
 * Checks how the splash screen ends. A touch ends it at once, opening MainActivity and finishing
 * the splash. A splash shortened to 1 s opens nothing once Back has left it. One that was stopped
 * out of sight opens MainActivity only after it is shown again. The waits are real sleeps, so the
 * splash's timing runs on real time here.
 */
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
		// Well under the 5 s timeout: only the touch can end the splash this soon.
		assertEquals(MainActivity.class.getName(), nextStarted(splash, 20).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** The activity that the splash starts within that many tenths of a second, or null. */
	private static Intent nextStarted(SplashScreen splash, int tenths) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < tenths && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		return next;
	}

	/** A splash that waits 1 s instead of 5. */
	private static ActivityController<SplashScreen> shortSplash() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class);
		// The splash time is set before any lifecycle call, so the splash waits 1000 ms from the
		// start.
		controller.get()._splashTime = 1000;
		return controller;
	}

	@Test
	public void splashLeftByBackOpensNothingAndOneOutOfSightWaitsUntilShownAgain() throws Exception {
		ActivityController<SplashScreen> back = shortSplash().create();
		back.get().onBackPressed();
		back.destroy();
		// 1.5 s is past the 1 s splash time, so any start would have happened by now.
		Thread.sleep(1500);
		assertNull(shadowOf(back.get()).getNextStartedActivity());

		ActivityController<SplashScreen> home = shortSplash().setup().pause().stop();
		Thread.sleep(1500);
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		// Once it is shown again, the splash must open MainActivity within 3 s.
		home.restart().resume();
		assertEquals(MainActivity.class.getName(), nextStarted(home.get(), 30).getComponent().getClassName());
	}
}
