package jet.universe.tools;

/**
 * Builds query keys.
 */
public class QueryKeyFactory {
}
