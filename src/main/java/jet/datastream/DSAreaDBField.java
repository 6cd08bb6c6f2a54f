/*
 * Represents a report data field that holds child result objects and draws itself through its
 * render, with an optional rotation and a separate path for bar codes. When streamed, it reads or
 * writes the inherited properties first and then a block of children: an int count followed by
 * each child. Property lookups come either from a based map field or from the field's own
 * template, chosen by the "UseDefault" property. A flagged property can be replaced by a
 * component-level value from the parent area or by a record cell. getText turns the value into
 * display text by handling null, applying a format, data mapping and encoding conversion, in that
 * order.
 */
package jet.datastream;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.UpdLFString;
import jet.util.VersionControlable;

public class DSAreaDBField  extends DSOtherField implements DSContainable
{
	/**
	 * Set on each paint call from the render's rotation, and used to choose the rotated drawing
	 * path.
	 */
	private boolean isRotaion = false;
	/**
	 * Locale and time zone are passed to DSPage.createJRObjectResult for each child read, and dup
	 * copies them to the new field.
	 */
	Locale locale;
	TimeZone timezone;

	/**************************************************************************/
	/*   Implement DSContainable                                              */
		/*                                                                        */
	Vector children;

	/**
	 *  Adds a child object to this field
	 *
	 *  @param  theChild The child object to be added
	 */
	public void add(JRObjectResult theChild)
	{
		// Null children are ignored; every added child gets this field as its parent.
		if (theChild == null) return;
		children.addElement(theChild);
		theChild.setParent(this);
	}

	/**
	 *  Removes a child object from this field
	 *
	 *  @param  theChild The child object to be removed
	 */
	public void remove(JRObjectResult theChild) {
		// indexOf matches by equals, so only the first equal entry is removed, and its parent is
		// cleared only when a match is found.
		int index = children.indexOf(theChild);
		if (index >= 0) {
			children.removeElementAt(index);
			theChild.setParent(null);
		}
	}

	/**
	 *  Removes all child objects from this field
	 */
	public void removeAll() {
		// Walks from the end so that removing an element does not shift the indices still to be
		// visited.
		for (int i = children.size() - 1; i >= 0; i--) {
			JRObjectResult obj = (JRObjectResult) children.elementAt(i);
			children.removeElementAt(i);
			obj.setParent(null);
		}
	}

	/**
	 * return children vector
	 */
	public Vector getChildren() {
		// Returns the field's own Vector, so elements added or removed through it skip the
		// setParent calls made by add and remove.
		return children;
	}

	/**
	 * Scale factors applied to the Graphics just before the render's main paint; 1.0 leaves
	 * drawing unscaled.
	 */
	private double wZoom = 1.0D;
	private double hZoom = 1.0D;

	public void setZoom(double wZ, double hZ) {
		this.wZoom = wZ;
		this.hZoom = hZ;
	}

	public DSAreaDBField() {
		children = new Vector(10);
	}

	/**
	 *  Paints the field to the given Graphics
	 *
	 *  @param  g The Graphics to be painted to
	 */
	public void paint(Graphics g) {
		
		Render paintRender = getRender();
		// The flag stays true only for the length of this call and is cleared at the end of paint.
		paintRender.setPaintCalledByField(true);
		double rotation = paintRender.getRotation();
		// Any nonzero rotation selects the rotated path, even when the render is a bar code.
		isRotaion = rotation != 0;

		if (isRotaion) {

			// Draws into an off-screen image covering the field bounds when one is returned;
			// otherwise it draws directly on g.
			BufferedImage buff = RenderGraphicsToolkit.convertGraphicsToGraphics2D(g, getBounds());
			Graphics2D g2 = null;
			if(buff != null) {
				g2 = (Graphics2D)buff.getGraphics();
			}else {
				g2 = (Graphics2D)g;
			}

			// The rotation is about the render's rotation point and applies to the background and
			// border drawn on g2. The main render paint goes to g, scaled by the zoom.
			g2.rotate(rotation, paintRender.getRotationX(), paintRender.getRotationY());
			//绘制文本框背景色
			paintRender.paintFieldBackground(g2);
			//绘制文本框边框
			paintRender.paintFieldBorder(g2);
			
			Graphics2D g2d  = (Graphics2D)g;
			g2d.scale(wZoom, hZoom);
			paintRender.paint(g2d);
			
			// Reverses the rotation, so g2 is left unrotated even when it is g itself.
			g2.rotate(-rotation, paintRender.getRotationX(), paintRender.getRotationY());
			
			if(buff != null) {
				// The buffered background and border are copied onto g at its origin, and the
				// buffer's graphics are then disposed.
				g.drawImage(buff, 0, 0, null);
				g2.dispose();
			}
		} else if(paintRender instanceof RenderBarCode && !isRotaion){
			// When width is zero or negative, a 1x1 rectangle is used instead of the bounds for
			// the off-screen image.
			Rectangle r = new Rectangle(0, 0, 1, 1);
			if (getWidth() <= 0){
				r.setBounds(0, 0, 1, 1);
			}else{
				r = getBounds();
			}
			BufferedImage buff = RenderGraphicsToolkit.convertGraphicsToGraphics2D(g, r);
			Graphics2D g2 = null;
			if(buff != null) {
				g2 = (Graphics2D)buff.getGraphics();
			}else {
				g2 = (Graphics2D)g;
			}

			//绘制文本框背景色
			paintRender.paintFieldBackground(g2);
			//绘制文本框边框
			paintRender.paintFieldBorder(g2);
			
			Graphics2D g2d  = (Graphics2D)g;
			g2d.scale(wZoom, hZoom);
			paintRender.paint(g2d);
			
			if(buff != null) {
				g.drawImage(buff, 0, 0, null);
				g2.dispose();
			}
		} else {
			//绘制文本框背景色
			paintRender.paintFieldBackground(g);
			//绘制文本框边框
			paintRender.paintFieldBorder(g);
			Graphics2D g2d  = (Graphics2D)g;
			g2d.scale(wZoom, hZoom);
			paintRender.paint(g2d);
		}
		paintRender.setPaintCalledByField(false);
	}

	/*****************************************************************************/
	protected void readProperties(DataInput theDataInput, DSDataStreamable theContext) throws IOException, JRStopEngineException {
	
		super.readProperties(theDataInput, theContext);
	
		// Streams with a version below 262416, other than version 0, carry no children block, so
		// reading stops after the inherited properties.
		int ver = ((VersionControlable)theDataInput).getVersion();
        if (ver < 262416 && ver != 0)
            return;
            
		// read children
		int iChildrenCount = theDataInput.readInt();
		JRObjectResult dsObj;

		for (int i = 0; i < iChildrenCount; i++) {
			int objType = theDataInput.readInt();
			// Each child is built with the locale and time zone this field holds at read time, so
			// set them before reading.
			dsObj = DSPage.createJRObjectResult(objType, locale, timezone);
			dsObj.read(theDataInput, theContext);
			this.add(dsObj);
		}  
	}

	/*****************************************************************************/
	protected void writeProperties(DataOutput theDataOutput) throws IOException {
		
	   	super.writeProperties(theDataOutput);

		int iSize = children.size();
		// The count is written whatever the stream version; propLength counts these 4 bytes.
		theDataOutput.writeInt(iSize);
		
		for (int i = 0; i < iSize; i++) 
			((JRObjectResult) children.elementAt(i)).write(theDataOutput);
	}

	/*****************************************************************************/
	protected int propLength() {
		int length = super.propLength();
	   	// The 4 bytes are for the child count int; each child then adds its own length().
	   	length += 4;// children count
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) 
			length += ((JRObjectResult) children.elementAt(i)).length();
		
		return length;
	}

	/**
	 *  Dumps the children to a print stream
	 *
	 *  @param outputStream The PrintStream to be printed to
	 */
	public void dump(PrintStream outputStream) {

		// Only the children are dumped; nothing of this field itself is printed.
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) 
			 ((JRObjectResult) children.elementAt(i)).dump(outputStream);
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return this.locale;
	}

	public void setTimeZone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public TimeZone getTimeZone() {
		return this.timezone;
	}

	public Object clone() {
		// A new empty field is filled by dup, so the copy gets clones of the children.
		return dup(new DSAreaDBField());
	}

	public DSAreaDBField dup(DSAreaDBField obj) {

		super.dup(obj);

		// Each child is cloned and added through add, so each clone's parent is the new field, not
		// this one.
		for (int i = 0; i < children.size(); i++) {
			obj.add((JRObjectResult) ((JRObjectResult) children.elementAt(i)).clone());
		}

		// The same Locale and TimeZone references are shared with the copy.
		obj.locale = this.locale;
		obj.timezone = this.timezone;

		return obj;
	}
    /**
     * The link getters delegate to the parent, which must be a DSArea. A null parent or another
     * parent type fails here.
     */
    public int getLinkCondition(){
        return ((DSArea)this.getParent()).getLinkCondition();
    }
    public int getLinkPage(){
        return ((DSArea)this.getParent()).getLinkPage();
    }
    public int getLinkComm(){
        return ((DSArea)this.getParent()).getLinkComm();
    }
	public Record getSynRecord(){
		return ((DSArea)this.getParent()).getSynRecord();
	}
	
	@Override
	public Propertiable getPropertyByName(String propertyName, Record record) {

		Propertiable ret = null;
		
		// If "UseDefault" is true, properties come from the based map field; otherwise they come
		// from this field's template.
		if ((Boolean) template.getPropertyByName("UseDefault").getObject()){
			
		    // With "UseDefault" set but no based map field, ret stays null and the method returns
		    // null.
		    if(template.getBasedMapDBField() != null){		

			    // Geometry properties and "UseDefault" always use the inherited lookup, even when
			    // a based map field exists.
			    if (propertyName.equals("X") ||
				    	propertyName.equals("Y") ||
				    	propertyName.equals("Width") ||
				    	propertyName.equals("Height") ||
				    	propertyName.equals("UseDefault") )
			    {
			    		ret = super.getPropertyByName(propertyName, record);
			    }else
				{	
			    		// All other properties come from the based map field, and a null result is
			    		// returned unchanged.
			    		ret = template.getBasedMapDBField().getPropertyByName(propertyName);
						if (ret != null) {
							boolean changeByOther = ret.isChangeByOther();
							boolean changeByFmtt = ret.isChagneByFmtt();
							boolean changeByFlyF = ret.isChangeByBL();
							if (changeByOther == true
									|| changeByFmtt == true
									|| changeByFlyF ==true) {
								Object changeBy = null;
								
								// The source name is chosen in this priority: formula flag, then
								// the unified object; other flag, then getObject; otherwise
								// getChangeByBL. The upper-cased name becomes the key for both
								// later lookups.
								if (changeByFmtt) {	
									changeBy = ret.getUnifiedObject(); 
								}
								else if(changeByOther){
									changeBy = ret.getObject(); 
								}
								else
								{
									changeBy = ret.getChangeByBL();
								}
								try{
									String fName = changeBy.toString().toUpperCase();
									DSArea dsArea = (DSArea) this.getParent();
									if (dsArea != null){
										// A component-level value stored on the parent area under
										// that name wins over any record cell.
										if(dsArea.componentLevelValues != null &&  dsArea.componentLevelValues.size()>0)
										{
											if(dsArea.componentLevelValues.containsKey(fName))
											{
												return getFormularPropertyValue(propertyName, dsArea, ret);
											}
										}
									}
									// With the formula flag and no record, ret is returned
									// unchanged; otherwise the cell (null without a record) is
									// passed to initialProperty.
									if(changeByFmtt == false || record != null){ 	
										DbValue value = null;
										if (value == null && record != null){ 
											value = record.getCell(fName);
										}
										ret = initialProperty(propertyName,fName,ret,value);
									}
								} 
								catch (JRInterruptedException e) {
									if (JRLog.isError(2))
										JRLog.error(2,"get JRInterruptedException ", e);
									throw e;
								}
								catch (Exception e) {
									if (JRLog.isError(2))
										JRLog.error(2,e);  
								}
							}
						}
			    }
		    }
		}else{
			// Unlike the default branch, the template result is used without a null check.
			ret = template.getPropertyByName(propertyName);
			boolean changeByOther = ret.isChangeByOther();
			boolean changeByFmtt = ret.isChagneByFmtt();
			boolean changeByFlyF = ret.isChangeByBL();
			if (changeByOther == true
					|| changeByFmtt == true
					|| changeByFlyF ==true) {
				Object changeBy = null;
				
				if (changeByFmtt) {	
					changeBy = ret.getUnifiedObject(); 
				}
				else if(changeByOther){
					changeBy = ret.getObject(); 
				}
				else
				{
					changeBy = ret.getChangeByBL();
				}
				try{
					String fName = changeBy.toString().toUpperCase();
					DSArea dsArea = (DSArea) this.getParent();
					if (dsArea != null){
						if(dsArea.componentLevelValues != null &&  dsArea.componentLevelValues.size()>0)
						{
							if(dsArea.componentLevelValues.containsKey(fName))
							{
								return getFormularPropertyValue(propertyName, dsArea, ret);
							}
						}
					}
					if(changeByFmtt == false || record != null){ 	
						DbValue value = null;
						if (value == null && record != null){ 
							value = record.getCell(fName);
						}
						ret = initialProperty(propertyName,fName,ret,value);
					}
				} 
				catch (JRInterruptedException e) {
					if (JRLog.isError(2))
						JRLog.error(2,"get JRInterruptedException ", e);
					throw e;
				}
				catch (Exception e) {
					if (JRLog.isError(2))
						JRLog.error(2,e);  
				}
			}else{
				// Unflagged properties fall back to the inherited lookup with the record.
				ret = super.getPropertyByName(propertyName, record);
			}
		}
		return ret;
	}

	private Propertiable getFormularPropertyValue(String propertyName,JRVisiableResult dsArea,Propertiable ret){
		// Picks the source name with the same priority as getPropertyByName, so the key matches
		// the one checked by the caller.
		Object changeBy = ret.isChagneByFmtt() ? ret.getUnifiedObject() : (ret.isChangeByOther() ? ret.getObject() : ret.getChangeByBL());
		String fName = changeBy.toString().toUpperCase();
		
		try{
			if(dsArea.componentLevelValues.containsKey(fName))
			{
				DbValue value = (DbValue)dsArea.getCompLevelValue(fName);
				// Calls the area's initialProperty with the stored component value instead of this
				// field's.
				ret = dsArea.initialProperty(propertyName,fName,ret,value);
			}
		} 
		catch (JRInterruptedException e) {
			if (JRLog.isError(2))
				JRLog.error(2,"get JRInterruptedException ", e);
			throw e;
		}
		catch (Exception e) {
			if (JRLog.isError(2))
				JRLog.error(2,e);  
		}
		return ret;
	}
	/**
	 * Returns the Text
	 */
	public String getText() {
		
		DbValue value = getValue();
		
		String sRet = null;
		// A null value shows the template's display-null text, or "NULL" when there is none or the
		// lookup fails.
		if (value == null || value.isNull()) {
			sRet = null;
			try {
				if (getTemplate().getDisplayNull(this) ==null){
					sRet = "NULL";
				}
				else  {								
					sRet = getTemplate().getDisplayNull(this);
				}				
			}
			catch (JRInterruptedException e) {
				if (JRLog.isError(2))
					JRLog.error(2,"get JRInterruptedException ", e);
				throw e;
			}
			catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2,e);  
			}
			
			if (sRet == null) {
				sRet = "NULL";
			}
		}
		else {
			
			String format =  null;
			// The format source follows the same "UseDefault" rule as the property lookup.
			if ((Boolean) template.getPropertyByName("UseDefault").getObject()){
				if (getTemplate().getBasedMapDBField() != null) {					
					format = getTemplate().getBasedMapDBField().getFormat(this);
				}else{
					format = getTemplate().getFormat(this);
				}
			}
			else {
				format = getTemplate().getFormat(this);
			}
	
			// An empty format is replaced by the default for the value's SQL type. If that is
			// still empty, null or "null", plain toString is used.
			if (format.equals("")) {
		    	format = DataTypeUtils.getDefaultFormat(value.getSqlType());
		    }   
	
			if ( format == null || format.equals("") || format.equalsIgnoreCase("null")){
				sRet= value.toString();
			}else{  
				// Replaces any time zone set through setTimeZone with the default zone each time a
				// format is applied.
				this.timezone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
				DbValueFormat fmat =null;
				
				try {
					fmat = ReportFormat.getOneFormat(value.getSqlType(),
							format, getLocale(), timezone);
				} catch (JRInterruptedException e) {
					if (JRLog.isError(2))
						JRLog.error(2,
								"get JRInterruptedException ", e);
					throw e;
				} catch (Exception e) {
					// If building the formatter fails, fmat stays null and the value falls back to
					// toString.
					fmat = null;
				}
				
	
				// Array values are joined with the "ValueDelimiter" property after UpdLFString
				// processes it.
				if (value instanceof DbArray) {
					String delimiter = UpdLFString
							.getUpdString((String) getPropertyByName(
									"ValueDelimiter").getObject());
					sRet = fmat != null ? fmat.format(value, delimiter) : value
							.toString();
				} else {
					sRet = fmat != null ? fmat.format(value) : value.toString();
				}
					
			}   
		}

		// data mapping through the NLS bundle or the mapping file
		String tempSRet = null;
		// When an NLS bundle exists, only it is used for mapping, and each mapped pair is recorded
		// in nlsManager.
		if(nlsBundle!=null){
			tempSRet = nlsBundle.getDataMapped(sRet);
			if(tempSRet!=null && nlsManager!=null)
			nlsManager.putSelfDefinedMapping(sRet, tempSRet);
		}else{
			Propertiable pro = getPropertyByName("DataMappingFile");
			String dataMappingFile = null;
			if(pro != null){
				dataMappingFile = (String)pro.getObject();
			}
			// With its own nlsManager, the field passes the file name even when empty. Otherwise
			// the communicator's manager is used only for a non-empty name and a non-null parent.
			if(dataMappingFile != null){
				if(nlsManager != null){
					tempSRet = nlsManager.getFieldBindNLSValue(dataMappingFile,sRet);
				}else {
					if(dataMappingFile.length()==0)
						dataMappingFile = null;
					
					if(dataMappingFile != null){
						if(getParent() != null){
							JFieldValueNLSManager nlsM = getCommunicator().getFieldNLSManager();
							
							 if(nlsM != null){
							 	tempSRet = nlsM.getFieldBindNLSValue(dataMappingFile,sRet);
						        }							
						}
					}
				}
			 
			}
		 
		}
			
		// With no mapping result, the formatted text is kept.
		if(tempSRet != null){
			sRet = tempSRet;
		}
		
		
		
		// encoding string
		if (isRuntimeConvert) {
			// With runtime conversion, the stored encodings are used; otherwise they are reloaded
			// from the communicator on each call. A value of -1 on either side skips conversion.
			if (fromEncoding != -1 && toEncoding != -1) {
				sRet = Converter.convertString(sRet, fromEncoding,
						toEncoding);
					
			}
		}
		else {
			Communicator communicator = getCommunicator();
			this.fromEncoding = communicator.getFromEncoding();
			this.toEncoding = communicator.getToEncoding();
			if (fromEncoding != -1 && toEncoding != -1) {
				sRet = Converter.convertString(sRet, fromEncoding,
						toEncoding);
				
			}
		}

		
		return sRet;
	}
}
