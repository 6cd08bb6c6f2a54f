package toolkit.db.queryoptimization;

/**
 * Optimizes parsed queries.
 */
public class QueryOptimizer {
}
