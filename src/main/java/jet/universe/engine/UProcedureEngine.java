package jet.universe.engine;

/**
 * The query engine of stored procedures.
 */
public class UProcedureEngine extends UQueryEngine {
}
