/*
 * The cluster form of the RemoteParameterRecorder. It offers the same per-user record calls on DOM
 * Documents, but is built from a realm name rather than a realm path.
 */
package jet.server.jrc.paramlist;

import jet.server.api.cluster.ClusterException;

import org.w3c.dom.Document;

import jet.server.intf.jrs.RemoteParameterRecorder;

public class JRRemoteParameterRecorderForCluster implements RemoteParameterRecorder {

	/**
	 * Construction may throw the checked ClusterException rather than RemoteException, so code
	 * that picks between the two recorders must handle both exceptions.
	 */
	public JRRemoteParameterRecorderForCluster(String realm) throws ClusterException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Returns the user's records as one DOM Document, the type that the append, modify and remove
	 * calls take.
	 */
	public Document getUserParameterRecords(String userName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void decreaseUserParameterRecordSize(String userName, int maxNum) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appendUsedParameter(String userName, Document document) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void modifyUsedParameter(String userName, Document document) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeUsedParameter(String userName, Document document) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRptParameterRecords(String report) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteUserParameterRecord(String userName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
