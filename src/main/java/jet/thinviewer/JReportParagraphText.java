/*
 * Renders one run of paragraph text as a lightweight component. setProperty reads the resolution,
 * the background and the text's properties from a DSParagraphText and turns them into ExportText
 * records: text, pixel position, font, color and optional underline and strike-out lines. paint
 * fills the background when the eraser is on, then draws each record in list order. Under forced
 * justification each word gets its own record at its own offset; otherwise the whole text is a
 * single record. The resolution must be stored before the records are built, because every
 * unit-to-pixel conversion and the font lookup use it.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.export.util.CCUtil;
import jet.naming.PropertyNameConstant;
import jet.udo.JRObjectRender;
import jet.util.FontSets;
import jet.util.PropertySetable;

public class JReportParagraphText extends TComponent implements JRObjectRender, PainterConstants {
	/**
	 * Resolution read from the data stream; it is passed to every Unit.convertUnitToPixel call
	 * here and to FontSets.getFont.
	 */
	private int resolution;
	
	/**
	 * Records that paint draws in order; createExportTextList adds to this list and returns it.
	 */
	private List expTextList = new ArrayList();
	
	public void setProperty(PropertySetable dsPropSet) {
		DSParagraphText paragraphText = (DSParagraphText)dsPropSet;
		// Stored before createExportTextList runs below, since that method converts every position
		// with it.
		resolution = paragraphText.getResolution();

		// A Background property turns the eraser on so drawBackGround fills the component; with
		// the eraser off, drawBackGround paints nothing.
		Color background = CCUtil.getColorPropertyByName(paragraphText, "Background");
		if (background != null) {
			setBackground(background);
			setEraser(true);
		} else
			setEraser(false);
		expTextList = createExportTextList(paragraphText);
	}
	
	public void paint(Graphics g) {
		if (g instanceof Graphics2D)
		{
			// Fractional metrics follow the viewer's precise flag, which affects glyph advances
			// and so where each string ends.
			if (JReportViewer.isPrecise)
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			else
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		}
		// The background goes first so that the text is drawn on top of it.
		drawBackGround(g);
		for (int i = 0; i < expTextList.size(); i++) {
			ExportText expText = (ExportText)expTextList.get(i);
			paintExportText(g, expText);
		}
	}

	private void paintExportText(Graphics g, ExportText expText) {
		// A record without color, font or text is skipped. The color is set before the font check,
		// so a record with a color but no font still changes the Graphics color.
		if (expText == null) return;
		if (expText.color == null) return;
		g.setColor(expText.color);
		if (expText.font == null) return;
		if (expText.text == null || expText.text.length() <= 0) return;
		g.setFont(expText.font);
		FontMetrics fm = g.getFontMetrics();	
		int height = fm.getHeight();
		int ascent = fm.getAscent();
		int leading = fm.getLeading();
		
		int x0 = expText.x;
		// expText.y is the top of the text; adding the ascent gives the baseline that drawString
		// expects, e.g. y 20 with ascent 12 draws at 32.
		int y0 = expText.y + ascent;
		g.drawString(expText.text, x0, y0);
		ExportLine line = expText.underLine;
		if (line != null) {		
			int x1 = x0 + line.length;
			int y1 = y0;	
			// Underline drop below the baseline: (font size, plus 2 if bold) / 10 in integer math,
			// capped at 2. A 14pt bold font gives 16/10 = 1, 24pt gives 2, and a plain font under
			// 10pt gives 0.
			int lw = Math.min((expText.font.getSize() + (expText.font.isBold()?2:0))/10, 2);
			UnderLinePainter.paint(g, x0, y0+lw, x1, y1+lw, line.style, line.color);
		}
		line = expText.strikeOutLine;
		if (line != null) {
			// The strike-out row is measured from the text top: half the line height plus 1 when
			// the font has leading, else plus 3. Height 16 with no leading puts it at y + 11.
			y0 = expText.y + height/2 + (leading > 0? 1: 3);	
			int x1 = x0 + line.length;
			int y1 = y0;	
			Painter.drawLine(g, x0, y0, x1, y1, line.color, 1, line.style);
		}
	}
	
	private void drawBackGround(Graphics g) {
		Dimension d = getSize();
		Color fillColor = getBackground();
		if (fillColor != null && hasEraser()) {
			g.setColor(fillColor);
			g.fillRect(0, 0, d.width, d.height);
		}
	}
	
	/**
	 * Returns the record list, left unchanged when the text is null or empty. Every record shares
	 * the same font, color and line objects.
	 */
	private List createExportTextList(DSParagraphText paragraphText) {
		String text = paragraphText.getText();
		if (text != null && text.length() > 0) {
			Color color = CCUtil.getColorPropertyByName(paragraphText, "Foreground");
			String fontName = CCUtil.getStringPropertyByName(paragraphText, "FontFace");
			int fontStyle = 0;
	        if (CCUtil.getBooleanPropertyByName(paragraphText, "Bold")) 
	        	fontStyle |= Font.BOLD;
	        if (CCUtil.getBooleanPropertyByName(paragraphText, "Italic")) 
	        	fontStyle |= Font.ITALIC;
			// Any non-zero SupersubScript value shrinks the font to two thirds, e.g. 12 becomes
			// 8.0.
			boolean script = CCUtil.getIntPropertyByName(paragraphText, "SupersubScript") != 0;
			float fontSize = CCUtil.getIntPropertyByName(paragraphText, "FontSize");
			if (script) fontSize = fontSize * 2.0F / 3.0F;
			Font font = FontSets.getFont(fontName, fontStyle, fontSize, resolution);  
			ExportLine underLine = createUnderLine(paragraphText);
			ExportLine strikeOutLine = createStrikeOut(paragraphText);
			DSParagraph dsParagraph = (DSParagraph)paragraphText.getParent();
			// The alignment comes from the parent DSParagraph; value 3 selects per-word placement.
			int align = CCUtil.getIntPropertyByName(dsParagraph, PropertyNameConstant.getNameByID(979));
			// forced justification: each word is placed at its own position
			if (align == 3) {
				int wordsNumber = paragraphText.getWords().size();
				// With no words, control falls through to the single-record path below.
				if (wordsNumber > 0) {
					for (int i = 0; i < wordsNumber; i++) {
						text = (String)paragraphText.getWords().elementAt(i);
						// The word's offset is added to the run's text X in report units before
						// the sum is converted to pixels.
						int textX = Unit.convertUnitToPixel(paragraphText.getWordsPosition()[i] + paragraphText.getTextX(), resolution);	
						int textY = Unit.convertUnitToPixel(paragraphText.getTextY(), resolution);	
						ExportText expText = createExportText(text, textX, textY, font, color, underLine, strikeOutLine);
						expTextList.add(expText);
					}
					return expTextList;
				}
			}
			int textX = Unit.convertUnitToPixel(paragraphText.getTextX(), resolution);
			int textY = Unit.convertUnitToPixel(paragraphText.getTextY(), resolution);
			ExportText expText = createExportText(text, textX, textY, font, color, underLine, strikeOutLine);
			expTextList.add(expText);
		}
		return expTextList;
	}
	
	/**
	 * Returns null for null or empty text; paintExportText ignores null entries.
	 */
	private ExportText createExportText(String text, int x, int y, Font font, Color color, ExportLine underLine, ExportLine strikeOutLine) {
		ExportText expText = null;
		if (text != null && text.length() > 0) {
			expText = new ExportText(text);			
			expText.color = color;
			expText.font = font;
			expText.x = x;
			expText.y = y;
			expText.strikeOutLine = strikeOutLine;
			expText.underLine = underLine;
		}
		return expText;
	}
	
	/**
	 * Builds a line only when Underline is true. Its length is the run's full width in pixels. The
	 * same instance is shared by every word record, and paint uses the text position rather than x
	 * and y.
	 */
	private ExportLine createUnderLine(DSParagraphText paragraphText) {
		ExportLine ret = null;
		boolean underLine = CCUtil.getBooleanPropertyByName(paragraphText, "Underline");
		if (underLine) {
			ret = new ExportLine();
			ret.style = converUnderlineStyle(CCUtil.getIntPropertyByName(paragraphText, "UnderlineStyle"));
			ret.color = CCUtil.getColorPropertyByName(paragraphText, "UnderlineColor");
			ret.x = Unit.convertUnitToPixel(paragraphText.getX(), resolution);
			ret.y = Unit.convertUnitToPixel(paragraphText.getY(), resolution);
			ret.length = Unit.convertUnitToPixel(paragraphText.getWidth(), resolution);
		}
		return ret;
	}
	
	/**
	 * Styles 1 to 16 pass through unchanged; any other value, including 0, becomes style 1.
	 */
	private int converUnderlineStyle(int lineStyle) {
		switch (lineStyle) {
		case 1: return 1;
		case 2: return 2;
		case 3: return 3;
		case 4: return 4;
		case 5: return 5;
		case 6: return 6;
		case 7: return 7;
		case 8: return 8;
		case 9: return 9;	
		case 10: return 10;		
		case 11: return 11;		
		case 12: return 12;					
		case 13: return 13;	
		case 14: return 14;		
		case 15: return 15;			
		case 16: return 16;				
		}
		return 1;
	}
	
	/**
	 * Same as createUnderLine but driven by the StrikeOut properties; the style goes through
	 * converStrikeoutStyle.
	 */
	private ExportLine createStrikeOut(DSParagraphText paragraphText) {
		ExportLine ret = null;
		boolean strikeOut = CCUtil.getBooleanPropertyByName(paragraphText, "StrikeOut");
		if (strikeOut) {
			ret = new ExportLine();
			ret.style = converStrikeoutStyle(CCUtil.getIntPropertyByName(paragraphText, "StrikeoutStyle"));
			ret.color = CCUtil.getColorPropertyByName(paragraphText, "StrikeoutlineColor");
			ret.x = Unit.convertUnitToPixel(paragraphText.getX(), resolution);
			ret.y = Unit.convertUnitToPixel(paragraphText.getY(), resolution);
			ret.length = Unit.convertUnitToPixel(paragraphText.getWidth(), resolution);
		}
		return ret;
	}
	
	/**
	 * Maps strike-out style 0 to 1 and 1 to 5; every other value gives 0. The result is passed to
	 * Painter.drawLine as its style.
	 */
	private int converStrikeoutStyle(int lineStyle) {
		switch (lineStyle) {
		case 0: return 1;
		case 1: return 5;
		}
		return 0;
	}

	/**
	 * One drawable piece of text: top-left pixel position, font, color and optional lines;
	 * createExportText sets its fields directly.
	 */
	class ExportText {
		int x = 0;
		int y = 0;
		Font font;		
		String text = null;	
		Color color;
		ExportLine underLine;
		ExportLine strikeOutLine;
		
		ExportText(String value) {
			text = value;
		}
	}
	/**
	 * Line decoration for a text record; paintExportText reads only length, style and color.
	 */
	class ExportLine {
		int x, y, length;
		int style;
		Color color;
	}
}
