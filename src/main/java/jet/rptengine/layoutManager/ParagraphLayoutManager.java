package jet.rptengine.layoutManager;

import jet.datastream.JRObjectResult;
import java.util.Vector;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSControlSymbol;
import jet.datastream.DSParagraphText;
import jet.datastream.JRVisiableResult;
import jet.report.paragraph.build.JetRptParagraph;
import jet.rptengine.creator.ExecuteEnv;

/**
 * Lays out the elements of a paragraph (its texts, fields and pictures) in lines: each goes on
 * the line after the one before it, and a new line starts where it does not fit the width left;
 * the lines go one below the other in the room of the paragraph's container. What does not fit
 * in the room waits for the next part of the paragraph.
 */
public class ParagraphLayoutManager extends BasicFlowLayoutManager {

	private Vector allFieldKey;

	private JRecord currentRecord;

	/** A multiplier of the single line spacing when proportional, else a length in units. */
	private float lineSpacing;

	private boolean spacingType;

	private Vector splitWidth;

	/** The elements of the line laid out, and the width they take. */
	private Vector line = new Vector();

	private int lineWidth;

	/** The elements that did not fit in the room of the last part, to go first in the next one. */
	private Vector unprocessed = new Vector();

	/** Where the part of the paragraph starts in the room, and whether its first line is laid out. */
	private int startY;

	private boolean started;

	/** The alignment of the lines: 0 left, 1 center, 2 right, 3 justified (as left). */
	private int alignment;

	private int leftIndent, rightIndent, firstIndent, hangingIndent;

	private int beforeSpacing, afterSpacing;

	private int leftMargin, rightMargin, topMargin, bottomMargin;

	/** Whether the lines of a box of fixed height that ends here are laid out though they pass its bottom. */
	private boolean layoutBreakLine;

	/** Ends the last line; true when it (or what waits) does not fit, so the paragraph goes on in a next part. */
	public boolean PFinish() {
		Vector ended = new Vector(line);
		if (!line.isEmpty() && endLine()) {
			unprocessed.addAll(0, ended);
			return true;
		}
		return !unprocessed.isEmpty();
	}

	/** Lays out an element that waited for this part. */
	public boolean add1(JRVisiableResult element) {
		unprocessed.remove(element);
		return add(element);
	}

	/**
	 * Puts the element on the line, or on a new one where it does not fit the width left; true
	 * when the line ended does not fit in the room: the paragraph breaks, the element (and that
	 * line) wait for the next part.
	 */
	public boolean add(JRVisiableResult element) {
		if (element == null)
			return false;
		int w = width(element);
		if (!line.isEmpty() && lineWidth + w > lineRoom()) {
			Vector ended = new Vector(line);
			if (endLine()) {
				unprocessed.add(0, element);
				unprocessed.addAll(0, ended);
				return true;
			}
		}
		element.setWidth(w);
		element.setHeight(height(element));
		line.add(element);
		lineWidth += w;
		return false;
	}

	/**
	 * Places the line below the lines before it: false when placed, true when it does not fit
	 * below them in the room (then it is taken off; the caller keeps its elements).
	 */
	private boolean endLine() {
		int h = 0;
		for (int i = 0; i < line.size(); i++)
			h = Math.max(h, ((JRVisiableResult) line.get(i)).getHeight());
		h = lineHeight(h);
		int y = spaceManager.getFlowPosition();
		if (!layoutBreakLine && y + h > spaceManager.getContainerHeight() && y > startY) {
			line.clear();
			lineWidth = 0;
			return true;
		}
		int room = lineRoom();
		int x = leftMargin + leftIndent + (started ? hangingIndent : firstIndent);
		if (alignment == 1)
			x += Math.max(0, room - lineWidth) / 2;
		else if (alignment == 2)
			x += Math.max(0, room - lineWidth);
		for (int i = 0; i < line.size(); i++) {
			JRVisiableResult e = (JRVisiableResult) line.get(i);
			e.setX(x);
			e.setY(y - startY + h - e.getHeight());
			currentResult.add(e);
			spaceManager.take(x, y, e.getWidth(), h);
			x += e.getWidth();
		}
		spaceManager.setFlowPosition(y + h);
		started = true;
		line.clear();
		lineWidth = 0;
		return false;
	}

	/** The width the lines may take: the room less the indents and margins of the line. */
	private int lineRoom() {
		return spaceManager.getContainerWidth() - leftMargin - rightMargin - leftIndent - rightIndent
				- (started ? hangingIndent : firstIndent);
	}

	/** The height of a line whose highest element is h high, with the line spacing. */
	private int lineHeight(int h) {
		if (spacingType)
			return (int) (h * lineSpacing);
		return lineSpacing > 0 ? Math.max(h, (int) lineSpacing) : (int) Math.abs(lineSpacing);
	}

	/** The width of the element: a text's (a tab's to its stop), or its own. */
	private int width(JRVisiableResult e) {
		if (e instanceof DSParagraphText && ((DSParagraphText) e).getTextFont() != null)
			return ((DSParagraphText) e).getTextWidth();
		if (e instanceof DSControlSymbol) {
			int x = lineWidth + leftIndent;
			((DSControlSymbol) e).setTabWidth(((DSControlSymbol) e).getStop(x) - x);
			return ((DSControlSymbol) e).getTabWidth();
		}
		return e.getWidth();
	}

	private int height(JRVisiableResult e) {
		if (e instanceof DSParagraphText && ((DSParagraphText) e).getTextFont() != null)
			return ((DSParagraphText) e).getTextHeight();
		return e.getHeight();
	}

	/** The part after a break starts at the top of its room. */
	public void afterBreak() {
		startY = spaceManager.getFlowPosition();
	}

	public int getAfterSpacing() {
		return afterSpacing;
	}

	public Vector getAllFieldKey() {
		return allFieldKey;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public boolean getSpacingType() {
		return spacingType;
	}

	public Vector getSplitWidth() {
		return splitWidth;
	}

	public int getStartY() {
		return startY;
	}

	/** The objects left over from the last break, still to be laid out. */
	public Vector getUnproessedComps() {
		return unprocessed;
	}

	/** Prepares the layout of the paragraph: no line is laid out, nothing waits. */
	public void init(JetRptParagraph paragraph, ExecuteEnv env) {
		super.init(paragraph, env);
		unprocessed.clear();
		line.clear();
		lineWidth = 0;
		started = false;
	}

	/** Prepares a next part of the paragraph: its lines start anew. */
	public void init() {
		line.clear();
		lineWidth = 0;
	}

	/** Whether nothing waits from the last part. */
	public boolean isEmpty() {
		return unprocessed.isEmpty();
	}

	public void setAllFieldKey(Vector allFieldKey) {
		this.allFieldKey = allFieldKey;
	}

	public void setBeforeAndAfterSpacing(int before, int after) {
		beforeSpacing = before;
		afterSpacing = after;
	}

	public void setFirstAndHangingIndent(int first, int hanging) {
		firstIndent = first;
		hangingIndent = hanging;
	}

	/**
	 * A part of the paragraph starts where the flow of its room has come; the first part after the
	 * room before the paragraph and its top margin.
	 */
	public void setIsANewParagraph(boolean newParagraph) {
		if (!newParagraph)
			return;
		startY = spaceManager.getFlowPosition();
		if (!started)
			spaceManager.setFlowPosition(startY + beforeSpacing + topMargin);
	}

	public void setIsLayoutBreakLine(boolean breakLine) {
		layoutBreakLine = breakLine;
	}

	public void setLeftIndent(int indent) {
		leftIndent = indent;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setMargin(int left, int right, int top, int bottom) {
		leftMargin = left;
		rightMargin = right;
		topMargin = top;
		bottomMargin = bottom;
	}

	public void setParagraphAlignment(int paragraphAlignment) {
		alignment = paragraphAlignment;
	}

	public void setRightIndent(int indent) {
		rightIndent = indent;
	}

	public void setSpacingType(boolean spacingType) {
		this.spacingType = spacingType;
	}

	public void setSplitWidth(Vector splitWidth) {
		this.splitWidth = splitWidth;
	}

}
