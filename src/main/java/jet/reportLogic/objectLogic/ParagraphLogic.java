package jet.reportLogic.objectLogic;

import java.util.Hashtable;

import jet.controls.JetObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;

/**
 * Editing of paragraphs: their text, the objects standing in their text (replace elements) and the
 * styles of their characters. Positions count the characters and replace elements of a paragraph
 * from 0.
 */
public interface ParagraphLogic extends DataContainerLogic {

	/** A new empty paragraph. */
	public JetRptParagraph createParagraphObject();

	/** A new empty paragraph with the given properties (name to value). */
	public JetRptParagraph createParagraphObject(Hashtable properties);

	/** The number of positions (characters and replace elements) of the paragraph. */
	public int getParagraphSize(JetRptParagraph paragraph);

	/**
	 * The caret position of the first match of text in the paragraph at or after from, or -1.
	 */
	public int getCaretOfStringInParagraph(JetRptParagraph paragraph, int from, String text, boolean caseSensitive,
			boolean matchWholeWord);

	/** The styles (name to value) of the character at the given position. */
	public Hashtable getStylesByPosition(JetRptParagraph paragraph, int position);

	/** Sets a style on the positions begin (included) to end (excluded). */
	public void applyTextStyle(JetRptParagraph paragraph, int begin, int end, String styleName, String value);

	/** Removes the styles of the positions begin (included) to end (excluded). */
	public void clearTextStyle(JetRptParagraph paragraph, int begin, int end);

	/** Inserts the text at the position. */
	public void insertText(JetRptParagraph paragraph, int position, String text);

	/** Copies the positions begin to end of the source into the target at the given position. */
	public void insertSelectionTo(JetRptParagraph source, int begin, int end, JetRptParagraph target, int position);

	/** Removes the positions begin (included) to end (excluded). */
	public void deleteParagraphElements(JetRptParagraph paragraph, int begin, int end);

	/** The position of the replace element in the paragraph, or -1. */
	public int getReplaceElementPositionIn(JetRptParagraph paragraph, JetRptParaReplaceElement element, boolean includeText);

	/** Puts the object into the paragraph at the position, wrapped in a new replace element. */
	public void insertReplaceElement(JetRptParagraph paragraph, int position, JetObject object);

	/** Puts the replace element into the paragraph at the position. */
	public void insertReplaceObjectAtPosition(JetRptParagraph paragraph, JetRptParaReplaceElement element, int position);

	/** Removes the replace element from the paragraph; returns the object it held. */
	public JetObject deleteParagraphReplaceElement(JetRptParagraph paragraph, JetRptParaReplaceElement element);

	/** Appends the content of the second paragraph to the first. */
	public void mergeParagraph(JetRptParagraph paragraph, JetRptParagraph merged);

	/** Splits the paragraph at the position: the part before and the new paragraph after. */
	public JetRptParagraph[] splitParagraph(JetRptParagraph paragraph, int position);

	/** The element (text or replace element) of the paragraph at the position. */
	public JetObject getParaTreeNodeByPosition(JetRptParagraph paragraph, int position, boolean includeText);

	/** A new replace element holding the object. */
	public JetRptParaReplaceElement createReplaceElement(JetObject object);
}
