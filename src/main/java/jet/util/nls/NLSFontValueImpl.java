package jet.util.nls;

import java.util.Locale;

/**
 * Font Rule implementation.
 */
public class NLSFontValueImpl extends NLSValueImpl implements NLSFontValue {

	private String fontFace;
	private double fontSize;

	/**
	 * Constructor
	 * 
	 * @param fontFace - font face of target NLS object
	 * @param fs_pt - font size in point unit
	 * @param locale - relative locale object of font info for target object
	 */
	public NLSFontValueImpl(String fontFace, double fs_pt, Locale locale) {
		// The face is stored escaped, so an underscore in it cannot be mistaken for
		// KEY_CONCAT_CHAR.
		this.fontFace = (fontFace == null) ? null : encodeValue(fontFace);
		this.fontSize = fs_pt;
		this.prority = NLSToolKit.parsePrority(locale);
	}

	public boolean isEmptyValue() {
		// Empty only when there is no face and the size is negative, which is the (null, -1) miss
		// value from NLSFontMapImpl.
		return fontFace == null && fontSize < 0;
	}

	/**
	 * Font Name
	 */
	public String getFontName() {
		return fontFace == null ? null : decodeValue(fontFace);
	}

	/**
	 * Font Size
	 */
	public double getFontSize() {
		return fontSize;
	}

	public String getStringValue() {
		return decodeValue(fontFace) + NLSBundle.KEY_CONCAT_CHAR + String.valueOf(fontSize);
	}

}
