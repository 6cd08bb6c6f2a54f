package jet.rptservice.design;

import java.util.Vector;

public class ResourceListInfo {

	public void addDetailInfo(ResourceNameInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addDimensions(ResourceNameInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addParameters(ResourceNameInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addSpecialFiedls(ResourceNameInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getDetailInfos() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getDimensions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getMeasures() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getParameters() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeDetailInfo(ResourceNameInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeDimensions(ResourceNameInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeMeasures(ResourceNameInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeParameters(ResourceNameInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
