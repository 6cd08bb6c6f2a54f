package jet.universe.summary;

/**
 * A special function of a summary's group-by field.
 */
public class JetUSpecFuncDateTime extends JetUSpecFuncInfo {

	public JetUSpecFuncDateTime() {
		super();
	}
}
