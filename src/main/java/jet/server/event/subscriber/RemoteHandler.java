package jet.server.event.subscriber;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jet.server.event.TopicEvent;

/**
 * The end of a subscriber of another host, that the server gives the events to.
 */
public interface RemoteHandler extends Remote {

	void process(TopicEvent event) throws RemoteException;
}
