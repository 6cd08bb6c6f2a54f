package jet.ie;

/**
 * Base of the reader and the writer of the groups of a result file. The groups are kept level by
 * level: for each level the length of a group record and the number of groups, and for each level
 * but the last the number of sub groups of each of its groups.
 */
public class GroupTool {

	/** The number of group levels (the leaf level included). */
	protected int groupDeclCount;

	/** The length of a group record of each level. */
	protected int[] eachLevelLength;

	/** The number of groups of each level. */
	protected int[] eachLevelCount;

	/** For each level but the last, the number of sub groups of each of its groups. */
	protected int[][] eachGroupSize;
}
