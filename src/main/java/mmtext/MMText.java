/*
 * Finds text in a colour image and draws boxes around it. The constructor resamples the image and
 * makes a grayscale copy. extractionCC then turns that copy into a binary image of candidate
 * shapes, and createRegionCandidate dilates those shapes so that nearby characters join into
 * regions. getTextRecionCandidate labels the regions, filters them with geometric rules and can
 * merge neighbouring ones. run straightens each surviving region, passes it to a C4.5 classifier,
 * and paints accepted text in green on the result image while also adding it to the XML output.
 * The label image, the result image and the XML buffer are fields shared across these calls, so
 * they must run in that order, as main does.
 */
package mmtext;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import mmtext.datastruct.Stack;
import mmtext.images.BinaryImage;
import mmtext.images.ClassifierC45;
import mmtext.images.GrayScaleImage;
import mmtext.images.IBinaryImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.IImage;
import mmtext.images.IRGBImage;
import mmtext.images.MinimalBoundBox;
import mmtext.images.RGBImage;
import mmtext.images.descriptor.Moment;
import mmtext.images.gui.WindowImages;
import mmtext.images.gui.WindowXProjection;
import mmtext.images.operators.MorphologicalOperator;
import mmtext.images.operators.ThresholdGlobal;
import mmtext.images.operators.ThresholdLocal;
import mmtext.images.operators.Transformation;
import mmtext.images.operators.uao.MaxtreeBuilder;
import mmtext.images.operators.uao.UltimateOpening;
import mmtext.images.utils.ImageGraphics;
import mmtext.images.utils.ImageUtils;
import mmtext.images.utils.Pixel;
import mmtext.images.utils.Resampling;
import mmtext.images.utils.VanishingPoint;

public class MMText {

    /**
     * Resampled colour image; run replaces it with a copy that carries the green boxes of accepted
     * regions, so boxes from successive run calls accumulate.
     */
    private IRGBImage imgResult;	

    /**
     * Grayscale version of the resampled image, used as the source for both component extraction
     * and the affine correction in run.
     */
    private IGrayScaleImage img;
    
    private float resolution;
    
    /**
     * Label image of the most recent labelling; getTextRecionCandidate sets it, and run overwrites
     * it once for each accepted box.
     */
    private IGrayScaleImage imgTextRegionCandidate;

    /**
     * XML of accepted boxes; the constructor opens the root element and getXML closes it.
     */
    private StringBuilder xml;

    private static IBinaryImage imgBinary;

    public MMText(IRGBImage image, float resolution) {
        // All processing happens at the resampled scale. resolution is kept and handed to paint with
        // each accepted box, which is at that scale like the result image.
        this.imgResult = Resampling.bilinear(image, resolution);
        this.img = imgResult.convertGrayScaleImage();
        this.resolution = resolution;
        // Only the opening tag is written here; each accepted box from run appends its own
        // element.
        xml = new StringBuilder("<taggedRectangles>\n");
    }

    public IGrayScaleImage getImgTextRegionCandidate() {
        return imgTextRegionCandidate;
    }

    /**
     * Every call appends another closing tag, so call it once, after the last run.
     */
    public StringBuilder getXML(){
        xml.append("</taggedRectangles>\n");
        return xml;
    }

    public IGrayScaleImage getInputImage(){
        return img;
    }

    public IRGBImage getResultImage(){
        return imgResult;
    }

    /**
     * Criar regioes candidatas a texto usando dilatacao, uma imagem
     * para cada combinacao de tamanho e angulo do elemento estruturante
     * 
     * @param imgBinary
     * @param anglos
     * @param seResolution
     * @return
     */
    public ArrayList<IBinaryImage> createRegionCandidate(IBinaryImage imgBinary, int [] anglos, int[] seResolution) {
        // Output order is size-major: with sizes {20} and angles {90, 0} the list holds size 20 at
        // 90 degrees and then size 20 at 0 degrees, giving sizes times angles images.
        ArrayList<IBinaryImage> imgs = new ArrayList<IBinaryImage>();
        for(int i = 0; i < seResolution.length; i++){
            IBinaryImage se = MorphologicalOperator.createImageDecorator(255, 0, 1, seResolution[i]);
            for(int z = 0; z < anglos.length; z++){
                // Rotating produces a new image whose origin and background are reset on the next
                // two lines, so the dilation centres the element and treats the same value as
                // background as the unrotated element.
                IBinaryImage seRotated = Resampling.rotationComplete(se, anglos[z]);
                seRotated.setOrigin(seRotated.getWidth()/2, seRotated.getHeight()/2);
                seRotated.setBackground(se.getBackground());
                IBinaryImage imgRegion = MorphologicalOperator.dilation(imgBinary, seRotated);
                imgs.add(imgRegion);
            }
        }
        return imgs;
    }

    /**
     * Extrai componentes conexas com o Ultimate Opening seguido de threshold
     * local e abertura por area
     * @param opcao 0 une as duas extracoes, 1 so a imagem invertida, 2 so a imagem original
     * @param fator
     * @throws IOException
     */
    public IBinaryImage extractionCC(int opcao, double fator) throws IOException{
        // imgRb and imgRbGray stay null when their branch is skipped, so only option 0 reaches the
        // union with both filled.
        IBinaryImage imgUnion = null;
        IBinaryImage imgRb = null;
        IBinaryImage imgRbGray = null;
        // Any option other than 2 processes the inverted image. Because the max-tree analysis
        // responds to bright structures, inverting lets it find dark shapes on a light background.
        if(opcao != 2){//processa a imagem invertida
            MaxtreeBuilder max = new MaxtreeBuilder();
            UltimateOpening uo = new UltimateOpening();
            uo.setGradualTransitions(0);
            max.buildMaxtree(img.invert(), 1);
            // fator scales the resampled image height into the Ultimate Opening parameter; with
            // height 480 and fator 0.33 it becomes 158.4.
            uo.runUO(max,img.getHeight()*fator);
            IGrayScaleImage imgTransform = uo.getTransformImg();
            int indexT = new ThresholdGlobal(imgTransform).getIndexOtsu();
            // The global Otsu index is capped at 10 before it drives the local Otsu threshold.
            indexT = (indexT > 10) ? 10 : indexT;//limita o indice de Otsu a 10
            imgRb = new ThresholdLocal(imgTransform).otsuLocal(indexT);
            // Area opening with 30 removes components smaller than 30 pixels, such as noise
            // specks, before the two results are combined.
            imgRb = MorphologicalOperator.areaOpen(imgRb, 30);
            imgUnion = imgRb;
        }
        if(opcao != 1){//processa a imagem original
            MaxtreeBuilder maxGray = new MaxtreeBuilder();
            UltimateOpening uoGray = new UltimateOpening();
            uoGray.setGradualTransitions(0);
            maxGray.buildMaxtree(img, 1);
            uoGray.runUO(maxGray,img.getHeight()*fator);
            IGrayScaleImage imgTransform = uoGray.getTransformImg();
            int indexT = new ThresholdGlobal(imgTransform).getIndexOtsu();
            indexT = (indexT > 10) ? 10 : indexT;//limita o indice de Otsu a 10
            imgRbGray = new ThresholdLocal(imgTransform).otsuLocal(indexT);
            imgRbGray = MorphologicalOperator.areaOpen(imgRbGray, 30);
            imgUnion = imgRbGray;
        }
        // Options 1 and 2 return the single result directly; any other value besides 0 runs both
        // branches but returns only the original-image result.
        if(opcao == 0)
            imgUnion = MorphologicalOperator.union(imgRb, imgRbGray);
        return imgUnion;
    }

    /**
     * Used to get a MinimalBoundBox if each candidate of region of text
     * @param img
     * @param label
     * @return
     */
    public static MinimalBoundBox getCandidate(IBinaryImage img, int label){
        MinimalBoundBox box = new MinimalBoundBox(img,true, label);

        // A component without all four extreme points has no usable box and is rejected straight
        // away.
        if(box.getMaxHeightPoint() == null || box.getMaxWidthPoint() == null
                || box.getMinHeightPoint() == null || box.getMinWidthPoint() == null)
            return null;
        int area = box.getImage().getArea();
        double width = box.getWidth();
        double height = box.getHeight();
        // Fraction of the box that the component fills; for example an area of 300 in a 40 by 15
        // box gives 300/600 = 0.5, which passes the 0.25 limit.
        double density = area/(width*height);
        boolean dense = density >= 0.25;
        // Elongation of the box: 40 by 15 gives about 2.67 and is kept, while a square 20 by 20
        // gives 1.0 and fails the 1.5 limit, so roughly square blobs are rejected.
        double ratio = Math.max(width, height)/Math.min(width, height);
        if(!dense){
            return null;
        }
        if(ratio < 1.5)
            return null;
        return box;
    }

    /**
     * Collect the pixels with a specific label into a binary image
     * @param img
     * @param label
     * @param back
     * @return null if no pixel has the label
     */
    public static IBinaryImage getConnectComponent(IGrayScaleImage img, int label, int back){
        IBinaryImage imgB = new BinaryImage(img.getWidth(), img.getHeight());
        imgB.setBackground(back);
        imgB.setId(label);
        // Foreground is the opposite of the requested background, so the component keeps the same
        // polarity as the image it came from.
        int fore =  (back == 0) ? 255 : 0;
        int count = 0;
        for(int i = 0; i < imgB.getSize(); i++){
            if(img.getPixel(i) == label){
                imgB.setPixel(i, fore);
                count++;
            }else
                imgB.setPixel(i, back);
        }
        // A label with no pixels can occur because labels are scanned up to the maximum pixel
        // value; null lets callers skip it.
        if(count == 0)
            return null;
        return imgB;
    }
    
    /*
     * Marks, from the seed, the 8-connected foreground area of imgB with newLabel in img
     **/
    public static void markArea8ConnectedByStack(IGrayScaleImage img, IBinaryImage imgB, Point seed, int newLabel){
        // An explicit stack instead of recursion, so that large regions cannot overflow the call
        // stack.
        Stack<Point> q = new Stack<Point>();
        q.push(seed);
        while(!q.isEmpty()){
            Point p = q.pop();
            // The check that the pixel does not already hold newLabel stops the fill from
            // revisiting pixels and looping forever. Pixels outside the image or on background in
            // imgB end that branch.
            if(ImageUtils.isIndexInImage(img, p.x, p.y) &&
                    imgB.getPixel(p.x,p.y) == imgB.getForeground() &&
                    img.getPixel(p.x, p.y) != newLabel){
                img.setPixel(p.x, p.y,newLabel);
                // Pushes all eight neighbours, so diagonal contact also joins pixels into the same
                // area.
                q.push(new Point(p.x-1,p.y-1));
                q.push(new Point(p.x, p.y-1));
                q.push(new Point(p.x-1, p.y));
                q.push(new Point(p.x+1, p.y+1));
                q.push(new Point(p.x, p.y+1));
                q.push(new Point(p.x+1, p.y));
                q.push(new Point(p.x+1, p.y-1));
                q.push(new Point(p.x-1, p.y+1));
            }
           
        }
    }

    /**
     * Obtem das regioes, as que possuem texto, de acordo com os criterios definidos
     * nos metodos getCandidate
     */
    public ArrayList<MinimalBoundBox> getTextRecionCandidate(IBinaryImage imgRegion, IBinaryImage imgBinary, boolean flagMerge) throws Exception{
        // Each 8-connected region of imgRegion gets its own gray level, numbered from 1.
        imgTextRegionCandidate = MorphologicalOperator.getLabeling8ConnectedByStackGrayScale(imgRegion);
        ArrayList<MinimalBoundBox> listCandidate = new ArrayList<MinimalBoundBox>();


        //extraindo os candidate a texto
        for(int label = 1; label <= imgTextRegionCandidate.getPixelMax(); label++){
            // Scans every label up to the current maximum; each non-empty component becomes either
            // a candidate box or is rejected.
            IBinaryImage b = getConnectComponent(imgTextRegionCandidate, label, imgRegion.getBackground());
            if(b != null){
                MinimalBoundBox box = getCandidate(b,label);
                if(box == null){
                   // A rejected component is relabelled 255 by flooding from its centroid. Only
                   // foreground pixels reachable from the centroid change, so nothing changes when
                   // the centroid falls on background.
                   markArea8ConnectedByStack(imgTextRegionCandidate,imgRegion, Moment.getCentroid(b),255);
                }else {
                    listCandidate.add(box);
                }
            }
        }

        // Working copy on which merge lines are drawn, leaving imgRegion itself unchanged.
        IBinaryImage imgB = imgRegion.duplicate();

        if(flagMerge){
            ImageGraphics.lineWidth = 2;
            // Labels from labelMaxOld + 1 upwards mark merged regions, which lets a later pair
            // tell whether its first box already belongs to a merge.
            int newLabel =  imgTextRegionCandidate.getPixelMax()+1;
            int labelMaxOld =  imgTextRegionCandidate.getPixelMax();
            //merge out of regions
            ArrayList<MinimalBoundBox> listCandidatesRemove = new ArrayList<MinimalBoundBox>();
            ArrayList<MinimalBoundBox> listNewCandidates = new ArrayList<MinimalBoundBox>();
            // Compares every unordered pair of boxes once; boxes already merged are still
            // compared, so one box can join several merges.
            for(int k = 0; k < listCandidate.size()-1; k++){
                MinimalBoundBox boxK = listCandidate.get(k);
                for(int j = k+1; j < listCandidate.size(); j++){
                    MinimalBoundBox boxJ = listCandidate.get(j);
                    int idMergeMerge = -1;
                    // A pair merges only when both criteria of MinimalBoundBox hold.
                    if(boxK.isMergeByCriterio2(boxJ) && boxK.isMergeByCriterio1(boxJ)){
                        // Draws a line, 2 pixels wide, between the two centroids on a gray copy
                        // and then thresholds it back to binary at 100, so the lines accumulate in
                        // imgB across pairs.
                        imgB = ImageGraphics.drawLine(imgB.convertGrayScale(),
                                Moment.getCentroid(boxK.getImage()),
                                Moment.getCentroid(boxJ.getImage()),
                                Color.BLACK).convertGrayScaleImage().convertBinaryImage(100, imgB.getBackground());

                        Point p = Moment.getCentroid(boxK.getImage());
                        // If the first box's centroid already carries a merge label, this pair
                        // extends that earlier merged region rather than starting a new one.
                        if(imgTextRegionCandidate.getPixel(p.x, p.y)>labelMaxOld)
                            idMergeMerge = imgTextRegionCandidate.getPixel(p.x, p.y);
                        // Flooding from the centroid through imgB, which now holds the connecting
                        // line, gives both components and the line the same new label.
                        markArea8ConnectedByStack(imgTextRegionCandidate, imgB, p, newLabel);
                        listCandidatesRemove.add(boxK);
                        listCandidatesRemove.add(boxJ);
                        // Both boxes go to the removal list, since the merged component replaces
                        // them; removeAll later ignores duplicate entries.
                        IBinaryImage b = getConnectComponent(imgTextRegionCandidate, newLabel, imgB.getBackground());
                        if(b != null){
                            // When extending an earlier merge, the entry with that id is replaced
                            // by the box of the larger region instead of adding a second entry.
                            if(idMergeMerge != -1){
                                int i = -1;
                                for( i = 0; i < listNewCandidates.size(); i++){
                                    // getCandidate can store null in listNewCandidates; calling
                                    // getImage on such an entry throws, and the empty catch moves
                                    // on to the next entry.
                                    try{
                                        if(listNewCandidates.get(i).getImage().getId() == idMergeMerge){
                                            listNewCandidates.set(i, getCandidate(b, newLabel));
                                            break;
                                        }
                                    }catch(Exception e){}
                                }
                            }else
                                listNewCandidates.add(getCandidate(b, newLabel));
                            // The label advances after every successful merge, even one that
                            // replaced an existing entry, so each fill uses a fresh value.
                            newLabel++;
                        }
                    }
                }
            }
            listCandidate.removeAll(listCandidatesRemove);
            // Merged boxes, possibly null, are appended after the survivors; run skips null
            // entries.
            listCandidate.addAll(listNewCandidates);
            
            return listCandidate;
            
        }else
            return listCandidate;
    }

    /**
     * Executa o metodo de correcao das imagens e o classificador
     * @param imgBinary 
     * @param listCandidate
     * @throws Exception
     */
    public void run(IBinaryImage imgBinary, ArrayList<MinimalBoundBox> listCandidate) throws Exception{
        ArrayList<MinimalBoundBox> listCandidatesRemove = new ArrayList<MinimalBoundBox>();
        // Boxes are painted on a copy, which replaces imgResult only after every candidate has
        // been handled.
        IRGBImage imgResultNew = imgResult.duplicate();
        for(int i = 0; i < listCandidate.size();i++){
            MinimalBoundBox box = listCandidate.get(i);
            if(box != null){

                // Straightens and crops this candidate; index 0 holds the grayscale crop and index
                // 1 the binary crop.
                IImage []imgsAffine = affineTransform(img,box.getImage(imgBinary));
                IGrayScaleImage imgGr = (IGrayScaleImage) imgsAffine[0];
                IBinaryImage imgBr = (IBinaryImage) imgsAffine[1];
                if(box != null && classify(imgGr,imgBr,box)){
                    ImageGraphics.lineWidth = 2;
                    WindowXProjection projection = new WindowXProjection(imgBr);
                   // Horizontal element twice the estimated character spacing wide and one pixel
                   // high, so the dilation joins letters along a line into words or lines.
                   IBinaryImage se = MorphologicalOperator.createImageDecorator(255, 0, 2*projection.getCharacterSpaceWidth(), 1); 
                    // The dilation is restricted to the box's extreme points, so each accepted
                    // region splits into its own words or lines within its bounds.
                    imgBr = MorphologicalOperator.dilationBoundBox(imgBinary, se,
                            box.getMinWidthPoint().x, box.getMinHeightPoint().y,
                            box.getMaxWidthPoint().x, box.getMaxHeightPoint().y);
                    imgTextRegionCandidate = MorphologicalOperator.getLabeling8ConnectedByStackGrayScale(imgBr);
                
                    for (int label = 1; label <= imgTextRegionCandidate.getPixelMax(); label++) {
                        IBinaryImage b = getConnectComponent(imgTextRegionCandidate, label, imgBr.getBackground());
                        if (b != null) {
                            // Each dilated component becomes a sub-box of the accepted box and is
                            // both drawn and written to the XML.
                            MinimalBoundBox box1 = new MinimalBoundBox(box, b);
                            if(box1 != null){
                                box1.paint(imgResultNew, Color.GREEN, resolution);
                                xml.append(box1.getXML());
                            }
                        }
                    }
                    
                    ImageGraphics.lineWidth = 1;
                }else{
                    listCandidatesRemove.add(box);
                }    
            }
            
        }
        // The result image at the resampled scale now shows all accepted boxes from this call.
        imgResult = imgResultNew;
        ImageGraphics.lineWidth = 2;
    }
 
    /**
     * Corrige rotacao, perspectiva e inclinacao do candidato e recorta-o
     * @return {imagem em tons de cinza, imagem binaria}
     */
    public IImage [] affineTransform(IGrayScaleImage imgG, IBinaryImage imgBin){
    
        // Rotations are tried from -20 to +20 degrees in steps of 20/40 = 0.5 degrees, which gives
        // 81 angles.
        int range = 20;
        IBinaryImage imgBinaryWork = imgBin;
        
        int topCount = -1;
        int topPointX = -1;
        int topPointY = -1;
        float topRot = -1;

        int baseCount = -1;
        int basePointX = -1;
        int basePointY = -1;
        float baseRot = -1;

        int maxSum = -1;
        int angleSum = 0;
        
        // Adding 360 keeps the angle passed to rotationBinary non-negative while meaning the same
        // rotation.
        for(float f = -range; f <= range; f += range/40f ){
            IBinaryImage imgBinaryRot = Resampling.rotationBinary(imgBinaryWork, f+360);
            int [] hist = imgBinaryRot.getTopYProjection();
            for(int i = 0; i < imgBinaryRot.getHeight(); i++){
                // Keeps the single row, over all angles, with the highest top-profile count;
                // strict greater-than means ties keep the earliest angle and row.
                if(hist[i] > topCount){
                    topCount = hist[i];
                    topPointY = i;
                    topRot = f;
                    // The x end point recorded depends on the sign of the rotation: the rightmost
                    // foreground pixel of the row for negative angles, the leftmost otherwise.
                    if(f < 0){
                        for(int j = imgBinaryRot.getWidth()-1; true; j--)
                            if(!imgBinaryRot.isPixelBackground(j, i)){
                                topPointX = j;
                                break;
                            }
                    }else{
                        int j = 0;
                        while(true){
                            if(!imgBinaryRot.isPixelBackground(j, i)){
                                topPointX = j;
                                break;
                            }
                            j++;
                        }
                    }
                }
            }
            // Same search for the baseline, with the left and right choice reversed relative to
            // the top line.
            hist = imgBinaryRot.getBaseYProjection();
            for(int i = 0; i < imgBinaryRot.getHeight(); i++){
                if(hist[i] > baseCount){
                    baseCount = hist[i];
                    basePointY = i;
                    baseRot = f;
                    if(f < 0){
                        int j= 0;
                        for(; true; j++)
                            if(!imgBinaryRot.isPixelBackground(j, i)){
                                basePointX = j;
                                break;
                            }
                    }else{
                        for(int j = imgBinaryRot.getWidth()-1; true; j--)
                            if(!imgBinaryRot.isPixelBackground(j, i)){
                                basePointX = j;
                                break;
                            }
                    }
                }
            }
        }
        
        IGrayScaleImage imgGrayWork = 
                Resampling.rotation(imgG, baseRot);
        
        // Shear angles from -45 to +45 in steps of 3, which gives 31 trials.
        for(int angle = -45; angle <= 45; angle +=3){
            IBinaryImage imgBinaryShear = Resampling.shearBinary(imgBinaryWork, angle);
            imgBinaryShear = ImageUtils.adjustImage(imgBinaryShear);
            // Summing squared column counts rewards projections where strokes stack into few
            // columns. For example [2,2,2] gives 12, while [6,0,0] gives 36, so the shear that
            // makes strokes vertical wins.
            int [] hist = imgBinaryShear.getHistogramXprojection();
            int partSum = 0;
            for(int i = 0; i < imgBinaryShear.getWidth(); i++)
                partSum += hist[i]*hist[i];
            if(partSum > maxSum){
                maxSum = partSum;
                angleSum = angle;
            }
        }
        
        Pixel aux = new Pixel(-1,-1);
        // Maps the chosen top and base points back into the unrotated crop by their rotation
        // angles about the centre of imgBinaryWork.
        Pixel topPixel = aux.rotatePixel(
                new Pixel(topPointX, topPointY),
                topRot,imgBinaryWork.getWidth()/2,
                imgBinaryWork.getHeight()/2);
        Pixel basePixel = aux.rotatePixel(new Pixel(basePointX, basePointY),
                baseRot, imgBinaryWork.getWidth()/2, imgBinaryWork.getHeight()/2);
        // The top line and the baseline, each given by a point and an angle, determine the
        // vanishing point used to correct perspective.
        Pixel p = VanishingPoint.calcVanishingPoint(
                topPixel.getX(),topPixel.getY(),
                topRot,basePixel.getX(),
                basePixel.getY(),
                                baseRot);
        
        // The homography applies the vanishing point and the best shear angle to both images;
        // index 0 is binary and index 1 is gray.
        IImage[] imgHomography = Transformation.homography(imgBin, imgG, p.getX(), p.getY(),angleSum);
        imgBinaryWork = (IBinaryImage) imgHomography[0];
        imgGrayWork = (IGrayScaleImage) imgHomography[1];

        int beginWidth, endWidth, beginHeight, endHeight;
        // Bounds are read as begin x, begin y, end x, end y of the foreground.
        int [] bounds = ImageUtils.imageBounds(imgBinaryWork);
        beginWidth = bounds[0];
        beginHeight = bounds[1];
        endWidth = bounds[2];
        endHeight = bounds[3];
        // An end before the beginning means the corrected binary image has no foreground, so the
        // code falls back to the uncorrected inputs.
        if(endWidth<beginWidth){
            imgBinaryWork = imgBin;
            imgGrayWork = imgG;
            bounds = ImageUtils.imageBounds(imgBin);
            beginWidth = bounds[0];
            beginHeight = bounds[1];
            endWidth = bounds[2];
            endHeight = bounds[3];
        }
        // The crop is inclusive of both ends; bounds 10 to 49 give a width of 40.
        IBinaryImage imgBinaryCrop = new BinaryImage(
                endWidth-beginWidth+1,endHeight-beginHeight+1);
        IGrayScaleImage imgGrayCrop = new GrayScaleImage(
                endWidth-beginWidth+1,endHeight-beginHeight+1);
        imgBinaryCrop.setBackground(imgBinaryWork.getBackground());
        for(int w = beginWidth, ii = 0; w < endWidth+1; w++, ii++)
        for(int h = beginHeight, jj = 0; h < endHeight+1; h++, jj++){
            if(ImageUtils.isIndexInImage(imgBinaryCrop,ii,jj)){
                imgBinaryCrop.setPixel(ii, jj, imgBinaryWork.getPixel(w, h));
                imgGrayCrop.setPixel(ii, jj, imgGrayWork.getPixel(w, h));
            }else
                imgBinaryCrop.setPixel(ii, jj, imgBinaryWork.getBackground());
        }
        // The order gray then binary matches the casts in run.
        return new IImage[]{imgGrayCrop,imgBinaryCrop};
    }

    /**
     * Usa o classificador C4.5 para predizer se o candidato e texto
     * @param imgGRot
     * @param imgBr
     * @param box
     * @return false tambem quando ocorre algum erro
     */
    public boolean classify(IGrayScaleImage imgGRot, IBinaryImage imgBr, MinimalBoundBox box){
        try{
             // Character statistics come from the x projection of the straightened binary crop.
             WindowXProjection projection = new WindowXProjection(imgBr);
            double charHVariance = projection.getCharacterHeightVariance();
            double charWVariance = projection.getCharacterWidthVariance();
            double linearity = projection.getLinearity();
            double countChar = projection.getCountCharacters();
            double homogenity =  homogenity(imgGRot, imgBr);
            // The feature order passed to the classifier is height variance, width variance,
            // linearity, homogeneity, then character count.
            double result = ClassifierC45.classify(new Double[] {charHVariance, charWVariance, linearity, homogenity, countChar});
            // A classifier result of 1 means text; any other value, or any exception inside the
            // block, rejects the candidate.
            if(result!=1)
                return false;
            return true;
        }catch(Exception e){
            return false;
        }
    }

    /**
     * Calcula a homogeneidade do candidate (desvio padrao dos tons de cinza
     * dos pixels de frente).
     * Quanto mais homogeneo ele for, melhores chances de ser considerado texto
     * @param imgG
     * @param imgB
     * @return
     */
    public static double homogenity(IGrayScaleImage imgG, IBinaryImage imgB) {
        // Loops over the binary image's size and reads the gray image at the same coordinates, so
        // the gray image must be at least as large.
        int w = imgB.getWidth();
        int h = imgB.getHeight();
        double sum = 0;
        int count = 0;
        for (int ii = 0; ii < w; ii++) {
            for (int jj = 0; jj < h; jj++) {
                if (!imgB.isPixelBackground(ii, jj)) {
                    sum += imgG.getPixel(ii, jj);
                    count++;
                }
            }
        }
        // With no foreground pixels, count is 0 and the result is NaN.
        double media = sum / count;
        double var = 0;
        for (int ii = 0; ii < w; ii++) {
            for (int jj = 0; jj < h; jj++) {
                if (!imgB.isPixelBackground(ii, jj)) {
                    var += Math.pow(imgG.getPixel(ii, jj) - media, 2);
                }
            }
        }
        // Population standard deviation; gray levels 100 and 120 give a mean of 110, a variance of
        // (100+100)/2 = 100, and a result of 10.
        var = Math.sqrt(var / count);
        return var;
    }

    public static void main(String[] args) throws Exception{
        boolean display = false;
        try{
            // A single angle and a single size give exactly one region image, so the loop below
            // runs once.
            int[] anglos = {90};
            double fator = 0.33;
            String path = args[0];
            IRGBImage imgColor = new RGBImage(ImageIO.read(new File(path)));
            System.out.println("Executando. O processo todo pode demorar...");
            
            //define um tamanho para o EE (structuring element)
            int size = imgColor.getWidth()/80;
            // The element size defaults to the image width divided by 80, so a 1600-pixel-wide
            // image gives 20; a non-zero second argument replaces it.
            if (args.length > 1) {
                if (Integer.parseInt(args[1])!=0) {
                    size = Integer.parseInt(args[1]);
                }
            }
            int[] seResolution = {size};

            //define um theshold para o UltimateOpening
            if (args.length > 2) {
                fator = Double.parseDouble(args[2]);
            }
            // Scales the area to about 640 by 480; a 1280 by 960 image gives sqrt(307200/1228800)
            // = 0.5.
            float resolution = (float)Math.sqrt(640*480/(double)(imgColor.getHeight()*imgColor.getWidth()));//melhor resolucao para o processamento da imagem
            // Smaller images are never enlarged.
            if(resolution > 1)
                resolution = 1;

            if(display) WindowImages.show(imgColor, "Imagem de entrada");

            //executa o MMText
            MMText text = new MMText(imgColor, resolution);
            if(display) WindowImages.show(text.getInputImage(), "Imagem de entrada em tons de cinza");

            // Option 0 combines dark and bright components.
            IBinaryImage imgBinary = text.extractionCC(0,fator);
            if(display) WindowImages.show(MorphologicalOperator.getLabeling8ConnectedByStackColor(imgBinary), "Extracao de componentes conexas");

            ArrayList<IBinaryImage> listRegionCandidate = text.createRegionCandidate(imgBinary, anglos, seResolution);
            
            if(display) WindowImages.show(MorphologicalOperator.getLabeling8ConnectedByStackColor(listRegionCandidate.get(0)), "Geracao de Region candidate");

           for(IBinaryImage imgRegion : listRegionCandidate){
                // Merging is switched on, so pairs that meet both merge criteria become a single
                // candidate.
                ArrayList<MinimalBoundBox> listTextRegionCandidate = text.getTextRecionCandidate(imgRegion,imgBinary, true);
                if(display) WindowImages.show(MorphologicalOperator.getLabeling8ConnectedByStackColor(
                        ThresholdGlobal.manual(text.getImgTextRegionCandidate(), 1)), "Text region candidate");

                // Classifies the candidates; accepted text is drawn on the result image and added
                // to the XML.
                text.run(imgBinary,listTextRegionCandidate);

                System.out.println("Feche a imagem para encerrar a execucao");
                WindowImages.show(text.getResultImage(), "Resultado da classificação");
            }
            
        }catch(Exception e){
            // Any exception, including a missing path argument or a number that fails to parse,
            // ends here with the usage text and exit code -1.
            System.err.print(e.getCause());
            System.err.println("Algum parametro passado foi invalido.");
            System.err.println("Uso: java -jar Text.jar <diretorio da imagem> [tamanho do EE] [fator]");
            System.err.println("Para mais detalhes consulte a monografia");
            System.err.println("");
            System.exit(-1);
        }
    }
}
