package jet.controls;

/**
 * A property that names a column (or columns) of a business view.
 */
public interface JetBLColumnable {
}
