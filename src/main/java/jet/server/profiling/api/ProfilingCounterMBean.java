package jet.server.profiling.api;

public interface ProfilingCounterMBean {
}
