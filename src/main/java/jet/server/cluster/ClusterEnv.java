package jet.server.cluster;

/**
 * What this member knows of the cluster it stands in: its own id and how many members keep the
 * shared memory.
 */
public final class ClusterEnv {

	/** The id of this member; 0 for a server that stands alone. */
	private static int memberID = 0;

	/**
	 * How many members keep the shared memory: 0 means every member, a negative number a
	 * percentage of the members.
	 */
	private static int shareMemoryNodeNum = 0;

	/** The least number of members that keep the shared memory. */
	private static int minShareMemoryNodeNum = 1;

	private ClusterEnv() {
	}

	public static int getMemberID() {
		return memberID;
	}

	public static int getShareMemoryNodeNum() {
		return shareMemoryNodeNum;
	}

	public static int getMinShareMemoryNodeNum() {
		return minShareMemoryNodeNum;
	}

}
