// The start: does the host's part and no more. It starts, in Robolectric, the launcher activity that the manifest
// names, touches the splash, starts the activity that the splash hands over to and prints what the home screen shows.
// Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package biz.daltelin.trashcube;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + splash.getLocalClassName() + "; touching the splash");
		long now = SystemClock.uptimeMillis();
		splash.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// The home screen fills its face label from the cube's first frame: give the renderer one.
		TouchSurfaceView cube = (TouchSurfaceView) home.findViewById(R.id.surfaceview);
		javax.microedition.khronos.opengles.GL10 gl = (javax.microedition.khronos.opengles.GL10) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {javax.microedition.khronos.opengles.GL10.class}, (p, m, a) -> null);
		cube.onSurfaceCreated(gl, null);
		cube.onSurfaceChanged(gl, 480, 800);
		cube.onDrawFrame(gl);
		shadowOf(home.getMainLooper()).idle();
		AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.widget33);
		System.out.println("Splash finished: " + splash.isFinishing() + "; home screen: " + home.getLocalClassName());
		System.out.println("Face in front: " + ((TextView) home.findViewById(R.id.nome_cassonetto_main)).getText());
		System.out.println("Names the search box offers: " + search.getAdapter().getCount());
	}
}
