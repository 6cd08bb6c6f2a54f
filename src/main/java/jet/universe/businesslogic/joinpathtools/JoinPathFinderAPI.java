package jet.universe.businesslogic.joinpathtools;

import jet.universe.businesslogic.BLException;

/**
 * Finds the join paths of a catalog query that join the tables of a set of fields.
 */
public interface JoinPathFinderAPI {

	/**
	 * The qualified names of the join paths, among the given ones, that can join the tables of
	 * the given mapping fields.
	 */
	String[] getCandidateJoinPathsQualifyName(String[] joinPaths, String[] mappingFields) throws BLException;

	/** The join paths, by section, that join the tables of the mapping fields. */
	JoinPathSetAPI findJoinPaths(String[] joinPathNames, String[] mappingNames) throws BLException;
}
