package jet.dataengine.groupengine;

import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.group.GroupInfo;

/**
 * The leaf groups of a group tree, in record order, as the record model of a buffer sees them:
 * for a record number it gives the values, names and places of the groups that hold it.
 */
public class LeafGroupList implements Groupable, Cloneable {

	private final Vector leafGroups = new Vector();
	private final GroupModel leafModel;

	/** The list of the leaf groups of the model chain that ends with leafModel. */
	public LeafGroupList(LeafGroupModel leafModel) {
		this.leafModel = leafModel;
	}

	/** The list of the leaf groups of the parallel model chain that ends with leafModel. */
	public LeafGroupList(ParaLeafGroupModel leafModel) {
		this.leafModel = leafModel;
	}

	private LeafGroupList(GroupModel leafModel) {
		this.leafModel = leafModel;
	}

	/** A list of the same model holding the same leaf groups; the groups are not copied. */
	public LeafGroupList clone() {
		LeafGroupList copy = new LeafGroupList(leafModel);
		copy.leafGroups.addAll(leafGroups);
		return copy;
	}

	public Vector getLeafGroups() {
		return leafGroups;
	}

	public GroupModel getLeafModel() {
		return leafModel;
	}

	public int size() {
		return leafGroups.size();
	}

	public void getValues(int i, Record r) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void getValuesByRecordNumber(Record r) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[] peekGroupValues(int i, int level) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[][] peekGroupLocation(int i, int level) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] peekGroupNames(int i, int level) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupInfo[] peekGroupInfo(int i, int level) {
		throw new UnsupportedOperationException("not written yet");
	}
}
