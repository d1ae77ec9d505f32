/*
 * Scores the ultimate-opening binarization on two image collections, pairing inputs with ground
 * truths whose file names match at the first and third characters. For each pair, getBinary picks
 * the opening size from the image height, thresholds the transform with a local Otsu threshold
 * seeded by the global Otsu index, and area-opens the result. main then counts true positives,
 * false positives and false negatives, colours a difference image, and accumulates recall,
 * precision and F-measure, whose means are printed at the end. The intermediate and binary images
 * are shown in windows along the way.
 */
package mmtext;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import mmtext.images.BinaryImage;
import mmtext.images.GrayScaleImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.IRGBImage;
import mmtext.images.RGBImage;
import mmtext.images.gui.WindowImages;
import mmtext.images.operators.MorphologicalOperator;
import mmtext.images.operators.ThresholdGlobal;
import mmtext.images.operators.ThresholdLocal;
import mmtext.images.operators.uao.MaxtreeBuilder;
import mmtext.images.operators.uao.UltimateOpening;
import mmtext.images.utils.ImageBuilder;

public class MMTextBinarize2 {

	public static void main(String[] args) throws Exception {
		double f = 0, r = 0, p = 0;
		int n = 0;

		// listFiles returns null for a missing folder, which makes the length reads below throw
		// NullPointerException.
		File[] pathsR1 = new File("img/DIBCO2009_Test_images-printed/")
				.listFiles();
		File[] pathsC1 = new File("img/DIBCO2009-GT-Test-images_printed/")
				.listFiles();
		File[] pathsR2 = new File("img/DIBCO11p/").listFiles();
		File[] pathsC2 = new File("img/DIBCO11pc/").listFiles();

		File[] pathsR = new File[pathsR1.length + pathsR2.length];
		File[] pathsC = new File[pathsC1.length + pathsC2.length];

		// Indices past the first list's length continue into the second; with 10 files in the
		// first list, index 12 takes pathsR2[2].
		for (int i = 0; i < pathsR.length; i++) {
			if (i < pathsR1.length)
				pathsR[i] = pathsR1[i];
			else
				pathsR[i] = pathsR2[i - pathsR1.length];
		}
		for (int i = 0; i < pathsC.length; i++) {
			if (i < pathsC1.length)
				pathsC[i] = pathsC1[i];
			else
				pathsC[i] = pathsC2[i - pathsC1.length];
		}

		for (int ii = 0; ii < pathsR.length; ii++) {
			for (int jj = 0; jj < pathsC.length; jj++) {
				// Every input is tried against every ground truth, so an input that matches
				// several ground truths is scored once per match; names shorter than three
				// characters throw.
				if (pathsR[ii].getName().charAt(2) == pathsC[jj].getName()
						.charAt(2)
						&& pathsR[ii].getName().charAt(0) == pathsC[jj]
								.getName().charAt(0)) {

					String pathR = pathsR[ii].getPath();
					String pathC = pathsC[jj].getPath();

					System.out.println("\nResult: " + pathR);
					System.out.println("Correct: " + pathC);

					IBinaryImage imgResult, imgCorrect;

					imgResult = getBinary(new GrayScaleImage(
							ImageBuilder.convertToArray(ImageIO
									.read(new File(pathR)))));
					// Opens a window for each binarized result, in addition to the windows opened
					// inside getBinary.
					WindowImages.show(imgResult);

					// Pixel loops below index both images alike, so the ground truth must have the
					// result's dimensions.
					imgCorrect = new BinaryImage(
							ImageBuilder.convertToArray(ImageIO
									.read(new File(pathC))));

					IRGBImage imgDif = new RGBImage(imgResult.getWidth(),
							imgResult.getHeight());
					int cTP = 0;
					int cFP = 0;
					int cFN = 0;
					// 0 is text and 255 is background; pixels that match neither of the three
					// cases are left uncounted because no metric here uses true negatives.
					for (int i = 0; i < imgResult.getSize(); i++) {
						if (imgResult.getPixel(i) == 0
								&& imgCorrect.getPixel(i) == 0)
							cTP++;
						else if (imgResult.getPixel(i) == 0
								&& imgCorrect.getPixel(i) == 255)
							cFP++;
						else if (imgResult.getPixel(i) == 255
								&& imgCorrect.getPixel(i) == 0)
							cFN++;

					}
					// Colours the pixels of the difference image: black for agreeing text, blue
					// for text found where the ground truth has background, red for missed text,
					// white otherwise.
					for (int w = 0; w < imgDif.getWidth(); w++) {
						for (int h = 0; h < imgDif.getHeight(); h++) {
							if (imgResult.getPixel(w, h) == 0
									&& imgCorrect.getPixel(w, h) == 0) {
								imgDif.setPixel(w, h, Color.BLACK);
							} else if (imgResult.getPixel(w, h) == 0
									&& imgCorrect.getPixel(w, h) == 255) {
								imgDif.setPixel(w, h, Color.BLUE);
							} else if (imgResult.getPixel(w, h) == 255
									&& imgCorrect.getPixel(w, h) == 0) {
								imgDif.setPixel(w, h, Color.RED);
							} else {
								imgDif.setPixel(w, h, Color.WHITE);
							}
						}
					}
					// With TP=90, FN=10 and FP=30, recall is 0.9, precision is 0.75 and fm is
					// about 81.82; with no ground-truth text the result is NaN.
					double recall = (double) cTP / ((double) cFN + cTP);
					double precision = (double) cTP / ((double) cFP + cTP);
					double fm = ((2.0 * recall * precision) / (recall + precision)) * 100.0;

					f += fm;
					r += recall;
					p += precision;
					n++;
					System.out.println("recall: " + recall);
					System.out.println("precision: " + precision);
					System.out.println("fm: " + fm);

				}
			}
		}
		System.out.println("\n\n=============FINAL================");
		System.out.println("Recal: " + r / n);
		System.out.println("Precision: " + p / n);
		System.out.println("f_mean: " + f / n);

	}

	public static IBinaryImage getBinary(IGrayScaleImage img) throws IOException {
		

		UltimateOpening uo = new UltimateOpening();
		MaxtreeBuilder mb = new MaxtreeBuilder();
		mb.buildMaxtree(img.invert(), 1);
		// Images under 500 rows use height minus one (300 gives 299); taller ones pass half the
		// height as a double, so 501 rows gives 250.5 and exactly 500 rows gives 250.
		if (img.getHeight() < 500) {
			uo.runUO(mb, img.getHeight() - 1);
		} else {
			uo.runUO(mb, 0.5 * img.getHeight());
		}
		IGrayScaleImage imgUAO = uo.getTransformImg();
		WindowImages.show(imgUAO);
		IBinaryImage imgRb;
		// The global Otsu index is passed to otsuLocal as its starting threshold, and area opening
		// of 20 follows.
		int indexT = (new ThresholdGlobal(imgUAO)).getIndexOtsu();
		imgRb = (new ThresholdLocal(imgUAO)).otsuLocal(indexT);
		imgRb = MorphologicalOperator.areaOpen(imgRb, 20);

		WindowImages.show(imgRb);
		return imgRb;
	}
}
