/*
 * Declares the profiling web-service interface, which has no members.
 */
package jet.server.profiling.ws.service;

public interface JReportServerProfilingWs {
}
