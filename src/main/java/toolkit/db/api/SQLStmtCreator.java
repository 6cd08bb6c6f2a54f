package toolkit.db.api;

/**
 * Makes SQL statements from parsed queries.
 */
public class SQLStmtCreator {
}
