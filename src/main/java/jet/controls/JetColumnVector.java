package jet.controls;

/**
 * A property naming several columns of the data.
 */
public class JetColumnVector extends JetVector implements JetColumnable {
	private static final long serialVersionUID = 1L;

	public JetColumnVector() {
	}

	public JetColumnVector(JetObject owner, String name) {
		super(owner, name);
	}
}
