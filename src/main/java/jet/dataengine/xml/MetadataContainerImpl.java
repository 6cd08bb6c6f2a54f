package jet.dataengine.xml;

public class MetadataContainerImpl {
	public Object uriStr;

	public Object deepDup() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void getTreeNodes(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeall() {
		throw new UnsupportedOperationException("not written yet");
	}
}
