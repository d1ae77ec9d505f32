package mmtext.images.utils;

import java.awt.Point;

public class Pixel {
	private int nivelDeCinza;
	private int x;
	private int y;

	private boolean linhaDeWatershed;
	private int rotuloBacia;
	private boolean permanente;

	/**
	 * Gray level, basin label and flags keep their defaults of 0 and false.
	 */
	public Pixel(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Pixel(int nivelDeCinza, int x, int y) {
		this.nivelDeCinza = nivelDeCinza;
		this.x = x;
		this.y = y;
		this.linhaDeWatershed = false;
		this.rotuloBacia = 0;
		this.permanente = false;
	}

	public void setNivelDeCinza(int nivel) {
		this.nivelDeCinza = nivel;
	}

	public boolean isLinhaDeWatershed() {
		return linhaDeWatershed;
	}

	public void setLinhaDeWatershed(boolean linhaDeWatershed) {
		this.linhaDeWatershed = linhaDeWatershed;
	}

	public int getNivelDeCinza() {
		return nivelDeCinza;
	}

	public boolean isPermanente() {
		return permanente;
	}

	public void setPermanente(boolean permanente) {
		this.permanente = permanente;
	}

	public int getRotuloBacia() {
		return rotuloBacia;
	}

	public void setRotuloBacia(int rotuloBacia) {
		this.rotuloBacia = rotuloBacia;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Equality and hash use only x and y. Gray level, watershed flag, basin label and permanence
	 * are ignored, so two pixels at one position count as the same key in sets and maps.
	 */
	@Override
	public int hashCode() {
		return new Point(x, y).hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Pixel) {
			Pixel p = (Pixel) o;
			if (p.getX() == this.getX() && p.getY() == this.getY())
				return true;
		}
		return false;
	}

	/**
	 * Rotate a pixel around a point a specific angle. The result is a new pixel.
	 * 
	 * @param pIn
	 *            Input pixel to rotate.
	 * @param angle
	 *            Angle.
	 * @param w
	 *            Center point x.
	 * @param h
	 *            Center point y.
	 * @return the rotated pixel
	 */
	public Pixel rotatePixel(Pixel pIn, double angle, int w, int h) {
		double rad = Math.toRadians(angle);

		// rotate around the center (w, h), with y measured upwards from it
		int x = (int) Math.round(Math.cos(rad) * (pIn.getX() - w) - Math.sin(rad) * (h - pIn.getY())) + w;
		int y = (int) Math.round(Math.sin(rad) * (pIn.getX() - w) + Math.cos(rad) * (h - pIn.getY())) + h;

		// I change the y back about the center because in Java the y image coordinate is down.
		y = h + h - y;
		return new Pixel(x, y);
	}

}
