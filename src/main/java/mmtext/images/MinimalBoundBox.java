package mmtext.images;

import java.awt.Color;
import java.awt.Point;

import mmtext.images.utils.ImageGraphics;

/**
 * Bounding box of the foreground of a binary image, given by its extreme foreground pixels.
 */
public class MinimalBoundBox {

	private IBinaryImage img;
	private Point minWidthPoint;
	private Point maxWidthPoint;
	private Point minHeightPoint;
	private Point maxHeightPoint;

	/**
	 * @param img
	 * @param adjust every caller passes true
	 * @param label the id given to img
	 */
	public MinimalBoundBox(IBinaryImage img, boolean adjust, int label) {
		this.img = img;
		img.setId(label);
		calculate(0, 0);
	}

	/**
	 * Box of the foreground of b, the crop of parent's box: its points are offset by parent's
	 * top-left corner.
	 */
	public MinimalBoundBox(MinimalBoundBox parent, IBinaryImage b) {
		this.img = b;
		calculate(parent.getMinWidthPoint().x, parent.getMinHeightPoint().y);
	}

	private void calculate(int dx, int dy) {
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (img.getPixel(x, y) == img.getForeground()) {
					Point p = new Point(x + dx, y + dy);
					if (minWidthPoint == null || p.x < minWidthPoint.x)
						minWidthPoint = p;
					if (maxWidthPoint == null || p.x > maxWidthPoint.x)
						maxWidthPoint = p;
					if (minHeightPoint == null)
						minHeightPoint = p;
					maxHeightPoint = p;
				}
	}

	public Point getMinWidthPoint() {
		return minWidthPoint;
	}

	public Point getMaxWidthPoint() {
		return maxWidthPoint;
	}

	public Point getMinHeightPoint() {
		return minHeightPoint;
	}

	public Point getMaxHeightPoint() {
		return maxHeightPoint;
	}

	public double getWidth() {
		return maxWidthPoint.x - minWidthPoint.x + 1;
	}

	public double getHeight() {
		return maxHeightPoint.y - minHeightPoint.y + 1;
	}

	public IBinaryImage getImage() {
		return img;
	}

	/**
	 * @return a copy of src, of its full size, with background outside the box
	 */
	public IBinaryImage getImage(IBinaryImage src) {
		IBinaryImage imgOut = src.duplicate();
		for (int y = 0; y < src.getHeight(); y++)
			for (int x = 0; x < src.getWidth(); x++)
				if (x < minWidthPoint.x || x > maxWidthPoint.x || y < minHeightPoint.y || y > maxHeightPoint.y)
					imgOut.setPixel(x, y, src.getBackground());
		return imgOut;
	}

	/**
	 * Heights alike: the smaller is at least half of the larger.
	 */
	public boolean isMergeByCriterio1(MinimalBoundBox box) {
		return Math.min(getHeight(), box.getHeight()) >= Math.max(getHeight(), box.getHeight()) / 2;
	}

	/**
	 * On one line and close: the vertical overlap is at least half the smaller height and the
	 * horizontal gap at most the larger height.
	 */
	public boolean isMergeByCriterio2(MinimalBoundBox box) {
		int overlap = Math.min(maxHeightPoint.y, box.getMaxHeightPoint().y) - Math.max(minHeightPoint.y, box.getMinHeightPoint().y) + 1;
		int gap = Math.max(minWidthPoint.x, box.getMinWidthPoint().x) - Math.min(maxWidthPoint.x, box.getMaxWidthPoint().x) - 1;
		return overlap >= Math.min(getHeight(), box.getHeight()) / 2 && gap <= Math.max(getHeight(), box.getHeight());
	}

	/**
	 * Draws the outline of the box on img, ImageGraphics.lineWidth wide. img is at the scale of the
	 * box, so the resolution does not move it.
	 */
	public void paint(IRGBImage img, Color c, float resolution) {
		Point p1 = new Point(minWidthPoint.x, minHeightPoint.y);
		Point p2 = new Point(maxWidthPoint.x, minHeightPoint.y);
		Point p3 = new Point(maxWidthPoint.x, maxHeightPoint.y);
		Point p4 = new Point(minWidthPoint.x, maxHeightPoint.y);
		ImageGraphics.paintLine(img, p1, p2, c);
		ImageGraphics.paintLine(img, p2, p3, c);
		ImageGraphics.paintLine(img, p3, p4, c);
		ImageGraphics.paintLine(img, p4, p1, c);
	}

	public String getXML() {
		return "<taggedRectangle x=\"" + minWidthPoint.x + "\" y=\"" + minHeightPoint.y + "\" width=\"" + (int) getWidth()
				+ "\" height=\"" + (int) getHeight() + "\" />\n";
	}
}
