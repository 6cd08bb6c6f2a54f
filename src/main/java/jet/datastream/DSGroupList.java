/*
 * Holds a fixed-size list of leaf groups for one sub-report index and fills each slot lazily: the
 * first time getValues touches an index, the group branch is requested from the communicator and
 * cached. getValues then walks from that leaf up through its parent chain, letting each level copy
 * its values into the caller's record. peekGroupValues and peekGroupNames read the cached leaves
 * directly, so they depend on getValues having already loaded index i. Record-number access and
 * group info are not available here and throw.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.util.JRInterruptedException;

/**
 * Client-side group list; leaf groups are fetched on demand from the
 * Communicator and cached.
 */
public class DSGroupList implements Groupable {

    Vector leafs;
    Communicator communicator;
    int subIndex;

    public DSGroupList(Communicator communicator, int subIndex, int size) {
        // setSize fills the vector with size null slots, so elementAt and setElementAt work for
        // every index below size before anything is fetched.
        leafs = new Vector(size);
        leafs.setSize(size);
        this.subIndex = subIndex;
        this.communicator = communicator;
    }

    /**
     * Copies the values of the leaf group and all its parents into the
     * specified record.
     */
    public void getValues(int i, Record r) {
        DSLeafGroup leaf = (DSLeafGroup) leafs.elementAt(i);
        // A null slot means the branch was not fetched yet; it is requested once and stored so
        // later calls reuse it.
        if (leaf == null) {
            leaf = communicator.getGroupBranch(subIndex, i);
            leafs.setElementAt(leaf, i);
        }
        // Every ancestor also writes its values, so the record ends up holding the values of the
        // leaf and of each group above it.
        while (leaf != null) {
            leaf.peekValues((JRecord) r);
            leaf = leaf.parent;
        } // while

    }

    public void getValuesByRecordNumber(Record r) {
        throw new RuntimeException("Can not access this method on client commuicator. Record number is " + r.getRecordIndex());
    }

    /**
     * Returns the number of leaf groups.
     */
    public int size() {
        return leafs.size();
    }

    public DbValue[] peekGroupValues(int i, int level_I) throws DSException {
        DSLeafGroup leaf = (DSLeafGroup) leafs.elementAt(i);
        DbValue[] ret = null;
        try {
            DSLeafGroup curGrp = leaf;
            int fLvl = 0;
            // Counts the parents above the leaf; for a chain leaf, A, root this gives fLvl 2.
            while (curGrp.getParent() != null) {
                fLvl++;
                curGrp = curGrp.getParent();
            }
            curGrp = leaf;
            // Climbs fLvl - level_I steps, then reads level_I groups upward, deepest first: with
            // fLvl 2 and level_I 1 it climbs to A and returns only A's value, with level_I 2 it
            // returns the leaf's value then A's.
            for (int idx = fLvl - level_I; idx > 0; idx--) {
                curGrp = curGrp.getParent();
            }
            ret = new DbValue[level_I];
            for (int idx = 0; idx < ret.length; idx++) {
                ret[idx] = curGrp.getGroupValue();
                curGrp = curGrp.getParent();
            }
            return ret;
        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            // Interruptions are logged and rethrown unchanged instead of being wrapped in a
            // DSException.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a null leaf from an unloaded slot or a level_I larger
            // than fLvl running past the root, is wrapped with code 4080 and the index and level
            // as arguments.
            throw new DSException(4080,
                    new Integer[]{new Integer(i),
                        new Integer(level_I)}, e);
        }
    }

    public int[][] peekGroupLocation(int i, int level_I)
            throws DSException {
        return null;
    }

    public String[] peekGroupNames(int i, int level_I) throws DSException {
        DSLeafGroup leaf = (DSLeafGroup) leafs.elementAt(i);
        String[] ret = null;
        try {
            DSLeafGroup curGrp = leaf;
            int fLvl = 0;
            while (curGrp.getParent() != null) {
                fLvl++;
                curGrp = curGrp.getParent();
            }

            curGrp = leaf;
            for (int idx = fLvl - level_I; idx > 0; idx--) {
                curGrp = curGrp.getParent();
            }
            // Same walk as peekGroupValues, but collects display names, which prefer a set DS
            // group name over the group value text.
            ret = new String[level_I];
            for (int idx = 0; idx < ret.length; idx++) {
                ret[idx] = curGrp.getDSGroupName();
                curGrp = curGrp.getParent();
            }

        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;
        } catch (Exception e) {
            throw new DSException(4080,
                    new Integer[]{new Integer(i),
                        new Integer(level_I)}, e);
        }
        return ret;
    }

    public GroupInfo[] peekGroupInfo(int i, int level_I) {
        throw new UnsupportedOperationException("Can not access this method on client commuicator!");
    }
}
