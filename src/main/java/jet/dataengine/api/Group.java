/*
 * Declares the contract of a group of records that is also Containable. Its members reach the
 * parent, children, siblings and subgroups, and read group values and aggregation values as
 * DbValue. They hand out records as JRecord, along with the underlying JDbBufferCursor or
 * JParallelDbBuffer. A cursor is moved with getCursor, setCursor and resetCursor. The peek methods
 * that take an int[][] accept the same array shape that getGroupPath returns.
 */
package jet.dataengine.api;

import jet.util.Containable;
import jet.util.IntVector;

import java.util.List;
import java.util.Vector;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;

public interface Group extends Containable {

	int[] allRecords(int i);

	int[] allRecords();

	int availGroupNumber();

	void clearMem();

	Group fetchGroup();

	JRecord fetchRecord();

	Group fetchSibling(int i);

	Group get(int i);

	/** The value of the aggregation of the given calIndex over the group's records. */
	DbValue getAggValue(int calIndex);

	Vector getAvailSiblings();

	Vector getAvailSubgroups();

	int getBranchIdx();

	Vector getBranchIdxes();

	Vector getChildren();

	int getCursor();

	JDbBufferCursor getDbBuffer();

	DbValue[] getDbFieldValues();

	String getGroupByName();

	DbValue getGroupLevelValue(String s);

	DbValue[] getGroupLevelValues();

	GroupModel getGroupModel();

	DbValue getGroupName();

	int[][] getGroupPath(boolean b);

	int getGroupType();

	DbValue getGroupValue();

	LeafGroupList[] getLGList();

	List getLeafGroups();

	JParallelDbBuffer getParaDbBuffer();

	Group getParent();

	IntVector getRecordIndexs();

	Vector getSiblings();

	Vector getSubgroups();

	int groupNumber();

	boolean hasGlobalF();

	boolean isAvail();

	boolean isBreak();

	boolean isNoRecord();

	/**
	 * These two peek forms are the only members that declare DSException, so callers of the other
	 * members need not handle it.
	 */
	Group peek(int[][] i) throws DSException;

	Group peek(int[][] i, boolean b) throws DSException;

	Object peek(int i);

	Object peek(int i, int i1);

	JRecord peekFakeRecord(int i);

	boolean peekFirstAvailRecord(JRecord jRecord);

	void peekFirstRecord(JRecord jRecord);

	JRecord peekFirstRecord(int i);

	JRecord peekLastRecord(int i);

	Object peekOut(int i);

	Object peekOut(int i, int i1);

	void resetCursor();

	void setCursor(int i);

	int size();

	int sizeOfRecords();

	int sizeOfRecords(int i);

	int totalGroupNumber();

	void waitWholeReady();
}
