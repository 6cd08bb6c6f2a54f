package jet.util;

/**
 * The run-time information of an engine run.
 */
public class EngineRuntimeInfo implements RuntimeInfo, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private int layoutType;
	private boolean highPrecision;
	private String exportStyleGroup;

	protected EngineRuntimeInfo() {
	}

	/** Information with the defaults: layout type 0, no high precision, no style group. */
	public static EngineRuntimeInfo createDefaultRuntimeInfo() {
		return new EngineRuntimeInfo();
	}

	/** A copy of info. */
	public static EngineRuntimeInfo createEngineRuntimeInfo(RuntimeInfo info) {
		EngineRuntimeInfo r = new EngineRuntimeInfo();
		if (info != null) {
			r.layoutType = info.getLayoutType();
			r.highPrecision = info.isHighPrecision();
			r.exportStyleGroup = info.getExportStyleGroup();
		}
		return r;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public boolean isHighPrecision() {
		return highPrecision;
	}

	public void setHighPrecision(boolean highPrecision) {
		this.highPrecision = highPrecision;
	}

	public String getExportStyleGroup() {
		return exportStyleGroup;
	}

	public void setExportStyleGroup(String styleGroup) {
		exportStyleGroup = styleGroup;
	}
}
