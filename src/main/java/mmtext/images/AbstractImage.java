/*
 * Holds an image's size and its pixels in one row-major int array, which the grey, binary and
 * colour subclasses share through protected fields.
 */
package mmtext.images;

/**
 * The pixels of an image, one int each, row by row.
 */
abstract class AbstractImage implements IImage {

	protected int width;
	protected int height;
	protected int[] pixels;

	AbstractImage(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getSize() {
		return pixels.length;
	}

	public int getPixel(int i) {
		return pixels[i];
	}

	public int getPixel(int x, int y) {
		// x is not checked against the width, so an x past the edge reads from the next row.
		return pixels[y * width + x];
	}

	public void setPixel(int i, int value) {
		pixels[i] = value;
	}

	public void setPixel(int x, int y, int value) {
		pixels[y * width + x] = value;
	}
}
