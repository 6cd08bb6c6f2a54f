package jet.universe.summary;

/**
 * A special function of a summary's group-by field.
 */
public class JetUSpecFuncValChan extends JetUSpecFuncInfo {

	public JetUSpecFuncValChan() {
		super();
	}
}
