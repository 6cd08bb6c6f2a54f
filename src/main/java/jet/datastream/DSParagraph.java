/*
 * Holds a paragraph container's tab layout (stop positions, alignments, leaders and default tab
 * width) plus a record ID, dirty-field split widths and a vector of string field keys. It
 * serializes them after the superclass properties. writeProperties always emits the newer layout,
 * where each optional list is a presence flag, a short count and its items. readProperties also
 * accepts the older int-count layout chosen by the stream version. propLength must sum the same
 * bytes writeProperties writes. The setters and dup keep references to the given arrays and vector
 * rather than copying them.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.VersionControlable;

public class DSParagraph extends DSContainer
{
	/**
	 * Stays empty when read from streams below 131102, which carry no record ID.
	 */
	private String recordID = "";
	//the tab stops
	private int stops[];
	//the alignments
	private int alignment[];
	//leaders in every stop
	private int leaders[];
	//the default tab width;
	private int defaultTabStop;
	//just save the split value for react line
	private int[] dirtyFieldSplitWidth;
	//save all key of the dirty field, and every key is string
	private Vector allFieldKey;
	
	public DSParagraph()
	{}
	
	/**
	 * Stores the caller's array itself, so later changes to it show through here.
	 */
	public void setDirtyFieldSplitWidth(int[] width)
	{
		if(dirtyFieldSplitWidth == null)
			dirtyFieldSplitWidth = new int[width.length];
		dirtyFieldSplitWidth = width;
	}
	
	public int[] getDirtyFieldSplitWidth()
	{
		return dirtyFieldSplitWidth;
	}
	
	/**
	 * Stores the caller's vector itself; its elements are written as Strings.
	 */
	public void setAllFieldKey(Vector allKey)
	{
		if(allFieldKey == null)
			allFieldKey = new Vector();
		allFieldKey = allKey;
	}
	
	public Vector getAllFieldKey()
	{
		return allFieldKey;
	}
	
	public void setDefaultTabStop(int de)
	{
		defaultTabStop = de;
	}
	
	public int getDefaultTabStop()
	{
		return defaultTabStop;
	}
	
	/**
	 * Stores the caller's array itself, as setAlignment and setLeaders also do.
	 */
	public void setStops(int[] stop)
	{
		stops = new int[stop.length];
		stops = stop;
	}
	
	public int[] getStops()
	{
		return stops;
	}
	
	public void setAlignment(int[] i)
	{
		alignment = new int[i.length];
		alignment = i;
	}
	
	public void setLeaders(int[] i)
	{
		leaders = new int[i.length];
		leaders = i;
	}
	
	/*
	 * get the paragraph's alignment
	 * this is a list. every point will be an alignment
	 * else, the first will be the main alignment
	 */
	public int[] getAlignment()
	{
		return alignment;
	}
	
	public int[] getLeaders()
	{
		return leaders;
	}
	
	public String getRecID()
	{
		return recordID;
	}
	
	public void setRecID(String id)
	{
		recordID = id;
	}

	// property i/o===
	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		super.readProperties(in, ds);
		int ver = ((VersionControlable) in).getVersion();
		if (ver >= 131102 || ver == 0)
			recordID = in.readUTF();
		// older streams write each count as an int, newer ones as a presence flag plus a short
		int stopsNum = 0;
		// Below 262176 (and not 0) each count is an int. Otherwise it is a boolean flag, followed
		// by a short count only when the flag is true. A count of 0 leaves the field as it was,
		// null on a new object, so an empty array written with flag true and count 0 reads back as
		// null.
		if(ver < 262176 && ver != 0)
			stopsNum = in.readInt();
		else{
			if(in.readBoolean())
				stopsNum = in.readShort();
		}
		if(stopsNum != 0){
			stops = readIntArray(in, stopsNum);
		}
		
		int aNum = 0;
		if(ver < 262176 && ver != 0)
			aNum = in.readInt();
		else{
			if(in.readBoolean())
				aNum = in.readShort();
		}
		if(aNum != 0){
			alignment = readIntArray(in, aNum);
		}
			
		int lNum = 0;
		if(ver < 262176 && ver != 0)
			lNum = in.readInt();
		else{
			if(in.readBoolean())
				lNum = in.readShort();
		}
		if(lNum != 0){
			leaders = readIntArray(in, lNum);
		}
			
		// The default tab width is always a plain int between leaders and split widths, matching
		// the write order.
		defaultTabStop = in.readInt();
		
		int splitNum = 0;
		if(ver < 262176 && ver != 0)
			splitNum = in.readInt();
		else{
			if(in.readBoolean())
				splitNum = in.readShort();
		}
		if(splitNum != 0){
			dirtyFieldSplitWidth = readIntArray(in, splitNum);
		}
		
		int allDFieldNum = 0;
		if(ver < 262176 && ver != 0)
			allDFieldNum = in.readInt();
		else{
			if(in.readBoolean())
				allDFieldNum = in.readShort();
		}
		if(allDFieldNum != 0){
			allFieldKey = new Vector();
			for(int i = 0; i < allDFieldNum; i++){
				allFieldKey.add(in.readUTF());
			}	
		}
	}

	/**
	 * Reads count ints. The array starts at no more than 1024 slots and doubles up to count as
	 * values arrive, so a huge count runs out of stream before a huge allocation is made. A count
	 * of 3000 grows 1024, 2048, 3000. A negative count throws IOException.
	 */
	private static int[] readIntArray(DataInput in, int count) throws IOException {
		if (count < 0)
			throw new IOException("Invalid array length: " + count);
		int[] values = new int[Math.min(count, 1024)];
		for (int i = 0; i < count; i++) {
			if (i == values.length)
				values = Arrays.copyOf(values, (int) Math.min((long) count, values.length * 2L));
			values[i] = in.readInt();
		}
		return values;
	}

	/**
	 * Writes the record ID, then stops, alignment and leaders, then the default tab width, split
	 * widths and field keys as UTF strings. The record ID is always written, so this output uses
	 * the newer layout.
	 */
	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeUTF(recordID);
		
		if( stops != null){
			out.writeBoolean(true);
			out.writeShort(stops.length);
			for(int i = 0; i < stops.length; i++){
				out.writeInt(stops[i]);
			}
		}else
			out.writeBoolean(false);
			
		if(alignment != null){
			out.writeBoolean(true);
			out.writeShort(alignment.length);
			for(int i = 0; i < alignment.length; i++){
				out.writeInt(alignment[i]);
			}
		}else
			out.writeBoolean(false);
		
		if(leaders != null){
			out.writeBoolean(true);
			out.writeShort(leaders.length);
			for(int i = 0; i < leaders.length; i++){
				out.writeInt(leaders[i]);
			}
		}else
			out.writeBoolean(false);
		
		out.writeInt(defaultTabStop);
		
		if(dirtyFieldSplitWidth != null){
			out.writeBoolean(true);
			out.writeShort(dirtyFieldSplitWidth.length);
			for(int i = 0; i < dirtyFieldSplitWidth.length; i++){
				out.writeInt(dirtyFieldSplitWidth[i]);
			}
		}else
			out.writeBoolean(false);
		
		if(allFieldKey != null){
			out.writeBoolean(true);
			out.writeShort(allFieldKey.size());
			for(int i = 0; i < allFieldKey.size(); i++){
				out.writeUTF((String)allFieldKey.elementAt(i));
			}
		}else
			out.writeBoolean(false);
	}

	/**
	 * Sums the same bytes as writeProperties in a different order. Each list costs 1 flag byte,
	 * plus 2 for its count when present, plus 4 per int. The default tab width adds 4, and each
	 * string adds 2 plus UTFLength. For example, three stops add 1 + 2 + 12 = 15 bytes.
	 */
	protected int propLength() {
		int length = super.propLength();
		length += 2 + UTFLength(recordID);
		
		if(alignment != null)
			length += 4 * alignment.length;
		
		if(alignment != null){
			length++;
			length += 2;
		}else
			length++;
		
		if(stops != null){
			length++;
			length += 2;
		}else
			length++;
		
		if(leaders != null){
			length++;
			length += 2;
		}else
			length++;
			
		if(stops != null)
			length += 4 * stops.length;
		
		if(leaders != null)
			length += 4 * leaders.length;
		
		length += 4;
		
		if(dirtyFieldSplitWidth != null){
			length++;
			length += 2;
		}else
			length++;
		
		if(allFieldKey != null){
			length++;
			length += 2;
		}else
			length++;
			
		if(dirtyFieldSplitWidth != null)
			length += 4 * dirtyFieldSplitWidth.length;
		
		if(allFieldKey != null){
			for(int i = 0; i< allFieldKey.size(); i++)
				length += 2 + UTFLength((String)allFieldKey.elementAt(i));
		}
	
		return length;
	}

	// copy===
	public Object clone() {
		return dup(new DSParagraph());
	}

	/**
	 * Copies superclass state, then gives obj the same array, vector and string references. A
	 * change made inside one paragraph's array is therefore seen by the other.
	 */
	public DSParagraph dup(DSParagraph obj) {
		super.dup(obj);
		obj.defaultTabStop = defaultTabStop;
		if(stops != null){
			obj.stops = new int[stops.length];
			obj.stops = stops;
		}
		
		if(leaders != null){
			obj.leaders = new int[leaders.length];
			obj.leaders = leaders;
		}
		
		if(alignment != null){
			obj.alignment = new int[alignment.length];
			obj.alignment = alignment;
		}
		
		obj.dirtyFieldSplitWidth = dirtyFieldSplitWidth;
		obj.allFieldKey = allFieldKey;
		obj.recordID = this.recordID;
		return obj;
	}
}
