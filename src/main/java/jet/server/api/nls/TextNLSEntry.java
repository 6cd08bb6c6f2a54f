package jet.server.api.nls;

/**
 * The translation of a text.
 */
public interface TextNLSEntry {

	public String getValueText();
}
