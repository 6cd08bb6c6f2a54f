package jet.server.api.nls;

/**
 * The font that replaces a font in a language.
 */
public interface FontNLSEntry {

	public String getOrginalFace();

	public int getOrginalSize();

	public String getTargetFace();

	public double getTargetSize();

	/** Whether the target size is relative to the original one. */
	public boolean isRelative();
}
