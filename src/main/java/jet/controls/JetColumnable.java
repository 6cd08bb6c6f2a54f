package jet.controls;

/**
 * A property that names a column (or columns) of the data.
 */
public interface JetColumnable {
	public String getName();
}
