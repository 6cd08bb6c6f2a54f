package jet.server.api.lc;

/**
 * A field of a data source that a library component refers to.
 */
public interface FieldInfo {
}
