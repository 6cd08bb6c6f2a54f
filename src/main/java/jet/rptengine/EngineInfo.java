package jet.rptengine;

/**
 * Marks a report engine that tells about the report it runs.
 */
public interface EngineInfo {
}
