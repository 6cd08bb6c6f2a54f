package jet.dataengine.groupengine;

import java.util.Vector;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptGroupPanel;
import jet.rptservice.util.GroupStructionInfo;

public class LeafGroupModel extends GroupModel {
	private int bottomN;
	private NormalGroupBreaker breaker;
	private int iD;
	private String keyName;
	private GroupStructionInfo modelCreater;
	private String otherName;
	private GroupModel prevGroupModel;
	private String qualifiedName;
	private int reOrder;
	private RecordModelInfo recordModelInfo;
	private DbColDesc reprocess;
	private int skip;
	private GroupModel sortGroupInLeaf;
	private DbColDesc specFunc;
	private DbColDesc specGroupName;
	private int topN;


	public int getBottomN() {
		return bottomN;
	}

	public DbValue[] getDBFieldValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFullGroupByName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getGFLogic() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getGroupByName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGroupIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGroupLevel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[] getGroupLevelValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getGroupfilter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getKeyName() {
		return keyName;
	}

	public GroupModel getLastLeaf() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getLeaf() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptGroupPanel getModelCreater() {
		return modelCreater;
	}

	public int getOrderBeforeGrouping() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getOtherName() {
		return otherName;
	}

	public DbColDesc getPreprocess() {
		throw new UnsupportedOperationException("not written yet");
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

	public int getTopN() {
		return topN;
	}

	public int getType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAllSortByServer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isKeepSpecOther() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSameToBuffer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSpecifiedOrder() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object jumpGMByParam(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel nextGroupModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel nextToMe() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel prevGroupModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBottomN(int i) {
		this.bottomN = i;
	}

	public void setBreaker(NormalGroupBreaker normalGroupBreaker) {
		this.breaker = normalGroupBreaker;
	}

	public void setBreaker(GroupBreaker groupBreaker) {
		this.breaker = groupBreaker;
	}

	public void setGroupFilter(Vector vector, Vector vector1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setID(int i) {
		this.iD = i;
	}

	public void setKeyName(String s) {
		this.keyName = s;
	}

	public void setModelCreater(GroupStructionInfo groupStructionInfo) {
		this.modelCreater = groupStructionInfo;
	}

	public void setModelCreater(JetRptBreakContainer jetRptBreakContainer) {
		this.modelCreater = jetRptBreakContainer;
	}

	public void setModelCreater(JetRptGroupPanel jetRptGroupPanel) {
		this.modelCreater = jetRptGroupPanel;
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

	public void setSortGroupInLeaf(GroupModel groupModel) {
		this.sortGroupInLeaf = groupModel;
	}

	public void setSpecFunc(DbColDesc dbColDesc) {
		this.specFunc = dbColDesc;
	}

	public void setSpecGroupName(DbColDesc dbColDesc) {
		this.specGroupName = dbColDesc;
	}

	public void setSpecifiedOrder(RangGroupBreaker rangGroupBreaker, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTopN(int i) {
		this.topN = i;
	}
}
