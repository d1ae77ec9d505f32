/*
 * Colour image storing each pixel as 0xRRGGBB with the alpha byte cleared. It can be loaded from a
 * BufferedImage, filled with grey levels, or converted to grey by luminance.
 */
package mmtext.images;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class RGBImage extends AbstractImage implements IRGBImage {

	/**
	 * Every pixel is black.
	 */
	public RGBImage(int width, int height) {
		super(width, height);
	}

	public RGBImage(BufferedImage img) {
		this(img.getWidth(), img.getHeight());
		// getRGB fills the array row by row with scansize width, which matches the pixel layout;
		// alpha is masked off below.
		img.getRGB(0, 0, width, height, pixels, 0, width);
		for (int i = 0; i < pixels.length; i++)
			pixels[i] &= 0xFFFFFF;
	}

	public void setPixel(int i, Color c) {
		pixels[i] = c.getRGB() & 0xFFFFFF;
	}

	public void setPixel(int x, int y, Color c) {
		setPixel(y * width + x, c);
	}

	public void setPixels(int[] levels) {
		for (int i = 0; i < pixels.length; i++) {
			// Levels are clamped first, so 300 becomes 255 and is stored as 0xFFFFFF.
			int v = Math.max(0, Math.min(255, levels[i]));
			pixels[i] = (v << 16) | (v << 8) | v;
		}
	}

	public IGrayScaleImage convertGrayScaleImage() {
		GrayScaleImage img = new GrayScaleImage(width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Red, green and blue are weighted 0.299, 0.587 and 0.114, then rounded; pure red
			// 0xFF0000 gives round(76.245) = 76.
			img.setPixel(i, (int) Math.round(0.299 * ((p >> 16) & 0xFF) + 0.587 * ((p >> 8) & 0xFF) + 0.114 * (p & 0xFF)));
		}
		return img;
	}

	public IRGBImage duplicate() {
		RGBImage img = new RGBImage(width, height);
		System.arraycopy(pixels, 0, img.pixels, 0, pixels.length);
		return img;
	}
}
