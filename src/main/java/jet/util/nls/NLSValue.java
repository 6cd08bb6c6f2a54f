package jet.util.nls;

/**
 * A translated value, with the priority of the language it was found for.
 */
public interface NLSValue {
	public String getStringValue();

	/** The lower, the more exact the language match. */
	public int getValuePrority();

	public boolean isEmptyValue();
}
