/*
 * Extends GroupModel with a branch name and a brother model, each only stored and returned by its
 * accessors. The constructors hand every argument to GroupModel, so passing a prev links this
 * model as that prev's next, and GroupModel.getType reports 5 for any instance of this class.
 */
package jet.dataengine.groupengine;

import java.util.Vector;

import jet.connect.DbColDesc;

/**
 * A group model of parallel branches: beside its chain of next models it has siblings, the
 * group models of the other branches at the same level.
 */
public class ParaGroupModel extends GroupModel {
	private String branchName;
	/**
	 * Another parallel model, set and read only through setBrother and getBrother; this class
	 * never follows it itself.
	 */
	private ParaGroupModel brother;

	/**
	 * Leaves every field at its default, with no prev or next link; setPrevGroupModel later sets
	 * only the backward link, not prev's next.
	 */
	public ParaGroupModel() {
	}

	/**
	 * Typing prev as ParaGroupModel keeps a chain built through these constructors made of
	 * parallel models; this form gives bottomN 0.
	 */
	public ParaGroupModel(DbColDesc preprocess, DbColDesc reprocess, ParaGroupModel prev,
			int groupIndex, int topN, int grpOrder, int srtOrder, String strOther) {
		super(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther);
	}

	public ParaGroupModel(DbColDesc preprocess, DbColDesc reprocess, ParaGroupModel prev,
			int groupIndex, int topN, int grpOrder, int srtOrder, String strOther, int bottomN) {
		super(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther, bottomN);
	}

	public Object addSibling(String name, ParaGroupModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBranchIdx() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public ParaGroupModel getBrother() {
		return brother;
	}

	public void setBrother(ParaGroupModel brother) {
		this.brother = brother;
	}

	public Vector getChildBranches() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] getGrouplevelsBranchIdx() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSiblings() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isChildBranch(int branchIdx) {
		throw new UnsupportedOperationException("not written yet");
	}
}
