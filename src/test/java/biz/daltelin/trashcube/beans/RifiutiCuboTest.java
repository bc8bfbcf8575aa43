/*
 * Loads the cube's names from the raw plist resource and checks getCategoria. A cube name maps to
 * its bin, and a name that is not on the cube, such as Pile, falls back to Altri Rifiuti.
 */
package biz.daltelin.trashcube.beans;

import static org.junit.Assert.assertEquals;

import biz.daltelin.trashcube.R;
import biz.daltelin.trashcube.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RifiutiCuboTest {

	@Test
	public void getCategoriaGivesTheBinOfACubeNameAndAltriRifiutiOtherwise() {
		RifiutiCubo cubo = new RifiutiCubo(Constants.getPListFromRawFile(R.raw.rifiuticubo, RuntimeEnvironment.getApplication()));
		assertEquals("Multimateriale", cubo.getCategoria("Lattine"));
		assertEquals("Vetro", cubo.getCategoria("Bottiglie di vetro"));
		assertEquals("Altri Rifiuti", cubo.getCategoria("Pile"));
	}
}
