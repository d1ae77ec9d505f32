/*
 * Checks a line fitted to foreground pixels, where two lines given by a point and an angle meet,
 * and a pixel turned about a centre.
 */
package mmtext.images.utils;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Point;

import org.junit.Test;

import mmtext.images.BinaryImage;

/** The geometry helpers the pipeline uses. */
public class GeometryTest {

	@Test
	public void regressionFitsTheForeground() {
		BinaryImage img = new BinaryImage(3, 5);
		img.setPixel(0, 0, 0);
		img.setPixel(1, 2, 0);
		img.setPixel(2, 4, 0);
		LinearRegression regression = new LinearRegression(img);
		// (0, 0), (1, 2) and (2, 4) lie on y = 2x, so the slope is 2, the intercept 0 and r2 is 1.
		assertEquals(2, regression.getBeta1(), 1e-9);
		assertEquals(0, regression.getBeta0(), 1e-9);
		assertEquals(1, regression.r2(), 1e-9);
		assertEquals(new Point(2, 4), regression.getPointEnd());
		assertEquals(Color.RED.getRGB() & 0xFFFFFF, regression.paint().getPixel(1, 2));
	}

	@Test
	public void vanishingPointAndRotation() {
		Pixel p = VanishingPoint.calcVanishingPoint(0, 0, 45, 10, 0, -45);
		// The expected (5, -5) lies halfway between x 0 and 10. A 90-degree turn about (0, 0)
		// sends (10, 0) to (0, -10).
		assertEquals(new Pixel(5, -5), p);
		assertEquals(new Pixel(0, -10), p.rotatePixel(new Pixel(10, 0), 90, 0, 0));
		assertEquals(new Pixel(10, 0), p.rotatePixel(new Pixel(0, 10), 90, 0, 0));
	}
}
