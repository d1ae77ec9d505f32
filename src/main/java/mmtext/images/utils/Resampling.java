package mmtext.images.utils;

import mmtext.images.BinaryImage;
import mmtext.images.GrayScaleImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.IImage;
import mmtext.images.IRGBImage;
import mmtext.images.RGBImage;

/**
 * Scaling, rotation and shear. A rotation by an angle (degrees) turns the content so that a line
 * drawn at that angle, counter-clockwise on screen, comes out horizontal.
 */
public class Resampling {

	public static IRGBImage bilinear(IRGBImage img, float resolution) {
		IRGBImage imgOut = new RGBImage(Math.round(img.getWidth() * resolution), Math.round(img.getHeight() * resolution));
		for (int shift = 0; shift <= 16; shift += 8)
			bilinear(img, imgOut, shift);
		return imgOut;
	}

	public static IGrayScaleImage bilinear(IGrayScaleImage img, float resolution) {
		IGrayScaleImage imgOut = new GrayScaleImage(Math.round(img.getWidth() * resolution), Math.round(img.getHeight() * resolution));
		bilinear(img, imgOut, 0);
		return imgOut;
	}

	/**
	 * Interpolates the 8 bits of each pixel from bit shift on (all of it for a grey image) into imgOut.
	 */
	private static void bilinear(IImage img, IImage imgOut, int shift) {
		int mask = (img instanceof IRGBImage) ? 0xFF : -1;
		double sx = (double) img.getWidth() / imgOut.getWidth();
		double sy = (double) img.getHeight() / imgOut.getHeight();
		for (int x = 0; x < imgOut.getWidth(); x++)
			for (int y = 0; y < imgOut.getHeight(); y++) {
				double fx = Math.max(0, Math.min(img.getWidth() - 1, (x + 0.5) * sx - 0.5));
				double fy = Math.max(0, Math.min(img.getHeight() - 1, (y + 0.5) * sy - 0.5));
				int x0 = (int) fx, y0 = (int) fy;
				int x1 = Math.min(x0 + 1, img.getWidth() - 1), y1 = Math.min(y0 + 1, img.getHeight() - 1);
				double ax = fx - x0, ay = fy - y0;
				double v = (1 - ay) * ((1 - ax) * ((img.getPixel(x0, y0) >> shift) & mask) + ax * ((img.getPixel(x1, y0) >> shift) & mask))
						+ ay * ((1 - ax) * ((img.getPixel(x0, y1) >> shift) & mask) + ax * ((img.getPixel(x1, y1) >> shift) & mask));
				int value = (int) Math.round(v);
				imgOut.setPixel(x, y, (mask == -1) ? value : imgOut.getPixel(x, y) | (value << shift));
			}
	}

	/**
	 * Rotation onto a canvas grown to hold all of the image.
	 */
	public static IBinaryImage rotationComplete(IBinaryImage img, int angle) {
		double rad = Math.toRadians(angle);
		double cos = Math.abs(Math.cos(rad)), sin = Math.abs(Math.sin(rad));
		int w = (int) Math.round(img.getWidth() * cos + img.getHeight() * sin);
		int h = (int) Math.round(img.getWidth() * sin + img.getHeight() * cos);
		IBinaryImage imgOut = new BinaryImage(Math.max(w, 1), Math.max(h, 1));
		imgOut.setBackground(img.getBackground());
		rotate(img, imgOut, angle, img.getBackground());
		return imgOut;
	}

	/**
	 * Rotation about the centre, on a canvas of the same size.
	 */
	public static IBinaryImage rotationBinary(IBinaryImage img, float angle) {
		IBinaryImage imgOut = new BinaryImage(img.getWidth(), img.getHeight());
		imgOut.setBackground(img.getBackground());
		rotate(img, imgOut, angle, img.getBackground());
		return imgOut;
	}

	/**
	 * Rotation about the centre, on a canvas of the same size.
	 */
	public static IGrayScaleImage rotation(IGrayScaleImage img, float angle) {
		IGrayScaleImage imgOut = new GrayScaleImage(img.getWidth(), img.getHeight());
		rotate(img, imgOut, angle, 0);
		return imgOut;
	}

	/**
	 * Nearest neighbour rotation of img into imgOut, centre on centre; uncovered pixels get empty.
	 */
	private static void rotate(IImage img, IImage imgOut, double angle, int empty) {
		double rad = Math.toRadians(angle);
		double cos = Math.cos(rad), sin = Math.sin(rad);
		double cx = (img.getWidth() - 1) / 2.0, cy = (img.getHeight() - 1) / 2.0;
		double ox = (imgOut.getWidth() - 1) / 2.0, oy = (imgOut.getHeight() - 1) / 2.0;
		for (int x = 0; x < imgOut.getWidth(); x++)
			for (int y = 0; y < imgOut.getHeight(); y++) {
				int xs = (int) Math.round(cos * (x - ox) + sin * (y - oy) + cx);
				int ys = (int) Math.round(-sin * (x - ox) + cos * (y - oy) + cy);
				imgOut.setPixel(x, y, ImageUtils.isIndexInImage(img, xs, ys) ? img.getPixel(xs, ys) : empty);
			}
	}

	/**
	 * Horizontal shear by tan(angle): row y moves by y * tan(angle), on a canvas widened so that
	 * nothing is lost.
	 */
	public static IBinaryImage shearBinary(IBinaryImage img, int angle) {
		double tan = Math.tan(Math.toRadians(angle));
		int last = (int) Math.round((img.getHeight() - 1) * tan);
		int offset = Math.max(0, -last);
		IBinaryImage imgOut = new BinaryImage(img.getWidth() + Math.abs(last), img.getHeight());
		imgOut.setBackground(img.getBackground());
		imgOut.initImage(img.getBackground());
		for (int y = 0; y < img.getHeight(); y++) {
			int shift = (int) Math.round(y * tan) + offset;
			for (int x = 0; x < img.getWidth(); x++)
				imgOut.setPixel(x + shift, y, img.getPixel(x, y));
		}
		return imgOut;
	}
}
