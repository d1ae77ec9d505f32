package mmtext.images;

import java.awt.Color;

/**
 * A colour image: each pixel holds its colour as 0xRRGGBB.
 */
public interface IRGBImage extends IImage {

	public void setPixel(int i, Color c);

	public void setPixel(int x, int y, Color c);

	/**
	 * Sets every pixel to the grey of the given level.
	 */
	public void setPixels(int[] levels);

	/**
	 * @return the luminance of each pixel
	 */
	public IGrayScaleImage convertGrayScaleImage();

	public IRGBImage duplicate();
}
