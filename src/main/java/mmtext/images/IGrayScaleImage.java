package mmtext.images;

public interface IGrayScaleImage extends IImage {

	public int getPixelMax();

	/**
	 * @return a new image of 255 - v
	 */
	public IGrayScaleImage invert();

	/**
	 * @return a binary image with the given background: pixels of at least t are 255, the others 0
	 */
	public IBinaryImage convertBinaryImage(int t, int background);

	public int[] getPixels();

	public IGrayScaleImage duplicate();
}
