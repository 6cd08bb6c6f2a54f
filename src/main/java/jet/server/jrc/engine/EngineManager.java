package jet.server.jrc.engine;

/**
 * The manager of the report engines of a server, which the other members reach as
 * "EngineManager".
 */
public abstract class EngineManager {
}
