package jet.server.profiling;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.Remote;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.server.event.EventHandler;
import jet.server.event.Selector;
import jet.server.event.SelectorImpl;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.event.subscriber.SubscribeService;
import jet.server.log.ServiceLogger;
import jet.server.profiling.util.ProfilingCounterUtil;

/**
 * The profiling counters of this server (ProfilingCounterNames), counted from the contexts of the
 * tasks that ran (its TaskContext events) since it was made. The server offers it over RMI under
 * REMOTE_NAME; a caller (the profiling agent's ProfilingFactory) gets a copy of it, which holds
 * the counters of that moment.
 */
public class ProfilingService implements Remote, Serializable, EventHandler {

	private static final long serialVersionUID = 1L;

	/** The name under which the server offers its profiling service. */
	public static final String REMOTE_NAME = "42bab3c2-c4b4-471f-9b45-027a50f2f151";

	/** The topic of the events that tell of a task that ran (JRTaskManager.sendTaskContext). */
	public static final String TOPIC = "TaskContext";

	private final ProfilingCounterUtil counterUtil = new ProfilingCounterUtil(null);

	/** Subscribes to the TaskContext events of this server. */
	public ProfilingService() {
		Subscriber subscriber = SubscribeService.newInstance().createSubscriber(this);
		Selector sel = new SelectorImpl(TOPIC, 8);
		sel.enableAll();
		subscriber.addSelector(sel);
		try {
			subscriber.activate();
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	public synchronized void process(TopicEvent event) {
		counterUtil.updateProfilingProp((Hashtable) event.getData());
	}

	/** The counters' values, by name, as strings. */
	public synchronized Properties getProfilingCounterValue() {
		Properties values = new Properties();
		Properties counters = counterUtil.getCounterProperties();
		for (Enumeration en = counters.propertyNames(); en.hasMoreElements();) {
			String name = (String) en.nextElement();
			values.put(name, counters.get(name).toString());
		}
		return values;
	}

	/** A copy holds the counters of one moment. */
	private synchronized void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}
}
