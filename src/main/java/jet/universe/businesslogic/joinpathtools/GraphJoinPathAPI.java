package jet.universe.businesslogic.joinpathtools;

/**
 * One connected section of join paths.
 */
public interface GraphJoinPathAPI {

	/** The joins of the section. */
	String[] getJoins();
}
