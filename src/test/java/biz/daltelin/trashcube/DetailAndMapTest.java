/*
 * Drives the detail and map screens the way a user reaches them. A name is entered in the home
 * screen's search box, or a map shortcut is clicked on MainActivity, and the intent that starts is
 * built into Dovelogetto or MapsActivity under Robolectric. The detail tests check the item's text
 * and category images, and which place buttons the item's flag enables. The map tests check which
 * places land on each overlay and the markers. They also check that tapping a marker and then its
 * balloon starts WebViewActivity with the place's title and URL, or starts nothing when the place
 * has no URL.
 */
package biz.daltelin.trashcube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import biz.daltelin.trashcube.beans.AltriRifiutiItemValue;
import biz.daltelin.trashcube.beans.CustomItemizedOverlay;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DetailAndMapTest {

	/** Enter on a name in the home screen's search box, and the screen that opens. */
	private static Dovelogetto detailOf(String name) {
		// Each call sets up its own home screen, so the started intent read below is the one this
		// Enter produced and not one left over from an earlier call.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.widget33);
		search.setText(name);
		// Only a key-down Enter is sent. If it starts nothing, getNextStartedActivity gives null
		// and no detail screen can be built from it.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return Robolectric.buildActivity(Dovelogetto.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The map as a home screen shortcut opens it. */
	private static MapsActivity mapFrom(int shortcut) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// performClick runs the shortcut's click listener at once, so the map intent is already
		// queued when it is read on the next line.
		main.findViewById(shortcut).performClick();
		return Robolectric.buildActivity(MapsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static int resourceOf(Drawable drawable) {
		// Robolectric's shadow records the resource id a drawable was decoded from, so the tests
		// compare R.drawable ids instead of images.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static Set<String> titles(CustomItemizedOverlay overlay) {
		// A set, so the order of items in the overlay and repeated titles do not affect the
		// assertions.
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < overlay.size(); i++)
			titles.add(overlay.getItem(i).getTitle());
		return titles;
	}

	/**
	 * The balloon is taken as the first visible child of the map view, so a hidden balloon that
	 * stays in the view does not count; null means no balloon is shown.
	 */
	private static View balloon(MapsActivity map) {
		ViewGroup mapView = (ViewGroup) map.findViewById(R.id.map_view);
		for (int i = 0; i < mapView.getChildCount(); i++)
			if (mapView.getChildAt(i).getVisibility() == View.VISIBLE)
				return mapView.getChildAt(i);
		return null;
	}

	/** Taps the marker of that title, then its balloon: the activity that the balloon tap starts, or null. */
	private static Intent tapBalloon(MapsActivity map, CustomItemizedOverlay overlay, String title) {
		// Every item with that title is tapped, and each tap must report it was handled. If no
		// title matches, nothing is tapped and the title check below fails.
		for (int i = 0; i < overlay.size(); i++)
			if (overlay.getItem(i).getTitle().equals(title))
				assertTrue(overlay.onTap(overlay.getItem(i).getPoint(), (MapView) map.findViewById(R.id.map_view)));
		View balloon = balloon(map);
		// The balloon's title is the first child of its first child. Checking it makes sure the
		// balloon belongs to the tapped item before it is clicked.
		assertEquals(title, ((TextView) ((ViewGroup) ((ViewGroup) balloon).getChildAt(0)).getChildAt(0)).getText().toString());
		balloon.performClick();
		// Idles the main looper so that any work the click posted runs before the started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(map).getNextStartedActivity();
	}

	@Test
	public void detailShowsTheItemAndEnablesOnlyThePlacesOfItsFlag() {
		// Olio da cucina: Oli Esausti, text 0, flag 261 = ecostazione 256 + ecotappa 4 + punto olio 1.
		Dovelogetto detail = detailOf("Olio da cucina");
		assertEquals("Olio da cucina", ((TextView) detail.findViewById(R.id.nome_rifiuto)).getText().toString());
		// Only the start of the description is checked, not its full text.
		assertTrue(((TextView) detail.findViewById(R.id.descrizione_rifiuto)).getText().toString().startsWith("Raffreddato"));
		assertEquals(R.drawable.oli, resourceOf(((ImageView) detail.findViewById(R.id.category_image)).getDrawable()));
		assertEquals(R.drawable.oli_title, resourceOf(((ImageView) detail.findViewById(R.id.title_image)).getDrawable()));

		// Each row holds the button id, the label id, the expected drawable, and 1 when the flag
		// enables that place. With flag 261 = 256 + 4 + 1 the ecofurgone is the one place left
		// out. It alone expects its plain drawable, a disabled button and a dark gray label.
		int[][] buttons = {
			{R.id.ecostazione_button, R.id.label_button1, R.drawable.ecostazione_enabled, 1},
			{R.id.ecofurgone_button, R.id.label_button2, R.drawable.ecofurgone, 0},
			{R.id.ecotappa_button, R.id.label_button3, R.drawable.ecotappa_enabled, 1},
			{R.id.puntolio_button, R.id.label_button4, R.drawable.olio_enabled, 1},
		};
		for (int[] b : buttons) {
			ImageButton button = (ImageButton) detail.findViewById(b[0]);
			assertEquals(b[3] == 1, button.isEnabled());
			assertEquals(b[2], resourceOf(button.getDrawable()));
			assertEquals(b[3] == 1 ? Color.WHITE : Color.DKGRAY, ((TextView) detail.findViewById(b[1])).getCurrentTextColor());
		}

		// Clicking an enabled place button opens the map for that kind. The kind travels as
		// clickedButton in the AltriRifiutiItemValue extra.
		detail.findViewById(R.id.ecotappa_button).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Ecotappa", ((AltriRifiutiItemValue) map.getSerializableExtra("AltriRifiutiItemValue")).clickedButton);
	}

	@Test
	public void everyCategoryHasItsOwnImageAndTitle() {
		// Any item serves here, because only the detail screen's category-to-image lookup is
		// exercised.
		Dovelogetto detail = detailOf("Pile");
		Set<Integer> ids = new HashSet<Integer>();
		for (String category : biz.daltelin.trashcube.util.Constants.CATEGORIES) {
			// getIdImageTitle gives a list of resource ids per category. All of them are pooled
			// into one set, so an id shared between categories would lower the count.
			ids.addAll(detail.getIdImageTitle(category));
		}
		// The pooled set must hold exactly 22 distinct ids, and none of them may be -1.
		assertEquals(22, ids.size());
		assertFalse(ids.contains(-1));
		// Vetro, a bin of the cube, is not a category of this lookup and yields -1 as its first
		// id.
		assertEquals(-1, (int) detail.getIdImageTitle("Vetro").get(0));
	}

	@Test
	public void mapShowsThePlacesOfItsKindAndABalloonOpensTheWebDetail() {
		// The oil point shortcut opens the map. The centre and zoom checked below are the map's
		// starting view.
		MapsActivity map = mapFrom(R.id.puntolio_enabled);
		MapView mapView = (MapView) map.findViewById(R.id.map_view);
		assertEquals(new GeoPoint(43706229, 11219244), mapView.getMapCenter());
		assertEquals(11, mapView.getZoomLevel());
		// Punto olio: ecostazioni and ecotappe with oil under the oil symbol, Olly and oil points on their own.
		assertEquals(Set.of("Ecostazione Case Passerini", "Ecostazione Sammontana", "Ecotappa Gavinana"), titles(map.itemOverlayPuntoOlioConUrl));
		assertEquals(Set.of("Olly Novoli", "Olly Signa"), titles(map.itemOverlayPuntoOlly));
		assertEquals(Set.of("Punto olio Mercato Centrale"), titles(map.itemOverlayPuntoOlio));
		// The overlays of the other kinds stay empty for this shortcut; one summed size checks all
		// three at once.
		assertEquals(0, map.itemOverlayEcostOlio.size() + map.itemOverlayEcotappa.size() + map.itemOverlayEcoFurgone.size());
		// For this shortcut the oil marker uses its plain drawable, while the ecostazione marker
		// uses its _d drawable.
		assertEquals(R.drawable.olio_map, resourceOf(map.markerPuntoOlio));
		assertEquals(R.drawable.ecostazione_map_d, resourceOf(map.markerEcostOlio));

		// Case Passerini sits on the overlay of places that have a URL, so its balloon tap starts
		// the web detail.
		Intent web = tapBalloon(map, map.itemOverlayPuntoOlioConUrl, "Ecostazione Case Passerini");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("Ecostazione Case Passerini", web.getStringExtra("Title"));
		assertEquals("http://www.ecoservizi.example/punti?id=1&onlyContent=1", web.getStringExtra("URL"));

		// A single tap on the map hides the balloons.
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same spot, 50 ms apart, form a single tap. The looper is then
		// advanced 500 ms so that timed work posted for the tap runs before the check.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(balloon(map));
	}

	@Test
	public void eachKindLandsOnItsOverlayAndAPlaceWithoutUrlOpensNothing() {
		// From the ecotappa shortcut, PAED places go to their own overlay with their own marker,
		// and the oil marker is shown with its _d drawable.
		MapsActivity ecotappa = mapFrom(R.id.ecotappa_enabled);
		assertEquals(Set.of("Ecotappa Gavinana", "Ecotappa Lastra a Signa"), titles(ecotappa.itemOverlayEcotappa));
		assertEquals(Set.of("PAED Biblioteca delle Oblate"), titles(ecotappa.itemOverlayEcotappaPaed));
		assertEquals(R.drawable.paed_map, resourceOf(ecotappa.markerEcotappaPaed));
		assertEquals(R.drawable.olio_map_d, resourceOf(ecotappa.markerPuntoOlio));

		MapsActivity ecostazione = mapFrom(R.id.ecostazione_enabled);
		assertEquals(Set.of("Ecostazione Case Passerini", "Ecostazione Sammontana"), titles(ecostazione.itemOverlayEcostOlio));
		// Sammontana has no URL, so its balloon tap must start nothing. tapBalloon still checks
		// first that the balloon shows its title.
		assertNull(tapBalloon(ecostazione, ecostazione.itemOverlayEcostOlio, "Ecostazione Sammontana"));
	}

	@Test
	public void webDetailShowsThePageOfATappedBalloonUnderItsTitle() {
		MapsActivity map = mapFrom(R.id.ecofurgone_enabled);
		Intent intent = tapBalloon(map, map.itemOverlayEcoFurgone, "Ecofurgone Piazza Dalmazia");
		// The intent from the balloon is passed to WebViewActivity unchanged. This checks both
		// ends: the extras the map writes and how the screen reads them.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("Ecofurgone Piazza Dalmazia", web.getTitle().toString());
		// Robolectric's WebView shadow loads nothing and only records the last URL, which is what
		// is compared here.
		assertEquals("http://www.ecoservizi.example/punti?id=3&onlyContent=1", shadowOf((WebView) web.findViewById(R.id.webview1)).getLastLoadedUrl());
	}
}
