package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptengine.RecordWithoutBuffer;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * <code>DSBody</code> class represents form detail in <code>DSPage</code>. It
 * uses pre-defined <code>Form</code> as its template and is written with
 * fixed bytes that may get dynamically from DB. In some cases, it also compose
 * some <code>DSLabel</code> and <code>DSField</code> for property settings.
 *
 * @see DSForm
 * @see DSField
 * @see DSLabel
 * @see DSPage
 *
 */
public class DSBody extends DSContainer 
{
	/**
	 * Creates the composition of label and field <code>DSBody</code>.
	 */
	public DSBody()
	{
	}

	private String recordID = "";
	private DSDataStreamable dataStream;
	private Record record = null;
	
	/**
	 * Get record id.
	 */
	public String getRecID()
	{
		return this.recordID;
	}
	
	/**
	 * Sets record id.
	 */
	public void setRecID(String id)
	{
		this.recordID = id;
	}

	/**
	 * Sets data stream that holds data source.
	 */
	public void setDataStream(DSDataStreamable dataStream)
	{
		this.dataStream = dataStream;
	}
	
	/**
	 * Gets data stream that holds data source.
	 */
	public DSDataStreamable getDataStream()
	{
		return this.dataStream;
	}
	
	/**
	 * Requires a data stream to have been set or read first.
	 */
	public Communicator getCommunicator(){		
	    return getDataStream().getCommunicator();		
	}

	/**
	 * Overrides from <code>DSContainer</code>. It supports the loading of 
	 * <code>DSBody</code> from the NWF bytes.
	 */
	protected void readProperties(DataInput in, DSDataStreamable ds)
			throws IOException, JRStopEngineException
	{
		this.dataStream = ds;
		int i = - 1;
		// A BranchIdx above -1 switches to that branch's data stream before the superclass reads,
		// so the contents are read against the branch.
		Propertiable p = template.getPropertyByName("BranchIdx");
		if (p != null)
		{
			i = ((Integer) p.getNormalObject()).intValue();
		}
		if (i > - 1)
		{
			this.dataStream = ds.getCommunicator().getDataStream(ds, i);
		}
		super.readProperties(in, this.dataStream);
		
		int ver = ((VersionControlable) in).getVersion();
		// Streams whose version is below 0x00040001, other than 0, carry no record id, so it stays
		// at its initial "".
		if (ver < 0x00040001 && ver != 0)
			return;

		this.recordID = in.readUTF();
	}
	
	protected void writeProperties(DataOutput out) throws IOException
	{
		super.writeProperties(out);
		
		out.writeUTF(this.recordID);
	}
	
	protected int propLength()
	{
		int length = super.propLength();
		
		// writeUTF emits a two-byte length prefix before the encoded string bytes.
		length += 2 + UTFLength(this.recordID);
		
		return length;
	}
	
	/**
	 * assemble all components' value 
	 * 
	 */
	public Record getSynRecord()
	{
		if (this.record == null)
		{
			Hashtable values = this.componentLevelValues;
			if (values == null || values.size() == 0)
				return null;
			
			this.record = new RecordWithoutBuffer(values);
		}
		return this.record;
	}
	
    public Record getSynRecord2(){
        return getSynRecord();
    }
    
    public JRecord getRecord(){
        return (JRecord)getSynRecord();
    }
 
	/**
	 * Clones <code>DSBody</code> with same properties.
	 */
	public Object clone() 
	{
        return dup(new DSBody());
	}
	
	public DSBody dup( DSBody obj )
	{
	    super.dup(obj);
	    obj.setRecID(getRecID());
	    // The copy shares the same data stream instead of getting a new one.
	    obj.setDataStream(getDataStream());
	    return obj;
	}
}
