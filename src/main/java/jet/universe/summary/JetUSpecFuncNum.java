package jet.universe.summary;

/**
 * A special function of a summary's group-by field.
 */
public class JetUSpecFuncNum extends JetUSpecFuncInfo {

	public JetUSpecFuncNum() {
		super();
	}
}
