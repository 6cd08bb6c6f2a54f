package jet.universe.psql;

/**
 * A query read from an SQL file: its statement and the parameters it refers to.
 */
public class FileQuery {
}
