package jet.crosstab;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.reportset.DataSet;
import jet.rptengine.JReportEngine;
import jet.util.DbRecordable;
import jet.util.DbValueable;

/**
 * Builds a crosstab from records: the column and row header trees from the records' header
 * values, and for each pair of a column node and a row node (totals included) the aggregates of
 * the measures over the records that fall in both.
 */
public class CTBuilder {

	private CTCrossTab ct;
	private CTCrossTabDef def;
	private CTRoot xRoot;
	private CTRoot yRoot;
	private CTAggregater aggregater;
	/** The cells, by column node and then row node. */
	private Hashtable groups = new Hashtable();
	private boolean emptyCrosstab;
	private int measureNum;
	private int aggNum;
	private boolean measureTitleFirst;
	private boolean verticalLayout;
	private boolean rowTotalOnTop;
	private boolean colTotalOnLeft;
	private boolean needCalSpFuc;
	private boolean fakeRecord;

	public CTBuilder(CTCrossTab ct, CTCrossTabDef def) {
		this.ct = ct;
		this.def = def;
		xRoot = new CTRoot();
		yRoot = new CTRoot();
	}

	public void setEmptyCrosstab(boolean b) {
		emptyCrosstab = b;
	}

	public void setMeasureNum(int i) {
		measureNum = i;
	}

	public void setMeasureTitleFirst(boolean b) {
		measureTitleFirst = b;
	}

	public void setVerticalLayout(boolean b) {
		verticalLayout = b;
	}

	public void init() {
		groups.clear();
		aggregater = def.getAggregater();
	}

	public void setLayout(boolean b0, boolean b1) {
		rowTotalOnTop = b0;
		colTotalOnLeft = b1;
	}

	public CTRoot getXRoot() {
		return xRoot;
	}

	public CTRoot getYRoot() {
		return yRoot;
	}

	public void setNeedCalSpFuc(boolean b) {
		needCalSpFuc = b;
	}

	public void setFakeRecord(boolean b) {
		fakeRecord = b;
	}

	public void addRecord(Record record) {
		// The record counts in the cell of every pair of its column and row nodes, from the
		// grand totals (the roots) down to its own header values.
		CTNode[] xPath = xRoot.path(record, true);
		CTNode[] yPath = yRoot.path(record, false);
		for (int i = 0; i < xPath.length; i++) {
			Hashtable col = (Hashtable) groups.get(xPath[i]);
			if (col == null)
				groups.put(xPath[i], col = new Hashtable());
			for (int j = 0; j < yPath.length; j++) {
				CTGroup g = (CTGroup) col.get(yPath[j]);
				if (g == null)
					col.put(yPath[j], g = new CTGroup(xPath[i], yPath[j], (CTAggregater) aggregater.clone()));
				g.aggregater.aggregate((DbRecordable) record);
			}
		}
	}

	public void setDataSet(DataSet dataSet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEngine(JReportEngine jReportEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Fetches the data of the crosstab from the cube of its data set. */
	public void fetchDataFromCube() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void fetchDataFromCube(CubeCursor cubeCursor) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void finish() {
		for (Enumeration e = groups.elements(); e.hasMoreElements();) {
			for (Enumeration f = ((Hashtable) e.nextElement()).elements(); f.hasMoreElements();) {
				CTGroup g = (CTGroup) f.nextElement();
				DbValueable[] results = g.aggregater.getResults();
				for (int k = 0; k < results.length; k++)
					g.setValAt((DbValue) results[k], k);
			}
		}
		xRoot.sort(xRoot);
		yRoot.sort(yRoot);
		Vector xNodes = xRoot.getNodeList(colTotalOnLeft);
		Vector yNodes = yRoot.getNodeList(rowTotalOnTop);
		ct.xHdr = headers(xNodes, xRoot.depth(), def.getXTotalDesc());
		ct.yHdr = headers(yNodes, yRoot.depth(), def.getYTotalDesc());
		ct.body = new CTGroup[xNodes.size()][yNodes.size()];
		for (int c = 0; c < xNodes.size(); c++) {
			Hashtable col = (Hashtable) groups.get(xNodes.get(c));
			for (int r = 0; col != null && r < yNodes.size(); r++)
				ct.body[c][r] = (CTGroup) col.get(yNodes.get(r));
		}
		if (needCalSpFuc)
			calSpecialFunctions();
	}

	/**
	 * The header cells, [level][column], of the nodes in column order: a value cell on the first
	 * column of each node's span, a total cell on the level of a total column's node, null where a
	 * cell spans.
	 */
	private static CTHdrCell[][] headers(Vector nodes, int depth, Object totalDesc) {
		int levels = Math.max(depth, 1);
		CTHdrCell[][] hdr = new CTHdrCell[levels][nodes.size()];
		CTNode[] last = new CTNode[levels];
		for (int c = 0; c < nodes.size(); c++) {
			CTNode n = (CTNode) nodes.get(c);
			boolean total = depth == 0 || n.layer < depth;
			CTNode a = n;
			for (int i = n.layer - 1; i >= 0; i--, a = a.parent) {
				if (last[i] != a)
					hdr[i][c] = new CTHdrCell(a, true, a.value);
				last[i] = a;
			}
			if (total) {
				hdr[n.layer][c] = new CTHdrCell(n, false, totalDesc);
				for (int i = n.layer; i < levels; i++)
					last[i] = null;
			}
		}
		return hdr;
	}

	/** Computes the special functions of the cells (the measures of JetRptCTAggSpecialField). */
	private void calSpecialFunctions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAggNum(int i) {
		aggNum = i;
	}
}
