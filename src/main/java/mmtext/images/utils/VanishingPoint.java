package mmtext.images.utils;

/**
 * Calculates the vanishing point. It compute the intersection of two lines.
 */
public class VanishingPoint {

	public static Pixel calcVanishingPoint(int x1, int y1, double a1, int x2, int y2, double a2) {
		double tg1 = (-Math.tan(Math.toRadians(a1)));
		double tg2 = (-Math.tan(Math.toRadians(a2)));

		// Angles are in degrees. Equal tangents, as with parallel lines, make the divisor zero, so
		// no real intersection results.
		double dx = ((y2 - y1) + (x1 * tg1) - (x2 * tg2)) / (tg1 - tg2);

		// b1 = y1 - tg1 * x1
		// (x3, y3) = (dx, tg1 * dx + b1)

		double b1 = y1 - (tg1 * x1);
		double dy = tg1 * dx + b1;

		return new Pixel((int) Math.round(dx), (int) Math.round(dy));
	}
}
