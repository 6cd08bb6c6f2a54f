package jet.universe;

/**
 * A resource entity that holds one value: a formula, summary, parameter, or field. The
 * properties of a subclass are made in {@link #init()}, which the constructors call.
 */
public class JetUResourceField extends JetUResourceEntity {

	public JetUResourceField() {
		super();
		init();
	}

	public JetUResourceField(String strName, String strDesc) {
		super(strName, strDesc);
		init();
	}

	/** Makes the properties of the field; subclasses call super.init() first. */
	void init() {
	}
}
