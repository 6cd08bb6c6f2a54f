package jet.webreport.service.builder;
import com.mirevo.util.JDLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderRadioButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderTextArea;
import jet.datastream.render.RenderTextField;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.util.ImageLoader;
import jet.util.Propertiable;

public class PortletExportReportBuilder {

	private Map buildDynamicSrc;

	// current indent level of the generated markup
	private int canConvertToChart = 0;
	private boolean canConvertToCrosstab = false;
	private Rectangle canConvertToRC;
	private Rectangle cellId;

	private int charAt = 96;
	// image dpi
	private int checkCanFilterClear = 96;
	// screen dpi
	private int clear = 96;

	// scale in percent
	private int close = 100;

	// style type of check boxes and radio buttons
	private int currentTimeMillis = 0;

	// skips the dhtml report mode attributes when set
	private boolean elementAt = false;

	// the focused result
	private JRObjectResult equals;
	// the marked results
	private Vector equalsIgnoreCase = null;
	private int[] fillRect;

	// whether the focused result is highlighted
	private boolean formatP;
	// whether the marked results are highlighted
	private boolean formatS = false;

	ImageEngine getBlockedInstName = null;

	private Map getBytes = null;

	private static final int getColHeaderVector = 0;
	private static final int getColSpan = 1;
	private static final int getColumnIndex = 2;

	
	String canConvertToChart(DSField field, int scaledX, int scaledY) throws JDException {
		StringBuffer writer = new StringBuffer(256);
		String field_InstName = field.getTemplate().getInstName();
		RenderText render = (RenderText)field.getRender();

		int focusedFlag = formatP && field == equals ? 1 : 0;
		int markedFlag = formatS && equalsIgnoreCase.contains(field) ? 1 : 0;

		// evaluate values and configurations vars
		List vLines = render.getVLines();

		String text = field.getText();

		String title = null;

		Propertiable titleProp = field.getPropertyByName("rTitle");
		if (titleProp != null) {
			title = (String) titleProp.getObject();
		}
		boolean transWhileToHtml = ((Boolean)field.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();

		int[][] everyLinePos = render.getEveryLinePos();
		int tempX = everyLinePos != null && everyLinePos.length > 0 ? getColumnIndex(everyLinePos[0][0]) - fillRect[1] : 0;
		int tempY = everyLinePos != null && everyLinePos.length > 0 ? getColumnIndex(everyLinePos[0][1]) - fillRect[0] : 0;

		// calculate position and size
		int X = getColumnIndex(field.getWidth());
		int Y = getColumnIndex(field.getHeight());

		String fontCss = style(field);
		indent(writer, canConvertToChart++);

		boolean hasUrl = getDHTMLServletUrl(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(formatP("id", field_InstName)
				+ formatP("class", getColHeaderVector(field)));
		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(0, 0, X, Y)
				+ fontCss);

		String style = "";
		if (focusedFlag != 0) {
			style = " background-color :Highlight ";
			writer.append(" color :HighlightText ");
		} else if (markedFlag != 0) {
			style = " background-color : #" + getBytes(Color.YELLOW);
			writer.append(" color : #" + getBytes(Color.BLACK));
		}
		writer.append("\" value=\"").append(getDHTMLCssPath(text)).append("\" ");
		
		// output title
		if (title != null && !title.equals("")) {
			writer.append(" title=\"").append(getDHTMLCssPath(title)).append("\" ");
		}
		
		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!elementAt) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		if (vLines != null && vLines.size() > 0) {
			if(transWhileToHtml){
				for (int n = 0; n < vLines.size(); n++) {
					int li_posX = everyLinePos != null && everyLinePos.length > 0 ? getColumnIndex(everyLinePos[n][0]) - fillRect[1] : 0;
					int li_posY = everyLinePos != null && everyLinePos.length > 0 ? getColumnIndex(everyLinePos[n][1]) - fillRect[0] : 0;

					indent(writer, canConvertToChart++);
					writer.append("<span "
							+ formatP("class", getColHeaderVector(field))
							+ " style=\"overflow:visible; position:absolute; border-width:0px;"
							+ formatS(li_posX, li_posY, -1, -1)
							+ style + "\">");

					if (focusedFlag != 0 || markedFlag != 0) {
						writer.append("<div style=\"" + style + "\">");
					}

					writer.append(getDHTMLConfig((String) vLines.get(n)));

					if (focusedFlag != 0 || markedFlag != 0) {
						writer.append("</div>");
					}

					indent(writer, --canConvertToChart);
					writer.append("</span>");
				}
			}else{
				indent(writer, canConvertToChart);
				writer.append(text);
			}
		}else{
			indent(writer, canConvertToChart++);
			writer.append("<span style=\"overflow:visible; position:absolute; border-width:0px;"
					+ formatS(tempX, tempY, -1, -1)
					+ style + "\">");

			indent(writer, --canConvertToChart);
			writer.append("</span>");
		}

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			if(text == null || text.equals("")){
				writer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String canConvertToCrosstab(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as rank: " + field);
		}

		StringBuffer writer = new StringBuffer(256);

		String field_InstName = field.getTemplate().getInstName();
		RenderRank render = (RenderRank)field.getRender();

		// evaluate values and configurations vars
		boolean isImage = false;
		Image image = render.getImage();
		boolean fitToSize = false;
		Rectangle renderBounds = null;

		int imageType = ImageLoader.getImageType(image);

		Dimension imageDim = null;

		// calculate position and size
		
		if (render != null) {
			renderBounds = render.getBounds();

			// process real image, prepare the size
			if (image != null && image.getWidth(null) > 0 && image.getHeight(null) > 0) {
				isImage = true;
			} else {
				isImage = false;
				image = null;
			}

			boolean needByte = true;
			if (isImage) {
				if (imageType == 0) {
					needByte = false;
				}

				ImageInfo ii = getBlockedInstName.getImage(needByte,
						fitToSize,
						render);

				image = ii.getImage();
				imageType = ii.getType();
				imageDim = new Dimension(image.getWidth(null),
						image.getHeight(null));
			}
		}

		int X = isImage ? (renderBounds.x * close / 100 - fillRect[1]) : 0;
		int Y = isImage ? (renderBounds.y * close / 100 - fillRect[0]) : 0;
		int sX =  isImage ? (renderBounds.width * close / 100) : getColumnIndex(field.getWidth());
		int sY =  isImage ? (renderBounds.height * close / 100) : getColumnIndex(field.getHeight());

		int sI_X = isImage && !fitToSize ? (new Double(imageDim.getWidth())).intValue() * close / 100 * checkCanFilterClear / clear : sX;
		int sI_Y = isImage && !fitToSize ? (new Double(imageDim.getHeight())).intValue() * close / 100 * checkCanFilterClear / clear : sY;

		// prepare necessary information
		String imgSrc = "";
		if (isImage) {
			imgSrc = buildDynamicSrc(image, imageType);
		}
		String value = String.valueOf(render.getValue());
		String title = render.getImageRankTitle();
		String alt = render.getAlt();

		// output rank
		// step 1: style position config
		indent(writer, canConvertToChart++);

		boolean hasUrl = getDHTMLServletUrl(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY)
				+ "\">");

		// step 2: rank tags
		indent(writer, canConvertToChart);

		// image tag
		writer.append("<img" + formatP("id", field_InstName)
				+ formatP("objtype", "render_rank")
				+ formatP("title", title == null ? null : getDHTMLCssPath(title)));

		writer.append(formatP("src", imgSrc)
				+ formatP("style", "position:absolute; border-width:0px;"
						+ cursor
						+ formatS(0, 0, sI_X, sI_Y))).append(formatP("value", getDHTMLCssPath(value)));

		if (alt != null && !alt.equals("")) {
			writer.append(formatP("alt", getDHTMLCssPath(alt)));
			writer.append(formatP("title", getDHTMLCssPath(alt)));
		}
		
		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!elementAt) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String canConvertToRC(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as text field: " + field);
		}

		StringBuffer writer = new StringBuffer(256);
		String field_InstName = field.getTemplate().getInstName();

		String name = (String) field.getPropertyByName("Name").getObject();

		RenderTextField render = (RenderTextField) field.getRender();

		int X = getColumnIndex(render.getX()) - fillRect[1];
		int Y = getColumnIndex(render.getY()) - fillRect[0];
		int sX = getColumnIndex(render.getWidth()) + fillRect[1] + fillRect[3];
		int sY = getColumnIndex(render.getHeight()) + fillRect[0] + fillRect[2];
		
		int textfieldType = ((Number)field.getPropertyByName("TextFieldType").getObject()).intValue();
		boolean pIsPassword = (textfieldType == 1 ? true : false);

		boolean grayed = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();
		boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

		int maxLength = ((Number) field.getPropertyByName("Maxlength").getObject()).intValue();
		int charWidth = ((Number) field.getPropertyByName("CharactorWidth").getObject()).intValue();

		String fontCss = style(field);

		String t = "text";
		boolean isPassword = false;
		if (pIsPassword) {
			t = "password";
			isPassword = true;
		}

		indent(writer, canConvertToChart++);

		boolean hasUrl = getDHTMLServletUrl(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY)
				+ "\">");

		indent(writer, canConvertToChart);

		writer.append("<input" + formatP("id", field_InstName)
				+ formatP("name", name == null ? "" : name)
				+ formatP("type", isPassword ? "password" : t)
				+ formatP("class", getColHeaderVector(field))
				+ formatP("style", "position:absolute;" + cursor + fontCss + formatS(0, 0, sX, sY))
				+ formatP("value", getDHTMLCssPath(getDHTMLRptSheet(field))));

		writer.append(formatP("maxlength", String.valueOf(maxLength)));

		writer.append(formatP("size", String.valueOf(charWidth)));

		if (!title.equals("")) {
			writer.append(formatP("title", getDHTMLCssPath(title)));
		}

		if (readonly) {
			writer.append(" readonly=\"true\" ");
		}
		if (grayed) {
			writer.append(" disabled");
		}

		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!elementAt) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String cellId(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as text area: " + field);
		}

		StringBuffer writer = new StringBuffer(256);
		String field_InstName = field.getTemplate().getInstName();

		String name = (String) field.getPropertyByName("Name").getObject();

		RenderTextArea render = (RenderTextArea)field.getRender();

		int X = getColumnIndex(render.getX()) - fillRect[1];
		int Y = getColumnIndex(render.getY()) - fillRect[0];
		int sX = getColumnIndex(render.getWidth()) + fillRect[1] + fillRect[3];
		int sY = getColumnIndex(render.getHeight()) + fillRect[0] + fillRect[2];

		int row = ((Number) field.getPropertyByName("NumberLines").getObject()).intValue();
		int col = ((Number) field.getPropertyByName("CharactorWidth").getObject()).intValue();
		boolean grayed = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();
		boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

		((Boolean) field.getPropertyByName("Autowarp").getObject()).booleanValue();
		String fontCss = style(field);

		indent(writer, canConvertToChart++);

		boolean hasUrl = getDHTMLServletUrl(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY)
				+ "\">");

		indent(writer, canConvertToChart);

		writer.append("<TEXTAREA" + formatP("id", field_InstName)
				+ formatP("name", name == null ? "" : name)
				+ formatP("class", getColHeaderVector(field))
				+ formatP("style", "position:absolute; overflow:auto;" + cursor + fontCss + formatS(0, 0, sX, sY))
				+ formatP("rows", String.valueOf(row))
				+ formatP("cols", String.valueOf(col)));

		if (!title.equals("")) {
			writer.append(formatP("title", getDHTMLCssPath(title)));
		}

		if (readonly) {
			writer.append(" readonly=\"true\" ");
		}
		if (grayed) {
			writer.append(" disabled");
		}

		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!elementAt) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}

		if (rptMode != null) {
			String[][] attrs = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");
		writer.append(getDHTMLRptSheet(field));
		writer.append("</TEXTAREA>");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String charAt(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as checkbox: " + field);
		}

		StringBuffer writer = new StringBuffer(256);

		String field_InstName = field.getTemplate().getInstName();

		String name = (String) field.getPropertyByName("Name").getObject();

		RenderCheckBox render = (RenderCheckBox) field.getRender();

		String value = getDHTMLRptSheet(field);

		boolean checked = ((Boolean)field.getPropertyByName("Check_Condition").getObject()).booleanValue();
		boolean grayed = ((Boolean)field.getPropertyByName("Disabled").getObject()).booleanValue();
		String title = (String)field.getPropertyByName("rTitle").getObject();
		boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

		int imgX = getColumnIndex(render.getIconX());
		int imgY = getColumnIndex(render.getIconY());

		int X = 0;
		int Y = 0;
		int border = 0;

		border = currentTimeMillis == 0 ? 4 * close / 100
				: (currentTimeMillis == 4 ? 3 * close / 100 : 0 * close / 100);

		X = imgX - fillRect[1] - border;
		Y = imgY - fillRect[0] - border;

		int sX = 0;
		int sY = 0;
		sX = currentTimeMillis == 0 ? 20 * close / 100
				: currentTimeMillis == 4 ? 18 * close / 100
						: 13 * close / 100;
		sY = currentTimeMillis == 0 ? 20 * close / 100
				: currentTimeMillis == 4 ? 18 * close / 100
						: 13 * close / 100;

		indent(writer, canConvertToChart++);

		boolean hasUrl = getDHTMLServletUrl(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY)
				+ "\">");

		indent(writer, canConvertToChart);

		writer.append("<input" + formatP("id", field_InstName)
				+ formatP("name", name == null ? "" : name)
				+ formatP("type", "checkbox")
				+ formatP("value", getDHTMLCssPath(value))
				+ formatP("style", "position:absolute;margin:0px;" + formatS(0, 0, sX, sY) + cursor));

		if (!title.equals("")) {
			writer.append(formatP("title", getDHTMLCssPath(title)));
		}

		if (readonly) {
			writer.append(" readonly=\"true\" ");
		}
		if (grayed) {
			writer.append(" disabled");
		}
		if (checked) {
			writer.append(" checked");
		}

		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!elementAt) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String checkCanFilterClear(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as radio: " + field);
		}

		StringBuffer writer = new StringBuffer(256);

		String field_InstName = field.getTemplate().getInstName();

		String name = (String) field.getPropertyByName("Name").getObject();

		RenderRadioButton render = (RenderRadioButton) field.getRender();

		String value = getDHTMLRptSheet(field);

		boolean checked = ((Boolean)field.getPropertyByName("Check_Condition").getObject()).booleanValue();
		boolean grayed = ((Boolean)field.getPropertyByName("Disabled").getObject()).booleanValue();
		String title = (String)field.getPropertyByName("rTitle").getObject();
		boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

		int border = 0;
		border = currentTimeMillis == 0 ? 4 * close / 100
				: (currentTimeMillis == 4 ? 3 * close / 100 : 0 * close / 100);
		int iX = getColumnIndex(render.getIconX()) - fillRect[1] - border;
		int iY = getColumnIndex(render.getIconY()) - fillRect[0] - border;
		int X = iX;
		int Y = iY;
		int sX = 0;
		int sY = 0;
		sX = currentTimeMillis == 0 ? 20 * close / 100
				: currentTimeMillis == 4 ? 18 * close / 100
						: 13 * close / 100;
		sY = currentTimeMillis == 0 ? 20 * close / 100
				: currentTimeMillis == 4 ? 18 * close / 100
						: 13 * close / 100;

		indent(writer, canConvertToChart++);

		boolean hasUrl = getDHTMLServletUrl(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY) + "\">");

		indent(writer, canConvertToChart);

		writer.append("<input" + formatP("id", field_InstName)
				+ formatP("name", name == null ? "" : name)
				+ formatP("type", "radio")
				+ formatP("value", getDHTMLCssPath(value))
				+ formatP("style", "position:absolute;margin:0px;" + formatS(0, 0, sX, sY) + cursor));

		if (!title.equals("")) {
			writer.append(formatP("title", getDHTMLCssPath(title)));
		}

		if (readonly) {
			writer.append(" readonly=\"true\" ");
		}
		if (grayed) {
			writer.append(" disabled");
		}
		if (checked) {
			writer.append(" checked");
		}

		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!elementAt) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}
}
