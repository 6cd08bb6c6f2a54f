package jet.util;

/**
 * The state of the data engine of a report run, for monitoring; the data service fills it.
 */
public class DataEngineInfo {
}
