/*
 * Builds a 128-byte directory entry in a byte array. The entry holds a name stored as 16-bit chars
 * with its byte size at 0x40, plus three link slots set to -1. output writes the entry followed by
 * its child entries. Children come from the Node base class, and output and count both walk them
 * recursively.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import util.Node;

class Property extends Node implements DataConstants
{
	public static final byte DEFAULTFILL=0;
    public static final int NAMESIZEOFFSET=0x40;
    /**
     * Evaluates to 31 chars, which leaves room for the trailing zero within the 64 name bytes.
     */
    public static final int MAXNAMELENGTH=( ( NAMESIZEOFFSET / 2 ) - 1);
    public static final int NOINDEX=-1;
    public static final int NODECOLOROFFSET=0x43;
    public static final int PREVIOUSPROPERTYOFFSET=0x44;
    public static final int NEXTPROPERTYOFFSET=0x48;
    public static final int CHILDPROPERTYOFFSET=0x4C;
    public static final int SECONDS1OFFSET=0x64;
    public static final int DAYS1OFFSET=0x68;
    public static final int SECONDS2OFFSET=0x6C;
    public static final int DAYS2OFFSET=0x70;
    public static final int STARTBLOCKOFFSET=0x74;
    public static final int SIZEOFFSET=0x78;
    public static final byte NODE_BLACK=1;
    public static final byte NODE_RED=0;
    String                    name;
    byte[]                    raw_data = new byte[ 128 ];
	
	public Property()
	{
		this("");
	}
	
    public Property(String name)
    {
        Arrays.fill( raw_data,(byte)0);
        int offset=putNumber(NAMESIZEOFFSET,2,2);
        offset=putNumber(PREVIOUSPROPERTYOFFSET,NOINDEX,4);
        offset=putNumber(NEXTPROPERTYOFFSET,NOINDEX,4);
        offset=putNumber(CHILDPROPERTYOFFSET,NOINDEX,4);
        setName(name);
    }
    
    /**
     * Stores value little-endian in size bytes starting at offset. It returns size, not the end
     * offset, so callers add the result to advance. For example, -1 with size 4 fills four 0xFF
     * bytes.
     */
    int putNumber(int offset,int value,int size)
    {
        int    limit     = size + offset;
        long v=(long)value;
        for ( int j = offset; j < limit; j++ )
        {
            raw_data[j]=(byte)(v&0xFF); 
            v >>=8;
        }
        return size;
    }

    byte getByteNumber(int offset)
    {
        return  raw_data[offset];
    }
    
    int getIntNumber(int offset)
    {
        int    ret=0;
        int    i=4;
        while ( --i >=0 )
        {
            // The first pass has i=3 and a shift of 0, so the bytes are assembled little-endian,
            // matching putNumber.
            ret+=((raw_data[offset++]&0xFF)<<((3-i)*8));
        }
        return ret;
    }

    public final void setName( String name )
    {
        short     offset     = 0;
        int        j        = 0;
        char[]    char_array = name.toCharArray();
        // Names longer than 31 chars are cut. The remaining char slots up to 32 are zeroed, and
        // the size field counts the terminator; for example, "Root" gives 10.
        int        limit    = Math.min(char_array.length,MAXNAMELENGTH);
        this.name=new String( char_array, 0, limit );
        for ( ; j < limit; j++ )
        {
            offset+=putNumber(offset,(short)char_array[j],2);
        }
        for (; j < MAXNAMELENGTH+1; j++ )
        {
            offset +=putNumber(offset,0,2);
        }
        putNumber(NAMESIZEOFFSET,(limit+1) * 2, 2);
    }

    public String getName()
    {
        return name;
    }

    void output(OutputStream out) throws IOException
    {
       out.write(raw_data);
       if(length>0)
       {
	       	// Children are written from index length/2 down to 0, then from length/2+1 upward;
	       	// with four children the order is 2, 1, 0, 3.
	       	int middle=length/2+1;
	       	int i=middle;
	       	while(--i>=0)
	       	{
	       		((Property)getNode(i)).output(out);
	       	}
	       	for(int j=middle;j<length;j++)
	       	{
	       		((Property)getNode(j)).output(out);
	       	}
       }
    }
    
    int count()
    {
    	// Counts this entry plus all of its descendants.
    	int ret=1;
    	int i=length;
    	while(--i>=0)
    	{
    		ret+=((Property)nodes[i]).count();
    	}
    	return ret;
    }
}
