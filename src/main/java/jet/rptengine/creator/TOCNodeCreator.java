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

	public static TOCNode creatorTocNode(JetRptField arg0) {
		return creatorTocNode((JRObjectTemplate) arg0);
	}

	/** The node of the table of contents of an object anchored in it (its TOCAnchor), else null. */
	public static TOCNode creatorTocNode(JRObjectTemplate arg0) {
		if (!arg0.tocAnchor.get())
			return null;
		TOCNode node = new TOCNode();
		node.setTocAnchor(true);
		return node;
	}

	public static void dealWithFormulaCTOC(TOCNode arg0, DSContainer arg1, JRecord arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The node of the result on the page (-1: the page the node has): a field's node takes its
	 * text as its value, and as the text it shows when no anchor display value gave one.
	 */
	public static void setTOCNodeProperties(JRObjectResult arg0, int arg1, TOCNode arg2, JRecord arg3) {
		if (arg1 != -1)
			arg2.setPage(arg1);
		arg2.setObjType(arg0.getObjectType());
		if (arg0 instanceof JRVisiableResult) {
			arg2.dsObj = (JRVisiableResult) arg0;
			arg2.setX(arg2.dsObj.getX());
			arg2.setY(arg2.dsObj.getY());
		}
		if (arg0 instanceof DSField) {
			arg2.setField((DSField) arg0);
			arg2.setValue(((DSField) arg0).getText(arg3));
			if (arg2.getNodeDisplayValue() == null || arg2.getNodeDisplayValue().length() == 0)
				arg2.setNodeDisplayValue(arg2.getValue());
		}
	}

}
