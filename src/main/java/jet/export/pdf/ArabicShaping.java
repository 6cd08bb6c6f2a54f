package jet.export.pdf;

/**
 * Shapes Arabic text: replaces the letters by their joined presentation forms, as the options
 * say.
 */
public class ArabicShaping {

	private int options;

	public ArabicShaping(int options) {
		this.options = options;
	}

	public int getOptions() {
		return options;
	}

	/** The text with its Arabic letters shaped. */
	public String shape(String text) {
		throw new UnsupportedOperationException("not written yet");
	}
}
