/*
 * Declares the editing operations on a tabular as an extension of DataContainerLogic, so an
 * implementation also supplies that interface's methods. Most operations take the tabular to
 * change and return a JetRptTabular; a cell is named by its integer id and a set of cells by an
 * IntVector of ids. Several operations come in pairs, where the longer form adds one boolean
 * choice, such as keeping other cells' sizes or the tabular's size.
 */
package jet.reportLogic.objectLogic;

import jet.report.tabular.JetRptColumnGroup;
import jet.report.tabular.JetRptRowGroup;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectInfo.TabularCellInfo;
import jet.reportLogic.objectInfo.TabularInfo;
import jet.util.IntVector;

/**
 * Operations on tabular objects: their rows, columns and cells.
 */
public interface TabularLogic extends DataContainerLogic {

	/**
	 * Builds a new tabular from a row count and a column count, with no tabular to start from.
	 */
	public JetRptTabular createTabular(int row, int column);

	public JetRptTabular merge(JetRptTabular rptTabular, IntVector mergableTcellIds);

	public JetRptTabular merge(JetRptTabular rptTabular, IntVector mergableTcellIds, boolean keepOtherCellSize);

	/**
	 * Splits one cell given a number of rows and columns; the overload below takes two arrays of
	 * doubles in their place.
	 */
	public JetRptTabular split(JetRptTabular rptTabular, int splitTcellId, int rowNumber, int columnNumber);

	public JetRptTabular split(JetRptTabular rptTabular, int splitTcellId, double xPercentage[], double yPercentage[]);

	public JetRptTabular insertRow(JetRptTabular rptTabular, int selectedTcellId, boolean isBefore);

	public JetRptTabular insertRow(JetRptTabular rptTabular, int selectedTcellId, boolean isBefore, boolean keepTabularSize);

	public JetRptTabular insertColumn(JetRptTabular rptTabular, int selectedTcellId, boolean isBefore);

	public JetRptTabular insertColumn(JetRptTabular rptTabular, int selectedTcellId, boolean isBefore, boolean keepTabularSize);

	public JetRptTabular deleteRow(JetRptTabular rptTabular, int selectedTcellId);

	public JetRptTabular deleteColumn(JetRptTabular rptTabular, int selectedTcellId);

	/**
	 * Grid sizes are set by grid index, unlike the cell operations, which take a cell id.
	 */
	public JetRptTabular setRowGridHeight(JetRptTabular rptTabular, int rowGridIndex, int height);

	public JetRptTabular setColumnGridWidth(JetRptTabular rptTabular, int rowColumnGridIndex, int width);

	public JetRptTabular moveRowGroup(JetRptTabular rptTabular, JetRptRowGroup moveedRowGroup, JetRptRowGroup moveToRowGroup);

	public JetRptTabular moveColumnGroup(JetRptTabular rptTabular, JetRptColumnGroup moveedColumnGroup, JetRptColumnGroup moveToColumnGroup);

	public JetRptTabular appendRow(JetRptTabular rptTabular);

	public JetRptTabular appendColumn(JetRptTabular rptTabular);

	public JetRptTabular changeTotalWidth(JetRptTabular rptTabular, int dispersion);

	public JetRptTabular changeTotalHeight(JetRptTabular rptTabular, int dispersion);

	public JetRptTabular changeTabularCellWidth(JetRptTabular rptTabular, int tabularCellId, int dispersion);

	public JetRptTabular changeTabularCellWidth(JetRptTabular rptTabular, int tabularCellId, int dispersion, boolean resizeTabular);

	public JetRptTabular changeTabularCellHeight(JetRptTabular rptTabular, int tabularCellId, int dispersion);

	public JetRptTabular changeTabularCellHeight(JetRptTabular rptTabular, int tabularCellId, int dispersion, boolean resizeTabular);

	public JetRptTabular setTabularBorderSpacing(JetRptTabular rptTabular, int vertical, int horizontal);

	/**
	 * The row groups to delete are picked by the ids of cells, held in an IntVector.
	 */
	public JetRptTabular deleteRowGroup(JetRptTabular rptTabular, IntVector tabularCellIds);

	public JetRptTabular deleteColumnGroup(JetRptTabular rptTabular, IntVector tabularCellIds);

	public JetRptTabular setTotalWidth(JetRptTabular rptTabular, int width);

	public JetRptTabular setTotalHeight(JetRptTabular rptTabular, int height);

	public JetRptTabular setTabularBorder(JetRptTabular rptTabular, int borderWidth, int borderLoaction);

	public JetRptTabular createTabular(TabularInfo info);

	/**
	 * The only method here that returns a cell rather than a tabular; like
	 * createTabular(TabularInfo), it builds from an info object.
	 */
	public JetRptTabularCell createTabularCell(TabularCellInfo info);
}
