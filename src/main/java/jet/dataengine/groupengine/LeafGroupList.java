package jet.dataengine.groupengine;

import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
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

	/**
	 * The groups that hold the leaf i (the place a record keeps in its first column), from the
	 * first group under the root down to the one of the level (its number of parent groups, as a
	 * section of the group keeps it); down to the leaf for a level below the leaf's or none.
	 */
	private Vector chain(int i, int level) {
		Vector chain = new Vector();
		for (Group g = (Group) leafGroups.elementAt(i); g != null && g.getParent() != null; g = g.getParent())
			chain.add(0, g);
		if (level >= 0 && level < chain.size())
			chain.setSize(level);
		return chain;
	}

	public DbValue[] peekGroupValues(int i, int level) throws DSException {
		Vector chain = chain(i, level);
		DbValue[] ret = new DbValue[chain.size()];
		for (int k = 0; k < ret.length; k++)
			ret[k] = ((Group) chain.elementAt(k)).getGroupValue();
		return ret;
	}

	/** The path from the root to the group of the level over the leaf i, as Group.peek takes it. */
	public int[][] peekGroupLocation(int i, int level) throws DSException {
		Vector chain = chain(i, level);
		return chain.isEmpty() ? new int[2][0] : ((Group) chain.lastElement()).getGroupPath(false);
	}

	public String[] peekGroupNames(int i, int level) throws DSException {
		Vector chain = chain(i, level);
		String[] ret = new String[chain.size()];
		for (int k = 0; k < ret.length; k++)
			ret[k] = ((Group) chain.elementAt(k)).getGroupByName();
		return ret;
	}

	/** The value and the group-by column of each group over the leaf i down to the level, from the top. */
	public GroupInfo[] peekGroupInfo(int i, int level) {
		Vector chain = chain(i, level);
		GroupInfo[] ret = new GroupInfo[chain.size()];
		for (int k = 0; k < ret.length; k++) {
			ret[k] = new GroupInfo();
			ret[k].setGroupValue(((Group) chain.elementAt(k)).getGroupValue());
			ret[k].setMappingName(((Group) chain.elementAt(k)).getGroupByName());
			// the business view's name of the column (JGroupInitializer), on a query the column itself
			String qualified = ((Group) chain.elementAt(k)).getGroupModel().getQualifiedName();
			ret[k].setQualifiedName(qualified == null ? ret[k].getMappingName() : qualified);
		}
		return ret;
	}
}
