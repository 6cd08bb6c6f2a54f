/*
 * Read-only holder of a type, a byte-array id, an int array and a name. The constructor replaces
 * the default arrays with the ones passed in, and the getters return those same array references.
 */
package jet.export.excel.imp.xls;

public class Info {
    private int type;
    private byte id[] = new byte[17];
    private int describe[] = new int[8];
    private String name;

    Info(int type, byte[] id, int[] describe, String name) {
        this.type = type;
        this.id = id;
        this.describe = describe;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public byte[] getId() {
        return id;
    }

    public int[] getDescribe() {
        return describe;
    }

    public String getName() {
        return name;
    }
}
