package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetImgProperty;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Containable;
import jet.util.DbValueFormat;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.PropertySetable;
import jet.util.ReportFormat;

/**
 * A result object: what the engine lays out for one template object, and what a result file
 * holds. Its properties are read through its template (DSTemplatible); a property bound to a
 * field or formula is resolved against the record or the component level values.
 * <p>
 * Stream layout written by {@link #write(DataOutput)}: the object type (int), the template index
 * (short), the flag byte, the three link ints when the template is linkable, then the properties
 * of the class (for user defined objects, type bit 0x1000, prefixed by their length).
 */
public class JRObjectResult implements PropertySetable, Cloneable {

	/** Type bit of the user defined objects. */
	static final int UDO_BIT = 0x1000;

	/** The template this result object was made from. */
	protected DSTemplatible template;

	/** The index of the template in the report, written to the stream. */
	protected short modelIndex = -1;

	/** Bits that tell the reader which optional blocks follow; set by beforeWrite. */
	protected byte flag;

	/** The container holding this object. */
	protected Containable parent;

	/** The section this object stands in, looked up once. */
	protected DSSection pageSec;

	/** Values of the component level formulas, by upper case name. */
	public Hashtable componentLevelValues;

	protected int linkedCommIdx = -1;

	protected int linkedPageIdx = -1;

	protected int linkedCondition = -1;

	protected boolean dirty = false;

	public JRObjectResult() {
	}

	public int getObjectType() {
		return template == null ? 0 : template.getObjectType();
	}

	public DSTemplatible getTemplate() {
		return template;
	}

	public void setTemplate(DSTemplatible template) {
		this.template = template;
	}

	public short getTemplateIndex() {
		return modelIndex;
	}

	public void setTemplateIndex(short index) {
		this.modelIndex = index;
	}

	public Containable getParent() {
		return parent;
	}

	public void setParent(Containable parent) {
		this.parent = parent;
		this.pageSec = null;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public String getJetObjInstName() {
		return template == null ? null : template.getInstName();
	}

	/**
	 * The section holding this object: the nearest DSSection among its ancestors (this object
	 * when it is a section), or null.
	 */
	public DSSection getSection() {
		Object p = this;
		while (p instanceof JRObjectResult) {
			if (p instanceof DSSection)
				return (DSSection) p;
			p = ((JRObjectResult) p).getParent();
		}
		return null;
	}

	/**
	 * The communicator of the report: asked of the parent, up to the section or page that holds
	 * the data stream.
	 */
	public Communicator getCommunicator() {
		if (parent instanceof JRObjectResult)
			return ((JRObjectResult) parent).getCommunicator();
		if (parent instanceof DSPage && ((DSPage) parent).dataStream != null)
			return ((DSPage) parent).dataStream.getCommunicator();
		return null;
	}

	/**
	 * Resolution (dots per inch) the object is painted at, the one of its report.
	 */
	public int getResolution() {
		if (parent instanceof JRObjectResult)
			return ((JRObjectResult) parent).getResolution();
		Communicator comm = getCommunicator();
		if (comm != null)
			return comm.getResolution();
		return Unit.getResolution();
	}

	/** The record of the section, or of the table's cell, that holds it. */
	public JRecord getRecord() {
		for (Object p = parent; p instanceof JRObjectResult; p = ((JRObjectResult) p).getParent())
			if (p instanceof DSTableCell)
				return ((DSTableCell) p).getRecord();
		DSSection sec = getSection();
		return sec == null ? null : sec.getRecord();
	}

	public JRecord getCalculateRecord() {
		DSSection sec = getSection();
		return sec == null ? null : sec.getCalculateRecord();
	}

	/**
	 * The record the bound properties of this object are resolved against.
	 */
	public Record getSynRecord() {
		DSSection sec = getSection();
		return sec == null ? null : sec.getSynRecord();
	}

	/** The second synchronized record of the section (the one of its branch). */
	public Record getSynRecord2() {
		DSSection sec = getSection();
		return sec == null ? null : sec.getSynRecord2();
	}

	/** The row of the table this object stands in: the nearest DSTableRow among its ancestors. */
	public DSTableRow getTableRow() {
		Object p = getParent();
		while (p instanceof JRObjectResult) {
			if (p instanceof DSTableRow)
				return (DSTableRow) p;
			p = ((JRObjectResult) p).getParent();
		}
		return null;
	}

	/** The properties of the template, by name. */
	public Hashtable getProperties() {
		return template == null ? null : template.getProperties();
	}

	/**
	 * A page level value of the given column for an object in a page header/footer section (of
	 * type pType): the value calculated for the page, or null when there is none.
	 */
	public DbValue getPagelevel(String name, int pType) {
		DSSection sec = getSection();
		if (sec == null || sec.getObjectType() != pType)
			return null;
		Record rec = sec.getCalculateRecord();
		return rec == null ? null : rec.getCell(name);
	}

	public void setAllCompLevelValues(Hashtable values) {
		this.componentLevelValues = values;
	}

	public Hashtable getAllCompLevelValues() {
		return componentLevelValues;
	}

	/** Keeps the value of a component level formula, by its name. */
	public void addCompLevelValue(String name, DbValue value) {
		if (componentLevelValues == null)
			componentLevelValues = new Hashtable();
		componentLevelValues.put(name, value);
	}

	public Object getCompLevelValue(String name) {
		return componentLevelValues == null ? null : componentLevelValues.get(name);
	}

	public int getLinkComm() {
		return linkedCommIdx;
	}

	public void setLinkComm(int idx) {
		linkedCommIdx = idx;
	}

	public int getLinkPage() {
		return linkedPageIdx;
	}

	public void setLinkPage(int idx) {
		linkedPageIdx = idx;
	}

	public int getLinkCondition() {
		return linkedCondition;
	}

	public void setLinkCondition(int condition) {
		linkedCondition = condition;
	}

	/**
	 * The property of the template, resolved against the synchronized record.
	 */
	public Propertiable getPropertyByName(String propertyName) {
		return getPropertyByName(propertyName, getSynRecord());
	}

	/**
	 * The property of the template. A property changed by a formula, another field or a business
	 * view is resolved: first from the component level values, then from the record; without
	 * either, the template property is returned as it is.
	 */
	public Propertiable getPropertyByName(String propertyName, Record record) {
		if (template == null)
			return null;
		Propertiable ret = template.getPropertyByName(propertyName);
		if (ret == null)
			return null;
		boolean changeByOther = ret.isChangeByOther();
		boolean changeByFmtt = ret.isChagneByFmtt();
		boolean changeByFlyF = ret.isChangeByBL();
		if (!changeByOther && !changeByFmtt && !changeByFlyF)
			return ret;
		Object changeBy;
		if (changeByFmtt)
			changeBy = ret.getUnifiedObject();
		else if (changeByOther)
			changeBy = ret.getObject();
		else
			changeBy = ret.getChangeByBL();
		if (changeBy == null)
			return ret;
		String fName = changeBy.toString().toUpperCase();
		try {
			DbValue value = null;
			if (componentLevelValues != null && componentLevelValues.containsKey(fName))
				value = (DbValue) componentLevelValues.get(fName);
			if (value == null && record != null)
				value = record.getCell(fName);
			if (value != null)
				ret = initialProperty(propertyName, fName, ret, value);
		} catch (JRInterruptedException e) {
			if (JRLog.isError(2))
				JRLog.error(2, "get JRInterruptedException ", e);
			throw e;
		} catch (Exception e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return ret;
	}

	/**
	 * A new property of the class of the given one, holding the database value; it keeps the kind
	 * of binding of the given property. A null value takes the normal object, except for Format.
	 */
	protected Propertiable initialProperty(String propertyName, String fName, Propertiable property,
			DbValue value) {
		int tag = 0;
		boolean isPropertyValue = false;
		if (property instanceof PropertyValue) {
			isPropertyValue = true;
			tag = ((PropertyValue) property).getPropType();
		}
		Propertiable oldProp = property;
		boolean changeByOther = property.isChangeByOther();
		boolean changeByFmtt = property.isChagneByFmtt();
		boolean changeByFlyF = property.isChangeByBL();
		boolean isURL = false;
		try {
			property = (Propertiable) property.getClass().newInstance();
		} catch (InstantiationException e1) {
			if (JRLog.isError(2))
				JRLog.error(2, e1);
		} catch (IllegalAccessException e1) {
			if (JRLog.isError(2))
				JRLog.error(2, e1);
		}
		if (isPropertyValue)
			((PropertyValue) property).resetPropertyType(tag);
		if (value.isNull() && JRLog.isAd())
			JRLog.print("property " + propertyName + ", value " + fName + " is null");
		if (value.isNull() && !propertyName.equals("Format"))
			property.setObject(oldProp.getNormalObject());
		else if (value instanceof DbBinary) {
			byte[] bytes = ((DbBinary) value).get();
			Image img = null;
			if (bytes != null)
				img = Toolkit.getDefaultToolkit().createImage(bytes);
			if (img != null) {
				MediaTracker tracker = new MediaTracker(new Canvas());
				tracker.addImage(img, 0);
				try {
					tracker.waitForID(0);
				} catch (InterruptedException e) {
					if (JRLog.isError(2))
						JRLog.error(2, e);
				}
			}
			property.setObject(img);
		} else if (propertyName.equals("X") || propertyName.equals("Y") || propertyName.equals("Width")
				|| propertyName.equals("Height")) {
			property.set(Integer.toString(Unit.convertInchToPixel(Double.valueOf(value.toString()).doubleValue())));
		} else if (value instanceof DbChar)
			property.set(get((DbChar) value));
		else
			property.set(value.toString());
		if (property instanceof JetImgProperty) {
			((JetImgProperty) property).setPath(((JetImgProperty) oldProp).getPath());
			String surl = ((JetImgProperty) property).get();
			if (surl != null && surl.length() >= 7 && surl.substring(0, 7).equalsIgnoreCase("http://"))
				isURL = true;
		}
		if (!isURL) {
			if (changeByOther)
				property.setChangeByObject(property.getObject());
			else if (changeByFmtt)
				property.setChangeByFmtt(property.getObject());
			else if (changeByFlyF)
				property.setChangeByBL(property.getObject());
		}
		return property;
	}

	/**
	 * The text of a character value in the format of the template.
	 */
	protected String get(DbChar value) {
		String format = template == null ? null : template.getFormat(this);
		DbValueFormat fmat = null;
		try {
			fmat = ReportFormat.getOneFormat(value.getSqlType(), format, null);
		} catch (JRInterruptedException ee) {
			if (JRLog.isError(2))
				JRLog.error(2, "get JRInterruptedException ", ee);
			throw ee;
		} catch (Exception e) {
			fmat = null;
		}
		return fmat != null ? fmat.format(value) : value.toString();
	}

	/**
	 * Sets the flag bits before the object is written. Subclasses add their own bits.
	 */
	protected void beforeWrite() {
		flag = 0;
	}

	/**
	 * Writes the whole object: type, template index, flag, links, then the properties.
	 */
	public void write(DataOutput out) throws IOException {
		beforeWrite();
		int iType = getObjectType();
		out.writeInt(iType);
		out.writeShort(modelIndex);
		out.writeByte(flag);
		if (template != null && template.isLinkable()) {
			out.writeInt(linkedCommIdx);
			out.writeInt(linkedPageIdx);
			out.writeInt(linkedCondition);
		}
		if ((iType & UDO_BIT) != 0) {
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			writeProperties(new DataOutputStream(bOut));
			byte[] bytes = bOut.toByteArray();
			out.writeInt(bytes.length);
			out.write(bytes);
		} else {
			writeProperties(out);
		}
	}

	/**
	 * Reads the object after its type, which the reader has read to create it.
	 */
	public void read(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		readAfterIndex(in, ds, in.readShort());
	}

	/**
	 * Reads the rest of the object once its template index is known.
	 */
	void readAfterIndex(DataInput in, DSDataStreamable ds, short index) throws IOException,
			JRStopEngineException {
		modelIndex = index;
		if (index >= 0 && ds != null)
			template = ds.getTemplate(index);
		flag = in.readByte();
		if (template != null && template.isLinkable()) {
			linkedCommIdx = in.readInt();
			linkedPageIdx = in.readInt();
			linkedCondition = in.readInt();
		}
		if ((getObjectType() & UDO_BIT) != 0)
			in.readInt();
		readProperties(in, ds);
	}

	/**
	 * Reads the properties of the class. Subclasses read theirs after calling this.
	 */
	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException,
			JRStopEngineException {
	}

	/**
	 * Writes the properties of the class. Subclasses write theirs after calling this.
	 */
	protected void writeProperties(DataOutput out) throws IOException {
	}

	/**
	 * The number of bytes writeProperties writes.
	 */
	protected int propLength() {
		return 0;
	}

	/**
	 * The number of bytes write writes.
	 */
	public int length() {
		beforeWrite();
		int len = 4 + 2 + 1;
		if (template != null && template.isLinkable())
			len += 12;
		if ((getObjectType() & UDO_BIT) != 0)
			len += 4;
		return len + propLength();
	}

	/**
	 * The length of the modified UTF-8 form of the string, as writeUTF writes it (without the
	 * two length bytes).
	 */
	public static int UTFLength(String s) {
		if (s == null)
			return 0;
		int len = 0;
		for (int i = 0, n = s.length(); i < n; i++) {
			char c = s.charAt(i);
			if (c >= 0x0001 && c <= 0x007F)
				len++;
			else if (c > 0x07FF)
				len += 3;
			else
				len += 2;
		}
		return len;
	}

	/**
	 * Paints the object; a plain result object has nothing to paint.
	 */
	public void paint(Graphics g) {
	}

	public void dump(PrintStream stream) {
		stream.println(this);
	}

	public Object clone() {
		return dup(new JRObjectResult());
	}

	/**
	 * Copies the fields of this object into the given one.
	 */
	public JRObjectResult dup(JRObjectResult obj) {
		obj.template = template;
		obj.modelIndex = modelIndex;
		obj.flag = flag;
		obj.linkedCommIdx = linkedCommIdx;
		obj.linkedPageIdx = linkedPageIdx;
		obj.linkedCondition = linkedCondition;
		obj.dirty = dirty;
		obj.componentLevelValues = componentLevelValues;
		return obj;
	}

	public String toString() {
		return getClass().getName() + "[type=" + getObjectType() + ",template=" + modelIndex + "]";
	}

	/** Links the object to a linked report: the communicator, the page and the condition. */
	public void setLink(int commIdx, int pageIdx, int condition) {
		this.linkedCommIdx = commIdx;
		this.linkedPageIdx = pageIdx;
		this.linkedCondition = condition;
	}
}
