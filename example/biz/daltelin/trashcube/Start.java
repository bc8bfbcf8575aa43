// The start: does the host's part and no more. In Robolectric it starts the launcher activity that the manifest
// names, touches the splash, starts the activity that the splash hands over to and prints what the home screen shows.
// Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package biz.daltelin.trashcube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class Start {

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		System.out.println("Started " + splash.getLocalClassName() + "; touching the splash");
		long now = SystemClock.uptimeMillis();
		splash.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity home = start(next);
		System.out.println("Splash finished: " + splash.isFinishing() + "; home screen: " + home.getLocalClassName());

		// Here no GL thread draws: the host gives the cube's renderer its first frame, which names the face in front.
		TouchSurfaceView cube = (TouchSurfaceView) home.findViewById(R.id.surfaceview);
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
		cube.onSurfaceCreated(gl, null);
		cube.onSurfaceChanged(gl, 480, 800);
		cube.onDrawFrame(gl);
		shadowOf(home.getMainLooper()).idle();
		System.out.println("Face in front: " + ((TextView) home.findViewById(R.id.nome_cassonetto_main)).getText());
		AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.widget33);
		System.out.println("Names the search box offers: " + search.getAdapter().getCount());
	}
}
