package jet.dataengine.groupengine;

import jet.util.IntVector;

import java.util.List;
import java.util.Vector;
import jet.connect.DbValue;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;

public class GroupImpl implements Group {
	private int cursor;

	public int[] allOriRecords() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] allRecords(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] allRecords() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int availGroupNumber() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group fetchGroup() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRecord fetchRecord() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group fetchSibling(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group get(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAvailSiblings() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAvailSubgroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBranchIdx() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getBranchIdxes() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getChildren() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCursor() {
		return cursor;
	}

	public JDbBufferCursor getDbBuffer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[] getDbFieldValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getGroupByName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getGroupLevelValue(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[] getGroupLevelValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getGroupModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getGroupName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[][] getGroupPath(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGroupType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getGroupValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public LeafGroupList[] getLGList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLeafGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JParallelDbBuffer getParaDbBuffer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group getParent() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IntVector getRecordIndexs() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSiblings() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSubgroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int groupNumber() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasGlobalF() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAvail() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBreak() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNoRecord() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group peek(int[][] i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group peek(int[][] i, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object peek(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object peek(int i, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRecord peekFakeRecord(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean peekFirstAvailRecord(JRecord jRecord) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void peekFirstRecord(JRecord jRecord) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRecord peekFirstRecord(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRecord peekLastRecord(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object peekOut(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object peekOut(int i, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resetCursor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCursor(int i) {
		this.cursor = i;
	}

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int sizeOfRecords() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int sizeOfRecords(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int totalGroupNumber() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void waitWholeReady() {
		throw new UnsupportedOperationException("not written yet");
	}
}
