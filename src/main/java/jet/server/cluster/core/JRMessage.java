package jet.server.cluster.core;

import java.io.Serializable;

/**
 * A message from one member of the cluster to the others; it carries one object.
 */
public class JRMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object object;

	public JRMessage(Object object) {
		this.object = object;
	}

	/** @return the object that the message carries. */
	public Object getObject() {
		return object;
	}
}
