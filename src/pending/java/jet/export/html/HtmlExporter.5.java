package jet.export.html;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageInfo;
import jet.rptengine.JCommunicator;
import jet.thinviewer.JReportBarcode;
import jet.util.BitmapReader;
import jet.util.JRInterruptedException;
import jet.util.PictureFileFormatDetector;

public class HtmlExporter extends AbstractExporter {
	int I = HtmlConstant.NavigatorBarHeight;
	protected HtmlParameter _params;
	protected int _resolution = -1;
	protected int _pageNum = 0;
	private int C = 0;
	protected CommEnumeration _ce;
	HtmlDrillPageExporter Z = null;
	File B;
	private static boolean borderStyle = false;
	private long checkFilePathExist = 0;
	private int checkResultFileList = 1;
	private String checkStop = ".tmp";

	private long clear = 0;

	private boolean clearCacheRender = false;
	private int contains = 0;
	private int containsKey = 0;
	private Hashtable convertInchToPixel = new Hashtable();
	private long convertPixelToUnit = 0;
	private int convertUnitToInch = 0;

	private Communicator[] convertUnitToPixel = new JCommunicator[3];
	private static String[] copySrc2Dex = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o",
			"p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "aa", "bb", "cc" };

	private int createChartDataSetModel = 0;

	private int createImage = 0;

	private int createMapLink = 0;

	private String createUserLink = "t0";

	Map currentThread = new HashMap();
	private int drawBorder = 0;

	Map drawNavigationHrefTag = new HashMap();
	private boolean drawNavigatorButton = false;

	int drawObjectShadow = -1;

	HashMap drawPageNumber = new HashMap();

	Map equals = new HashMap();

	Map equalsIgnoreCase = new HashMap();
	private Render error;

	HashMap escapeFileName = new HashMap();

	int exists = 0;
	private int exportBodyToIR;

	Hashtable exportDrillPages = new Hashtable();

	private ArrayList exportElement = new ArrayList();

	/**
	 * Writes one report object. DSGroup markers write nothing and only move the drawBorder
	 * counter: -1 raises it, 1 lowers it, any other flag leaves it alone. Objects for which Z(or)
	 * is true are skipped entirely.
	 */
	protected void exportElement(JRObjectResult or) throws IOException, JRStopEngineException {
		if (or instanceof DSGroup) {
			int mode = ((DSGroup) or).getFlag();
			if (mode == -1)
				drawBorder++;
			else if (mode == 1)
				drawBorder--;
			return;
		}
		if (Z(or))
			return;

		indent();

		writeDebugInfo(or);

		// The first matching branch wins, so an object that matches several of these types goes
		// only to the earliest one. Moving a branch changes which handler runs.
		if (or instanceof DSNavigateButton) {
			drawContainerFooter((DSNavigateButton) or);
		} else if (or instanceof DSFilterControl) {
			drawDSContainerHeader((DSFilterControl) or);
		} else if (or instanceof DSField) {
			drawExpandableDSContainerHeader((DSField) or);
		} else if ((or instanceof DSParameterForm) || (or instanceof DSNavigateControl)) {
			I((DSContainer) or);
		} else if (or instanceof DSSection) {
			drawNavigationHrefTag((DSSection) or);
		} else if (or instanceof DSPicture) {
			int t = or.getObjectType();
			if (t == 128) {
				escapeFileName((DSPicture) or);
			} else if (t == 129) {
				clearCacheRender((DSPicture) or);
			}
		} else if (or instanceof DSColumn) {
			exists((DSColumn) or);
		} else if (or.getObjectType() == 4096) {
			exportBodyToIR((JRVisiableResult) or);
		} else if (or instanceof DSBarcode) {
			checkStop((DSBarcode) or);
		} else if (or instanceof DSTableCell) {
			copySrc2Dex((DSTableCell) or);
		} else if (or instanceof DSTableRow) {
			borderStyle((DSTableRow) or);
		} else if (or instanceof DSTextBox) {
			close((DSTextBox) or);
		} else if (or instanceof DSMultiValueContainer) {
			contains((DSMultiValueContainer) or);
		} else if (or instanceof DSChartPlatform) {
			I((DSChartPlatform) or);
		} else if (or instanceof DSTabularCell) {
			convertInchToPixel((DSTabularCell) or);
		} else if (or instanceof DSParagraphText) {
			convertUnitToInch((DSParagraphText) or);
		} else if (or instanceof DSTextObj) {
			equalsIgnoreCase((DSTextObj) or);
		} else if (or instanceof DSCrossTab) {
			drawPageNumber((DSCrossTab) or);
		} else if (or instanceof DSTable) {
			equals((DSTable) or);
		} else if (or instanceof DSBody) {
			containsKey((DSBody) or);
		} else if (or instanceof DSTabular) {
			convertPixelToUnit((DSTabular) or);
		} else if (or instanceof DSParagraph) {
			convertUnitToPixel((DSParagraph) or);
		} else if (or instanceof DSTableObject) {
			// An interruption is logged and rethrown so the export stops. Any other failure in a
			// table object is only logged, and the rest of the page is still written.
			try {
				getComm((DSTableObject) or);
			} catch (JRInterruptedException ee) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "html JRInterruptedException", ee);
				}
				throw ee;
			} catch (Exception e) {
				JRLog.error(2, e);
			}
		} else if (or instanceof DSSubReport) {
			error((DSSubReport) or);
		} else if (or instanceof DSShape) {
			drawNavigatorButton((DSShape) or);
		} else if (or instanceof DSMap) {
			currentThread((DSMap) or);
		}

		// Sliders and GMaps are checked in a separate chain, so they also get any handler from the
		// chain above that they match.
		if (or instanceof DSSlider)
			getDefaultToolkit((DSSlider) or);
		else if (or instanceof DSGMap)
			createUserLink((DSGMap) or);
		// This runs after every written object and pairs with the indent() above.
		Z();
	}

	private void borderStyle(DSTableRow dstablerow) throws IOException, JRStopEngineException {
		I(dstablerow);
	}

	/**
	 * Follows a chain of references to the object they finally point at. The Y position is taken
	 * only from the parent of the first reference. A chart reached through a reference records
	 * that height under its page and template key.
	 */
	JRObjectResult checkFilePathExist(JRObjectResult jrobjectresult) {
		JRObjectResult curr = jrobjectresult;
		int t = curr.getObjectType();
		int h = 0;
		boolean ref = false;
		// 8192: reference object
		if (t == 8192) {
			h = ((JRVisiableResult) (curr.getParent())).getStartYPos();
			ref = true;
		}
		while (t == 8192) {
			curr = ((DSReference) curr).getRefData();
			t = curr.getObjectType();
		}
		if (curr instanceof DSChartPlatform) {
			if (ref) {
				String key = checkResultFileList(curr);
				String subHeight = String.valueOf(h);
				drawContainerFooter.put(key, subHeight);
			}
		}

		return curr;
	}

	/**
	 * The key joins the page and template index, e.g. page 3 with template index 12 gives "3-12".
	 */
	private String checkResultFileList(JRObjectResult dsobjectresult) {
		return _pageNum + "-" + dsobjectresult.getTemplateIndex();
	}

	Map drawContainerFooter = new HashMap();

	protected void drawContainerFooter() throws IOException {
		I();
	}

	void checkStop(DSBarcode dsbarcode) throws IOException, JRStopEngineException {
		int width = convertUnitToPixel(dsbarcode.getWidth());
		int height = convertUnitToPixel(dsbarcode.getHeight());
		Rectangle rect = getPixelBounds(dsbarcode);
		JReportBarcode barcode = new JReportBarcode();
		barcode.setBounds(rect);
		barcode.setProperty(dsbarcode);
		// BufferedImage rejects a width or height below 1, so a barcode that converts to zero
		// pixels writes nothing.
		if (width < 1 || height < 1)
			return;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics gp = img.getGraphics();
		// A TYPE_INT_RGB image starts black, so the background is filled white before the barcode
		// paints on it.
		gp.setColor(Color.WHITE);
		gp.fillRect(0, 0, rect.width, rect.height);
		barcode.paint(gp);
		ImageInfo ii = new ImageInfo();
		ii.setWidth(rect.width);
		ii.setHeight(rect.height);
		ii.setType(0);
		exportDrillPages(dsbarcode, img, ii);
	}

	/**
	 * A null prefix style is treated as empty. An invisible rectangle returns before any markup is
	 * written, so no opening tag is left unclosed.
	 */
	private void clear(DSPicture dspicture, ExpRect exprect, String s) throws IOException {
		s = s == null ? "" : s;
		String s1 = "";
		if (isInvisibleRectSize(exprect))
			return;
		drawObjectShadow(dspicture);
		boolean flag = false;
		if (_params.getOverflowType() == 0)
			flag = true;
		String s2 = C(dspicture);
		String s3 = s + I(CCUtil.getStringPropertyByName(dspicture, "Html_style"));
		_resolution(getStyleID(dspicture), exprect, s3, s1, s2, flag);

		indent();
		DbBinary dbbinary = (DbBinary) dspicture.getRecord().getCell(
				CCUtil.getStringPropertyByName(dspicture, "ColumnName"));
		Image image = null;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		if (!dbbinary.isNull()) {
			byte abyte0[] = dbbinary.get();
			int i2 = ((Integer) dspicture.getPropertyByName("MediaType").getObject()).intValue();
			if (abyte0 != null && abyte0.length > 0) {
				// 2: detect the format from the data
				if (i2 == 2)
					i2 = PictureFileFormatDetector.getPictureFileType(abyte0);
				// Types 0 and 4 go through Toolkit and type 1 through the BMP reader. Any other
				// type leaves the image null, so only the container is written.
				if (i2 == 4 || i2 == 0)
					image = toolkit.createImage(abyte0);
				else if (i2 == 1) {
					BitmapReader bitmapimage = BitmapReader.loadFromBMP(new DataInputStream(
							new ByteArrayInputStream(abyte0)));
					if (bitmapimage != null)
						image = toolkit.createImage(bitmapimage.getMemImgSrc());
				}
			}
			// In 508 mode the Longdesc attribute is added to the image attributes.
			if (_params.isSect508Html()) {
				s2 = s2 + I(dspicture, "Longdesc");
			}
			String s5 = s3;
			s5 = s5 + I(CCUtil.getStringPropertyByName(dspicture, "Html_style"));
			if (image != null)
				format(image, 0, 0, exprect.getWidth(), exprect.getHeight(), i2, null, s2, null, s5);
		}

		// This runs whether or not an image was written, closing the block opened by _resolution.
		I();
	}

	private void clearCacheRender(DSPicture dspicture) throws IOException {
		ExpRect exprect = new ExpRect();
		String s = setRect(dspicture, exprect, true, true);
		clear(dspicture, exprect, s);
	}

	void close(DSTextBox dstextbox) throws IOException, JRStopEngineException {
		I(dstextbox);
	}

	private void contains(DSMultiValueContainer dsmultivaluecontainer) throws IOException, JRStopEngineException {
		I(dsmultivaluecontainer);
	}

	private void containsKey(DSBody dsbody) throws IOException, JRStopEngineException {
		I(dsbody);
	}

	private void convertInchToPixel(DSTabularCell dstabularcell) throws IOException, JRStopEngineException {
		I(dstabularcell);
	}

	private void convertPixelToUnit(DSTabular dstabular) throws IOException, JRStopEngineException {
		I(dstabular);
	}

	private void convertUnitToInch(DSParagraphText dsparagraphtext) throws IOException {
		ExpRect exprect = new ExpRect();
		String s = setRect(dsparagraphtext, exprect, true, true);
		getBooleanPropertyByName(dsparagraphtext, exprect, s);
	}

	private void convertUnitToPixel(DSParagraph dsparagraph) throws IOException, JRStopEngineException {
		I(dsparagraph);
	}

	private void copySrc2Dex(DSTableCell dstablecell) throws IOException, JRStopEngineException {
		I(dstablecell);
	}

	private int drawDSContainerHeader = -1;

	private int drawExpandableDSContainerHeader = 1;

	private int drawFirstButton = 2;

	public void exportDSTableCellWithHtmlTable(DSTableCell dstablecell, boolean flag, String s, boolean flag1)
			throws IOException, JRStopEngineException {
		ExpRect exprect = new ExpRect();
		String s1 = setRect(dstablecell, exprect, true, true);
		String html_id = getStyleID(dstablecell);

		if (!Z(dstablecell))
			writeRectCSS(html_id, exprect, s);

		indent();
		// flag picks a header cell over a data cell.
		if (flag)
			C("<th ");
		else
			C("<td ");

		String s3 = "colspan";
		// flag1 switches the span attribute name from colspan to rowspan.
		if (flag1) {
			s3 = "rowspan";
		}
		C(s3 + "=\"" + dstablecell.getColSpan() + "\" ");

		C(" class=\"" + html_id + "\"");

		// createImage leaves the style attribute open, so s1 is written inside it and the closing
		// quote below ends it.
		createImage(exprect);

		if (s1 != null)
			C(s1);
		C("\" ");

		writeTableCellAttributes(dstablecell);
		C(">");
		indent();
		C("<div ");
		createImage(exprect);

		// This finishes the style that createImage opened on the div, including its closing quote.
		C("position:relative;left:0px;top:0px; \" >");

		I(dstablecell.getChildren());
		B();
		Z();
		C("</div>");
		B();

		if (flag)
			C("</th>");
		else
			C("</td>");
		Z();
	}

	/**
	 * Writes size then position inside a style attribute that is still open. The caller must close
	 * the quote.
	 */
	private void createChartDataSetModel(ExpRect exprect) throws IOException {
		createImage(exprect);
		createMapLink(exprect);
	}

	/**
	 * Opens a style attribute without closing it. Each border whose style is not the first entry
	 * of ExpLineStyle.borderStyle takes its width off the size. For example, width 100 with drawn
	 * left 2 and right 3 borders gives 95px. A negative result is clamped to 0.
	 */
	private void createImage(ExpRect exprect) throws IOException {
		C(" style=\"overflow:hidden;");
		int i = exprect.getLeftBorder().getLineWidth();
		int j = exprect.getWidth();
		if (!exprect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			j -= i;
		int k = exprect.getRightBorder().getLineWidth();
		if (!exprect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			j -= k;
		int l = exprect.getHeight();
		int i1 = exprect.getTopBorder().getLineWidth();
		if (!exprect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			l -= i1;
		int j1 = exprect.getBottomBorder().getLineWidth();
		if (!exprect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
			l -= j1;
		j = j > 0 ? j : 0;
		l = l > 0 ? l : 0;
		C("width:" + j + "px;height:" + l + "px;");
	}

	private void createMapLink(ExpRect exprect) throws IOException {
		int i = exprect.getX();
		int j = exprect.getY();
		C(" left:" + i + "px;top:" + j + "px;");
	}

	/**
	 * True for null or the empty string.
	 */
	boolean createTempFile(String s) {
		return s == null || s.equals("");
	}

	/**
	 * Escapes the five characters that would break a quoted attribute, e.g. a"b becomes a&quot;b.
	 * Null stays null.
	 */
	private static String escapeAttributeText(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	boolean drawLastButton = false;

	protected void exportMapAreaLabel(JRVisiableResult jrvisiableresult, StringBuffer stringbuffer, DSArea dsarea)
			throws JRStopEngineException, IOException {
		stringbuffer.append("<area ");
		createMapLink(dsarea, stringbuffer);
		String s = escapeAttributeText(dsarea.getAlt());
		if (s != null && !s.equalsIgnoreCase("")) {
			stringbuffer.append(" title=\"").append(s).append("\"");
			stringbuffer.append(" alt=\"").append(s).append("\"");
		}
		stringbuffer.append(fillColor(jrvisiableresult));

		stringbuffer.append(" shape=\"").append("rect");
		String s1 = "";

		Rectangle arearect = getPixelBounds(jrvisiableresult);
		// Rect coords are left, top, right, bottom. x 10, y 20, w 30, h 40 gives "10,20,40,60".
		s1 = arearect.x + "," + arearect.y + "," + (arearect.x + arearect.width) + ","
				+ (arearect.y + arearect.height);
		stringbuffer.append("\" coords=\"").append(s1).append("\"/>");
		return;
	}

	protected void exportMapArea(DSArea dsarea, StringBuffer stringbuffer) throws JRStopEngineException, IOException {
		// Indexed by shape type, so types 1 to 3 map to rect, circle and poly. Type 4 is written
		// as poly.
		final String shapeStyle[] = { "default", "rect", "circle", "poly" };

		int nShapeType = dsarea.getShapeType();
		String s = escapeAttributeText(dsarea.getAlt());
		String s3 = "";
		Rectangle arearect = getPixelBounds(dsarea);
		// shape types: 1 rect, 2 circle, 3 poly, 4 multi-poly
		switch (nShapeType) {
		case 1:
			stringbuffer.append("<area ");
			createMapLink(dsarea, stringbuffer);
			if (s != null && !s.equalsIgnoreCase("")) {
				stringbuffer.append(" title=\"").append(s).append("\"");
				stringbuffer.append(" alt=\"").append(s).append("\"");
			}
			stringbuffer.append(fillColor(dsarea));
			if (nShapeType == 4)
				stringbuffer.append(" shape=\"").append(shapeStyle[3]);
			else
				stringbuffer.append(" shape=\"").append(shapeStyle[dsarea.getShapeType()]);
			s3 = arearect.x + "," + arearect.y + "," + (arearect.x + arearect.width) + ","
					+ (arearect.y + arearect.height);
			stringbuffer.append("\" coords=\"").append(s3).append("\"/>");
			break;
		case 2:
			stringbuffer.append("<area ");
			createMapLink(dsarea, stringbuffer);
			if (s != null && !s.equalsIgnoreCase("")) {
				stringbuffer.append(" title=\"").append(s).append("\"");
				stringbuffer.append(" alt=\"").append(s).append("\"");
			}
			stringbuffer.append(fillColor(dsarea));
			if (nShapeType == 4)
				stringbuffer.append(" shape=\"").append(shapeStyle[3]);
			else
				stringbuffer.append(" shape=\"").append(shapeStyle[dsarea.getShapeType()]);
			// Circle coords are centre and radius, with the radius taken from the width only.
			// 10,20,30,40 gives "25,40,15".
			s3 = (arearect.x + arearect.width / 2) + "," + (arearect.y + arearect.height / 2) + ","
					+ arearect.width / 2;
			stringbuffer.append("\" coords=\"").append(s3).append("\"/>");
			break;
		case 3:
			stringbuffer.append("<area ");
			createMapLink(dsarea, stringbuffer);
			if (s != null && !s.equalsIgnoreCase("")) {
				stringbuffer.append(" title=\"").append(s).append("\"");
				stringbuffer.append(" alt=\"").append(s).append("\"");
			}
			stringbuffer.append(fillColor(dsarea));
			if (nShapeType == 4)
				stringbuffer.append(" shape=\"").append(shapeStyle[3]);
			else
				stringbuffer.append(" shape=\"").append(shapeStyle[dsarea.getShapeType()]);

			// Polygon points are offsets from the area origin, converted to pixels. The first
			// point is repeated at the end to close the ring. Points (0,0),(10,0),(0,10) at origin
			// 5,5 give "5,5,15,5,5,15,5,5".
			int points[][] = dsarea.getPolygon();
			for (int i = 0; i < points.length; i++) {
				s3 += (arearect.x + convertUnitToPixel(points[i][0])) + ",";
				s3 += (arearect.y + convertUnitToPixel(points[i][1])) + ",";
			}
			s3 += (arearect.x + convertUnitToPixel(points[0][0])) + "," + (arearect.y + convertUnitToPixel(points[0][1]));
			stringbuffer.append("\" coords=\"").append(s3).append("\"/>");
			break;
		case 4:
			points = dsarea.getPolygon();
			int pLength = points.length;
			int xpoints[] = new int[pLength];
			int ypoints[] = new int[pLength];
			for (int pos = 0; pos < pLength; pos++) {
				xpoints[pos] = convertUnitToPixel(points[pos][0]);
				ypoints[pos] = convertUnitToPixel(points[pos][1]);
			}
			Object shape = null;
			Object gggons = null;
			int ii = 0;
			int groupPoints[] = dsarea.getGroupPoints();
			int coordParts[] = dsarea.getCoordParts();
			int idx = 0;
			// Each part starts at coordParts[i] and runs for groupPoints[i] points. groupPoints
			// must be at least as long as coordParts, and every start plus length must fit the
			// point arrays, or arraycopy throws IndexOutOfBoundsException. Every part becomes its
			// own area with the same link and title.
			for (int i = 0; i < coordParts.length; i++) {
				int sIdx = coordParts[i];
				int pLen = groupPoints[i];
				int s12[] = new int[pLen];
				int s1[] = new int[pLen];
				System.arraycopy(xpoints, sIdx, s12, 0, pLen);
				System.arraycopy(ypoints, sIdx, s1, 0, pLen);

				stringbuffer.append("<area ");
				createMapLink(dsarea, stringbuffer);
				if (s != null && !s.equalsIgnoreCase("")) {
					stringbuffer.append(" title=\"").append(s).append("\"");
					stringbuffer.append(" alt=\"").append(s).append("\"");
				}
				stringbuffer.append(fillColor(dsarea));
				if (nShapeType == 4)
					stringbuffer.append(" shape=\"").append(shapeStyle[3]);
				else
					stringbuffer.append(" shape=\"").append(shapeStyle[dsarea.getShapeType()]);

				// each part gets its own coordinate list
				s3 = "";
				for (int j = 0; j < pLen; j++) {
					s3 += (arearect.x + s12[j]) + ",";
					s3 += (arearect.y + s1[j]) + ",";
				}
				stringbuffer.append("\" coords=\"").append(s3).append("\"/>");
			}
			break;
		default:
			break;
		}
		return;
	}

	/**
	 * Appends an href and returns true only when a link was written. A missing
	 * EnableHyperlinkOnHTML property counts as enabled.
	 */
	protected boolean createMapLink(JRVisiableResult jrvisiableresult, StringBuffer stringbuffer)
			throws JRStopEngineException, IOException {
		boolean flag = true;
		if (jrvisiableresult.getPropertyByName("EnableHyperlinkOnHTML") != null)
			flag = ((Boolean) jrvisiableresult.getPropertyByName("EnableHyperlinkOnHTML").getObject())
					.booleanValue();
		boolean result = false;
		if (flag) {
			String templatelink = null;
			int page = -1;
			if (_ce != null)
				page = getChartMapName(_ce.getCurrentCommunicator(), jrvisiableresult);
			// A drill page link takes precedence over a template link. A single file links to the
			// page anchor and multi-file output links to the page returned by getBounds.
			if (page != -1) {
				if (!_params.IsExportToMultiFiles()) {
					stringbuffer.append(" href=\"" + "#" + getAnchorNameOfPage(page) + "\"");
				} else {
					stringbuffer.append(" href=\"" + getBounds(page) + "\"");
				}
				result = true;
			} else {
				int link = jrvisiableresult.getLinkComm();
				// A template link is looked up only when there is no link communicator.
				if (link == -1) {
					templatelink = _ce == null ? null : _ce.getCurrentCommunicator().getLinkedInfo(
							jrvisiableresult.getLinkCondition());
					if (templatelink != null) {
						try {
							templatelink = HtmlUtil.I(templatelink);
						} catch (UnsupportedEncodingException ex) {
							if (listeners != null)
								for (int i = 0; i < listeners.length; i++)
									listeners[i].noteError(Thread.currentThread(), ex, 1, "");
						}
						// LinkURLTargetFrame is used as an index into LINKTAGET, so a value
						// outside that array throws.
						stringbuffer.append(" href=\"" + templatelink + "\" target=\""
								+ HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(jrvisiableresult, "LinkURLTargetFrame")] + "\"");
						result = true;
					}
				}
			}
		}
		return result;
	}

}
