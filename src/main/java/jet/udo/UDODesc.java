package jet.udo;

/**
 * The description of a user-defined object: the classes that create, hold and draw its result.
 */
public class UDODesc {

	private final String creator;

	private final String result;

	private final String render;

	UDODesc(String creator, String result, String render) {
		this.creator = creator;
		this.result = result;
		this.render = render;
	}

	/** The name of the class (a JRObjectResultCreator) that creates the result. */
	public String getJRObjectResultCreator() {
		return creator;
	}

	/** The name of the class of the result. */
	public String getResultObject() {
		return result;
	}

	/** The name of the class (a JRObjectRender) that draws the result. */
	public String getRenderObject() {
		return render;
	}
}
