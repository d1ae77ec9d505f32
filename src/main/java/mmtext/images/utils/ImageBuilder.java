package mmtext.images.utils;

import java.awt.image.BufferedImage;

import mmtext.images.IGrayScaleImage;
import mmtext.images.RGBImage;

public class ImageBuilder {

	/**
	 * @return the grey levels as m[x][y], colour pictures by their luminance
	 */
	public static int[][] convertToArray(BufferedImage img) {
		IGrayScaleImage gray = new RGBImage(img).convertGrayScaleImage();
		int[][] m = new int[gray.getWidth()][gray.getHeight()];
		for (int x = 0; x < gray.getWidth(); x++)
			for (int y = 0; y < gray.getHeight(); y++)
				m[x][y] = gray.getPixel(x, y);
		return m;
	}
}
