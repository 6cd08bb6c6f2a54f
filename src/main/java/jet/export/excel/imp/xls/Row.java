/*
 * Models one row record of a sheet with a fixed 16-byte body: row number, first and past-last
 * column, height, a reserved value, an option word and a format word. output and input move the
 * same eight 2-byte fields in the same order, so a row read back matches the one written. The
 * option and format words hold bit flags, which the paired setters and getters set, clear and test
 * with the masks below.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Row extends Biff {
	public static final int COLLAPSED = 0x10;
	public static final int DYZERO = 0x20;	
	public static final int UNSYNCED = 0x40;
	public static final int GHOSTDIRTY = 0x80;

	public static final int EXASC = 0x1000;
	public static final int EXDSC = 0x2000;

	/**
	 * Mask for the low three bits of grbit, which getOutlineLevel returns directly; for example,
	 * grbit 0x0013 gives level 3.
	 */
	public static final int OUTLEVEL = 0x07;
	public static final int DEFAULT = 0xffffffff;
	int rw; //record # --row num in sheet
    short colMic; //First defined col(0 based)
    short colMac; //First undefined col
    short miyRw;
    short irwMac;
    short grbit;  //option flag
    short ixfe;  //format
	
    /**
     * Chains to the no-arg constructor first so the fixed body length is set before the fields are
     * filled.
     */
    public Row(int row, short colMic, short colMac, short miyRw,
                    short irwMac, short grbit, short ixfe) {
        this();
        this.rw = row;
        this.colMic = colMic;
        this.colMac = colMac;
        this.miyRw = miyRw;
        this.irwMac = irwMac;
        this.grbit = grbit;
        this.ixfe = ixfe;
    }
    
    /**
     * Eight 2-byte fields make the 16-byte body; output returns this plus 4, so 20.
     */
    public Row(){
        length = 16;
    }
    
    public final int opcode(){
        return 520;
    }
    
    public int output(RandomAccessStream output) throws IOException {
        super.output(output);

        writeShort(output, rw); //row
        writeShort(output, colMic); //col min
        writeShort(output, colMac); //col max
        writeShort(output, miyRw); //height
        // irwMac is written back exactly as input read it.
        writeShort(output, irwMac); //reserve ,reset by the read
        
        // The reserved field is always written as zero; input reads and discards its value.
        writeShort(output, (short)0); //reserve field
        writeShort(output, grbit);
        writeShort(output, ixfe);

        return length + 4;
    }

    /**
     * Reads the fields in the same order output writes them; rw is kept as an int although only
     * one short is written for it.
     */
    public void input(RandomAccessStream input)
                throws IOException {
        rw = readIntWithShortFormat(input); //row
        colMic = readShort(input); //col min
        colMac = readShort(input); //col max
        miyRw = readShort(input); //height
        irwMac = readShort(input); //reserve
        
        readShort(input); //reserve field    		
        grbit = readShort(input);
        ixfe = readShort(input);
    }

    /**
     * Sets or clears one bit without touching the others; for example, grbit 0x0003 with true
     * becomes 0x0013, and back to 0x0003 with false.
     */
    public void setCollapsed(boolean fCollapsed) {
        grbit = fCollapsed?(short)(grbit|COLLAPSED): (short)(grbit&(~COLLAPSED));
    }

    public boolean getCollapsed() {     
        return (grbit & COLLAPSED) == 0x10;
    }

    public void setDyZero(boolean fDyZero) {
        grbit = fDyZero?(short)(grbit|DYZERO): (short)(grbit&(~DYZERO));
    }

    public boolean getDyZero() {        
        return (grbit & DYZERO) == 0x20;
    }

    public void setUnsynced(boolean fUnsynced) {
        grbit = fUnsynced?(short)(grbit|UNSYNCED): (short)(grbit&(~UNSYNCED));
    }

    public boolean getUnsynced() {      
        return (grbit & UNSYNCED) == 0x40;
    }

    public void setGhostDirty(boolean fGhostDirty) {
        grbit = fGhostDirty?(short)(grbit|GHOSTDIRTY): (short)(grbit&(~GHOSTDIRTY));
    }

    public boolean getGhostDirty() {        
        return (grbit & GHOSTDIRTY) == 0x80;
    }

    /**
     * This flag and ExDsc live in ixfe, not grbit, so they share a word with the format value; for
     * example, ixfe 0x000F becomes 0x100F.
     */
    public void setExAsc(boolean fExAsc) {
        ixfe = fExAsc?(short)(ixfe|EXASC): (short)(ixfe&(~EXASC));
    }
    
    public boolean getExAsc() {       
        return (ixfe & EXASC) == 0x1000;
    }

    public void setExDsc(boolean fExDsc) {
        ixfe = fExDsc?(short)(ixfe|EXDSC): (short)(ixfe&(~EXDSC));
    }

    public boolean getExDsc() {        
        return (ixfe & EXDSC) == 0x2000;
    }

    public int getOutlineLevel() {    	
        return grbit & OUTLEVEL;
    }

    int getRowNum(){
        return rw;
    }

    void setHeight(short height){
        miyRw = height;
    }

    short getHeight(){
        return miyRw;
    }
}
