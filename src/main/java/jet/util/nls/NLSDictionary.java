package jet.util.nls;

import java.util.Locale;

/**
 * A dictionary of translations shared by reports.
 */
public interface NLSDictionary {
	/** Whether the dictionary has nothing for locale. */
	public boolean isEmpty(Locale locale);

	/** The translation for locale of the text textItemId of kind type. */
	public NLSValue getText(Locale locale, int type, String textItemId);

	/** The font for locale to use for the font fontName of size fs_pt points. */
	public NLSFontValue getFont(Locale locale, String fontName, double fs_pt);
}
