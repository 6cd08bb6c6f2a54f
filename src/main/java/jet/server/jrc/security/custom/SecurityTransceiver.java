package jet.server.jrc.security.custom;

import java.util.Properties;

import jet.server.api.cluster.ClusterException;
import jet.server.cluster.core.JRMessage;
import jet.server.cluster.core.Topic;
import jet.server.cluster.core.Transceiver;
import jet.server.event.TopicEvent;
import jet.server.jrc.security.ExCachedSecurityDataImpl;
import jet.server.jrc.security.UserDataToolkit;

/**
 * Each cached data on cluster processes events within Security Transceiver.
 * Here are two instances of events: a request from client came to current node
 * and the other node has to receive that event and execute as well.
 */
public class SecurityTransceiver extends Transceiver {

	public SecurityTransceiver() throws ClusterException {
		super(Topic.SECURITY);
	}

	public void handleMessage(JRMessage msg) {
		TopicEvent event = (TopicEvent) msg.getObject();
		Properties data = (Properties)event.getData();
		String realm=data.getProperty("realm_name");
		ExCachedSecurityDataImpl cacheData= UserDataToolkit.getSecurityCache(realm);
		cacheData.process(event);
	}
}
