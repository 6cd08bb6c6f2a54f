/*
 * Declares one method, which gives the monitor server's URL as a String.
 */
package jet.server.intf.jrs;

public interface RemoteMonitorService {

	String getMonitorServerURL();
}
