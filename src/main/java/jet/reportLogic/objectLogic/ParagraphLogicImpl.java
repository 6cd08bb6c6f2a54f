package jet.reportLogic.objectLogic;

import java.util.Hashtable;

import jet.controls.JetObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;

/**
 * The paragraph logic. A position is an element's index in the paragraph: replace elements are
 * put in, found and taken out; editing the texts of a paragraph needs the element model of its
 * texts, which is not written yet.
 */
class ParagraphLogicImpl extends DataContainerLogicImpl implements ParagraphLogic {

	public JetRptParagraph createParagraphObject() {
		JetRptParagraph paragraph = new JetRptParagraph();
		paragraph.setEditable();
		return paragraph;
	}

	/** A new paragraph whose properties take the given values, written as their unit texts (as a property edit sets them). */
	public JetRptParagraph createParagraphObject(Hashtable properties) {
		JetRptParagraph paragraph = createParagraphObject();
		for (Object name : properties.keySet())
			paragraph.nameToProperty((String) name).setUnitValue((String) properties.get(name));
		return paragraph;
	}

	public int getParagraphSize(JetRptParagraph paragraph) {
		return paragraph.length();
	}

	public int getCaretOfStringInParagraph(JetRptParagraph paragraph, int from, String text, boolean caseSensitive,
			boolean matchWholeWord) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getStylesByPosition(JetRptParagraph paragraph, int position) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void applyTextStyle(JetRptParagraph paragraph, int begin, int end, String styleName, String value) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearTextStyle(JetRptParagraph paragraph, int begin, int end) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void insertText(JetRptParagraph paragraph, int position, String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void insertSelectionTo(JetRptParagraph source, int begin, int end, JetRptParagraph target, int position) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteParagraphElements(JetRptParagraph paragraph, int begin, int end) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getReplaceElementPositionIn(JetRptParagraph paragraph, JetRptParaReplaceElement element, boolean includeText) {
		return paragraph.getChildren().indexOf(element);
	}

	/** Inserts the object, in a replace element of its own, at the element position of the paragraph. */
	public void insertReplaceElement(JetRptParagraph paragraph, int position, JetObject object) {
		ObjectLogicFactory.getBasicComponentLogic().add(paragraph, createReplaceElement(object), position);
	}

	public void insertReplaceObjectAtPosition(JetRptParagraph paragraph, JetRptParaReplaceElement element, int position) {
		ObjectLogicFactory.getBasicComponentLogic().add(paragraph, element, position);
	}

	public JetObject deleteParagraphReplaceElement(JetRptParagraph paragraph, JetRptParaReplaceElement element) {
		ObjectLogicFactory.getBasicComponentLogic().remove(element);
		return element.getObject();
	}

	public void mergeParagraph(JetRptParagraph paragraph, JetRptParagraph merged) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptParagraph[] splitParagraph(JetRptParagraph paragraph, int position) {
		throw new UnsupportedOperationException("not written yet");
	}


	public JetObject getParaTreeNodeByPosition(JetRptParagraph paragraph, int position, boolean includeText) {
		return (JetObject) paragraph.getChildren().elementAt(position);
	}

	/** A replace element holding the object. */
	public JetRptParaReplaceElement createReplaceElement(JetObject object) {
		JetRptParaReplaceElement element = new JetRptParaReplaceElement();
		element.setEditable();
		ObjectLogicFactory.getBasicComponentLogic().add(element, object);
		return element;
	}
}
