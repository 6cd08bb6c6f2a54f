package jet.webreport;

/**
 * The types of the components that the web report service can filter, sort and drill.
 */
public class ComponentTypes {
	/**
	 * The component types that can be filtered (as ComponentKit.getComponentType names them): the
	 * data containers of a data set, banded objects, tables, crosstabs and charts.
	 */
	public static String[] canFilterTypes() {
		return new String[] { "SectionObject", "NewTable", "CTCrossTab", "ChartPlatform" };
	}

	/** The component types that can be sorted. */
	public static String[] canSortTypes() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The component types that can be drilled. */
	public static String[] canDrillTypes() {
		throw new UnsupportedOperationException("not written yet");
	}
}
