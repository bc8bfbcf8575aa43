package biz.daltelin.trashcube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SplashScreen extends Activity {
	// Set Duration Of Splash Screen
	protected volatile boolean _active = true;
	protected int _splashTime = 5000;
	// While the splash is out of sight its wait stands still; once it is destroyed it opens nothing.
	private volatile boolean _stopped = false, _destroyed = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splash);

		ImageView splash = (ImageView) findViewById(R.id.splashbg);

		// Set Timer to destroy This activity after Specific Time
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// Polls every 100 ms, so a tap ends the wait within one tick. After a tap, and
					// while the splash is stopped, waited stops growing.
					while (_active && !_destroyed && (waited < _splashTime)) {
						sleep(100);
						if (_active && !_stopped) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Now You Can put Your Own Activity You Would like to load after
					if (!_destroyed) {
						finish();
						Intent intent = new Intent(splash.getContext(),MainActivity.class);
						startActivity(intent);
					}
					interrupt();
					}
			}
		};
		splashThread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		_stopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		_stopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_destroyed = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down ends the splash early.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}
}
