package mmtext.images.gui;

import java.util.ArrayList;

import mmtext.images.BinaryImage;
import mmtext.images.IBinaryImage;
import mmtext.images.utils.LinearRegression;

/**
 * Measures the characters of a text crop from its x projection; it opens no window. A character is
 * a maximal run of columns holding foreground.
 */
public class WindowXProjection {

	private ArrayList<Integer> widths = new ArrayList<Integer>();
	private ArrayList<Integer> heights = new ArrayList<Integer>();
	private ArrayList<Integer> spaces = new ArrayList<Integer>();
	private double linearity = 0;

	public WindowXProjection(IBinaryImage img) {
		int[] hist = img.getHistogramXprojection();
		IBinaryImage imgBase = new BinaryImage(img.getWidth(), img.getHeight());
		int begin = -1;
		int end = -1;
		for (int x = 0; x <= hist.length; x++) {
			if (x < hist.length && hist[x] > 0) {
				if (begin == -1) {
					if (end != -1)
						spaces.add(x - end - 1);
					begin = x;
				}
			} else if (begin != -1) {
				// the run begin..x-1 is a character: its rows and its bottom point
				int top = img.getHeight();
				int base = -1;
				int baseX = begin;
				for (int i = begin; i < x; i++)
					for (int j = 0; j < img.getHeight(); j++)
						if (!img.isPixelBackground(i, j)) {
							top = Math.min(top, j);
							if (j > base) {
								base = j;
								baseX = i;
							}
						}
				widths.add(x - begin);
				heights.add(base - top + 1);
				imgBase.setPixel(baseX, base, imgBase.getForeground());
				end = x - 1;
				begin = -1;
			}
		}
		if (heights.size() > 1) {
			LinearRegression regression = new LinearRegression(imgBase);
			double sum = 0;
			for (int x = 0; x < imgBase.getWidth(); x++)
				for (int y = 0; y < imgBase.getHeight(); y++)
					if (imgBase.getPixel(x, y) == imgBase.getForeground())
						sum += Math.abs(y - (regression.getBeta1() * x + regression.getBeta0()));
			linearity = sum / heights.size() / mean(heights);
		}
	}

	private static double mean(ArrayList<Integer> values) {
		double sum = 0;
		for (int v : values)
			sum += v;
		return sum / values.size();
	}

	/**
	 * @return the variance of the values over the square of their mean
	 */
	private static double variance(ArrayList<Integer> values) {
		double m = mean(values);
		double sum = 0;
		for (int v : values)
			sum += (v - m) * (v - m);
		return sum / values.size() / (m * m);
	}

	public int getCountCharacters() {
		return widths.size();
	}

	/**
	 * @return the mean gap between neighbouring characters, at least 1
	 */
	public int getCharacterSpaceWidth() {
		if (spaces.isEmpty())
			return 1;
		return Math.max(1, (int) Math.round(mean(spaces)));
	}

	public double getCharacterHeightVariance() {
		return variance(heights);
	}

	public double getCharacterWidthVariance() {
		return variance(widths);
	}

	/**
	 * @return the mean distance of the characters' bottom points from the line fitted through them,
	 *         over the mean height
	 */
	public double getLinearity() {
		return linearity;
	}
}
