package jet.dataengine.groupengine;

import jet.util.IntVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.connect.DbChar;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.formula.Aggregation;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A group of a group tree: the records of the buffer whose value of its model's group-by column
 * (preprocess) is the group's value, split into the groups of the next model where there is one
 * (type 0), else read as its records (type 1, a leaf). The cursor runs over the subgroups or the
 * records. Each group computes the aggregations of its group index that the formula queue holds
 * for the records' own fields (pass 0) over its records, indexed by calIndex as JCTAggregater does
 * after those of the groups above it, then the summary formulas of its level (pass 1) on them for
 * each of its records: the records the group hands out carry the summaries of their groups.
 */
public class GroupImpl implements Group, LeafGroup {
	private int cursor;
	private final GroupModel model;
	private final GroupImpl parent;
	private final DbValue groupValue;
	private final JDbBufferData buffer;
	private JDbBufferCursor dbCursor;
	/** The positions (from 1) of the group's records in the buffer. */
	private final IntVector records;
	private int number;
	private final Vector subgroups = new Vector();
	private final Vector aggs = new Vector();
	/** What fetchGroup and peekOut give after the last child. */
	private GroupEnd end;
	/** Whether the queue holds global formulas computed at the group's footer. */
	private boolean globalF;
	/** On the root: the number of leaves of the tree made so far. */
	private int leaves;
	/** Whether the group filter of the model keeps the group (its parent leaves it out of its subgroups otherwise). */
	private boolean avail = true;

	/**
	 * The root of the tree of the model chain over the records of the buffer: it holds them all,
	 * and each group takes the aggregations of the queue (null for none) and computes its summaries
	 * with the formula class (null for none).
	 */
	public GroupImpl(GroupModel model, JDbBufferData buffer, FormulaQueue queue, JavaFormula jf) throws DSException {
		this(model, null, null, buffer, allPositions(buffer), 0, queue, jf);
		build(queue, jf);
	}

	private GroupImpl(GroupModel model, GroupImpl parent, DbValue groupValue, JDbBufferData buffer,
			IntVector records, int number, FormulaQueue queue, JavaFormula jf) throws DSException {
		this.model = model;
		this.parent = parent;
		this.groupValue = groupValue;
		this.buffer = buffer;
		this.records = records;
		this.number = number;
		// the group computes over its records the aggregations of its level and those of a group the
		// template lacks (queued at -1: RptFormulaContainer computes their summaries at the group they
		// stand in, as a footer's by the group drilled from); those of the levels above it reads from
		// its parent, which computed them over its records
		Vector own = new Vector();
		if (queue != null) {
			globalF = !queue.getGlobalFSumQueue(model.getGroupIndex()).isEmpty();
			Vector none = queue.getSumFuncQueue(0, -1), v = queue.getSumFuncQueue(0, model.getGroupIndex());
			if (parent != null)
				aggs.addAll(parent.aggs);
			for (int i = 0; i < none.size() + v.size(); i++) {
				Aggregation agg = (Aggregation) ((Aggregation) (i < none.size() ? none.elementAt(i) : v.elementAt(i - none.size()))).clone();
				agg.getAggDesc().calIndex = i < none.size() ? i : aggs.size();
				if (i < none.size() && parent != null)
					aggs.setElementAt(agg, i);
				else
					aggs.addElement(agg);
				own.addElement(agg);
			}
		}
		JRecord r = getDbBuffer().createRecord();
		for (int i = 0; i < records.size(); i++) {
			r.setPosition(records.elementAt(i));
			r.refresh(true);
			for (int k = 0; k < own.size(); k++)
				((Aggregation) own.elementAt(k)).exec(r);
		}
		if (queue != null && jf != null && !records.isEmpty()) {
			Vector v = queue.getSumFmlQueue(1, model.getGroupIndex());
			// a summary formula may read the record's own fields beside the group's aggregations
			// (@VAL * 100 / Sum(@VAL, @STATION)): it is worked out on each record of the group, which
			// keeps its value in the buffer (the records hold those of the groups above it already)
			synchronized (jf) {
				jf.setAggObject(this);
				for (int i = 0; i < records.size(); i++) {
					r.setPosition(records.elementAt(i));
					r.refresh(true);
					jf.setRecord(r);
					for (int k = 0; k < v.size(); k++) {
						JetRptFormula f = (JetRptFormula) v.elementAt(k);
						f.exec(jf);
						r.update(f.getName());
					}
				}
			}
		}
		if (model.getGroupfilter() != null && !model.getGroupfilter().isEmpty()) {
			// the group filter's tests over the records (which hold the group's summaries), joined
			// left to right by their connectors (And, Or)
			Vector filters = model.getGroupfilter(), logic = model.getGFLogic();
			for (int k = 0; k < filters.size() && (k == 0 || logic != null && k <= logic.size()); k++) {
				Aggregation test = (Aggregation) ((Aggregation) filters.elementAt(k)).clone();
				for (int i = 0; i < records.size(); i++) {
					r.setPosition(records.elementAt(i));
					r.refresh(true);
					test.exec(r);
				}
				boolean kept = ((jet.connect.DbBit) test.getValue()).get();
				avail = k == 0 ? kept : "Or".equalsIgnoreCase((String) logic.elementAt(k - 1)) ? avail || kept : avail && kept;
			}
		}
	}

	/** The group's subgroups (its records sorted in a leaf), or its place in the list of leaves. */
	private void build(FormulaQueue queue, JavaFormula jf) throws DSException {
		JRecord r = getDbBuffer().createRecord();
		if (model instanceof LeafGroupModel && ((LeafGroupModel) model).getSortGroupInLeaf() != null)
			sortRecords(((LeafGroupModel) model).getSortGroupInLeaf());
		GroupModel next = model.nextGroupModel();
		if (next != null)
			split(next, queue, jf);
		else if (model instanceof LeafGroupModel && getDbBuffer().getRecordModel().getGroupable() == ((LeafGroupModel) model).getList()) {
			// a leaf's records get its place in the list of leaves in their first column: the
			// layout adds the leaves to the list in the order the tree makes them
			GroupImpl root = this;
			while (root.parent != null)
				root = root.parent;
			for (int i = 0; i < records.size(); i++) {
				r.setPosition(records.elementAt(i));
				r.refresh(true);
				((DbInteger) r.getCell(0)).set(root.leaves);
				r.update(0);
			}
			root.leaves++;
		}
	}

	/** The end of the children of the parent group: no records, no value. */
	GroupImpl(GroupImpl parent) {
		this.model = parent.model;
		this.parent = parent;
		this.groupValue = null;
		this.buffer = parent.buffer;
		this.records = new IntVector();
		this.number = -1;
	}

	private static IntVector allPositions(JDbBufferData buffer) throws DSException {
		IntVector v = new IntVector();
		JDbBufferCursor c = buffer.createCursor();
		for (int i = 1; i <= c.size(); i++)
			v.addElement(i);
		c.close();
		return v;
	}

	/**
	 * The groups of the next model: the records by their value of its group-by column, the groups
	 * in the order the model groups them in (ascending, descending, or as the records come); or by
	 * the specified group their value falls in, in the order the groups are specified. The groups
	 * its group filter keeps, sorted again by this model's re-sort column, of which this model's
	 * top (bottom) N keeps the first (last) N, the rest's records going into one group of the
	 * others' name where it has one.
	 */
	private void split(GroupModel next, FormulaQueue queue, JavaFormula jf) throws DSException {
		Map<DbValue, IntVector> byValue = new LinkedHashMap<DbValue, IntVector>();
		JRecord r = getDbBuffer().createRecord();
		String column = next.getPreprocess().getColName();
		// the group-by columns' places in the records, which a result file keeps of the models
		// (also of those below, which a tree without rows never splits into)
		for (GroupModel m = next; m != null; m = m.nextGroupModel())
			m.getPreprocess().setColIndex(getDbBuffer().getRecordModel().indexOfCell(m.getPreprocess().getColName()));
		RangGroupBreaker spec = next.isSpecifiedOrder() ? (RangGroupBreaker) next.getBreaker() : null;
		if (spec != null)
			// the specified groups in their order, their names the groups' values
			for (int i = 0; i < spec.size(); i++)
				byValue.put(new DbChar(spec.getName(i)), new IntVector());
		for (int i = 0; i < records.size(); i++) {
			r.setPosition(records.elementAt(i));
			r.refresh(true);
			DbValue v = (DbValue) r.getCell(column).clone();
			if (spec != null) {
				// a record in no specified group, the others left out, is left out
				int g = spec.indexOf(v);
				if (g < 0)
					continue;
				v = new DbChar(spec.getName(g));
			}
			IntVector positions = byValue.get(v);
			if (positions == null)
				byValue.put(v, positions = new IntVector());
			positions.addElement(records.elementAt(i));
		}
		List<DbValue> values = new ArrayList<DbValue>();
		for (Map.Entry<DbValue, IntVector> e : byValue.entrySet())
			if (!e.getValue().isEmpty())
				values.add(e.getKey());
		int order = next.getOrderBeforeGrouping();
		// the groups sorted again, by the model's re-sort column (the sort of the next group by another column)
		String resort = model.getReprocess() == null ? null : model.getReprocess().getColName();
		if (resort != null && getDbBuffer().getRecordModel().indexOfCell(resort) < 0)
			// groups sorted by a summary the records do not hold
			throw new UnsupportedOperationException("not written yet");
		if (spec == null && order == GroupConstant.ASCENDING)
			Collections.sort(values);
		else if (spec == null && order == GroupConstant.DESCENDING)
			Collections.sort(values, Collections.reverseOrder());
		// the groups with their aggregations and summaries, which their records hold from then on;
		// those the group filter keeps
		final Map<DbValue, GroupImpl> groups = new Hashtable<DbValue, GroupImpl>();
		for (int i = 0; i < values.size(); i++) {
			GroupImpl g = new GroupImpl(next, this, values.get(i), buffer, byValue.get(values.get(i)), i, queue, jf);
			if (g.avail)
				groups.put(values.get(i), g);
		}
		values.retainAll(groups.keySet());
		if (resort != null) {
			// by the column's value in a group's first record (a summary of the group: its value); groups of equal values keep their order
			final Map<DbValue, DbValue> keys = new Hashtable<DbValue, DbValue>();
			for (int i = 0; i < values.size(); i++) {
				r.setPosition(byValue.get(values.get(i)).elementAt(0));
				r.refresh(true);
				keys.put(values.get(i), (DbValue) r.getCell(resort).clone());
			}
			final boolean descending = model.getReOrder() == GroupConstant.DESCENDING;
			Collections.sort(values, new java.util.Comparator<DbValue>() {
				public int compare(DbValue a, DbValue b) {
					int c = keys.get(a).compareTo(keys.get(b));
					return descending ? -c : c;
				}
			});
		}
		int n = model.getTopN() > 0 ? model.getTopN() : model.getBottomN();
		if (n > 0 && n < values.size()) {
			List<DbValue> rest = model.getTopN() > 0 ? values.subList(n, values.size()) : values.subList(0, values.size() - n);
			IntVector others = new IntVector();
			for (int i = 0; i < rest.size(); i++)
				for (int k = 0; k < byValue.get(rest.get(i)).size(); k++)
					others.addElement(byValue.get(rest.get(i)).elementAt(k));
			rest.clear();
			if (model.getOtherName() != null) {
				// the rest's records in one group, which computes its summaries over them
				DbValue name = new DbChar(model.getOtherName());
				groups.put(name, new GroupImpl(next, this, name, buffer, others, values.size(), queue, jf));
				values.add(name);
			}
		}
		for (int i = 0; i < values.size(); i++) {
			GroupImpl g = groups.get(values.get(i));
			g.number = i;
			subgroups.addElement(g);
			g.build(queue, jf);
		}
	}

	/**
	 * Orders the leaf's records by the columns of the models of its sort group, the first model's
	 * first, each in its order; records of equal values keep their order.
	 */
	private void sortRecords(GroupModel sort) throws DSException {
		final List<GroupModel> models = new ArrayList<GroupModel>();
		for (GroupModel m = sort; m != null; m = m.nextGroupModel())
			models.add(m);
		final Map<Integer, DbValue[]> keys = new Hashtable<Integer, DbValue[]>();
		List<Integer> positions = new ArrayList<Integer>();
		JRecord r = getDbBuffer().createRecord();
		for (int i = 0; i < records.size(); i++) {
			r.setPosition(records.elementAt(i));
			r.refresh(true);
			DbValue[] key = new DbValue[models.size()];
			for (int k = 0; k < key.length; k++)
				key[k] = (DbValue) r.getCell(models.get(k).getPreprocess().getColName()).clone();
			keys.put(records.elementAt(i), key);
			positions.add(records.elementAt(i));
		}
		Collections.sort(positions, new java.util.Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				for (int k = 0; k < models.size(); k++) {
					int c = keys.get(a)[k].compareTo(keys.get(b)[k]);
					if (c != 0)
						return models.get(k).getOrderBeforeGrouping() == GroupConstant.DESCENDING ? -c : c;
				}
				return 0;
			}
		});
		for (int i = 0; i < positions.size(); i++)
			records.setElementAt(positions.get(i), i);
	}

	/** The value of the aggregation of the given calIndex over the group's records; the summaries read it through aggObject. */
	public DbValue getAggValue(int calIndex) {
		return ((Aggregation) aggs.elementAt(calIndex)).getValue();
	}

	public int[] allOriRecords() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] allRecords(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The group's records in the tree's order: a leaf's own (sorted), else its subgroups', one after another. */
	public int[] allRecords() {
		if (getGroupType() == 1)
			return records.getAllElements();
		IntVector v = new IntVector();
		for (int i = 0; i < subgroups.size(); i++)
			for (int p : ((Group) subgroups.elementAt(i)).allRecords())
				v.addElement(p);
		return v.getAllElements();
	}

	public int availGroupNumber() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Frees what the tree holds: its subgroups with their aggregations, and the buffer cursor. */
	public void clearMem() {
		for (int i = 0; i < subgroups.size(); i++)
			((GroupImpl) subgroups.elementAt(i)).clearMem();
		subgroups.clear();
		aggs.clear();
		if (dbCursor != null) {
			try {
				dbCursor.close();
			} catch (DSException e) {
				throw new IllegalStateException(e);
			}
			dbCursor = null;
		}
	}

	public Group fetchGroup() {
		return cursor < subgroups.size() ? (Group) subgroups.elementAt(cursor++) : getEnd();
	}

	public JRecord fetchRecord() {
		return cursor < records.size() ? peekRecord(records.elementAt(cursor++)) : null;
	}

	public Group fetchSibling(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Group get(int i) {
		return (Group) subgroups.elementAt(i);
	}

	public Vector getAvailSiblings() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The subgroups the group filter keeps: all, as the groups it leaves out are not made subgroups. */
	public Vector getAvailSubgroups() {
		return subgroups;
	}

	/** -1: a group of a tree without parallel groups is in no branch. */
	public int getBranchIdx() {
		return -1;
	}

	/** The branches of the group's records: none in a tree without parallel groups. */
	public Vector getBranchIdxes() {
		return new Vector();
	}

	/**
	 * The subgroups, which the result file lists; a result of groups without rows lists one group
	 * of no rows and no value a level down to the leaves, whose leaf its empty record takes.
	 */
	public Vector getChildren() {
		if (parent != null || !subgroups.isEmpty() || getGroupType() == 1)
			return subgroups;
		Vector v = new Vector();
		try {
			for (GroupImpl g = this, c; g.getGroupType() == 0; g = c) {
				GroupModel next = g.model.nextGroupModel();
				c = new GroupImpl(next, g, DbValue.makeDbValue(next.getPreprocess()), buffer, new IntVector(), 0, null, null);
				(g == this ? v : g.subgroups).addElement(c);
			}
		} catch (DSException e) {
			throw new IllegalStateException(e);
		}
		return v;
	}

	public int getCursor() {
		return cursor;
	}

	public JDbBufferCursor getDbBuffer() {
		if (parent != null)
			return parent.getDbBuffer();
		if (dbCursor == null)
			dbCursor = buffer.createCursor();
		return dbCursor;
	}

	public DbValue[] getDbFieldValues() {
		// none where the model keeps no database fields with the group
		if (model.getDBFieldValues() == null)
			return null;
		throw new UnsupportedOperationException("not written yet");
	}

	public String getGroupByName() {
		return model.getGroupByName();
	}

	public DbValue getGroupLevelValue(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[] getGroupLevelValues() {
		// none where the model computes no group-level values
		if (model.getGroupLevelValues() == null)
			return null;
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getGroupModel() {
		return model;
	}

	public DbValue getGroupName() {
		return groupValue;
	}

	public int[][] getGroupPath(boolean b) {
		int depth = 0;
		for (GroupImpl g = this; g.parent != null; g = g.parent)
			depth++;
		int[][] path = new int[2][b ? depth + 1 : depth];
		int j = path[1].length - 1;
		for (GroupImpl g = this; j >= 0; g = g.parent, j--) {
			path[0][j] = -1;
			path[1][j] = g.number;
		}
		return path;
	}

	public int getGroupType() {
		return model.nextGroupModel() == null ? 1 : 0;
	}

	public DbValue getGroupValue() {
		return groupValue;
	}

	public LeafGroupList[] getLGList() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The leaf groups of this group in their order: the group itself when it is a leaf. */
	public List getLeafGroups() {
		Vector v = new Vector();
		if (getGroupType() == 1)
			v.addElement(this);
		else
			for (int i = 0; i < subgroups.size(); i++)
				v.addAll(((GroupImpl) subgroups.elementAt(i)).getLeafGroups());
		return v;
	}

	public JParallelDbBuffer getParaDbBuffer() {
		if (model instanceof ParaGroupModel)
			throw new UnsupportedOperationException("not written yet");
		return null;
	}

	public Group getParent() {
		return parent;
	}

	public IntVector getRecordIndexs() {
		return records;
	}

	/** The groups of the parallel branches beside this one: none in a tree without parallel groups. */
	public Vector getSiblings() {
		return new Vector();
	}

	public Vector getSubgroups() {
		return subgroups;
	}

	public int groupNumber() {
		return number;
	}

	public boolean hasGlobalF() {
		return globalF;
	}

	/** Whether the group filter of the model keeps the group. */
	public boolean isAvail() {
		return avail;
	}

	public boolean isBreak() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNoRecord() {
		return records.isEmpty();
	}

	public Group peek(int[][] i) {
		return peek(i, false);
	}

	public Group peek(int[][] i, boolean b) {
		Group g = this;
		for (int j = b ? 1 : 0; j < i[1].length; j++)
			g = g.get(i[1][j]);
		return g;
	}

	public Object peek(int i) {
		return getGroupType() == 0 ? subgroups.elementAt(i) : peekRecord(records.elementAt(i));
	}

	/** The child at i; the tree of a model that is not parallel has one branch. */
	public Object peek(int i, int i1) {
		return peek(i);
	}

	public JRecord peekFakeRecord(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean peekFirstAvailRecord(JRecord jRecord) {
		if (records.isEmpty())
			return false;
		peekFirstRecord(jRecord);
		return true;
	}

	public void peekFirstRecord(JRecord jRecord) {
		jRecord.setPosition(records.isEmpty() ? 0 : records.elementAt(0));
		jRecord.refresh(true);
	}

	/** The group's first record; the tree of a model that is not parallel has one branch. */
	public JRecord peekFirstRecord(int i) {
		return records.isEmpty() ? null : peekRecord(records.elementAt(0));
	}

	public JRecord peekLastRecord(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	private GroupEnd getEnd() {
		if (end == null)
			end = new GroupEnd(this);
		return end;
	}

	private JRecord peekRecord(int position) {
		try {
			JRecord r = getDbBuffer().createRecord();
			r.setPosition(position);
			r.refresh(true);
			return r;
		} catch (DSException e) {
			throw new IllegalStateException(e);
		}
	}

	public Object peekOut(int i) {
		return i < size() ? peek(i) : getEnd();
	}

	public Object peekOut(int i, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the cursors of the group and of all its subgroups back to their first. */
	public void resetCursor() {
		cursor = 0;
		for (int i = 0; i < subgroups.size(); i++)
			((GroupImpl) subgroups.elementAt(i)).resetCursor();
	}

	public void setCursor(int i) {
		this.cursor = i;
	}

	public int size() {
		return getGroupType() == 0 ? subgroups.size() : records.size();
	}

	public int sizeOfRecords() {
		return records.size();
	}

	public int sizeOfRecords(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int totalGroupNumber() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void waitWholeReady() {
		// the tree is whole when the group query task hands it out
	}
}
