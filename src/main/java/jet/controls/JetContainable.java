package jet.controls;

import jet.util.Containable;

/**
 * A JetObject that holds child objects.
 */
public interface JetContainable extends Containable {

	/** Adds child at the end; returns it. */
	public JetObject add(JetObject child);

	/** Inserts child at index (-1 appends); returns it. */
	public JetObject add(JetObject child, int index);

	/** Removes child; returns it. */
	public JetObject remove(JetObject child);

	/** Tells the container that operation op happened to obj. */
	public void broadcast(JetObject obj, int op);
}
