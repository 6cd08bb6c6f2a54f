package jet.datasource;

import java.util.Vector;

/**
 * Gives a user data source the host variables (catalog parameters) its parameter string refers
 * to.
 */
public interface JRUDSHostVariableContainer {

	/** The host variable of the given mapping name, null if there is none. */
	JRParameter getHostVariable(String strMappingName);

	/** All host variables (catalog parameters). */
	Vector getHostVariables();
}
