package jet.webreport;

/**
 * The types of the components that the web report service can filter, sort and drill.
 */
public class ComponentTypes {
	/** The component types that can be filtered. */
	public static String[] canFilterTypes() {
		throw new UnsupportedOperationException("not written yet");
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
