package jet.datasource;

/**
 * Gives the input streams of a data source that is read from a stream (XML, hierarchical data).
 */
public interface InputStreamFactory {
}
