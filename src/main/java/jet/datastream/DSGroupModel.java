package jet.datastream;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecordModel;

/**
 * The model of one level of the client-side group tree: which columns of the record buffer its
 * groups keep values of, the column grouped by, its branch and the mask of its table of contents
 * entries.
 */
public class DSGroupModel {

	/** The name of the column grouped by, or null. */
	public String groupby;

	/** The columns whose values each group of this level keeps. */
	private int[] colIndexs;

	/** The column grouped by, or -1. */
	private int groupByIndex;

	/** The further columns of the data buffer whose values each group keeps, or null. */
	private int[] dbColIndexs;

	private int level;

	private int branchIdx = -1;

	private int[] groupLevelBranchIdx;

	private int[] childBranches;

	private JDbBufferCursor[] parallelBuffers;

	/** How the table of contents shows the groups of this level, and whether underlined. */
	private String groupMask;

	private boolean underline;

	public DSGroupModel(int[] colIndexs, int groupByIndex) {
		this.colIndexs = colIndexs;
		this.groupByIndex = groupByIndex;
	}

	public int getBranchIdx() {
		return branchIdx;
	}

	public void setBranchIdx(int branchIdx) {
		this.branchIdx = branchIdx;
	}

	/** True when the branch is one of the child branches of this level. */
	public boolean isChildBranch(int branch) {
		if (childBranches != null) {
			for (int i = 0; i < childBranches.length; i++) {
				if (childBranches[i] == branch)
					return true;
			}
		}
		return false;
	}

	/**
	 * A new group of this level, with empty values of the types of its columns in the buffer,
	 * to be read into.
	 */
	public DSLeafGroup makeGroup(JDbBufferCursor buffer) {
		JRecordModel model = buffer.getRecordModel();
		DbValue groupValue = groupByIndex >= 0 ? DbValue.makeDbValue(model.getColDesc(groupByIndex)) : null;
		DSLeafGroup leaf = new DSLeafGroup(colIndexs.length, this, groupValue);
		for (int i = 0; i < colIndexs.length; i++) {
			leaf.values[i] = DbValue.makeDbValue(model.getColDesc(colIndexs[i]));
		}
		if (dbColIndexs != null) {
			leaf.dbValues = new DbValue[dbColIndexs.length];
			for (int i = 0; i < dbColIndexs.length; i++) {
				leaf.dbValues[i] = DbValue.makeDbValue(model.getColDesc(dbColIndexs[i]));
			}
		}
		return leaf;
	}

	public void setChildBranches(int[] childBranches) {
		this.childBranches = childBranches;
	}

	public void setDbColIndexs(int[] dbColIndexs) {
		this.dbColIndexs = dbColIndexs;
	}

	public void setGroupBy(String groupby) {
		this.groupby = groupby;
	}

	public void setGroupLevelBranchIdx(int[] groupLevelBranchIdx) {
		this.groupLevelBranchIdx = groupLevelBranchIdx;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setParallelBuffers(JDbBufferCursor[] parallelBuffers) {
		this.parallelBuffers = parallelBuffers;
	}

	public void setTOCParams(String groupMask, boolean underline) {
		this.groupMask = groupMask;
		this.underline = underline;
	}

	public String getGroupMask() {
		return groupMask;
	}

}
