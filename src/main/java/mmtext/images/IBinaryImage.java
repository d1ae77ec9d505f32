package mmtext.images;

/**
 * A binary image of 0 and 255 that knows its background; the other value is its foreground.
 */
public interface IBinaryImage extends IGrayScaleImage {

	public int getBackground();

	public void setBackground(int background);

	/**
	 * @return 255 when the background is 0, else 0
	 */
	public int getForeground();

	public int getId();

	public void setId(int id);

	/**
	 * Origin of the image when it is used as a structuring element.
	 */
	public void setOrigin(int x, int y);

	public int getOriginX();

	public int getOriginY();

	/**
	 * @return the number of foreground pixels
	 */
	public int getArea();

	public void initImage(int value);

	/**
	 * @return false for a point outside the image
	 */
	public boolean isPixelBackground(int x, int y);

	/**
	 * @return for each row, how many columns have their topmost foreground pixel in that row
	 */
	public int[] getTopYProjection();

	/**
	 * @return for each row, how many columns have their lowest foreground pixel in that row
	 */
	public int[] getBaseYProjection();

	/**
	 * @return for each column, its number of foreground pixels
	 */
	public int[] getHistogramXprojection();

	public IGrayScaleImage convertGrayScale();

	public IBinaryImage duplicate();
}
