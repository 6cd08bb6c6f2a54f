package toolkit.db;

/**
 * A column of a key of a table.
 */
public class PsqlFKeyCol {
}
