package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A text box: a container whose children are laid out as the text box flows. recordID names the
 * record its children take their data from. A viewer may give it the communicator of its report
 * (setComm) when the text box stands outside a page.
 */
public class DSTextBox extends DSContainer {

	private String recordID = "";

	private Communicator comm;

	public String getRecID() {
		return recordID;
	}

	public void setRecID(String id) {
		recordID = id;
	}

	public void setComm(Communicator comm) {
		this.comm = comm;
	}

	public Communicator getCommunicator() {
		return comm != null ? comm : super.getCommunicator();
	}

	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		super.readProperties(in, ds);
		recordID = in.readUTF();
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeUTF(recordID);
	}

	protected int propLength() {
		return super.propLength() + 2 + UTFLength(recordID);
	}

	public Object clone() {
		return dup(new DSTextBox());
	}

	public DSTextBox dup(DSTextBox obj) {
		super.dup(obj);
		obj.recordID = recordID;
		obj.comm = comm;
		return obj;
	}
}
