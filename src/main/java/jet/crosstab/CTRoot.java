package jet.crosstab;

import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * The root of a header tree of a crosstab (the column or the row headers): where the header
 * values and bind values are read from in each record.
 */
public class CTRoot extends CTNode {

	private int[] hdrRMIndex;
	private int[] hdrSortRMIndex;
	/** The sort order (a GroupConstant order) of each header level. */
	private int[] hdrSortOrder;
	private int[][][] colBindValueRMIndex;
	private int[][][] rowBindValueRMIndex;
	private Object[][][] colDefaultValues;
	private Object[][][] rowDefaultValues;

	/**
	 * The nodes in the order of the columns (rows): each leaf for its values, each inner node for
	 * its total, placed before its children when totalFirst, after them otherwise.
	 */
	public Vector getNodeList(boolean totalFirst) {
		Vector list = new Vector();
		addNodes(this, totalFirst, list);
		return list;
	}

	private void addNodes(CTNode node, boolean totalFirst, Vector list) {
		if (node.children.isEmpty()) {
			list.add(node);
			return;
		}
		if (totalFirst)
			list.add(node);
		for (int i = 0; i < node.children.size(); i++)
			addNodes((CTNode) node.children.get(i), totalFirst, list);
		if (!totalFirst)
			list.add(node);
	}

	int depth() {
		return hdrRMIndex == null ? 0 : hdrRMIndex.length;
	}

	/** The node of the record's header values at each level, the root first. */
	CTNode[] path(jet.connect.Record record, boolean col) {
		CTNode[] path = new CTNode[depth() + 1];
		path[0] = this;
		for (int i = 0; i < depth(); i++) {
			DbValue v = hdrRMIndex[i] < 0 ? null : record.getCell(hdrRMIndex[i]);
			CTNode c = path[i].child(v);
			if (c == null) {
				c = new CTNode();
				c.parent = path[i];
				c.layer = i + 1;
				c.value = v == null ? null : (DbValue) v.clone();
				if (hdrSortRMIndex != null && hdrSortRMIndex[i] >= 0)
					c.sortValue = (DbValue) record.getCell(hdrSortRMIndex[i]).clone();
				c.bindValues = col ? bindValues(record, colBindValueRMIndex[i + 1], colDefaultValues[i + 1])
						: bindValues(record, rowBindValueRMIndex[i + 1], rowDefaultValues[i + 1]);
				path[i].children.add(c);
			}
			path[i + 1] = c;
		}
		return path;
	}

	/**
	 * Sorts the children of every node by their sort values, else their values, in the sort order of
	 * their level (GroupConstant's: 1 descending, 3 none: as the records came, else ascending).
	 */
	void sort(CTNode node) {
		final int order = hdrSortOrder != null && node.layer < hdrSortOrder.length ? hdrSortOrder[node.layer] : 0;
		java.util.Collections.sort(node.children, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				DbValue x = ((CTNode) a).sortValue != null ? ((CTNode) a).sortValue : ((CTNode) a).value;
				DbValue y = ((CTNode) b).sortValue != null ? ((CTNode) b).sortValue : ((CTNode) b).value;
				int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
				return order == 3 ? 0 : order == 1 ? -c : c;
			}
		});
		for (int i = 0; i < node.children.size(); i++)
			sort((CTNode) node.children.get(i));
	}

	/**
	 * The bind values of a node: for each kind of value, one int a measure, read from the record
	 * at index[measure][kind], or the default where the index is -1 or there is no record.
	 */
	private static Object[] bindValues(jet.connect.Record record, int[][] index, Object[][] defaults) {
		int kinds = index.length == 0 ? 0 : index[0].length;
		Object[] ret = new Object[kinds];
		for (int k = 0; k < kinds; k++) {
			int[] vals = new int[index.length];
			for (int j = 0; j < index.length; j++) {
				if (record != null && index[j][k] >= 0)
					vals[j] = (int) Double.parseDouble(record.getCell(index[j][k]).toString().trim());
				else
					vals[j] = ((Integer) defaults[j][k]).intValue();
			}
			ret[k] = vals;
		}
		return ret;
	}

	/** The index, in the record, of the value of each header level. */
	public void setHdrRMIndex(int[] index) {
		hdrRMIndex = index;
	}

	/** The index, in the record, of the sort value of each header level. */
	public void setHdrSortRMIndex(int[] index) {
		hdrSortRMIndex = index;
	}

	public void setHdrSortOrder(int[] order) {
		hdrSortOrder = order;
	}

	public void setColBindValueRMIndex(int[][][] index) {
		colBindValueRMIndex = index;
	}

	public void setRowBindValueRMIndex(int[][][] index) {
		rowBindValueRMIndex = index;
	}

	public void setColDefaultValues(Object[][][] values) {
		colDefaultValues = values;
	}

	public void setRowDefaultValues(Object[][][] values) {
		rowDefaultValues = values;
	}

	/** Takes the column bind values of record, at index, or the default values without a record. */
	public void setColBindValues(JRecord record, int[][] index, Object[][] defaults) {
		bindValues = bindValues(record, index, defaults);
	}

	/** Takes the row bind values of record, at index, or the default values without a record. */
	public void setRowBindValues(JRecord record, int[][] index, Object[][] defaults) {
		bindValues = bindValues(record, index, defaults);
	}
}
