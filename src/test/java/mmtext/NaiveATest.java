/*
 * Runs the closing and height filters on a picture with one dark stroke and checks chosen pixels.
 * Then it runs the timing program over ten generated pictures and counts the tokens it prints to
 * standard error.
 */
package mmtext;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import mmtext.images.GrayScaleImage;
import mmtext.images.IGrayScaleImage;

public class NaiveATest {

	/** A light 12x12 picture with a dark vertical stroke of six rows. */
	private static GrayScaleImage stroke() {
		GrayScaleImage img = new GrayScaleImage(12, 12);
		for (int i = 0; i < img.getSize(); i++)
			img.setPixel(i, 200);
		for (int y = 2; y < 8; y++)
			img.setPixel(5, y, 50);
		return img;
	}

	@Test
	public void ultimateClosingGivesTheStrokeContrast() {
		// The stroke is 200 - 50 = 150 darker than the ground, the value expected on it. Ground
		// pixels, and those below the stroke, get 0.
		IGrayScaleImage r = new NaiveA().ultimateClosing(stroke(), 1, 6);
		assertEquals(150, r.getPixel(5, 4));
		assertEquals(0, r.getPixel(2, 2));
		assertEquals(0, r.getPixel(5, 9));
	}

	@Test
	public void heightOpenKeepsStructuresOfTheHeightOnly() {
		// Inverted, the ground is 55 and the stroke 205. At height 5 the stroke keeps 205; at 6 it
		// falls to the ground's 55.
		IGrayScaleImage bright = stroke().invert();
		assertEquals(205, new NaiveA().heightOpen(bright, 5).getPixel(5, 4));
		assertEquals(55, new NaiveA().heightOpen(bright, 6).getPixel(5, 4));
		assertEquals(200, new NaiveA().heightClose(stroke(), 6).getPixel(5, 4));
	}

	@Test
	public void timeTestTimesTenPictures() throws Exception {
		new File("img").mkdirs();
		for (int i = 0; i < 10; i++) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			// ImageIO writes PNG data whatever the extension, and each picture's rectangle is one
			// pixel wider than the last.
			img.getGraphics().fillRect(4, 3, 3 + i, 6);
			ImageIO.write(img, "png", new File("img/t" + i + ".JPG"));
		}
		PrintStream err = System.err;
		ByteArrayOutputStream timings = new ByteArrayOutputStream();
		System.setErr(new PrintStream(timings));
		try {
			TimeTest.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		assertEquals(110, timings.toString().trim().split("\\s+").length);
	}
}
