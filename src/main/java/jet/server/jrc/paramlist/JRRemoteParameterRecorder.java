/*
 * Keeps the used-parameter records of a realm, given by its path, for the RemoteParameterRecorder
 * interface. Each user's records travel as DOM Documents that can be appended, modified, removed,
 * capped by a count or read back. Records can also be dropped for a whole user or a whole report.
 */
package jet.server.jrc.paramlist;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

import jet.server.intf.jrs.RemoteParameterRecorder;

public class JRRemoteParameterRecorder implements RemoteParameterRecorder {

	/**
	 * Declares RemoteException, so creating the recorder can fail the way a remote call does.
	 */
	public JRRemoteParameterRecorder(String realmPath) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteUserParameterRecord(String userName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRptParameterRecords(String report) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The remove, modify and append calls each take the user's name and a DOM Document, the same
	 * type getUserParameterRecords returns.
	 */
	public void removeUsedParameter(String userName, Document document) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void modifyUsedParameter(String userName, Document document) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appendUsedParameter(String userName, Document document) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void decreaseUserParameterRecordSize(String userName, int maxNum) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Document getUserParameterRecords(String userName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
