/*
 * Rebuilds a report's group tree from a serialized stream in two passes. readModel must run first:
 * it reads the number of group levels, each level's length and count, one DSGroupModel per level,
 * and the child count of each group at every non-leaf level. For newer formats it also reads a
 * list of sibling positions. readData then builds each group from its level's model, attaches each
 * level's groups to parents in order by those child counts, and finally hooks sibling groups to
 * their main group. Branch indexes met in the models are collected in branches.
 */
package jet.ie;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.DSGroupModel;
import jet.datastream.DSLeafGroup;
import jet.ie.io.PJFDataInput;
import jet.util.VersionControlable;

/**
 * Help class for reading the groups data.
 * 
 */ 

public class GroupReader extends GroupTool 
{
	/**
	 * Group storage per level, indexed as groups.groups[level][index]; it is created in readModel
	 * from eachLevelCount.
	 */
	Groups groups;
	private DSGroupModel[] models;

	//record the leafgroup's index in integer
	Vector leafGroupModelNumber;

	private JDbBufferCursor[] parallelBuffers;

	
	/**
	 * Sibling entries: sibLevels[k] and sibNos[k] give the level and in-level index of entry k,
	 * and sibling[k] receives that group when readGroupSet builds it.
	 */
	private DSLeafGroup[] sibling ;
	private int[] sibLevels;
	private int[] sibNos;
	
	/**
	 * Maps a sibling group to the main group it belongs to; it is created only when the first such
	 * pair is read.
	 */
	private Hashtable sibToMain;


	/**
	 * Distinct branch indexes seen in the models, in first-seen order.
	 */
	Vector branches;
	private boolean hasRead = false;
	

	
	/**
	 * construction method 
	 */
	public GroupReader()
	{
		super();
		leafGroupModelNumber = new Vector();
		
		branches = new Vector();
		sibling = null;
		sibLevels = null;
		sibNos = null;
	}

	/**
	 * Fewer than one level is rejected, because the last level, groupDeclCount - 1, is needed as
	 * the leaf level.
	 */
	public void readModel(PJFDataInput in) throws IOException
	{
		groupDeclCount = in.readShort();
		if (groupDeclCount < 1)
			throw new IOException("Invalid group count: " + groupDeclCount);

		eachLevelLength = new int[groupDeclCount];
		for(int i = 0; i < groupDeclCount; i++)
		{
			eachLevelLength[i] = in.readInt();
		}

		eachLevelCount = new int[groupDeclCount];
		for(int i = 0; i < groupDeclCount; i++)
		{
			eachLevelCount[i] = in.readInt();
		}

		groups = new Groups(groupDeclCount, eachLevelCount);

		models = new DSGroupModel[groupDeclCount];
		for(int i = 0; i < groupDeclCount; i++)
		{
			readModel(i, in);
		}

		// The last level is added after any branch-end levels that readModel(i, in) recorded, so
		// getLeafGroupOrder checks those levels first.
		leafGroupModelNumber.add(new Integer(groupDeclCount-1));
		// One child-count array per non-leaf level: eachGroupSize[i][p] is how many groups of
		// level i + 1 belong to group p of level i.
		eachGroupSize = new int[groupDeclCount-1][];
		for(int i = 0; i < groupDeclCount - 1; i++) {
			eachGroupSize[i] = readIntArray(in, in.readInt());
		}
		
		if (in.getVersion() >= 131095) {
			//read the sibling
			int isibSize = in.readInt();
			if (isibSize > 0) {
				// The arrays start at no more than 1024 slots and double only as entries are
				// actually read, so a large stated size does not allocate everything up front.
				// They end with exactly isibSize entries.
				int capacity = Math.min(isibSize, 1024);
				sibLevels = new int[capacity];
				sibNos = new int[capacity];
				for (int i = 0 ; i < isibSize; i ++) {
					if (i == sibLevels.length) {
						int newLength = (int)Math.min(isibSize, 2L * sibLevels.length);
						sibLevels = Arrays.copyOf(sibLevels, newLength);
						sibNos = Arrays.copyOf(sibNos, newLength);
					}
					sibLevels[i] = in.readInt();
					sibNos[i] = in.readInt();
				}
				sibling = new DSLeafGroup[isibSize];
			}
		}
	}

	/**
	 * Reads count ints using the same bounded growth; for a count of 3000 the array goes from 1024
	 * to 2048 and then to 3000 slots.
	 */
	private static int[] readIntArray(PJFDataInput in, int count) throws IOException
	{
		if (count < 0)
			throw new IOException("Invalid array length: " + count);
		int[] values = new int[Math.min(count, 1024)];
		for (int i = 0; i < count; i++) {
			if (i == values.length)
				values = Arrays.copyOf(values, (int)Math.min(count, 2L * values.length));
			values[i] = in.readInt();
		}
		return values;
	}

	private void readModel(int index, PJFDataInput in) throws IOException
	{
		// The stored short is one more than the number of column indexes that follow.
		int colDeclCount = in.readShort()- 1;
		if (colDeclCount < 0)
			throw new IOException("Invalid column count: " + colDeclCount);
        int groupBy = in.readShort();

        String mask = null;
        boolean underline = false;
        // Mask and underline are present only from format version 131081; when present, they
        // become the model's table-of-contents settings.
        if (in.getVersion() >= 131081) {
            mask = in.readUTF();
            underline = in.readBoolean();
        }

		int[] colIndexs = new int[colDeclCount];
        for (int i = 0; i < colDeclCount; i++)
            colIndexs[i] = in.readShort();

		int[] dbIndex = null;
		if (in.getVersion() >= 131092) {
			int dbCount = in.readShort();
			if (dbCount < 0)
				throw new IOException("Invalid column count: " + dbCount);
			dbIndex = new int[dbCount];
			for (int i = 0; i < dbCount; i ++)
				dbIndex[i] = in.readShort();
		}
		
		models[index] = new DSGroupModel(colIndexs, groupBy);
		models[index].setDbColIndexs(dbIndex);
		models[index].setLevel(index);	

        if (mask != null) {
            models[index].setTOCParams(mask, underline);
        }
        // Branch data exists only from version 131095. It holds the model's own branch index (-1
        // for none), then its group-level branch indexes and its child branches; each index is
        // added to branches if it is new.
        if (in.getVersion() >= 131095 )
        {
            //read the branch index
            int branchIdx = in.readShort();
            if (branchIdx > -1 )
            {
            	models[index].setBranchIdx(branchIdx);
            	if (!branches.contains(new Integer(branchIdx)))
            		branches.add(new Integer(branchIdx));

                // A change of branch from the previous level, where that level had a branch, marks
                // the previous level as the leaf of its branch. Example: with levels 0 and 1 in
                // branch 0 and level 2 in branch 1, level 1 is recorded.
                if ((index-1 >= 0)&& (models[index].getBranchIdx()!= models[index-1].getBranchIdx()) &&
                        (models[index-1].getBranchIdx() != -1))
                {
                	leafGroupModelNumber.add(new Integer(index-1));
                }
            }
            int iSize = in.readShort();
            if (iSize > 0) {
            	int[] grouplevelBranchIdxs = new int[iSize];
            	for (int i = 0 ; i < iSize; i ++) {
            		grouplevelBranchIdxs[i] = in.readShort();
            		if (!branches.contains(new Integer(grouplevelBranchIdxs[i])))
                		branches.add(new Integer(grouplevelBranchIdxs[i]));
            	}
            	models[index].setGroupLevelBranchIdx(grouplevelBranchIdxs);
            }
            
            iSize = in.readShort();
            if (iSize > 0) {
            	int[] childBranches = new int[iSize];
            	for (int i = 0 ; i < iSize; i ++) {
            		childBranches[i] = in.readShort();
            		if (!branches.contains(new Integer(childBranches[i])))
                		branches.add(new Integer(childBranches[i]));
            	}
            	models[index].setChildBranches(childBranches);
            }
            
           // Buffers stored earlier through setParallelBuffers are applied to models built now;
           // this happens only inside the 131095 block.
           if (parallelBuffers != null)
        	   models[index].setParallelBuffers(parallelBuffers);
        }
	}

	/**
	 * Returns the first recorded leaf level whose model has the given branch, or the last level
	 * when none matches.
	 */
	public int getLeafGroupOrder(int branchIdx) {
		int iSize = leafGroupModelNumber.size();
		for (int i = 0 ; i < iSize; i ++) {
			int grouporder = ((Integer)leafGroupModelNumber.elementAt(i)).intValue();
			if (models[grouporder].getBranchIdx() == branchIdx)
				return grouporder; 
		}
		return groupDeclCount - 1;
	}
	
	/**
	 * Updates the models already built; readModel passes the stored array on to models built
	 * later.
	 */
	public void setParallelBuffers(JDbBufferCursor[] temp) 
	{
		this.parallelBuffers = temp;
		for (int i = 0; i < models.length; i++) {
			if (models[i] != null)
       			models[i].setParallelBuffers(parallelBuffers);
		}
	}
	

	public DSLeafGroup getLeaf(int leafgrouporder, int leafIdx) {
		return groups.groups[leafgrouporder][leafIdx];
	}
	
	public DSLeafGroup getGroup(int leafIdx, int level) {
		return groups.groups[level][leafIdx];
	}
	
	public void addGroup(int leafIdx, int level, DSLeafGroup g) {
		groups.groups[level][leafIdx] = g;
	}

	/**
	 * Walks up from level levels[0] and index nodeIdx until it meets a level whose group already
	 * exists. neededNodes records the index at each level passed. levels[0] is set to one past the
	 * level found, or to 0 with null returned when no group is found.
	 */
	public DSLeafGroup getParent(int[] levels, int nodeIdx, int[] neededNodes) {
		int level = levels[0];
		levels[0] = 0;
		DSLeafGroup ret = null;
		neededNodes[level] = nodeIdx;
		while (level > 0) {
			int parentIdx = 0;
			int curCount = 0;
			while ((curCount += eachGroupSize[level - 1][parentIdx ++]) <= nodeIdx && parentIdx != eachGroupSize[level - 1].length);
			parentIdx --;
			level --;
			neededNodes[level] = parentIdx;
			nodeIdx = parentIdx;
			ret = groups.groups[level][parentIdx];
			if (ret != null) {
				levels[0] = level + 1;
				break;
			}
		}
		return ret;
	}

	public void readData(PJFDataInput in, JDbBufferCursor bufferCursor) throws IOException {
		hasRead = true;
		// Groups at every level are built before any linking starts.
		for (int i = 0; i < groupDeclCount; i ++)
			readGroupSet(i, in, bufferCursor);
		int curLen = 0;
		int curParent = 0;
		int curPLength = 0;
		
		
		for (int i = groupDeclCount - 1; i > 0; i --) {
			curLen = 0;
			curParent = 0;
			curPLength = 0;
			DSLeafGroup[] groupset = groups.groups[i];
			  // Children go to parents in order: with counts [2, 3], groups 0-1 go to parent 0 and
			  // groups 2-4 go to parent 1. The loop ends at the first group found in sibToMain.
			  for (int j = 0 ; j < groupset.length && (sibToMain == null || sibToMain.get(groupset[j]) == null); j++) {
				if (eachGroupSize[i - 1].length > 0) {
					if (curLen == eachGroupSize[i - 1][curParent]) {
						curParent ++;
						curPLength += eachGroupSize[i - 1][curParent];
						curLen = 0;
					}
					groups.groups[i - 1][curParent].add(groupset[j]);
					curLen ++;
				}
			}
		}
		
		// Each sibling is added to its main group under its own branch index, and it takes the
		// main group's parent.
		if (sibToMain != null) {
			Enumeration e = sibToMain.keys();
			while (e.hasMoreElements()) {
				DSLeafGroup key = (DSLeafGroup)e.nextElement();
				DSLeafGroup value = (DSLeafGroup)sibToMain.get(key);
				value.addSibling(key.getBranchIdx(), key);
				key.setParent(value.getParent());
			}
		}
	}

	/**
	 * Layout per group: record counts, the group value, an optional name from version 262160,
	 * field values, database values from 131092, then branch and sibling-parent data from 131095.
	 * The version-gated fields are read only when in is VersionControlable; otherwise ver stays 0.
	 */
	private void readGroupSet(int level, PJFDataInput in, JDbBufferCursor buffer) throws IOException {
		DSLeafGroup[] groupset = groups.groups[level];
		for (int i = 0; i < groupset.length; i ++) {
			DSLeafGroup leaf = models[level].makeGroup(buffer);
			// Read the record count, per branch when there are several.
			int ver = 0;
			if (in instanceof VersionControlable) {
				ver = ((VersionControlable) in).getVersion();
				if (ver >= 131095) {
					int iBranchSize = in.readShort();
					// With one branch or none, a single count is read; with more, a
					// branch-to-count table is stored.
					if (iBranchSize <= 1) {
						int iq = in.readInt();
						leaf.setRecordCount(iq);						
					}
					else {
						Hashtable branchToRecordSize = new Hashtable();
						for (int b = 0 ; b < iBranchSize; b ++) {
							int branchI = in.readShort();
							int iq = in.readInt();
							branchToRecordSize.put(new Integer(branchI),new Integer(iq));
						}	
						leaf.setBranchToRecordSize(branchToRecordSize);
					}
				}
				else if (ver >= 131074) {
					int iq = in.readInt();
					leaf.setRecordCount(iq);
				}
			}
			if (leaf.groupValue != null)
				ReaderTools.readDbValue(leaf.groupValue, in);

			if (in instanceof VersionControlable) {
				int versionNumber = ( (VersionControlable) in).getVersion();

				if (versionNumber >= 262160) {
					boolean hasName = in.readBoolean();
					if (hasName) {
						String groupName = in.readUTF();
						leaf.setDSGroupName(groupName);
					}
				}
			}
			
			DbValue[] values = leaf.getValues();
			if (values != null) {
				for (int j = 0; j < values.length; j ++)
					ReaderTools.readDbValue(values[j], in);
			}
			
			if (ver >= 131092) {
				values = leaf.getDbValues();
				if (values != null) {
					for (int j = 0; j < values.length; j ++)
						ReaderTools.readDbValue(values[j], in);
				}
			}
			
			groupset[i] = leaf;
			
			if (ver >= 131095) {
				// Stores this group in every sibling entry that names its level and index.
				int iSize = sibLevels == null ? 0 : sibLevels.length;
				for (int l = 0 ; l < iSize; l ++) {
					if (sibLevels[l] == level && sibNos[l] == i) {
						sibling[l] = leaf;
					}	
				}

				int branchIdx = in.readInt();
				leaf.setBranchIdx(branchIdx);
				
				int sibParentLevel = in.readInt(); 
				int sibParentNo = in.readInt();
				// -1 in either field means this group is not a sibling of another group.
				if (sibParentLevel == -1 || sibParentNo == -1)
					continue;
				
				// Links this group to the group held in each matching sibling entry.
				for (int l = 0; l < sibLevels.length; l ++) {
					if (sibLevels[l] == sibParentLevel && sibNos[l] == sibParentNo) {
						if (sibToMain == null)
							sibToMain = new Hashtable();
						sibToMain.put(leaf, sibling[l]);
					}	
				}
			}
		}
	}

	public boolean hasRead() {
		return hasRead;
	}

}
