package jet.universe.tools;

/**
 * The base of the query descriptions exchanged with query editors.
 */
public class QueryInfo {
}
