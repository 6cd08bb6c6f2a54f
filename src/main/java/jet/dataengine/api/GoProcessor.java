/*
 * Declares a processing step that takes a Group, two objects and a flag.
 */
package jet.dataengine.api;

public class GoProcessor {

	public void doProcess(Object o, Group group, Object o2, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
