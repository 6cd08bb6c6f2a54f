/*
 * Keeps each user's used-parameter records as DOM Documents over RMI. It reads a user's records,
 * and appends, modifies or removes entries passed in as a Document. It also trims a user's records
 * to a maximum number and deletes records by report or by user.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Document;

public interface RemoteParameterRecorder extends Remote {

	Document getUserParameterRecords(String userName) throws RemoteException;

	void decreaseUserParameterRecordSize(String userName, int maxNum) throws RemoteException;

	void appendUsedParameter(String userName, Document document) throws RemoteException;

	void modifyUsedParameter(String userName, Document document) throws RemoteException;

	void removeUsedParameter(String userName, Document document) throws RemoteException;

	void deleteRptParameterRecords(String report) throws RemoteException;

	void deleteUserParameterRecord(String userName) throws RemoteException;
}
