package jet.udo;

/**
 * The description of a user-defined object: the classes that create, hold and draw its result.
 */
public class UDODesc {

	/** The name of the class (a JRObjectResultCreator) that creates the result. */
	public String getJRObjectResultCreator() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The name of the class of the result. */
	public String getResultObject() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The name of the class (a JRObjectRender) that draws the result. */
	public String getRenderObject() {
		throw new UnsupportedOperationException("not written yet");
	}
}
