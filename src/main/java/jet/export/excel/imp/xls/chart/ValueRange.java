/*
 * Stores the axis value range record with opcode 0x101f: five doubles for minimum, maximum, major
 * unit, minor unit and crossing point, followed by a flag short. output writes each double as its
 * raw 64-bit IEEE pattern and input rebuilds it from the same bits, so values such as NaN or
 * negative zero survive a round trip. Eight flag bits in grbit are read and set through is/set
 * pairs.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class ValueRange extends Biff {
    
    /**
     * Single-bit masks for grbit, each used by the is/set pair of the same name.
     */
    public final static short AUTOMIN = 1;
    public final static short AUTOMAX = 2;
    public final static short AUTOMAJOR = 4;
    public final static short AUTOMINOR = 8;
    public final static short AUTOCROSS = 16;
    public final static short LOGSCALE = 32;
    public final static short REVERSE = 64;
    public final static short MAXCROSS = 128;
    
    double numMin;
    
    double numMax;
    
    double numMajor;
    
    double numMinor;
    
    double numCross;
    
    short grbit;
    
    /**
     * Used before input; length is not set here, only by the full constructor.
     */
    public ValueRange(){}
    
    public ValueRange(double numMin, 
                                 double numMax, 
                                 double numMajor, 
                                 double numMinor, 
                                 double numCross, 
                                 short grbit){
        this.numMin = numMin;
        this.numMax = numMax;
        this.numMajor = numMajor;
        this.numMinor = numMinor;
        this.numCross = numCross;
        this.grbit = grbit;
        // 42 is five 8-byte doubles plus the 2-byte flag short.
        length = 42;
    }
    
    public final int opcode(){
        return 0x101f;
    }
    
    public int output(RandomAccessStream writer) throws IOException{
        super.output(writer);
        writeLong(writer, Double.doubleToLongBits(numMin));
        writeLong(writer, Double.doubleToLongBits(numMax));
        writeLong(writer, Double.doubleToLongBits(numMajor));
        writeLong(writer, Double.doubleToLongBits(numMinor));
        writeLong(writer, Double.doubleToLongBits(numCross));
        writeShort(writer, grbit);
        // The byte count reported to the caller is the 42-byte body plus 4.
        return length + 4;
    }
    
    /**
     * Reads the body only, in the same order output writes it, with grbit last.
     */
    public void input(RandomAccessStream reader) throws IOException{
        numMin = Double.longBitsToDouble(readLong(reader));
        numMax = Double.longBitsToDouble(readLong(reader));
        numMajor = Double.longBitsToDouble(readLong(reader));
        numMinor = Double.longBitsToDouble(readLong(reader));
        numCross = Double.longBitsToDouble(readLong(reader));
        grbit = readShort(reader);
    }
    
    public boolean isAutoMin(){
        // Compares with the mask itself, so other flags in grbit do not change the result.
        return (grbit & AUTOMIN) == AUTOMIN;
    }
    
    public void setAutoMin(boolean b){
        // Computed in int and cast back to short. Example: grbit 0x03 (AUTOMIN | AUTOMAX) with
        // setAutoMin(false) becomes 0x02.
        grbit = (short) (b ? (grbit | AUTOMIN) : (grbit & ~AUTOMIN));
    }
    
    public boolean isAutoMax(){
        return (grbit & AUTOMAX) == AUTOMAX;
    }
    
    public void setAutoMax(boolean b){
        grbit = (short) (b ? (grbit | AUTOMAX) : (grbit & ~AUTOMAX));
    }
    
    public boolean isAutoMajor(){
        return (grbit & AUTOMAJOR) == AUTOMAJOR;
    }
    
    public void setAutoMajor(boolean b){
        grbit = (short) (b ? (grbit | AUTOMAJOR) : (grbit & ~AUTOMAJOR));
    }
    
    public boolean isAutoMinor(){
        return (grbit & AUTOMINOR) == AUTOMINOR;
    }
    
    public void setAutoMinor(boolean b){
        grbit = (short) (b ? (grbit | AUTOMINOR) : (grbit & ~AUTOMINOR));
    }
    
    public boolean isAutoCross(){
        return (grbit & AUTOCROSS) == AUTOCROSS;
    }
    
    public void setAutoCross(boolean b){
        grbit = (short) (b ? (grbit | AUTOCROSS) : (grbit & ~AUTOCROSS));
    }
    
    public boolean isLogScale(){
        return (grbit & LOGSCALE) == LOGSCALE;
    }
    
    public void setLogScale(boolean b){
        grbit = (short) (b ? (grbit | LOGSCALE) : (grbit & ~LOGSCALE));
    }
    
    public boolean isReverse(){
        return (grbit & REVERSE) == REVERSE;
    }
    
    public void setReverse(boolean b){
        grbit = (short) (b ? (grbit | REVERSE) : (grbit & ~REVERSE));
    }
    
    public boolean isMaxCross(){
        return (grbit & MAXCROSS) == MAXCROSS;
    }
    
    public void setMaxCross(boolean b){
        // MAXCROSS is bit 7, the highest of the eight flags, so with all eight set grbit is 0xFF
        // and stays positive.
        grbit = (short) (b ? (grbit | MAXCROSS) : (grbit & ~MAXCROSS));
    }
}
