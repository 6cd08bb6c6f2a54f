package jet.universe.engine;

/**
 * The query engine of catalog SQL queries.
 */
public class UPsqlQueryEngine extends UQueryEngine {
}
