package jet.util.nls;

/**
 * The fonts to use in place of others for a language.
 */
public interface NLSFontMap {
	/** The font to use for the font fn_sor of size fs_sor_pt points; an empty value when none. */
	public NLSFontValue getFont(String fn_sor, double fs_sor_pt);

	public boolean isEmpty();
}
