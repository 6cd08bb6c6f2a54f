package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.rtf.api.FillInfo;
import jet.export.util.CCUtil;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {
	private static final String FALSE = "{\\colortbl;";
	private static final String FILL_COLOR = "\\ansi";
	private static final char FILL_IMAGE = '{';
	private static final char SEDU = '}';
	private static final String WHITE = "{\\rtf1";
	private static final String _colSpan = "}}}";

	private static final int _isMergeHead = 20;
	private static final int add = 3;

	public static final String[] NEWBORDERWIDTH = { "border-top-width", "border-left-width", "border-bottom-width", "border-right-width" };

	public static final String[] NEWBORDERCOLOR = { "border-top-color", "border-left-color", "border-bottom-color", "border-right-color" };

	private static final int close = 0;
	private static final int contains = 1;
	private static final int containsKey = 2;
	private static final String[] dispose = { "\\ql", "\\qc", "\\qr", "\\qj" };

	public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");
	public static final String PHONE = JResource.getMessage("SalePhone") + " / " + JResource.getMessage("homeURL");
	public static final Font FT = FontSets.getFont("*ArialNarrow", Font.PLAIN, 20);
	public static final Font FB = FontSets.getFont("*ArialNarrow", Font.PLAIN, 12);
	/**
	 * Static fields initialize in declaration order, so FT and FB must stay above FMT and FMB, and
	 * FMT above TH and TW.
	 */
	public static final FontMetrics FMT = getHal(FT);
	public static final FontMetrics FMB = getHal(FB);
	/**
	 * Metric values are scaled by 20; a font height of 23 gives 460.
	 */
	public static final int TH = FMT.getHeight() * 20;
	public static final int TW = FMT.stringWidth("JReport Evaluation Copy") * 20;
	public static final Color DEF_COLOR = Color.cyan;

	private static final int equals = 0;
	private static final int equalsIgnoreCase = 1;
	private static final int fillRect = 6;
	private static final int get = 7;
	private static final int getAscent = 1;

	private static final String[] getBlue = { "\\b", "\\i", "\\strike", "\\ul" };

	private static final int getBooleanProperty = 1;
	private static final int getBooleanPropertyByName = 2;
	private static final int getBorderJoint = 3;
	private static final int getBounds = 4;

	private String getCellColor;
	private PrintWriter getDataStream;
	private StringBuffer getDefaultToolkit;
	private StringBuffer getEncoding;
	private Hashtable getFamily;
	private int getFontMetrics;
	private int getFontName;
	private int getFontRender;
	private int getGraphics;
	private int getGridInfo;
	private int getHGap;
	private int getImageHeight = 0;
	private Stack getLeaders;

	private static final int getNewBoolean = 3;

	private static Integer[] getNewColorProperty;

	// dispatches an object to its exporter by object type
	private void DEF_COLOR(JRObjectResult r, int objectType, int startYPosition) throws IOException {
		// Bit tests run in this order, so a type with several flag bits goes to the first match.
		// For example 262181 (0x40025) carries 0x20 and lands in the container switch.
		if ((objectType & 0x20) == 32) { // container
			switch (objectType) {
			case 33:
			case 37:
			case 45:
				equals((DSSubReport) r, startYPosition);
				break;
			case 34:
				getBounds((DSCrossTab) r, startYPosition);
				break;
			case 36:
			case 262181:
				getDefaultToolkit((DSContainer) r, startYPosition);
				break;
			case 40:
				NEWBORDERWIDTH((DSMap) r, startYPosition);
				break;
			case 46:
				_colSpan((DSTabular) r, startYPosition);
				break;
			case 47:
				_isMergeHead((DSTabularCell) r, startYPosition);
				break;
			case 16385:
				getEncoding((DSTable) r, startYPosition);
				break;
			case 262178:
				add((DSParagraph) r, startYPosition);
				break;
			case 262179:
				getCellColor((DSTableObject) r, startYPosition);
				break;
			case 262183:
				SEDU((DSMultiValueContainer) r, startYPosition);
				break;
			case 262184:
				FALSE((DSParameterForm) r, startYPosition);
				break;
			case 33554465:
				PHONE((DSGMap) r, startYPosition);
				break;
			// Any other container type gets the generic walk over its children.
			default:
				FMT((DSContainer) r, startYPosition);
			}
		} else if ((objectType & 0x100) == 256) // field
			contains((DSField) r, objectType, startYPosition);
		else if ((objectType & 0x200) == 512) {
			TH((DSSection) r, startYPosition);
		} else if ((objectType & 0x80) == 128) {
			// Only picture types 128 and 129 are exported; other 0x80 types write nothing and are
			// not traced.
			if (objectType == 128)
				getAscent((DSPicture) r, startYPosition);
			else if (objectType == 129)
				get((DSPicture) r, startYPosition);
		} else if (objectType == 71)
			getBorderJoint((DSChartPlatform) r, startYPosition);
		else if (objectType == 524291)
			close((DSParagraphText) r, startYPosition);
		else if (objectType == 4096)
			fillRect((JRVisiableResult) r, startYPosition);
		else if (objectType == 65541)
			FILL_IMAGE((DSNavigateButton) r, startYPosition);
		else if (objectType == 65542)
			FILL_COLOR((DSSlider) r, startYPosition);
		else if (objectType == 65540)
			FB((DSFilterControl) r, startYPosition);
		else if (r instanceof DSShape)
			getFamily((DSShape) r);
		else {
			// Unrecognized types produce no output and are only traced.
			if (JRLog.isTrace(3))
				JRLog.trace(3, 3403001, r);
		}
	}

	private void FALSE(DSParameterForm paramForm, int startYPosition) throws IOException {
		// The title is written only when IsShowTitle is set, but the form's children are exported
		// below either way.
		if (getNewBoolean(paramForm, "IsShowTitle")) {
			Offset tableLeader = (Offset) getLeaders.peek();
			int relX = paramForm.getX();
			int relY = getY(paramForm, startYPosition);
			// The title rectangle is relative to the form, so the form's own offset is added onto
			// the enclosing leader.
			Offset formLeader = new Offset(tableLeader, relX, relY);

			Rectangle titleRec = paramForm.getTitleRec();
			int x = CONTACT(titleRec.x + formLeader.dx);
			int y = CONTACT(titleRec.y + formLeader.dy);
			int w = CONTACT(titleRec.width);
			int h = CONTACT(titleRec.height);

			// Order is x, y, width, height.
			int[] r = new int[4];
			r[0] = x;
			r[1] = y;
			r[2] = w;
			r[3] = h;

			String text = getNewStringProperty(paramForm, "TitleText");
			int[] decoration = new int[7];
			String title_family = getStringProperty(paramForm, "TitleFontFace");
			boolean tblod = getBooleanProperty(paramForm, "TitleBold");
			boolean titalic = getBooleanProperty(paramForm, "TitleItalic");

			int tStyle = Font.PLAIN;
			if (tblod)
				tStyle |= Font.BOLD;
			if (titalic)
				tStyle |= Font.ITALIC;

			int titleSize = getNewIntProperty(paramForm, "TitleFontSize");

			Font tFont = FontSets.getFont(title_family, tStyle, Unit.convertUnitToPixel(titleSize));
			// The font above was built from the requested style. The style is then replaced with
			// what the family actually provides, so the decoration flags follow the real face.
			tStyle = FontSets.getTrueFontStyleForUser(title_family, tStyle);

			String family = tFont.getFamily();
			boolean tIsBold = (tStyle & Font.BOLD) == Font.BOLD;
			boolean tIsItalic = (tStyle & Font.ITALIC) == Font.ITALIC;

			if (tIsBold)
				decoration[0] = 1;
			if (tIsItalic)
				decoration[1] = 1;
			if (getNewBoolean(paramForm, "TitleUnderline"))
				decoration[3] = 1;

			// The size is doubled after conversion; a converted size of 12 stores 24.
			decoration[4] = Unit.convertUnitToPixel(titleSize, 72) * 2;

			Color[] cs = new Color[4];

			int spacing = 0;
			int padding = 0;
			int align = 0;

			int alignH = CCUtil.getIntPropertyByName(paramForm, "TitleHorizontalAlignment");
			int ailx = 0;
			// align is always 0 here, so only the first mapping applies: alignH 0→3, 2→4, 1→5,
			// 3→10. Any other alignH leaves ailx at 0.
			switch (align) {

			case 0: {
				if (alignH == 0)
					ailx = 3;
				else if (alignH == 2)
					ailx = 4;
				else if (alignH == 1)
					ailx = 5;
				else if (alignH == 3)
					ailx = 10;
				break;
			}
			case 1: {
				if (alignH == 0)
					ailx = 0;
				else if (alignH == 2)
					ailx = 1;
				else if (alignH == 1)
					ailx = 2;
				else if (alignH == 3)
					ailx = 9;
				break;
			}
			case 2: {
				if (alignH == 0)
					ailx = 6;
				else if (alignH == 2)
					ailx = 7;
				else if (alignH == 1)
					ailx = 8;
				else if (alignH == 3)
					ailx = 11;
				break;
			}
			}

			int vAlign = 0;
			int tMargin = 3;
			Color textFill = getNewColorProperty(paramForm, "TitleBackground");
			Color textStringColor = getNewColorProperty(paramForm, "TitleForeground");

			dispose(false, r, text, decoration, cs, tFont, spacing, padding, ailx, vAlign, titleSize, tMargin, family, textStringColor, textFill, null,
					false);
		}
		// Runs after the title so the children are written after it.
		FMT(paramForm, startYPosition);
	}

	private void FB(DSFilterControl filterControl, int startYPosition) throws IOException {
		Render render = filterControl.getRender();
		FMB(render, filterControl, startYPosition);
		getFontRender(filterControl, startYPosition);
	}

	private void FILL_COLOR(DSSlider slider, int startYPosition) throws IOException {
		Render render = slider.getRender();
		FMB(render, slider, startYPosition);
		getFontRender(slider, startYPosition);
	}

	private void FILL_IMAGE(DSNavigateButton navButton, int startYPosition) throws IOException {
		Render render = navButton.getRender();
		FMB(render, navButton, startYPosition);
		getFontRender(navButton, startYPosition);
	}

	private void FMB(Render render, JRVisiableResult vResult, int startYPosition) throws IOException {
		Offset leader = (Offset) getLeaders.peek();
		final Image image = render.getImage();
		// With no rendered image nothing is written, not even the render pass below.
		if (image == null) {
			return;
		}
		int x = CONTACT(vResult.getX() + leader.dx);
		int y = CONTACT(getY(vResult, startYPosition) + leader.dy);
		int w = vResult.getWidth();
		int h = vResult.getHeight();
		// Width and height are passed unconverted alongside the converted corner points.
		getBooleanPropertyByName(image, false, x, y, w, h, x + CONTACT(w), y + CONTACT(h), CCUtil.getIntPropertyByName(vResult, "HorizontalAlignment"),
				CCUtil.getColorPropertyByName(vResult, "Background"));
	}

	private void FMT(DSContainer container, int startYPosition) throws IOException {
		List children;
		children = zOrder(container.getChildren());
		// Called before the empty check, so a container with no children still gets this output.
		equalsIgnoreCase(container, startYPosition);
		if (children.size() == 0)
			return;
		Offset tableLeader = (Offset) getLeaders.peek();
		int relX = container.getX();
		int relY = getY(container, startYPosition);
		Offset formLeader = new Offset(tableLeader, relX, relY);
		// Children are placed relative to this container's offset. The push must stay paired with
		// the pop below.
		getLeaders.push(formLeader);
		int objectType;
		JRObjectResult obj;
		// Children use the container's own start position, not the caller's.
		int nextStartYPosition = container.getStartYPos();
		// Walks the z-ordered list from last to first.
		for (int i = children.size() - 1; i >= 0; i--) {
			obj = (JRObjectResult) children.get(i);
			if (isExport(obj)) {
				objectType = obj.getObjectType();
				DEF_COLOR(obj, objectType, nextStartYPosition);
			}
		}
		getLeaders.pop();
	}

	private void FT(DSSection footer, int startYPosition) throws IOException {
		if (JRLog.isTrace(5))
			JRLog.trace(5, 5403003, footer);
		// Opens the footer group; the closing brace is written after all children.
		getDataStream.write("{\\footer\\pard\\plain ");

		Offset tableLeader = (Offset) getLeaders.peek();
		int relX = footer.getX();
		int relY = getY(footer, startYPosition);
		Offset formLeader = new Offset(tableLeader, relX, relY);
		getLeaders.push(formLeader);

		// Uses the enclosing leader, since relX and relY already hold the section's own offset.
		int x = CONTACT(relX + tableLeader.dx);
		int y = CONTACT(relY + tableLeader.dy);
		int w = CONTACT(footer.getWidth());
		int h = CONTACT(footer.getHeight());

		Color bgHeaderFooter = CCUtil.getColorPropertyByName(footer, "Background");
		// The background fill and render pass happen only when a background colour is set.
		if (bgHeaderFooter != null) {
			FillInfo fillInfo = new FillInfo();
			fillInfo.setFillColor(bgHeaderFooter);

			getFontMetrics(x, y, w, h, fillInfo, false);
			getFontRender(footer, startYPosition);
		}

		Vector children = footer.getChildren();
		JRObjectResult obj;
		int objectType;
		int nextStartYPosition = footer.getStartYPos();
		for (int i = 0; i < children.size(); i++) {
			obj = (JRObjectResult) children.get(i);
			if (isExport(obj)) {
				objectType = obj.getObjectType();
				DEF_COLOR(obj, objectType, nextStartYPosition);
			}
		}
		getDataStream.write("}");
		getLeaders.pop();
	}

	private void NEWBORDERCOLOR(DSSection header, int startYPosition) throws IOException {
		if (JRLog.isTrace(5))
			JRLog.trace(5, 5403002, header);

		// Opens the header group; the closing brace is written after all children.
		getDataStream.write("{\\header\\pard\\plain ");

		Offset tableLeader = (Offset) getLeaders.peek();
		int relX = header.getX();
		int relY = getY(header, startYPosition);
		Offset formLeader = new Offset(tableLeader, relX, relY);
		getLeaders.push(formLeader);

		// Uses the enclosing leader, since relX and relY already hold the section's own offset.
		int x = CONTACT(relX + tableLeader.dx);
		int y = CONTACT(relY + tableLeader.dy);
		int w = CONTACT(header.getWidth());
		int h = CONTACT(header.getHeight());

		Color bgHeaderFooter = CCUtil.getColorPropertyByName(header, "Background");
		if (bgHeaderFooter != null) {
			FillInfo fillInfo = new FillInfo();
			fillInfo.setFillColor(bgHeaderFooter);
			getFontMetrics(x, y, w, h, fillInfo, false);
			getFontRender(header, startYPosition);
		}

		Vector children = header.getChildren();
		JRObjectResult obj;
		int objectType;
		int nextStartYPosition = header.getStartYPos();
		for (int i = 0; i < children.size(); i++) {
			obj = (JRObjectResult) children.get(i);
			if (isExport(obj)) {
				objectType = obj.getObjectType();

				DEF_COLOR(obj, objectType, nextStartYPosition);
			}
		}
		getDataStream.write("}");
		getLeaders.pop();
	}

	private void NEWBORDERWIDTH(DSMap map, int startYPosition) throws IOException {
		Image image = new JReportMap().getMapImage(map);
		if (image == null) {
			return;
		}
		Offset offset = (Offset) getLeaders.peek();
		int x = CONTACT(map.getX() + offset.dx);
		// Only the horizontal offset from the leader is applied here.
		int y = CONTACT(getY(map, startYPosition));
		int w = map.getWidth();
		int h = map.getHeight();

		int dx1 = x + CONTACT(w);
		int dy1 = y + CONTACT(h);

		// Kinds 1 and 2 differ only in the boolean flag. Kind 3 writes the image inline. Any other
		// kind wraps it in paragraph breaks.
		int imageKind = getImageHeight(map);
		switch (imageKind) {
		case 1:
			getBooleanPropertyByName(image, false, x, y, w, h, dx1, dy1, 0, null);
			break;

		case 2:
			getBooleanPropertyByName(image, true, x, y, w, h, dx1, dy1, 0, null);
			break;

		case 3:
			getBlue(image, w, h);
			break;
		default:
			// A leading break is added only when the map follows other content inside a paragraph.
			if (map.getParent() instanceof DSParagraph && !map.equals(map.getParent().getChildren().get(0)))
				getDataStream.write("{\\par}");
			getBlue(image, w, h);
			getDataStream.write("{\\par}");
		}
	}

	private void PHONE(DSGMap map, int startYPosition) throws IOException {
		Image image = new JReportGoogleMap().getMapImage(map);
		if (image == null) {
			return;
		}
		Offset offset = (Offset) getLeaders.peek();
		int x = CONTACT(map.getX() + offset.dx);
		int y = CONTACT(getY(map, startYPosition));
		int w = map.getWidth();
		int h = map.getHeight();

		int dx1 = x + CONTACT(w);
		int dy1 = y + CONTACT(h);

		// Kinds 1 and 2 differ only in the boolean flag. Kind 3 writes the image inline. Any other
		// kind wraps it in paragraph breaks.
		int imageKind = getImageHeight(map);
		switch (imageKind) {
		case 1:
			getBooleanPropertyByName(image, false, x, y, w, h, dx1, dy1, 0, null);
			break;

		case 2:
			getBooleanPropertyByName(image, true, x, y, w, h, dx1, dy1, 0, null);
			break;

		case 3:
			getBlue(image, w, h);
			break;
		default:
			// A leading break is added only when the map follows other content inside a paragraph.
			if (map.getParent() instanceof DSParagraph && !map.equals(map.getParent().getChildren().get(0)))
				getDataStream.write("{\\par}");
			getBlue(image, w, h);
			getDataStream.write("{\\par}");
		}
	}

	private void SEDU(DSMultiValueContainer container, int startYPosition) throws IOException {
		Render render = container.getRender();
		containsKey(render, container, startYPosition);
		getFontRender(container, startYPosition);
	}

	private void TH(DSSection section, int startYPosition) throws IOException {
		Vector children = section.getChildren();
		int objectType;
		JRObjectResult obj;
		int nextStartYPosition = section.getStartYPos();
		// Both branches push a leader, and the single pop after the switch balances it.
		int mode = getImageHeight(section);
		switch (mode) {
		case 1: {
			// getHGap counts this nesting depth. It is raised before the children are exported and
			// lowered after.
			getHGap++;
			equalsIgnoreCase(section, startYPosition);
			getFontName(section, startYPosition);

			Offset tableLeader = (Offset) getLeaders.peek();
			int relX = section.getX();
			int relY = getY(section, startYPosition);
			Offset leader = new Offset(tableLeader, relX, relY);
			getLeaders.push(leader);

			for (int i = 0; i < children.size(); i++) {
				obj = (JRObjectResult) children.get(i);
				// Each child is resolved with getRealObject before the export check and dispatch.
				obj = getRealObject(obj);
				if (isExport(obj)) {
					objectType = obj.getObjectType();
					DEF_COLOR(obj, objectType, nextStartYPosition);
				}
			}
			getHGap--;
			break;
		}
		default: {
			// Must be raised before TW, which reads getGraphics to choose between a table row and
			// a nested paragraph.
			getGraphics++;
			TW(section);

			Offset tableLeader = (Offset) getLeaders.peek();
			int relX = section.getX();
			int relY = getY(section, startYPosition);
			Offset leader = new Offset(tableLeader, relX, relY);

			getLeaders.push(leader);
			for (int i = 0; i < children.size(); i++) {
				obj = (JRObjectResult) children.get(i);
				obj = getRealObject(obj);
				if (isExport(obj)) {
					objectType = obj.getObjectType();
					DEF_COLOR(obj, objectType, nextStartYPosition);
				}
			}
			// Written after all children so their output falls inside what TW opened.
			WHITE(section);
			getGraphics--;
			break;
		}
		}
		getLeaders.pop();
	}

	// starts a table row for the outermost level, a nested paragraph otherwise
	private void TW(DSContainer obj) {
		StringBuffer buff = new StringBuffer(256);
		// Converts at 1440 per inch, i.e. twips; one inch gives 1440.
		int w = Unit.convertUnitToPixel(obj.getWidth(), 1440);
		int h = Unit.convertUnitToPixel(obj.getHeight(), 1440);
		Color fillColor = CCUtil.getColorPropertyByName(obj, "Background");

		// Depth 1 or less is the outermost level and gets a full row definition. Deeper levels get
		// a paragraph whose itap value equals the depth.
		if (getGraphics <= 1) {
			// A negative trrh value makes the row height exact rather than a minimum.
			buff.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(h).append("\\trleft-5");
			buff.append("\\trftsWidth1\\trftsWidthB3\\trautofit1");
			buff.append("\\clvertalt").append("\\clbrdrt\\brdrtbl").append("\\clbrdrl\\brdrtbl");
			buff.append("\\clbrdrb\\brdrtbl").append("\\clbrdrr\\brdrtbl");
			buff.append("\\clcbpat").append(getGridInfo(fillColor));
			buff.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(w);
			buff.append("\\cellx").append(w).append("\n");
		} else {
			buff.append("\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto\\rin0\\lin0");
			buff.append("\\itap").append(getGraphics).append("\n");
		}
		getDataStream.write(buff.toString());
	}

}
