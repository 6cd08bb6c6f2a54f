package jet.exception;

/**
 * A formula is not written right: getName names it, getErrorStr tells what is wrong.
 */
public class FormulaSyntaxErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	private String name;
	private String errorStr;

	public FormulaSyntaxErrorException(String name, String errorStr) {
		super(name + ": " + errorStr);
		this.name = name;
		this.errorStr = errorStr;
	}

	public String getName() {
		return name;
	}

	public String getErrorStr() {
		return errorStr;
	}
}
