package jet.server.monitor.standalone;

public class HttpMonitorServer {
}
