package jet.server.intf.jrs;

import org.w3c.dom.Document;

public interface RemoteParameterRecorder {

	Document getUserParameterRecords(String userName);

	void decreaseUserParameterRecordSize(String userName, int maxNum);

	void appendUsedParameter(String userName, Document document);

	void modifyUsedParameter(String userName, Document document);

	void removeUsedParameter(String userName, Document document);

	void deleteRptParameterRecords(String report);

	void deleteUserParameterRecord(String userName);
}
