package mmtext.images;

/**
 * C4.5 decision tree over the features of a corrected candidate.
 */
public class ClassifierC45 {

	/**
	 * @param f {charHVariance, charWVariance, linearity, homogenity, countChar}
	 * @return 1 for text, 0 for not text
	 */
	public static double classify(Double[] f) throws Exception {
		double charHVariance = f[0];
		double charWVariance = f[1];
		double countChar = f[4];
		// one or two shapes: no word
		if (countChar <= 2)
			return 0;
		// characters of unequal heights
		if (charHVariance > 0.12)
			return 0;
		if (countChar <= 5) {
			// a short word: its heights must be closer
			if (charHVariance > 0.055)
				return 0;
			if (countChar <= 4) {
				// and its widths alike
				if (charWVariance > 0.1)
					return 0;
			}
		}
		return 1;
	}
}
