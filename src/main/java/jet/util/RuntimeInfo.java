package jet.util;

/**
 * Information that a report run (a layout or an export) is given at run time: the kind of
 * layout, whether texts are measured with high precision, and the export style group.
 */
public interface RuntimeInfo {
	public int getLayoutType();

	public boolean isHighPrecision();

	public void setHighPrecision(boolean highPrecision);

	public String getExportStyleGroup();

	public void setExportStyleGroup(String styleGroup);
}
