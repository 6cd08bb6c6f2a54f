package jet.export.pdf;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.IntHashtable;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.connect.DbValue;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.util.FontSets;
import jet.util.TreeIterater;

public class ExportToPDF extends AbstractExporter implements PDFConstants {

	private String _filename = null;

	private String _embFonts;

	private CommEnumeration _ce;

	private Hashtable _drillpages;

	private Vector _drillnames;

	private boolean _notDrill;

	private Stack _offsets;

	private Rectangle _validArea;

	private int _pageX;

	private int _pageY;

	private int _pageW;

	private int _pageH;

	private int _drillPageNum;

	private int _drillDownTop = -1;

	private boolean _bArabic;

	private boolean _bRTL;

	private IntHashtable _mirrorChars;

	private ArabicShaping _arabic;

	private PDFWriter _pdfwriter;

	private int _parentGroupLevel;

	private String _parentGroupValue;

	private final boolean _bVectorChart;

	private final PDFParameter _parameter;

	private int _startPageNumber = 0;

	/**
	 * Clamps both rectangles to LIMITEDBOUND and converts to pixels at 72 per inch, which are PDF
	 * points. The margin origin is set only when margins are kept; otherwise _pageX and _pageY
	 * stay as they were.
	 */
	private void setPageParameter(DSPage page) {
		Rectangle area = page.getPageArea();
		_validArea = page.getPrintableArea();
		area.width = area.width <= LIMITEDBOUND ? area.width : LIMITEDBOUND;
		area.height = area.height <= LIMITEDBOUND ? area.height
				: LIMITEDBOUND;
		_validArea.width = _validArea.width <= LIMITEDBOUND ? _validArea.width
				: LIMITEDBOUND;
		_validArea.height = _validArea.height <= LIMITEDBOUND ? _validArea.height
				: LIMITEDBOUND;

		if (!_parameter.noMargin()) {
			_pageX = Unit.convertUnitToPixel(_validArea.x, 72);
			_pageY = Unit.convertUnitToPixel(_validArea.y, 72);
		}
		_pageW = Unit.convertUnitToPixel(area.width, 72);
		_pageH = Unit.convertUnitToPixel(area.height, 72);
	}

	/**
	 * Keeps a running path of group values joined by "_" in _parentGroupValue, so sections must
	 * arrive in document order. A shallower section cuts the path to groupLevel segments and a
	 * same-level section drops the last one. With "_A_B_C" at level 3, a level-2 section with
	 * value D gives "_A_D". A null value becomes "NULL". Returns null for section types other than
	 * 515 and 518.
	 */
	private String getFullGroupValue(DSSection section, String prefix) {
		String ret = null;
		
		if (section.getObjectType() == 515
				|| section.getObjectType() == 518) {
			if(section.groupLevel < _parentGroupLevel){
				int idx = -1;
				for(int i=0; i<section.groupLevel; i++){
					idx = _parentGroupValue.indexOf("_", idx + 1);
				}				
				_parentGroupValue = idx > 0 ? _parentGroupValue.substring(0, idx) : "";
			}else if(section.groupLevel == _parentGroupLevel){
				_parentGroupValue = _parentGroupValue.substring(0, _parentGroupValue.lastIndexOf("_"));
			}
			ret = section.groupValue == null ? _parentGroupValue + '_' + "NULL" : _parentGroupValue + '_' + section.groupValue.toString();
			_parentGroupValue = ret;
			_parentGroupLevel = section.groupLevel;			
			ret = prefix + escapeFileName(ret);
		}
		return ret;
	}
	
	private String getDrilldownName(DSField o)
			throws JRStopEngineException {
		String drilldownname = null;
		if (_parameter.hasDrill() && _notDrill) {
			DSSection dsSec = o.getSection();
			if (dsSec != null) {
				int type = dsSec.getObjectType();
				if ((type == 515 || type == 518)
						&& canBeDrillDown(o)) {
					int groupid;
					// Drops the last four characters of _filename, so the name must be at least
					// four characters long.
					drilldownname = getFullGroupValue(dsSec, _filename.substring(0,
							_filename.length() - 4));
					if (drilldownname != null) {
						drilldownname = validFileName(drilldownname);
						// The name and its page are recorded here so the drill-down pages can be
						// written later.
						_drillnames.addElement(drilldownname);
						groupid = ((Integer)dsSec.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();
						DSPage drillDownPage = _commu.getDrillDownPage(dsSec.getDataStream()
								.getSubIndex(), _drillPageNum, dsSec.getRecordIndex(), dsSec.getTemplateIndex(),
								groupid, dsSec);
						_drillpages.put(drilldownname, drillDownPage);
					}
				}
			}
		}
		return drilldownname;
	}

	private JRObjectResult getRealObject(JRObjectResult obj) {
		JRObjectResult o = obj;
		// follow references until the referenced data object is reached
		for (int type = o.getObjectType(); type == 8192; type = o
				.getObjectType()) {
			o = ((DSReference) o).getRefData();
		}
		return o;
	}

	private boolean canBeDrillDown(DSField o) {
		boolean bRet = false;
		if (o.getObjectType() == 258) {
			DbValue value = ((DSDBField) o).getValue();
			bRet = value.getColDesc().isGroupable();
		}
		return bRet;
	}

	private boolean isLayoutFromRightToLeft() {
		// Also sets _bArabic as a side effect. Comparing against a constructed Locale lets the
		// code go through the same normalization as the report locale.
		_bArabic = _commu.getLocale().getLanguage().equals(new Locale("ar","","").getLanguage());
		return _bArabic || _commu.getLocale().getLanguage().equals(new Locale("iw","","").getLanguage());
	}

	private void writeLink(JRObjectResult jrobject, Box deco)
			throws JRStopEngineException {
		int pn;
		if (_ce != null) {
			pn = getPageNumber(_ce.getCurrentCommunicator(), jrobject);
		} else {
			pn = -1;
		}
		if (pn != -1) {
			// Local link targets are global page indexes, shifted by _startPageNumber.
			_pdfwriter.drawLocalLink(_startPageNumber + pn, deco.x, deco.y, deco.width, deco.height);
		} else if (jrobject.getLinkComm() == -1 && _notDrill) {
			String linkInfo = _ce == null ? null : _ce
					.getCurrentCommunicator().getLinkedInfo(
							jrobject.getLinkCondition());
			if (linkInfo != null) {
				_pdfwriter
						.drawURLLink(linkInfo, deco.x, deco.y, deco.width, deco.height);
			}
		}
	}

	private boolean isEmbedded(String fontName) {
		boolean embedded = false;
		// Only names starting with "*" can be embedded, and matching is by substring within
		// _embFonts.
		if (_embFonts.length() > 0 && fontName.startsWith("*")) {
			embedded = _embFonts.indexOf(fontName) > -1;
		}
		return embedded;
	}

	private int converUnderlineStyle(JRObjectResult jrobject, int lineStyle) {
		if (jrobject instanceof DSParagraphText) {
			// map paragraph underline styles to the writer's underline styles
			switch (lineStyle) {
			case 1:
				return 1;
			case 2:
				return 5;
			case 3:
				return 6;
			case 4:
				return 3;
			case 5:
				return 9;
			case 6:
				return 7;
			case 7:
				return 8;
			case 8:
				return 10;
			case 9:
				return 11;
			case 10:
				return 4;
			case 11:
				return 12;
			case 12:
				return 13;
			case 13:
				return 14;
			case 14:
				return 15;
			case 15:
				return 16;
			case 16:
				return 17;
			default:
				return 0;
			}
		} else {
			return 0;
		}
	}

	private String getMirrorString(String str) {
		if (_bRTL) {
			int len = str.length();
			StringBuffer buffer = new StringBuffer(len);
			StringBuffer reverse = new StringBuffer(len);
			String reverseStr = reverseString(str);
			if (reverseStr != null) {
				for (int i = 0; i < len; i++) {
					char c = reverseStr.charAt(i);
					if (isFromRightToLeft(c)) {
						if (reverse.length() != 0) {
							buffer.append(reverse.reverse().toString());
							reverse = new StringBuffer();
						}
						buffer.append(c);
					} else {
						char mirror = (char) _mirrorChars.get(c);

						if (mirror != 0) {
							if (reverse.length() != 0) {
								buffer.append(reverse.reverse().toString());
								reverse = new StringBuffer();
							}
							buffer.append(mirror);
						} else {
							int type = Character.getType(c);
							if (type == Character.DASH_PUNCTUATION
									|| type == Character.END_PUNCTUATION
									|| type == Character.OTHER_PUNCTUATION
									|| type == Character.PARAGRAPH_SEPARATOR) {
								if (reverse.length() != 0) {
									buffer.append(reverse.reverse().toString());
									reverse = new StringBuffer();
								}
								buffer.append(c);
							} else {
								reverse.append(c);
							}
						}
					}
				}
				if (reverse.length() != 0) {
					buffer.append(reverse.reverse().toString());
				}
				str = buffer.toString();
				if (_bArabic) {
					str = _arabic.shape(str);
				}
			}
		}
		return str;
	}

	boolean isFromRightToLeft(char c) {
		return isArabic(c) || isHebrew(c);
	}

	boolean isArabic(char c) {
		return (c >= '\u0600' && c < '\u0700');
	}

	boolean isHebrew(char c) {
		return (c >= '\u0590' && c < '\u0600');
	}

	int getPageNumber(Communicator curComm, JRObjectResult jrobject)
			throws JRStopEngineException {
		int comm = jrobject.getLinkComm();
		int idx;
		int pn = -1;
		if (comm != -1) {
			Communicator tempComm = curComm.getLinkedComm(comm);
			if (tempComm != null) {
				idx = tempComm.getLinkedPage(jrobject.getLinkCondition());
				if (idx >= 0) {
					pn = getPageNumber(curComm, comm, idx);
				}
			}
		}
		return pn;
	}

	/**
	 * Turns a page index local to a linked communicator into a global one by adding the page
	 * counts of every communicator that comes before it in tree order. If two earlier
	 * communicators have 3 and 5 pages, local page 2 becomes 10.
	 */
	int getPageNumber(Communicator curComm, int comm, int pgnum) {
		if (comm == -1 && pgnum == -1) {
			return pgnum;
		}
		TreeIterater iter = new TreeIterater(new CommNode(_commu), false);
		curComm = curComm.getLinkedComm(comm);
		CommNode node;
		while ((node = (CommNode) iter.next()) != null) {
			Communicator tempComm = node.getComm();
			if (tempComm == curComm) {
				return pgnum;
			}
			pgnum += tempComm.getPageNum();
		}
		return pgnum;
	}

	/**
	 * Swaps characters from both ends toward the middle. It returns null when none of the swapped
	 * characters is RTL, which includes empty and one-character strings.
	 */
	String reverseString(String str) {
		char[] t = str.toCharArray();
		int n = t.length - 1;
		boolean hasRTL = false;
		// For length 5, n is 4 and halfLen is 1, so the pairs (1,3) and (0,4) are swapped and the
		// middle character stays in place.
		int halfLen = n - 1 >> 1;
		for (int j = halfLen; j >= 0; j--) {
			char temp = t[j];
			t[j] = t[n - j];
			t[n - j] = temp;
			if (!hasRTL) {
				hasRTL = isFromRightToLeft(t[j]) || isFromRightToLeft(t[n - j]);
			}
		}
		return hasRTL ? new String(t) : null;
	}

	private void drawPattern(Box box, Color patternColor, int patternStyle) {
		if (patternColor != null) {
			// Styles 1 and 5 draw diagonals 2 and 6 units apart; 2, 3 and 4 draw horizontal,
			// vertical or both. Any other style draws nothing.
			switch (patternStyle) {
			case 1:
				drawSlashPattern(box, 2, patternColor);
				break;
			case 2:
				drawLinePattern(box, 6, 1, patternColor);
				break;
			case 3:
				drawLinePattern(box, 6, 2, patternColor);
				break;
			case 4:
				drawLinePattern(box, 6, 3, patternColor);
				break;
			case 5:
				drawSlashPattern(box, 6, patternColor);
				break;
			}
		}
	}

	private void drawSlashPattern(Box box, int iSpan, Color color) {
		float iX = box.x;
		float iStartX = iX;
		float iY = box.y;
		float iStartY = iY;
		float iW = box.width + iX;
		float iH = box.height + iY;
		_pdfwriter.drawLine(iX, iY, iX, iY, 1.0F, 1, color);

		// Diagonals are drawn in three phases: top edge to left edge, then across the long side,
		// then right edge to bottom edge.
		if (box.width > box.height) {
			for (; iY + iSpan < iH; iY += (float) iSpan) {
				_pdfwriter.drawLine(iX + (float) iSpan, iStartY, iStartX, iY + (float) iSpan,
						1.0F, 1, color);
				iX += (float) iSpan;
			}

			iStartX = iY + (float) iSpan - iH + iStartX;
			while (iX + (float) iSpan < iW) {
				_pdfwriter.drawLine(iX + (float) iSpan, iStartY, iStartX, iH, 1.0F, 1,
						color);
				iX += (float) iSpan;
				iStartX += (float) iSpan;
			}

			for (iStartY = iX + (float) iSpan - iW + iStartY; iStartY <= iH; iStartY += (float) iSpan) {
				_pdfwriter.drawLine(iW, iStartY, iStartX, iH, 1.0F, 1, color);
				iStartX += (float) iSpan;
			}

		} else {
			while (iX + (float) iSpan < iW) {
				_pdfwriter.drawLine(iX + (float) iSpan, iStartY, iStartX, iY + (float) iSpan,
						1.0F, 1, color);
				iX += (float) iSpan;
				iY += (float) iSpan;
			}

			iStartY = iX + (float) iSpan - iW + iStartY;
			while (iY + (float) iSpan < iH) {
				_pdfwriter.drawLine(iW, iStartY, iStartX, iY + (float) iSpan, 1.0F, 1, color);
				iY += (float) iSpan;
				iStartY += (float) iSpan;
			}

			for (iStartX = iY + (float) iSpan - iH + iStartX; iStartX <= iW; iStartX += (float) iSpan) {
				_pdfwriter.drawLine(iW, iStartY, iStartX, iH, 1.0F, 1, color);
				iStartY += (float) iSpan;
			}
		}
	}

	private void drawLinePattern(Box box, int iSpan, int iStyle, Color color) {
		float i;
		float iStartX = box.x;
		float iEndX = box.x + box.width;
		float iStartY = box.y;
		float iEndY = box.y + box.height;
		// Bit 1 selects horizontal lines and bit 2 selects vertical lines, so style 3 draws a
		// grid. Lines start iSpan-1 in from the edge and run to one unit past the far edge.
		if ((iStyle & 1) != 0) {
			for (i = (iStartY + (float) iSpan) - 1.0F; i < iEndY + 1.0F; i += (float) iSpan) {
				_pdfwriter.drawLine(iStartX, i, iEndX, i, 1.0F, 1, color);
			}

		}

		if ((iStyle & 2) != 0)
			for (i = (iStartX + (float) iSpan) - 1.0F; i < iEndX + 1.0F; i += (float) iSpan)
				_pdfwriter.drawLine(i, iStartY, i, iEndY, 1.0F, 1, color);
	}

	/**
	 * The position includes the offset on top of _offsets. The box is returned even when there is
	 * no background color.
	 */
	private Box fillBackground(JRVisiableResult obj, int indent, int starty) {
		Offset offset = (Offset) _offsets.peek();
		float x = convertUnitToPoint(obj.getX() + offset.dx + indent) + _pageX;
		float y = convertUnitToPoint(getY(obj, starty) + offset.dy) + _pageY;
		float width = convertUnitToPoint(obj.getWidth());
		float height = convertUnitToPoint(obj.getHeight());

		Color bgcolor = CCUtil.getColorPropertyByName(obj, "Background");
		if (bgcolor != null) {
			_pdfwriter.fillRect(x, y, width, height, bgcolor);
		}
		return new Box(x, y, width, height);
	}

	private int getRealFontStyle(JRObjectResult field, String fontName) {
		int fontStyle = 0;
		if (CCUtil.getBooleanPropertyByName(field, "Bold")) {
			fontStyle |= 1;
		}
		if (CCUtil.getBooleanPropertyByName(field, "Italic")) {
			fontStyle |= 2;
		}
		return fontStyle;
	}

	private int getRealTitleFontStyle(JRObjectResult obj, String fontName) {
		int fontStyle = 0;
		if (CCUtil.getBooleanPropertyByName(obj, "TitleBold")) {
			fontStyle |= 1;
		}
		if (CCUtil.getBooleanPropertyByName(obj, "TitleItalic")) {
			fontStyle |= 2;
		}
		return fontStyle;
	}

	private static int getFontStyle(String name, boolean isTrueType) {
		if (isTrueType) {
			return FontSets.getTrueTypeFontStyle(name);
		} else {
			return -1;
		}
	}

	private float getFontSize(float size) {
		return convertUnitToPoint(size);
	}

	/**
	 * Values 1 to 9 map to column (align-1)%3, so 1, 4 and 7 give 0 and 3, 6 and 9 give 2. Values
	 * 10 to 12 give 3, and anything else gives -1.
	 */
	int getAlign(int align) {
		if (align < 1 || align > 12) {
			return -1;
		} else if (align < 10) {
			align = (align - 1) % 3;
		} else {
			align = 3;
		}
		return align;
	}

	public boolean isVectorExportChart() {
		return _bVectorChart;
	}

	/**
	 * Only the first character is tested, against the CJK Unified Ideographs block. Null or empty
	 * input gives false.
	 */
	boolean isCJKString(String str) {
		char c;
		final char CJK_START = 0x4E00;// begin of CJK
		final char CJK_END = 0x9FFF;// end of CJK
		boolean isCJK = false;
		if (str != null && str.length() > 0) {
			c = str.charAt(0);
			isCJK = c >= CJK_START && c <= CJK_END;
		}
		return isCJK;
	}

	void writeShapeBorder(GeoBdrInfo info) {
		switch (info._type) {
		case 23:
			_pdfwriter.drawRect(info._x, info._y, info._width, info._height, info._bdrwidth,
					info._bdrstyle, info._bdcolor);
			break;
		// For a line shape, _width and _height are passed where drawLine takes the end point.
		case 22:
			_pdfwriter.drawLine(info._x, info._y, info._width, info._height, info._bdrwidth,
					info._bdrstyle, info._bdcolor);
			break;
		case 20:
			_pdfwriter.drawRoundRect(info._x, info._y, info._width, info._height, info.corner,
					info.corner, info._bdrwidth, info._bdrstyle, info._bdcolor);
			break;
		case 19:
			_pdfwriter.drawOval(info._x, info._y, info._width, info._height, info._bdrwidth,
					info._bdrstyle, info._bdcolor);
			break;
		case 18:
			_pdfwriter.drawArc(info._x, info._y, info._width, info._height, info.starta,
					info.arca, info._bdrwidth, info._bdrstyle, info._bdcolor);
			break;
		}
	}

	private int getY(JRVisiableResult obj, int starty) {
		// During drill-down, sections are stacked one after another and each call moves
		// _drillDownTop down. From 0, sections of height 20 and 30 get y values 0 and 20.
		if (obj instanceof DSSection && _drillDownTop != -1) {
			int drilldownSectionY = _drillDownTop;
			_drillDownTop += obj.getHeight();
			return drilldownSectionY;
		}
		if (obj.getParent() instanceof DSPage) {
			return obj.getY();
		}
		if (obj instanceof DSTable) {
			return obj.getY();
		}
		if (obj.getStartYPos() == 0) {
			return obj.getY() - starty;
		} else {
			if (obj instanceof DSSubReport) {
				return obj.getY() - starty;
			} else if (obj instanceof DSSection) {
				int totalH = 0, yPixel = 0;
				if (obj.getStartYPos() != 0) {
					int repeatHeight = 0;
					if (obj instanceof DSSection) {
						JRObjectResult temp = (JRObjectResult) ((DSSection) obj)
								.getParent();
						// This reads as 45, or 33 with Embedded set. The y value is measured from
						// the subreport's start position and is never negative.
						if (temp.getObjectType() == 45
								|| temp.getObjectType() == 33
								&& CCUtil.getBooleanPropertyByName(obj, "Embedded")) {
							repeatHeight = Math.max(0, ((DSSection) obj).getY()- ((DSSubReport) temp).getStartYPos());
						}
					}

					totalH = repeatHeight;
					if (totalH > 0) {
						yPixel = totalH; 
					}
				}
				return yPixel;
			} else {
				return 0;
			}
		}
	}

	void writeEvaluation() throws IOException, DocumentException {

		int x = Unit.convertInchToPixel(2.0, 72);
		int y = Unit.convertInchToPixel(1.0, 72);
		int dx = Unit.convertInchToPixel(3.0, 72);
		int dy = Unit.convertInchToPixel(2.0, 72);

		// Repeats the notice diagonally, 3 inches across and 2 inches down, starting at (2in,
		// 1in). The loop runs while either coordinate is still on the page.
		for (; x < _pageW || y < _pageH; x += dx, y += dy) {
			int tx = x - TW / 2;
			int bx1 = x - BW1 / 2;
			int bx2 = x - BW2 / 2;
			int ty = y - BH / 2 - 5;
			int by1 = y;
			int by2 = y + BH / 2 + 5;
			_pdfwriter.setFont(FT, false);
			_pdfwriter.drawString("JReport Evaluation Copy", tx + _pageX, ty
					+ _pageY, DEF_COLOR);
			_pdfwriter.setFont(FB, false);
			_pdfwriter.drawString(CONTACT, bx1 + _pageX, by1 + _pageY,
					DEF_COLOR);
			_pdfwriter
					.drawString(PHONE, bx2 + _pageX, by2 + _pageY, DEF_COLOR);
		}
	}

	private void drawBorder(Box box, Color fillColor, Color borderColor,
			float borderWidth, int[] borderStyle, boolean drawHShadow,
			boolean drawVShadow, boolean indentHShadow, boolean indentVShadow,
			Color shadowColor, int shadowWidth) {
		// Spreads one color and width to all four sides. A null border color leaves the color
		// array null.
		Color[] bColor = null;
		float[] bWidth = new float[4];

		if (borderColor != null) {
			bColor = new Color[4];
			bColor[0] = bColor[1] = bColor[2] = bColor[3] = borderColor;
		}
		bWidth[0] = bWidth[1] = bWidth[2] = bWidth[3] = borderWidth;
		drawBorder(box, fillColor, bColor, bWidth, borderStyle, drawHShadow,
				drawVShadow, indentHShadow, indentVShadow, shadowColor,
				shadowWidth);
	}

}
