package mmtext.images.operators;

import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;

public class ThresholdLocal {

	private IGrayScaleImage img;

	public ThresholdLocal(IGrayScaleImage img) {
		this.img = img;
	}

	/**
	 * Each 8-connected region of pixels of at least t gets its own Otsu threshold over its values;
	 * its pixels at or above it become the foreground 0, on the background 255.
	 */
	public IBinaryImage otsuLocal(int t) {
		IBinaryImage imgOut = ThresholdGlobal.manual(img, t);
		IGrayScaleImage imgLabel = MorphologicalOperator.getLabeling8ConnectedByStackGrayScale(imgOut);
		int[][] hist = new int[imgLabel.getPixelMax() + 1][256];
		for (int i = 0; i < img.getSize(); i++)
			hist[imgLabel.getPixel(i)][Math.max(0, Math.min(255, img.getPixel(i)))]++;
		int[] thresholds = new int[hist.length];
		for (int label = 1; label < hist.length; label++)
			thresholds[label] = ThresholdGlobal.otsu(hist[label]);
		for (int i = 0; i < img.getSize(); i++) {
			int label = imgLabel.getPixel(i);
			if (label != 0 && img.getPixel(i) < thresholds[label])
				imgOut.setPixel(i, imgOut.getBackground());
		}
		return imgOut;
	}
}
