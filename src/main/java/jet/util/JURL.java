package jet.util;

/**
 * A URL a report runs before or after it runs (to tell another program), with parameters.
 */
public class JURL {
	private String definition;
	private EngineExecuter executer;
	private String clientName;

	public JURL(String definition, EngineExecuter executer) {
		this.definition = definition;
		this.executer = executer;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	/** The parameters of the URL, in order; the callers put values for "@name" ones. */
	public String[] getParams() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Calls the URL; whether the report may go on. */
	public boolean exec() throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}
}
