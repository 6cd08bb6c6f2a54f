package jet.rptservice.engine.infocenter;

import java.util.Vector;
import jet.reportset.JetRptDataSet;

public class DataContainerNode {

	public DataContainerNode(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addChildren(DataContainerNode arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMergedSubDcInstName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerNode cloneIt() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void createIndexTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerNode findNodeByName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<String> getAllMergedSubDcInstNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerNode[] getChildren() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getContainerName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDataSetName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void getDescendant(Vector<DataContainerNode> arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerNode getNode(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataSet(JetRptDataSet arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLevel(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSubRptInstNames(String[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
