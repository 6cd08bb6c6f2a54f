package jet.util.nls;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The utility class for NLS function. It used to build Font Map, to judge Lang
 * Prority, and so on.
 */
public class NLSToolKit {

	/**
	 * <p>
	 * build a font map which used for apply NLS font rules. Input a font and
	 * size, it will return a Font Rule. Format is
	 * "FontName_Size_IsRelative[boolean]".
	 * </p>
	 * <p>
	 * Note: Font Rule formed as
	 * "FontName_Size_IsRelative\[boolean\]"(FontNameOfSource _
	 * FontSizeOfSource)-->"FontName_Size"
	 * </p>
	 * <p>
	 * If "IsRelative\[boolean\]" == true, then mean it the target font size =
	 * source font size + fontSize.
	 * </p>
	 * <p>
	 * If "IsRelative\[boolean\]" == false, then mean it the target font size =
	 * fontSize.
	 * </p>
	 * 
	 * @param fontMapContents The source font map
	 * @return NLSFontMap
	 */
	public static NLSFontMap buildFontMap(Map<Object, Object> fontMapContents) {

		// The flag keys are removed from the caller's map itself, so they are not parsed as font
		// rules.
		fontMapContents.remove("is_enable_label");
		fontMapContents.remove("is_enable_format");
		fontMapContents.remove("is_enable_font");

		Iterator<Map.Entry<Object, Object>> it = fontMapContents.entrySet().iterator();

		HashMap<String, NLSFontMapItem> fontMap = new HashMap<String, NLSFontMapItem>();

		while (it.hasNext()) {

			Map.Entry<Object, Object> entry = it.next();
			// The key must be in the form that NLSFontMapImpl.buildMapKey builds, such as
			// "Arial_10.0" or "*_10.0".
			String key = String.valueOf(entry.getKey());
			String value = String.valueOf(entry.getValue());

			// value format is "FontName_Size_IsRelative"
			NLSFontMapItem item = new NLSFontMapItem();

			// "Arial_2_true" gives name "Arial", size 2 and relative true. A value with fewer than
			// two underscores makes substring throw, and the name ends at the first underscore.
			int index = value.indexOf(NLSBundle.KEY_CONCAT_CHAR);
			item.fontName = value.substring(0, index);

			value = value.substring(index + 1);
			index = value.indexOf(NLSBundle.KEY_CONCAT_CHAR);
			String fontMapTargetFontSizeStr = value.substring(0, index);
			double targetFontSize = Double.parseDouble(fontMapTargetFontSizeStr);

			String isRelativeStr = value.substring(index + 1);
			// Any text other than "true", in any case, means an absolute size.
			item.isRelative = isRelativeStr.equalsIgnoreCase("true");
			item.fs_pt = getValidPointValue(targetFontSize);
			fontMap.put(key, item);
		}

		return new NLSFontMapImpl(fontMap);
	}

	/**
	 * get a valid point value
	 * 
	 * @param point point value not round with 0.5
	 * @return valid point value
	 */
	private static double getValidPointValue(double point) {
		// Rounds to one decimal, then keeps only whole or half points. A fraction below .5 is
		// dropped, .5 is kept, and above .5 rounds away from zero: 10.3 gives 10.0, 10.46 gives 10.5, 10.6
		// gives 11.0.
		BigDecimal dbVal = new BigDecimal(String.valueOf(point));
		BigDecimal result = dbVal.setScale(1, BigDecimal.ROUND_HALF_UP);
		double val = result.doubleValue();

		String valStr = String.valueOf(val);

		String fixStr = valStr.substring(valStr.indexOf(".") + 1);

		String intStr = valStr.substring(0, valStr.indexOf("."));

		int fix = Integer.parseInt(fixStr);

		int integerValue = Integer.parseInt(intStr);

		double ret = 0;

		if (fix < 5) {
			ret = Double.parseDouble(intStr);
		}

		if (fix == 5) {
			ret = Double.parseDouble(intStr + "." + "5");
		}

		if (fix > 5) {
			String valueStr = String.valueOf(val < 0 ? integerValue - 1 : integerValue + 1);
			ret = Double.parseDouble(valueStr);
		}

		return ret;
	}

	/**
	 * <p>
	 * Parse the local language Prority.
	 * </p>
	 * <p>
	 * Return 1 means for language+country, 5 means for language,
	 * 9 means other
	 * </p>
	 * 
	 * @param locale The source locale object
	 * @return The local language prority
	 */
	public static int parsePrority(Locale locale) {
		// Null gives 5, the same as a language-only locale and the default in NLSValueImpl.
		if (locale == null) {
			return 5;
		}

		String country = locale.getCountry().trim();
		String lang = locale.getLanguage().trim();

		if (lang.length() > 0) {
			if (country.length() > 0) {
				return 1;//lang+country
			}
			return 5;//lang
		}
		return 9;//other
	}

	/**
	 * <p>
	 * Get the replace mapping setting, image, color, pagesetting and connection
	 * </p>
	 * 
	 * @param bundle The source NLSBundle
	 * @return the replace setting list.
	 */
	public static Map<String, String>[] getReplaceMapping(NLSBundle bundle) {

		if (bundle == null) {
			// A null bundle gives an empty array, which setReplaceMapping then ignores because its
			// length is below 9.
			return new Map[0];
		}
		// There are nine replace types, indexed 0 to 8.
		Map<String, String>[] retMap = new Map[9];
		retMap[0] = bundle.getReplaceMapping(0);
		retMap[1] = bundle.getReplaceMapping(1);
		retMap[2] = bundle.getReplaceMapping(2);
		retMap[3] = bundle.getReplaceMapping(3);
		retMap[4] = bundle.getReplaceMapping(4);
		retMap[5] = bundle.getReplaceMapping(5);
		retMap[6] = bundle.getReplaceMapping(6);
		retMap[7] = bundle.getReplaceMapping(7);
		retMap[8] = bundle.getReplaceMapping(8);
		return retMap;
	}

	/**
	 * <p>
	 * Set the replace mapping, image, color, pagesetting and connection
	 * </p>
	 * 
	 * @param bundle The source NLSBundle
	 * @param map replace settings
	 * @param isclear is clean old replace setting
	 */
	public static void setReplaceMapping(NLSBundle bundle, Map<String, String>[] map, boolean isclear) {
		// An array shorter than 9 is ignored as a whole, and entries past index 8 are never read.
		if (map == null || map.length < 9) {
			return;
		}
		bundle.setReplaceMapping(0, map[0], isclear);
		bundle.setReplaceMapping(1, map[1], isclear);
		bundle.setReplaceMapping(2, map[2], isclear);
		bundle.setReplaceMapping(3, map[3], isclear);
		bundle.setReplaceMapping(4, map[4], isclear);
		bundle.setReplaceMapping(5, map[5], isclear);
		bundle.setReplaceMapping(6, map[6], isclear);
		bundle.setReplaceMapping(7, map[7], isclear);
		bundle.setReplaceMapping(8, map[8], isclear);

	}

}
