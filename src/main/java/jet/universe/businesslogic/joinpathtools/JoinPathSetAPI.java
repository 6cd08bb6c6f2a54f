package jet.universe.businesslogic.joinpathtools;

/**
 * The join paths found for a set of fields, in sections numbered from 1.
 */
public interface JoinPathSetAPI {

	int getSectionCount();

	/** The section of the given number (1 to getSectionCount()). */
	GraphJoinPathAPI getSections(int i);
}
