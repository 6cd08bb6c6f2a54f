package jet.universe.engine;

/**
 * The query engine of user data sources.
 */
public class UUDSEngine extends UQueryEngine {
}
