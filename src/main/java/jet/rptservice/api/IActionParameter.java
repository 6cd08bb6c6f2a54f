package jet.rptservice.api;

import java.util.Hashtable;

/**
 * An action asked of a report service: its operation code and its parameters by name.
 */
public interface IActionParameter {

	public int getOp();

	public Hashtable getParams();
}
