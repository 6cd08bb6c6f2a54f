/*
 * Adds to ParaGroupModel a sort model kept only through its setter and getter.
 * GroupModel.isSameToBuffer looks for a sort model only on a LeafGroupModel, so this one is not
 * checked there.
 */
package jet.dataengine.groupengine;

import jet.connect.DbColDesc;

/** The last group model of a chain of parallel branches. */
public class ParaLeafGroupModel extends ParaGroupModel {
	/**
	 * Held as given; null until setSortGroupInLeaf is called.
	 */
	private ParaGroupModel sortGroupInLeaf;

	public ParaLeafGroupModel(DbColDesc preprocess, DbColDesc reprocess, ParaGroupModel prev,
			int groupIndex, int topN, int grpOrder, int srtOrder, String strOther) {
		super(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther);
	}

	public ParaLeafGroupModel(DbColDesc preprocess, DbColDesc reprocess, ParaGroupModel prev,
			int groupIndex, int topN, int grpOrder, int srtOrder, String strOther, int bottomN) {
		super(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther, bottomN);
	}

	public ParaGroupModel getSortGroupInLeaf() {
		return sortGroupInLeaf;
	}

	public void setSortGroupInLeaf(ParaGroupModel paraGroupModel) {
		this.sortGroupInLeaf = paraGroupModel;
	}
}
