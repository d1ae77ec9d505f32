/*
 * Copies an image into a BufferedImage and shows it in a Swing frame sized to the image. Grey and
 * binary values are clamped to 0..255 and spread to equal red, green and blue, while colour pixels
 * are used as 0xRRGGBB.
 */
package mmtext.images.gui;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import mmtext.images.IImage;
import mmtext.images.IRGBImage;

/**
 * Shows an image in a window of its size; closing the window disposes it.
 */
public class WindowImages {

	public static void show(IImage img) {
		show(img, "");
	}

	public static void show(IImage img, String title) {
		BufferedImage image = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < img.getSize(); i++) {
			int rgb = img.getPixel(i);
			if (!(img instanceof IRGBImage)) {
				int v = Math.max(0, Math.min(255, rgb));
				rgb = (v << 16) | (v << 8) | v;
			}
			// Index i maps back to column i % width and row i / width, matching the row-major
			// storage.
			image.setRGB(i % img.getWidth(), i / img.getWidth(), rgb);
		}
		JFrame frame = new JFrame(title);
		// Closing disposes only this frame and does not exit the application.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(new JScrollPane(new JLabel(new ImageIcon(image))));
		frame.pack();
		frame.setVisible(true);
	}
}
