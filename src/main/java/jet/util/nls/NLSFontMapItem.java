package jet.util.nls;

/**
 * One rule of a font map: the target font and size, the size absolute or added to the source's.
 */
public class NLSFontMapItem {
	public String fontName;
	public double fs_pt;
	public boolean isRelative;
}
