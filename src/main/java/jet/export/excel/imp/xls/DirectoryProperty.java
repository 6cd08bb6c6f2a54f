/*
 * A directory entry in the compound-file property table. The constructor marks its entry type byte
 * and colour byte. sort orders the child Properties by name, then writes the sibling and child
 * links that tie them into a tree. sort must run after all children are added, because it rebuilds
 * the child list.
 */
package jet.export.excel.imp.xls;

import util.Node;

/**
 * The DirectoryProperty class represents a POIFS Directory.
 */

public
class           DirectoryProperty
    extends     Property
{

    /**
     * creates a directory property with the given name
     */

    public DirectoryProperty(String name) {
        super(name); // call super constructor
        // Offset 0x42 is the entry type (1, a storage) and 0x43 is the node colour.
        putNumber( 0x42, 1, 1);          //entry type
        putNumber( 0x43, 1, 1);          //color

    }


    public void sort() {
        int             len   = 0;
        Node[] children = getNodes();
        // Binary insertion sort: getIndex places each child in children1, and later entries shift
        // right. Children with equal names are all kept, each placed at a matching position.
        Property[]      children1 = new Property[children.length];

        for (int j = 0; j < children.length; j++) {
            Property child = (Property)children[j];
            int index = getIndex(children1, child, len);

            if (index < len) {
                System.arraycopy(children1, index, children1, index + 1,
                                 len - index);
            }
            children1[ index ] = child;
            len++;
        }
        // The child list is replaced with the sorted order before any links are written.
        removeAll();
        for(int i = 0; i < children.length; i++)
            add(children1[i]);

        updateProps(children1);
    }

    int getIndex(Property[] children, Property child, int len) {
        // Returns the insertion position in children[0..len): 0 or len when the name falls outside
        // the ends, otherwise the binary-search position. For example, names {a, c, e} and d give
        // 2.
        if (len == 0)
            return 0;
        Property hc = children[ 0 ];

        if (child.name.compareTo(hc.name) < 0) {
            return 0;
        }
        hc = children[ len - 1 ];
        if (child.name.compareTo(hc.name) > 0) {
            return len;
        }
        int start = 0;
        int end = len;
        int half = (start + end) / 2;

        while (start < end) {
            half = (start + end) / 2;
            hc = children[ half ];
            switch (Integer.signum(child.name.compareTo(hc.name))) {
            case -1:
                end = half;
                continue;
            case 0:
                return half;
            case 1:
                start = half + 1;
                continue;
            default:
                continue;
            }
        }
        return start;
    }

    void updateProps(Property[] children) {
        // With no children nothing is written. For n children, half = n/2+1 becomes this entry's
        // child link at 0x4C. Entries 1..half-1 get a left link at 0x44 of i-1, and entries
        // half..n-2 get a right link at 0x48 of i+1, as positions in the sorted array. For
        // example, n=5 gives half 3, children[2] left 1, children[1] left 0 and children[3] right
        // 4.
        if(children.length > 0){
            int half = children.length / 2 + 1;
            for (int i = half; --i > 0 ; ) {
                children[i].putNumber(0x44, i - 1, 4);
            }
            for (int i = half; i < children.length - 1 ; i++) {
                children[i].putNumber(0x48, i + 1, 4);
            }
            putNumber(0x4C, half, 4);
        }
    }
}
