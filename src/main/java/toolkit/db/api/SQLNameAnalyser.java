package toolkit.db.api;

/**
 * Analyses the names of an SQL statement.
 */
public class SQLNameAnalyser {
}
