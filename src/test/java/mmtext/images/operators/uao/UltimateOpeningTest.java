/*
 * Builds a bright square on a dark ground and checks the ultimate opening's transform and label
 * images, through the constructor and through runUO.
 */
package mmtext.images.operators.uao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import mmtext.images.GrayScaleImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.IRGBImage;

public class UltimateOpeningTest {

	/**
	 * A 10x10 square of 200 at x 25..34, y 20..29 on a 60x60 ground of 20.
	 */
	private static IGrayScaleImage square() {
		GrayScaleImage img = new GrayScaleImage(60, 60);
		for (int i = 0; i < img.getSize(); i++)
			img.setPixel(i, 20);
		for (int y = 20; y < 30; y++)
			for (int x = 25; x < 35; x++)
				img.setPixel(x, y, 200);
		return img;
	}

	@Test
	public void transformHoldsTheContrastOfRegionsWithinTheCriterion() {
		// The square stands 200 - 20 = 180 above the ground, the value expected on each of its 100
		// pixels, with 0 elsewhere. The label image is also 60 by 60, non-zero inside the square
		// and 0 at the corner.
		UltimateOpening uo = new UltimateOpening(square(), 1, 15);
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < 60; x++) {
				boolean in = x >= 25 && x < 35 && y >= 20 && y < 30;
				assertEquals(in ? 180 : 0, uo.getTransformImg().getPixel(x, y));
			}
		IRGBImage labels = uo.getAssociateImageLabeling();
		assertEquals(60, labels.getWidth());
		assertEquals(60, labels.getHeight());
		assertNotEquals(0, labels.getPixel(30, 25));
		assertEquals(0, labels.getPixel(0, 0));

		// the square's height 10 is above the criterion 5
		assertEquals(0, new UltimateOpening(square(), 1, 5).getTransformImg().getPixel(30, 25));
	}

	@Test
	public void runUOOnAnImageReturnsTheTransform() {
		// The no-argument constructor with runUO must give the same 180 inside the square and 0 on
		// the ground.
		IGrayScaleImage t = new UltimateOpening().runUO(square(), 1, 15);
		assertEquals(180, t.getPixel(30, 25));
		assertEquals(0, t.getPixel(0, 0));
	}
}
