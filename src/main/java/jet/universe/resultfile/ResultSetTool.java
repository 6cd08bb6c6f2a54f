package jet.universe.resultfile;

/**
 * Writes query results to result files and reads them back.
 */
public class ResultSetTool {
}
