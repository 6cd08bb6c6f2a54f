package jet.util.nls;

/**
 * A font replacing another for a language: its name and size in points.
 */
public interface NLSFontValue extends NLSValue {
	public String getFontName();

	public double getFontSize();
}
