package jet.controls;

/**
 * A property naming several columns of a business view.
 */
public class JetBLColumnVector extends JetVector implements JetBLColumnable {
	private static final long serialVersionUID = 1L;

	public JetBLColumnVector() {
	}

	public JetBLColumnVector(JetObject owner, String name) {
		super(owner, name);
	}
}
