package jet.server.intf.jrs;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * What a cluster member offers the others about itself, looked up as "MemberMonitor".
 */
public interface MemberMonitor {

	/** @return the common server properties of the member. */
	Properties getCommonProps();

	/** @return the path of the realms of the member. */
	String getRemoteRealmsPath();

	/** Shuts the member down. */
	void stopServer() throws RemoteException;

	/** Runs a test report with the given properties; @return its run time in milliseconds. */
	long runTestReport(Properties props);
}
