package mmtext.images.operators.uao;

import java.util.ArrayList;

import mmtext.images.GrayScaleImage;
import mmtext.images.IGrayScaleImage;
import mmtext.images.IRGBImage;
import mmtext.images.RGBImage;
import mmtext.images.utils.ImageUtils;

/**
 * {@link UltimateOpening} computes the evaluation function. It actually computes the gradient image (grayscale) and
 * the labeling image. It computes the function T.
 *
 */
public class UltimateOpening {

    // Maxtree properties
    MaxtreeBuilder mb;
    private ArrayList<Integer> level;
    private Maxtree m;
    private double[] attributeValues;

    private int[] transformNodeLUT;
    private int[] associatedNodeLUT;

    private IGrayScaleImage transformImg;
    private IGrayScaleImage associateImg;
    private int gradualTransitions = 10;

    public UltimateOpening() {
    }

    /**
     * Builds the Maxtree of the image and runs the Ultimate Opening.
     */
    public UltimateOpening(IGrayScaleImage img, int typeParam, double paramValue) {
        // This local builder hides the field. init, reached through runUO, stores it in the field.
        MaxtreeBuilder mb = new MaxtreeBuilder();
        mb.buildMaxtree(img, typeParam);
        runUO(mb, paramValue);
    }

    public void setGradualTransitions(int x) {
        gradualTransitions = x;
    }

    /**
     * Initializes the algorithm. It receives the Maxtree build under a maxtree algorithm.
     * 
     * @param mb
     */
    public void init(MaxtreeBuilder mb) {
        this.mb = mb;

        m = mb.getM();
        level = mb.getLevel();
        attributeValues = mb.getAttributeValues();

        // One slot per node id, sized by the attribute array.
        transformNodeLUT = new int[attributeValues.length];
        associatedNodeLUT = new int[attributeValues.length];
        transformImg = new GrayScaleImage(mb.getLabeledImg().getWidth(), mb.getLabeledImg().getHeight());
        associateImg = new GrayScaleImage(mb.getLabeledImg().getWidth(), mb.getLabeledImg().getHeight());
    }

    /**
     * Computes the Ultimate Opening. (this is a "intuitive" version, using the real definition. This is preatty slow. A
     * faster algorithm is on computeUO with only five parameters).
     * 
     * @param currentNode
     *            currentNode to evaluate
     * @param maxTr
     *            max tranformated value. This is equal to max(I(n') - Z(n')) for each n' descending of n in the Maxtree
     * @param parentLinkedAttributes
     *            This is the value of linked pixel (only for labeling) e.g. the value of attribute of node nyau
     * @param parentAttribute
     *            The parent attribute value
     * @param parentValue
     *            The gray level of the parent
     * @param previousValue
     *            The gray level of previous nont-zero attribute
     * @param maxCriterion
     *            criterion for image reconstruction
     */
    public void computeUO(int currentNode, int maxTr, double parentLinkedAttributes, double parentAttribute,
            int parentValue, int previousValue, double maxCriterion) {

        double linkedAttributes;

        // When a node has the same attribute as its parent, contrast counts from previousValue,
        // not from the parent's gray level.
        int contrast;
        // avoid multiple pixels on the same zone, breaking the linked watersheds
        if (attributeValues[currentNode] == parentAttribute)
            contrast = level.get(currentNode) - previousValue;
        else
            contrast = level.get(currentNode) - parentValue;

        int maxContrast;

        // Nodes at or above maxCriterion get no contrast and linkedAttributes -1, which is stored
        // as label 0 below.
        if (attributeValues[currentNode] >= maxCriterion) {
            maxContrast = 0;
            linkedAttributes = -1;
        } else if (contrast >= maxTr) {
            maxContrast = contrast;
            linkedAttributes = attributeValues[currentNode];
        } else {
            maxContrast = maxTr;
            linkedAttributes = parentLinkedAttributes;
        }
        transformNodeLUT[currentNode] = maxContrast; // Save
        // Labels are the attribute plus one, truncated to int, so 0 stays free for nodes without a
        // label.
        associatedNodeLUT[currentNode] = (int) linkedAttributes + 1; // Associated attributes

        // call son
        int childId = m.getNode(currentNode).getSonId();
        // When the attribute does not change, children keep this node's reference level.
        int pv;
        if (attributeValues[currentNode] == parentAttribute)
            pv = previousValue;
        else
            pv = parentValue;

        // Children form a list through son and brother ids, ended by -1.
        while (childId != -1) {
            computeUO(childId, maxContrast, linkedAttributes, attributeValues[currentNode],
                    level.get(currentNode), pv, maxCriterion);
            childId = m.getNode(childId).getBrotherId();
        }
    }

    /**
     * A faster version. Computes the max descending colors. Idea: each node inherit the maximum of their parents,
     * except for gradual transitions!
     * 
     * @param currentNode
     *            currentNode to evaluate
     * @param parentNode
     *            parent node
     * @param previous
     *            The gray level of previous nont-zero attribute
     * @param maxCriterion
     *            criterion for image reconstruction
     * @param qPropag
     *            qPropag flag if the previous node was a gradual transition, then keep it
     */
    public void computeUO(int currentNode, int parentNode, int previous, double maxCriterion, boolean qPropag) {
        int pv = previous;
        double linkedAttributes;
        int maxContrast;
        boolean gradual = false;
        boolean q = false; // qPropag calc
        // A gradual transition is a drop of at most gradualTransitions from a non-root parent.
        // With the default 10, a drop from 50 to 45 qualifies, and so does any rise. Contrast then
        // keeps counting from the earlier reference level.
        if (parentNode != 0 && attributeValues[parentNode] - attributeValues[currentNode] <= gradualTransitions) {
            gradual = true; // gradual transition
        } else {
            pv = level.get(parentNode);
        }

        int contrast = level.get(currentNode) - pv;
        // Only values strictly above maxCriterion clear the node. A node exactly at it still
        // counts, unlike the >= in the other computeUO.
        if (attributeValues[currentNode] > maxCriterion) {
            maxContrast = 0;
            linkedAttributes = 0;
        } else if (transformNodeLUT[parentNode] > contrast) {
            maxContrast = transformNodeLUT[parentNode]; // brother information
            linkedAttributes = associatedNodeLUT[parentNode];
        } else {
            maxContrast = contrast; // new information
            // Within a gradual slope whose parent just produced new contrast, the parent's label
            // is kept, so the whole slope shares one label.
            if (gradual && qPropag) {
                linkedAttributes = associatedNodeLUT[parentNode];
            } else
                linkedAttributes = attributeValues[currentNode] + 1;

            // Tells the children that this node produced new contrast.
            q = true;
        }

        transformNodeLUT[currentNode] = maxContrast; // Save
        associatedNodeLUT[currentNode] = (int) linkedAttributes;

        int childId = m.getNode(currentNode).getSonId();
        while (childId != -1) {
            // Recursion depth follows tree height, so a very tall tree can exhaust the thread
            // stack.
            computeUO(childId, currentNode, pv, maxCriterion, q);
            childId = m.getNode(childId).getBrotherId();
        }
    }

    /**
     * After computing the gradient image (not grayscale) T, generate the image (i.e. convert from the Maxtree pixel to
     * image representation)
     */
    void generateImage() {
        // update image
        for (int w = 0; w < transformImg.getWidth(); w++) {
            for (int h = 0; h < transformImg.getHeight(); h++) {
                // Each labeled-image pixel holds a node id, which must be a valid index into both
                // LUTs.
                transformImg.setPixel(w, h, transformNodeLUT[mb.getLabeledImg().getPixel(w, h)]);
                associateImg.setPixel(w, h, associatedNodeLUT[mb.getLabeledImg().getPixel(w, h)]);
            }
        }
    }

    /**
     * Runs the Ultimate Opening
     * 
     * @param img
     *            Input image
     * @param typeParam
     * @param paramValue
     * @return The gradient image T
     */
    public IGrayScaleImage runUO(IGrayScaleImage img, int typeParam, double paramValue) {
        MaxtreeBuilder mb = new MaxtreeBuilder();
        mb.buildMaxtree(img, typeParam);
        runUO(mb, paramValue);
        mb.getM().printMaxtree(15);
        return getTransformImg();
    }

    /**
     * Run the Ultimate Opening on the Maxtree of the given builder.
     * 
     * @param mb
     * @param paramValue
     */
    public void runUO(MaxtreeBuilder mb, double paramValue) {
        init(mb);

        // apply the algorithm to all root's sons
        transformNodeLUT[0] = 0;
        associatedNodeLUT[0] = 0;

        int id = m.getNode(0).getSonId();
        while (id != -1) {
            // With parent 0 the gradual branch is skipped, so previous 0 is replaced by the root's
            // gray level.
            computeUO(id, 0, 0, paramValue, false);
            id = m.getNode(id).getBrotherId();

        }
        generateImage();
    }

    /**
     * Shows the gradient image (for debugging only)
     */
    public void printT() {
        // The outer loop runs over x, so each printed line is one image column.
        for (int w = 0; w < transformImg.getWidth(); w++) {
            for (int h = 0; h < transformImg.getHeight(); h++) {
                System.out.printf("%3d ", transformImg.getPixel(w, h));
            }
            System.out.println();
        }
    }

    // Getters and setters
    public MaxtreeBuilder getMb() {
        return mb;
    }

    public void setMb(MaxtreeBuilder mb) {
        this.mb = mb;
    }

    public ArrayList<Integer> getLevel() {
        return level;
    }

    public void setLevel(ArrayList<Integer> level) {
        this.level = level;
    }

    public Maxtree getM() {
        return m;
    }

    public void setM(Maxtree m) {
        this.m = m;
    }

    public int[] getTransformNodeLUT() {
        return transformNodeLUT;
    }

    public void setTransformNodeLUT(int[] transformNodeLUT) {
        this.transformNodeLUT = transformNodeLUT;
    }

    public int[] getAssociatedNodeLUT() {
        return associatedNodeLUT;
    }

    public void setAssociatedNodeLUT(int[] associatedNodeLUT) {
        this.associatedNodeLUT = associatedNodeLUT;
    }

    public IGrayScaleImage getTransformImg() {
        return transformImg;
    }

    public void setTransformImg(IGrayScaleImage transformImg) {
        this.transformImg = transformImg;
    }

    public IGrayScaleImage getAssociateImg() {
        return associateImg;
    }

    public IRGBImage getAssociateImageLabeling() {
        IRGBImage imgQcolor = new RGBImage(associateImg.getWidth(), associateImg.getHeight());

        for (int i = 0; i < imgQcolor.getSize(); i++) {
            // Pixels labeled 0 are never set.
            if (associateImg.getPixel(i) != 0) {
                imgQcolor.setPixel(i, ImageUtils.getColor(associateImg.getPixel(i), 1000));
            }
        }

        return imgQcolor;
    }

    public void setAssociateImg(IGrayScaleImage associateImg) {
        this.associateImg = associateImg;
    }

    public double[] getAttributeValues() {
        return attributeValues;
    }

    public void setAttributeValues(double[] attributeValues) {
        this.attributeValues = attributeValues;
    }

}
