package jet.server.intf.security;

/**
 * Orders two objects for {@link jet.server.jrc.security.Sorter}.
 */
public interface Comparator {

	/**
	 * @return a negative number, zero or a positive number as the first object sorts before,
	 *         with or after the second.
	 */
	int compare(Object first, Object second);
}
