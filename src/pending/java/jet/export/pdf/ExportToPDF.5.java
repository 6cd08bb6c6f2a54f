package jet.export.pdf;
import com.lowagie.text.DocumentException;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;
import jet.datastream.DSBarcode;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSTemplatible;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.thinviewer.JReportBarcode;

/**
 * Writes report fields into a PDF, converting report units to PDF points (72 per inch) and keeping
 * per-template style caches so fields that share a template reuse their looked-up properties.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {

	private boolean _transparent = false;

	private HashMap _expTextStyleCache = new HashMap();

	private HashMap _expRectangleCache = new HashMap();

	private Stack _offsets;
	private int _pageX;

	private int _pageY;

	private int _pageW;
	private int _pageH;
	private PDFWriter _pdfwriter;
	private int _originalResolution;

	private final boolean _bVectorChart;

	private ImageEngine _imageEninge;

	void fillFieldPattern(DSField field, ExportRectFromV7 expRect,
			Box fieldBox) {
		int[] bdlines = expRect.borderStyle;
		float bdwidth = expRect.borderWidth;
		int patternStyle = expRect.patternStyle;
		// A pattern style of 0 means no pattern.
		if (patternStyle == 0) {
			return;
		}
		float patternX = fieldBox.x;
		float patternY = fieldBox.y;
		float patternWidth = fieldBox.width;
		float patternHeight = fieldBox.height;
		float rightWidth = bdwidth, bottomWidth = bdwidth, leftWidth = bdwidth, topWidth = bdwidth;
		// Shrinks the pattern inside the borders. Index 0 is top, 1 left, 2 bottom and 3 right.
		// With width 1 and a top style of 5, the top inset is 3.
		if (expRect.borderCount > 0) {
			// a border line style of 5 takes three times the border width
			if (bdlines[0] == 5) {
				topWidth = bdwidth * 3;
			}
			if (bdlines[1] == 5) {
				leftWidth = bdwidth * 3;
			}
			if (bdlines[2] == 5) {
				bottomWidth = bdwidth * 3;
			}
			if (bdlines[3] == 5) {
				rightWidth = bdwidth * 3;
			}
			patternX += leftWidth;
			patternY += topWidth;
			patternWidth -= (leftWidth + rightWidth);
			patternHeight -= (topWidth + bottomWidth);
		}
		// Leaves the shadow strip on the right and bottom uncovered.
		if (expRect.hasShadow) {
			patternWidth -= shadow;
			patternHeight -= shadow;
		}
		Color patternColor = CCUtil.getColorPropertyByName(field, "PatternColor");
		Box patternZone = new Box(patternX, patternY, patternWidth,
				patternHeight);
		drawPattern(patternZone, patternColor, patternStyle);
	}

	/***************************************************************************
	 * draw Rectangle Border
	 * 
	 * @param expRect
	 * @param fieldBox
	 */
	void drawFieldBorder(ExportRectFromV7 expRect, Box fieldBox) {
		// The same flag turns the shadow on for all four sides.
		boolean hasShadow = expRect.hasShadow;
		drawBorder(fieldBox, null, expRect.borderColor, expRect.borderWidth,
				expRect.borderStyle, hasShadow, hasShadow, hasShadow,
				hasShadow, expRect.shadowColor, shadow);
	}

	private ExportRectFromV7 createFieldRect(DSField field) {
		final DSTemplatible template = field.getTemplate();
		// Cached per template. A cached entry is copied, and only the properties flagged as
		// formula-driven are read again. Pattern style is never flagged, so the first field's
		// value stays in use.
		Object obj = _expRectangleCache.get(template);
		if (obj != null) {
			// cached per template; only re-read the properties changed by formulas
			ExportRectFromV7 newObj = new ExportRectFromV7(
					(ExportRectFromV7) obj);
			Vector propsChanged = newObj.getPropsChangedBy();
			int size, value;
			if ((propsChanged != null) && (size = propsChanged.size()) > 0) {
				for (int i = 0; i < size; i++) {
					value = ((Integer) propsChanged.get(i)).intValue();
					switch (value) {
					case 1:
						int[] borderStyle = new int[4];
						int borderCount = 0;
						// Reads the four border styles from index 3 down to 0. The count is the
						// sum of the style values, and a positive sum makes fillFieldPattern inset
						// the pattern.
						int j = 4;
						while (--j >= 0) {
							borderStyle[j] = CCUtil.getIntPropertyByName(field,
									BORDERLINENAME[j]);
							borderCount += borderStyle[j];
						}
						newObj.setBorderCount(borderCount);
						newObj.setBorderStyle(borderStyle);
						break;
					case 2:
						boolean hasShadow = CCUtil.getBooleanPropertyByName(
								field, "Shadow");
						newObj.setHasShadow(hasShadow);
						break;
					case 3:
						Color shc = CCUtil.getColorPropertyByName(field,
								"ShadowColor");
						newObj.setShadowColor(shc);
						break;
					case 4:
						Color bdc = CCUtil.getColorPropertyByName(field,
								"BorderColor");
						newObj.setBorderColor(bdc);
						break;
					case 5:
						float bdwidth = convertUnitToPoint(CCUtil
								.getIntPropertyByName(field, "BorderWidth"));
						newObj.setBorderWidth(bdwidth);
						break;
					case 6:
						Color bc = CCUtil.getColorPropertyByName(field,
								"Background");
						newObj.setBackground(bc);
						break;
					case 7:
						boolean enableHyperlinkOnPDF = CCUtil
								.getBooleanPropertyByName(field,
										"EnableHyperlinkOnPDF");
						newObj.setEnablelink(enableHyperlinkOnPDF);
						break;
					default:
						break;
					}
				}
			}
			return newObj;
		}
		int[] borderStyle = new int[4];
		int borderCount = 0;
		int i = 4;
		while (--i >= 0) {
			borderStyle[i] = CCUtil.getIntPropertyByName(field,
					BORDERLINENAME[i]);
			borderCount += borderStyle[i];
		}
		boolean hasShadow = CCUtil.getBooleanPropertyByName(field, "Shadow");
		Color shc = CCUtil.getColorPropertyByName(field, "ShadowColor");
		Color bdc = CCUtil.getColorPropertyByName(field, "BorderColor");
		float bdwidth = convertUnitToPoint(CCUtil.getIntPropertyByName(field,
				"BorderWidth"));
		Color bc = CCUtil.getColorPropertyByName(field, "Background");
		int patternStyle = CCUtil.getIntPropertyByName(field, "PatternStyle");
		boolean enableHyperlinkOnPDF = CCUtil.getBooleanPropertyByName(field,
				"EnableHyperlinkOnPDF");
		ExportRectFromV7 expRect = new ExportRectFromV7(bc, bdwidth,
				borderStyle, bdc, borderCount, patternStyle);
		expRect.setShadow(hasShadow, shc);
		expRect.setEnablelink(enableHyperlinkOnPDF);
		addPopsChangedBy(field, expRect);
		_expRectangleCache.put(template, expRect);
		return expRect;
	}

	/**
	 * These codes must match the switch in createFieldRect: 1 border lines, 2 shadow, 3 shadow
	 * color, 4 border color, 5 border width, 6 background, 7 hyperlink.
	 */
	private void addPopsChangedBy(DSField field, ExportRectFromV7 expRect) {
		if (CCUtil.isChangeByFormularProperty(field, "TopLine")
				|| CCUtil.isChangeByFormularProperty(field, "LeftLine")
				|| CCUtil.isChangeByFormularProperty(field, "BottomLine")
				|| CCUtil.isChangeByFormularProperty(field, "RightLine")) {
			expRect.addPropsChangedBy(1);
		}
		if (CCUtil.isChangeByFormularProperty(field, "Shadow")) {
			expRect.addPropsChangedBy(2);
		}
		if (CCUtil.isChangeByFormularProperty(field, "ShadowColor")) {
			expRect.addPropsChangedBy(3);
		}
		if (CCUtil.isChangeByFormularProperty(field, "BorderColor")) {
			expRect.addPropsChangedBy(4);
		}
		if (CCUtil.isChangeByFormularProperty(field, "BorderWidth")) {
			expRect.addPropsChangedBy(5);
		}
		if (CCUtil.isChangeByFormularProperty(field, "Background")) {
			expRect.addPropsChangedBy(6);
		}
		if (CCUtil.isChangeByFormularProperty(field, "EnableHyperlinkOnPDF")) {
			expRect.addPropsChangedBy(7);
		}

	}

	/***************************************************************************
	 * Write a render's content according to its kind
	 * 
	 * @param render
	 * @param indent
	 * @param box
	 * @throws IOException
	 * @throws DocumentException
	 */
	private void translateRender(Render render, int indent, Box box)
			throws IOException, DocumentException {
		// Any render that is not text, image or barcode goes through the web control path.
		// Barcodes go there too.
		if (render instanceof RenderText) {
			writeFieldText((RenderText) render, box);
		} else if (render instanceof RenderImage) {
			writeRenderImage(render, indent);
		} else if (render instanceof RenderBarCode) {
			writeFieldBarcode((RenderBarCode) render, indent);
		} else {
			writeWebControlRender(render, indent);
		}
	}

	/**
	 * Write the other control 's content into pdf
	 * 
	 * @param render
	 * @param indent
	 */
	private void writeWebControlRender(Render render, int indent) {

		// The top of the stack is the offset of the current container.
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(render, offset, indent);

		// Shifts the image 0.75 point right and 0.5 point down, and shrinks it by the same
		// amounts, so the far edges stay where they were.
		box.x += 0.75;
		box.y += 0.5;
		box.width -= 0.75;
		box.height -= 0.5;
		if (!_bVectorChart) {
			ImageInfo imgInfo = _imageEninge.getImage(_transparent, true,
					render);
			if (imgInfo == null) {
				return;
			}
			Image img = imgInfo.getImage();
			if (img == null) {
				return;
			}
			// For these renders the image carries its own offset inside the field box. Its size is
			// stored at the original resolution, so it is rescaled to 72 before conversion.
			if (render instanceof RenderImageButton
					|| (render instanceof RenderRank)) {
				int x = Unit.convertUnitToPixel(imgInfo.getX(), 72);
				int y = Unit.convertUnitToPixel(imgInfo.getY(), 72);
				int width = Unit.convertTwoRes(imgInfo.getWidth(),
						_originalResolution, 72);
				int height = Unit.convertTwoRes(imgInfo.getHeight(),
						_originalResolution, 72);
				writeImage(render.getParent(), img, box.x + x, box.y + y, Unit
						.convertUnitToPixel(width), Unit
						.convertUnitToPixel(height));
			} else {
				writeImage(render.getParent(), img, box.x, box.y, box.width,
						box.height);
			}
		} else {
			Rectangle bounds = new Rectangle(Unit.convertUnitToPixel(render
					.getWidth()), Unit.convertUnitToPixel(render.getHeight()));
			render.setPaintCalledByField(false);
			// The drawing surface is never smaller than the page, and grows to the render's size
			// when the render is larger.
			Graphics2D g = _pdfwriter.getGraphics(
					_pageW > bounds.width ? _pageW : bounds.width,
					_pageH > bounds.height ? _pageH : bounds.height);
			AffineTransform af = new AffineTransform();
			// Scaling by 72/resolution lets the render paint in its own pixel units. The translate
			// runs in that scaled space, so the box position in points is first multiplied back by
			// resolution/72. At resolution 96, the scale is 0.75 and box.x = 36 translates by 48,
			// which lands at 36 points.
			af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
			af.translate(box.x * Unit.getResolution() / 72f, box.y
					* Unit.getResolution() / 72f);
			g.setTransform(af);
			render.paint(g);
			g.dispose();
		}
	}

	private void writeFieldBarcode(RenderBarCode renderBarCode, int indent) {
		writeWebControlRender(renderBarCode, indent);
	}

	private void writeRenderImage(Render render, int indent) {
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(render, offset, indent);
		ImageInfo imgInfo = _imageEninge.getImage(_transparent, true, render);
		if (imgInfo != null) {
			Image img = imgInfo.getImage();
			int x = Unit.convertUnitToPixel(imgInfo.getX(), 72);
			int y = Unit.convertUnitToPixel(imgInfo.getY(), 72);
			int width = Unit.convertUnitToPixel(imgInfo.getWidth(), 72);
			int height = Unit.convertUnitToPixel(imgInfo.getHeight(), 72);
			// The clip keeps an offset or oversized image inside the field box. The
			// saveState/restoreState pair must stay balanced even when no image is drawn.
			_pdfwriter.saveState();
			_pdfwriter.clip(box.x, box.y, box.width, box.height);
			if (img != null) {
				writeImage(render.getParent(), img, box.x + x, box.y + y,
						width, height);
			}
			_pdfwriter.restoreState();
		}
	}

	/**
	 * Converts pixel size at screen resolution to points. At resolution 96, 192 pixels give 144.
	 */
	private Dimension getRealImageSize(Image image) {
		int width = Unit.convertTwoRes(image.getWidth(null), Unit
				.getResolution(), 72);
		int height = Unit.convertTwoRes(image.getHeight(null), Unit
				.getResolution(), 72);
		return new Dimension(width, height);
	}

	private Image getScaleImage(Render render) {
		Image img = null;
		if (render instanceof RenderImage
				|| render instanceof RenderImageButton
				|| (render instanceof RenderRank)) {
			ImageInfo imgInfo = _imageEninge.getImage(_transparent, true,
					render);
			img = imgInfo.getImage();
		} else {
			img = render.getImage();
		}
		// Waits for the image before it is returned.
		ExportUtil.waitImage(img);
		return img;
	}

	/**
	 * Write each broken line of a text render at its own position
	 * 
	 * @param renderText
	 * @param box
	 */
	private void writeFieldText(RenderText renderText, Box box)
			throws IOException, DocumentException {

		Offset offset = (Offset) _offsets.peek();
		DSField field = renderText.getParent();
		ExportTextStyle expTextStyle = createFieldTextStyle(field);

		Vector breakLines = renderText.getVLines();
		int[][] coordinates = renderText.getEveryLinePos();
		// Line texts and positions are parallel, indexed by line. If either is missing, nothing is
		// written.
		if (breakLines == null || coordinates == null) {
			return;
		}
		for (int i = 0; i < breakLines.size(); i++) {
			String text = (String) breakLines.get(i);
			text = getMirrorString(text);
			// The line position is in report units relative to the current offset. It is converted
			// to points and then moved by the page origin.
			float x = convertUnitToPoint(coordinates[i][0] + offset.dx)
					+ _pageX;
			float y = convertUnitToPoint(coordinates[i][1] + offset.dy)
					+ _pageY;
			ExportText expText = new ExportText(text, x, y, expTextStyle);
			writeExportText(expText, box);

		}
	}

	private ExportTextStyle createFieldTextStyle(DSField field) {
		DSTemplatible template = field.getTemplate();
		Object obj = _expTextStyleCache.get(template);
		// Alignment and right padding are not among the refreshed properties, so they keep the
		// values of the first field of the template.
		if (obj != null) {
			// cached per template; only re-read the properties changed by formulas
			ExportTextStyle newObj = new ExportTextStyle(
					(ExportTextStyle) obj);
			Vector propsChanged = newObj.getPropsChangedBy();
			int size, value;
			if ((propsChanged != null) && (size = propsChanged.size()) > 0) {
				for (int i = 0; i < size; i++) {
					value = ((Integer) propsChanged.get(i)).intValue();
					switch (value) {

					case 1:
						boolean strikeOut = CCUtil.getBooleanPropertyByName(
								field, "StrikeOut");
						newObj.setStrikethrough(strikeOut, 1, newObj.foreground);
						break;
					case 2:
						boolean underLine = CCUtil.getBooleanPropertyByName(
								field, "Underline");
						newObj.setUnderline(underLine, 1, newObj.foreground);
						break;
					case 3:
						// A new foreground also recolors the underline and strikethrough, as at
						// first creation.
						Color fc = CCUtil.getColorPropertyByName(field,
								"Foreground");
						newObj.setUnderlineColor(fc);
						newObj.setStrikethroughColor(fc);
						newObj.setForeColor(fc);
						newObj.setFont(fc, newObj.font, newObj.embedded);
						break;
					case 4:
						String fontName;
						fontName = CCUtil
								.getStringPropertyByName(field, "FontFace");
						float fontSize = getFontSize(CCUtil
								.getIntPropertyByName(field, "FontSize"));

						boolean embedded = isEmbedded(fontName);
						int fontStyle = getRealFontStyle(field, fontName);
						PDFFont font = new PDFFont(fontName, fontStyle,
								fontSize);
						// The ascent depends on the font, so it is measured again whenever the
						// font is rebuilt.
						FontMetrics fm = PDFWriter.getFontMetrics(font
								.getAwtFont());
						int ascent = fm.getAscent();
						newObj.setFont(newObj.foreground, font, embedded);
						newObj.setAscent(ascent);
						break;
					default:
						break;
					}
				}
			}

			return newObj;
		}
		boolean strikeOut = CCUtil.getBooleanPropertyByName(field, "StrikeOut");
		boolean underLine = CCUtil.getBooleanPropertyByName(field, "Underline");
		Color fc = CCUtil.getColorPropertyByName(field, "Foreground");
		String fontName = CCUtil.getStringPropertyByName(field, "FontFace");

		boolean embedded = isEmbedded(fontName);

		float fontSize = getFontSize(CCUtil.getIntPropertyByName(field,
				"FontSize"));
		int fontStyle = getRealFontStyle(field, fontName);
		PDFFont font = new PDFFont(fontName, fontStyle, fontSize);
		
		FontMetrics fm = PDFWriter.getFontMetrics(font.getAwtFont());
		int ascent = fm.getAscent();
		
		int hAlign = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
		ExportTextStyle expTextStyle = new ExportTextStyle(fc, font, embedded);
		expTextStyle.setUnderline(underLine, 1, fc);
		expTextStyle.setStrikethrough(strikeOut, 1, fc);
		expTextStyle.setAlignment(hAlign);
		expTextStyle.setAscent(ascent);
		// Right padding applies only to horizontal alignment 1 on a non-JFont, when position is 2
		// or the field is a DSCTField.
		if (hAlign == 1 && !font.isJFont()) {
			int position = CCUtil.getIntPropertyByName(field, "position");
			if (position == 2 || field instanceof DSCTField) {
				expTextStyle.setRightPadding(convertUnitToPoint(CCUtil
						.getIntPropertyByName(field, "padding-right")));
			}
		}
		addPopsChangedBy(field, expTextStyle);
		_expTextStyleCache.put(template, expTextStyle);
		return expTextStyle;
	}

	/**
	 * These codes must match the switch in createFieldTextStyle: 1 strikeout, 2 underline, 3
	 * foreground, 4 font (face, italic, bold or size).
	 */
	private void addPopsChangedBy(DSField field, ExportTextStyle expTextStyle) {
		if (CCUtil.isChangeByFormularProperty(field, "Foreground")) {
			expTextStyle.addPropsChangedBy(3);
		}
		if (CCUtil.isChangeByFormularProperty(field, "StrikeOut")) {
			expTextStyle.addPropsChangedBy(1);
		}
		if (CCUtil.isChangeByFormularProperty(field, "Underline")) {
			expTextStyle.addPropsChangedBy(2);
		}
		if (CCUtil.isChangeByFormularProperty(field, "FontFace")
				|| CCUtil.isChangeByFormularProperty(field, "Italic")
				|| CCUtil.isChangeByFormularProperty(field, "Bold")
				|| CCUtil.isChangeByFormularProperty(field, "FontSize")) {
			expTextStyle.addPropsChangedBy(4);
		}
	}

	void writeBarcode(DSBarcode barcode, int starty) {
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(barcode, offset, 0, starty);
		Rectangle bounds = ((barcode).getBounds());
		JReportBarcode jbarcode = new JReportBarcode();
		jbarcode.setBounds(bounds);
		jbarcode.setProperty(barcode);
		if (!_bVectorChart) {
			// TYPE_INT_RGB has no alpha and starts out black, so it is filled white before the
			// barcode paints over it.
			Image image = new BufferedImage(bounds.width, bounds.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, bounds.width, bounds.height);
			jbarcode.paint(g);
			writeImage(barcode, image, box.x, box.y, box.width, box.height);
		}else{
			Graphics2D g = _pdfwriter.getGraphics(
					_pageW > bounds.width ? _pageW : bounds.width,
					_pageH > bounds.height ? _pageH : bounds.height);
			AffineTransform af = new AffineTransform();
			af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
			af.translate(box.x * Unit.getResolution() / 72f, box.y
					* Unit.getResolution() / 72f);
			g.setTransform(af);
			// Set only on the vector path, where the barcode paints straight into the PDF
			// graphics.
			jbarcode.setIsExportToPDF(true);
			jbarcode.paint(g);
			g.dispose();
		}

	}
	
	void writeChart(DSChartPlatform platform, int starty) {
		Offset offset = (Offset) _offsets.peek();
		Box box = getLocation(platform, offset, 0, starty);
		Rectangle bounds = ((platform).getBounds());
		if (!_bVectorChart) {
			// Filled white first for the same reason as the raster barcode path.
			Image image = new BufferedImage(bounds.width, bounds.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, bounds.width, bounds.height);
			platform.paint(g);
			writeImage(platform, image, box.x, box.y, box.width, box.height);
		}else{
			Graphics2D g = _pdfwriter.getGraphics(
					_pageW > bounds.width ? _pageW : bounds.width,
					_pageH > bounds.height ? _pageH : bounds.height);
			AffineTransform af = new AffineTransform();
			af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
			af.translate(box.x * Unit.getResolution() / 72f, box.y
					* Unit.getResolution() / 72f);
			g.setTransform(af);
			platform.paint(g);
			g.dispose();
		}

	}
	
}
