package jet.webreport.service.builder;
import com.mirevo.util.JDLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSField;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.util.Propertiable;

public class PortletExportReportBuilder {

   /**
    * Names of the text alignments.
    */
   static final String[] DEFAULT_SHADOW_WIDTH = new String[]{
      "left", "right", "center", "justify",
   };
   private String addElement = null;
   private String after_search_action = null;
   private Map buildActionList;
   private int canConvertToChart = 0;
   private int charAt = 96;
   private boolean ds = false;
   private boolean elementAt = false;
   private Hashtable fid;
   private boolean formatP;
   private boolean formatS = false;
   private int getBackground = 0;
   private Map getBytes = null;

   private static final int getColHeaderVector = 0;
   private static final int getColSpan = 1;
   private static final int getColumnIndex = 2;
   private static long getColumnName;

   /**
	 * Writes the HTML for a table object: a positioned div holding a table of its cells
	 * and the cells' children.
	 */
	void after_search_action(DSTableObject tableObj, PrintWriter out, int yoffset) throws JDException {
		// Both arguments are required. An error is logged when that level is enabled, and then the
		// call fails.
		if (tableObj == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910246);
			throw new JDException(910028);
		}

		if (out == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910255);
			throw new JDException(910025);
		}

		StringBuffer html = new StringBuffer(512);

		int leftpx = getColumnIndex(getX(tableObj, yoffset));
		int toppx = getColumnIndex(getY(tableObj, yoffset));
		int width = getColumnIndex(tableObj.getWidth());
		int height = getColumnIndex(tableObj.getHeight());

		String col_span = getColSpan(tableObj);
		String objtype = "tableobject";

		String table_query_name = tableObj.getTemplate().getInstName();
		String table_class = "";

		String table_style = style(tableObj);

		if (!notEmpty(table_class)) {
			table_class = getColHeaderVector(tableObj);
		}

		// canConvertToChart is the indent depth. Every opening tag increments it and every closing
		// tag decrements it, so opens and closes must stay paired or later output is mis-indented.
		indent(html, canConvertToChart++);
		table_style = table_style + " z-index:"+getBackground+"; ";

		html.append("<div ").append("inst_name").append(" = \"").append(table_query_name).append("\" ");
		html.append(" dsid=\"").append(col_span).append("\" ");
		html.append("class=\"").append(table_class).append("\"");
		html.append(" objtype=\"").append(objtype).append("\"");
		html.append(formatP("componentType", String.valueOf(tableObj.getObjectType())));
		html.append(formatP("style", "overflow:visible; " + table_style + formatS(leftpx, toppx, -1, -1)));
		// Layout attributes are emitted only when ds is set and elementAt is not.
		if (ds && !elementAt) {
			html.append("RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
			html.append(formatP("level", fid("componentDiv")));
			JRObjectTemplate tmpl = (JRObjectTemplate)tableObj.getTemplate();
			// Only a position value of 2 marks the object as movable.
			if (tmpl.position.intValue() == 2) {
				html.append(" CANMOVE=\"TRUE\"");
			}
			html.append(getDHTMLSession(tableObj,tableObj.getTemplate().getInstName()));
			html.append(" isHorizontal=\"" + tableObj.isHorizontal() +"\" ");
		}

		String styleName;
		Propertiable styleFileProperty = tableObj.getPropertyByName("StyleFile");
		Propertiable styleNameProperty = tableObj.getPropertyByName("StyleList");
		// StyleFile takes precedence over StyleName. When neither is set, the name is empty.
		if (styleFileProperty != null) {
			styleName = (String)styleFileProperty.getObject();
		} else {
			styleNameProperty = tableObj.getPropertyByName("StyleName");
			styleName = styleNameProperty == null ? "" : (String)styleNameProperty.getObject();
		}
		html.append(" styleName=" + addElement(styleName) + " ");

		html.append(">");

		if (tableObj.getTotalBlockNum() > -1) {
			int bodyRows = 0;
		}

		// Each border property must be present and hold a Number, or this throws.
		int top_border = getColumnIndex(((Number)tableObj.getPropertyByName("border-top-width").getObject()).intValue());
		int left_border = getColumnIndex(((Number)tableObj.getPropertyByName("border-left-width").getObject()).intValue());
		int bottom_border = getColumnIndex(((Number)tableObj.getPropertyByName("border-bottom-width").getObject()).intValue());
		int right_border = getColumnIndex(((Number)tableObj.getPropertyByName("border-right-width").getObject()).intValue());

		List rowList = tableObj.getCells();
		if (rowList.size() > 0) {
			indent(html, canConvertToChart++);
			// The inner table is the object's size minus its borders. For example, width 100 with
			// left and right borders of 1 gives 98px.
			html.append("<table cellpadding=0 cellspacing=0 style=\"top:0px; left:0px; width:").append(width-left_border-right_border).append("px; height:");
			html.append(height-top_border-bottom_border).append("px;\">");

			for(int row = 0; row < rowList.size(); row++) {

				List elemenList = (List)rowList.get(row);

				// Vertical tables skip rows whose table row is hidden.
				if (elemenList.size() > 0 && !tableObj.isHorizontal()) {
					DSTableRow tableRow = (DSTableRow)((DSTableCell)elemenList.get(0)).getParent();
					if (tableRow.getTemplate().getInvisible(tableRow)) {
						// This skip happens before the row's indent increment and "<tr>", so the
						// depth stays balanced.
						continue;
					}
				}

				indent(html, canConvertToChart++);
				html.append("<tr>");

				for (int col = 0; col < elemenList.size(); col++) {
					// Skip cells whose parent table row is hidden.
					DSTableCell tableCell = (DSTableCell)elemenList.get(col);
					DSTableRow tableRow = (DSTableRow)tableCell.getParent();
					// This skip happens before the cell's indent increment, so no matching closes
					// are emitted for it.
					if (tableRow.getTemplate().getInvisible(tableRow))
						continue;

					int cellWidth = getColumnIndex(tableCell.getWidth());
					int cellHeight = getColumnIndex(tableCell.getHeight());
					int row_span = tableCell.getRowSpan();
					int col_span1 = tableCell.getColSpan();
					// Horizontal tables are laid out transposed, so the template's row and column
					// spans swap.
					if (tableObj.isHorizontal()) {
						row_span = tableCell.getColSpan();
						col_span1 = tableCell.getRowSpan();
					}
					String cell_style = getColHeaderVector(tableCell);

					Vector children = tableCell.getChildren();
					indent(html, canConvertToChart++);
					html.append("<td").append(getColumnName(tableCell)).append(formatP("componentType", String.valueOf(tableCell.getObjectType())));
					if (row_span > 1) {
						html.append(" rowspan=\"").append(row_span).append("\"");
					}

					if (col_span1 > 1) {
						html.append(" colspan=\"").append(col_span1).append("\"");
					}

					if (ds && !elementAt) {
						JetRptTableCell tmpl = (JetRptTableCell)tableCell.getTemplate();

						// The first CO value depends on the parent: 1 header, 2 group header, 3
						// group footer, 4 detail or anything else. It is followed by the x index,
						// y index and child count.
						int colRange = 4;
						String colName = "", colHeaderName = null;
						if (tmpl.getParent() instanceof JetRptTableHeader) {
							colRange = 1;
							colName = ((JetRptTableHeader)tmpl.getParent()).getInstName();
						} else if (tmpl.getParent() instanceof JetRptTableGroupHeader) {
							colRange = 2;
							colName = ((JetRptTableGroupHeader)tmpl.getParent()).getInstName();
							colHeaderName = ((JetRptTableGroup)((JetRptTableGroupHeader)tmpl.getParent()).getParent()).groupBy.get();

							html.append(" isVGH=\"" + "" + "\" ");
						} else if (tmpl.getParent() instanceof JetRptTableGroupFooter) {
							colRange = 3;
							colName = tmpl.getInstName();
						} else if (tmpl.getParent() instanceof JetRptTableDetail) {
							colRange = 4;
							colName = tmpl.getInstName();
						}

						html.append(" CO=[").append(colRange).append(",").append(tmpl.getXIndex()).append(",").append(tmpl.getYIndex());
						html.append(",").append(children.size());
						html.append("]");
						html.append(" RSZ=\"TRUE\"");
						html.append(" DD=\"TRUE\"");
						// Only group header cells carry a colname, taken from the group's groupBy.
						if(colHeaderName != null)
							html.append(" ").append("colname").append("=\"").append(colHeaderName).append("\"");
						html.append(" ").append("panel_inst_name").append("=\"").append(colName).append("\"");
					}

					html.append(" ").append("inst_name").append("=\"").append(tableCell.getTemplate().getInstName()).append("\"");
					String style = style(tableCell);
					String bg_color = "";

					boolean parentInvisive = tableCell.getTemplate().getInvisible(tableCell);

					Propertiable prop = tableCell.getPropertyByName("Background");

					// Cells without a colour background, or hidden cells, take the row's background.
					if ((prop == null || (prop.getObject() instanceof Color)) && !parentInvisive) {
					} else {
						Propertiable bproperty = tableRow.getPropertyByName("Background");
						// The row must have a Background property. A non-Color value renders as
						// transparent.
						if (bproperty.getObject() instanceof Color) {
							Color bcolor = (Color)bproperty.getObject();
							bg_color = bg_color + " background-color: #" + getBytes(bcolor) + ";";
						} else {
							bg_color = bg_color + " background-color: Transparent;";
						}
					}

					html.append(formatP("class", cell_style));
					html.append("style=\"position:static;");
					html.append(style);
					html.append(bg_color);
					html.append("\">");

					indent(html, canConvertToChart++);

					// These reuse the table's border variables for the cell's own borders. The
					// cell sizes below subtract them the same way.
					top_border = getColumnIndex(((Number)tableCell.getPropertyByName("border-top-width").getObject()).intValue());
					left_border = getColumnIndex(((Number)tableCell.getPropertyByName("border-left-width").getObject()).intValue());
					bottom_border = getColumnIndex(((Number)tableCell.getPropertyByName("border-bottom-width").getObject()).intValue());
					right_border = getColumnIndex(((Number)tableCell.getPropertyByName("border-right-width").getObject()).intValue());

					html.append("<div style=\"position:relative;");
					html.append(" width:" + (cellWidth - left_border - right_border)).append("px;height:" + (cellHeight - top_border - bottom_border) + "px; \"");
					html.append(" >");

					indent(html, canConvertToChart++);
					html.append("<div style=\"position:absolute; overflow:hidden; width:"+ (cellWidth - left_border - right_border));
					html.append("px; height:" + (cellHeight - top_border - bottom_border) + "px;");
					html.append("\">");

					// Flush the buffered markup before writing children, because children write
					// straight to out and would otherwise land ahead of this cell's opening tags.
					out.write(html.toString());

					// Hidden cells still emit their td and wrapper divs but no content.
					if (!parentInvisive) {
						for (int col1 = 0; col1 < children.size(); col1++) {
							JRObjectResult child = (JRObjectResult)children.elementAt(col1);
							// Earlier children get a higher z-index value than later ones: with 3
							// children the values are 3, 2, 1.
							getBackground = children.size()-col1;
							if (child instanceof DSField) {
								// Field positions are shifted by the cell's left and top borders.
								buildActionList((DSField)child, out, ((DSField)child).getX() - Unit.convertPixelToUnit(left_border, charAt), ((DSField)child).getY() - Unit.convertPixelToUnit(top_border, charAt), 2);
							} else {
								DEFAULT_SHADOW_WIDTH(child, out, 0);
							}
						}
					}
					// The old buffer was already written out, so closing tags start in a fresh
					// buffer.
					html = new StringBuffer(512);
					indent(html,--canConvertToChart);
					html.append("</div>");
					indent(html,--canConvertToChart);
					html.append("</div>");
					indent(html,--canConvertToChart);
					html.append("</td>");
				}
				indent(html, --canConvertToChart);
				html.append("</tr>");
			}

			indent(html, --canConvertToChart);
			html.append("</table>");
		}

		indent(html, --canConvertToChart);
		html.append("</div>");
		// This prints the closing tags still held in the buffer.
		out.print(html.toString());
	}

}
