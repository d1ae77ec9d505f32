/*
 * Reads a fixed image file, converts it to a grayscale image, binarizes it with MMTextBinarize and
 * shows the binary result in a window.
 */
package textrec;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import mmtext.MMTextBinarize;
import mmtext.images.GrayScaleImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.gui.WindowImages;
import mmtext.images.utils.ImageBuilder;

public class Teste {
    
    public static void main(String[] args) throws IOException {
        
        // If the file is missing or cannot be read, ImageIO throws IOException, and main passes it
        // on without catching it.
        IGrayScaleImage img = new GrayScaleImage(ImageBuilder.convertToArray(ImageIO.read(new File("/Users/sampleuser/Desktop/9.png"))));
        IBinaryImage imgSaida = MMTextBinarize.getBinary(img, img.getHeight(), 2);
        WindowImages.show(imgSaida);
        
        
    }
}
