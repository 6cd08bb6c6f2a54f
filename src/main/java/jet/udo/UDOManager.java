package jet.udo;

/**
 * The user-defined objects (UDO) registered from the UDO definition file, by name.
 */
public class UDOManager {

	/** The description of the UDO name, or null when none is registered. */
	public static UDODesc getUDO(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Registers the UDOs described in the definition file at path. */
	public static void RegisterUDO(String path) {
		throw new UnsupportedOperationException("not written yet");
	}
}
