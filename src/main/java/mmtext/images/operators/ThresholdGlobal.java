package mmtext.images.operators;

import mmtext.images.BinaryImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;

public class ThresholdGlobal {

	private IGrayScaleImage img;

	public ThresholdGlobal(IGrayScaleImage img) {
		this.img = img;
	}

	/**
	 * @return Otsu's threshold of the image's histogram: the first level of the upper class
	 */
	public int getIndexOtsu() {
		int[] hist = new int[256];
		for (int i = 0; i < img.getSize(); i++)
			hist[Math.max(0, Math.min(255, img.getPixel(i)))]++;
		return otsu(hist);
	}

	/**
	 * Otsu's threshold t of a histogram, the classes being the levels below t and those from t on.
	 * When no level splits it, the lowest level present, so that everything stays above it.
	 */
	static int otsu(int[] hist) {
		long total = 0, sum = 0;
		for (int v = 0; v < hist.length; v++) {
			total += hist[v];
			sum += (long) v * hist[v];
		}
		int t = -1;
		double maxVar = 0;
		long countLow = 0, sumLow = 0;
		for (int v = 1; v < hist.length; v++) {
			countLow += hist[v - 1];
			sumLow += (long) (v - 1) * hist[v - 1];
			long countHigh = total - countLow;
			if (countLow == 0 || countHigh == 0)
				continue;
			double diff = (double) sumLow / countLow - (double) (sum - sumLow) / countHigh;
			double var = (double) countLow * countHigh * diff * diff;
			if (var > maxVar) {
				maxVar = var;
				t = v;
			}
		}
		if (t == -1)
			for (t = 0; t < hist.length - 1 && hist[t] == 0; t++);
		return t;
	}

	/**
	 * @return a binary image whose pixels of at least t are the foreground 0, the others the
	 *         background 255
	 */
	public static IBinaryImage manual(IGrayScaleImage img, int t) {
		IBinaryImage imgOut = new BinaryImage(img.getWidth(), img.getHeight());
		for (int i = 0; i < img.getSize(); i++)
			imgOut.setPixel(i, (img.getPixel(i) >= t) ? 0 : 255);
		return imgOut;
	}
}
