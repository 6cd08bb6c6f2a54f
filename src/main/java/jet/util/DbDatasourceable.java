package jet.util;

/**
 * A source of records.
 */
public interface DbDatasourceable {
}
