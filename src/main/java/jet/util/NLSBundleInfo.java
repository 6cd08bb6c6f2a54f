package jet.util;

/**
 * The translations a report run applies: which kinds of text it replaces (getBundleUsage, bit
 * 0x100 for fonts) and the replacements.
 */
public interface NLSBundleInfo {
	public int getBundleUsage();

	public boolean getIsEmptyBundle();

	/** The replacement of the text key of kind type, or null. */
	public String getTextReplace(int type, String key);

	/** {font name, size in inches} to use for the font fontName of size sizeInch. */
	public String[] getFontStyleReplace(String fontName, double sizeInch);

	/** The translation of the data value text, or null. */
	public String getDataMapped(String text);
}
