package jet.datasource;

/**
 * The structure of a hierarchical data set. Nodes are named by their full path; a leaf by the
 * path of its branch and its name.
 */
public interface JRHierarchicalDatasetMetaData {

	/** The name of the root branch. */
	String getRoot();

	/** The names of the branches under the branch of the given path. */
	String[] getBranchNames(String branchPath);

	/** The names of the leaves of the branch of the given path. */
	String[] getLeafNames(String branchPath);

	/** The SQL type (java.sql.Types) of the leaf. */
	int getLeafType(String branchPath, String leafName);

	int getPrecision(String branchPath, String leafName);

	int getScale(String branchPath, String leafName);

	/** The nullability of the leaf, as in java.sql.ResultSetMetaData.isNullable. */
	int isNullable(String branchPath, String leafName);

	boolean isCurrency(String branchPath, String leafName);

	boolean isArray(String branchPath, String leafName);
}
