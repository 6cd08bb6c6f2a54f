package jet.export.excel.imp.xls;

public
class           DocumentProperty
    extends     Property implements DataConstants
{

    /**
     * @param name the name of the document
     * @param size the length of that document
     */

    public DocumentProperty(String name, int size) {
        // Size goes at 0x78 in 4 bytes. Entry type is 2 at 0x42, where a directory uses 1.
        super(name);
        putNumber( 0x78, size, 4);     //size
        putNumber( 0x43, 1, 1);
        putNumber( 0x42, 2, 1);

    }

}
