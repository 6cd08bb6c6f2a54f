package jet.universe.engine;

/**
 * Runs a catalog queriable for a report: makes its statement and gives its records.
 */
public class UQueryEngine {
}
