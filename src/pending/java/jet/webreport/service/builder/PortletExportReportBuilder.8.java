package jet.webreport.service.builder;
import com.mirevo.util.JDLog;

import guitools.PainterConstants;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSBody;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParameterField;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.util.Propertiable;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.DHTMLWebAction;
import jet.web.dhtml.SectionInfo;

public class PortletExportReportBuilder {
	private int canConvertToChart = 0;
	private int createChildren = 1;
	private int currentBlockIndex = 1;
	private int currentTimeMillis = 0;
	private boolean customeTarget = false;
	private boolean elementAt = false;
	private Hashtable err;
	private Hashtable expandItem;
	private boolean fillColor;
	// border insets: top, left, bottom, right
	private int fillRect[];
	private boolean formatP;
	private boolean formatS = false;
	private DHTMLWebAction get = null;
	private int getBackground = 0;
	private boolean getBottomAttachPosX = true;

	private static final int getColHeaderVector = 0;
	private static final int getColSpan = 1;
	private static final int getColumnIndex = 2;
	private static long getColumnName;

	/**
	 * Generates the markup of a list or drop-down list for a multi-value field.
	 * 
	 * @param mvField
	 * @param out
	 * @param xoffset
	 * @param yoffset
	 * @throws JDException
	 */
	void createChildren(DSMultiValueContainer mvField, PrintWriter out, int xoffset, int yoffset) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export mv as list: " + mvField);
		}

		// Output is written only in one of three cases: elementAt is set, the field has no form
		// index (-1), or fillColor is set. Otherwise the method writes nothing.
		if ((elementAt || mvField.getFormIndex() == -1) || fillColor) {
			StringBuffer buffer = new StringBuffer(256);
			String id = mvField.getPropertyByName("id") == null ? "" : (String) mvField.getPropertyByName("id").getObject();
			String instName = mvField.getTemplate().getInstName();
			String name = (String) mvField.getPropertyByName("Name").getObject();
			String cssName = getColHeaderVector(mvField);
			boolean shadow = ((Boolean) mvField.getPropertyByName("Shadow").getObject()).booleanValue();
			// The shadow width is removed from the box. The shadow is drawn later at the full,
			// unreduced size.
			int width = getColumnIndex(mvField.getWidth() - (shadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
			int height = getColumnIndex(mvField.getHeight() - (shadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
			Render render = mvField.getRender();
			String componentType = "render_list";
			int size = 1;

			if (render instanceof RenderList) {
				// Only a list reads Size. A drop-down keeps size 1.
				size = ((Number) mvField.getPropertyByName("Size").getObject()).intValue();
			}
			boolean disabled = ((Boolean) mvField.getPropertyByName("Disabled").getObject()).booleanValue();
			String rTitle = (String) mvField.getPropertyByName("rTitle").getObject();
			boolean multiple = false;
			String style = style(mvField);
			// selectedValue or selectedValues
			String[] values = null;
			List selectedValues = null;
			Vector texts = null;
			Vector vals = null;
			Propertiable pro = null;

			if (render instanceof RenderList) {
				pro = mvField.getPropertyByName("SelectedValues");
				multiple = ((Boolean) mvField.getPropertyByName("Multiple").getObject()).booleanValue();
				texts = ((RenderList) render).getTexts();
				vals = ((RenderList) render).getValues();
				if (pro != null) {
					selectedValues = (List) pro.getObject();
					// An empty selection leaves values null, so no option is marked selected.
					if (selectedValues.size() > 0) {
						values = (String[]) selectedValues.toArray(new String[selectedValues.size()]);
					}
				}
			} else if (render instanceof RenderDropDownList) {
				pro = mvField.getPropertyByName("SelectedValue");
				texts = ((RenderDropDownList) render).getTexts();
				vals = ((RenderDropDownList) render).getValues();
				componentType = "render_dropdownlist";
				if (pro != null) {
					values = new String[1];
					values[0] = (String) pro.getObject();
				}
			}
			else{
				// A render that is neither a list nor a drop-down produces no markup.
				return;
			}

			int margin = 0, padding = 0;

			DSTemplatible dt = mvField.getTemplate();
			Hashtable htProps = dt.getProperties();
			getDHTMLRptSet();
			int w = 0;
			if (htProps.get("BorderWidth") != null) {
				w = ((Number) dt.getPropertyByName("BorderWidth").getObject()).intValue();
				w = getColumnIndex(w);
			}
			// The insets in fillRect are rewritten only when the border width is positive. When
			// getBottomAttachPosX is false, the border is taken out of width and height and the
			// inset is 0. Otherwise the size is kept and the border width is stored as the inset.
			if (w > 0) {
				if (((Number) dt.getPropertyByName("TopLine").getObject()).intValue() != 0) {
					if (!getBottomAttachPosX) {
						height -= w;
						fillRect[0] = 0;
					} else {
						fillRect[0] = w;
					}
				} else {
					fillRect[0] = 0;
				}
				if (((Number) dt.getPropertyByName("LeftLine").getObject()).intValue() != 0) {
					if (!getBottomAttachPosX) {
						width -= w;
						fillRect[1] = 0;
					} else {
						fillRect[1] = w;
					}
				} else {
					fillRect[1] = 0;
				}
				if (((Number) dt.getPropertyByName("BottomLine").getObject()).intValue() != 0) {
					if (!getBottomAttachPosX) {
						height -= w;
						fillRect[2] = 0;
					} else {
						fillRect[2] = w;
					}
				} else {
					fillRect[2] = 0;
				}
				if (((Number) dt.getPropertyByName("RightLine").getObject()).intValue() != 0) {
					if (!getBottomAttachPosX) {
						width -= w;
						fillRect[3] = 0;
					} else {
						fillRect[3] = w;
					}
				} else {
					fillRect[3] = 0;
				}
			}
			// canConvertToChart is the indent depth. It goes up twice here and down twice after
			// the options, so the two must stay balanced.
			indent(buffer, canConvertToChart++);
			Enumeration enu;
			buffer.append("<div").append(formatP("id", id)).append(formatP("inst_name", instName)).append(formatP("class", cssName)).append(
					getColumnName(mvField)).append(formatP("objtype", componentType)).append(formatP("componentType", String.valueOf(mvField.getObjectType())));
			String temp = "";
			if (fillColor) {
				enu = err.keys();
				JRObjectResult sec = (JRObjectResult) mvField.getParent();
				// This climbs the parent chain until it reaches the enclosing DSSection or DSBody,
				// whose key is used to look up section info.
				while (!((sec instanceof DSSection) || (sec instanceof DSBody))) {
					sec = (JRObjectResult) sec.getParent();
				}
				while (enu.hasMoreElements()) {
					// Each entry is an Object[] whose element 1 is a Hashtable keyed by section.
					// The first entry that matches wins because of the break.
					Object[] objs = (Object[]) err.get(enu.nextElement());
					Hashtable ht = (Hashtable) objs[1];
					if (ht.get(getColSpan(sec)) != null) {
						SectionInfo secInfo = (SectionInfo) ht.get(getColSpan(sec));
						if (secInfo != null) {
							boolean bShow = true;
							// Type 515 depends only on the parent being shown. Types 518 and 519
							// also need the section itself to be shown. Any other type stays
							// visible.
							if (secInfo.getType() == 515) {
								bShow = secInfo.isShowParent();
							} else {
								if ((secInfo.getType() == 519) || (secInfo.getType() == 518)) {
									bShow = secInfo.isShow() && secInfo.isShowParent();
								}

							}
							temp = bShow ? "visible" : "hidden";
							// This shifts the box by how far the section moved from its original
							// position, for example curX 150 and x 100 move it right by the
							// converted value of 50.
							xoffset += getColumnIndex(secInfo.getCurX() - secInfo.getX());
							yoffset += getColumnIndex(secInfo.getCurY() - secInfo.getY());
							buffer.append(" pid=\"" + secInfo.getDsid() + "\" ");
							temp = " visibility:" + temp + "; ";

							break;
						}
					}

				}
				// temp is still empty when no section matched, so no visibility rule is added.
				style += temp;
			}
			String borderWidth = " z-index:" + getBackground + ("; ");
			buffer.append(formatP("style", "position:absolute; overflow:hidden;" + style + borderWidth
					+ formatS(xoffset, yoffset, width, height))).append(">");

			indent(buffer, canConvertToChart++);

			// The inner select is reduced by the stored insets. For example, width 100 with 2px
			// left and right lines in the inset mode gives a select 96 wide.
			style = "position:absolute;" + style + borderWidth + formatS(margin, padding, width - fillRect[1] - fillRect[3], height - fillRect[0]
					- fillRect[2]);
			buffer.append("<select").append(formatP("id", instName)).append(formatP("class", cssName)).append(formatP("size", String.valueOf(size)))
					.append(formatP("name", name == null ? "" : name)).append(formatP("style", style)).append(multiple ? "MULTIPLE" : "").append(
							!rTitle.equals("") ? formatP("title", rTitle) : "").append(disabled ? " disabled" : "");
			// process usertag
			JetRptMode jetRptMode = null;
			if (!elementAt) {
				jetRptMode = ((JRObjectTemplate) mvField.getTemplate()).getJetRptMode();
			}
			if (jetRptMode != null) {
				String[][] attributePairs = currentTimeMillis(jetRptMode.getCurrentRender(), getColSpan(mvField));
				for (int i = 0; i < attributePairs.length; i++) {
					buffer.append(formatP(attributePairs[i][0], attributePairs[i][1]));
				}
			}
			buffer.append('>');
			// selectIndex is reset only when values exist. Texts and values are read by the same
			// index and must be the same length.
			for (int i = 0, selectIndex = -1; i < vals.size(); i++) {
				indent(buffer, canConvertToChart);
				if (values != null) {
					selectIndex = DHTMLUtil.indexOf(values, (String) vals.get(i));
				}
				buffer.append("<option value=\"").append(getDHTMLCssPath((String) vals.get(i))).append("\" ").append(selectIndex != -1 ? "selected" : "").append(">").append(
						getDHTMLConfig((String) texts.get(i))).append("</option>");
			}
			indent(buffer, --canConvertToChart);
			buffer.append("</select>");
			indent(buffer, --canConvertToChart);
			buffer.append("</div>");
			out.print(buffer.toString());
			if (shadow) {
				// The shadow is drawn after the closing div, using the same shifted offsets.
				getBackground(mvField, out, xoffset, yoffset, getColumnIndex(mvField.getWidth()), getColumnIndex(mvField.getHeight()));
			}
		}
	}

	/**
	 * Builds the select markup for a parameter field and returns it instead of writing it out. The
	 * position is shifted back by the left and top insets.
	 */
	String currentBlockIndex(DSParameterField field, int colSpan) throws JDException {
		StringBuffer buffer = new StringBuffer();
		String instName = field.getTemplate().getInstName();
		Render render = field.getRender();
		String name = (String) field.getPropertyByName("Name").getObject();
		boolean multiple = false;
		boolean disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
		String rTitle = (String) field.getPropertyByName("rTitle").getObject();
		List texts = null;
		List vals = null;
		String style = style(field);
		if (render instanceof RenderList) {
			multiple = ((Boolean) field.getPropertyByName("Multiple").getObject()).booleanValue();
			texts = ((RenderList) render).getTexts();
			vals = ((RenderList) render).getValues();
		} else if (render instanceof RenderDropDownList) {
			texts = ((RenderDropDownList) render).getTexts();
			vals = ((RenderDropDownList) render).getValues();
		}

		String[] values = null;
		if (field.getSelectedValues() != null) {
			values = (String[]) field.getSelectedValues().toArray(new String[field.getSelectedValues().size()]);
		}
		int size = 1;
		if (render instanceof RenderList) {
			size = ((Number) field.getPropertyByName("Size").getObject()).intValue();
		}
		int x = getColumnIndex(render.getX()) - fillRect[1];
		int y = getColumnIndex(render.getY()) - fillRect[0];
		final int width = getColumnIndex(render.getWidth());
		int height = getColumnIndex(render.getHeight());

		// enlarge a multi-row list whose height is too small for its font
		if (currentTimeMillis == 0 && size > 1) {
			Propertiable prop = field.getPropertyByName("FontSize");
			if (prop != null) {
				int fontSize = getColumnIndex(((Number) prop.getObject()).intValue());
				// With fontSize 12, a height of 20 or less becomes 21.
				if (height <= (fontSize + 8)) {
					height = fontSize + 9;
				}
			}
		}

		indent(buffer, canConvertToChart++);
		// The return value tells whether an opening link was written. It decides both the pointer
		// cursor and whether the block closes with </a> or </div>.
		boolean link = getDHTMLServletUrl(buffer, field);
		String tmp = " style=\"overflow:visible; position:absolute; border-width:0px;" + (link ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\"";

		buffer.append(tmp).append(!rTitle.equals("") ? formatP("title", rTitle) : "").append('>');
		indent(buffer, canConvertToChart++);

		style = "position:absolute;" + style + formatS(x, y, width, height) + (link ? " cursor:pointer;" : "");
		buffer.append("<select").append(formatP("id", instName)).append(formatP("name", name == null ? "" : name)).append(formatP("size", String
				.valueOf(size))).append(formatP("class", getColHeaderVector(field))).append(formatP("style", style)).append(multiple ? "MULTIPLE" : "")
				.append(!rTitle.equals("") ? formatP("title", rTitle) : "").append(disabled ? " disabled" : "");

		// process userTag
		JetRptMode jetRptMode = null;
		if (!elementAt) {
			jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (jetRptMode != null) {
			String[][] attributePairs = currentTimeMillis(jetRptMode.getCurrentRender(), getColSpan(field));
			for (int i = 0; i < attributePairs.length; i++) {
				buffer.append(formatP(attributePairs[i][0], attributePairs[i][1]));
			}
		}

		buffer.append('>');
		for (int i = 0, selectIndex = -1; i < vals.size(); i++) {
			indent(buffer, canConvertToChart);
			if (values != null) {
				selectIndex = DHTMLUtil.indexOf(values, (String) vals.get(i));
			}
			buffer.append("<option value=\"").append(getDHTMLCssPath((String) vals.get(i))).append("\" ").append(selectIndex != -1 ? "selected" : "")
					.append(">").append(getDHTMLConfig((String) texts.get(i))).append("</option>");
		}
		indent(buffer, --canConvertToChart);
		buffer.append("</select>");
		indent(buffer, --canConvertToChart);
		if (link) {
			buffer.append("</a>");
		} else {
			buffer.append("</div>");
		}
		return buffer.toString();
	}

	/**
	 * The DHTMLWebAction is created on first use and reused by later calls.
	 */
	String[][] currentTimeMillis(RptRenderer renderer, String colSpan) throws JDException {
		if (get == null)
			get = new DHTMLWebAction();
		return get.buildActionList(renderer, colSpan);
	}

	private boolean customeTarget(String colSpan, boolean property) {
		// The key is interned before lookup. When there is no entry, the caller's default is
		// returned.
		Object obj = expandItem.get(colSpan.intern());
		if (obj == null) {
			return property;
		}
		return ((Boolean) obj).booleanValue();
	}

}
