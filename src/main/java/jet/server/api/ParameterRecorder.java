package jet.server.api;

/**
 * Keeps the parameter values users gave to reports.
 */
public interface ParameterRecorder {
}
