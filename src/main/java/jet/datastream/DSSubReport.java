/*
 * Holds one rendered piece of a subreport inside a page result: its page numbers, record range,
 * per-page header and footer level values, and the data stream it draws from. readProperties and
 * writeProperties serialize these after the container's own properties. readProperties gates each
 * field on the stream's format version, and propLength counts the bytes writeProperties emits.
 * paint first repositions sections flagged for adjustment, then fills backgrounds and draws the
 * table, shape interiors, sections and shape borders in that order, after setGeoProperties anchors
 * shapes to visible sections. sort gathers same-branch detail sections across neighbouring pages,
 * reorders their record indices by a column value and moves their DB fields to match.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.ie.PJFCommunicator;
import jet.naming.PropertyNameConstant;
import jet.util.JRInterruptedException;
import jet.util.QuickSorter;
import jet.util.VersionControlable;

public class DSSubReport extends DSContainer 
{
	int pageNum = -1;
	/**
	 * Negative means not yet resolved. checkTotalPageNum passes its absolute value to the
	 * communicator's getTotalPageNumber and replaces it with the answer.
	 */
	int totalPageNum = -1;
	Communicator communicator;
	DSDataStreamable datastream;
	/**
	 * Index of this subreport's own data stream in the communicator; -1 makes init use the
	 * parent's stream instead.
	 */
	int subidx = -1;
	/**
	 * When set, readProperties returns before reading anything further, and writeProperties writes
	 * nothing at all, not even the container's properties.
	 */
	boolean bError = false;
	private int begRecordIndex = 0;
	private int endRecordIndex = 0;
	/**
	 * Keyed by level name with DbValue values. Both tables are created lazily, so null means
	 * empty, and dup gives the copy the same table objects.
	 */
	public Hashtable pageHLevelValues;
	public Hashtable pageFLevelValues;	
	private int totalBlockNum = -1;
	private String blockedInstName = null;	
	/**
	 * Serialized together with engineKeyWord; streams before version 262145 leave both at their
	 * defaults.
	 */
	private int groupIdx = -1;
	private String engineKeyWord = "";
	/**
	 * Serialized as is; streams older than 262160 do not carry it, and it is taken from
	 * getStartYPos() instead.
	 */
	private int startLocation = 0;
	private boolean hasParaKey = false;
	/**
	 * Meaningful only when hasParaKey is true; setParameterKey keeps the two in step, and only
	 * then is the value written.
	 */
	private int paraKey = -1;
	private boolean isFirstPart = false;
	
	public boolean isFirstPart(){
		return isFirstPart;
	}
	
	public void setFirstPart(boolean isFirstPart){
		this.isFirstPart = isFirstPart;
	}	
	
	public void setGRootIdx(int gIdx){ 
		groupIdx = gIdx;
	}

	public int getGRootIdx(){
		return groupIdx;
	}

	/**
	 * Sets page number of this subreport.
	 *
	 * @param pageNum page number of this subreport
	 */
	public void setPageNumber(int pageNum){
		this.pageNum = pageNum;
	}
	
	/**
	 * Gets page number of this subreport.
	 *
	 * @return page number of this subreport
	 */
	public int getPageNum(){
		return pageNum;
	}
	
	/**
	 * Sets total page number of this subreport.
	 *
	 * @param pageNum total page number of this subreport
	 */
	public void setTotalPageNumber(int pageNum){
		this.totalPageNum = pageNum;
	}

	/**
	 * Gets total page number of this subreport.
	 *
	 * @return total page number of this subreport
	 */
	public int getTotalPageNum(){
		// Resolves a pending negative total through this subreport's own communicator, so the
		// result can still be negative if no communicator is set.
		return checkTotalPageNum(communicator);	
	}
			
	public int checkTotalPageNum(Communicator com) {
		// Example: a stored -4 with a communicator becomes com.getTotalPageNumber(4). A value that
		// is already 0 or positive is returned unchanged, and the communicator is not asked.
		if (totalPageNum < 0 && com != null) {
			totalPageNum = com.getTotalPageNumber(-totalPageNum);
		}
		
		return totalPageNum;		
	}
	
	/**
	 * Sets subreport index of this subreport.
	 *
	 * @param subidx subreport index of this subreport
	 */
	public void setSubIdx(int subidx){
		this.subidx = subidx;
	}
	
	/**
	 * Gets subreport index of this subreport.
	 *
	 * @return subreport index of this subreport
	 */
	public int getSubIdx(){
		return subidx;
	}

	private void init(DSDataStreamable parentDS) throws JRStopEngineException {
		// communicator must already be set when this runs, as readProperties ensures.
		subidx = communicator.getSubIdx(template);
		// -1 means the template has no stream of its own, so the parent stream is shared.
		if(subidx == -1)
			datastream = parentDS;
		else
			datastream = communicator.getDataStream(subidx);		
	}

	public boolean isError(){
		return bError;
	}
	
	public void setError(boolean bError){
		this.bError = bError;
	}
	
	public int getBegRecord(){
		return begRecordIndex;
	}
	
	public void setBegRecord(int idx){
		begRecordIndex = idx;
	}
	
	public int getEndRecord()
	{
		return endRecordIndex;
	}

	public void setEndRecord(int idx)
	{
		endRecordIndex = idx;
	}
	
	/** Adds a header level value for the current page of this subreport;
	 * an existing value for the same name is kept.
	*/
	public void addHLevelValue(String name, DbValue value) {
		if(pageHLevelValues == null)
			pageHLevelValues = new Hashtable();

		// Unlike addFLevelValue, which overwrites, so a footer keeps the last value seen for a
		// name.
		if (pageHLevelValues.get(name) != null) return;
		
		pageHLevelValues.put(name, value);	
	}
	
	/** Adds a footer level value for the current page of this subreport.
	*/
	public void addFLevelValue(String name, DbValue value) {
		if(pageFLevelValues == null)
			pageFLevelValues = new Hashtable();
		pageFLevelValues.put(name, value);	
	}

	/** Gets the header level value for the current page of this subreport.
	*/
	public Object getHLevelValue(String name) {
		if(pageHLevelValues == null)
			return null;
		else
			return pageHLevelValues.get(name);	
	}

	/** Gets the footer level value for the current page of this subreport.
	*/
	public Object getFLevelValue(String name) {
		if(pageFLevelValues == null)
			return null;
		else
			return pageFLevelValues.get(name);	
	}
	
	/**
	 * Reads properties from the input stream.
	 *
	 * @param in	input stream
	 * @param ds	parent data stream
	 */
	protected void readProperties(DataInput in,DSDataStreamable ds) throws IOException,JRStopEngineException {
		// Version 0 is treated throughout as the newest layout, and positive versions are compared
		// against fixed thresholds. Each field is read only when that version's writer emitted it,
		// so this order must mirror writeProperties.
		if (in instanceof VersionControlable) {
			int ver=((VersionControlable)in).getVersion();

			if(ver<262176 && ver!=0) {
				// Only pre-262176 streams carry the error flag; newer ones never set bError here.
				bError = in.readBoolean();	
			}
		}

		if(bError){
			return;
		}
		
		// The communicator and data stream must be in place before the container reads its part,
		// since super.readProperties receives the resolved stream rather than the parent's.
		communicator = ds.getCommunicator();

		init(ds);
		super.readProperties(in,datastream);

		if (in instanceof VersionControlable) {
			int ver=((VersionControlable)in).getVersion();
			
			if(ver>=131075 || ver==0){
				begRecordIndex = in.readInt();
			}

			if(ver>=131080 || ver==0){
				pageNum = in.readInt();
				totalPageNum = in.readInt();	
				
				// A negative total read from the stream is resolved now if the communicator can
				// answer.
				checkTotalPageNum(communicator);
				
				if(ver<262176 && ver!=0){
					// Two legacy ints are consumed and discarded to keep the stream aligned.
					in.readInt();
					in.readInt();
				}	
			}
			if (ver >= 131082 || ver == 0) {
				// Each table is stored as a short count followed by pairs of a UTF name and a
				// DbValue; a count of 0 leaves the table null.
				int phSize = in.readShort();
				if (phSize > 0) {
					if (pageHLevelValues == null) pageHLevelValues = new Hashtable();
					for (int i = 0; i < phSize; i++) {
				    	String name = in.readUTF();
				    	DbValue value = DSOtherField.readDbValue(in);
						pageHLevelValues.put(name, value);
					}
				}
			    int pfSize = in.readShort();
				if (pfSize > 0) {
					if (pageFLevelValues == null) pageFLevelValues = new Hashtable();
					for (int i = 0; i < pfSize; i++) {
				    	String name = in.readUTF();
				    	DbValue value = DSOtherField.readDbValue(in);
						pageFLevelValues.put(name, value);
					}
				}				
			}			

			if(ver>=131092 || ver==0){
				if(ver<262176 && ver!=0){
					// endRecordIndex is present only in versions from 131092 up to 262175;
					// otherwise it keeps its current value.
					endRecordIndex = in.readInt();
				}
			}
			
			if(ver>=262145 || ver==0){
				groupIdx= in.readInt(); 
				engineKeyWord = in.readUTF();
			}
			
			if(ver<262160 && ver!=0){
				// Older streams do not store startLocation, so it is derived from the container's
				// start Y position.
				startLocation = getStartYPos();
			}else{
				startLocation = in.readInt();
			}
			
			if(ver>=262176 || ver==0){
				hasParaKey = in.readBoolean();
				if( hasParaKey )
					paraKey = in.readInt();
			}

			if(ver>=262656 || ver==0){
				isFirstPart = in.readBoolean();				
			}
		}
	}
	
	/**
	 * Writes properties to the output stream.
	 *
	 * @param out	output stream
	 */
	protected void writeProperties(DataOutput out) throws IOException {
		if(bError){
			return;
		}
		
		super.writeProperties(out);
		out.writeInt(begRecordIndex);
		out.writeInt(pageNum);
		
		// resolve the total page number only once the engine has finished
		Communicator com = getCommunicator();
		// Before the engine finishes, a negative, unresolved total is written as is and resolved
		// later by readProperties or getTotalPageNum.
		if (com != null && com.isFinish()) {
			checkTotalPageNum(com);
		}
		
		out.writeInt(totalPageNum);	
		
		// The size is cast to short to match readShort on the reading side. Entries follow the
		// Hashtable's enumeration order, which the reader does not rely on since it rebuilds a
		// Hashtable.
		out.writeShort((pageHLevelValues == null) ? 0 : (short)pageHLevelValues.size());
		if (pageHLevelValues != null) {
			for (Enumeration e = pageHLevelValues.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				DbValue value = (DbValue)pageHLevelValues.get(key);
				out.writeUTF(key);
				DSOtherField.writeDbValue(out, value);
			}
		}
		out.writeShort((pageFLevelValues == null) ? 0 : (short)pageFLevelValues.size());
		if (pageFLevelValues != null) {
			for (Enumeration e = pageFLevelValues.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				DbValue value = (DbValue)pageFLevelValues.get(key);
				out.writeUTF(key);
				DSOtherField.writeDbValue(out, value);
			}
		}		
		// From here on the layout matches the newest reader branch: no endRecordIndex and no
		// legacy ints are written.
		out.writeInt(groupIdx);
		out.writeUTF(engineKeyWord);
		out.writeInt(startLocation);
		out.writeBoolean(hasParaKey);
		if( hasParaKey )
			out.writeInt(paraKey);
		
		out.writeBoolean(isFirstPart);
	}
	
	/**
	 * Returns the number of bytes for writing properties to the output stream.
	 *
	 * @return number of bytes for writing properties
	 */
	protected int propLength(){
		int length = 0;
		// Counted in the order writeProperties writes: five ints (begRecordIndex, pageNum,
		// totalPageNum, groupIdx, startLocation), the container's own length and two short counts.
		// Example: with both tables null and hasParaKey set, the total is 20 + super.propLength()
		// + 4 + (2 + UTFLength(engineKeyWord)) + 1 + 4 + 1.
		length = length + 5*4 + super.propLength() + 2 + 2;
		if (pageHLevelValues != null) {
			for (Enumeration e = pageHLevelValues.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				DbValue value = (DbValue)pageHLevelValues.get(key);
				// Each entry costs the 2-byte UTF length prefix, the encoded key and the value's
				// own length.
				length = length + 2+ UTFLength(key) + DSOtherField.valueLength(value);
			}
		}
		if (pageFLevelValues != null) {
			for (Enumeration e = pageFLevelValues.keys(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				DbValue value = (DbValue)pageFLevelValues.get(key);
				length = length + 2 + UTFLength(key) + DSOtherField.valueLength(value);
			}
		}
		length = length + 2 + UTFLength(engineKeyWord);
		// One byte for the hasParaKey flag, four more for paraKey when present, and the final byte
		// for isFirstPart.
		length = length + 1;
		if( hasParaKey )
			length = length + 4;
		length = length + 1;
		return length;
	}

	public Object clone(){
		return dup(new DSSubReport());
	}

	/**
	 * Copies information in the current subreport to the input subreport.
	 *
	 * @param obj	subreport to be copied to
	 */
	public DSSubReport dup(DSSubReport obj){
		// The level-value tables are assigned by reference, so the copy and this subreport share
		// them. engineKeyWord, totalBlockNum and blockedInstName are not assigned here and stay as
		// they are on obj.
		super.dup(obj);
		obj.communicator = communicator;
		obj.datastream = datastream;
		obj.subidx = subidx;
		obj.bError = bError;
		obj.begRecordIndex = begRecordIndex;
		obj.endRecordIndex = endRecordIndex;	
		obj.pageNum = pageNum;	
		obj.totalPageNum = totalPageNum;
		obj.groupIdx = groupIdx;
		obj.startLocation = startLocation;
		obj.hasParaKey = hasParaKey;
		obj.paraKey = paraKey;
		obj.pageHLevelValues = pageHLevelValues;
		obj.pageFLevelValues = pageFLevelValues;
		obj.isFirstPart = isFirstPart;
		return obj;
	}

	/**
	 * Paints subreport on the specified graphics context.
	 *
	 * @param g	graphics context
	 */
	public void paint(Graphics g){
		int i;
		JRObjectResult obj;
		JRVisiableResult dsChild;
		Rectangle bound,rect;
		Vector children = getChildren();
		
		// First pass, children from last to first: sections still flagged by isNeedAd are moved
		// and clipped into this subreport's coordinates. setAd(false) then stops the adjustment
		// from repeating on later paints.
		i = children.size();
		while (--i >= 0){
			obj = (JRObjectResult)children.elementAt(i);
			if(obj instanceof DSSection){
				int yy,ht, parentPageHeaderHeightExceptMainRpt=-1, totalH;
				boolean mustShrink = true;
				totalH = ht = 0;
				// For a reference, the referenced data is adjusted and keeps its full height.
				if(obj instanceof DSReference){
					mustShrink = false;
					dsChild = (JRVisiableResult)((DSReference)obj).getRefData();
				}
				else
					dsChild = (JRVisiableResult)obj;

				yy = dsChild.getY();
				
				if (dsChild.isNeedAd()) {
					// A section with its own nonzero start position goes to the top, or just below
					// the repeated area when its parent is embedded and of object type 33. That
					// repeated height is the section's y minus the parent's start y, floored at 0.
					if (dsChild.getStartYPos() != 0) {
						yy = 0;
						int repeatHeight = 0;						
						if (obj instanceof DSSection) {
							JRObjectResult temp = (JRObjectResult)((DSSection)dsChild).getParent();		
							if (temp.getObjectType() == 33 && ((DSSubReport)temp).getTemplate().getEmbedded(temp))
								repeatHeight = Math.max(0, ((DSSection)dsChild).getY() - ((DSSubReport)temp).getStartYPos());
						}
						totalH = Math.max(parentPageHeaderHeightExceptMainRpt, repeatHeight);
						if( totalH > 0 )
							yy = totalH;
					}
					else {
						// Otherwise the section is shifted up by this subreport's start position.
						// Example: y 620 with start 400 becomes 220.
						yy = yy - getStartYPos();
					}

					// Example: subreport height 300, yy 220 and child height 150 give ht 80, so
					// the section does not overrun the bottom.
					if( mustShrink ) 
						ht = Math.min(getHeight() - yy, dsChild.getHeight());
					else
						ht = dsChild.getHeight();
					dsChild.setY(yy);
					dsChild.setHeight(ht);
					dsChild.setAd(false);
				}
			}
		}

		// ***** BACKGROUND OF SUBREPORT
		int botLineWidth = -1;
		Object o = getTemplate().getBackground(this);		
		Rectangle clip = g.getClipBounds();
		rect = getBounds();

		if (o != null) {
			g.setColor((Color)o);
			// Filled in local coordinates, one pixel short of the full width and height.
			g.fillRect(0, 0, rect.width - 1, rect.height - 1);
		}
		
		int childCount;
		Vector geoObjs = new Vector(); 
		Vector sections = new Vector();
		JRVisiableResult comp = null;
		DSShape shape = null;
		DSTable table = null;
		Graphics cg;
		
		childCount = children.size();
		// This must run before the bounds below are read, since it repositions shapes against the
		// visible sections.
		setGeoProperties();
		i = childCount;		

		// Second pass, again last to first: visible children inside the clip get their backgrounds
		// filled and are sorted into sections and the table. Shapes are collected without any
		// visibility or clip check.
		while (--i >= 0){
			obj = (JRObjectResult)children.elementAt(i); 
			if (obj instanceof JRVisiableResult) {
				comp = (JRVisiableResult)obj;
				bound = comp.getBounds();

				boolean b = comp.getTemplate().getInvisible(comp);
				if (b) {
					continue;
				}
				
				// With no clip bounds, nothing in this pass is filled or collected.
				if (clip == null || !clip.intersects(bound)) continue;
				o = comp.getTemplate().getBackground(comp);
				Rectangle validArea = clip.intersection(bound);
				
				if (comp instanceof DSSection) {
					sections.addElement(comp);
					if (o != null) {					
						g.setColor((Color)o);
						g.fillRect(validArea.x, validArea.y, validArea.width, validArea.height);
					}
					// botLineWidth holds the width of a table already met in this backward pass,
					// so only sections earlier in the child list than that table receive it.
					if (botLineWidth != -1) ((DSSection)comp).setLineWidth(botLineWidth);
				}
				else if(comp instanceof DSTable){
					// If several tables exist, only the last one met, which is the earliest in
					// child order, is painted below.
					table = (DSTable)comp;					
					
					botLineWidth = bound.width;
					
					if (o != null) {
						g.setColor((Color)o);
						g.fillRect(validArea.x, validArea.y, validArea.width, validArea.height);
					}
				}
			} else if (obj instanceof DSShape) {
				geoObjs.addElement(obj);				
			}
		}
		
		// Painting order is table, shape interiors, sections, then shape borders, so borders lie
		// over section content while shape fills lie beneath it. Each child paints into its own
		// translated, clipped Graphics, disposed in finally.
		if(table != null){
			bound = table.getBounds();
			cg = g.create(bound.x,bound.y,bound.width,bound.height);
			try{
				table.paint(cg);
			}
			finally{					
				cg.dispose();
			}
		}
		int geoSize = 0;
		int secSize = 0;
		
		// ***** PAINT INTERIOR OF SHAPES
		int k;
		geoSize = geoObjs.size();
		secSize = sections.size();
		for (k = 0; k < geoSize; k++) {
			shape = (DSShape)geoObjs.elementAt(k);

			o = shape.getTemplate().getBackground(shape);
			// Only shapes with a background get an interior fill.
			if(o!=null){
				bound = shape.getBounds();
				cg=g.create(bound.x,bound.y,bound.width,bound.height);
				try{
					shape.paintInterior(cg);					
				}
				finally{
					cg.dispose();
				}
			}
		}
		
		// ***** PAINT SECTIONS
		for (k = 0; k < secSize; k++) {
			comp = (JRVisiableResult)sections.elementAt(k);
			o = comp.getTemplate().getBackground(comp);
			
			comp = (DSSection)sections.elementAt(k);
			bound = comp.getBounds();
			cg=g.create(bound.x,bound.y,bound.width,bound.height);
			try{
				comp.paint(cg);
			}
			finally{
				cg.dispose();
			}			
		}
		
		// ***** PAINT BORDER OF SHAPES
		for (k = 0; k < geoSize; k++) {
			shape = (DSShape)geoObjs.elementAt(k);

			bound = shape.getBounds();
			cg=g.create(bound.x,bound.y,bound.width,bound.height);
			try{
				shape.paintShape(cg);			
			}
			finally{
				cg.dispose();
			}
		}
	}
	/**
	 * Positions each visible shape between its top and bottom attach sections. Attach indexes
	 * count only the visible sections already met in child order. Pixel positions come from the
	 * template's attach coordinates converted at the report resolution, offset by the section's x
	 * and by its y minus its start position. Shapes whose attachment cannot be resolved keep their
	 * current bounds.
	 */
	private void setGeoProperties(){		
		int iType, k;
		int topX, bottomX;
		JRObjectResult obj;
		Vector children = getChildren();
		DSSection guiSection;
		Vector sections = new Vector();
		DSShape dsGeoObj;
		boolean b;	
		
		int res = getResolution();
		int size = children.size();
		
		int offTopX;
		int offBottomX;
		int topY = 0; 
		// Initial values are the top and bottom rows of this subreport; they are not reset between
		// shapes.
		int bottomY = getBounds().height - 1; 
		int topAttach,bottomAttach;
		
		int index = 0;
		boolean bError;
		
		for(k = 0;k < size;k += 1){
			bError = false;
			obj = (JRObjectResult)children.elementAt(k);
			iType = obj.getObjectType();
			
			// visible sections are collected as attach targets for the shapes
			if ((iType & 0x200) == 512){
				b = obj.getTemplate().getInvisible(obj);
				if(!b){
					sections.addElement(obj);	
				}
				
				continue;
			}
				
			switch (iType){
				// Only these object types are positioned; other non-section children are ignored.
				case 18 :
				case 23 :
				case 22 :
				case 19 :
				case 20 :
				dsGeoObj = (DSShape)obj;
				DSTemplatible geoObj = dsGeoObj.getTemplate();
				try{
					if (obj.getTemplate().getInvisible(obj)) {
						break;
					}
				}catch(JRInterruptedException e){
					if (JRLog.isError(2))
						JRLog.error(2,"get JRInterruptedException ",e);
					throw e;
				}catch(Exception e) {
					if (JRLog.isError(2))
						JRLog.error(2,e);
				}
				offTopX = offBottomX = 0; 
				topAttach = dsGeoObj.getTopAttachIndex();
				bottomAttach = dsGeoObj.getBottomAttachIndex();					
				
				if(topAttach != -1){					
					try{
						// An out-of-range index throws from elementAt and sets bError, which
						// starts a forward scan for a later section. Example: topAttach 3 with
						// only 2 visible sections fails at 3, index 4 is not below 2, and the
						// shape is skipped.
						guiSection = (DSSection)sections.elementAt(topAttach);
					}catch(JRInterruptedException e){
						if (JRLog.isError(2))
							JRLog.error(2,"get JRInterruptedException ",e);
						throw e;
					}catch(Exception e){
						guiSection = null;
						bError = true;
					}
						
					index = topAttach + 1;
					while(bError && index < sections.size()){
						try{
							guiSection = (DSSection)sections.elementAt(index);	
							bError = false;
						}catch(JRInterruptedException e){
							if (JRLog.isError(2))
								JRLog.error(2,"get JRInterruptedException ",e);
							throw e;
						}catch(Exception e){
							bError = true;
						}
						
						index++;
					}

					if(!bError){
						Rectangle r = guiSection.getBounds();
						offTopX = r.x;
						topY = Unit.convertUnitToPixel(geoObj.getTopAttachPosY(dsGeoObj),res);
						// Example: an attach y converting to 40 px on a section at y 300 with
						// start 100 gives topY 240.
						topY = topY + r.y - guiSection.getStartYPos();
					}	
				}
				
				if(bottomAttach != -1){					
					try{
						guiSection = (DSSection)sections.elementAt(bottomAttach);
					}catch(JRInterruptedException e){
						if (JRLog.isError(2))
							JRLog.error(2,"get JRInterruptedException ",e);
						throw e;
					}catch(Exception e){
						guiSection = null;
						bError = true;
					}
						
					// The bottom fallback scans backward from the preceding index while the index
					// stays above 0.
					index = bottomAttach - 1;
					while(bError && index > 0){
						try{
							guiSection = (DSSection)sections.elementAt(index);	
							bError = false;
						}catch(JRInterruptedException e){
							if (JRLog.isError(2))
								JRLog.error(2,"get JRInterruptedException ",e);
							throw e;
						}catch(Exception e){	
							bError = true;
						}
						
						index--;
					}
					
					if(!bError){
						Rectangle r = guiSection.getBounds();
						offBottomX = r.x;
						bottomY = Unit.convertUnitToPixel(geoObj.getBottomAttachPosY(dsGeoObj),res);
						bottomY = bottomY + r.y - guiSection.getStartYPos();	
					}
				}
				
				// A failure from either attachment leaves the shape's coordinates unchanged.
				if(!bError){
					topX = Unit.convertUnitToPixel(geoObj.getTopAttachPosX(dsGeoObj),res);
					bottomX = Unit.convertUnitToPixel(geoObj.getBottomAttachPosX(dsGeoObj),res);

					// Type 22 receives its two end points. The others get a bounding rectangle
					// that includes both corners, hence the +1; for example, x 10 to 50 and y 20
					// to 30 give width 41 and height 11.
					if (iType == 22){
						topX = offTopX + topX;
						bottomX = offBottomX + bottomX;
						dsGeoObj.setCoordinates(topX, topY, bottomX, bottomY);
					}else{
						topX = offTopX + topX;
						bottomX = offBottomX + bottomX;
						dsGeoObj.setBounds(topX,topY, bottomX - topX + 1, bottomY - topY + 1);
					}
				}
				break;
			}
		}
	}

	public void setTotalBlockNum(int TBN) {
		totalBlockNum = TBN;
	}
	
	public int getTotalBlockNum() {
		return totalBlockNum;
	}
	
	public void setBlockedInstName(String insName) {
		blockedInstName = insName;
	}
	
	public String getBlockedInstName() {
		return blockedInstName;
	}
	
	//取得在此Sub下任意一个Section所在的Page
	private DSPage getCurrentPage(DSSubReport subReport){
		// Walks parents until it reaches a DSPage; the subreport must sit under a page, or the
		// walk hits null and fails.
		Object obj = subReport.getParent();                        
		
		while (!(obj instanceof DSPage)){                            
			obj = ((JRObjectResult)obj).getParent();                 
		}                                                             
		return (DSPage)obj;                                          
	}
	
	/**
	 * Branch index of the section being sorted. sort sets it and both search methods read it, so
	 * it is only meaningful during a sort call.
	 */
	private int secBranchIdx = -1;
	
	/**
	 * Sorts the sections of the given section's branch across the subreport pages.
	 * @param sec
	 * @param subReport
	 * @param value
	 * @param bAsc
	 */
	public void sort(DSSection sec, DSSubReport subReport, DbValue value, boolean bAsc) throws JRStopEngineException{
		// Collects matching detail sections into detailSecs in document order. The search goes
		// back from sec within this subreport and across earlier pages, then forward after sec and
		// across later pages.
		Vector detailSecs = new Vector(20);
		int iSecPos = subReport.getChildren().indexOf(sec);
		short subRptTemplate = subReport.getTemplateIndex();
		
		// The branch index is read from the template property with name ID 540 and compared
		// against the same property of each candidate.
		secBranchIdx = ((Number)sec.getTemplate().getPropertyByName(PropertyNameConstant.getNameByID(540)).getObject()).intValue();		
		DSPage curPage = null;
	
		if(curPage == null){
			curPage = getCurrentPage(subReport);
		}
	
		DSDataStreamable mainDataStream = curPage.getDataStream();
	
		// A missing stream is taken from the section, and a missing communicator from that stream.
		if(datastream == null)
			datastream = sec.getDataStream();
	
		if(communicator == null)
			communicator = datastream.getCommunicator();	
		
		//搜索Sub内之前的Page
		boolean bUpSearchEnd = searchPrePages(iSecPos, subReport, detailSecs);

		// Earlier pages are visited nearest first, and each one's last subreport of the same
		// template is scanned from its end. The walk stops at a page without one or once a
		// stopping section is met, and is skipped for a PJFCommunicator.
		if(!bUpSearchEnd && !(communicator instanceof PJFCommunicator)){
			int pageIdx = curPage.getPageNum();

			if(pageIdx != 1){
				DSPage page = null;
				DSSubReport subR = null;

				for(int i = pageIdx - 1;i > 0;i--){
					page = communicator.getPage(i);
					subR = page.searchLastSubReport(subRptTemplate);

					if(subR != null){
						if(searchPrePages(-1, subR, detailSecs))//PrePage 要把整个Page的在secBranch的Section都找到
							break;
					}
					else
						break;
				}
			}
		}

		//搜索Sub内之后的Page
		boolean bDownSearchEnd = searchNextPages(iSecPos + 1, subReport, detailSecs);
	
		// Later pages are visited in order, using each page's first subreport of the same template
		// scanned from its start, under the same stop rules and the same PJFCommunicator
		// exclusion.
		if(!bDownSearchEnd){
			int pageNum = communicator.getPageNum();
			int pageIdx = curPage.getPageNum();
			if(pageIdx != pageNum && !(communicator instanceof PJFCommunicator)){
				DSPage page = null;
				DSSubReport subR = null;	

				for(int i = pageIdx + 1;i <= pageNum;i++){
					page = communicator.getPage(i);
					subR = page.searchFirstSubReport(subRptTemplate);

					if(subR != null){
						if(searchNextPages(0, subR, detailSecs))//Next Page 只把当前页符合要求的Section找到即可
							break;
					}
				else
						break;	   			
				}
			}
		}

		DbColDesc colDesc = value.getColDesc();	
		QuickSortIntVector quickSortVec = null;
		JRecord record;	
	
		for(int i = 0;i < detailSecs.size();i++){
			DSSection section = (DSSection)detailSecs.elementAt(i);

			// The sorter's comparison record is created once from the first section's cursor; a
			// DSException is logged and a null record is passed on.
			if(quickSortVec == null){
				JDbBufferCursor cursor = section.getRecord().getDependCursor();
				record = null;
		
				try{
					record = cursor.createRecord();					
				}
				catch(DSException e){
					if(JRLog.isError(2))
						JRLog.error(2, e);
				}

				quickSortVec = new QuickSortIntVector(20, record, colDesc);
			}

			quickSortVec.addElement(section.getRecordIndex());
		}

		// Afterwards the vector holds the same record indices in column order, ascending or
		// descending according to bAsc.
		new QuickSorter(quickSortVec, bAsc).sort();
	
		int detailSecSize = detailSecs.size();
		// Each section's DB fields are captured under its original record index before any index
		// is reassigned, because the next loop overwrites those indices.
		Hashtable dbFields = new Hashtable(detailSecSize);
	
		for(int i = 0;i < detailSecSize;i++){
			DSSection section = (DSSection)detailSecs.elementAt(i);
			int recordIdx = section.getRecordIndex();
			Vector v = new Vector(5);
			Vector childs  = section.getChildren();

			for(int j = 0;j < childs.size();j++){
				Object o = childs.elementAt(j);
		 
				if(o instanceof DSDBField){
					v.addElement(o);
				}
			}
	
			dbFields.put(new Integer(recordIdx), v);
		}

		int pageidx = -1;
		DSPage previousPage = null;
		DSPage currentPage = null;

		// The i-th section in document order receives the i-th sorted record together with the DB
		// fields that showed that record. Example: sections holding records 5, 2 and 9, whose
		// column values rank them 2, 5, 9, get records 2, 5 and 9, and the first section takes the
		// second section's fields.
		for(int i = 0;i < detailSecSize;i++){
			int idx = quickSortVec.elementAt(i);
			DSSection section = (DSSection)detailSecs.elementAt(i);
		
			/*this section has a record as its attribute*/
			section.setRecordIndex(idx);
			Vector vFields = (Vector)dbFields.get(new Integer(idx));	
	
			for(int j = 0;j < vFields.size();j++){
				JRVisiableResult o  =  (JRVisiableResult)vFields.elementAt(j);
				DSContainer prnt = (DSContainer)o.getParent();		
		
				if(prnt != null){
					// A field is detached from its current section before being added, so it never
					// has two parents.
					prnt.remove(o);
				}
		
				section.add(o);
			}

			DSSubReport sub = (DSSubReport)section.getParent();
		
			// Page changes are tracked so each page can be handed to savePageIfInDisk once all its
			// sections are reassigned.
			if (currentPage != getCurrentPage(sub)) {
				previousPage = currentPage;
			
				currentPage = getCurrentPage(sub);
			}
		
			int pageNumberOfSecIn = currentPage.getPageNum();
		
			if(sub != null && pageidx == -1){
				pageidx = pageNumberOfSecIn;
			}
		
			// When the page changes, the finished previous page is saved under its page number.
			if(sub != null && pageidx != pageNumberOfSecIn){
				((DataStream)mainDataStream).savePageIfInDisk(pageidx, previousPage);
				pageidx = pageNumberOfSecIn;
			}
		}
	
		((DataStream)mainDataStream).savePageIfInDisk(pageidx, currentPage);//save the last page in subReport to Disk !!;
	}

	/**
	 * Walks children backward from iSecpos (-1 means the last child), prepending type 519 sections
	 * of the current branch so retVec stays in document order. Children without bit 0x200, and
	 * types 514 and 517, are skipped. Any other section type ends the walk and returns true,
	 * marking where the run of detail sections stops.
	 */
	private boolean searchPrePages(int iSecpos, DSSubReport subReport, Vector retVec){	
		boolean bSearchEnd = false;
		Vector children = subReport.getChildren();
		JRObjectResult obj = null;	
		jet.util.Propertiable brnIdxDbValue = null;
		int objType;
	
		if(iSecpos == -1){
			iSecpos = children.size() - 1;
		}
								
		for(int i = iSecpos;i >= 0;i--){
			obj = (JRObjectResult)children.elementAt(i);
			objType = obj.getObjectType();
	
			if((objType & 0x200) == 512 && objType != 514 && objType != 517){	
				if(objType == 519){
					brnIdxDbValue = obj.getTemplate().getPropertyByName(PropertyNameConstant.getNameByID(540));
					if(((Number)brnIdxDbValue.getObject()).intValue() == secBranchIdx)
						retVec.insertElementAt(obj, 0);
				}
				else{
					bSearchEnd = true;
					break;
				}
			}
		}

		return bSearchEnd;
	}

	/**
	 * Follows the same rules as searchPrePages but walks forward from iSecpos and appends. It
	 * returns false when it reaches the end of the children without a stop, so sort goes on to the
	 * next page.
	 */
	private boolean searchNextPages(int iSecpos, DSSubReport subReport, Vector retVec){
		boolean bSearchEnd = false;
		Vector children    = subReport.getChildren();
		int size = children.size();
		JRObjectResult obj = null;	
		jet.util.Propertiable brnIdxDbValue = null;
		int objType;

		if(iSecpos == -1){
			iSecpos = children.size() - 1;
		}

		for(int i = iSecpos;i < size;i++){
			obj = (JRObjectResult)children.elementAt(i);
			objType = obj.getObjectType();

			if((objType & 0x200) == 512 && objType != 514 && objType != 517){	
				if(objType == 519){
					brnIdxDbValue = obj.getTemplate().getPropertyByName(PropertyNameConstant.getNameByID(540));
					if(secBranchIdx == ((Number)brnIdxDbValue.getObject()).intValue())
						retVec.addElement(obj);
				}
				else{
					bSearchEnd = true;
					break;
				}
			} 
		}

		return bSearchEnd;
	}
	
	public String getEngineKeyWord(){
		return engineKeyWord; 
	}
	 
	public void setEngineKeyWord(String key){
		// A null key is rejected: the previous value stays, and an exception is only logged, never
		// thrown.
		if(key!=null){
			engineKeyWord = key;
		}else{
			Exception e= new Exception(" who set a null engine key word !!");
			
			if (JRLog.isError(3))
				JRLog.error(3,e);
		}
	}
	
	public int getStartLocation(){
		return startLocation; 
	}
	 
	public void setStartLocation(int startLocation){
		this.startLocation = startLocation;
	}	
		
	public int getParameterKey(){
		return paraKey;
	}
	 
	public void setParameterKey(int paraKey){
		// -1 doubles as no key, so hasParaKey becomes false and writeProperties omits the int.
		this.hasParaKey = (paraKey!=-1);
		this.paraKey = paraKey;
	}
}
