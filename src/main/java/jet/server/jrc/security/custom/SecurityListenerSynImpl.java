/*
 * Applies each security change at once to the cached security data given to the constructor. When
 * clustering was enabled at construction, it then broadcasts the same TopicEvent to other nodes
 * through the security transceiver. Each method puts the base path under realm_name and the change
 * parameters under the same keys SecurityListenerImpl uses. It wraps them in a TopicEventImpl with
 * the event's topic and a kind code (0 updateAll through 6 updatePrivileges), then calls process
 * locally before updateCluster. SecurityTransceiver.handleMessage reads realm_name to choose which
 * node-local cache processes a received event, so every event built here carries it.
 */
package jet.server.jrc.security.custom;

import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.api.cluster.ClusterException;
import jet.server.api.custom.security.SecurityListener;
import jet.server.cluster.core.ClusterServer;
import jet.server.cluster.core.JRMessage;
import jet.server.cluster.core.Topic;
import jet.server.event.TopicEvent;
import jet.server.event.TopicEventImpl;
import jet.server.jrc.security.ExCachedSecurityDataImpl;
import jet.server.jrc.security.event.AddPrincipalEvent;
import jet.server.jrc.security.event.AddRelationEvent;
import jet.server.jrc.security.event.RemovePrincipalEvent;
import jet.server.jrc.security.event.RemoveRelationEvent;
import jet.server.jrc.security.event.UpdateAllEvent;
import jet.server.jrc.security.event.UpdatePermissionsEvent;
import jet.server.jrc.security.event.UpdatePrivilegesEvent;
import jet.server.jrc.security.event.intf.SecurityEvent;
import jet.server.log.ServiceLogger;

public class SecurityListenerSynImpl implements SecurityListener {

	/**
	 * The node-local cache that every method updates directly; it is set once by the constructor
	 * and never replaced.
	 */
	private ExCachedSecurityDataImpl securityData;

	/**
	 * Stays null when clustering is off, which turns updateCluster into a no-op; it is looked up
	 * only once, so enabling clustering later does not affect this instance.
	 */
	private SecurityTransceiver transceiver;

	public SecurityListenerSynImpl(ExCachedSecurityDataImpl securityData) {
		this.securityData = securityData;
		if (ServerEnv.isClusterEnabled())
			transceiver = (SecurityTransceiver) ClusterServer
					.getTransceiver(Topic.SECURITY);
	}

	public void updateAll(String basePath) {
		Properties evtData = new Properties();
		// realm_name is the key a receiving node uses to find its own cache, so the base path is
		// sent as the realm name.
		evtData.setProperty("realm_name",basePath);
		SecurityEvent e = new UpdateAllEvent(basePath);
		TopicEvent topicEvt = new TopicEventImpl(e.getTopic(),
				0, evtData);
		// The local cache is updated before broadcasting, so if the broadcast fails this node
		// still holds the change while other nodes do not receive it.
		securityData.process(topicEvt);
		updateCluster(topicEvt);
	}

	/**
	 * Sends the event as a JRMessage on the security topic; a ClusterException is logged and
	 * swallowed, so callers cannot tell whether other nodes received the event.
	 */
	private void updateCluster(TopicEvent evt) {
		if (transceiver != null) {
			try {
				transceiver.castMessage(new JRMessage(evt));
			} catch (ClusterException e) {
				ServiceLogger.logError(e);
			}
		}
	}

	public void addPrincipal(String basePath, String principal, int principalType) {
		Properties evtData = new Properties();
		SecurityEvent e = new AddPrincipalEvent(basePath);
		// Here the event object is created before realm_name is set, unlike in updateAll; the
		// order does not matter because the event is used only for its topic.
		evtData.setProperty("realm_name",basePath);
		evtData.setProperty("security_event_para_principal",
				principal);
		evtData.setProperty(
				"security_event_para_principal_type", String
						.valueOf(principalType));
		TopicEvent topicEvt = new TopicEventImpl(e.getTopic(),
				1, evtData);
		securityData.process(topicEvt);
		updateCluster(topicEvt);
	}

	public void removePrincipal(String basePath, String principal, int principalType) {
		Properties evtData = new Properties();
		SecurityEvent e = new RemovePrincipalEvent(basePath);

		evtData.setProperty("realm_name",basePath);
		evtData.setProperty("security_event_para_principal",
				principal);
		evtData.setProperty(
				"security_event_para_principal_type", String
						.valueOf(principalType));
		TopicEvent topicEvt = new TopicEventImpl(e.getTopic(),
				2, evtData);
		securityData.process(topicEvt);
		updateCluster(topicEvt);
	}

	public void addRelation(String basePath, String parentPrincipal,
			int parentPrincipalType, String subPrincipal, int subPrincipalType) {
		Properties evtData = new Properties();
		SecurityEvent e = new AddRelationEvent(basePath);
		evtData.setProperty("realm_name",basePath);
		// Parent and sub principals use the same keys as SecurityListenerImpl, so both listeners
		// produce events with the same parameter layout.
		evtData.setProperty(
				"security_event_para_parent_principal",
				parentPrincipal);
		evtData.setProperty(
				"security_event_para_parent_principal_type",
				String.valueOf(parentPrincipalType));
		evtData.setProperty(
				"security_event_para_sub_principal",
				subPrincipal);
		evtData.setProperty(
				"security_event_para_sub_principal_type",
				String.valueOf(subPrincipalType));
		TopicEvent topicEvt = new TopicEventImpl(e.getTopic(),
				3, evtData);
		securityData.process(topicEvt);
		updateCluster(topicEvt);
	}

	public void removeRelation(String basePath, String parentPrincipal,
			int parentPrincipalType, String subPrincipal, int subPrincipalType) {
		Properties evtData = new Properties();
		SecurityEvent e = new RemoveRelationEvent(basePath);
		evtData.setProperty("realm_name",basePath);
		evtData.setProperty(
				"security_event_para_parent_principal",
				parentPrincipal);
		evtData.setProperty(
				"security_event_para_parent_principal_type",
				String.valueOf(parentPrincipalType));
		evtData.setProperty(
				"security_event_para_sub_principal",
				subPrincipal);
		evtData.setProperty(
				"security_event_para_sub_principal_type",
				String.valueOf(subPrincipalType));
		TopicEvent topicEvt = new TopicEventImpl(e.getTopic(),
				4, evtData);
		securityData.process(topicEvt);
		updateCluster(topicEvt);
	}

	public void updatePermissons(String basePath, String resourcePath,
			int versionNumber) {
		Properties evtData = new Properties();
		SecurityEvent e = new UpdatePermissionsEvent(basePath);

		// The version is stored as a decimal string alongside realm_name; for example, version 3
		// becomes "3".
		evtData.setProperty("realm_name",basePath);
		evtData.setProperty(
				"security_event_para_resource_path",
				resourcePath);
		evtData.setProperty(
				"security_event_para_version_number", String
						.valueOf(versionNumber));
		TopicEvent topicEvt = new TopicEventImpl(e.getTopic(),
				5, evtData);
		securityData.process(topicEvt);
		updateCluster(topicEvt);
	}

	public void updatePrivileges(String basePath, String principal,
			int principalType) {
		Properties evtData = new Properties();
		SecurityEvent e = new UpdatePrivilegesEvent(basePath);

		evtData.setProperty("realm_name",basePath);
		evtData.setProperty("security_event_para_principal",
				principal);
		evtData.setProperty(
				"security_event_para_principal_type", String
						.valueOf(principalType));
		TopicEvent topicEvt = new TopicEventImpl(e.getTopic(),
				6, evtData);
		// Uses the same process-then-broadcast order as every other method here, so the local
		// cache changes even when clustering is off.
		securityData.process(topicEvt);
		updateCluster(topicEvt);
	}

}
