package jet.ie;

import jet.datastream.DSLeafGroup;

/**
 * The groups of a result file, level by level: groups[level][i] is the i-th group of the level.
 */
public class Groups {

	public DSLeafGroup[][] groups;

	/**
	 * @param levelCount the number of levels
	 * @param eachLevelCount the number of groups of each level
	 */
	public Groups(int levelCount, int[] eachLevelCount) {
		groups = new DSLeafGroup[levelCount][];
		for (int i = 0; i < levelCount; i++)
			groups[i] = new DSLeafGroup[eachLevelCount[i]];
	}

}
