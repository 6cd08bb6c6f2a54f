package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;
import jet.util.IntVector;
import jet.util.TreeIterater;
import jet.util.VersionControlable;

/**
 * REFERENCE is a pointer pointing to an object on a page by storing the positional information of that object.
 */
public final class DSReference extends JRObjectResult {
    /**
     * The referenced object is not streamed. On read it is rebuilt from pageNum and the index
     * path.
     */
    JRObjectResult refObj;

    // for ranging information
    int pageNum = 0;
    int[] index;

    // patch for old version used
    int sectionNum = 0;
    int objectNum = 0;

    /**
     * sets the pointer to the objects on a page according to stored information.
     *
     * @param refObj the object pointed to
     */
    private void setIndexPath(JRObjectResult refObj) {
        Object curObj = refObj;
        Containable p = refObj.getParent();
        DSPage page = null;
        IntVector idx = new IntVector();
        // The path is collected bottom-up. index[0] is the object's position in its parent and the
        // last entry its ancestor's position in the DSPage. For example, the third child of a
        // page's first child gives [2, 0].
        for (; p != null; p = ((JRObjectResult) p).getParent()) {
            idx.addElement(p.getChildren().indexOf(curObj));
            if (p instanceof DSPage) {
                page = (DSPage) p;
                break;
            }
            curObj = p;
        }
        idx.trimToSize();
        index = idx.getAllElements();
        // refObj must lie under a DSPage. Otherwise page stays null and this call throws
        // NullPointerException.
        pageNum = page.getPageNum();
    }

    /**
     * sets the object to be refered.
     *
     * @param obj the pointed object
     */
    public final void setRefData(JRObjectResult obj) {
        refObj = obj;
        //init pageNum and index path
        setIndexPath(obj);
    }

    /**
     * Gets the refered object of this Reference.
     *
     * @return the refereced object based on the information stored
     */
    public final JRObjectResult getRefData() {
        return refObj;
    }

    /**
     * reads the properties from the given data stream.
     *
     * @param in   the input to read the data stream from
     * @param ds   a DSDataStreamable object for data stream interaction
     * @throws IOException           an IO error occurs
     * @throws JRStopEngineException an exception occurs which requires the report force to stop
     */
    protected final void readProperties(DataInput in, DSDataStreamable ds)
        throws IOException, JRStopEngineException {
        // DSReference does not call super.read().

        pageNum = in.readShort();
        // Pages are always resolved through data stream 0 of the communicator.
        Communicator comm = ds.getCommunicator();
        DataStream mainDS = (DataStream) comm.getDataStream(0);

        if (in instanceof VersionControlable) {
            DSPage page = mainDS.getPage(pageNum);
            int ver = ((VersionControlable) in).getVersion();

            // Streams older than 262176 (0 counts as current) hold a section number and an object
            // ordinal. The object is found by stepping a tree iterator objectNum + 1 times.
            if (ver < 262176 && ver != 0) {
                sectionNum = in.readShort();
                objectNum = in.readShort();
                Vector v = page.getChildren();
                DSSection sec = (DSSection) v.elementAt(sectionNum);
                TreeIterater iter = new TreeIterater(sec, false);
                Object next = null;
                for (int objNu = 0; objNu <= objectNum; objNu++) {
                    next = iter.next();
                }
                refObj = (JRObjectResult) next;
            } else {
                // A length of 0 leaves index as it is, and getRefObject then returns null for a
                // null path.
                int idxLength = in.readShort();
                if (idxLength > 0) {
                    index = new int[idxLength];
                    for (int i = 0; i < idxLength; i++) {
                        index[i] = in.readShort();
                    }
                }
                // Should be read from the index, it is the same reference object.
                refObj = getRefObject(page, index);
            }
        }
        if (mainDS.bufFile != null) {
            mainDS.bufFile.seek(mainDS.bufFile.getPosition());
        }
    }

    /**
     * gets the object refered to on the page with the array of positional information
     *
     * @param page the page containing the refereced object
     * @param idx an array of indexes point to the object
     * @return the object refered to
     */
    private static JRObjectResult getRefObject(DSPage page, int[] idx) {
        Vector children;
        int sz = idx == null ? 0 : idx.length;
        if (sz < 1) {
            return null;
        }

        Object obj = page;
        children = null;
        // Walks from the page-level entry down to index[0]. It returns null as soon as a level is
        // not a container or an index is past its children.
        for (int i = sz - 1; i >= 0; i--) {
            if (!(obj instanceof DSContainable)) {
                return null;
            }
            children = ((DSContainable) obj).getChildren();
            if (children == null) {
                return null;
            }
            if (children.size() <= idx[i]) {
                return null;
            }
            obj = children.elementAt(idx[i]);
        }
        return (JRObjectResult) obj;
    }

    /**
     * writes the data to the given data stream.
     *
     * @param out a data output object for delivering the data stream information
     * @throws IOException an IO error occurs
     */
    protected final void writeProperties(DataOutput out) throws IOException {
        // DSReference does not call super.write().

        out.writeShort(pageNum);

        // A null path is written as length 0, so a reader gets an empty path back.
        int len = (index == null) ? 0 : index.length;
        out.writeShort(len);
        for (int i = 0; i < len; i++) {
            out.writeShort(index[i]);
        }
    }

    /**
     * records the length of the data stream(bytes).
     * @return the length of the data stream(bytes)for reference
     */
    protected int propLength() {
        int length = 0;
        // pageNum and the path length are two shorts (4 bytes) and each entry adds 2. A 3-entry
        // path is 10 bytes. The parent length is not included, matching writeProperties.
        length += 4; // pageNum and index length
        if (index != null) {
            length += 2 * index.length;
        }
        return length;
    }

    public final int getObjectType() {
        // The type is fixed, so the reference reports this type rather than the referenced
        // object's.
        return 8192;
    }

    /**
     * Clones the given reference object, and duplicates that for the layout mode to use.
     *
     * @return the clone of reference
     */
    public Object clone() {
        return dup(new DSReference());
    }

    public DSReference dup(DSReference obj) {
        super.dup(obj);

        // refObj is shared between copies, while the index path gets its own array.
        obj.refObj = refObj;
        obj.pageNum = pageNum;
        obj.sectionNum = sectionNum;
        obj.objectNum = objectNum;
        if (index != null) {
            int sz = index.length;
            int[] newIndex = new int[sz];
            for (int i = 0; i < sz; i++) {
                newIndex[i] = index[i];
            }
            obj.index = newIndex;
        }
        return obj;
    }
}
