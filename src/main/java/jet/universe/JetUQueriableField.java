package jet.universe;

/**
 * A field of a queriable (query, file query, procedure or data source).
 */
public interface JetUQueriableField {
}
