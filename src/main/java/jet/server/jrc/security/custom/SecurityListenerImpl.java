/*
 * Turns each security change notification into a posting on the server event queue from
 * ServerEnv.getEventQueue(), so the actual update happens wherever that queue's events are
 * consumed. Each method puts its parameters into a Properties bag under fixed security_event_para_
 * keys. It creates the matching SecurityEvent only to read its topic and level, then posts with a
 * fixed code per kind: 0 updateAll, 1 addPrincipal, 2 removePrincipal, 3 addRelation, 4
 * removeRelation, 5 updatePermissons, 6 updatePrivileges. A RemoteException from posting is logged
 * and not rethrown, so callers get no sign of failure. No state is kept between calls.
 */
package jet.server.jrc.security.custom;

import java.rmi.RemoteException;
import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.api.custom.security.SecurityListener;
import jet.server.jrc.security.event.AddPrincipalEvent;
import jet.server.jrc.security.event.AddRelationEvent;
import jet.server.jrc.security.event.RemovePrincipalEvent;
import jet.server.jrc.security.event.RemoveRelationEvent;
import jet.server.jrc.security.event.UpdateAllEvent;
import jet.server.jrc.security.event.UpdatePermissionsEvent;
import jet.server.jrc.security.event.UpdatePrivilegesEvent;
import jet.server.jrc.security.event.intf.SecurityEvent;
import jet.server.log.ServiceLogger;

public class SecurityListenerImpl implements SecurityListener {
	public SecurityListenerImpl() {
	}

	public void updateAll(String basePath) {
		Properties props = new Properties();
		// updateAll posts an empty Properties bag; the base path goes only into the event object,
		// and only that object's topic and level are posted.
		SecurityEvent event = new UpdateAllEvent(basePath);

		try {
			// The second argument is the kind code consumers dispatch on; SecurityListenerSynImpl
			// uses the same values 0 to 6 for the same kinds.
			ServerEnv.getEventQueue().postEvent(event.getTopic(),
					0, props,
					event.getLevel());
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}

	public void addPrincipal(String basePath, String principal,
			int principalType) {
		Properties props = new Properties();
		SecurityEvent event = new AddPrincipalEvent(basePath);

		// Properties extends Hashtable, so a null principal makes setProperty throw
		// NullPointerException, which escapes because only RemoteException is caught.
		props.setProperty("security_event_para_principal",
				principal);
		// Properties holds strings, so the type code is stored in decimal; for example, type 2
		// becomes "2" and a consumer must parse it back.
		props.setProperty(
				"security_event_para_principal_type",
				String.valueOf(principalType));
		try {
			ServerEnv.getEventQueue().postEvent(event.getTopic(),
					1, props,
					event.getLevel());
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}

	public void removePrincipal(String basePath, String principal,
			int principalType) {
		Properties props = new Properties();
		SecurityEvent event = new RemovePrincipalEvent(basePath);

		props.setProperty("security_event_para_principal",
				principal);
		props.setProperty(
				"security_event_para_principal_type",
				String.valueOf(principalType));
		try {
			ServerEnv.getEventQueue().postEvent(event.getTopic(),
					2, props,
					event.getLevel());
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}

	public void addRelation(String basePath, String parentPrincipal,
			int parentPrincipalType, String subPrincipal, int subPrincipalType) {
		Properties props = new Properties();
		SecurityEvent event = new AddRelationEvent(basePath);

		// A relation carries both ends with their types, parent first; for example, adding bob
		// under admin sets the parent principal to "admin" and the sub principal to "bob".
		props.setProperty(
				"security_event_para_parent_principal",
				parentPrincipal);
		props.setProperty(
				"security_event_para_parent_principal_type",
				String.valueOf(parentPrincipalType));
		props.setProperty(
				"security_event_para_sub_principal",
				subPrincipal);
		props.setProperty(
				"security_event_para_sub_principal_type",
				String.valueOf(subPrincipalType));
		try {
			ServerEnv.getEventQueue().postEvent(event.getTopic(),
					3, props,
					event.getLevel());
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}

	public void removeRelation(String basePath, String parentPrincipal,
			int parentPrincipalType, String subPrincipal, int subPrincipalType) {
		Properties props = new Properties();
		SecurityEvent event = new RemoveRelationEvent(basePath);

		props.setProperty(
				"security_event_para_parent_principal",
				parentPrincipal);
		props.setProperty(
				"security_event_para_parent_principal_type",
				String.valueOf(parentPrincipalType));
		props.setProperty(
				"security_event_para_sub_principal",
				subPrincipal);
		props.setProperty(
				"security_event_para_sub_principal_type",
				String.valueOf(subPrincipalType));
		try {
			ServerEnv.getEventQueue().postEvent(event.getTopic(),
					4, props,
					event.getLevel());
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}

	public void updatePermissons(String basePath, String resourcePath,
			int versionNumber) {
		Properties props = new Properties();
		SecurityEvent event = new UpdatePermissionsEvent(basePath);

		// Permission updates name a resource and version rather than a principal; the version is
		// stringified like the type codes, so -1 becomes "-1".
		props.setProperty(
				"security_event_para_resource_path",
				resourcePath);
		props.setProperty(
				"security_event_para_version_number",
				String.valueOf(versionNumber));
		try {
			ServerEnv.getEventQueue().postEvent(event.getTopic(),
					5,
					props, event.getLevel());
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}

	public void updatePrivileges(String basePath, String principal,
			int principalType) {
		Properties props = new Properties();
		SecurityEvent event = new UpdatePrivilegesEvent(basePath);

		props.setProperty("security_event_para_principal",
				principal);
		props.setProperty(
				"security_event_para_principal_type",
				String.valueOf(principalType));
		try {
			ServerEnv.getEventQueue().postEvent(event.getTopic(),
					6,
					props, event.getLevel());
		} catch (RemoteException re) {
			ServiceLogger.logError(re);
		}
	}
}
