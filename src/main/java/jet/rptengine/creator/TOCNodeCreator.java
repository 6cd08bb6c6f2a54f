package jet.rptengine.creator;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainer;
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

	public static void setTOCNodeProperties(JRObjectResult arg0, int arg1, TOCNode arg2, JRecord arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

}
