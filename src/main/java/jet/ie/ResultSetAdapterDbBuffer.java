package jet.ie;

import java.util.ArrayList;
import jet.connect.DbBuffer;

public class ResultSetAdapterDbBuffer {

	public ResultSetAdapterDbBuffer(DbBuffer arg0, ArrayList arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBufferType(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
