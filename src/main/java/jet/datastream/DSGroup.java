/*
 * Serves as a group tag in the data stream, marking a group's begin, continue or end. It records
 * the index of the record where the group sits, and the getters use that index to fetch records
 * from the data stream. Properties are written after the superclass fields as record index,
 * anchor, flag byte, optional name and optional special info. readProperties accepts older stream
 * versions in which some of these fields are missing or wider. propLength and length must agree
 * byte for byte with writeProperties and write.
 */
package jet.datastream;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSGroup extends JRObjectResult
{

    protected int recordIndex;

    /**
     * Source of the records; it is set by readProperties, setDataStream or dup, and every record
     * getter dereferences it.
     */
    protected DSDataStreamable dataStream;

    // Mark group begin.
    public static final int BEGIN = -1;

    // Mark group continue.
    public static final int CONTINUE = 0;

    // Mark group end.
    public static final int END = 1;

    String anchor;

    /** The flag to indicate the group tag type. */
    int flag;

    /** The name of the group descriptor of renamed. */
    String name;

    private boolean begineWithSpecialF = false;

    private String specialFInfo = null;

    public DSGroup()
    {
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setFlag( int flag )
    {
        this.flag = flag;
    }

    public int getFlag()
    {
        return flag;
    }

    public String getAnchor()
    {
        return anchor;
    }

    public void setAnchor( String anchor )
    {
        this.anchor = anchor;
    }

    public String getBeginSpecialFInfo()
    {
        return specialFInfo;
    }

    public void setBeginSpecialFInfo( String specialFInfo )
    {
        this.specialFInfo = specialFInfo;
        // Keeps the presence flag in step with the text, so a null value makes serialization skip
        // the string.
        this.begineWithSpecialF = specialFInfo == null ? false : true;
    }

    protected void readProperties( DataInput in, DSDataStreamable ds )
        throws IOException, JRStopEngineException
    {

		int ver = ( (VersionControlable) in ).getVersion();
		super.readProperties( in, ds );
		// The record index exists only from the first version threshold on, and version 0 is read
		// like the newest format.
		if( ver >= 262145 || ver == 0 )
		{
			recordIndex = in.readInt();
			dataStream = ds;
			int i = -1;
			// A BranchIdx of 0 or more switches to the communicator's data stream for that branch.
			// A missing property or -1 keeps the stream being read.
			Propertiable p = template.getPropertyByName("BranchIdx");
			if(p != null)
				i = (Integer)p.getNormalObject();
			if( i > -1 )
				dataStream = ds.getCommunicator().getDataStream( ds, i );

		}
		anchor = in.readUTF();

		// Streams older than the second threshold store the flag as a 4-byte int; newer ones, and
		// version 0, store a single byte.
		if( ver < 262176 && ver != 0 )
		{
			flag = in.readInt();
		}
		else
		{
			flag = in.readByte();
		}
		// A presence byte of 1 precedes the name; any other value means there is no name.
		if( in.readByte() == 1 )
			name = in.readUTF();

		// The special-info fields appear only from the second threshold on, so older streams leave
		// begineWithSpecialF false.
		if( ver >= 262176 || ver == 0 )
		{
			begineWithSpecialF = in.readBoolean();
			if( begineWithSpecialF )
			{
				specialFInfo = in.readUTF();
			}
		}		
    }

    protected void writeProperties( DataOutput out ) throws IOException
    {
        super.writeProperties( out );
        out.writeInt( recordIndex );
        out.writeUTF( anchor );
        // Only the low byte of flag is kept, which is enough for BEGIN (-1), CONTINUE (0) and END
        // (1).
        out.writeByte( flag );
        out.writeByte( name == null ? 0 : 1 );
        if( name != null )
            out.writeUTF( name );

        out.writeBoolean( begineWithSpecialF );
        if( begineWithSpecialF )
        {
            out.writeUTF( specialFInfo );
        }
    }

    protected int propLength()
    {
        int length = super.propLength();

        // flag
        length += 1;
        length += UTFLength( anchor ) + 2;
        length += 4; // recordIndex

        // A null name costs only its presence byte. Otherwise the cost is the presence byte plus
        // writeUTF's 2-byte prefix and the encoded bytes.
        length += ( ( name == null ) ? 1 : ( 2 + UTFLength( name ) + 1 ) );// name

        // One byte for the begineWithSpecialF boolean, plus the UTF string only when that flag is
        // set.
        length += 1;
        if( begineWithSpecialF )
        {
            length += 2 + UTFLength( specialFInfo );
        }
        return length;
    }

    public Object clone()
    {
        return dup( new DSGroup() );
    }

    public DSGroup dup( DSGroup obj )
    {
        super.dup( obj );
        obj.anchor = anchor;
        obj.flag = flag;
        obj.name = name;
        obj.recordIndex = recordIndex;
        obj.dataStream = dataStream;
        obj.begineWithSpecialF = begineWithSpecialF;
        obj.specialFInfo = specialFInfo;
        return obj;
    }

    public int length()
    {
        // The header mirrors write: 4 bytes for the type int, 2 for the modelIndex short and 1 for
        // the flag byte. Linkable templates add three ints, which is 12 bytes.
        int length = 4; // Object type
        length += 3; // flag and model index
        if( template != null && template.isLinkable() )
        {
            length += 12;
        }

        length += propLength();
        return length;
    }

    public int getObjectType()
    {
        return 44;
    }

    public Record getSynRecord()
    {
        // Each record getter hands recordIndex to the data stream, so dataStream must be set
        // first.
        return dataStream.getSynRecord( recordIndex );
    }

    public Record getSynRecord2()
    {
        return dataStream.getSynRecord2( recordIndex );
    }

    public JRecord getRecord()
    {
        return dataStream.getRecord( recordIndex );
    }

    public JRecord getCalculateRecord()
    {
        return dataStream.getCalculateRecord( recordIndex );
    }

    public int getRecordIndex()
    {
        return recordIndex;
    }

    public void setRecordIndex( int index )
    {
        recordIndex = index;
    }

    /**
     * set the value of the field <code> dataStream </code>.
     * 
     * @param dataStream
     *            the value of the field <code> dataStream </code>.
     */
    public void setDataStream( DSDataStreamable dataStream )
    {
        this.dataStream = dataStream;
    }

    /**
     * Get the data stream.
     * 
     * @return the value of the field <code> dataStream </code>.
     * @see #setDataStream( DSDataStreamable )
     */
    public DSDataStreamable getDataStream()
    {
        return dataStream;
    }

    /**
     * Writes the object to the specified DataOutput.
     * 
     * @param out
     *            the data output stream
     * @exception IOException
     *                any I/O exception
     */
    public void write( DataOutput out ) throws IOException
    {
        beforeWrite();
        int iType = getObjectType();
        out.writeInt( iType );
        out.writeShort( modelIndex );
        out.writeByte( flag );
        if( template != null && template.isLinkable() )
        {
            out.writeInt( linkedCommIdx );
            out.writeInt( linkedPageIdx );
            out.writeInt( linkedCondition );
        }

        ByteArrayOutputStream bOut = null;
        DataOutput udoOut = null;
        // When the type has bit 0x1000, out and udoOut are swapped so that the properties go into
        // a buffer, which is then written as an int length followed by its bytes. The type 44
        // returned here lacks that bit, so properties go straight to out unless a subclass reports
        // a type with it.
        if( ( iType & 0x00001000 ) != 0 )
        {
            // write the properties to a buffer first, then prefix them with their length
            bOut = new ByteArrayOutputStream();
            udoOut = new DataOutputStream( bOut );
            DataOutput temp = out;
            out = udoOut;
            udoOut = temp;
        }
        writeProperties( out );

        if( udoOut != null )
        {
            byte[] bytes = bOut.toByteArray();
            udoOut.writeInt( bytes.length );
            udoOut.write( bytes );
        }
    }
}
