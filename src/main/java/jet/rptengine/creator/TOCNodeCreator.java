package jet.rptengine.creator;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.JRVisiableResult;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;

public class TOCNodeCreator {

	public static TOCNode creatorTocNode(JetRptField field) {
		return creatorTocNode((JRObjectTemplate) field);
	}

	/** The node of the table of contents of an object anchored in it (its TOCAnchor), else null. */
	public static TOCNode creatorTocNode(JRObjectTemplate template) {
		if (!template.tocAnchor.get())
			return null;
		TOCNode node = new TOCNode();
		node.setTocAnchor(true);
		return node;
	}

	public static void dealWithFormulaCTOC(TOCNode node, DSContainer container, JRecord record) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The node of the result on the page (-1: the page the node has): a field's node takes its
	 * text as its value, and as the text it shows when no anchor display value gave one.
	 */
	public static void setTOCNodeProperties(JRObjectResult result, int page, TOCNode node, JRecord record) {
		if (page != -1)
			node.setPage(page);
		node.setObjType(result.getObjectType());
		if (result instanceof JRVisiableResult) {
			node.dsObj = (JRVisiableResult) result;
			node.setX(node.dsObj.getX());
			node.setY(node.dsObj.getY());
		}
		if (result instanceof DSField) {
			node.setField((DSField) result);
			node.setValue(((DSField) result).getText(record));
			if (node.getNodeDisplayValue() == null || node.getNodeDisplayValue().length() == 0)
				node.setNodeDisplayValue(node.getValue());
		}
	}

}
