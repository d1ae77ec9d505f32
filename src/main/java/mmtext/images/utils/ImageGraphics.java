package mmtext.images.utils;

import java.awt.Color;
import java.awt.Point;

import mmtext.images.IGrayScaleImage;
import mmtext.images.IImage;
import mmtext.images.IRGBImage;
import mmtext.images.RGBImage;

public class ImageGraphics {

	/**
	 * Width in pixels of the lines drawn.
	 */
	public static int lineWidth = 1;

	/**
	 * @return a colour copy of the image with the line drawn on it
	 */
	public static IRGBImage drawLine(IImage img, Point p1, Point p2, Color c) {
		IRGBImage imgOut;
		if (img instanceof IRGBImage) {
			imgOut = ((IRGBImage) img).duplicate();
		} else {
			imgOut = new RGBImage(img.getWidth(), img.getHeight());
			imgOut.setPixels(((IGrayScaleImage) img).getPixels());
		}
		paintLine(imgOut, p1, p2, c);
		return imgOut;
	}

	/**
	 * Draws the line on the image itself, lineWidth wide.
	 */
	public static void paintLine(IRGBImage img, Point p1, Point p2, Color c) {
		int steps = Math.max(Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
		for (int s = 0; s <= steps; s++) {
			double t = (steps == 0) ? 0 : (double) s / steps;
			int x = (int) Math.round(p1.x + t * (p2.x - p1.x)) - (lineWidth - 1) / 2;
			int y = (int) Math.round(p1.y + t * (p2.y - p1.y)) - (lineWidth - 1) / 2;
			for (int i = 0; i < lineWidth; i++)
				for (int j = 0; j < lineWidth; j++)
					if (ImageUtils.isIndexInImage(img, x + i, y + j))
						img.setPixel(x + i, y + j, c);
		}
	}
}
