package mmtext.images;

/**
 * An image of one int a pixel, stored row by row: pixel (x, y) is index y * width + x.
 */
public interface IImage {

	public int getWidth();

	public int getHeight();

	/**
	 * Number of pixels, width times height.
	 */
	public int getSize();

	public int getPixel(int i);

	public int getPixel(int x, int y);

	public void setPixel(int i, int value);

	public void setPixel(int x, int y, int value);

	public IImage duplicate();
}
