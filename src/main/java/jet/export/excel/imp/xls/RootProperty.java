package jet.export.excel.imp.xls;

/**
 * The root storage entry of the compound document, "Root Entry" (entry type 5).
 */
public class RootProperty extends DirectoryProperty {

	public RootProperty() {
		super("Root Entry");
		putNumber(0x42, 5, 1); //entry type: root storage
		// the short stream is empty: its chain ends at once (size 0)
		putNumber(STARTBLOCKOFFSET, -2, 4);
	}
}
