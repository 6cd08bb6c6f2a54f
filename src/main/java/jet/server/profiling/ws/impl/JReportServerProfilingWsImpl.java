/*
 * An empty class that implements the profiling web-service interface, which declares no methods.
 */
package jet.server.profiling.ws.impl;

import jet.server.profiling.ws.service.JReportServerProfilingWs;

public class JReportServerProfilingWsImpl implements JReportServerProfilingWs {
}
