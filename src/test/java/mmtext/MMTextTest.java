/*
 * Checks the text detection steps on drawn input: a full run over words beside a disc, the
 * candidate filter, the two box merge criteria, fixed feature vectors given to the classifier, and
 * the homography cases that fall back to a plain shear. Most inputs are rectangles from the box
 * helper, with 0 as foreground.
 */
package mmtext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import mmtext.images.BinaryImage;
import mmtext.images.ClassifierC45;
import mmtext.images.GrayScaleImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IImage;
import mmtext.images.MinimalBoundBox;
import mmtext.images.RGBImage;
import mmtext.images.operators.Transformation;
import mmtext.images.utils.ImageUtils;
import mmtext.images.utils.Resampling;

public class MMTextTest {

	/** A line of words and a disc give boxes over the words only. */
	@Test
	public void findsTheWordsNotTheDisc() throws Exception {
		BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(new Color(235, 230, 220));
		g.fillRect(0, 0, 640, 480);
		g.setColor(new Color(20, 20, 30));
		g.setFont(new Font("SansSerif", Font.PLAIN, 36));
		g.drawString("Hello world", 40, 110);
		g.fillOval(450, 60, 110, 110);
		// The steps run in order: components, a region image from them, boxes over that region,
		// then run, whose rectangles getXML prints. The second array holds 640 / 80 = 8.
		MMText text = new MMText(new RGBImage(picture), 1f);
		IBinaryImage bin = text.extractionCC(0, 0.33);
		IBinaryImage region = text.createRegionCandidate(bin, new int[] { 90 }, new int[] { 640 / 80 }).get(0);
		ArrayList<MinimalBoundBox> list = text.getTextRecionCandidate(region, bin, true);
		text.run(bin, list);
		String xml = text.getXML().toString();
		assertTrue(xml.startsWith("<taggedRectangles>\n") && xml.endsWith("</taggedRectangles>\n"));
		Matcher m = Pattern.compile("<taggedRectangle x=\"(\\d+)\" y=\"(\\d+)\" width=\"(\\d+)\" height=\"(\\d+)\" />").matcher(xml);
		int words = 0;
		while (m.find()) {
			int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2));
			int x1 = x + Integer.parseInt(m.group(3)), y1 = y + Integer.parseInt(m.group(4));
			// The disc spans x 450..559, so each box must end before x 440. A box counts as a word
			// when it overlaps x 40..250, y 80..112, around text drawn on baseline 110.
			assertTrue(xml, x1 < 440);
			if (x < 250 && x1 > 40 && y < 112 && y1 > 80)
				words++;
		}
		assertTrue(xml, words > 0);
	}

	/**
	 * Sets a bw by bh rectangle at x0, y0 to 0. With diagonal set, a column keeps only the pixel
	 * where (x - x0) * bh / bw, in integer division, equals y - y0. A 40 by 10 box then holds 40
	 * pixels instead of 400.
	 */
	private static IBinaryImage box(int w, int h, int x0, int y0, int bw, int bh, boolean diagonal) {
		IBinaryImage img = new BinaryImage(w, h);
		for (int x = x0; x < x0 + bw; x++)
			for (int y = y0; y < y0 + bh; y++)
				if (!diagonal || (x - x0) * bh / bw == y - y0)
					img.setPixel(x, y, 0);
		return img;
	}

	/** getCandidate keeps dense elongated components only. */
	@Test
	public void candidateFilter() {
		assertTrue(MMText.getCandidate(box(60, 30, 5, 5, 40, 10, false), 1) != null);
		// 20x18: too square
		assertNull(MMText.getCandidate(box(60, 30, 5, 5, 20, 18, false), 1));
		// a thin diagonal across 40x10: too sparse
		assertNull(MMText.getCandidate(box(60, 30, 5, 5, 40, 10, true), 1));
		assertNull(MMText.getCandidate(new BinaryImage(10, 10), 1));
	}

	/** Merging needs alike heights, one line and a gap at most the larger height. */
	@Test
	public void mergeCriteria() {
		// a covers x 10..59, y 20..39. near starts 15 pixels to its right and is 16 high, while
		// far starts 90 pixels away. below begins at y 45, under a's last row 39. tall is 50 high
		// against a's 20.
		MinimalBoundBox a = new MinimalBoundBox(box(300, 100, 10, 20, 50, 20, false), true, 1);
		MinimalBoundBox near = new MinimalBoundBox(box(300, 100, 75, 25, 40, 16, false), true, 2);
		MinimalBoundBox far = new MinimalBoundBox(box(300, 100, 150, 20, 40, 20, false), true, 3);
		MinimalBoundBox below = new MinimalBoundBox(box(300, 100, 75, 45, 40, 20, false), true, 4);
		MinimalBoundBox tall = new MinimalBoundBox(box(300, 100, 75, 10, 40, 50, false), true, 5);
		assertTrue(a.isMergeByCriterio1(near) && a.isMergeByCriterio2(near));
		assertFalse(a.isMergeByCriterio2(far));
		assertFalse(a.isMergeByCriterio2(below));
		assertFalse(a.isMergeByCriterio1(tall));
	}

	/** Features measured on drawn pictures: printed words, a lone blob, irregular shapes. */
	@Test
	public void classifierBranches() throws Exception {
		// With a delta of 0, the class must come out exactly 1 for the first two vectors and 0 for
		// the other three.
		assertEquals(1, ClassifierC45.classify(new Double[] { 0.021, 0.27, 0.0, 78.4, 10.0 }), 0);
		assertEquals(1, ClassifierC45.classify(new Double[] { 0.019, 0.008, 0.104, 78.9, 4.0 }), 0);
		assertEquals(0, ClassifierC45.classify(new Double[] { 0.0, 0.0, 0.0, 5.0, 1.0 }), 0);
		assertEquals(0, ClassifierC45.classify(new Double[] { 0.302, 0.759, 0.108, 77.6, 5.0 }), 0);
		assertEquals(0, ClassifierC45.classify(new Double[] { 0.039, 0.254, 0.002, 80.7, 3.0 }), 0);
	}

	/** A vanishing point inside the image, on its centre column or at the corner leaves only the shear. */
	@Test
	public void homographyFallback() {
		// The bar is 3 by 21 at x 50..52, y 20..40. Cropping both results with adjustImage
		// compares shapes whatever the canvas size. The points lie inside the image, far above it
		// on column 50, and at the corner.
		IBinaryImage bar = box(100, 60, 50, 20, 3, 21, false);
		IBinaryImage sheared = ImageUtils.adjustImage(Resampling.shearBinary(bar, 45));
		int[][] points = { { 30, 30 }, { 50, -400 }, { -1, 0 }, { 0, 0 } };
		for (int[] v : points) {
			IImage[] out = Transformation.homography(bar, new GrayScaleImage(100, 60), v[0], v[1], 45);
			IBinaryImage result = ImageUtils.adjustImage((IBinaryImage) out[0]);
			assertArrayEquals(sheared.getPixels(), result.getPixels());
		}
		// a usable point: a line through it comes out horizontal
		IBinaryImage line = new BinaryImage(200, 100);
		// Pixels follow y = 10 + 0.1 * (x + 300), a line through the point (-300, 10) passed to
		// homography. It runs from y 42 at x 20 to 58 at x 179, and must come out within three
		// rows.
		for (int x = 20; x < 180; x++)
			line.setPixel(x, (int) Math.round(10 + 0.1 * (x + 300)), 0);
		IImage[] out = Transformation.homography(line, new GrayScaleImage(200, 100), -300, 10, 0);
		int[] bounds = ImageUtils.imageBounds((IBinaryImage) out[0]);
		assertTrue(bounds[3] - bounds[1] <= 2);
	}
}
