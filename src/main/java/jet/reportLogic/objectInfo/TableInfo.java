package jet.reportLogic.objectInfo;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.reportset.JetRptDataSet;

/**
 * A table as information: what a banded object has, plus the table header and footer, the way the table is made and the contents counted while it is laid out.
 */
public class TableInfo extends SectionObjectInfo {

	/** 0 plain, 1 groups left, 2 groups left above, 3 summary */
	private int createTableWay;
	/** the contents the table logic counted, kept between two of its steps */
	private Object countedTableContents;
	/** 1 when the table is made in the studio */
	private int tableEnv;
	/** the fields of the table detail */
	private Vector tableDetailFlds = new Vector();
	/** the width of the table detail, in units */
	private int tableDetailWidth;

	private Vector<ColumnInfo> columnInfos;

	/**
	 * @param dataSet the data set of the table
	 * @param filter the filter of the table
	 * @param children the groups and details of the table
	 */
	public TableInfo(JetRptDataSet dataSet, IExpression filter, Vector children) {
		setDataSet(dataSet);
		setFilter(filter);
		setChildren(children);
	}

	/**
	 * @param horizontal whether the table grows across (horizontal layout)
	 */
	public TableInfo(JetRptDataSet dataSet, IExpression filter, Vector children, boolean horizontal) {
		this(dataSet, filter, children);
		setHorizontal(horizontal);
	}

	/** The table header: the first header, or null. */
	public HeaderInfo getHeaderInfo() {
		return headerInfos.isEmpty() ? null : (HeaderInfo) headerInfos.get(0);
	}

	/** The table footer: the first footer, or null. */
	public FooterInfo getFooterInfo() {
		return footerInfos.isEmpty() ? null : (FooterInfo) footerInfos.get(0);
	}

	public int getCreateTableWay() {
		return createTableWay;
	}

	public void setCreateTableWay(int createTableWay) {
		this.createTableWay = createTableWay;
	}

	public Object getCountedTableContents() {
		return countedTableContents;
	}

	public void setCountedTableContents(Object countedTableContents) {
		this.countedTableContents = countedTableContents;
	}

	public int getTableEnv() {
		return tableEnv;
	}

	public Vector getTableDetailFlds() {
		return tableDetailFlds;
	}

	/** The infos of the columns of the table, in order. */
	public void setColumnInfos(Vector<ColumnInfo> columnInfos) {
		this.columnInfos = columnInfos;
	}

	public int getTableDetailWidth() {
		return tableDetailWidth;
	}

}
