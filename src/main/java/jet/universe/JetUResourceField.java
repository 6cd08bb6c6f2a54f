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

	/** Sets the horizontal alignment to the default of values of the SQL type. */
	protected void setHAlignmentDefault(int sqlType) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the vertical alignment to the default of values of the SQL type. */
	protected void setVAlignmentDefault(int sqlType) {
		throw new UnsupportedOperationException("not written yet");
	}
}
