package jet.dataengine.groupengine;

import java.util.List;

import jet.connect.DbColDesc;

/** The last group model of a chain: its groups hold the records. */
public class LeafGroupModel extends GroupModel {
	private GroupModel sortGroupInLeaf;

	public LeafGroupModel(DbColDesc preprocess, DbColDesc reprocess, GroupModel prev, int groupIndex,
			int topN, int grpOrder, int srtOrder, String strOther) {
		super(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther);
	}

	public LeafGroupModel(DbColDesc preprocess, DbColDesc reprocess, GroupModel prev, int groupIndex,
			int topN, int grpOrder, int srtOrder, String strOther, int bottomN) {
		super(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther, bottomN);
	}

	public List getList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getSortGroupInLeaf() {
		return sortGroupInLeaf;
	}

	public void setSortGroupInLeaf(GroupModel groupModel) {
		this.sortGroupInLeaf = groupModel;
	}
}
