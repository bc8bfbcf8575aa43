/*
 * Exercises the home screen: the GL cube with its face label and list, the search box, the map
 * panel, and the screens the home screen opens. No GL thread runs under Robolectric, so before
 * each test the renderer is driven by hand through a recording GL10: created, sized and given one
 * frame. Later frames come from frames. It idles the main looper after each frame, so that what
 * the renderer posts to the UI, such as the face name and the spinner items, has landed before the
 * asserts. The cube is turned by touch drags, trackball moves or a message to its rotation
 * handler.
 */
package biz.daltelin.trashcube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import biz.daltelin.trashcube.beans.AltriRifiutiItemValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * The spinner's first entry, leading spaces included. Every list of names expected below
	 * starts with it.
	 */
	private static final String HEADER = "          Visualizza lista";

	private MainActivity main;
	private TouchSurfaceView cube;
	/**
	 * JUnit builds a new instance for each test, so each test gets its own recorder and no
	 * recorded calls carry over.
	 */
	private GlRecorder gl = new GlRecorder();

	@Before
	public void startHomeScreen() {
		main = Robolectric.setupActivity(MainActivity.class);
		cube = (TouchSurfaceView) main.findViewById(R.id.surfaceview);
		// The surface is created, then sized, then drawn, the order a GL thread would follow. The
		// first frame sets the face label and the list.
		cube.onSurfaceCreated(gl.gl, null);
		cube.onSurfaceChanged(gl.gl, 480, 800);
		frames(1);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			cube.onDrawFrame(gl.gl);
			// Idling after every frame lets whatever that frame posted to the main thread run
			// before the next frame.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String face() {
		return ((TextView) main.findViewById(R.id.nome_cassonetto_main)).getText().toString();
	}

	private List<String> spinnerNames() {
		Spinner spinner = (Spinner) main.findViewById(R.id.spinner_rifiuti);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			names.add((String) spinner.getItemAtPosition(i));
		return names;
	}

	private void trackball(float x, float y) {
		// A trackball move carries a relative x and y. Per the steps in faceBandsNameEachBin, one
		// unit turns the cube 36 degrees; the frame drawn next applies the turn.
		cube.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		frames(1);
	}

	private Intent enter(String text) {
		AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.widget33);
		search.setText(text);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private void turnUntilStopped() {
		// Draws up to 300 frames while the cube keeps drawing continuously. The switch to
		// draw-when-dirty is taken as the sign that the forced turn has stopped, and the assert
		// fails if it has not come within 300 frames.
		for (int i = 0; i < 300 && cube.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY; i++)
			frames(1);
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, cube.getRenderMode());
	}

	@Test
	public void cubeIsTexturedDrawnAndItsFrontFaceFillsTheList() {
		// The first frame binds a 2D texture and draws 36 indices: six faces of two triangles of
		// three indices each.
		assertEquals(javax.microedition.khronos.opengles.GL10.GL_TEXTURE_2D, gl.last("glBindTexture")[0]);
		assertEquals(36, gl.last("glDrawElements")[1]);
		assertEquals("Organico", face());
		// With the cube unturned, Organico is in front and its names follow the header in the
		// spinner.
		assertEquals(Arrays.asList(HEADER, "Avanzi di cibo", "Bucce di frutta", "Fiori recisi", "Fondi di caffè", "Gusci d'uovo"), spinnerNames());
	}

	@Test
	public void dragTrackballAndIdleSpinTurnTheCube() {
		long t = 1000;
		cube.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// 144 px at 0.625 degrees a pixel: a quarter turn.
		cube.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 244, 100, 0));
		frames(1);
		// A quarter turn brings Vetro in front and swaps the list to its names.
		assertEquals("Vetro", face());
		assertEquals(Arrays.asList(HEADER, "Barattoli di vetro", "Bottiglie di vetro", "Vasetti in vetro"), spinnerNames());

		// 2.5 units at 36 degrees each make 90 degrees, another quarter turn in the same
		// direction.
		trackball(2.5f, 0);
		assertEquals("Altri Rifiuti", face());
		// Altri Rifiuti has the long list: the header plus 20 names, starting with Abiti usati.
		assertEquals(21, spinnerNames().size());
		assertEquals("Abiti usati", spinnerNames().get(1));

		trackball(2.5f, 0);
		assertEquals("Residuo non differenziabile", face());
		// Idle, both angles grow 0.3 degrees a frame: 60 degrees in 200 frames bring the top face forward.
		frames(200);
		assertEquals("Carta e cartone", face());
	}

	@Test
	public void faceBandsNameEachBin() {
		// Each step is a trackball turn in units of 36 degrees, from where the last one left the cube.
		Object[][] steps = {
			{-2.5f, 0f, "Residuo non differenziabile"}, {2.5f, 2.5f, "Carta e cartone"}, {0f, -5f, "Multimateriale"},
			{0f, -2.5f, "Altri Rifiuti"}, {0f, 5f, "Organico"}, {-5f, 0f, "Altri Rifiuti"}, {-2.5f, 0f, "Vetro"},
		};
		// Each step acts on the cube as the previous step left it, so the order of the steps
		// matters. The whole step is the assert message, so a failure names the step.
		for (Object[] step : steps) {
			trackball((Float) step[0], (Float) step[1]);
			assertEquals(Arrays.toString(step), step[2], face());
		}
	}

	@Test
	public void tapTogglesContinuousDrawing() {
		// After setup the cube draws continuously.
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, cube.getRenderMode());
		cube.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		cube.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// A press and a release at one spot, with no move in between, switch drawing to
		// draw-when-dirty.
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, cube.getRenderMode());
		cube.dispatchTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Read right after the press: the mode has already flipped back, with no release yet.
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, cube.getRenderMode());
		// A small move soon after the press leaves the tap's one toggle as it is.
		cube.dispatchTouchEvent(MotionEvent.obtain(200, 200, MotionEvent.ACTION_DOWN, 10, 10, 0));
		cube.dispatchTouchEvent(MotionEvent.obtain(200, 250, MotionEvent.ACTION_MOVE, 12, 12, 0));
		cube.dispatchTouchEvent(MotionEvent.obtain(200, 260, MotionEvent.ACTION_UP, 12, 12, 0));
		// A 2 px move 50 ms after the press keeps the flip its press made, so the mode ends
		// flipped once more.
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, cube.getRenderMode());
	}

	@Test
	public void forcedRotationStopsOnEachFace() {
		for (String target : new String[] {"Vetro", "Altri Rifiuti", "Residuo non differenziabile", "Organico", "Carta e cartone", "Multimateriale"}) {
			// Each target starts from continuous drawing, because turnUntilStopped waits for the
			// switch to draw-when-dirty as its sign that the turn has stopped.
			cube.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			Message msg = cube.getHandlerRuotaFaccia().obtainMessage();
			msg.obj = target;
			// obj carries the name of the bin to turn to, as the target of the forced turn.
			msg.sendToTarget();
			turnUntilStopped();
			assertEquals(target, face());
		}
	}

	@Test
	public void searchSuggestsNamesOfBothListsFromTheFirstLetter() throws Exception {
		AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.widget33);
		// A threshold of 1 makes suggestions start from the first typed letter.
		assertEquals(1, search.getThreshold());
		ListAdapter adapter = search.getAdapter();
		// Unfiltered, the adapter holds 40 names drawn from both lists.
		assertEquals(40, adapter.getCount());
		search.setText("Bo");
		// Filtering runs off the main thread and posts its result, so the test sleeps and idles
		// until the count moves away from 40, giving up after 100 tries.
		for (int i = 0; i < 100 && adapter.getCount() == 40; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++)
			shown.add(adapter.getItem(i));
		// The prefix "Bo" leaves just these three names, in this order.
		assertEquals(Arrays.asList("Bombolette spray", "Bottiglie di plastica", "Bottiglie di vetro"), shown);
	}

	@Test
	public void enterOnACubeNameTurnsToItsBinAndHidesTheKeyboard() {
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(main.findViewById(R.id.widget33), 0);
		// A name that is on the cube opens no screen. The keyboard is hidden, and the cube turns
		// to the name's bin.
		assertNull(enter("Bottiglie di vetro"));
		assertFalse(shadowOf(imm).isSoftInputVisible());
		turnUntilStopped();
		assertEquals("Vetro", face());
		// Glass names also show a toast about the glass container.
		assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("contenitore specifico del vetro"));

		// The reset makes the next check see only what Lattine produces, and for it no toast
		// appears.
		ShadowToast.reset();
		enter("Lattine");
		turnUntilStopped();
		assertEquals("Multimateriale", face());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void enterOpensDetailOrMissingItemOrClearsBlankText() {
		// A name from the other-waste list opens the detail screen, with the item in an
		// AltriRifiutiItemValue extra.
		Intent detail = enter("Pile");
		assertEquals(Dovelogetto.class.getName(), detail.getComponent().getClassName());
		assertEquals("Pile", ((AltriRifiutiItemValue) detail.getSerializableExtra("AltriRifiutiItemValue")).nomeRifiuto);

		// A name found in neither list opens ItemNotFound, with the typed text in the String
		// extra.
		Intent missing = enter("Frigorifero");
		assertEquals(ItemNotFound.class.getName(), missing.getComponent().getClassName());
		assertEquals("Frigorifero", missing.getStringExtra("String"));

		// Blank text opens nothing and empties the box.
		assertNull(enter("   "));
		assertEquals("", ((TextView) main.findViewById(R.id.widget33)).getText().toString());
	}

	@Test
	public void pickingAnOtherWasteNameOpensItsDetailOnlyOnTheAltriRifiutiFace() {
		Spinner spinner = (Spinner) main.findViewById(R.id.spinner_rifiuti);
		// Position 1 on the Organico face opens nothing. Only on the Altri Rifiuti face does a
		// pick in the list open a detail screen.
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		// 5 units make 180 degrees, from Organico to its back face, Altri Rifiuti.
		trackball(5f, 0);
		assertEquals("Altri Rifiuti", face());
		// Position 0 is the header, and picking it opens nothing even on this face.
		spinner.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		// Found by name, so the test does not depend on where Pile sits in the list.
		int pile = spinnerNames().indexOf("Pile");
		spinner.setSelection(pile);
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(Dovelogetto.class.getName(), detail.getComponent().getClassName());
		AltriRifiutiItemValue item = (AltriRifiutiItemValue) detail.getSerializableExtra("AltriRifiutiItemValue");
		// The item carries its own category, Pile e Batterie, not the name of the face.
		assertEquals("Pile e Batterie", item.category);
	}

	@Test
	public void showMapSlidesThePanelAndTheCubeAndItsButtonsOpenTheMap() {
		View panel = main.findViewById(R.id.mapIconsLayout);
		// The panel starts invisible. Each click on showMap toggles it, and showing it starts a
		// slide animation.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		main.findViewById(R.id.showMap).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(panel.getAnimation() instanceof TranslateAnimation);
		frames(8);
		// The cube's translation follows the panel. Eight frames after the panel is shown, the
		// last glTranslatef x is 10.5; nine frames after it is hidden, x is back to 0.
		assertEquals(10.5f, gl.last("glTranslatef")[0]);
		main.findViewById(R.id.showMap).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());
		frames(9);
		assertEquals(0f, gl.last("glTranslatef")[0]);

		// Each row holds the shortcut's button id, its clickedButton name, and the flag stored
		// second in the item's array. These are the same flag values the detail screen adds up,
		// such as 256 + 4 + 1 = 261 for cooking oil.
		Object[][] buttons = {
			{R.id.ecostazione_enabled, "Ecostazione", 256}, {R.id.ecofurgone_enabled, "Ecofurgone", 512},
			{R.id.ecotappa_enabled, "Ecotappa", 4}, {R.id.puntolio_enabled, "Punto olio", 1},
		};
		for (Object[] button : buttons) {
			main.findViewById((Integer) button[0]).performClick();
			Intent map = shadowOf(main).getNextStartedActivity();
			assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
			AltriRifiutiItemValue value = (AltriRifiutiItemValue) map.getSerializableExtra("AltriRifiutiItemValue");
			assertEquals(button[1], value.clickedButton);
			assertEquals(button[2], value.array.get(1));
		}
	}

	@Test
	public void missingItemMailsTheSearchedName() {
		// Only the searched name is checked in the mail text, not the whole body.
		Intent missing = enter("Frigorifero");
		ItemNotFound screen = Robolectric.buildActivity(ItemNotFound.class, missing).setup().get();
		screen.findViewById(R.id.linkToEmail).performClick();
		// The mail goes out through a chooser, so the SENDTO intent is nested in EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("[Trashcube]Rifiuto mancante", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Frigorifero"));
	}

	@Test
	public void creditsShowTappableLinksAndTheLogoOpensTheSite() {
		main.findViewById(R.id.widget49).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Credits credits = Robolectric.buildActivity(Credits.class, intent).setup().get();
		// Each credit link must be tappable: it needs a LinkMovementMethod and exactly one
		// URLSpan.
		for (int id : new int[] {R.id.linkToDaltelin, R.id.linkToOneSignLab}) {
			TextView link = (TextView) credits.findViewById(id);
			assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
			Spanned text = (Spanned) link.getText();
			assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
		}
		// The logo opens an http page through ACTION_VIEW.
		credits.findViewById(R.id.linkToQuadrifoglio).performClick();
		Intent site = shadowOf(credits).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http", site.getData().getScheme());
	}

	@Test
	public void sendViewToBackPutsTheViewFirstAndLeavesADetachedOneAlone() {
		LinearLayout parent = new LinearLayout(main);
		View first = new View(main), second = new View(main);
		parent.addView(first);
		parent.addView(second);
		// sendViewToBack moves the view to index 0 of its parent, and the other children shift up
		// by one.
		MainActivity.sendViewToBack(second);
		assertEquals(second, parent.getChildAt(0));
		assertEquals(first, parent.getChildAt(1));
		View detached = new View(main);
		// A view with no parent is left without one, and the call throws nothing.
		MainActivity.sendViewToBack(detached);
		assertNull(detached.getParent());
	}
}
