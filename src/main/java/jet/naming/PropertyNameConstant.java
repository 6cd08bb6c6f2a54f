package jet.naming;

/**
 * The names of the properties of the report objects, by their numeric id.
 */
public class PropertyNameConstant {
	/** The name of the property with id id. */
	public static String getNameByID(int id) {
		throw new UnsupportedOperationException("not written yet");
	}
}
