/*
 * Node in a tree of groups: each holds its group value, optional per-record values and database
 * values, a parent link, child groups and record counts. add attaches a child and sets its parent,
 * so walks through getParent reach the top node, whose null group value gives the name "Report".
 * peekValues copies a node's values into a record; callers climb the parent chain to fill every
 * level. Groups for other branches are registered with addSibling and chosen through get.
 */
package jet.datastream;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Containable;

public class DSLeafGroup implements Containable {

    DSGroupModel model;
    DSLeafGroup parent;
    DbValue values[];
    DbValue dbValues[];
    public DbValue groupValue;
    Vector subs;
    private int records = 0;
    private Hashtable branchToRecordSize;
    // when null, getDSGroupName() falls back to getGroupName()
    private String dsGroupName;

    public DSLeafGroup(int records) {
        // With zero records values stays null, and peekValues then skips that part.
        if (records != 0) {
            values = new DbValue[records];
        }
    }

    public DSLeafGroup(int records, DSGroupModel model, DbValue groupValue) {
        if (records != 0) {
            values = new DbValue[records];
        }
        this.model = model;
        this.groupValue = groupValue;
    }

    public void setRecordCount(int records) {
        this.records = records;
    }

    public void setBranchToRecordSize(Hashtable record) {
        branchToRecordSize = record;
    }

    void peekValues(JRecord r) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // Entries of values whose column is not in the record's model are skipped;
                // dbValues below are copied without that check.
                if (r.getRecordModel().indexOfCell(values[i].getColDesc().colName) != -1) {
                    DbValue v = r.getCell(values[i].getColDesc());
                    v.set(values[i]);
                }
            }
        }
        if (dbValues != null) {
            for (int i = 0; i < dbValues.length; i++) {
                DbValue v = r.getCell(dbValues[i].getColDesc());
                v.set(dbValues[i]);
            }
        }
    }

    public void add(DSLeafGroup sub) {
        if (subs == null) {
            subs = new Vector();
        }
        // Adding the same child twice is ignored, so it is neither listed twice nor re-parented.
        if (!subs.contains(sub)) {
            subs.addElement(sub);
            sub.setParent(this);
        }
    }

    public Vector getChildren() {
        return subs;
    }

    public DSLeafGroup getParent() {
        return parent;
    }

    public void setParent(DSLeafGroup parent) {
        this.parent = parent;
    }

    public DbValue[] getValues() {
        return values;
    }

    public DbValue[] getDbValues() {
        return dbValues;
    }

    public DbValue getGroupValue() {
        return groupValue;
    }

    public String getEncodedGroupName(String encoding) {
        String str = null;
        if (groupValue == null) {
            return "Report";
        } else if (groupValue instanceof DbChar && encoding != null) {
            try {
                str = new String(((DbChar) groupValue).getRaw(), encoding);
            } catch (UnsupportedEncodingException e) {
                str = groupValue.toString();
            }
        } else {
            str = groupValue.toString();
        }
        return str;
    }

    public String getGroupName() {
        if (groupValue == null) {
            return "Report";
        } else {
            return groupValue.toString();
        }
    }

    public String getGroupBy() {
        return model.groupby;
    }

    /**
     * Get the number of records.
     */
    public int sizeOfRecords() {
        return records;
    }

    public int sizeOfRecords(int branch) {
        // Branch -1 or no per-branch table means the plain record count set by setRecordCount is
        // used.
        if ((branch == -1) || (branchToRecordSize == null)) {
            return sizeOfRecords();
        }
        return ((Integer) branchToRecordSize.get(new Integer(branch))).intValue();
    }

    public DSGroupModel getGroupModel() {
        return model;
    }
    /**
     * Starts at -1; get treats a requested branch of -1 or equal to this value as this group
     * itself.
     */
    int branchIdx = -1;
    /**
     * Parallel vectors: siblingIdxs.get(k) is the branch index of siblings.get(k), and addSibling
     * appends to both together.
     */
    Vector siblingIdxs;
    Vector siblings;

    public void setBranchIdx(int branchIdx) {
        this.branchIdx = branchIdx;
    }

    public int getBranchIdx() {
        return branchIdx;
    }

    public void addSibling(int branchIdx, DSLeafGroup g) {
        if (siblingIdxs == null) {
            siblingIdxs = new Vector();
            siblings = new Vector();
        }

        siblingIdxs.add(new Integer(branchIdx));
        siblings.add(g);
    }

    public DSLeafGroup get(int branchIdx) {
        // Returns this group for branch -1, for its own branch, or when no siblings were added.
        if ((branchIdx != -1) && (branchIdx != this.branchIdx) && (siblingIdxs != null)) {
            DSLeafGroup g = null;
            int index = siblingIdxs == null ? -1 : siblingIdxs.indexOf(new Integer(branchIdx));
            if (index != -1) {
                g = (DSLeafGroup) siblings.elementAt(index);
            } else {
                // With no exact match, the first sibling whose model reports the branch as a child
                // branch is returned, otherwise this group.
                for (int i = 0, iSize = siblings.size(); i < iSize; i++) {
                    g = (DSLeafGroup) siblings.elementAt(i);

                    if (g.model.isChildBranch(branchIdx)) {
                        return g;
                    }
                }
                return this;
            }
            return g;
        }
        return this;
    }

    public void setDSGroupName(String dsGroupName) {
        this.dsGroupName = dsGroupName;
    }

    public String getDSGroupName() {
        if (dsGroupName == null) {
            // Without an explicit DS name the name comes from the group value, or "Report" when it
            // is null.
            return getGroupName();
        } else {
            return dsGroupName;
        }
    }

}
