/*
 * Rebuilds a TOCNode tree from a depth-first stream of records. Each record is a header of three
 * ints (type, child count, body length) followed by a body. createObject parses the body into a
 * TOCNode in the layout for the stream's version and pushes it on a stack with its child count.
 * After each record, completed entries are popped and handed to the entry below through add.
 * Reading ends when the stack empties, which yields the root.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.IOException;
import java.util.Stack;

import jet.util.VersionControlable;

import util.RandomAccessStream;

public class TOCNodeBuilder {
    /**
     * False after input when a body was cut short or the stream ended before a whole tree was
     * read.
     */
    boolean success;
    protected Stack stack = new Stack();

    public TOCNodeBuilder() {
    }

    public boolean isSuccess() { return success; }

    public TOCNode input(DataInput in) throws IOException
    {
        // Header length: the three ints read below.
        int hlen = 12;
        RandomAccessStream stream
              = new RandomAccessStream(255);

        int type, children, length;
        TOCNode node = null;

        stack.clear();
        success = true;
        // in must also implement VersionControlable, or the cast throws ClassCastException. A
        // version of 0 is treated as the newest layout in every check.
        int ver = ((VersionControlable)in).getVersion();

        boolean flag = false;
        while (!flag && (stream.read(hlen, in) == hlen)) {
            type     = stream.readInt();
            children = stream.readInt();
            length   = stream.readInt();

            // The buffer is reused from the start, so each body overwrites the header just parsed.
            stream.seek(0);
            if (stream.read(length, in) != length) {
                success = false;
                break;
            }
            // Nonzero versions below 131102 use the legacy layout, which has no display value,
            // position or object type.
            if (ver < 131102 && ver != 0) {
                createObject(type, children, stream);
            } else {
                createObject(type, children, stream, ver);
            }
            stream.seek(0);

            // An entry whose child count is zero or less is complete. It is popped and passed to
            // the entry beneath it, and when none is left it is returned as the root.
            if (!stack.empty()) {
                TOCNodeInfo info = (TOCNodeInfo)stack.peek();
                while (info.children <= 0) {
                    TOCNodeInfo popped = info;
                    stack.pop();
                    if (stack.empty()) {
                        node = info.node;
                        break;
                    }
                    info = (TOCNodeInfo) stack.peek();
                    info.add(popped);
                }
            }
            if (stack.empty()) {
                flag = true;
            }
        }
        // A null node covers a stream whose first record was not type 43. A non-empty stack covers
        // input that ended mid-tree.
        if (success && (node == null || !stack.empty()))
            success = false;
        return node;
    }

    /**
     * Only type 43 (TOCNode.getType) is parsed; any other type pushes nothing and returns false.
     */
    protected boolean createObject(int type, int children,
                                   RandomAccessStream stream, int ver)
        throws IOException {

        if (type == 43) {
            TOCNode node = new TOCNode();
            // Versions from 131102 up to, but not including, 262176 still carry img and anchor
            // before name. From 262176, or at 0, the fields follow TOCNode.outputProps.
            if (ver < 262176 && ver != 0) {
                node.setImg(stream.readString());
                node.setValue(stream.readString());
                node.setAnchor(stream.readString());
                node.setName(stream.readString());
                node.setPage(stream.readInt());
            } else {
                node.setValue(stream.readString());
                node.setName(stream.readString());
                node.setPage(stream.readInt());

            }
            if (ver >= 131102 || ver == 0) {
                node.setNodeDisplayValue(stream.readString());
                node.setX(stream.readInt());
                node.setY(stream.readInt());
                node.setObjType(stream.readInt());
            }
            stack.push(new TOCNodeInfo(node, children));
            return true;
        }

        return false;
    }

    /**
     * Legacy layout: img, value, anchor, name and page only, leaving the display value, position
     * and object type at their defaults.
     */
    protected boolean createObject(int type, int children, RandomAccessStream stream)
        throws IOException {

        if (type == 43) {
            TOCNode node = new TOCNode();
            node.setImg(stream.readString());
            node.setValue(stream.readString());
            node.setAnchor(stream.readString());
            node.setName(stream.readString());
            node.setPage(stream.readInt());
            stack.push(new TOCNodeInfo(node, children));
            return true;
        }

        return false;
    }
}
