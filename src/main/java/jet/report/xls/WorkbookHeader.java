package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds the fixed 512-byte header block once, in the constructor. Every multi-byte field is
 * stored low byte first.
 */
class WorkbookHeader implements DataConstants
{
    // length of the header in bytes
    static public final int HEADERLENGTH             = 512;


    // offsets into the header array for the content of
    // the various fields
    static public final long SIGNATURE               = -2226271756974174256L;
    static private final int RESERVED_FIELD_COUNT    = 4;
    static private final int ZERO_FIELD              = 0;
    static private final int MINOR_VERSION           = 62;
    static private final int MAJOR_VERSION           = 3;
    static private final int BYTE_ORDER              = 0xFFFE;
    static private final int SECTOR_SHIFT            = 9;
    static private final int MINI_SECTOR_SHIFT       = 6;
    static private final int RESERVED_A              = 0x00000000;
    static private final int RESERVED_B              = 0x00000000;
    static public final int BATCOUNTOFFSET           = 44;
    static public final int PROPERTYSTARTOFFSET      = 48;
    static public final int SBATSTARTOFFSET          = 60;
    static public final int XBATSTARTOFFSET          = 68;
    static public final int XBATCOUNTOFFSET          = 72;
    static public final int BATARRAYOFFSET           = 76;
    /**
     * 109 four-byte entries starting at offset 76 end exactly at 512 (76 + 109 * 4), so the BAT
     * array fills the rest of the header.
     */
    static public final int MAXBATSINHEADER          = 109;

    /**
     * Sized to HEADERLENGTH. Every offset written must stay within 0..511, or the write throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] buffer = new byte[HEADERLENGTH];

    /**
     * Construct the header. Generate its binary representation.
     */
    WorkbookHeader()
    {
        // Fields are laid out back to back, and after the reserved words offset reaches 44. Later
        // writes that take a fixed offset constant still add their size here, so each constant
        // must equal the running position, which ends at 76.
        int offset = 0;
        offset += writeLong(offset, SIGNATURE);
        
        // write 16 bytes of zeroed header information
        for (int j = 0; j < RESERVED_FIELD_COUNT; j++)
        {
            offset += writeValue(offset, ZERO_FIELD, 4);
        }
        
        // write the minor version
        offset += writeValue(offset, MINOR_VERSION, 2);
        
        // write the major version
        offset += writeValue(offset, MAJOR_VERSION, 2);
        
        // write the byte order
        offset += writeValue(offset, BYTE_ORDER, 2);
        
        // write the sector shift
        offset += writeValue(offset, SECTOR_SHIFT, 2);
        
        // write the mini sector shift
        offset += writeValue(offset, MINI_SECTOR_SHIFT, 4);
        
        // write the reserved bits
        offset += writeValue(offset, RESERVED_A, 4);
        offset += writeValue(offset, RESERVED_B, 4);
      
        // write the count of BAT blocks
        offset += writeValue(BATCOUNTOFFSET, 0, 4);
        
        // write the starting SectorNumber for the property
        // storage (end of chain)
        offset += writeValue(PROPERTYSTARTOFFSET, -2, 4);

        // skip the meaningless 4 bytes at offset 52
        offset += writeValue(offset, 0, 4);

        // write the minimum size of a stream to be
        // broken up into small stream sectors (i.e.,
        // 4K)
        offset += writeValue(offset, 4096, 4);
        
        // write the starting SectorNumber for the small
        // block depot (end of chain)
        offset += writeValue(SBATSTARTOFFSET, -2, 4);
        
        // write the count of the total number of small block
        // allocation table blocks
        offset += writeValue(offset, 0, 4);
        
        // write the starting SectorNumber for extra Block
        // Allocation Table blocks (end of chain)
        offset += writeValue(XBATSTARTOFFSET, -2, 4);
        
        // write the count of the total number of extended
        // block allocation table blocks
        offset += writeValue(XBATCOUNTOFFSET, 0, 4);
        
        // fill the BAT array and the rest of the header with 0xFF
        for (int k = offset; k < HEADERLENGTH; k++)
        {
            // -1 is the byte 0xFF, so each four-byte BAT slot reads back as -1.
            buffer[k] = -1;
        }
    }

    /**
     * dump the header into a stream
     * 
     * @param stream the stream into which to dump
     * the header
     */
    void output(OutputStream stream)
        throws IOException
    {
        // Writes all 512 bytes as they stand, including any field changed through writeValue after
        // construction.
        stream.write(buffer);
    }

    /**
     * Stores all 8 bytes of value low byte first. It returns 8 so the caller can advance its
     * offset.
     */
    int writeLong(int offset, long value)
    {
        int end = offset + 8;
        long  tempval = value;
        
        for (int k = offset; k < end; k++)
        {
            buffer[k] = ( byte ) (tempval & 0xFF);
            tempval >>= 8;
        }
        return 8;
    }
    
    /**
     * Stores the low size bytes of value, low byte first; -2 with size 4 gives FE FF FF FF. Sizes
     * above 4 are filled with the sign of value, because the shift is arithmetic.
     */
    int writeValue(int offset, int value, int size)
    {
        int end = offset + size;
        long  tempval = value;
        
        for (int k = offset; k < end; k++)
        {
            buffer[k] = ( byte ) (tempval & 0xFF);
            tempval >>= 8;
        }
        return size;
    }
    

    private long readLong(int offset)
    {
        return readValue(offset, 8);
    }
    
    private int readInt(int offset)
    {
        return ( int ) readValue(offset, 4);
    }
    
    private short readShort(int offset)
    {
        return ( short ) readValue(offset, 2);
    }
    
    private byte readByte(int offset)
    {
        return ( byte ) readValue(offset, 1);
    }
    
    /**
     * Reassembles length bytes stored low byte first into a long, without sign extension. For
     * example, bytes FE FF read with length 2 give 0xFFFE, which readShort narrows to -2.
     */
    private long readValue(int offset, int length)
    {
        long rval = 0;
        byte[] work = new byte[length];
        int pos = offset + length;
        
        for (int k = 0; k < length; k++)
        {
            --pos;
            work[k] = this.buffer[pos];
        }
        rval = work[0] & 0x000000FF;
        for (int j = 1; j < length; j++)
        {
            rval <<= 8;
            rval += work[j] & 0x000000FF;
        }
        return rval;
    }
}
