package mmtext.images.operators.uao;

import java.util.ArrayList;
import java.util.Arrays;

import mmtext.images.GrayScaleImage;
import mmtext.images.IGrayScaleImage;

/**
 * Builds the max-tree of a grey-level image (8-connectivity) by union-find: pixels sorted by level, processed from
 * the highest down. Node 0 is the root (the whole image at its lowest level); children lie above their parents.
 */
public class MaxtreeBuilder {

	private Maxtree m;
	private ArrayList<Integer> level;
	private double[] attributeValues;
	private IGrayScaleImage labeledImg;

	/**
	 * @param typeParam
	 *            1: height, the rows spanned by the node's region with its descendants (the only type)
	 */
	public void buildMaxtree(IGrayScaleImage img, int typeParam) {
		int w = img.getWidth();
		int h = img.getHeight();
		int size = img.getSize();
		int[] f = img.getPixels();

		// counting sort of the pixels by level
		int min = f[0];
		int max = f[0];
		for (int i = 1; i < size; i++) {
			min = Math.min(min, f[i]);
			max = Math.max(max, f[i]);
		}
		int[] start = new int[max - min + 2];
		for (int i = 0; i < size; i++)
			start[f[i] - min + 1]++;
		for (int v = 1; v < start.length; v++)
			start[v] += start[v - 1];
		int[] sorted = new int[size];
		for (int i = 0; i < size; i++)
			sorted[start[f[i] - min]++] = i;

		// union-find from the highest level down: each processed neighbour's root hangs under p
		int[] parent = new int[size];
		int[] zpar = new int[size];
		Arrays.fill(zpar, -1);
		for (int k = size - 1; k >= 0; k--) {
			int p = sorted[k];
			parent[p] = p;
			zpar[p] = p;
			int x = p % w;
			int y = p / w;
			for (int ny = Math.max(y - 1, 0); ny <= Math.min(y + 1, h - 1); ny++) {
				for (int nx = Math.max(x - 1, 0); nx <= Math.min(x + 1, w - 1); nx++) {
					int n = ny * w + nx;
					if (zpar[n] == -1)
						continue;
					int r = findRoot(zpar, n);
					if (r != p) {
						parent[r] = p;
						zpar[r] = p;
					}
				}
			}
		}

		// canonical pixels (the root, or a level change to the parent) become nodes, numbered from the lowest level
		GrayScaleImage labeled = new GrayScaleImage(w, h);
		int[] label = labeled.getPixels();
		int[] nodeParent = new int[size];
		int[] minY = new int[size];
		int[] maxY = new int[size];
		level = new ArrayList<Integer>();
		int count = 0;
		for (int k = 0; k < size; k++) {
			int p = sorted[k];
			int q = parent[p];
			if (f[parent[q]] == f[q])
				parent[p] = parent[q];
			int y = p / w;
			if (parent[p] == p || f[parent[p]] != f[p]) {
				label[p] = count;
				nodeParent[count] = label[parent[p]];
				minY[count] = y;
				maxY[count] = y;
				level.add(f[p]);
				count++;
			} else {
				int id = label[parent[p]];
				label[p] = id;
				minY[id] = Math.min(minY[id], y);
				maxY[id] = Math.max(maxY[id], y);
			}
		}

		// children have greater ids than their parents: fold them into their parents from the last id down
		attributeValues = new double[count];
		Maxtree.Node[] nodes = new Maxtree.Node[count];
		for (int id = count - 1; id >= 0; id--) {
			attributeValues[id] = maxY[id] - minY[id] + 1;
			nodes[id] = new Maxtree.Node(level.get(id), attributeValues[id]);
			int pid = nodeParent[id];
			minY[pid] = Math.min(minY[pid], minY[id]);
			maxY[pid] = Math.max(maxY[pid], maxY[id]);
		}
		for (int id = count - 1; id > 0; id--) {
			nodes[id].brotherId = nodes[nodeParent[id]].sonId;
			nodes[nodeParent[id]].sonId = id;
		}
		m = new Maxtree(nodes);
		labeledImg = labeled;
	}

	private static int findRoot(int[] zpar, int p) {
		int r = p;
		while (zpar[r] != r)
			r = zpar[r];
		while (zpar[p] != r) {
			int q = zpar[p];
			zpar[p] = r;
			p = q;
		}
		return r;
	}

	public Maxtree getM() {
		return m;
	}

	public ArrayList<Integer> getLevel() {
		return level;
	}

	public double[] getAttributeValues() {
		return attributeValues;
	}

	public IGrayScaleImage getLabeledImg() {
		return labeledImg;
	}
}
