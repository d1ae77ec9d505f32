/*
 * Checks, on images small enough to count by hand, the binary image model with its row-major
 * index, foreground and projections. It also covers rotation and shear, 8-connected labelling,
 * area opening, dilation about an origin, and global and local Otsu thresholds.
 */
package mmtext.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mmtext.images.operators.MorphologicalOperator;
import mmtext.images.operators.ThresholdGlobal;
import mmtext.images.operators.ThresholdLocal;
import mmtext.images.utils.ImageUtils;
import mmtext.images.utils.Resampling;

/** The conventions of the image model and the operators the jobs share. */
public class ImagesTest {

	@Test
	public void binaryImageConventions() {
		BinaryImage img = new BinaryImage(4, 3);
		img.setPixel(2, 1, 0);
		// Column 2 of row 1 in a 4-wide image is index 1 * 4 + 2 = 6. A point outside the image
		// counts as not background.
		assertEquals(0, img.getPixel(1 * 4 + 2));
		assertEquals(0, img.getForeground());
		assertEquals(1, img.getArea());
		assertFalse(img.isPixelBackground(2, 1));
		assertTrue(img.isPixelBackground(0, 0));
		assertFalse(img.isPixelBackground(-1, 0));
		img.setBackground(0);
		// With background 0, the other 11 of the 12 pixels become foreground.
		assertEquals(255, img.getForeground());
		assertEquals(11, img.getArea());
	}

	@Test
	public void projectionsCountTopAndBaseRows() {
		BinaryImage img = new BinaryImage(3, 4);
		for (int y = 1; y < 4; y++)
			img.setPixel(0, y, 0);
		img.setPixel(2, 1, 0);
		// Column 0 covers rows 1..3 and column 2 only row 1. Both tops fall on row 1, the bases on
		// rows 1 and 3, and the column counts are 3, 0, 1.
		assertArrayEquals(new int[] { 0, 2, 0, 0 }, img.getTopYProjection());
		assertArrayEquals(new int[] { 0, 1, 0, 1 }, img.getBaseYProjection());
		assertArrayEquals(new int[] { 3, 0, 1 }, img.getHistogramXprojection());
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, ImageUtils.imageBounds(img));
	}

	@Test
	public void rotationTurnsALineAtTheAngleHorizontal() {
		BinaryImage img = new BinaryImage(41, 41);
		for (int t = -15; t <= 15; t++)
			img.setPixel(20 + (int) Math.round(t * Math.cos(Math.toRadians(30))), 20 - (int) Math.round(t * Math.sin(Math.toRadians(30))), 0);
		// 390 degrees equals 30. Shearing the 41-high image by 45 adds (41 - 1) * tan 45 = 40
		// columns.
		int[] bounds = ImageUtils.imageBounds(Resampling.rotationBinary(img, 30 + 360));
		assertTrue(bounds[3] - bounds[1] <= 2);
		IBinaryImage sheared = Resampling.shearBinary(img, 45);
		assertEquals(81, sheared.getWidth());
		assertEquals(img.getArea(), sheared.getArea());
	}

	@Test
	public void morphologyIsEightConnectedAroundTheOrigin() {
		BinaryImage img = new BinaryImage(10, 5);
		img.setPixel(1, 1, 0);
		img.setPixel(2, 2, 0);
		img.setPixel(7, 2, 0);
		// (1, 1) and (2, 2) touch only at a corner and join under 8-connectivity, while (7, 2)
		// stays alone. Area opening at 2 drops that single pixel. The 3 by 1 element grows each
		// kept pixel one left and one right, giving 6.
		assertEquals(2, MorphologicalOperator.getLabeling8ConnectedByStackGrayScale(img).getPixelMax());
		IBinaryImage small = MorphologicalOperator.areaOpen(img, 2);
		assertEquals(2, small.getArea());
		assertTrue(small.isPixelBackground(7, 2));
		IBinaryImage se = MorphologicalOperator.createImageDecorator(255, 0, 3, 1);
		se.setOrigin(1, 0);
		IBinaryImage d = MorphologicalOperator.dilation(small, se);
		assertEquals(6, d.getArea());
		assertFalse(d.isPixelBackground(0, 1));
		assertFalse(d.isPixelBackground(3, 2));
	}

	@Test
	public void otsuThresholdsEachRegionOnItsOwn() {
		GrayScaleImage img = new GrayScaleImage(9, 1);
		int[] v = { 0, 20, 100, 0, 200, 200, 0, 0, 5 };
		for (int i = 0; i < v.length; i++)
			img.setPixel(i, v[i]);
		assertEquals(21, new ThresholdGlobal(img).getIndexOtsu());
		// Only 100, 200 and 200 become foreground 0; 20 and 5 stay background.
		IBinaryImage b = new ThresholdLocal(img).otsuLocal(10);
		assertEquals(255, b.getBackground());
		assertArrayEquals(new int[] { 255, 255, 0, 255, 0, 0, 255, 255, 255 }, b.getPixels());
	}
}
