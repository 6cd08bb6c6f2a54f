package jet.datastream;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ie.PageDecl;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * One page of a result: the sections laid out on it, in order. A page is written as the count of
 * its objects followed by each object (see JRObjectResult.write); it is read back through the
 * data stream it belongs to, which gives the templates and records.
 */
public class DSPage implements DSContainable, Printable {

	/** The data stream the page belongs to. */
	DSDataStreamable dataStream;

	/** The objects on the page (sections), in order. */
	Vector objects = new Vector(10);

	int pageNum;

	Locale locale;

	TimeZone timezone;

	private PageDecl pageDecl;

	private boolean ignore = false;

	private boolean lastPage = false;

	private boolean beDirty = false;

	/** The page and printable areas set by the engine; null: those of the report header. */
	private Rectangle pageArea, printableArea;

	public DSPage(DSDataStreamable dataStream, int pageNum) {
		this.dataStream = dataStream;
		this.pageNum = pageNum;
	}

	public DSDataStreamable getDataStream() {
		return dataStream;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void add(JRObjectResult child) {
		if (child == null)
			return;
		objects.addElement(child);
		child.setParent(this);
	}

	public void remove(JRObjectResult child) {
		int index = objects.indexOf(child);
		if (index >= 0) {
			objects.removeElementAt(index);
			child.setParent(null);
		}
	}

	public void removeAll() {
		for (int i = objects.size() - 1; i >= 0; i--) {
			JRObjectResult child = (JRObjectResult) objects.elementAt(i);
			objects.removeElementAt(i);
			child.setParent(null);
		}
	}

	public Vector getChildren() {
		return objects;
	}

	public JRObjectResult getObject(int i) {
		return (JRObjectResult) objects.elementAt(i);
	}

	public int size() {
		return objects.size();
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setTimeZone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public TimeZone getTimeZone() {
		return timezone;
	}

	public Communicator getCommunicator() {
		return dataStream == null ? null : dataStream.getCommunicator();
	}

	public int getResolution() {
		Communicator comm = getCommunicator();
		return comm == null ? guitools.toolkit.Unit.getResolution() : comm.getResolution();
	}

	/** The paper area of the page: the one set by the engine, else the report header's. */
	public Rectangle getPageArea() {
		if (pageArea != null)
			return pageArea;
		return dataStream.getHeaderInfo().getPaperArea();
	}

	public void setPageArea(Rectangle pageArea) {
		this.pageArea = pageArea;
	}

	/** The printable area of the page: the one set by the engine, else the report header's. */
	public Rectangle getPrintableArea() {
		if (printableArea != null)
			return printableArea;
		return dataStream.getHeaderInfo().getPrintableArea();
	}

	public void setPrintableArea(Rectangle printableArea) {
		this.printableArea = printableArea;
	}

	/** The page declaration (of the older result files). */
	public void setPageDescription(PageDecl pageDecl) {
		this.pageDecl = pageDecl;
	}

	public PageDecl getPageDescription() {
		return pageDecl;
	}

	/** True when the page was marked dirty or an object on it is still to be refreshed. */
	public boolean isDirty() {
		if (beDirty)
			return true;
		for (int i = 0; i < objects.size(); i++) {
			if (((JRObjectResult) objects.elementAt(i)).isDirty())
				return true;
		}
		return false;
	}

	/** Prints the page (its objects) in the page format. */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Marks the whole page as to be refreshed (or not). */
	public void setBeDirty(boolean beDirty) {
		this.beDirty = beDirty;
	}

	/**
	 * The first subreport (depth first, in page order) made from the template of this index, or
	 * null.
	 */
	public DSSubReport searchFirstSubReport(short templateIndex) {
		return searchSubReport(objects, templateIndex, true);
	}

	/**
	 * The last subreport (depth first, in page order) made from the template of this index, or
	 * null.
	 */
	public DSSubReport searchLastSubReport(short templateIndex) {
		return searchSubReport(objects, templateIndex, false);
	}

	private static DSSubReport searchSubReport(Vector children, short templateIndex, boolean first) {
		int size = children.size();
		for (int k = 0; k < size; k++) {
			Object child = children.elementAt(first ? k : size - 1 - k);
			if (child instanceof DSSubReport && ((DSSubReport) child).getTemplateIndex() == templateIndex)
				return (DSSubReport) child;
			if (child instanceof DSContainer) {
				DSSubReport found = searchSubReport(((DSContainer) child).getChildren(), templateIndex, first);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	/**
	 * Reads the objects of the page, which are added after those already held.
	 */
	public void read(DataInput in) throws IOException, JRStopEngineException {
		int ver = (in instanceof VersionControlable) ? ((VersionControlable) in).getVersion() : 0;
		int count = ((ver < 262160) && (ver != 0)) ? in.readShort() : in.readInt();
		for (int i = 0; i < count; i++) {
			int objectType = ((ver < 131097) && (ver != 0)) ? in.readShort() : in.readInt();
			JRObjectResult obj;
			if ((objectType & JRObjectResult.UDO_BIT) == 0) {
				obj = createJRObjectResult(objectType, locale, timezone);
				obj.read(in, dataStream);
			} else {
				obj = readUDO(in, dataStream);
			}
			add(obj);
		}
	}

	public void write(DataOutput out) throws IOException {
		int size = objects.size();
		out.writeInt(size);
		for (int i = 0; i < size; i++)
			((JRObjectResult) objects.elementAt(i)).write(out);
	}

	/** The number of bytes write writes. */
	public int length() {
		int len = 4;
		for (int i = 0; i < objects.size(); i++)
			len += ((JRObjectResult) objects.elementAt(i)).length();
		return len;
	}

	/**
	 * Creates the (empty) result object of the given type, to be read from a stream. Containers
	 * get the locale and time zone their children are read with.
	 */
	public static JRObjectResult createJRObjectResult(int type, Locale locale, TimeZone timezone)
			throws IOException {
		JRObjectResult obj;
		switch (type) {
		case DSObject.Arc:
		case DSObject.Oval:
		case DSObject.RoundBox:
		case DSObject.Line:
		case DSObject.Box:
			obj = new DSShape();
			break;
		case 33:
		case 45:
			obj = new DSSubReport();
			break;
		case 34:
			obj = new DSCrossTab();
			break;
		case 36:
			obj = new DSTextObj();
			break;
		case 40:
			obj = new DSMap();
			break;
		case 41:
			obj = new DSArea();
			break;
		case 46:
			obj = new DSTabular();
			break;
		case 47:
			obj = new DSTabularCell();
			break;
		case 69:
			obj = new JRObjectResult();
			break;
		case 70:
		case 74:
		case 75:
			obj = new DSChartPlatformChild();
			break;
		case 72:
			obj = new DSChartCoordinatepaper();
			break;
		case 76:
			obj = new DSChartCoordinatePaperChild();
			break;
		case 71:
			obj = new DSChartPlatform();
			break;
		case 128:
		case 129:
			obj = new DSPicture();
			break;
		case 257:
			obj = new DSField();
			break;
		case 258:
			obj = new DSDBField();
			break;
		case 260:
			obj = new DSSystemField();
			break;
		case 261:
			obj = new DSParameterField();
			break;
		case 263:
			obj = new DSCTField();
			break;
		case 264:
			obj = new DSBarcode();
			break;
		case 265:
			obj = new DSLabel();
			break;
		case 266:
			obj = new DSOtherField();
			break;
		case 513:
		case 514:
		case 515:
		case 516:
		case 517:
		case 518:
		case 519:
		case 2561:
		case 2562:
		case 2563:
		case 2564:
			obj = new DSSection();
			break;
		case 2565:
		case 262181:
			obj = new DSTextBox();
			break;
		case 8192:
			obj = new DSReference();
			break;
		case 16385:
			obj = new DSTable();
			break;
		case 16386:
			obj = new DSColumn();
			break;
		case 16777217:
		case 16777218:
		case 16777219:
		case 16777220:
		case 16777221:
			obj = new DSTableRow();
			break;
		case 65537:
			obj = new DSInputControlObject();
			break;
		case 65538:
			obj = new DSSelectControlObject();
			break;
		case 65539:
			obj = new DSGroupControlImg();
			break;
		case 65540:
			obj = new DSFilterControl();
			break;
		case 65541:
			obj = new DSNavigateButton();
			break;
		case 65542:
			obj = new DSSlider();
			break;
		case 262177:
			obj = new DSBody();
			break;
		case 262178:
			obj = new DSParagraph();
			break;
		case 262179:
			obj = new DSTableObject();
			break;
		case 262180:
			obj = new DSTableCell();
			break;
		case 262182:
			obj = new DSSubBody();
			break;
		case 262183:
			obj = new DSMultiValueContainer();
			break;
		case 262184:
			obj = new DSParameterForm();
			break;
		case 262185:
			obj = new DSNavigateControl();
			break;
		case 393238:
			obj = new DSPolyLine();
			break;
		case 393473:
			obj = new DSMapTextField();
			break;
		case 393513:
			obj = new DSAreaLabel();
			break;
		case 393514:
			obj = new DSAreaDBField();
			break;
		case 1048577:
			obj = new DSForm();
			break;
		case 1048578:
			obj = new DSOLEObj();
			break;
		case 33554465:
			obj = new DSGMap();
			break;
		case 33554466:
			obj = new DSMarker();
			break;
		default:
			throw new IOException("unknown result object type " + type);
		}
		if (obj instanceof DSContainable) {
			((DSContainable) obj).setLocale(locale);
			((DSContainable) obj).setTimeZone(timezone);
		}
		return obj;
	}

	/**
	 * Reads a user defined object, whose type the reader has read: its result class is the
	 * UDOResultName of its template.
	 */
	public static JRObjectResult readUDO(DataInput in, DSDataStreamable ds) throws IOException,
			JRStopEngineException {
		short index = in.readShort();
		DSTemplatible tmpl = ds.getTemplate(index);
		Propertiable p = tmpl == null ? null : tmpl.getPropertyByName("UDOResultName");
		if (p == null || p.getObject() == null)
			throw new IOException("no result class for the user defined object of template " + index);
		JRObjectResult obj;
		try {
			obj = (JRObjectResult) Class.forName(p.getObject().toString()).getDeclaredConstructor()
					.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IOException("cannot create the user defined object " + p.getObject(), e);
		}
		obj.readAfterIndex(in, ds, index);
		return obj;
	}

	/** The room (in units) still free on the page while it is laid out. */
	private int availableWidth;

	private int availableHeight;

	public void setAvailableWidth(int availableWidth) {
		this.availableWidth = availableWidth;
	}

	public int getAvailableHeight() {
		return availableHeight;
	}

	public void setAvailableHeight(int availableHeight) {
		this.availableHeight = availableHeight;
	}
}
