package toolkit.db;

/**
 * A foreign key of a table.
 */
public class PsqlFKey {
}
