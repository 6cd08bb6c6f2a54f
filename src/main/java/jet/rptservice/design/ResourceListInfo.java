/*
 * Class declaring operations on resource names grouped by kind: detail infos, dimensions,
 * measures, parameters and special fields. The add and remove operations each take a
 * ResourceNameInfo. The getters return the groups as Vectors.
 */
package jet.rptservice.design;

import java.util.Vector;

public class ResourceListInfo {

	public void addDetailInfo(ResourceNameInfo nameInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addDimensions(ResourceNameInfo nameInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addParameters(ResourceNameInfo nameInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addSpecialFiedls(ResourceNameInfo nameInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Returns a raw Vector, so the element type is not checked by the compiler.
	 */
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

	public void removeDetailInfo(ResourceNameInfo nameInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeDimensions(ResourceNameInfo nameInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeMeasures(ResourceNameInfo nameInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeParameters(ResourceNameInfo nameInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

}
