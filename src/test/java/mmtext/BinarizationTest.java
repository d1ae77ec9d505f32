/*
 * Draws a word on an uneven light ground with a matching ground truth, writes both into the
 * folders the binarization programs read, runs each program's main by reflection with standard
 * output captured, and checks the scores it prints. Windows left open are counted within a test
 * and disposed after it, so each test counts from none.
 */
package mmtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

import mmtext.images.BinaryImage;
import textrec.Teste;

/** The binarization programs, run as their users run them on drawn pictures. */
public class BinarizationTest {

	/** Dark writing on an uneven light ground, or its ground truth: black writing on white. */
	static BufferedImage writing(boolean truth) {
		BufferedImage img = new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		for (int x = 0; x < 240; x++) {
			// Ground values run 170 + x / 4, from 170 at x 0 to 229 at x 239. The truth is plain
			// white instead, and both pictures draw the same string at the same place, so their
			// text pixels line up.
			int v = truth ? 255 : 170 + x / 4;
			g.setColor(new Color(v, v, v));
			g.drawLine(x, 0, x, 79);
		}
		g.setColor(truth ? Color.BLACK : new Color(40, 40, 40));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
		g.drawString("Morfologia", 10, 50);
		return img;
	}

	static void write(String folder, String name, boolean truth) throws Exception {
		new File("img/" + folder).mkdirs();
		ImageIO.write(writing(truth), "png", new File("img/" + folder + "/" + name));
	}

	static String run(String program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// The cast to Object passes the empty array as main's single argument rather than as
			// the varargs list. The finally restores the old stream even when main throws.
			Class.forName(program).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** @return the number that follows the label in the printed text */
	static double value(String printed, String label) {
		// Reads after the last occurrence of the label, so for "psnr: 12.5 nrm: 3" the first
		// token, 12.5, is parsed.
		String rest = printed.substring(printed.lastIndexOf(label) + label.length()).trim();
		return Double.parseDouble(rest.split("\\s+")[0]);
	}

	/** @return how many windows are showing */
	static int windows() {
		int n = 0;
		for (Frame frame : Frame.getFrames())
			n += frame.isVisible() ? 1 : 0;
		return n;
	}

	@After
	public void closeWindows() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	@Test
	public void binarizeScoresDibco2011() throws Exception {
		write("DIBCO11h", "H01.png", false);
		write("DIBCO11hc", "H01.png", true);
		write("DIBCO11p", "P01.png", false);
		write("DIBCO11pc", "P01.png", true);
		// the truth of P01 marks 200 text pixels that the picture lacks
		BufferedImage truth = writing(true);
		Graphics g = truth.getGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(215, 5, 20, 10);
		ImageIO.write(truth, "png", new File("img/DIBCO11pc/P01.png"));
		String printed = run("mmtext.MMTextBinarize");
		assertTrue(printed, printed.contains("Result: img/DIBCO11p/P01.png"));
		assertTrue(printed, value(printed, "f_mean:") > 80);
		assertTrue(printed, value(printed, "psnr:") > 10);
		// with next to no false positive, nrm in units of 10^-2 is 50 times the share missed
		assertEquals(printed, 50 * (1 - value(printed, "Recal:")), value(printed, "nrm:"), 0.5);
		assertTrue(windows() >= 2);
		// Foreground 0 forms two vertical runs, four pixels in column 3 and two in column 0. Their
		// mean is 3 and each lies 1 from it, which matches the expected 1.0.
		BinaryImage heights = new BinaryImage(5, 5);
		for (int y = 0; y < 4; y++)
			heights.setPixel(3, y, 0);
		heights.setPixel(0, 0, 0);
		heights.setPixel(0, 1, 0);
		assertEquals(1.0, MMTextBinarize.getStd(heights), 1e-9);
	}

	@Test
	public void binarize2ScoresDibco2009And2011() throws Exception {
		write("DIBCO2009_Test_images-printed", "P02.png", false);
		write("DIBCO2009-GT-Test-images_printed", "P02.png", true);
		write("DIBCO11p", "P01.png", false);
		write("DIBCO11pc", "P01.png", true);
		String printed = run("mmtext.MMTextBinarize2");
		assertTrue(printed, value(printed, "f_mean:") > 80);
	}

	@Test
	public void testeShowsTheBinaryPicture() throws Exception {
		File picture = new File("/Users/sampleuser/Desktop/9.png");
		picture.getParentFile().mkdirs();
		// Creates the fixed path's parent folders first. Then Teste.main runs on the drawn picture
		// and must leave at least two windows showing.
		ImageIO.write(writing(false), "png", picture);
		Teste.main(new String[0]);
		assertTrue(windows() >= 2);
	}
}
