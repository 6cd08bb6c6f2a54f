package jet.formula;

/**
 * Options of the formula parser.
 */
public class ParserOption {

	private boolean supportGlobal;

	public ParserOption() {
	}

	/** Whether formulas may declare global variables. */
	public void setSupportGlobal(boolean b) {
		supportGlobal = b;
	}

	public boolean isSupportGlobal() {
		return supportGlobal;
	}
}
