package jet.controls;

/**
 * A property whose value is a change-by: the name of what drives another property.
 */
public interface JetChangeBy {
	/** The name, or null when there is none. */
	public String toUnitString();
}
