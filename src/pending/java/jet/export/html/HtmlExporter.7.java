package jet.export.html;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.ie.io.PJFDataOutput;
import jet.rptengine.JCommunicator;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.JRInterruptedException;

/**
 * HTML export model
 */
public class HtmlExporter extends AbstractExporter {

	int I = HtmlConstant.NavigatorBarHeight;

	protected HtmlParameter _params;

	protected int _resolution = -1;

	private int C = 0;

	HtmlDrillPageExporter Z = null;
	File B;
	ImageEngine F;
	private PJFDataOutput addSectionAnchor;

	/**
	 * Three JCommunicator slots.
	 */
	private Communicator convertUnitToPixel[] = new JCommunicator[3];

	private int createChartDataSetModel = 0;

	private int createImage = 0;

	private String createUserLink = "t0";

	boolean M = false;

	Map drawContainerFooter = new HashMap();

	private int drawDSContainerHeader = -1;

	private int drawExpandableDSContainerHeader = 1;

	boolean drawLastButton = false;
	int drawNextButton = 0;

	HashMap drawPriorButton = new HashMap();

	Map elementAt = new HashMap();

	Map equals = new HashMap();

	Map equalsIgnoreCase = new HashMap();

	private Render error;

	HashMap escapeFileName = new HashMap();

	int exists = 0;

	private int exportBodyToIR;

	private boolean exportDrillPage = true;

	Hashtable exportDrillPages = new Hashtable();

	private ArrayList exportElement = new ArrayList();

	private ArrayList exportExpandableTableElements = new ArrayList();



	/***
	 * DSCrossTab.
	 * 
	 * @param crosstab
	 *            DSCrossTab
	 * @throws IOException
	 *             when io error.
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void drawPriorButton(DSCrossTab crosstab) throws IOException, JRStopEngineException {
		if (Z(crosstab))
			return;
		ExpRect rect = new ExpRect();
		String style = setRect(crosstab, rect, true, true);
		String styleID = getStyleID(crosstab);
		writeRectCSS(styleID, rect, null);
		C("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + styleID + "\"");
		createChartDataSetModel(rect);
		if (style != null)
			C(style);
		C("position:absolute;\" ");
		C(I(crosstab, "Summary"));
		C(C(crosstab));
		C(">");
		List lstCT = crosstab.getGridInfos();
		for (int i = 0; i < lstCT.size(); i++) {
			indent();
			C("<tr>");
			List lstCTI = (List) lstCT.get(i);
			for (int j = 0; j < lstCTI.size(); j++) {
				CTGridInfo ci = (CTGridInfo) lstCTI.get(j);

				// The first grid cell becomes an empty header cell that only takes up its column
				// and row span.
				if (i == 0 && j == 0) {
					indent();
					C("<th colspan=\"" + ci.getColSpan() + "\" rowspan=\"" + ci.getRowSpan() + "\"></th>");
					Z();
				} else {
					ExpRect rect1 = new ExpRect(convertUnitToPixel(ci.bgRect.x), convertUnitToPixel(ci.bgRect.y),
							convertUnitToPixel(ci.bgRect.width), convertUnitToPixel(ci.bgRect.height));
					// An invisible cell writes no td or th at all. Column spans in that row then
					// depend on the remaining cells.
					if (isInvisibleRectSize(rect1))
						continue;
					boolean isHasBorder = Z(crosstab, "Hasborder");
					Color boderColor = C(crosstab, "BorderColor");

					if (isHasBorder)
						rect1.setBorderStyle(1, boderColor, 1);
					if (ci.fillColor != null)
						rect1.setBgColor(ci.fillColor);

					// The class name is built from the pixel size and the background colour, so
					// cells alike in both share one CSS rule, for example "c80X20" followed by the
					// colour string.
					String cellClassName = "c" + rect1.getWidth() + "X" + rect1.getHeight()
							+ HtmlUtil.getColorString(rect1.getBgColor());
					writeRectCSS(cellClassName, rect1, null);
					indent();
					// grid types 1 and 2 are header cells
					boolean isth = false;
					if (ci.type == 1 || ci.type == 2) {
						isth = true;
						C("<th ");
					} else
						C("<td ");
					// Table-cell attributes come only from the first child of the cell.
					if (ci.getChildren().size() > 0) {
						writeTableCellAttributes(((JRObjectResult) ci.getChildren().get(0)));
					}
					int cs = ci.getColSpan();
					int rs = ci.getRowSpan();
					if (cs > 1)
						C(" colspan=\"" + cs + "\" ");
					if (rs > 1)
						C(" rowspan=\"" + rs + "\" ");
					C(" class=\"" + cellClassName + "\">");
					// Add deepth Div.
					indent();
					C("<div ");
					createImage(rect1);
					C("position:relative;left:0px;top:0px;\" >");
					Vector children = ci.getChildren();
					for (int x = 0; x < children.size(); x++) {
						JRObjectResult dd = (JRObjectResult) children.elementAt(x);
						// Every child of a grid cell must be a DSField; the cast throws otherwise.
						drawExpandableDSContainerHeader((DSField) dd);
					}

					B();
					Z();
					C("</div>");
					// end.
					B();
					if (isth)
						C("</th>");
					else
						C("</td>");
					Z();
				}
			}
			B();
			C("</tr>");
			Z();
		}
		B();
		C("</table>");
		Z();

	}

	/**
	 * write Attributes.
	 * 
	 * @param d
	 *            JRObjectResult
	 * @throws IOException
	 *             when occures an io error
	 */
	protected void writeTableCellAttributes(JRObjectResult d) throws IOException {
		C(C(d));
		C(I(d, "Scope"));
		C(I(d, "Abbr"));
		C(I(d, "Axis"));
		C(I(d, "Headers"));
	}

	/**
	 * Draw crosstab's header and data cells.
	 * 
	 * @param crst
	 *            crosstab.
	 */
	void elementAt(DSCrossTab crst) throws IOException, JRStopEngineException {
		drawDSContainerHeader(crst);

		boolean isHasBorder = Z(crst, "Hasborder");
		Color boderColor = C(crst, "BorderColor");
		List lstCT = crst.getGridInfos();
		for (int i = 0; i < lstCT.size(); i++) {
			indent();
			List lstCTI = (List) lstCT.get(i);
			int CTIsize = lstCTI.size();
			for (int j = 0; j < CTIsize; j++) {
				CTGridInfo ci = (CTGridInfo) lstCTI.get(j);
				// The first grid cell is skipped only when it has no children; otherwise it is
				// drawn like any other cell.
				if (!((i == 0 && j == 0) && ci.getChildren().size() == 0)) {
					// A background block is written only when the crosstab has a border or the
					// cell has a fill colour.
					if (isHasBorder || ci.fillColor != null) {
						{
							ExpRect rect1 = new ExpRect(convertUnitToPixel(ci.bgRect.x),
									convertUnitToPixel(ci.bgRect.y), convertUnitToPixel(ci.bgRect.width),
									convertUnitToPixel(ci.bgRect.height));
							if (isInvisibleRectSize(rect1))
								continue;
							// Here the border is applied only when a border colour is present as
							// well as the Hasborder flag.
							if (isHasBorder && boderColor != null)
								rect1.setBorderStyle(1, boderColor, 1);
							if (ci.fillColor != null)
								rect1.setBgColor(ci.fillColor);

							_params("c" + rect1.getWidth() + "X" + rect1.getHeight()
									+ HtmlUtil.getColorString(rect1.getBgColor()), rect1, null, null, null);
							drawContainerFooter();
						}
					}
				}
			}
			Z();
		}

		// Child fields are written after every cell background has been written.
		Vector children = crst.getChildren();
		for (int x = 0; x < children.size(); x++) {
			JRObjectResult dd = (JRObjectResult) children.elementAt(x);
			drawExpandableDSContainerHeader((DSField) dd);

		} // end add text.
		drawContainerFooter();
	}

	/**
	 * Write the crosstab container's header block.
	 * 
	 * @param container
	 *            crosstab container.
	 */
	protected void drawCrosDSContainerHeader(DSContainer container) throws IOException, JRStopEngineException {
		String html = "";
		ExpRect rect = new ExpRect();
		String style = setRect(container, rect, true, true);
		String extraAttrs = C(container);
		// The z-index is one above drawNextButton, so 3 gives "z-index:4;".
		String zIndex = "z-index:" + (drawNextButton + 1) + ";";
		_params(getStyleID(container), rect, style + zIndex, null, extraAttrs);

	}

	int drawObjectShadow = -1;

	private JRVisiableResult drawPageNavigator;

	public static final int IMAGETYPE_ERROR = -1;

	public static final int IMAGETYPE_GIF = 4;

	public static final int IMAGETYPE_JPG = 0;

	public static final int IMAGETYPE_PNG = 3;

	/**
	 * Draw HTML Table.
	 * 
	 * @param table
	 *            is exported object.
	 * @throws IOException
	 *             if io error.
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void equals(DSTable table) throws IOException, JRStopEngineException {
		I(table);

	}

	/***
	 * DSTextObj to HTML parser.
	 * 
	 * @param text
	 *            DSTextObj.
	 * @throws IOException
	 *             when an IOError occurs
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void equalsIgnoreCase(DSTextObj text) throws IOException, JRStopEngineException {
		I(text);
	}

	/**
	 * draw the subreport to html output. subReport.
	 * 
	 * @param subReport
	 *            is the object that implements DSSubReport.
	 * @throws IOException
	 *             when an io error occurs.
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void error(DSSubReport subReport) throws IOException, JRStopEngineException {
		// Invisible subreports write nothing.
		if (isInvisibleSubReport(subReport))
			return;

		I(subReport);
	}

	/**
	 * draw the picture's image to output html.
	 * 
	 * @param picture
	 *            is the DSPicture.
	 * @throws IOException
	 *             when an error occurs
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */

	void escapeFileName(DSPicture picture) throws IOException, JRStopEngineException {
		ImageInfo ii = F.getImage(true, true, picture);
		Image image = ii.getImage();
		// A picture with no image writes nothing. It is logged only when trace level 2 is on.
		if (image != null)
			exportDrillPages(picture, image, ii);
		else if (JRLog.isTrace(2)) {
			JRLog.error(2, 2400103, picture);
		}
	}

	/**
	 * Draw Column.
	 * 
	 * @param column
	 *            Column.
	 * @throws IOException
	 *             when an io error occurs.
	 */
	private void exists(DSColumn column) throws IOException {
		ExpRect rect = new ExpRect();
		String rectStyle = setRect(column, rect, true, true);
		// A column with an invisible rect writes nothing.
		if (isInvisibleRectSize(rect)) {
			return;
		}
		_resolution(getStyleID(column), rect, rectStyle, null, null, false);
		getAlt();
	}

	/**
	 * Export any visiableResult to HTML, via creating a image and creating a
	 * div and image in the div. If the result is a HtmlGeneratable, one only
	 * need create the html parts and put it in the div with embedded style.
	 * 
	 * @param result
	 *            is the VisiableResult
	 * @throws IOException
	 *             when an IO error occurs
	 */
	void exportBodyToIR(JRVisiableResult result) throws IOException {
		String html = null;

		// toHTML is called before the visibility check, so it runs even for results that are then
		// skipped.
		boolean isHtmlGen = result instanceof HtmlGeneratable;
		if (isHtmlGen) {
			html = ((HtmlGeneratable) result).toHTML();
		}
		Rectangle rect = getPixelBounds(result);
		ExpRect erect = new ExpRect((int) rect.getX(), getY(result), (int) rect.getWidth(), (int) rect.getHeight());
		if (isInvisibleRectSize(erect))
			return;
		String toolTipText = getStringPropertyByName(result, "toolTipText");
		String title = "";
		if (null != toolTipText && !toolTipText.equals("")) {
			title = (" title=\"" + encodeAttribute(toolTipText) + "\" ");
		}

		if (isHtmlGen) {
			if (html != null) {
				String fontsizeStyle = "font-size:" + I(B(result, "fontSize"));
				_params(getStyleID(result), erect, fontsizeStyle + ((HtmlGeneratable) result).getStyle(), null, title);
				indent();
				C(html);
			} else {
				_params(getStyleID(result), erect, null, null, title);
				indent();
			}
		} else {
			String extraAttrs = C(result);
			String styleName = "" + I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

			_params(getStyleID(result), erect, styleName, null, extraAttrs);
			indent();
		}
		if (html == null) {
			String[] urls = null;
			String[] hreflangs = null;
			String[] accesskeys = null;
			Rectangle[] areas = null;
			String alt0 = I(result, "Alt");
			String alt = alt0;
			try {
				JRObjectRender object = (JRObjectRender) DynamicClassManager.getInstance()
						.getClass((String) result.getPropertyByName("UDORenderName").getObject())
						.newInstance();
				if (object != null) {
					object.setProperty(result);
					((Component) object).setBounds(rect);
					// Zero-width or zero-height bounds return before a BufferedImage is made,
					// because BufferedImage rejects non-positive sizes.
					if (rect.width < 1 || rect.height < 1)
						return;
					Image image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB);
					Graphics g = image.getGraphics();
					((Component) object).paint(g);
					g.dispose();
					final int x = 0;
					final int y = 0;
					final int w = rect.width;
					String ex = C(result);
					int h = rect.height;

					// This usemap name must match the map name written below, which uses the same
					// style ID, "_" and hashCode.
					ex += " usemap=\"#" + getStyleID(result) + "_" + result.hashCode() + "\"";
					String adddesc = "";
					alt = ex + alt;
					if (_params.isSect508Html()) {
						String desc = I(result, "Longdesc");
						alt = alt + desc;
					}
					String styleName = adddesc + I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

					format(image, x, y, w, h, 3, null, styleName, null, alt);
					if (isHtmlGen) {
						areas = ((HtmlGeneratable) result).getHyperLinkAreas();
						boolean isEnableHtmlHL = true;
						// A missing EnableHyperlinkOnHTML property leaves hyperlinks enabled.
						if (result.getPropertyByName("EnableHyperlinkOnHTML") != null) {
							isEnableHtmlHL = ((Boolean) result.getPropertyByName("EnableHyperlinkOnHTML")
									.getObject()).booleanValue();
						}
						if (isEnableHtmlHL) {
							urls = ((HtmlGeneratable) result).getHyperLinks();
							if (result instanceof JHyperLinkRslt) {
								hreflangs = ((JHyperLinkRslt) result).getHreflangs();
								accesskeys = ((JHyperLinkRslt) result).getAccesskeys();
							}
						}
					}

				}
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "html JRInterruptedException", e);
				}
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2400104, result, e);
				}
				if (listeners != null) {
					for (int i = 0; i < listeners.length; i++) {
						listeners[i].noteError(Thread.currentThread(), e, 1, "");
					}
				}
			}
			StringBuffer sb = new StringBuffer();
			// write the map
			if ((areas != null) && (urls != null)) {
				B();
				I(sb.append("<map name=\"").append(getStyleID(result) + "_" + result.hashCode()).append("\">"));
				int size = areas.length;
				// Stops at the shorter of areas and urls, so a longer array is never read past the
				// other's end. hreflangs and accesskeys are read at the same index.
				for (int i = 0; i < size && i < urls.length; i++) {
					StringBuffer sb1 = new StringBuffer();
					indent();
					sb1.append("<area ");
					if (urls[i] != "" && urls[i].length() > 0) {
						sb1.append("href=\"").append(encodeAttribute(urls[i])).append("\"");
					}
					String hl = hreflangs != null ? hreflangs[i] : null;
					if (hl != null && !hl.equals("")) {
						sb1.append(" hreflang=\"").append(encodeAttribute(hl)).append("\" ");
					}
					String ak = accesskeys != null ? accesskeys[i] : null;
					if (ak != null && !ak.equals("")) {
						sb1.append(" accesskey=\"").append(encodeAttribute(ak)).append("\" ");
					}
					sb1.append(" title=\"").append(encodeAttribute(urls[i]));
					if (toolTipText != "" && toolTipText != null && toolTipText.length() != 0) {
						sb1.append("\" alt=\"").append(encodeAttribute(toolTipText) + "\" ");
					} else {
						sb1.append("\"" + alt0 + " ");
					}
					// Area coordinates name the inclusive bottom-right pixel, hence the -1. An
					// area at x=10, y=5 with width 20 and height 8 gives coords="10,5,29,12".
					sb1.append(" shape=\"rect\" coords=\"").append(areas[i].x).append(',').append(areas[i].y).append(',')
							.append(areas[i].x + areas[i].width - 1).append(',').append(areas[i].y + areas[i].height - 1)
							.append("\" target=\"_")
							.append(encodeAttribute(String.valueOf(result.getPropertyByName("target").getObject())))
							.append("\">");
					I(sb1);
					Z();
					B();
				} // for

				C("</map>");
			} // if
		}
		Z();
		// end the html

		B();
		drawContainerFooter();
	}

	/**
	 * Encodes a value for use inside a double-quoted HTML attribute.
	 * 
	 * @param value
	 * @return the encoded value
	 */
	private static String encodeAttribute(String value) {
		// Null becomes an empty string. The five characters that could end a double- or
		// single-quoted attribute or open a tag are replaced by entities, so `a"b<c` becomes
		// `a&quot;b&lt;c`; every other character is copied unchanged.
		if (value == null)
			return "";
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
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

	/**
	 * Checks whether the object has a non-zero rotation.
	 * 
	 * @param object
	 * @return boolean
	 */

	public boolean isRotation(Object object) {
		// Any non-zero angle counts as rotated. Objects that are not a DSPicture, RenderImage or
		// RenderRank are never rotated. The DSPicture angle is read as an int.
		double degree = 0;
		if (object instanceof DSPicture)
			degree = CCUtil.getIntPropertyByName((DSPicture) object, "Rotation");
		else if (object instanceof RenderImage) {
			degree = ((RenderImage) object).getRotation();
		} else if (object instanceof RenderRank)
			degree = ((RenderRank) object).getRotation();
		if (degree != 0.0)
			return true;
		return false;
	}

	/**
	 * Export drill page.
	 * 
	 * @param result
	 * @param image
	 * @param ii
	 * @param rect
	 * @param zIndex
	 * @param offsetX
	 * @param offsetY
	 * @throws IOException
	 * @throws JRStopEngineException
	 */
	private void exportDrillPage(JRVisiableResult result, Image image, ImageInfo ii, Rectangle rect, int zIndex,
			int offsetX, int offsetY) throws IOException, JRStopEngineException {
		int x = (int) rect.getX();
		int y = (int) rect.getY();
		int w = (int) rect.getWidth();
		int h = (int) rect.getHeight();
		int imgType = 0;
		String imgID = null;
		String mapName = null;
		int mapHash = 0;
		if (result instanceof DSMap) {
			mapName = ((DSMap) result).getName();
			imgType = ii.getType();
			mapHash = ((DSMap) result).hashCode();
		} else if (result instanceof DSChartPlatform) {
			mapName = getChartMapName(image);
			imgType = this._params.getExportImageType();
		}
		String styleID = getStyleID(result);
		// write the div wrapper
		C("<div style=\"position:absolute;overflow:hidden;left:" + x + "px;" + "top:" + y + "px;" + "height:" + h
				+ "px;" + "width:" + w + "px;" + "z-index:" + zIndex + ";" + "\">");
		boolean needEndLinkTag = false;
		if (result instanceof DSPicture) {
			needEndLinkTag = this.createUserLink(result);
		}

		int pictureX = x;
		int pictureY = y;
		int pictureW = w;
		int pictureH = h;
		// A picture takes its position and size from ImageInfo, converted to pixels. Maps, charts
		// and GMaps stretch the image to the wrapper's size. Any other result keeps the image's
		// own width and height.
		if (result instanceof DSPicture) {
			ImageInfo imageInfo = ii;
			image = imageInfo.getImage();
			pictureX = convertUnitToPixel(imageInfo.getX());
			pictureY = convertUnitToPixel(imageInfo.getY());
			imgType = imageInfo.getType();
			pictureW = convertUnitToPixel(imageInfo.getWidth());
			pictureH = convertUnitToPixel(imageInfo.getHeight());
			imgID = getDSPictureImgID(result, image);
			
		} else {
			Rectangle imageRect = ExportUtil.getImagePos(result);

			pictureX = convertUnitToPixel((int) imageRect.getX());

			pictureY = convertUnitToPixel((int) imageRect.getY());
			if (result instanceof DSMap || result instanceof DSChartPlatform || result instanceof DSGMap) {
				pictureW = w;
				pictureH = h;
			} else {
				Dimension imageSize = new Dimension(ii.getWidth(), ii.getHeight());
				pictureW = (int) imageSize.getWidth();
				pictureH = (int) imageSize.getHeight();
			}
		}

		String className = "class=\"" + styleID + "\"";
		// Charts use the name from getChartMapName, while DSMap uses "Map" plus its hashCode. The
		// map markup has to use the same form.
		if (mapName != null) {
			if (result instanceof DSChartPlatform) {
				className += " usemap=\"#" + mapName + "\"";
			} else {
				className += " usemap=\"#Map" + mapHash + "\"";
			}
		}
		String alt = "";

		alt = className + I(result, "Alt");

		alt = alt + C(result);
		if (this._params.isSect508Html()) {
			String desc = I(result, "LongDesc");
			alt = alt + desc;
		}

		String initStyle = "";

		String styleName = initStyle + I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

		this.indent();

		format(image, pictureX + offsetX, pictureY + offsetY, pictureW, pictureH, imgType, imgID, styleName, null, alt);
		// When createUserLink opened a link around the picture, it is closed here so that the </a>
		// comes before the </div> and the tags stay nested.
		if (needEndLinkTag) {
			this.Z();
			this.B();
			this.C("</a>");
		}
		// end the div wrapper
		this.Z();
		this.B();
		this.C("</div>");

	}

	/**
	 * Export to drill page.
	 * 
	 * @param result
	 * @param image
	 * @param ii
	 * @throws IOException
	 * @throws JRStopEngineException
	 */
	private void exportDrillPages(JRVisiableResult result, Image image, ImageInfo ii) throws IOException,
			JRStopEngineException {

		Rectangle rect = getPixelBounds(result);

		int leftBorderWidth = exportExpandableTableElements(result);
		// Both helpers return the parent's left border width, so x and y are pulled back by the
		// same amount. With a border of 2, x=50 and getY=30 become 48 and 28.
		rect.setBounds((int) rect.getX() - leftBorderWidth, getY(result) - exportElement(result), (int) rect.getWidth(),
				(int) rect.getHeight());

		int zIndex = drawLastButton(result);
		exportDrillPage(result, image, ii, rect, zIndex, 0, 0);
	}

	/**
	 * Returns the left border width of the parent, or 0 if the parent is not
	 * visible.
	 * 
	 * @param result
	 */
	private int exportElement(JRVisiableResult result) {
		if (result.getParent() instanceof JRVisiableResult) {
			return getLeftBorderWidth((JRVisiableResult) result.getParent());
		} else {
			return 0;
		}

	}

	/**
	 * Returns the left border width of the parent, or 0 if the parent is not
	 * visible.
	 * 
	 * @param result
	 */
	private int exportExpandableTableElements(JRVisiableResult result) {
		if (result.getParent() instanceof JRVisiableResult) {
			return getLeftBorderWidth((JRVisiableResult) result.getParent());
		} else
			return 0;

	}

	HashMap drawPageNumber = new HashMap();

	/**
	 * getImgID.
	 * 
	 * @param result
	 * @param image
	 * @return imageID
	 */
	protected String getDSPictureImgID(JRVisiableResult result, Image image) {
		// Image names are cached per template, so later instances of the same template reuse the
		// first name. A name is not cached when PictureName is set by a formula, since then each
		// instance may need its own image.
		DSTemplatible temp = result.getTemplate();
		Object obj = drawPageNumber.get(temp);
		if (obj != null)
			return obj.toString();

		String imgName = this.get(image);
		if (!CCUtil.isChangeByFormularProperty(result, "PictureName")) {
			drawPageNumber.put(temp, imgName);
		}
		return imgName;

	}

	/**
	 * Get map name.
	 * 
	 * @param image
	 * @return String
	 */
	protected String getChartMapName(Image image) {
		return get(image);
	}

	/**
	 * Draw DSContainer to text.
	 * 
	 * @param container
	 *            DSContainer.
	 * @throws IOException
	 *             if io error.
	 * @throws JRStopEngineException
	 *             if the stop flag is set.
	 */
	void I(DSContainer container) throws IOException, JRStopEngineException {
		// Containers with zero or negative width or height write nothing, not even a header or
		// footer.
		if (container.getWidth() <= 0 || container.getHeight() <= 0) {
			return;
		}

		// Paragraphs skip the invisibility check and are always drawn once they have a size.
		if (!(container instanceof DSParagraph) && isInvisibleObj((DSContainer) container))
			return;
		// Sections get drawObjectShadow only when M is set; every other container always gets it.
		if (!(container instanceof DSSection) || (container instanceof DSSection && M))

			drawObjectShadow(container);

		boolean isPageEnd = false;

		DrawBorderAdapter borderAdapter = new DrawBorderAdapter(container, _resolution);

		// Type 45 containers with round border joints go through exportMapArea instead of the
		// usual header. Its result decides whether the extra footer and the page-number range are
		// written below.
		if (container.getObjectType() == 45
				&& borderAdapter.getBorderProperties().getBorderJoint() == BorderProperties.BORDERJOINT_ROUND) {
			isPageEnd = exportMapArea(container, borderAdapter);
		} else
			drawDSContainerHeader(container);
		if (container instanceof DSSection || container.getObjectType() == 262177) {
			getFilename(container);
		}
		exportFieldLink(container);
		this.B();
		if (isPageEnd) {
			drawContainerFooter();
			this.getExportPageNumberRange(container, borderAdapter, false);
		}
		drawContainerFooter();
	}

	/**
	 * Exports the render or the children of the container.
	 * 
	 * @param container
	 * @throws IOException
	 * @throws JRStopEngineException
	 */
	void exportFieldLink(DSContainer container) throws IOException, JRStopEngineException {
		if (container instanceof DSMultiValueContainer) {
			Render rd = ((DSMultiValueContainer) container).getRender();
			this.exportRender(rd, container, 0, 0);
		} else if (container instanceof DSSubReport) {
			List list = sortElements(container.getChildren());
			I(list);
		} else {
			if (container instanceof DSSection) {
				this.addSectionAnchor((DSSection) container);
				if (!M) {
					// children are exported in reverse order
					List list = container.getChildren();
					int size = list.size();
					if (size > 1) {
						List list1 = new ArrayList(size);
						for (int i = 0; i < size; i++) {
							list1.add(list.get(size - i - 1));
						}
						I(list1);
					} else
						I(list);
				}
			} else {
				I(container.getChildren());
			}
		}
	}

}
