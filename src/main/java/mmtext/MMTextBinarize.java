/*
 * Scores a binarization method against ground-truth images and prints mean recall, precision,
 * F-measure, PSNR and NRM. Each input image is paired with each ground-truth image whose file name
 * has the same first and third characters. The input is binarized by getBinary: a max-tree of the
 * inverted gray image, an ultimate opening, a local Otsu threshold seeded by the global Otsu
 * index, and an area opening. The result is compared pixel by pixel with the ground truth, and the
 * metrics are summed into the running totals declared at the top of main.
 */
package mmtext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import mmtext.images.BinaryImage;
import mmtext.images.GrayScaleImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.gui.WindowImages;
import mmtext.images.operators.MorphologicalOperator;
import mmtext.images.operators.ThresholdGlobal;
import mmtext.images.operators.ThresholdLocal;
import mmtext.images.operators.uao.MaxtreeBuilder;
import mmtext.images.operators.uao.UltimateOpening;
import mmtext.images.utils.ImageBuilder;
import mmtext.images.utils.ImageUtils;

public class MMTextBinarize {

	public static void main(String[] args) throws Exception {
		// These are running sums over matched pairs and are divided by n at the end, so if no pair
		// matches every average prints as NaN.
		double f = 0, r = 0, p = 0;
		int n = 0;
		double psnr = 0, nrm = 0;

		// listFiles returns null when a folder does not exist, and the length reads below then
		// throw NullPointerException.
		File[] pathsR1 = new File("img/DIBCO11h/").listFiles();
		File[] pathsC1 = new File("img/DIBCO11hc/").listFiles();
		File[] pathsR2 = new File("img/DIBCO11p/").listFiles();
		File[] pathsC2 = new File("img/DIBCO11pc/").listFiles();
		// The empty third sources keep a three-way concatenation while adding no files.
		File[] pathsR3 = new File[] {};
		File[] pathsC3 = new File[] {};

		File[] pathsR = new File[pathsR1.length + pathsR2.length + pathsR3.length];
		File[] pathsC = new File[pathsC1.length + pathsC2.length + pathsC3.length];

		// Lists are concatenated in order; with 8 files in the first list, index 10 takes
		// pathsR2[2].
		for (int i = 0; i < pathsR.length; i++) {
			if (i < pathsR1.length)
				pathsR[i] = pathsR1[i];
			else if (i < pathsR1.length + pathsR2.length)
				pathsR[i] = pathsR2[i - pathsR1.length];
			else
				pathsR[i] = pathsR3[i - (pathsR1.length + pathsR2.length)];
		}
		for (int i = 0; i < pathsC.length; i++) {
			if (i < pathsC1.length)
				pathsC[i] = pathsC1[i];
			else if (i < pathsC1.length + pathsC2.length)
				pathsC[i] = pathsC2[i - pathsC1.length];
			else
				pathsC[i] = pathsC3[i - (pathsC1.length + pathsC2.length)];
		}

		// Every input file is tried against every ground-truth file, so one input that matches
		// several ground truths is scored once per match; names shorter than three characters
		// throw StringIndexOutOfBoundsException.
		for (int ii = 0; ii < pathsR.length; ii++) {
			for (int jj = 0; jj < pathsC.length; jj++) {
				if (pathsR[ii].getName().charAt(2) == pathsC[jj].getName()
						.charAt(2)
						&& pathsR[ii].getName().charAt(0) == pathsC[jj]
								.getName().charAt(0)) {

					String pathR = pathsR[ii].getPath();
					String pathC = pathsC[jj].getPath();

					System.out.println("\nResult: " + pathR);
					System.out.println("Correct: " + pathC);

					IBinaryImage imgResult = null, imgCorrect;
					IGrayScaleImage img = new GrayScaleImage(
							ImageBuilder.convertToArray(ImageIO
									.read(new File(pathR))));
					
					// Images taller than 500 rows get half their height as the opening size (800
					// rows gives 400); others get height minus one (300 rows gives 299).
					if(img.getHeight() > 500){
						imgResult = getBinary(img, img.getHeight()/2, 0);
					}else{
						imgResult = getBinary(img, img.getHeight()-1, 0);
					}
					
					// A second area opening of 20 is applied to the output, which getBinary has
					// already area-opened.
					imgResult = MorphologicalOperator.areaOpen(imgResult, 20);
					
					
					// The loop below indexes both images with the same i, so the ground truth must
					// have the same size and pixel order as the result.
					imgCorrect = new BinaryImage(
							ImageBuilder.convertToArray(ImageIO
									.read(new File(pathC))));

					int cTP = 0;
					int cFP = 0;
					int cFN = 0;
					int cTN = 0;
					double mse = 0;
					double c = 0;
					for (int i = 0; i < imgResult.getSize(); i++) {
						// Value 0 counts as text and 255 as background; every other pairing,
						// including values other than 0 and 255, falls into cTN.
						if (imgResult.getPixel(i) == 0
								&& imgCorrect.getPixel(i) == 0)
							cTP++;
						else if (imgResult.getPixel(i) == 0
								&& imgCorrect.getPixel(i) == 255)
							cFP++;
						else if (imgResult.getPixel(i) == 255
								&& imgCorrect.getPixel(i) == 0)
							cFN++;
						else
							cTN++;

					}


					// With TP=80, FN=20 and FP=10, recall is 0.8, precision is 0.8889 and fm is
					// about 84.21; an image with no text pixels yields NaN.
					double recall = (double) cTP / ((double) cFN + cTP);
					double precision = (double) cTP / ((double) cFP + cTP);
					double fm = ((2.0 * recall * precision) / (recall + precision)) * 100.0;
					// Takes the pixel count over the mismatch count; with zero mismatches the
					// double division gives Infinity.
					double psnr1 = 10 * ImageUtils.log10((double)imgResult.getSize()/(cFP + cFN));
					// NRM averages the false-negative rate FN/(FN+TP) and the false-positive rate
					// FP/(FP+TN); the final print scales it by 100.
					double nrfn = (double)cFN/(cFN+cTP);
					double nrfp = (double)cFP/(cFP+cTN);
					double nrm1 = (nrfn + nrfp)/2.0;
										
					f += fm;
					r += recall;
					p += precision;
					n++;
					psnr += psnr1;
					nrm += nrm1;
					System.out.println(recall + "\t" + precision + "\t" + fm);
				}
			}
		}
		System.out.println("\n\n=============FINAL================");
		System.out.println("Recal: " + r / n);
		System.out.println("Precision: " + p / n);
		System.out.println("f_mean: " + f / n);
		System.out.println("psnr: " + psnr / n);
		System.out.println("nrm: " + (nrm / n) * Math.pow(10, 2));
	}

	/**
	 * Inverting makes dark text bright so it forms max-tree peaks; openSize bounds the ultimate
	 * opening, and the global Otsu index seeds the local threshold.
	 */
	public static IBinaryImage getBinary(IGrayScaleImage img, int openSize, int n) throws IOException {		
		UltimateOpening uo = new UltimateOpening();
		MaxtreeBuilder mb = new MaxtreeBuilder();
		
		mb.buildMaxtree(img.invert(), 1);

		uo.runUO(mb, openSize);
		IGrayScaleImage imgUAO = uo.getTransformImg();
		// Opens a window for every processed image.
		WindowImages.show(imgUAO);
		int indexT = (new ThresholdGlobal(imgUAO)).getIndexOtsu();
		IBinaryImage imgRb = (new ThresholdLocal(imgUAO)).otsuLocal(indexT);
		
		
		IBinaryImage imgRbArea = MorphologicalOperator.areaOpen(imgRb, 20);
		
		return imgRbArea;
	}

	/**
	 * Computes the population standard deviation of the heights returned by getHeights, dividing
	 * by the count rather than count minus one; heights 2, 4, 6 give a mean of 4 and a standard
	 * deviation of about 1.633, and an empty list gives NaN.
	 */
	public static double getStd(IBinaryImage imgRb) {
		ArrayList<Integer> list = MorphologicalOperator.getHeights(imgRb);
		double avg = 0.0;
		for (Integer x : list) {
			avg += x;
		}
		avg /= list.size();

		double std = 0.0;
		for (Integer x : list) {
			std += Math.pow(avg - x, 2);
		}
		std = Math.sqrt(std / list.size());

		return std;
	}
}
