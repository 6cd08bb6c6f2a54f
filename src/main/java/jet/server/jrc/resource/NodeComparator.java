/*
 * Compares two Node objects by upper-cased name using String.compareTo, so names that differ only
 * in case compare as 0; a non-Node argument makes the cast throw ClassCastException.
 */
package jet.server.jrc.resource;

import jet.server.intf.resource.Node;
import jet.server.intf.security.Comparator;

/**
 * 按名称（不区分大小写）对Node排序
 * 
 */
public class NodeComparator implements Comparator {

	public NodeComparator() {
	}

	/**
	 * @see jet.server.intf.security.Comparator#compare(Object, Object)
	 */
	public int compare(Object first, Object second) {
		Node node0 = (Node) first;
		Node node1 = (Node) second;
		String name0 = node0.getName().toUpperCase();
		String name1 = node1.getName().toUpperCase();
		return name0.compareTo(name1);
	}

}
