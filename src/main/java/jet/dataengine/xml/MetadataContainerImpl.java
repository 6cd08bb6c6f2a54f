package jet.dataengine.xml;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.dataengine.api.DSException;

/** The XML metadata of an XML connection: the URI of its source and the tree of its nodes. */
public class MetadataContainerImpl extends JetObject {
	public JetString uriStr = new JetString(this, "uriStr");

	public void getTreeNodes(String s) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeall() {
		throw new UnsupportedOperationException("not written yet");
	}
}
