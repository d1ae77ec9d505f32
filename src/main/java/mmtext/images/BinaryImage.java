/*
 * Binary image whose foreground is whichever of 0 and 255 its background is not. It adds an id and
 * an origin for use as a structuring element. Area and the row and column projections come from
 * counting foreground pixels.
 */
package mmtext.images;

public class BinaryImage extends GrayScaleImage implements IBinaryImage {

	/**
	 * Defaults to 255, so a new image is all background with foreground 0.
	 */
	private int background = 255;
	private int id = 0;
	private int originX = 0;
	private int originY = 0;

	/**
	 * Every pixel is the background, 255.
	 */
	public BinaryImage(int width, int height) {
		super(width, height);
		initImage(background);
	}

	/**
	 * @param m pixel values as m[x][y]; the background is 255
	 */
	public BinaryImage(int[][] m) {
		// The background keeps its default 255, and m's values are copied as given, not forced to
		// 0 or 255.
		super(m);
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public int getForeground() {
		// Any background other than 0, for example 128, gives foreground 0.
		return (background == 0) ? 255 : 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		return originY;
	}

	public int getArea() {
		int area = 0;
		int fore = getForeground();
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] == fore)
				area++;
		return area;
	}

	public void initImage(int value) {
		java.util.Arrays.fill(pixels, value);
	}

	public boolean isPixelBackground(int x, int y) {
		// Points outside the image count as not background, so a neighbour beyond the edge looks
		// like foreground.
		if (x < 0 || x >= width || y < 0 || y >= height)
			return false;
		return getPixel(x, y) == background;
	}

	public int[] getTopYProjection() {
		int[] hist = new int[height];
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				if (getPixel(x, y) == getForeground()) {
					hist[y]++;
					// Only the topmost foreground pixel of each column counts; a column with
					// foreground at rows 3 and 7 adds one to hist[3] only.
					break;
				}
		return hist;
	}

	public int[] getBaseYProjection() {
		int[] hist = new int[height];
		for (int x = 0; x < width; x++)
			for (int y = height - 1; y >= 0; y--)
				if (getPixel(x, y) == getForeground()) {
					hist[y]++;
					break;
				}
		return hist;
	}

	public int[] getHistogramXprojection() {
		int[] hist = new int[width];
		int fore = getForeground();
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] == fore)
				hist[i % width]++;
		return hist;
	}

	public IGrayScaleImage convertGrayScale() {
		// Calls GrayScaleImage.duplicate, so the result is a plain grey image that keeps the
		// pixels but not the background, id or origin.
		return super.duplicate();
	}

	public IBinaryImage duplicate() {
		// The constructor fills the image with 255, the copy then overwrites every pixel, and the
		// extra fields are set afterwards.
		BinaryImage img = new BinaryImage(width, height);
		System.arraycopy(pixels, 0, img.pixels, 0, pixels.length);
		img.background = background;
		img.id = id;
		img.originX = originX;
		img.originY = originY;
		return img;
	}
}
