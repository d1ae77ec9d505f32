/*
 * Fits a least-squares line y = beta0 + beta1·x to the foreground pixels of a binary image, with x
 * as column and y as row. The constructor computes slope, intercept and r² once; the getters and
 * paint only read the stored values.
 */
package mmtext.images.utils;

import java.awt.Color;
import java.awt.Point;

import mmtext.images.IBinaryImage;
import mmtext.images.IRGBImage;
import mmtext.images.RGBImage;

public class LinearRegression {
	private IBinaryImage img;
	private double beta1 = 0.0;
	private double beta0 = 0.0;
	private double r2 = 0.0;

	public LinearRegression(IBinaryImage img) {
		this.img = img;
		calculate();
	}

	private void calculate() {
		double sumX = 0.0;
		double sumY = 0.0;
		double sumX2 = 0.0;
		double sumXY = 0.0;
		// n = number of observations
		Point[] points = getPoints(img);
		int n = points.length;
		for (int i = 0; i < points.length; i++) {
			sumX += points[i].x;
			sumY += points[i].y;
			sumX2 += Math.pow(points[i].x, 2);
			sumXY += points[i].x * points[i].y;
		}
		// Closed-form least-squares slope. For points (0,0), (1,2), (2,4): beta1 = (30 − 18) / (15
		// − 9) = 2 and beta0 = 0. If every point shares one column, the denominator is 0 and the
		// double result is NaN or infinite.
		beta1 = ((n * sumXY) - (sumX * sumY)) / ((n * sumX2) - Math.pow(sumX, 2));
		beta0 = (sumY - (beta1 * sumX)) / n;

		// analysis of variance
		double xBar =  (sumX / n);
		double yBar =  (sumY / n);

		double xxBar = 0.0;
		double yyBar = 0.0;
		double xyBar = 0.0;
		for (int i = 0; i < n; i++) {
			xxBar += Math.pow(points[i].x - xBar, 2);
			yyBar += Math.pow(points[i].y - yBar, 2);
			xyBar += (points[i].x - xBar) * (points[i].y - yBar);
		}
		double ssr = 0.0;
		for (int i = 0; i < n; i++){
			double fit = beta1 * points[i].x + beta0;
			ssr += (fit - yBar) * (fit - yBar); 
		}
		// Explained variance over total variance; when every point shares one row, yyBar is 0.
		r2 = ssr / yyBar;

	}

	private Point[] getPoints(IBinaryImage img) {
		int n = img.getArea();
		// The array is sized by getArea, so that count must equal the foreground pixels the scan
		// finds.
		Point[] points = new Point[n];
		int count = 0;
		for (int i = 0; i < img.getWidth(); i++) {
			for (int j = 0; j < img.getHeight(); j++) {
				if (img.getPixel(i, j) == img.getForeground()) {
					points[count++] = new Point(i, j);
				}
			}
		}
		return points;
	}

	public double r2() {
		return r2;
	}

	public double getBeta1() {
		return beta1;
	}

	public double getBeta0() {
		return beta0;
	}

	public Point getPointInitial() {
		return new Point(0, (int) (beta0));
	}

	public Point getPointEnd() {
		return new Point(img.getWidth() - 1, (int) (beta1 * (img.getWidth() - 1) + beta0));
	}

	public IRGBImage paint() {
		IRGBImage imgOut = new RGBImage(img.getWidth(), img.getHeight());
		imgOut.setPixels(img.getPixels());
		for (int i = 0; i < imgOut.getWidth(); i++) {
			imgOut.setPixel(i, (int) (beta1 * i + beta0), Color.RED);
		}
		return imgOut;
	}

}
