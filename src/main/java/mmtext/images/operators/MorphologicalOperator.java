package mmtext.images.operators;

import java.util.ArrayList;

import mmtext.NaiveA;
import mmtext.images.BinaryImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.IRGBImage;
import mmtext.images.RGBImage;
import mmtext.images.utils.ImageUtils;

public class MorphologicalOperator {

	/**
	 * @return a w x h structuring element whose pixels are all value, on the given background
	 */
	public static IBinaryImage createImageDecorator(int value, int background, int w, int h) {
		IBinaryImage se = new BinaryImage(w, h);
		se.setBackground(background);
		se.initImage(value);
		return se;
	}

	/**
	 * Dilation of the foreground of img by the foreground of se around its origin.
	 */
	public static IBinaryImage dilation(IBinaryImage img, IBinaryImage se) {
		return dilationBoundBox(img, se, 0, 0, img.getWidth() - 1, img.getHeight() - 1);
	}

	/**
	 * Dilation of the pixels of img inside the box (x0, y0)-(x1, y1), as an image of the box's size.
	 */
	public static IBinaryImage dilationBoundBox(IBinaryImage img, IBinaryImage se, int x0, int y0, int x1, int y1) {
		IBinaryImage imgOut = new BinaryImage(x1 - x0 + 1, y1 - y0 + 1);
		imgOut.setBackground(img.getBackground());
		imgOut.initImage(img.getBackground());
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++) {
				if (img.getPixel(x, y) != img.getForeground())
					continue;
				for (int i = 0; i < se.getWidth(); i++)
					for (int j = 0; j < se.getHeight(); j++) {
						int xx = x - x0 + i - se.getOriginX();
						int yy = y - y0 + j - se.getOriginY();
						if (se.getPixel(i, j) == se.getForeground() && ImageUtils.isIndexInImage(imgOut, xx, yy))
							imgOut.setPixel(xx, yy, imgOut.getForeground());
					}
			}
		return imgOut;
	}

	/**
	 * Removes the 8-connected components of fewer than n pixels.
	 */
	public static IBinaryImage areaOpen(IBinaryImage img, int n) {
		IGrayScaleImage imgLabel = getLabeling8ConnectedByStackGrayScale(img);
		int[] area = new int[imgLabel.getPixelMax() + 1];
		for (int i = 0; i < imgLabel.getSize(); i++)
			area[imgLabel.getPixel(i)]++;
		IBinaryImage imgOut = img.duplicate();
		for (int i = 0; i < imgOut.getSize(); i++)
			if (imgLabel.getPixel(i) != 0 && area[imgLabel.getPixel(i)] < n)
				imgOut.setPixel(i, img.getBackground());
		return imgOut;
	}

	/**
	 * @return the foreground of both images, on the background of a
	 */
	public static IBinaryImage union(IBinaryImage a, IBinaryImage b) {
		IBinaryImage imgOut = a.duplicate();
		for (int i = 0; i < imgOut.getSize(); i++)
			if (b.getPixel(i) == b.getForeground())
				imgOut.setPixel(i, a.getForeground());
		return imgOut;
	}

	/**
	 * @return the labels 1..n of the 8-connected components, 0 elsewhere
	 */
	public static IGrayScaleImage getLabeling8ConnectedByStackGrayScale(IBinaryImage img) {
		return new NaiveA().getLabeling8ConnectedByStackGrayScale(img);
	}

	/**
	 * @return the components, a colour a label
	 */
	public static IRGBImage getLabeling8ConnectedByStackColor(IBinaryImage img) {
		IGrayScaleImage imgLabel = getLabeling8ConnectedByStackGrayScale(img);
		int max = imgLabel.getPixelMax();
		IRGBImage imgOut = new RGBImage(img.getWidth(), img.getHeight());
		for (int i = 0; i < imgOut.getSize(); i++)
			if (imgLabel.getPixel(i) != 0)
				imgOut.setPixel(i, ImageUtils.getColor(imgLabel.getPixel(i), max));
		return imgOut;
	}

	/**
	 * @return the number of rows each component spans
	 */
	public static ArrayList<Integer> getHeights(IBinaryImage img) {
		IGrayScaleImage imgLabel = getLabeling8ConnectedByStackGrayScale(img);
		int max = imgLabel.getPixelMax();
		int[] minY = new int[max + 1];
		int[] maxY = new int[max + 1];
		java.util.Arrays.fill(minY, img.getHeight());
		java.util.Arrays.fill(maxY, -1);
		for (int i = 0; i < imgLabel.getSize(); i++) {
			int label = imgLabel.getPixel(i);
			minY[label] = Math.min(minY[label], i / img.getWidth());
			maxY[label] = Math.max(maxY[label], i / img.getWidth());
		}
		ArrayList<Integer> heights = new ArrayList<Integer>();
		for (int label = 1; label <= max; label++)
			heights.add(maxY[label] - minY[label] + 1);
		return heights;
	}
}
