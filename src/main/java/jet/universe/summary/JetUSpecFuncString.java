package jet.universe.summary;

/**
 * A special function of a summary's group-by field.
 */
public class JetUSpecFuncString extends JetUSpecFuncInfo {

	public JetUSpecFuncString() {
		super();
	}
}
