package jet.datastream.render;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import guitools.Painter;
import guitools.toolkit.Unit;
import jet.datastream.DSField;

/**
 * Paints a field as text: the lines it was broken into, where each line starts and how high
 * each is.
 */
public class RenderText extends Render {

	private Vector vLines;

	private int[][] everyLinePos;

	private int[] everyLineHeight;

	/** The field's alignment as locate laid it out (1 to 12). */
	private int align;

	public RenderText(DSField field) {
		setField(field);
	}

	/** The field painted (a text render is always made for a DSField). */
	public DSField getParent() {
		return (DSField) super.getParent();
	}

	/** For each line, its start {x, y}. */
	public int[][] getEveryLinePos() {
		return everyLinePos;
	}

	public void setEveryLinePos(int[][] everyLinePos) {
		this.everyLinePos = everyLinePos;
	}

	/** The height of each line. */
	public int[] getEveryLineHeight() {
		return everyLineHeight;
	}

	public void setEveryLineHeight(int[] everyLineHeight) {
		this.everyLineHeight = everyLineHeight;
	}


	/** The lines of the text (String). */
	public Vector getVLines() {
		return vLines;
	}

	public void setVLines(Vector vLines) {
		this.vLines = vLines;
	}

	/**
	 * Lays the text out in the field: the lines the engine broke it into (each {start, length}
	 * from the start line to the end line), else one line a line of the text; each line placed
	 * by the field's Alignment (1 to 9 from top left to bottom right, 10 to 12 justified), in
	 * units from the field's top left.
	 */
	public void locate() {
		super.locate();
		String text = getText();
		Vector lines = new Vector();
		int[][] lineBreakPos = getParent().getLineBreakPos();
		if (text == null) {
			text = "";
		} else if (lineBreakPos != null) {
			// a negative start line shows nothing
			for (int i = getParent().getStartLine(); i >= 0 && i <= Math.min(lineBreakPos.length - 1, getParent().getEndLine()); i++) {
				if (lineBreakPos[i][0] < text.length())
					lines.addElement(text.substring(lineBreakPos[i][0], Math.min(text.length(), lineBreakPos[i][0] + lineBreakPos[i][1])));
			}
		} else {
			String[] parts = text.split("\r?\n", -1);
			for (int i = 0; i < parts.length; i++)
				lines.addElement(parts[i]);
		}
		FontMetrics fm = METRICS.getGraphics().getFontMetrics(getFont());
		int h = Unit.convertPixelToUnit(fm.getHeight(), resolution);
		// a field without Alignment has its HorizontalAlignment and VerticalAlignment, as the engine reads them
		Object hor = RenderUtil.getPropertyByName(getParent(), "HorizontalAlignment"), ver = RenderUtil.getPropertyByName(getParent(), "VerticalAlignment");
		align = RenderUtil.getPropertyByName(getParent(), "Alignment") != null ? RenderUtil.getIntPropertyByName(getParent(), "Alignment")
				: hor == null || ver == null ? 1 : RenderUtil.parseAlignment(((Number) hor).intValue(), ((Number) ver).intValue());
		int top = 0;
		if (align == 4 || align == 5 || align == 6 || align == 11)
			top = (getHeight() - lines.size() * h) / 2;
		else if (align == 7 || align == 8 || align == 9 || align == 12)
			top = getHeight() - lines.size() * h;
		int[][] pos = new int[lines.size()][2];
		int[] heights = new int[lines.size()];
		for (int i = 0; i < pos.length; i++) {
			int tw = Unit.convertPixelToUnit(fm.stringWidth((String) lines.elementAt(i)), resolution);
			if (align == 2 || align == 5 || align == 8)
				pos[i][0] = (getWidth() - tw) / 2;
			else if (align == 3 || align == 6 || align == 9)
				pos[i][0] = getWidth() - tw;
			else
				pos[i][0] = Unit.convertPixelToUnit(fm.getLeading(), resolution);
			pos[i][1] = top + i * h;
			heights[i] = h;
		}
		vLines = lines;
		everyLinePos = pos;
		everyLineHeight = heights;
	}

	/** Draws the lines laid out in the field's Foreground, each at its place from the field's top left. */
	public void paint(Graphics g) {
		Color foreground = (Color) RenderUtil.getPropertyByName(getParent(), "Foreground");
		if (foreground == null || vLines == null)
			return;
		g.setColor(foreground);
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int ascent = fm.getAscent();
		for (int i = 0; i < vLines.size(); i++) {
			String s = (String) vLines.elementAt(i);
			// justified: a line but the last (and not a blank one) widened with spaces between its
			// words to the field's width, as the viewer's field (JReportField) widens its lines
			if (align > 9 && i < vLines.size() - 1 && !s.trim().isEmpty()) {
				s = s.stripTrailing();
				int ind = s.indexOf(' '), swid = fm.charWidth(' '), width = toPixel(getWidth()), tw;
				if (ind > 0 && ind < s.length() - 1)
					while ((tw = fm.stringWidth(s)) < width - swid)
						s = Painter.adjustJustifyString(s, (width - tw) / swid);
			}
			g.drawString(s, toPixel(getX() + everyLinePos[i][0]), toPixel(getY() + everyLinePos[i][1]) + ascent);
		}
	}

	/** Drops the lines laid out; locate lays them out again. */
	public void clearCacheRender() {
		vLines = null;
		everyLinePos = null;
		everyLineHeight = null;
	}

	/** Measures the fonts of the text renders. */
	private static final BufferedImage METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);


}
