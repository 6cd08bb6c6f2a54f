package jet.util;

/**
 * A record of a source of records.
 */
public interface DbRecordable {
}
