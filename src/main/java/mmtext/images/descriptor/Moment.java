/*
 * Computes the centroid of a binary image's foreground as the rounded mean of its pixel
 * coordinates.
 */
package mmtext.images.descriptor;

import java.awt.Point;

import mmtext.images.IBinaryImage;

public class Moment {

	/**
	 * @return the mean x and mean y of the foreground
	 */
	public static Point getCentroid(IBinaryImage img) {
		long sumX = 0, sumY = 0;
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getPixel(x, y) == img.getForeground()) {
					sumX += x;
					sumY += y;
					n++;
				}
		// With no foreground, n is 0 and both divisions give NaN, which Math.round turns into 0.
		return new Point((int) Math.round((double) sumX / n), (int) Math.round((double) sumY / n));
	}
}
