/*
 * Resolves font rules from a map keyed "fontName_size". Lookup falls back from exact name and
 * size, to that name with "*" size, to "*" name with that size; no match gives an empty value.
 */
package jet.util.nls;

import java.util.HashMap;

/**
 * the implementation of NLSFontMapImpl
 */
class NLSFontMapImpl implements NLSFontMap {
	private HashMap<String, NLSFontMapItem> contents;

	protected NLSFontMapImpl(HashMap<String, NLSFontMapItem> contents) {
		this.contents = contents;
	}

	public NLSFontValue getFont(String fn_sor, double fs_sor_pt) {
		// The size is keyed through String.valueOf, so a size of 12 only matches a key stored as
		// "12.0".
		NLSFontMapItem value = contents.get(buildMapKey(fn_sor, String.valueOf(fs_sor_pt)));
		if (value == null) {
			value = contents.get(buildMapKey(fn_sor, "*"));
		}
		if (value == null) {
			value = contents.get(buildMapKey("*", String.valueOf(fs_sor_pt)));
		}
		if (value == null) {
			return new NLSFontValueImpl(null, -1, null);
		}
		// A "*" target name keeps the source name; a relative rule adds sizes, so source 10 with
		// rule 3 gives 13.
		return new NLSFontValueImpl(value.fontName.equals("*") ? fn_sor : value.fontName, value.isRelative
				? fs_sor_pt + value.fs_pt : value.fs_pt, null);
	}

	private String buildMapKey(String fn_sor, String fs_sor_pt) {
		StringBuffer bufs = new StringBuffer();
		bufs.append(fn_sor);
		bufs.append(NLSBundle.KEY_CONCAT_CHAR);
		bufs.append(fs_sor_pt);
		return bufs.toString();
	}

	public boolean isEmpty() {
		return contents == null || contents.size() == 0;
	}
}
