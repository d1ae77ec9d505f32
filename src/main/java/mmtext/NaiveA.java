/*
 * Computes gray-scale height openings and closings naively by threshold decomposition. A gray
 * image is split into 255 binary level sets, one per threshold. In each set, 8-connected
 * components are labeled by a stack flood fill, and only components whose vertical extent is
 * within range are kept. The filtered sets are stacked back by counting, for each pixel, how many
 * levels keep it as foreground. Closing is opening on the inverted image; ultimateClosing repeats
 * it for each height and keeps the largest step between consecutive closings.
 */
package mmtext;

import java.awt.Point;
import java.util.Arrays;
import java.util.Stack;

import mmtext.images.BinaryImage;
import mmtext.images.GrayScaleImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;

public class NaiveA {

	/**
	 * Keeps a connected component when its row span (highest minus lowest row) lies in [heightMin,
	 * heightMax]; a component covering rows 10 to 24 spans 14, so it is dropped when heightMin is
	 * 15.
	 */
	public IBinaryImage heightOpen(IBinaryImage img, int heightMin, int heightMax) {

		IGrayScaleImage imgLabel = getLabeling8ConnectedByStackGrayScale(img);

		int max = imgLabel.getPixelMax();

		int[] lowestY = new int[max + 1];
		// Starting lowest rows at the image height and highest rows at 0 lets any pixel update
		// both; a label with no pixels ends with a negative span.
		Arrays.fill(lowestY, imgLabel.getHeight());
		int[] highestY = new int[max + 1];
		int[] diffY = new int[max + 1];

		for (int w = 0; w < imgLabel.getWidth(); w++) {
			for (int h = 0; h < imgLabel.getHeight(); h++) {
				if (lowestY[imgLabel.getPixel(w, h)] > h)
					lowestY[imgLabel.getPixel(w, h)] = h;
				if (highestY[imgLabel.getPixel(w, h)] < h)
					highestY[imgLabel.getPixel(w, h)] = h;
			}
		}

		for (int i = 0; i < max + 1; i++) {
			diffY[i] = highestY[i] - lowestY[i];
		}

		// max is reused here to count the accepted labels, which sizes the lookup table.
		max = 0;
		for (int i = 0; i < diffY.length; i++)
			if (diffY[i] >= heightMin && diffY[i] <= heightMax)
				max++;

		int lookTable[] = new int[max];
		int j = 0;
		for (int i = 0; i < diffY.length; i++)
			if (diffY[i] >= heightMin && diffY[i] <= heightMax) {
				lookTable[j] = i;
				j++;
			}

		BinaryImage imgOut = new BinaryImage(imgLabel.getWidth(),
				imgLabel.getHeight());
		imgOut.setBackground(img.getBackground());
		imgOut.initImage(img.getBackground());
		// The output starts as background; each pixel is checked against every accepted label, so
		// the cost grows with pixels times kept labels.
		for (int w = 0; w < imgLabel.getWidth(); w++) {
			for (int h = 0; h < imgLabel.getHeight(); h++) {
				for (int i = 0; i < max; i++) {
					if (imgLabel.getPixel(w, h) == lookTable[i]) {
						imgOut.setPixel(w, h, img.getPixel(w, h));
					}
				}
			}
		}

		return imgOut;
	}

	/**
	 * Index 0 stays null, so users of the array start at 1; level i marks as foreground the pixels
	 * whose value is at least i.
	 */
	public static IBinaryImage[] decomposeThresholding(
			IGrayScaleImage img) {
		IBinaryImage[] imgs = new BinaryImage[256];
		for (int i = 1; i < 256; i++) {
			imgs[i] = thresholding(img, i, 255, 0);
		}
		return imgs;
	}

	public static GrayScaleImage composeThresholding(
			IBinaryImage[] imgs) {
		// The first level sets the size; for each pixel this counts the levels where it is
		// foreground; if that is the value 0 written by thresholding, a pixel of 37 is foreground
		// at levels 1 to 37 and comes back as 37.
		GrayScaleImage img = new GrayScaleImage(imgs[1].getWidth(),
				imgs[1].getHeight());
		int soma = 0;
		for (int p = 0; p < imgs[1].getSize(); p++) {
			soma = 0;
			for (int i = 1; i < imgs.length; i++) {
				soma += (imgs[i].getPixel(p) == imgs[i].getForeground()) ? 1 : 0;
			}
			img.setPixel(p, soma);
		}
		return img;
	}

	public static BinaryImage thresholding(IGrayScaleImage img, int t,
			int back, int fore) {
		BinaryImage imgOut = new BinaryImage(img.getWidth(), img.getHeight());

		imgOut.setBackground(back);

		for (int w = 0; w < img.getWidth(); w++) {
			for (int h = 0; h < img.getHeight(); h++) {
				// The comparison is inclusive, so a pixel equal to t is foreground.
				if (t <= img.getPixel(w, h))
					imgOut.setPixel(w, h, fore);
				else
					imgOut.setPixel(w, h, back);
			}
		}
		return imgOut;
	}

	public IGrayScaleImage heightClose(IGrayScaleImage img, int h1) {
		// Closing is built from opening by duality: invert, open, and invert back.
		return heightOpen(img.invert(), h1).invert();
	}

	/**
	 * Naive ultimate closing by its definition: for each height from 1 to maxValue the residue
	 * between consecutive height closings; each pixel keeps the largest. typeParam 1 is the height.
	 */
	public IGrayScaleImage ultimateClosing(IGrayScaleImage img, int typeParam, int maxValue) {
		IGrayScaleImage imgOut = new GrayScaleImage(img.getWidth(), img.getHeight());
		// previous starts as the input, so the first residue is the height-1 closing minus the
		// original.
		IGrayScaleImage previous = img;
		for (int h = 1; h <= maxValue; h++) {
			// Each height rebuilds a full decomposition of the original image, so the work grows
			// with maxValue times 255 labelings.
			IGrayScaleImage closing = heightClose(img, h);
			for (int i = 0; i < imgOut.getSize(); i++)
				imgOut.setPixel(i, Math.max(imgOut.getPixel(i), closing.getPixel(i) - previous.getPixel(i)));
			previous = closing;
		}
		return imgOut;
	}

	public IGrayScaleImage heightOpen(IGrayScaleImage img, int h1) {
		IBinaryImage[] imgs = decomposeThresholding(img);
		for (int i = 1; i < imgs.length; i++) {
			// The upper bound is the image height, which no row span can reach, so only h1 filters
			// components.
			imgs[i] = heightOpen(imgs[i], h1, img.getHeight());
		}
		return composeThresholding(imgs);

	}



	public IGrayScaleImage getLabeling8ConnectedByStackGrayScale(
			IBinaryImage imgIn) {
		IGrayScaleImage imgOut = new GrayScaleImage(imgIn.getWidth(),
				imgIn.getHeight());

		// Labeling works on a copy, because visited pixels are overwritten with -1 to stop them
		// from being labeled again.
		IBinaryImage img = imgIn.duplicate();

		int labeling = 0;
		Stack<Point> q = null;

		for (int i = 0; i < img.getWidth(); i++) {
			for (int j = 0; j < img.getHeight(); j++) {
				// Scans column by column, so labels are numbered from 1 in the order of each
				// component's first column-major pixel.
				if (img.getPixel(i, j) == img.getForeground()) {
					labeling++;
					q = new Stack<Point>();
					q.push(new Point(i, j));
					while (!q.isEmpty()) {
						Point p = q.pop();
						// A pixel can be pushed several times; the foreground test on pop skips
						// those already labeled.
						if (isIndexInImage(img, p.x, p.y)
								&& img.getPixel(p.x, p.y) == img
										.getForeground()) {
							imgOut.setPixel(p.x, p.y, labeling);
							img.setPixel(p.x, p.y, -1);

							if (isIndexInImage(img, p.x - 1, p.y - 1))
								q.push(new Point(p.x - 1, p.y - 1));
							if (isIndexInImage(img, p.x, p.y - 1))
								q.push(new Point(p.x, p.y - 1));
							if (isIndexInImage(img, p.x - 1, p.y))
								q.push(new Point(p.x - 1, p.y));
							if (isIndexInImage(img, p.x + 1, p.y + 1))
								q.push(new Point(p.x + 1, p.y + 1));
							if (isIndexInImage(img, p.x, p.y + 1))
								q.push(new Point(p.x, p.y + 1));
							if (isIndexInImage(img, p.x + 1, p.y))
								q.push(new Point(p.x + 1, p.y));
							if (isIndexInImage(img, p.x + 1, p.y - 1))
								q.push(new Point(p.x + 1, p.y - 1));
							if (isIndexInImage(img, p.x - 1, p.y + 1))
								q.push(new Point(p.x - 1, p.y + 1));

						}
					}
				}
			}
		}

		return imgOut;
	}

	public static boolean isIndexInImage(IBinaryImage img, int x, int y) {
		if (x >= 0 && x < img.getWidth() && y >= 0 && y < img.getHeight())
			return true;
		else
			return false;
	}

}
