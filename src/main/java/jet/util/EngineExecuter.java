package jet.util;

/**
 * What runs a report engine (a server, a bean), told before and after the run.
 */
public interface EngineExecuter {
}
