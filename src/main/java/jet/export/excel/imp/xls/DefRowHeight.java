/*
 * Holds the DEFAULTROWHEIGHT record (0x225). The four flag setters set option bits in grbit, and
 * miyRw holds the default height, which only input or direct field access changes. The 4-byte body
 * is grbit followed by miyRw; output returns 8.
 */
package jet.export.excel.imp.xls;

import util.RandomAccessStream;

class DefRowHeight extends Biff {
    
    public static final int INCOMPATIBLE = 0x01;
    public static final int ZERO =  0x02;
    public static final int EXASC = 0x04;
    public static final int EXDSC = 0x08;
    
    /**
     * Bits 0-3 are INCOMPATIBLE, ZERO, EXASC and EXDSC; each setter changes only its own bit.
     */
    short grbit;
    /**
     * Height in twips (1/20 point); it stays 0 until set.
     */
    short miyRw;

    public DefRowHeight() {

        length = 4;
    }

    public final int opcode() { return 0x00000225; }

    public void setIncompatible(boolean fUnsynced) {
        grbit = (short)(fUnsynced ? (grbit | INCOMPATIBLE) : (grbit & ~INCOMPATIBLE));
    }
    
    public void setZero(boolean fDyZero) {
        grbit = (short)(fDyZero ? (grbit | ZERO) : (grbit & ~ZERO));
    }
    
    public void setExAsc(boolean fExAsc) {        
        grbit = (short)(fExAsc ? (grbit | EXASC) : (grbit & ~EXASC));
    }
    
    public void setExDsc(boolean fExDsc) {        
        grbit = (short)(fExDsc ? (grbit | EXDSC) : (grbit & ~EXDSC));
    }
    
    public boolean getIncompatible() {
        return (grbit & INCOMPATIBLE) == INCOMPATIBLE;
    }
    
    public boolean getZero() {        
        return (grbit & ZERO) == ZERO;
    }
    
    public boolean getExAsc() {        
        return (grbit & EXASC) == EXASC;
    }
    
    public boolean getExDsc() {        
        return (grbit & EXDSC) == EXDSC;
    }

    public int output(RandomAccessStream stream) throws java.io.IOException {
        super.output( stream );
        writeShort( stream, grbit );
        writeShort( stream, miyRw );

        return length + 4;
    }

    public void input(RandomAccessStream stream) throws java.io.IOException {
        grbit = readShort( stream );
        miyRw = readShort( stream );
    }
}
