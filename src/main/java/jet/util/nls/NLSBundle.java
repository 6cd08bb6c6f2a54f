package jet.util.nls;

import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * This is the interface of NLS bundle file. The bundle stores the translations
 * for the following: <br>
 * 1. Contents, such as report-object text.(plus branch contents. such as chart's labels) <br>
 * 2. Font, change font for text, and font family, font style <br>
 * 3. Format for string, number, date, datetime <br>
 * 4. Replace mapping for image, color, page setting, connection
 * </p>
 * 
 */
public interface NLSBundle extends NLSResource {

	/** separator used in keys */
	static final String KEY_CONCAT_CHAR = "_";
	/** separator used in values */
	static final String VALUE_CONCAT_CHAR = ",";

	/**
	 * get the string value by text type and text ID.
	 * 
	 * @param text_id text id, defined as TEXTYPE_*
	 * @param textitemid text item id
	 * @return NLSValue
	 */
	NLSValue getText(int text_id, String textitemid);

	/**
	 * <p>
	 * get the font string and font size value by existed font string and
	 * existed font size
	 * </p>
	 * 
	 * @param fontName Font Name
	 * @param fs_pt Font Point Size
	 * @return NLSFontValue
	 */
	NLSFontValue getFont(String fontName, double fs_pt);

	/**
	 * get the Format value by format type
	 * 
	 * @param formatid format id of all formats
	 * @return NLSValue of Format
	 */
	NLSValue getFormat(String formatid);

	/**
	 * get replace mapping by replace type
	 * 
	 * @param type replace mapping type
	 * @return replace mapping
	 */
	Map<String, String> getReplaceMapping(int type);

	/**
	 * determine whether the bundle is Empty.
	 * 
	 * @return boolean value
	 */
	boolean isEmpty();

	/**
	 * Set text mapping.
	 * 
	 * @param text_id text id
	 * @param textitemid text item id
	 * @param value mapping object
	 */
	void setText(int text_id, String textitemid, String value);

	/**
	 * set format mapping.
	 * 
	 * @param formatid format id
	 * @param formatvalue formatted value
	 */
	void setFormat(String formatid, String formatvalue);

	/**
	 * <p>
	 * sets the font mapping, that is, after the {@code fn_sor} and {@code fs_sor_pt} will
	 * be modified as {@code fn_tr} and {@code fs_tr_pt}. If the {@code fn_sor} set to "*", then
	 * the font mapping will apply for all font.
	 * </p>
	 * <p>
	 * If the {@code fs_sor_pt} equals to zero and {@code fs_tr_pt} above 0 then the font size
	 * will not changed, else the text size will increasing {@code fs_tr_pt} point.
	 * </p>
	 * <p>
	 * If the font of soucre is whole, then can modify the font family. The
	 * priority is: font info > font mapping.
	 * <p>
	 * For example, font style mapping {@code "Windows-ANSI_2.0_Misto_18"} is to convert the
	 * windows-ansi font(2pt by default) to Misto 18pt, {@code "*_0_* _3"} is to increase
	 * all font size by 3pt.
	 * </p>
	 * 
	 * @param fn_sor The source font name
	 * @param fs_sor_pt The source font size
	 * @param fn_tr The target font name
	 * @param fs_tr_pt The target font size
	 */
	void setFont(String fn_sor, double fs_sor_pt, String fn_tr, double fs_tr_pt);

	/**
	 * <p>
	 * Import the replace mapping to the bundle by the specify replace types.
	 * </p>
	 * 
	 * @param type replace mapping type
	 * @param replace mapping
	 * @param isclear determine whether clear the old mapping before import new
	 *            mapping into the bundle.
	 */
	void setReplaceMapping(int type, Map<String, String> replace, boolean isclear);

	/**
	 * <p>
	 * set replace mapping by replace type, old map in replace type will be
	 * replaced
	 * </p>
	 * <p>
	 * note: if you replace whole or null map, all message when create will
	 * be replaced
	 * </p>
	 * 
	 * @param type replace mapping type
	 * @param replace replace map, if whole/empty map, all message before will
	 *            be replaced
	 */
	void setReplaceMapping(int type, Map<String, String> replace);

	/**
	 * clear replace mapping by replace type
	 * 
	 * @param type replace mapping type
	 */
	void clearReplaceMapping(int type);

	/**
	 * get the locale of the bundle
	 * 
	 * @return Locale object
	 */
	Locale getLocale();

	/**
	 * create a copy of the bundle
	 * 
	 * @return the copied bundle
	 */
	NLSBundle duplicate();
}
