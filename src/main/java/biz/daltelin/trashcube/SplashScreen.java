package biz.daltelin.trashcube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SplashScreen extends Activity {
	// Set Duration Of Splash Screen
	protected boolean _active = true;
	protected int _splashTime = 5000;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splash);

		ImageView splash = (ImageView) findViewById(R.id.splashbg);

		// Set Timer to destroy This activity after Specific Time
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// Polls every 100 ms, so a tap ends the wait within one tick. After a tap,
					// waited stops growing.
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Now You Can put Your Own Activity You Would like to load after
					finish();
					Intent intent = new Intent(splash.getContext(),MainActivity.class);
					startActivity(intent);
					interrupt();
					}
			}
		};
		splashTread.start();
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
