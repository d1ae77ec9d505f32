package mmtext.images.utils;

import java.awt.Color;

import mmtext.images.BinaryImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IImage;

public class ImageUtils {

	public static boolean isIndexInImage(IImage img, int x, int y) {
		return x >= 0 && x < img.getWidth() && y >= 0 && y < img.getHeight();
	}

	/**
	 * @return {minX, minY, maxX, maxY} of the foreground; with no foreground the minimums are
	 *         larger than the maximums
	 */
	public static int[] imageBounds(IBinaryImage img) {
		int[] bounds = { img.getWidth(), img.getHeight(), -1, -1 };
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (img.getPixel(x, y) == img.getForeground()) {
					bounds[0] = Math.min(bounds[0], x);
					bounds[1] = Math.min(bounds[1], y);
					bounds[2] = Math.max(bounds[2], x);
					bounds[3] = Math.max(bounds[3], y);
				}
		return bounds;
	}

	/**
	 * Crops the image to the bounds of its foreground.
	 */
	public static IBinaryImage adjustImage(IBinaryImage img) {
		int[] bounds = imageBounds(img);
		if (bounds[2] < bounds[0])
			return img;
		IBinaryImage imgOut = new BinaryImage(bounds[2] - bounds[0] + 1, bounds[3] - bounds[1] + 1);
		imgOut.setBackground(img.getBackground());
		for (int x = 0; x < imgOut.getWidth(); x++)
			for (int y = 0; y < imgOut.getHeight(); y++)
				imgOut.setPixel(x, y, img.getPixel(x + bounds[0], y + bounds[1]));
		return imgOut;
	}

	public static double log10(double x) {
		return Math.log(x) / Math.log(10);
	}

	/**
	 * @return a colour of its own for each value from 1 to max
	 */
	public static Color getColor(int value, int max) {
		return Color.getHSBColor((float) value / (max + 1), 1f - (value % 3) * 0.25f, 1f);
	}
}
