/*
 * Writes and reads the COLINFO record (0x007D) for a run of columns colFirst..colLast. The columns
 * share the width coldx, the format index ixfe and the option bits grbit. The 12-byte body is
 * these five shorts plus a reserved zero, which input reads and discards. The no-argument
 * constructor does not set length; it is paired with input.
 */
package jet.export.excel.imp.xls;

import util.RandomAccessStream;

class ColInfo extends Biff {
    public static final short HIDDEN   = 0x0001;
    /**
     * The outline level occupies bits 8-10, so it holds levels 0-7.
     */
    public static final short OUTLEVEL = 0x0700;
    public static final short COLLAPSED= 0x1000;

    short colFirst;
    short colLast;
    short coldx;
    short ixfe;
    short grbit;

    public ColInfo() {
    }

    public ColInfo(short colFirst, short colLast, short coldx, short ixfe, short grbit) {
        length   = 12;

        this.colFirst= colFirst;
        this.colLast = colLast;
        this.coldx   = coldx;
        this.ixfe    = ixfe;
        this.grbit   = grbit;
    }

    public final int opcode() {
        return 0x007D;
    }

    public int output(RandomAccessStream stream) throws java.io.IOException {
        super.output( stream );
        writeShort ( stream, colFirst );
        writeShort ( stream, colLast );
        writeShort ( stream, coldx );
        writeShort ( stream, ixfe );
        writeShort ( stream, grbit );
        writeShort ( stream, (short)0x00 );

        return length + 4;
    }

    public void input(RandomAccessStream stream) throws java.io.IOException {
        colFirst = readShort( stream );
        colLast  = readShort( stream );
        coldx    = readShort( stream );
        ixfe     = readShort( stream );
        grbit    = readShort( stream );
        readShort( stream );
    }

    
    public void setCollapsed(boolean fCollapsed) {
        grbit = (short)(fCollapsed ? (grbit | COLLAPSED) : (grbit & ~COLLAPSED));
    }
    public boolean getCollapsed(){
       return (grbit & COLLAPSED) == COLLAPSED;
    }
    
    public void setOutLevel(boolean outlevel) {
        // Passing true sets all three outline bits (level 7); passing false clears them (level 0).
        // getOutLevel is true only at level 7, so grbit 0x0100 (level 1) reads as false.
        grbit = (short)(outlevel ? (grbit | OUTLEVEL) : (grbit & ~OUTLEVEL));
    }
    
    public boolean getOutLevel(){
       return (grbit & OUTLEVEL) == OUTLEVEL;
    }
    
    public void setHidden(boolean hidden) {
        grbit = (short)(hidden ? (grbit | HIDDEN) : (grbit & ~HIDDEN));
    }
    
    public boolean getHidden(){
       return (grbit & HIDDEN) == HIDDEN;
    }
}
