package jet.util;

/**
 * An object whose properties can be looked up by name.
 */
public interface PropertySetable {
	/** The property named name, or null when there is none. */
	public Propertiable getPropertyByName(String name);
}
