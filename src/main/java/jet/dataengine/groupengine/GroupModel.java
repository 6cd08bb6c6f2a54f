package jet.dataengine.groupengine;

import java.util.Vector;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.formula.AggDesc;

public class GroupModel {
	private int bottomN;
	private GroupBreaker breaker;
	private boolean keepSpecifiedOthers;
	private boolean specifiedOrder;
	private int iD;
	private String keyName;
	private Object modelCreater;
	private String otherName;
	private GroupModel prevGroupModel;
	private String qualifiedName;
	private int reOrder;
	private RecordModelInfo recordModelInfo;
	private DbColDesc reprocess;
	private int skip;
	private DbColDesc specFunc;
	private DbColDesc specGroupName;
	private int topN;
	private DbColDesc preprocess;
	private int groupIndex;
	private int orderBeforeGrouping;
	private GroupModel nextGroupModel;
	private Vector groupFilter;
	private Vector groupFilterLogic;

	public String specFuncName;

	/** The values a group of this model computes once (its group-level formulas) and the database fields kept with them; none until the group query computes them. */
	private DbValue[] groupLevelValues, dbFieldValues;

	public GroupModel() {
	}

	/**
	 * A group model grouping by preprocess (the group-by column) and sorting the groups by
	 * reprocess, placed after prev in the chain of group models (prev gets this one as its next).
	 * grpOrder is the order of the groups before grouping, srtOrder the order they are sorted in
	 * afterwards (GroupConstant codes); topN / bottomN keep only the first or last N groups, the
	 * rest going to the group named strOther.
	 */
	public GroupModel(DbColDesc preprocess, DbColDesc reprocess, GroupModel prev, int groupIndex,
			int topN, int grpOrder, int srtOrder, String strOther) {
		this(preprocess, reprocess, prev, groupIndex, topN, grpOrder, srtOrder, strOther, 0);
	}

	public GroupModel(DbColDesc preprocess, DbColDesc reprocess, GroupModel prev, int groupIndex,
			int topN, int grpOrder, int srtOrder, String strOther, int bottomN) {
		this.preprocess = preprocess;
		this.reprocess = reprocess;
		this.prevGroupModel = prev;
		this.groupIndex = groupIndex;
		this.topN = topN;
		this.orderBeforeGrouping = grpOrder;
		this.reOrder = srtOrder;
		this.otherName = strOther;
		this.bottomN = bottomN;
		if (prev != null) {
			prev.nextGroupModel = this;
		}
	}

	public int getBottomN() {
		return bottomN;
	}

	public DbValue[] getDBFieldValues() {
		return dbFieldValues;
	}

	/** The group-by name, with the key of its special function after AggDesc.delim when it has one. */
	public String getFullGroupByName() {
		return specFuncName == null ? getGroupByName() : getGroupByName() + AggDesc.delim + specFuncName;
	}

	public Vector getGFLogic() {
		return groupFilterLogic;
	}

	/** The group-by field in upper case; "" for the group of all records. */
	public String getGroupByName() {
		return preprocess == null ? "" : preprocess.colName.toUpperCase();
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public int getGroupLevel() {
		int level = 0;
		for (GroupModel m = prevGroupModel; m != null; m = m.prevGroupModel) {
			level++;
		}
		return level;
	}

	public DbValue[] getGroupLevelValues() {
		return groupLevelValues;
	}

	public Vector getGroupfilter() {
		return groupFilter;
	}

	public String getKeyName() {
		return keyName;
	}

	/** The last model from this one on in the order the models follow each other (nextToMe). */
	public GroupModel getLastLeaf() {
		GroupModel m = this;
		while (m.nextToMe() != null) {
			m = m.nextToMe();
		}
		return m;
	}

	public GroupModel getLeaf() {
		GroupModel m = this;
		while (m.nextGroupModel != null) {
			m = m.nextGroupModel;
		}
		return m;
	}

	public Object getModelCreater() {
		return modelCreater;
	}

	public int getOrderBeforeGrouping() {
		return orderBeforeGrouping;
	}

	public static int getOrderForString(String s) {
		return GroupConstant.getOrderForString(s);
	}

	public String getOtherName() {
		return otherName;
	}

	public DbColDesc getPreprocess() {
		return preprocess;
	}

	/** The qualified name in the business view of the column it groups by; null on a query. */
	public String getQualifiedName() {
		return qualifiedName;
	}

	public int getReOrder() {
		return reOrder;
	}

	public RecordModelInfo getRecordModelInfo() {
		return recordModelInfo;
	}

	public DbColDesc getReprocess() {
		return reprocess;
	}

	public DbColDesc getSpecFunc() {
		return specFunc;
	}

	public DbColDesc getSpecGroupName() {
		return specGroupName;
	}

	public static String getStringForOrder(int order) {
		return GroupConstant.getStringForOrder(order);
	}

	public int getTopN() {
		return topN;
	}

	/** The kind of the model, as the structure engine's query builder tells them apart: 5 for a parallel model (ParaGroupModel), else 0. */
	public int getType() {
		return this instanceof ParaGroupModel ? 5 : 0;
	}

	/** Whether the records come in the order of all the groups as the database gave them: the group engine groups them itself, so only where no model groups them. */
	public boolean isAllSortByServer() {
		return isSameToBuffer();
	}

	/** Whether the records in no specified group are kept, in the group of the others' name (setSpecifiedOrder). */
	public boolean isKeepSpecOther() {
		return keepSpecifiedOthers;
	}

	/** The breaker of the model's groups: a RangGroupBreaker of specified groups, else a NormalGroupBreaker. */
	public GroupBreaker getBreaker() {
		return breaker;
	}

	/** Whether the groups from this model down keep the records in the buffer's order: none of them groups by a column or sorts its leaf. */
	public boolean isSameToBuffer() {
		for (GroupModel m = this; m != null; m = m.nextGroupModel)
			if (m.preprocess != null || m instanceof LeafGroupModel && ((LeafGroupModel) m).getSortGroupInLeaf() != null)
				return false;
		return true;
	}

	/** Whether setSpecifiedOrder gave this model a breaker of specified groups. */
	public boolean isSpecifiedOrder() {
		return specifiedOrder;
	}

	/** The model of the step s of a dynamic summary's group-by: "0" this one, "-1" the one above it, and so on up to the root. */
	public GroupModel jumpGMByParam(String s) {
		GroupModel m = this;
		for (int step = Integer.parseInt(s.trim()); step < 0 && m.prevGroupModel != null; step++)
			m = m.prevGroupModel;
		return m;
	}

	public GroupModel nextGroupModel() {
		return nextGroupModel;
	}

	/** The model after this one in the chain from the root down. */
	public GroupModel nextToMe() {
		return nextGroupModel;
	}

	public GroupModel prevGroupModel() {
		return prevGroupModel;
	}

	public void setBottomN(int i) {
		this.bottomN = i;
	}

	public void setBreaker(GroupBreaker groupBreaker) {
		this.breaker = groupBreaker;
	}

	public void setGroupFilter(Vector vector, Vector vector1) {
		this.groupFilter = vector;
		this.groupFilterLogic = vector1;
	}

	public void setID(int i) {
		this.iD = i;
	}

	public void setKeyName(String s) {
		this.keyName = s;
	}

	public void setModelCreater(Object modelCreater) {
		this.modelCreater = modelCreater;
	}

	public void setOtherName(String s) {
		this.otherName = s;
	}

	public void setPrevGroupModel(GroupModel groupModel) {
		this.prevGroupModel = groupModel;
	}

	public void setQualifiedName(String s) {
		this.qualifiedName = s;
	}

	public void setReOrder(int i) {
		this.reOrder = i;
	}

	public void setRecordModelInfo(RecordModelInfo recordModelInfo) {
		this.recordModelInfo = recordModelInfo;
	}

	public void setReprocess(DbColDesc dbColDesc) {
		this.reprocess = dbColDesc;
	}

	public void setSkip(int i) {
		this.skip = i;
	}

	public void setSpecFunc(DbColDesc dbColDesc) {
		this.specFunc = dbColDesc;
	}

	public void setSpecGroupName(DbColDesc dbColDesc) {
		this.specGroupName = dbColDesc;
	}

	/**
	 * Groups by the specified groups of breaker instead of the group-by values; keepOthers keeps
	 * the records that fall in no specified group (in the group of the other name).
	 */
	public void setSpecifiedOrder(GroupBreaker breaker, boolean keepOthers) {
		this.breaker = breaker;
		this.keepSpecifiedOthers = keepOthers;
		this.specifiedOrder = true;
	}

	public void setTopN(int i) {
		this.topN = i;
	}
}
