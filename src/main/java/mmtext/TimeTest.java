/*
 * Times NaiveA.ultimateClosing on images img/t0.JPG to img/t9.JPG. Each image is converted to
 * gray, resampled bilinearly by sqrt(3)/2, and closed eleven times up to half its height, with
 * each run's duration printed in seconds to standard error.
 */
package mmtext;

import java.io.File;

import javax.imageio.ImageIO;

import mmtext.images.IGrayScaleImage;
import mmtext.images.IRGBImage;
import mmtext.images.RGBImage;
import mmtext.images.utils.Resampling;

public class TimeTest {

	public static void main(String[] args) throws Exception {

		int[] anglos = { 90 };
		int[] seResolution = { 15 };

		
		// The resampling factor is about 0.866, so a 1000-row image becomes roughly 866 rows.
		float resolution = (float)Math.sqrt(3)/2;
		
		
		NaiveA n = new NaiveA();
		
		System.out.println(resolution);
		
		
		for(int i=0;i<10;i++){

			String path = "img/t"+ i + ".JPG";			
			IRGBImage imgColor = new RGBImage(ImageIO.read(new File(path)));
			IGrayScaleImage imgGray = imgColor.convertGrayScaleImage();
			imgGray = Resampling.bilinear(imgGray, resolution);
		
			// Eleven repetitions per image give repeated timings of the same call.
			for(int j=0;j<11;j++){			

				long tempoInicial = System.currentTimeMillis();
				n.ultimateClosing(imgGray, 1, imgGray.getHeight()/2);
				long tempoFinal = System.currentTimeMillis();
			
				// Milliseconds are divided by 1000.0, so 2345 ms prints as 2.345.
				System.err.println( (tempoFinal - tempoInicial)/1000.0 );
			}
		
		
		}
	}

}
