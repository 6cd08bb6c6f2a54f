package jet.webreport.service.builder;

import guitools.PainterConstants;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEngine;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.web.dhtml.SectionInfo;

public class PortletExportReportBuilder
{
	/**
	 * Indexed by a line-style number; 0 means no border. Indices 3 and 4 both map to dotted.
	 */
	static final String[] YELLOW = { "none", "solid", "dashed", "dotted", "dotted", "double" };
	private int canConvertToChart = 0;
	/**
	 * Divided by 100 to get the border thickness in getBorderWidth.
	 */
	private int close = 100;
	private JRObjectResult equals;
	private Vector equalsIgnoreCase = null;
	private Hashtable err;
	private boolean fillColor;
	private boolean formatP;
	private boolean formatS = false;
	private int getBackground = 0;
	ImageEngine getBlockedInstName = null;
	private String getBorderWidth;
	private boolean getBottomAttachPosX = true;
	private Map getBrowserType = null;
	private Map getBytes = null;
	private Communicator getCells = null;
	private boolean getClass = true;
	private static final int getColSpan = 1;
	private static final int getColumnIndex = 2;
	
	void getBackground(JRVisiableResult visiableResult, PrintWriter writer, int offsetX, int offsetY, int width, int height)
			throws JDException
	{
		int shadowWidth = getColumnIndex(PainterConstants.DEFAULT_SHADOW_WIDTH);
		int shadowHeight = getColumnIndex(PainterConstants.DEFAULT_SHADOW_WIDTH);
		offsetX += shadowWidth;
		offsetY += shadowHeight;
		// The shadow box is shifted right and down by one shadow width and shrunk by one or two
		// widths. For example, with a converted shadow width of 3, a width of 100 becomes 97 when
		// getBottomAttachPosX is set, or 94 otherwise.
		width = width - (getBottomAttachPosX ? shadowWidth : (shadowWidth * 2));
		height = height - (getBottomAttachPosX ? shadowHeight : (shadowHeight * 2));
		int trHeight = getColumnIndex(PainterConstants.DEFAULT_SHADOW_WIDTH);
		int trWidth = getColumnIndex(PainterConstants.DEFAULT_SHADOW_WIDTH);
		String hidden = "";
		String bindId = "";
		// The visibility and pid lookup runs only when fillColor is set. Otherwise the div is
		// written without them.
		if (fillColor) {
			Enumeration keys = err.keys();
			// walk up to the enclosing section or body
			JRObjectResult parent = (JRObjectResult) visiableResult.getParent();
			// Climbs the parent chain and stops at the first DSSection or DSBody, so the lookup
			// below is keyed by that container rather than by the object itself.
			while (!(parent instanceof DSSection)) {
				if (!(parent instanceof DSBody))
					parent = (JRObjectResult) parent.getParent();
				else
					break;
			}
			// Each entry in err is an Object[] whose element 1 is a Hashtable keyed by getColSpan
			// of the container. The first entry holding a SectionInfo decides both the pid binding
			// and the visibility, and the loop stops there.
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				Object[] delegateAndHashTable = (Object[]) err.get(key);
				Hashtable idAndSectionInfo = (Hashtable) delegateAndHashTable[1];
				if (idAndSectionInfo.get(getColSpan(parent)) != null) {
					SectionInfo info = (SectionInfo) idAndSectionInfo.get(getColSpan(parent));
					if (info != null) {
						boolean visiable = true;
						// Type 515 follows only its parent's visibility. Types 518 and 519 must be
						// shown themselves and also have a shown parent. Any other type stays
						// visible.
						if (info.getType() == 515) {
							visiable = info.isShowParent();
						} else if (info.getType() == 519
								|| info.getType() == 518) {
							visiable = info.isShow() && info.isShowParent();
						}
						bindId = info.getDsid();
						hidden = " visibility:" + (visiable ? "" : "hidden") + "; ";
						break;
					}
				}
			}
		}

		StringBuffer imageSb = new StringBuffer(128);
		// canConvertToChart is used as the indentation depth for the generated markup.
		indent(imageSb, canConvertToChart);
		int overlap = 0;
		String shadowColor = null;
		Propertiable shadowColorValue = visiableResult.getPropertyByName("ShadowColor");
		// A shadow color is written only when the ShadowColor property holds a Color. Otherwise
		// the border color is left unset.
		if (shadowColorValue != null && shadowColorValue.getObject() instanceof Color) {
			Color bg = (Color) shadowColorValue.getObject();
			shadowColor = getBytes(bg);
		}
		// The shadow is an empty div whose only visible parts are its right and bottom borders.
		// Its z-index is getBackground - 1, so it paints one layer below content placed at
		// getBackground.
		imageSb.append("<div dsid=\"").append(getColSpan(visiableResult)).append("\"")
				.append(bindId.equals("") ? "" : formatP("pid", bindId))
				.append(" style=\"position:absolute; " + "padding:0px; " + "border-style:solid; font-size:0px; maring:0px;")
				.append(hidden).append(" left:").append(offsetX).append("px; top:").append(offsetY).append("px; width:")
				.append(width + overlap).append("px; height:").append(height + overlap).append("px; border-width:")
				.append("0px " + trWidth + "px " + trHeight + "px 0px;")
				.append(shadowColor == null ? "" : " border-color:#" + shadowColor + ";").append(" z-index:")
				.append(getBackground - 1).append(";").append("\">");

		indent(imageSb, canConvertToChart);
		imageSb.append("</div>");
		writer.print(imageSb.toString());
	}

	/**
	 * Returns an empty string for invisible objects, for objects with a non-empty
	 * ExternalCSSClassValue, and for type-22 objects whose getClass result is 0. Otherwise it
	 * returns CSS declarations, each starting with a space.
	 */
	String style(JRObjectResult visiableResult) throws JDException
	{
		StringBuffer strBuf = new StringBuffer();
		if (visiableResult.getTemplate().getInvisible(visiableResult))
			return ("");
		String rtsi = null;
		Propertiable rtsiValue = visiableResult.getPropertyByName("ExternalCSSClassValue");
		if (rtsiValue != null) {
			rtsi = (String) rtsiValue.getObject();
			if (!rtsi.equals(""))
				return "";
		}

		DSTemplatible dst = visiableResult.getTemplate();
		int typeTmp = dst.getObjectType();
		// Type-22 objects whose getClass result is 0 get no inline style at all.
		if (typeTmp == 22)
			if (getClass(dst) == 0)
				return "";
		try {
			if (getBrowserType(dst)) {
				visiableResult.getProperties();
				Propertiable ballBg = visiableResult.getPropertyByName("Background");
				// Throughout this method only properties whose isChangeByOther is true produce
				// CSS. Unchanged properties leave the style empty for that attribute.
				if (ballBg != null && ballBg.isChangeByOther() && ballBg.getObject() instanceof Color) {
					Color bg = (Color) ballBg.getObject();
					if (!(dst instanceof DSTableCell))
						strBuf.append(" background-color: #" + getBytes(bg) + ";");
				}
				// Bit 0x100 splits objects into two groups. Without it, per-side border widths,
				// styles and colors are written. With it, one BorderColor is applied to each side
				// that has a line, plus text styling. The else-if at the end of the bit-set block
				// means types 524291 and 262183 are only reached when the bit is clear, so they
				// get both the border block and the text block.
				if ((typeTmp & 0x100) != 256) {
					int topw = 0, rightw = 0, leftw = 0, bottomw = 0;
					int ltr = 0, ltopr = 0;
					int lbr = 0, lbtr = 0;
					Color bcolor = null;
					Propertiable temp = visiableResult.getPropertyByName("border-top-width");
					if (temp != null && temp.isChangeByOther()) {
						topw = getColumnIndex(((Number) temp.getObject()).intValue());
						if (topw != 0)
							strBuf.append(" border-top-width:").append(topw).append(";");
					}
					temp = visiableResult.getPropertyByName("border-left-width");
					if (temp != null && temp.isChangeByOther()) {
						leftw = getColumnIndex(((Number) temp.getObject()).intValue());
						if (leftw != 0)
							strBuf.append(" border-left-width:").append(leftw).append(";");
					}
					temp = visiableResult.getPropertyByName("border-bottom-width");
					if (temp != null && temp.isChangeByOther()) {
						bottomw = getColumnIndex(((Number) temp.getObject()).intValue());
						if (bottomw != 0)
							strBuf.append(" border-bottom-width:").append(bottomw).append(";");
					}
					temp = visiableResult.getPropertyByName("border-right-width");
					if (temp != null && temp.isChangeByOther()) {
						rightw = getColumnIndex(((Number) temp.getObject()).intValue());
						if (rightw != 0)
							strBuf.append(" border-right-width:").append(rightw).append(";");
					}
					temp = visiableResult.getPropertyByName("TopLine");
					if (temp != null && temp.isChangeByOther()) {
						ltr = ((Number) temp.getObject()).intValue();
						// Line-style values index YELLOW, so they must lie in 0..5. A value of 0
						// writes nothing.
						if (ltr != 0)
							strBuf.append(" border-top-style:").append(YELLOW[ltr]).append(";");
					}
					temp = visiableResult.getPropertyByName("LeftLine");
					if (temp != null && temp.isChangeByOther()) {
						ltopr = ((Number) temp.getObject()).intValue();
						if (ltopr != 0)
							strBuf.append(" border-left-style:").append(YELLOW[ltopr]).append(";");
					}
					temp = visiableResult.getPropertyByName("BottomLine");
					if (temp != null && temp.isChangeByOther()) {
						lbr = ((Number) temp.getObject()).intValue();
						if (lbr != 0)
							strBuf.append(" border-bottom-style:").append(YELLOW[lbr]).append(";");
					}
					temp = visiableResult.getPropertyByName("RightLine");
					if (temp != null && temp.isChangeByOther()) {
						lbtr = ((Number) temp.getObject()).intValue();
						if (lbtr != 0)
							strBuf.append(" border-right-style:").append(YELLOW[lbtr]).append(";");
					}
					temp = visiableResult.getPropertyByName("border-top-color");
					if (temp != null && temp.isChangeByOther() && temp.getObject() instanceof Color) {
						bcolor = (Color) temp.getObject();
						if (bcolor != null)
							strBuf.append(" border-top-color: #").append(getBytes(bcolor)).append(";");
					}
					temp = visiableResult.getPropertyByName("border-left-color");
					if (temp != null && temp.isChangeByOther() && temp.getObject() instanceof Color) {
						bcolor = (Color) temp.getObject();
						if (bcolor != null)
							strBuf.append(" border-left-color: #").append(getBytes(bcolor)).append(";");
					}
					temp = visiableResult.getPropertyByName("border-bottom-color");
					if (temp != null && temp.isChangeByOther() && temp.getObject() instanceof Color) {
						bcolor = (Color) temp.getObject();
						if (bcolor != null)
							strBuf.append(" border-bottom-color: #").append(getBytes(bcolor)).append(";");
					}
					temp = visiableResult.getPropertyByName("border-right-color");
					if (temp != null && temp.isChangeByOther() && temp.getObject() instanceof Color) {
						bcolor = (Color) temp.getObject();
						if (bcolor != null)
							strBuf.append("  border-right-color: #").append(getBytes(bcolor)).append(";");
					}
				}
				if ((typeTmp & 0x100) == 256) {
					int borderWidth = 0;
					Color borderColor = null;
					Propertiable bitt = visiableResult.getPropertyByName("BorderWidth");
					if (bitt != null)
						borderWidth = getColumnIndex(((Number) bitt.getObject()).intValue());
					bitt = visiableResult.getPropertyByName("BorderColor");
					String cchar = null;
					if (bitt != null) {
						// The color is resolved only when BorderWidth is positive. Each side then
						// gets that color only if its own line style is nonzero.
						if (borderWidth > 0) {
							if (bitt.getObject() instanceof Color) {
								borderColor = (Color) bitt.getObject();
								cchar = getBytes(borderColor);
							}
						}
					}
					int ilineStyle = 0;
					if (bitt != null) {
						if (cchar != null) {
							if (borderWidth > 0) {
								borderColor = null;
								Propertiable linestyle = visiableResult.getPropertyByName("LeftLine");
								// The four line-style properties are read without a null check
								// once a color has been resolved, so such objects must carry
								// LeftLine, RightLine, TopLine and BottomLine.
								ilineStyle = ((Number) linestyle.getObject()).intValue();
								if (bitt.isChangeByOther()) {
									if (ilineStyle != 0)
										strBuf.append(" border-left-color: #").append(cchar).append(';');
								}
								linestyle = visiableResult.getPropertyByName("RightLine");
								ilineStyle = ((Number) linestyle.getObject()).intValue();
								if (bitt.isChangeByOther()) {
									if (ilineStyle != 0)
										strBuf.append(" border-right-color: #").append(cchar).append(';');
								}
								linestyle = visiableResult.getPropertyByName("TopLine");
								ilineStyle = ((Number) linestyle.getObject()).intValue();
								if (bitt.isChangeByOther()) {
									if (ilineStyle != 0)
										strBuf.append(" border-top-color: #").append(cchar).append(';');
								}
								linestyle = visiableResult.getPropertyByName("BottomLine");
								ilineStyle = ((Number) linestyle.getObject()).intValue();
								if (bitt.isChangeByOther()) {
									if (ilineStyle != 0)
										strBuf.append(" border-bottom-color: #").append(cchar).append(';');
								}
							}
						}
					}
					Propertiable fontValue = visiableResult.getPropertyByName("FontFace");
					// FontFace is read before any null check, so objects of this kind must carry
					// it. It is only written out when it was changed.
					String fontFace = (String) fontValue.getObject();

					fontValue = visiableResult.getPropertyByName("Foreground");
					if (fontValue != null && fontValue.isChangeByOther() && fontValue.getObject() instanceof Color) {
						Color foreRGB = (Color) fontValue.getObject();
						String fgByHex = getBytes(foreRGB);
						strBuf.append(" color: #").append(fgByHex).append(';');
					}

					fontValue = visiableResult.getPropertyByName("FontFace");
					if (fontValue != null && fontValue.isChangeByOther())
						strBuf.append(" font-family: ").append(getCells(fontFace)).append(';');
					fontValue = visiableResult.getPropertyByName("Bold");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (((Boolean) fontValue.getObject()).booleanValue()) {
							strBuf.append(" font-weight: bold;");
						}
					}
					fontValue = visiableResult.getPropertyByName("Italic");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (((Boolean) fontValue.getObject()).booleanValue())
							strBuf.append(" font-style: italic;");
					}
					fontValue = visiableResult.getPropertyByName("FontSize");
					if (fontValue != null && fontValue.isChangeByOther()) {
						// In this branch the font size passes through getColumnIndex before it is
						// written as pixels.
						int fontSize = getColumnIndex(((Number) fontValue.getObject()).intValue());
						strBuf.append(" font-size: ").append(fontSize).append("px;");
					}
					boolean strikeOut2 = false;
					boolean underline2 = false;
					Propertiable strikeDataFlags = visiableResult.getPropertyByName("StrikeOut");
					if (strikeDataFlags != null) {
						if (strikeDataFlags.isChangeByOther()) {
							strikeOut2 = ((Boolean) strikeDataFlags.getObject()).booleanValue();
						}
					}
					Propertiable underlineDataFlags = visiableResult.getPropertyByName("Underline");
					if (underlineDataFlags != null) {
						if (underlineDataFlags.isChangeByOther()) {
							underline2 = ((Boolean) underlineDataFlags.getObject()).booleanValue();
						}
					}
					// Strike-out and underline are combined into one text-decoration declaration.
					// Nothing is written when neither is set.
					if (strikeOut2 || underline2) {
						strBuf.append(" text-decoration:").append(strikeOut2 ? " line-through" : "")
								.append(underline2 ? " underline" : "").append(';');
					}
				} else if ((typeTmp == 524291) || (typeTmp == 262183)) {
					int trc = 0, trf = 0;
					if (typeTmp == 524291) {
						trc = formatP && visiableResult == equals ? 1 : 0;
						trf = formatS && equalsIgnoreCase.contains(visiableResult) ? 1 : 0;
					}
					Color foreRGB = null;
					Color bgRGB = null;
					Propertiable fontValue = visiableResult.getPropertyByName("Background");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (fontValue.getObject() instanceof Color)
							bgRGB = (Color) fontValue.getObject();
					}

					fontValue = visiableResult.getPropertyByName("Foreground");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (fontValue.getObject() instanceof Color)
							foreRGB = (Color) fontValue.getObject();
					}

					if (bgRGB != null) {
						strBuf.append(" background-color: #");
						strBuf.append(getBytes(bgRGB));
						strBuf.append(';');
					}

					if (foreRGB != null) {
						strBuf.append(" color: #");
						strBuf.append(getBytes(foreRGB));
						strBuf.append(';');
					}

					fontValue = visiableResult.getPropertyByName("FontFace");
					if (fontValue != null && fontValue.isChangeByOther()) {
						strBuf.append(" font-family: ");
						strBuf.append((String) fontValue.getObject());
						strBuf.append(';');
					}

					fontValue = visiableResult.getPropertyByName("Bold");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (((Boolean) fontValue.getObject()).booleanValue())
							strBuf.append(" font-weight: bold;");
					}
					fontValue = visiableResult.getPropertyByName("Italic");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (((Boolean) fontValue.getObject()).booleanValue())
							strBuf.append(" font-style: italic;");
					}
					fontValue = visiableResult.getPropertyByName("FontSize");
					if (fontValue != null && fontValue.isChangeByOther()) {
						int fontSize = ((Number) fontValue.getObject()).intValue();
						strBuf.append(" font-size: ");
						strBuf.append(fontSize);
						strBuf.append("px;");
					}
					if (typeTmp == 524291) {
						boolean strikeOut2 = false;
						boolean underline2 = false;
						Propertiable strikeDataFlags = visiableResult.getPropertyByName("StrikeOut");
						if (strikeDataFlags != null) {
							if (strikeDataFlags.isChangeByOther())
								strikeOut2 = ((Boolean) strikeDataFlags.getObject()).booleanValue();
						}
						Propertiable underlineDataFlags = visiableResult.getPropertyByName("Underline");
						if (underlineDataFlags != null) {
							if (underlineDataFlags.isChangeByOther())
								underline2 = ((Boolean) underlineDataFlags.getObject())
										.booleanValue();
						}
						if (strikeOut2 || underline2) {
							strBuf.append(" text-decoration:").append(strikeOut2 ? " line-through" : "")
									.append(underline2 ? " underline" : "")
									.append(';');
						}
					}
				}
			} else {
				Color borderColor = null;
				int borderWidth = 0;
				Propertiable bitt = visiableResult.getPropertyByName("BorderWidth");
				// In this branch BorderWidth is used as stored, without passing through
				// getColumnIndex.
				if (bitt != null)
					borderWidth = ((Number) bitt.getObject()).intValue();
				// Type 22 takes its color from LineColor; every other type uses BorderColor.
				if (typeTmp == 22)
					bitt = visiableResult.getPropertyByName("LineColor");
				else
					bitt = visiableResult.getPropertyByName("BorderColor");
				String cchar = null;
				if (bitt != null) {
					if (bitt.isChangeByOther() && bitt.getObject() instanceof Color) {
						borderColor = (Color) bitt.getObject();
						cchar = getBytes(borderColor);
					}
				}
				borderColor = null;
				int ilineStyle = 0;
				// Types 22 and 23 write a single border-color, and only when their LineStyle or
				// BorderStyle is nonzero. Other types get per-side colors and a background.
				if (typeTmp != 22 && typeTmp != 23) {
					if (cchar != null && borderWidth > 0) {
						Propertiable linestyle = visiableResult.getPropertyByName("LeftLine");
						ilineStyle = ((Number) linestyle.getObject()).intValue();
						if (ilineStyle != 0)
							strBuf.append(" border-left-color: #").append(cchar).append(';');
						linestyle = visiableResult.getPropertyByName("RightLine");
						ilineStyle = ((Number) linestyle.getObject()).intValue();
						if (ilineStyle != 0)
							strBuf.append(" border-right-color: #").append(cchar).append(';');
						linestyle = visiableResult.getPropertyByName("TopLine");
						ilineStyle = ((Number) linestyle.getObject()).intValue();
						if (ilineStyle != 0)
							strBuf.append(" border-top-color: #").append(cchar).append(';');
						linestyle = visiableResult.getPropertyByName("BottomLine");
						ilineStyle = ((Number) linestyle.getObject()).intValue();
						if (ilineStyle != 0)
							strBuf.append(" border-bottom-color: #").append(cchar).append(';');
					}
					Propertiable pp = null;
					// A DSSection never gets a background-color from this method.
					if (!(visiableResult instanceof DSSection))
						pp = visiableResult.getPropertyByName("Background");
					if ((pp != null && pp.isChangeByOther())) {
						if (pp.getObject() instanceof Color) {
							Color bgRGB = (Color) pp.getObject();
							String bgByHex = getBytes(bgRGB);
							strBuf.append(" background-color: #").append(bgByHex).append(';');
						}
					}
				} else {
					int lineStyle = 0;
					if (typeTmp == 22)
						bitt = visiableResult.getPropertyByName("LineStyle");
					else if (typeTmp == 23)
						bitt = visiableResult.getPropertyByName("BorderStyle");
					if (bitt != null)
						lineStyle = ((Number) bitt.getObject()).intValue();
					if (cchar != null && borderWidth > 0) {
						if (lineStyle != 0)
							strBuf.append(" border-color: #").append(cchar).append(';');
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a property value of an unexpected type in one of the casts,
			// surfaces as a JDException.
			throw new JDException(e);
		}

		return (strBuf.toString());
	}

	void getBlockedInstName(StringBuffer sb, Rectangle rect, Color bcolor, Color bg) throws JDException
	{
		// Level -1 matches none of the sides, so a border is drawn on all four.
		getBorderWidth(sb, rect, bcolor, bg, -1);
	}

	// side: 0 top, 1 left, 2 bottom, 3 right, anything else draws all four borders
	void getBorderWidth(StringBuffer sb, Rectangle rect, Color bcolor, Color bg, int level) throws JDException
	{
		// Normalises a rectangle given with negative extent by moving its origin. For example, x =
		// 50 and width = -20 become x = 30 and width = 20. The caller's Rectangle is changed in
		// place.
		if (rect.width < 0) {
			rect.x += rect.width;
			rect.width *= -1;
		}
		if (rect.height < 0) {
			rect.y += rect.height;
			rect.height *= -1;
		}

		sb
				.append(
						"<div style=\"position: absolute; z-index:-1; margin: 0px; padding: 0px; font-size: 0px; left: ")
				.append(rect.x).append("px; top: ").append(rect.y).append("px; width: ").append(rect.width)
				.append("px; height: ").append(rect.height).append("px;");
		// The background is written only when bg is non-null. The border is written only when
		// bcolor is non-null.
		if (bg != null)
			sb.append(" background-color: #").append(getBytes(bg)).append(';');
		if (bcolor != null) {
			// Border thickness is close / 100 with integer division, never less than 1. For
			// example, 100 gives 1px, 250 gives 2px, and 50 gives 1px instead of 0.
			int w = close / 100 == 0 ? 1 : close / 100;
			if (level == 0)
				sb.append(" border-top: ").append(w).append("px solid #").append(getBytes(bcolor)).append(';');
			else if (level == 1)
				sb.append(" border-left: ").append(w).append("px solid #").append(getBytes(bcolor)).append(';');
			else if (level == 3)
				sb.append(" border-right: ").append(w).append("px solid #").append(getBytes(bcolor)).append(';');
			else if (level == 2)
				sb.append(" border-bottom: ").append(w).append("px solid #").append(getBytes(bcolor)).append(';');
			else
				sb.append(" border: ").append(w).append("px solid #").append(getBytes(bcolor)).append(';');
		}
		sb.append("\"></div>");
	}

	/**
	 * Returns the x position relative to the parent's start, less the parent's left border. For
	 * example, x = 120, parent start = 100 and a parent BorderWidth of 2 with a nonzero LeftLine
	 * give 18. When the parent is not a JRVisiableResult, x is returned unchanged.
	 */
	private int getX(JRVisiableResult visiableResult, int _x) throws JDException
	{
		Containable parent = visiableResult.getParent();
		if (parent instanceof JRVisiableResult) {
			JRVisiableResult parentdr = (JRVisiableResult) parent;
			int left = 0;
			int bw = 0;
			Propertiable pp = parentdr.getPropertyByName("BorderWidth");
			if (pp != null)
				bw = ((Number) pp.getObject()).intValue();

			// The parent's left border is subtracted only when its width is positive and its
			// LeftLine style is nonzero. It expects LeftLine to be present whenever BorderWidth
			// is.
			if (bw > 0) {
				if (((Number) parentdr.getPropertyByName("LeftLine").getObject()).intValue() != 0)
					left += bw;
			}
			return visiableResult.getX() - parentdr.getStartXPos() - left;
		}
		return visiableResult.getX();
	}
}
