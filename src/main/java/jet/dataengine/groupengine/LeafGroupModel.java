package jet.dataengine.groupengine;

import jet.connect.DbColDesc;

/** The last group model of a chain: its groups hold the records. */
public class LeafGroupModel extends GroupModel {
	private GroupModel sortGroupInLeaf;
	private LeafGroupList list;

	public LeafGroupModel(DbColDesc preprocess, DbColDesc reprocess, GroupModel prev, int groupIndex,
			int topN, int grpOrder, int srtOrder, String strOther) {
		super(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther);
	}

	public LeafGroupModel(DbColDesc preprocess, DbColDesc reprocess, GroupModel prev, int groupIndex,
			int topN, int grpOrder, int srtOrder, String strOther, int bottomN) {
		super(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther, bottomN);
	}

	/** The list of the leaf groups of this model, made on first use. */
	public synchronized LeafGroupList getList() {
		if (list == null) {
			list = new LeafGroupList(this);
		}
		return list;
	}

	public GroupModel getSortGroupInLeaf() {
		return sortGroupInLeaf;
	}

	public void setSortGroupInLeaf(GroupModel groupModel) {
		this.sortGroupInLeaf = groupModel;
	}
}
