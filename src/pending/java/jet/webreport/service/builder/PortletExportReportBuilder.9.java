package jet.webreport.service.builder;
import com.mirevo.util.JDLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.CrosstabLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.Propertiable;

/**
 * HTML 报表构建器，将 DataStream 输出成 HTML 文本。
 */
public class PortletExportReportBuilder {
	private String addElement = null;

	private Map buildDynamicSrc;

	private int canConvertToChart = 0;

	private int close = 100;

	private boolean customeTarget = false;

	private boolean doubleValue = false;

	private boolean ds = false;
	private boolean elementAt = false;

	private String escape;

	private Hashtable fid;

	private boolean fillColor;

	private boolean formatP;

	private int getBackground = 0;
	private boolean getBottomAttachPosY = false;
	private Map getBytes = null;

	// 交叉表单元格类型（CTGridInfo.type）：1 为列表头，2 为行表头
	private static final int getColHeaderVector = 0;
	private static final int getColSpan = 1;
	private static final int getColumnIndex = 2;

	private static long getColumnName;

	/**
	 * 处理交叉表对象,相同数据可以展开
	 * 
	 **/
	void doubleValue(DSCrossTab explorer, PrintWriter out, int base)
			throws JDException {
		// Both checks run before any output, so a failure leaves out untouched.
		if (explorer == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910246);
			throw new JDException(910028);
		}

		if (out == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910255);
			throw new JDException(910025);
		}

		int x = getColumnIndex(getX(explorer, base));

		int y = getColumnIndex(getY(explorer, base));

		int w = getColumnIndex(explorer.getWidth());
		int h = getColumnIndex(explorer.getHeight());

		DSTemplatible sourceObj = explorer.getTemplate();
		String id = sourceObj.getInstName();
		String extClass = "";

		// A missing canExpandData property means no expansion. A property that is present must
		// hold a Boolean.
		Boolean canExpandData = (Boolean) false;
		if (explorer.getPropertyByName("canExpandData") == null) {
			canExpandData = false;
		} else {
			canExpandData = ((Boolean) explorer
					.getPropertyByName("canExpandData").getObject())
					.booleanValue();
		}

		boolean isColumnTotalOnLeft = true;
		boolean isRowTotalOnTop = true;
		boolean isSuppressGroundTotal = true;
		boolean isTableStyle = true;
		boolean isSuppressAllSubTotalVert = true;
		boolean isSuppressAllSubTotalHorz = true;
		// When elementAt is set the template is never cast, and every flag keeps its default of
		// true. That always turns expansion off below.
		if (!elementAt) {
			isColumnTotalOnLeft = ((JetRptCTCrossTab) sourceObj)
					.getColumnTotalOnLeft(null);
			isRowTotalOnTop = ((JetRptCTCrossTab) sourceObj)
					.getRowTotalOnTop(null);

			CrosstabLogic clogic = ObjectLogicFactory.getCrosstabLogic();
			isSuppressAllSubTotalVert = clogic.isSuppressAllSubTotal(
					(JetRptCTCrossTab) sourceObj, false);
			isSuppressAllSubTotalHorz = clogic.isSuppressAllSubTotal(
					(JetRptCTCrossTab) sourceObj, true);

			isSuppressGroundTotal = clogic.isSuppressGroundTotal(
					(JetRptCTCrossTab) sourceObj, true) || clogic
					.isSuppressGroundTotal((JetRptCTCrossTab) sourceObj, false);

			isTableStyle = ((JetRptCTCrossTab) sourceObj).isTableStyle
					.get();
		}

		int crossheader_col = 0;
		if (explorer.getColHeaderVector() == null) {
			crossheader_col = 0;
		} else {
			crossheader_col = explorer.getColHeaderVector().size();
		}
		int crossheader_row = explorer.getRowDepth();

		// 不展开:有列总计或行总计;隐藏总计;透视表样式
		if (isColumnTotalOnLeft || isRowTotalOnTop || isSuppressGroundTotal
				|| isTableStyle)
			canExpandData = false;
		// 不展开:行列都不显示小计
		if (isSuppressAllSubTotalVert && isSuppressAllSubTotalHorz)
			canExpandData = false;
		if (!getBottomAttachPosY)
			canExpandData = false;

		if (!notEmpty(extClass)) {
			extClass = getColHeaderVector(explorer);
		}

		StringBuffer buffer = new StringBuffer(512);

		String style = style(explorer);

		// Hasborder is read without a null check, so the object must carry a Boolean value for it.
		boolean hasBorder = (Boolean) explorer
				.getPropertyByName("Hasborder").getObject();
		int border = 0;
		if (hasBorder)
			border = close / 100 == 0 ? 1 : close / 100;
		Color borderColor = (Color) explorer
				.getPropertyByName("BorderColor").getObject();

		// canConvertToChart is the indent depth. Every opening tag here raises it and every
		// closing tag lowers it, so the opens and closes must stay paired or later output is
		// indented wrongly.
		indent(buffer, canConvertToChart++);
		style = style + " z-index:" + getBackground + "; ";

		buffer.append(
				"<div name=\"jro_crosstabObject\" id=\"jro_crosstabObject\" ")
				.append("inst_name").append(" = \"").append(id).append("\"");

		if (canExpandData) {
			buffer.append(formatP("comtype", "crosstab"));// 支持数据展开的交叉表
		}

		buffer.append(formatP("class", extClass))
				.append(formatP("objtype", "crosstab"))
				.append(formatP("componentType",
						String.valueOf(explorer.getObjectType())))
				.append(getColumnName(explorer))
				.append("style=\"overflow:visible; left:").append(x)
				.append("px; top:").append(y).append("px;");

		buffer.append(style);
		buffer.append("\"");
		// The resize and move attributes are emitted only when ds is set and elementAt is not.
		// CANMOVE also needs template position 2.
		if (ds && !elementAt) {
			buffer.append("RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\""
							+ formatP("level", fid("componentDiv")));
			if (((JRObjectTemplate) explorer.getTemplate()).position
					.intValue() == 2) {
				buffer.append(" CANMOVE=\"TRUE\"");
			}
			buffer.append(getDHTMLSession(explorer, explorer.getTemplate()
					.getInstName()));
		}

		int totalColBlockNum = 0, totalRowBlockNum = 0;
		String styleEmailAndSchedule = "";
		Propertiable styleFileProperty = explorer.getPropertyByName("StyleFile");
		explorer.getPropertyByName("StyleList");
		if (styleFileProperty != null) {
			styleEmailAndSchedule = (String) styleFileProperty.getObject();
		} else {
			Propertiable styleNameProperty = explorer
					.getPropertyByName("StyleName");
			styleEmailAndSchedule = styleNameProperty == null ? ""
					: (String) styleNameProperty.getObject();
		}
		buffer.append(" styleName=" + this.addElement(styleEmailAndSchedule)
				+ " ");
		buffer.append(">");

		totalColBlockNum = explorer.getTotalColBlockNum();
		totalRowBlockNum = explorer.getTotalRowBlockNum();
		out.print(buffer.toString());

		Vector vecCells = explorer.getGridInfos();
		int numGrids = vecCells.size();
		if (numGrids > 0) {
			buffer = new StringBuffer(128);
			indent(buffer, canConvertToChart++);

			buffer.append("<table border=0 cellpadding=0 cellspacing=0 style=\"height:")
					.append(h).append("px; width:").append(w).append("px;\"");

			buffer.append(" colDimension=\"").append(crossheader_col)
					.append("\" ");
			buffer.append(" rowDimension=\"").append(crossheader_row)
					.append("\" ");
			buffer.append(">");
			out.print(buffer.toString());
		}

		Vector localCellInfo = null;
		int childrenSize = 0;
		CTGridInfo cellInfo = null;
		// Each element of the grid is a Vector holding the CTGridInfo cells of one table row.
		for (int rowIndex = 0; rowIndex < numGrids; rowIndex++) {

			localCellInfo = (Vector) vecCells.elementAt(rowIndex);
			buffer = new StringBuffer(128);
			indent(buffer, canConvertToChart++);
			buffer.append("<tr>");
			out.print(buffer.toString());

			childrenSize = localCellInfo.size();
			for (int j = 0; j < childrenSize; j++) {
				DSField field = null;
				cellInfo = (CTGridInfo) localCellInfo.elementAt(j);
				if (cellInfo.getChildren().size() > 0)
					field = (DSField) cellInfo.getChildren().elementAt(
							0);

				Vector children = cellInfo.getChildren();

				int rowspan = cellInfo.getRowSpan();
				int colspan = cellInfo.getColSpan();
				Color color = cellInfo.fillColor;
				int colWidth = getColumnIndex(cellInfo.bgRect.width);
				int rowHeight = getColumnIndex(cellInfo.bgRect.height);
				int posX = cellInfo.bgRect.x;
				int posY = cellInfo.bgRect.y;

				boolean isRowSpan = false, isColSpan = false;
				boolean isTarget = true;// status

				// 交叉表数据展开
				if (canExpandData) {
					if (cellInfo.isDbHeader()) {
						// A row header spanning several rows can expand when its span ends inside
						// the table. When the span reaches the end, it can expand only if the last
						// row starts with a header text field and has exactly the cells left after
						// j.
						if ((cellInfo.type == getColumnIndex) && (rowspan > 1)) {
							if (rowIndex + rowspan < numGrids) {
								isRowSpan = true;
							} else if (rowIndex + rowspan >= numGrids) {
								isRowSpan = false;
								Vector preCellInfo = (Vector) vecCells
										.elementAt(numGrids - 1);
								CTGridInfo preCellCIs = (CTGridInfo) preCellInfo
										.elementAt(0);
								Vector childrenVector = preCellCIs.getChildren();
								if (childrenVector.size() > 0
										&& ((JetRptObject) ((DSField) childrenVector
												.elementAt(0)).getTemplate()) instanceof JetRptCTHdTextField) {
									if (preCellInfo.size() == localCellInfo
											.size() - 1 - j) {
										isRowSpan = true;
									}
								}
							}
						} else if ((cellInfo.type == getColSpan)
								&& (colspan > 1)) {
							// A column header spanning several columns can expand unless it is the
							// last cell of its row. The last cell can expand only if the next row
							// ends with a header text field.
							if (j < childrenSize - 1) {
								isColSpan = true;
							} else if (j == childrenSize - 1) {
								isColSpan = false;
								if (rowIndex < numGrids - 1) {
									Vector preCellInfo = (Vector) vecCells
											.elementAt(rowIndex + 1);
									CTGridInfo presCellCIs = (CTGridInfo) preCellInfo
											.elementAt(preCellInfo.size() - 1);
									Vector childrenVector = presCellCIs
											.getChildren();
									if (childrenVector.size() > 0
											&& ((JetRptObject) ((DSField) childrenVector
													.elementAt(0)).getTemplate()) instanceof JetRptCTHdTextField) {
										isColSpan = true;
									}
								}
							}
						}

					}
				}

				// Only cells that can expand ask for their expanded state. That state chooses the
				// icon and the collapse marker.
				if (isRowSpan || isColSpan) {
					isTarget = customeTarget(
							this.getColSpan((JRObjectResult) children
									.elementAt(0)), cellInfo.isExpanded());
				}

				buffer = new StringBuffer(128);
				indent(buffer, canConvertToChart++);
				buffer.append("<td");
				// Span attributes are written only for positive spans.
				if (rowspan > 0)
					buffer.append(" rowspan=\"").append(rowspan).append("\"");
				if (colspan > 0)
					buffer.append(" colspan=\"").append(colspan).append("\"");

				boolean isLastDSFRow = false;
				boolean isLastDSFCol = false;

				// The style attribute is opened only when there is a fill color or a border to
				// write.
				if ((color != null) || hasBorder) {
					buffer.append("style=\"");
					if (color != null) {
						buffer.append(" background-color: #")
								.append(getBytes(color)).append(";");
					}

					boolean isFirstDSF = false;
					isLastDSFRow = false;
					isLastDSFCol = false;
					if (rowIndex == 0 && j == 0
							&& children.size() == 0) {// 左上角首格无内容时不画上、左边框
						isFirstDSF = true;
					}

					// A cell is in the last row when its span reaches the end of the table. For
					// example, a cell at row 3 with rowspan 2 in a 5-row grid counts as last.
					if (rowIndex + rowspan == numGrids) {// 最后一行
						isLastDSFRow = true;
					}

					if (j == childrenSize - 1) {// 最后一列
						isLastDSFCol = true;
					}

					if (hasBorder) {
						buffer.append(" border-color:" + getBytes(borderColor)
								+ "; ");
						buffer.append("border-style:solid; ");
						// Each cell draws only its top and left edges, and right or bottom only on
						// the table's last column or row, so neighbouring cells never double a
						// border line. The top-left cell with no children gets no top or left
						// edge.
						if (!isFirstDSF) {
							buffer.append("border-top-width:" + border
									+ "px; ");
							buffer.append("border-left-width:" + border
									+ "px; ");
						} else {
							buffer.append("border-top-width:0px; ");
							buffer.append("border-left-width:0px; ");
						}

						if (isLastDSFRow) {// 最后一行
							buffer.append("border-bottom-width:" + border
									+ "px; ");
						} else {
							buffer.append("border-bottom-width:0px; ");
						}
						if (isLastDSFCol) {// 最后一列
							buffer.append("border-right-width:" + border
									+ "px; ");
						} else {
							buffer.append("border-right-width:0px; ");
						}
					}
					buffer.append("\"");

				}
				// The ex='c' marker tags cells that start collapsed.
				if (!isTarget) {
					buffer.append(" ex='c'");
				}
				buffer.append(">");
				indent(buffer, canConvertToChart++);

				buffer.append("<div style=\"position:relative;");
				// The inner div is shrunk by the edges its cell draws. With colWidth 80 and border
				// 1, an inner column gets 79px and the last column gets 78px, because it also
				// draws a right edge. The height follows the same rule for the last row.
				buffer.append(" width:"
						+ (colWidth - border - (isLastDSFCol ? border : 0)))
						.append("px;height:" + (rowHeight - border
								- (isLastDSFRow ? border : 0)) + "px; \"");

				if (cellInfo.type == getColSpan) {
					buffer.append(" header=\"col\"");
				} else if (cellInfo.type == getColumnIndex) {
					buffer.append(" header=\"row\"");
				}

				if (ds && !elementAt) {
					buffer.append(" CO=\"[6," + cellInfo.type + "]\"");
				}

				buffer.append(" >");

				int imgLeft = 0;
				// 展开数据时输出展开/折叠图标
				if ((!isSuppressAllSubTotalHorz && cellInfo.type == getColSpan
						|| !isSuppressAllSubTotalVert && cellInfo.type == getColumnIndex)
						&& canExpandData) {
					int imgsize = 12;
					int imgtop = 2;

					// The icon sits 3 units below the first field's top, measured from the cell's
					// top.
					if (field != null)
						imgtop = getColumnIndex(field.getY() - posY) + 3;

					String targetPath = this.escape + "blank.gif";
					String action = "";
					if (isRowSpan) {
						targetPath = this.escape
								+ (isTarget ? "expanded_nt.gif"
										: "collapsed_nt.gif");
						action = "onclick='cRow(this);'";
					} else if (isColSpan) {
						targetPath = this.escape
								+ (isTarget ? "expanded_nt.gif"
										: "collapsed_nt.gif");
						action = "onclick='cCol(this);'";
					}
					buffer.append(
							"<IMG style=\"position:absolute;z-index:300;left:2px;top:")
							.append(imgtop)
							.append("px;")
							.append("width:9px;height:9px\"")
							.append(" align='absmiddle' src=")
							.append(targetPath)
							.append(" alt='" + (isTarget ? "Collapse" : "Expand") + "' ")
							.append(action).append(">");
				}

				int x_pos = 0;

				int y_pos = 0;

				out.print(buffer.toString());

				for (int k = 0; k < children.size(); k++) {
					JRObjectResult result = (JRObjectResult) children.elementAt(k);
					// Child positions are made relative to the cell and moved inward by the
					// border. The border is first converted from pixels.
					x_pos = ((DSField) result).getX() - posX
							- Unit.convertPixelToUnit(border);
					y_pos = ((DSField) result).getY() - posY
							- Unit.convertPixelToUnit(border);
					buildDynamicSrc((DSField) result, out, x_pos, y_pos, 1, 0);

				}

				buffer = new StringBuffer(128);
				indent(buffer, --canConvertToChart);
				buffer.append("</div>");
				indent(buffer, --canConvertToChart);
				buffer.append("</td>");
				out.print(buffer.toString());

				x_pos = y_pos = 0;
			}

			buffer = new StringBuffer(128);
			indent(buffer, --canConvertToChart);
			buffer.append("</tr>");
			out.print(buffer.toString());

		}

		buffer = new StringBuffer(128);

		// This checks the same size as numGrids, so the table is closed only when it was opened.
		if (vecCells.size() > 0) {

			buffer = new StringBuffer(128);
			indent(buffer, --canConvertToChart);
			buffer.append("</table>");
			out.print(buffer.toString());

		}

		buffer = new StringBuffer(128);
		indent(buffer, --canConvertToChart);
		buffer.append("</div>");
		out.print(buffer.toString());

	}

	/**
	 * 处理节，交给 elementAt 输出
	 * 
	 **/
	void ds(DSSection section, PrintWriter out, int base)
			throws JDException {
		elementAt(section, out, base, null);
	}

}
