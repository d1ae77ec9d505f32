package mmtext.images.operators.uao;

/**
 * A max-tree: node 0 is the root, each node lists its children through son and brother ids (-1 ends the list).
 */
public class Maxtree {

	private Node[] nodes;

	public Maxtree(Node[] nodes) {
		this.nodes = nodes;
	}

	public Node getNode(int id) {
		return nodes[id];
	}

	/**
	 * Prints the first n nodes, one a line: id, level, attribute, son, brother.
	 */
	public void printMaxtree(int n) {
		for (int i = 0; i < n && i < nodes.length; i++) {
			System.out.println("node " + i + " level " + nodes[i].level + " attribute " + nodes[i].attribute
					+ " son " + nodes[i].sonId + " brother " + nodes[i].brotherId);
		}
	}

	/**
	 * A node: its grey level, its attribute, its first child and its next sibling.
	 */
	public static class Node {
		int level;
		double attribute;
		int sonId = -1;
		int brotherId = -1;

		Node(int level, double attribute) {
			this.level = level;
			this.attribute = attribute;
		}

		public int getSonId() {
			return sonId;
		}

		public int getBrotherId() {
			return brotherId;
		}
	}
}
