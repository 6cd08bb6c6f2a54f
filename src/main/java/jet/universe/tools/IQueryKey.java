package jet.universe.tools;

/**
 * The key identifying a query and its parameter values (for caching results).
 */
public interface IQueryKey {
}
