package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSBarcode;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.FontInfo;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {
	private ImageEngine getIntProperty;
	private static final int[] black = {20, 1, 2, 3, 19, 202, 75, 24};
	private int getFillProperty;
	private int getGraphics;
	private int getGreen;
	private int getFontMetrics;
	private int getHeight;
	private int getHal;
	private static final Hashtable getCell = new Hashtable(); // Maps Java font names to RTF font names.
	private Hashtable getMapImage = new Hashtable();
	private Hashtable getMemImgSrc = new Hashtable();
	public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");
	private static final int close = 0;
	private static final int contains = 1;
	private static final int charAt = 2;
	private static final int containsKey = 2;
	private static final int cyan = 2;
	private static final int getBooleanProperty = 1;
	private static final int getBooleanPropertyByName = 2;
	private static final int getMessage = 2;
	private static final int checkStop = 3;
	private static final int convertInchToPixel = 3;
	private static final int getNewBoolean = 3;
	private static final int delete = 4;
	private static final int convertPixelToUnit = 4;
	private static final int convertUnitToCentimeter = 5;
	private static final int background = 6;
	private static final int endsWith = -1;
	private int getImageHeight = 0;
	/**
	 * Pairs of Java charset name and RTF \cpg code page word. Several encodings share one code
	 * page, e.g. GBK, GB2312 and EUC_CN all map to cpg936.
	 */
	private static String[][] getIsTab =
			{
					{"Big5", "cpg950"},
					{"Cp037", "cpg37"},
					{"Cp1006", "cpg1006"},
					{"Cp1025", "cpg1025"},
					{"Cp1026", "cpg1026"},
					{"Cp1046", "cpg1046"},
					{"Cp1097", "cpg1097"},
					{"Cp1098", "cpg1098"},
					{"Cp1112", "cpg1112"},
					{"Cp1122", "cpg1122"},
					{"Cp1123", "cpg1123"},
					{"Cp1124", "cpg1124"},
					{"Cp1250", "cpg1250"},
					{"Cp1251", "cpg1251"},
					{"Cp1252", "cpg1252"},
					{"Cp1253", "cpg1253"},
					{"Cp1254", "cpg1254"},
					{"Cp1255", "cpg1255"},
					{"Cp1256", "cpg1256"},
					{"Cp1257", "cpg1257"},
					{"Cp1258", "cpg1258"},
					{"Cp1381", "cpg1381"},
					{"Cp1383", "cpg1383"},
					{"Cp273", "cpg273"},
					{"Cp277", "cpg277"},
					{"Cp278", "cpg278"},
					{"Cp280", "cpg280"},
					{"Cp284", "cpg284"},
					{"Cp285", "cpg285"},
					{"Cp297", "cpg297"},
					{"Cp33722", "cpg33722"},
					{"Cp420", "cpg420"},
					{"Cp424", "cpg424"},
					{"Cp437", "cpg437"},
					{"Cp500", "cpg500"},
					{"Cp737", "cpg737"},
					{"Cp775", "cpg775"},
					{"Cp838", "cpg838"},
					{"Cp850", "cpg850"},
					{"Cp852", "cpg852"},
					{"Cp855", "cpg855"},
					{"Cp857", "cpg857"},
					{"Cp860", "cpg860"},
					{"Cp861", "cpg861"},
					{"Cp862", "cpg862"},
					{"Cp863", "cpg863"},
					{"Cp864", "cpg864"},
					{"Cp865", "cpg865"},
					{"Cp866", "cpg866"},
					{"Cp868", "cpg868"},
					{"Cp869", "cpg869"},
					{"Cp870", "cpg870"},
					{"Cp871", "cpg871"},
					{"Cp874", "cpg874"},
					{"Cp875", "cpg875"},
					{"Cp918", "cpg918"},
					{"Cp921", "cpg921"},
					{"Cp922", "cpg922"},
					{"Cp930", "cpg930"},
					{"Cp933", "cpg933"},
					{"Cp935", "cpg935"},
					{"Cp937", "cpg937"},
					{"Cp939", "cpg939"},
					{"Cp942", "cpg942"},
					{"Cp948", "cpg948"},
					{"Cp949", "cpg949"},
					{"Cp950", "cpg950"},
					{"Cp964", "cpg964"},
					{"Cp970", "cpg970"},
					{"EUC_CN", "cpg936"},
					{"EUC_JP", "cpg932"},
					{"EUC_KR", "cpg933"},
					{"EUC_TW", "cpg950"},
					{"GBK", "cpg936"},
					{"GB2312", "cpg936"},
					{"ISO2022CN", "cpg936"},
					{"ISO2022CN_CNS", "cpg950"},
					{"ISO2022CN_GB", "cpg936"},
					{"ISO2022JP", "cpg932"},
					{"ISO2022KR", "cpg933"},
					{"JIS0201", "cpg932"},
					{"JIS0208", "cpg932"},
					{"JIS0212", "cpg932"},
					{"KOI8_R", "cpg933"},
					{"MS874", "cpg874"},
					{"SJIS", "cpg932"}
			};
	/**
	 * Pre-built Integer objects for 0 through 20, so these small values can be used as keys
	 * without allocating each time.
	 */
	private static Integer[] getNewColorProperty =
			{
					new Integer(0),
					new Integer(1),
					new Integer(2),
					new Integer(3),
					new Integer(4),
					new Integer(5),
					new Integer(6),
					new Integer(7),
					new Integer(8),
					new Integer(9),
					new Integer(10),
					new Integer(11),
					new Integer(12),
					new Integer(13),
					new Integer(14),
					new Integer(15),
					new Integer(16),
					new Integer(17),
					new Integer(18),
					new Integer(19),
					new Integer(20)
			};

	private int getGradientEndColor;
	private PrintWriter getDataStream;

	/**
	 * RTF paragraph alignment words indexed left, center, right, justify. The order must match the
	 * alignment index used to pick from it.
	 */
	private static final String[] dispose = {"\\ql", "\\qc", "\\qr", "\\qj"};
	/**
	 * RTF character-format words in the same order as indicators[0..3]: bold, italic, strike,
	 * underline.
	 */
	private static final String[] getBlue = {"\\b", "\\i", "\\strike", "\\ul"};
	private static final String[] convertUnitToPixel = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
	/**
	 * RTF line spacing of 240 twips with the multiple flag, i.e. single spacing.
	 */
	private static final String dx = "\\sl240\\slmult1";
	/**
	 * Prefix of RTF's \'hh escape, used to write a character as two hex digits.
	 */
	private static final String elements = "\\'";

	private Stack getLeaders;

	private void charAt(String s, int[] ai, int heightMode, String s1, Color[] ac, Color foreground, Color background, int[] ai1) {
		// The whole text run is built in memory first and written to getDataStream in a single
		// call.
		StringBuffer output = new StringBuffer(256);
		elements(s, ai, heightMode, s1, ac, foreground, background, output);
		getDataStream.write(output.toString());
		output = null;
	}

	/**
	 * Same steps as close(), but everything is appended to the caller's buffer instead of being
	 * written to getDataStream, so the caller controls when and where it is written.
	 */
	private void black(DSParagraphText c, int ordinate, StringBuffer output) {
		// Layout: [0] bold, [1] italic, [2] strike, [3] underline (same order as getBlue), [4]
		// size value, [5] strikeout style, [6] underline style.
		int[] indicators = new int[7];
		int[] dimensions = new int[4];
		// [0] holds the strikeout line colour and [1] the underline colour. Both stay null when
		// the effect is off.
		Color[] barcodeData = new Color[2];
		boolean iSTabStop = c.getIsTab();
		// getLeaders must not be empty here; peek() on an empty Stack throws EmptyStackException.
		// The top Offset shifts every coordinate of this piece.
		Offset offset = (Offset) getLeaders.peek();
		int y = getY(c, ordinate) + offset.dy;
		int height = c.getHeight();
		// Clip the text to the fill limit.
		if (getFillProperty > 0) {
			// Clipping applies only when getFillProperty is positive; zero or less means no limit.
			// With a limit of 500, y=450 and height=100, the height becomes 50. With y=520, the
			// text lies wholly below the limit and nothing is emitted.
			if (getFillProperty < y + height) {
				if (getFillProperty < y) {
					return;
				} else {
					height = getFillProperty - y;
				}
			}
		}
		dimensions[0] = CONTACT(c.getX() + offset.dx);
		dimensions[1] = CONTACT(y);
		dimensions[2] = CONTACT(c.getWidth());
		dimensions[3] = CONTACT(height);
		String text = c.getText();
		Color background = CCUtil.getColorPropertyByName(c, "Background");
		Color foreground = CCUtil.getColorPropertyByName(c, "Foreground");
		boolean strikeout = CCUtil.getBooleanPropertyByName(c, "StrikeOut");
		boolean underline = CCUtil.getBooleanPropertyByName(c, "Underline");
		String fontFace = CCUtil.getStringPropertyByName(c, "FontFace");
		int fontSize = CCUtil.getIntPropertyByName(c, "FontSize");
		boolean bold = CCUtil.getBooleanPropertyByName(c, "Bold");
		boolean italic = CCUtil.getBooleanPropertyByName(c, "Italic");
		int style = 0;
		if (bold) {
			style |= Font.BOLD;
		}
		if (italic) {
			style |= Font.ITALIC;
		}
		Font font = FontSets.getFont(fontFace, style, Unit.convertUnitToPixel(fontSize));
		// The style is re-read from FontSets after the font is resolved, so bold and italic
		// reflect what the chosen face actually supports, not just what was requested.
		style = FontSets.getTrueFontStyleForUser(fontFace, style);
		String fontName = font.getFamily();
		bold = (style & Font.BOLD) == Font.BOLD;
		italic = (style & Font.ITALIC) == Font.ITALIC;
		String halFontName = getGreen(fontName);
		if (strikeout) {
			indicators[2] = 1;
			indicators[5] = CCUtil.getIntPropertyByName(c, "StrikeoutStyle");
			barcodeData[0] = CCUtil.getColorPropertyByName(c, "StrikeoutlineColor");
		}
		if (underline) {
			indicators[3] = 1;
			indicators[6] = CCUtil.getIntPropertyByName(c, "UnderlineStyle");
			barcodeData[1] = CCUtil.getColorPropertyByName(c, "UnderlineColor");
		}
		if (bold) {
			indicators[0] = 1;
		}
		if (italic) {
			indicators[1] = 1;
		}
		indicators[4] = getGradientEndColor(fontSize);
		int value = CCUtil.getIntPropertyByName(c, "SupersubScript");
		// A tab-stop piece becomes a bare RTF tab in every mode except mode 1, where each word is
		// still placed individually.
		if (iSTabStop && getImageHeight(c) != 1) {
			output.append("{\\tab}");
		} else {
			switch (getImageHeight(c)) {
				case 1:
					if (value > 0) {
						// Integer arithmetic: a size of 10 becomes 6 (20/3). The size value in
						// indicators[4] is recomputed below because it was already derived from
						// the unscaled size.
						fontSize = fontSize * 2 / 3;
					}
					indicators[4] = getGradientEndColor(fontSize);
					Vector tokens = c.getWords();
					int[] tokenPositions = c.getWordsPosition();
					int boundsX = dimensions[0];
					int boundsW = dimensions[2];
					// This replaces the clipped height set above with the text height, converted
					// at 1440 per inch (twips), so in this mode the fill-limit clipping affects
					// only whether the text is drawn.
					dimensions[3] = Unit.convertUnitToPixel(c.getTextHeight(), 1440);
					if (tokens.size() == 0) {
						delete(false, dimensions, text, indicators, barcodeData, font, 0, 0, 1, 1, fontSize, 1, halFontName, foreground, background, null, false, output);
					} else {
						// Place each word at its own position.
						for (int i = 0; i < tokens.size(); i++) {
							// Reset x and width from the box bounds on every pass so word offsets
							// do not add up. With boundsX=1000 and a word offset that converts to
							// 360, this word starts at 1360 and its width shrinks by 360.
							// tokenPositions must hold at least as many entries as tokens.
							dimensions[0] = boundsX;
							dimensions[2] = boundsW;
							String token = (String) tokens.get(i);
							int tokenPos = tokenPositions[i];
							tokenPos = Unit.convertUnitToPixel(tokenPos, 1440);
							dimensions[0] += tokenPos;
							dimensions[2] -= tokenPos;
							delete(false, dimensions, token, indicators, barcodeData, font, 0, 0, 1, 1, fontSize, 1, halFontName, foreground, background, null, false, output);
						}
					}
					break;
				default:
					elements(text, indicators, value, halFontName, barcodeData, foreground, background, output);
					break;
			}
		}
	}

	private void checkStop(DSParagraphText c, int ordinate) {
		int[] dimensions = new int[4];
		Offset offset = (Offset) getLeaders.peek();
		dimensions[0] = CONTACT(c.getX() + offset.dx);
		dimensions[1] = CONTACT(getY(c, ordinate) + offset.dy);
		dimensions[2] = CONTACT(c.getWidth());
		dimensions[3] = CONTACT(c.getHeight());
		int barcodeOption = getHeight(c);
		// Height mode 2 is passed on as 3, the same remapping used for images.
		if (barcodeOption == 2) {
			barcodeOption = 3;
		}
		int flags = 0;
		Color background = CCUtil.getColorPropertyByName(c, "Background");
		int styleMode = 1;
		int[] indicators = new int[7];
		c.getTemplate();
		String fontName = getStringProperty(c, "FontFace");
		boolean bold = getBooleanProperty(c, "Bold");
		boolean italic = getBooleanProperty(c, "Italic");
		boolean underline = getBooleanProperty(c, "Underline");
		PropertyInfo info = new PropertyInfo(fontName, getGraphics(c), bold, italic, getBooleanProperty(c, "StrikeOut"));
		info.Z = underline;
		FontInfo fi = info.getFontInfo();
		fontName = fi.getFontName();
		String text = c.getText();
		String halFontName = getGreen(fontName);
		if (fi.isBold()) {
			indicators[0] = 1;
		}
		if (fi.isItalic()) {
			indicators[1] = 1;
		}
		if (info.I) {
			indicators[2] = 1;
		}
		if (info.Z) {
			indicators[3] = 1;
		}
		int fontSize = CCUtil.getIntPropertyByName(c, "FontSize");
		indicators[4] = getGradientEndColor(fontSize);
		Font font = info.getFont();
		getHal(c);
		int alignMode = 3;
		int underlineCharge = 0;
		Color foregroundColor = CCUtil.getColorPropertyByName(c, "Foreground");
		// Four null line colours are passed, so strike and underline use default colours in this
		// path.
		dispose(false, dimensions, text, indicators, new Color[]{null, null, null, null}, font, flags, 0, alignMode, underlineCharge, fontSize, barcodeOption, halFontName, foregroundColor, background, null, false);
	}

	private void close(DSParagraphText c, int ordinate) {
		int[] indicators = new int[7];
		int[] dimensions = new int[4];
		Color[] barcodeData = new Color[2];
		boolean iSTabStop = c.getIsTab();
		Offset offset = (Offset) getLeaders.peek();
		int y = getY(c, ordinate) + offset.dy;
		int height = c.getHeight();
		// Clip the text to the fill limit.
		if (getFillProperty > 0) {
			if (getFillProperty < y + height) {
				if (getFillProperty < y) {
					return;
				} else {
					height = getFillProperty - y;
				}
			}
		}
		dimensions[0] = CONTACT(c.getX() + offset.dx);
		dimensions[1] = CONTACT(y);
		dimensions[2] = CONTACT(c.getWidth());
		dimensions[3] = CONTACT(height);
		String text = c.getText();
		Color background = CCUtil.getColorPropertyByName(c, "Background");
		Color foreground = CCUtil.getColorPropertyByName(c, "Foreground");
		boolean strikeout = CCUtil.getBooleanPropertyByName(c, "StrikeOut");
		boolean underline = CCUtil.getBooleanPropertyByName(c, "Underline");
		String fontFace = CCUtil.getStringPropertyByName(c, "FontFace");
		int fontSize = CCUtil.getIntPropertyByName(c, "FontSize");
		boolean bold = CCUtil.getBooleanPropertyByName(c, "Bold");
		boolean italic = CCUtil.getBooleanPropertyByName(c, "Italic");
		int style = 0;
		if (bold) {
			style |= Font.BOLD;
		}
		if (italic) {
			style |= Font.ITALIC;
		}
		Font font = FontSets.getFont(fontFace, style, Unit.convertUnitToPixel(fontSize));
		style = FontSets.getTrueFontStyleForUser(fontFace, style);
		String fontName = font.getFamily();
		bold = (style & Font.BOLD) == Font.BOLD;
		italic = (style & Font.ITALIC) == Font.ITALIC;
		String halFontName = getGreen(fontName);
		if (strikeout) {
			indicators[2] = 1;
			indicators[5] = CCUtil.getIntPropertyByName(c, "StrikeoutStyle");
			barcodeData[0] = CCUtil.getColorPropertyByName(c, "StrikeoutlineColor");
		}
		if (underline) {
			indicators[3] = 1;
			indicators[6] = CCUtil.getIntPropertyByName(c, "UnderlineStyle");
			barcodeData[1] = CCUtil.getColorPropertyByName(c, "UnderlineColor");
		}
		if (bold) {
			indicators[0] = 1;
		}
		if (italic) {
			indicators[1] = 1;
		}
		indicators[4] = getGradientEndColor(fontSize);
		int value = CCUtil.getIntPropertyByName(c, "SupersubScript");
		if (iSTabStop && getImageHeight(c) != 1) {
			getDataStream.write("{\\tab}");
		} else {
			switch (getImageHeight(c)) {
				case 1:
					if (value > 0) {
						fontSize = fontSize * 2 / 3;
					}
					indicators[4] = getGradientEndColor(fontSize);
					Vector tokens = c.getWords();
					int[] tokenPositions = c.getWordsPosition();
					int boundsX = dimensions[0];
					int boundsW = dimensions[2];
					dimensions[3] = Unit.convertUnitToPixel(c.getTextHeight(), 1440);
					if (tokens.size() == 0) {
						dispose(false, dimensions, text, indicators, barcodeData, font, 0, 0, 1, 1, fontSize, 1, halFontName, foreground, background, null, false);
					} else {
						// Place each word at its own position.
						for (int i = 0; i < tokens.size(); i++) {
							dimensions[0] = boundsX;
							dimensions[2] = boundsW;
							String token = (String) tokens.get(i);
							int tokenPos = tokenPositions[i];
							tokenPos = Unit.convertUnitToPixel(tokenPos, 1440);
							dimensions[0] += tokenPos;
							dimensions[2] -= tokenPos;
							dispose(false, dimensions, token, indicators, barcodeData, font, 0, 0, 1, 1, fontSize, 1, halFontName, foreground, background, null, false);
						}
					}
					break;
				default:
					endsWith(text, indicators, value, halFontName, barcodeData, foreground, background);
					break;
			}
		}
	}

	private void contains(DSField c, int cellType, int firstLinePosition) throws IOException {
		// Cell type 264 is rendered as a barcode. A failure is logged and swallowed so that one
		// bad barcode does not abort the rest of the export.
		if (cellType == 264) {
			try {
				dx((DSBarcode) c, firstLinePosition);
			} catch (Exception ex) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2403002, ex);
				}
			}
		} else {
			// Fields inside a paragraph, or inside a text box in mode 3, are written as flowing
			// text. All others are dispatched on their render type.
			if ((c.getParent() instanceof DSParagraph) ||
					((c.getParent() instanceof DSTextBox) && getImageHeight(c) == 3)) {
				background(c, firstLinePosition);
			} else {
				containsKey(c.getRender(), c, firstLinePosition);
			}
		}
	}

	private void convertPixelToUnit(JRObjectResult c, int firstLinePosition) throws IOException {
		DSField field = (DSField) c;
		Offset offset = (Offset) getLeaders.peek();
		int x1 = CONTACT(field.getX() + offset.dx);
		int y1 = CONTACT(getY(field, firstLinePosition) + offset.dy);
		int width = field.getWidth();
		int height = field.getHeight();
		int x2 = x1 + CONTACT(width);
		int y2 = y1 + CONTACT(height);
		int heightMode = getHeight(field);
		if (heightMode == 2) {
			heightMode = 3;
		}
		int halign = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
		Color background = CCUtil.getColorPropertyByName(field, "Background");
		FillInfo fi = new FillInfo();
		fi.setFillColor(background);
		Render render = field.getRender();
		Image image = getIntProperty.getImage(true, false, render).getImage();
		if (image != null) {
			switch (getImageHeight(field)) {
				case 1:
					getBooleanPropertyByName(image, false, x1, y1, width, height, x2, y2, halign, background);
					break;
				case 2:
					// In mode 2, the image is positioned absolutely only when getHal is 0.
					// Otherwise it is placed inline like mode 3.
					if (getHal == 0) {
						getBooleanPropertyByName(image, true, x1, y1, width, height, x2, y2, halign, background);
					} else {
						getBlue(image, width, height);
					}
					break;
				case 3:
					getBlue(image, width, height);
					break;
				default: {
					// In flow mode, an image that is not the first child of its paragraph starts a
					// new RTF paragraph. A paragraph break always follows it.
					if ((JRVisiableResult) field.getParent() instanceof DSParagraph && !field.equals(field.getParent().getChildren().get(0))) {
						getDataStream.write("{\\par}");
					}
					getBlue(image, width, height);
					getDataStream.write("{\\par}");
				}
				break;
			}
		} else if (background != null) {
			if (getImageHeight(field) == 1) {
				getFontMetrics(x1, y1, Unit.convertUnitToPixel(width, 1440), Unit.convertUnitToPixel(height, 1440), fi, false);
			}
			if (getImageHeight(field) != 1) {
				cyan(Unit.convertUnitToPixel(width, 1440), Unit.convertUnitToPixel(height, 1440), background);
			}
		}
	}

	private void containsKey(Render render, JRVisiableResult field, int firstLinePosition) throws IOException {
		// Text renders go through the text path and list or drop-down renders through the
		// image-from-render path. Everything else is treated as a plain image.
		if (render instanceof RenderText) {
			convertUnitToCentimeter((RenderText) render, field, firstLinePosition);
		} else if ((render instanceof RenderList) ||
				(render instanceof RenderDropDownList)) {
			convertInchToPixel(render, field, firstLinePosition);
		} else {
			convertPixelToUnit(field, firstLinePosition);
		}
	}

	private void convertInchToPixel(Render render, JRVisiableResult field, int firstLinePosition) throws IOException {
		Offset offset = (Offset) getLeaders.peek();
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0, width = 0, height = 0;
		x1 = CONTACT(field.getX() + offset.dx);
		y1 = CONTACT(getY(field, firstLinePosition) + offset.dy);
		width = field.getWidth();
		height = field.getHeight();
		x2 = x1 + CONTACT(width);
		y2 = y1 + CONTACT(height);
		int heightMode = getHeight(field);
		if (heightMode == 2) {
			heightMode = 3;
		}
		Image image = render.getImage();
		switch (getImageHeight(field)) {
			case 1:
				getBooleanPropertyByName(image, false, x1, y1, width, height, x2, y2, 0, null);
				break;
			case 2:
				if (getHal == 0) {
					getBooleanPropertyByName(image, true, x1, y1, width, height, x2, y2, 0, null);
				} else {
					getBlue(image, width, height);
				}
				break;
			case 3:
				getBlue(image, width, height);
				break;
			default: {
				if ((JRVisiableResult) field.getParent() instanceof DSParagraph && !field.equals(field.getParent().getChildren().get(0))) {
					getDataStream.write("{\\par}");
				}
				getBlue(image, width, height);
				getDataStream.write("{\\par}");
			}
			break;
		}
	}

	static {
		// Keys are Java logical or PostScript-style family names. Values must be fonts an RTF
		// reader can resolve by name.
		getCell.put("Default", "Arial");
		getCell.put("Dialog", "Arial");
		getCell.put("ArialMT", "Arial");
		getCell.put("ArialNarrow", "Arial Narrow");
		getCell.put("Helvetica", "Microsoft Sans Serif");
		getCell.put("SansSerif", "Microsoft Sans Serif");
		getCell.put("Serif", "Times New Roman");
		getCell.put("Monospaced", "Courier New");
		getCell.put("TimesRoman", "Times New Roman");
		getCell.put("DialogInput", "Courier New");
		getCell.put("ZapfDingbats", "WingDings");
		getCell.put("ComicSansMS", "Comic Sans MS");
	}
}
