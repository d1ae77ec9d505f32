package mmtext.images.operators;

import mmtext.images.BinaryImage;
import mmtext.images.GrayScaleImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.IImage;
import mmtext.images.utils.ImageUtils;

public class Transformation {

	/**
	 * Makes the lines through the vanishing point V = (vx, vy) horizontal, then shears the rows as
	 * Resampling.shearBinary does, about the centre row of the foreground. Both images keep their
	 * size; nearest neighbour; uncovered pixels are background (binary) or 0 (grey).
	 * 
	 * The projective step is left out when V is not beyond the left or right edge: inside the
	 * image, on its centre column, or at the corner (x -1 or 0) that parallel lines give.
	 * 
	 * @return {binary, grey}
	 */
	public static IImage[] homography(IBinaryImage bin, IGrayScaleImage gray, int vx, int vy, int shear) {
		int w = bin.getWidth();
		int h = bin.getHeight();
		double cx = (w - 1) / 2.0;
		double cy = (h - 1) / 2.0;
		IBinaryImage binH = bin;
		IGrayScaleImage grayH = gray;
		if (vx < -1 || vx > w) {
			// sends V to the horizontal point at infinity and fixes the centre:
			// u' = u / (1 - u/a), v' = (v - b*u/a) / (1 - u/a), here inverted
			double a = vx - cx;
			double b = vy - cy;
			binH = new BinaryImage(w, h);
			binH.setBackground(bin.getBackground());
			binH.initImage(bin.getBackground());
			grayH = new GrayScaleImage(w, h);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					double u1 = x - cx;
					double v1 = y - cy;
					double u = u1 / (1 + u1 / a);
					double v = v1 * (1 - u / a) + b * u / a;
					int xs = (int) Math.round(u + cx);
					int ys = (int) Math.round(v + cy);
					if (1 + u1 / a > 0 && ImageUtils.isIndexInImage(bin, xs, ys)) {
						binH.setPixel(x, y, bin.getPixel(xs, ys));
						grayH.setPixel(x, y, gray.getPixel(xs, ys));
					}
				}
		}
		int[] bounds = ImageUtils.imageBounds(binH);
		double yc = (bounds[1] + bounds[3]) / 2.0;
		double tan = Math.tan(Math.toRadians(shear));
		IBinaryImage binOut = new BinaryImage(w, h);
		binOut.setBackground(bin.getBackground());
		binOut.initImage(bin.getBackground());
		IGrayScaleImage grayOut = new GrayScaleImage(w, h);
		for (int y = 0; y < h; y++) {
			int shift = (int) Math.round((y - yc) * tan);
			for (int x = 0; x < w; x++)
				if (ImageUtils.isIndexInImage(bin, x - shift, y)) {
					binOut.setPixel(x, y, binH.getPixel(x - shift, y));
					grayOut.setPixel(x, y, grayH.getPixel(x - shift, y));
				}
		}
		return new IImage[] { binOut, grayOut };
	}
}
