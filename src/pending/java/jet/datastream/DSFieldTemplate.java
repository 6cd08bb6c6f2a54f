package jet.datastream;

public class DSFieldTemplate {

	public DSFieldTemplate(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumnName(JRObjectResult arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
