/*
 * Grey-level image of int pixels that can be inverted about 255, scanned for its maximum, copied,
 * or thresholded into a BinaryImage.
 */
package mmtext.images;

public class GrayScaleImage extends AbstractImage implements IGrayScaleImage {

	public GrayScaleImage(int width, int height) {
		super(width, height);
	}

	/**
	 * @param m grey levels as m[x][y]
	 */
	public GrayScaleImage(int[][] m) {
		// m[0].length sets the height, so m needs at least one column and every column is read to
		// that height.
		this(m.length, m[0].length);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				pixels[y * width + x] = m[x][y];
	}

	public int[] getPixels() {
		// Returns the backing array itself, so writes through it change this image.
		return pixels;
	}

	public int getPixelMax() {
		// An image with no pixels returns Integer.MIN_VALUE.
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] > max)
				max = pixels[i];
		return max;
	}

	public IGrayScaleImage invert() {
		GrayScaleImage img = new GrayScaleImage(width, height);
		for (int i = 0; i < pixels.length; i++)
			img.pixels[i] = 255 - pixels[i];
		return img;
	}

	public IBinaryImage convertBinaryImage(int t, int background) {
		BinaryImage img = new BinaryImage(width, height);
		img.setBackground(background);
		for (int i = 0; i < pixels.length; i++)
			img.pixels[i] = (pixels[i] >= t) ? 255 : 0;
		return img;
	}

	public IGrayScaleImage duplicate() {
		GrayScaleImage img = new GrayScaleImage(width, height);
		System.arraycopy(pixels, 0, img.pixels, 0, pixels.length);
		return img;
	}
}
