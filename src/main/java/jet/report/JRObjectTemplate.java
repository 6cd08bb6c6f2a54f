/*
 * Defines the template of a laid-out report object: property objects such as Height, X, Text or
 * PageReference are created against this container under a name, and most getters read a property
 * back by such a name. Each value getter passes a property name to runtimeValue, which takes the
 * template's own value when no result object is given and the result's value otherwise (for one
 * record in the overloads taking a Record). The value is then coerced with intValue, booleanValue,
 * stringValue, colorValue or imageValue, so a missing or mistyped value gives 0, false or null
 * instead of an exception. The ChBy and ChangeByType getters report how a named property is bound
 * rather than its value. Title fields, sub-link containers and parameter links are found by
 * scanning the direct children by type.
 */
package jet.report;

import jet.controls.JetQualifyReference;
import jet.controls.JetEnumeration;
import jet.naming.EnumerationConstant;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.controls.JetColor;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.Record;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.mode.JetRptMode;
import jet.report.specialFunc.SpecialFunction;
import jet.util.HashVector;
import jet.util.IntKeyHashtable;
import jet.util.Propertiable;

/**
 * A report object that the engine lays out: it has a position and a size, a display mode and the
 * primitive values the engine reads while it builds results. Its DSTemplatible getters read the
 * named property, resolved for the given result object (a property bound to a column, formula or
 * business view field takes the value of the result's record).
 */
public class JRObjectTemplate extends JetRptContainer implements DSTemplatible {
	/**
	 * Kind codes run from 1 to 32 with no gaps or repeats: shapes, subreport, map, crosstab, chart
	 * and image first, then the fields, then the panels, then table, column and data object; a new
	 * kind needs a number outside this run.
	 */
	public static final int ARCSHAPE_STL = 1;

	public static final int OVALSHAPE_STL = 2;

	public static final int ROUNDBOXSHAPE_STL = 3;

	public static final int LINE_STL = 4;

	public static final int BOX_STL = 5;

	public static final int SUBREPORT_STL = 6;

	public static final int MAP_STL = 7;

	public static final int CTCROSSTAB_STL = 8;

	public static final int CHARTPLATFORM_STL = 9;

	public static final int IMAGE_STL = 10;

	public static final int MEDIAFIELD_STL = 11;

	public static final int TEXT_STL = 12;

	public static final int LABEL_STL = 13;

	public static final int SPECIALFIELD_STL = 14;

	public static final int DBFIELD_STL = 15;

	public static final int PARAMETERFIELD_STL = 16;

	public static final int CTTEXTFIELD_STL = 17;

	public static final int CTAGGFIELD_STL = 18;

	public static final int CTDBFIELD_STL = 19;

	public static final int DATAOBJHEADERPANEL_STL = 20;

	public static final int RPTHEADERPANEL_STL = 21;

	public static final int DATAOBJFOOTERPANEL_STL = 22;

	public static final int RPTFOOTERPANEL_STL = 23;

	public static final int DATAOBJDETAILPANEL_STL = 24;

	public static final int DETAILPANEL_STL = 25;

	public static final int DATAOBJGRPHEADERPANEL_STL = 26;

	public static final int GROUPHEADERPANEL_STL = 27;

	public static final int DATAOBJGRPFOOTERPANEL_STL = 28;

	public static final int GROUPFOOTERPANEL_STL = 29;

	public static final int TABLE_STL = 30;

	public static final int COLUMN_STL = 31;

	public static final int DATAOBJECT_STL = 32;

	/**
	 * The name "Height" is the one getHeight(JRObjectResult) and getHeight(JRObjectResult, Record)
	 * pass to runtimeValue, so this string and those getters must stay in step; the same holds for
	 * "X", "Y", "Width" and "Invisible".
	 */
	public JetUnitNumber height = new JetUnitNumber(this, "Height", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public int iNHeight;

	public int iNWidth;

	/**
	 * Must hold a JetRptMode or nothing: getJetRptMode casts whatever the reference returns
	 * without a check, so any other object there throws ClassCastException.
	 */
	public JetQualifyReference refMode = new JetQualifyReference(this, "RefMode");

	public int iNX;

	/** How the object is placed: one of EnumerationConstant.FLOW_POSITION, by its index; in the flow (static) unless set. */
	public JetEnumeration position = new JetEnumeration(this, "position");
	{
		// Each name of FLOW_POSITION is added with its array index as its value, so the values run
		// 0, 1, 2 in array order and reordering the array changes what a stored value means.
		for (int i = 0; i < EnumerationConstant.FLOW_POSITION.length; i++)
			position.add(EnumerationConstant.FLOW_POSITION[i], Integer.valueOf(i));
		// Since values equal indices, 2 names the third entry of FLOW_POSITION whether set works
		// by index or by value; the block runs right after position is created, in declaration
		// order, so the field is ready before this call.
		position.set(2);
	}

	public int iNY;

	public boolean bNSuppressed;

	/**
	 * getInvisible() hands out this object itself, while getInvisible(JRObjectResult) resolves the
	 * "Invisible" value and coerces it to a boolean.
	 */
	public JetBoolean invisible = new JetBoolean(this, "Invisible");

	public boolean bFSuppressed;

	public JetString masterJoin = new JetString(this, "MasterJoin");

	public JetString joinOp = new JetString(this, "JoinOp");

	public JetString detailJoin = new JetString(this, "DetailJoin");

	public JetVector masterCols = new JetVector(this, "MasterCols");

	public JetVector ops = new JetVector(this, "Ops");

	public JetVector detailCols = new JetVector(this, "DetailCols");

	public JetVector logics = new JetVector(this, "Logics");

	public JetVector detailTargetCompInst = new JetVector(this, "DetailTargetCompInst");

	public JetBoolean sameEnc = new JetBoolean(this, "SameEnc");

	public JetVector paraValInMaster = new JetVector(this, "ParaValInMaster");

	public JetVector paraInDetail = new JetVector(this, "ParaInDetail");

	public boolean bFX;

	public boolean bFY;

	public boolean bFWidth;

	public boolean bFHeight;

	public String cFSuppressed;

	public JetString anchorDispValue = new JetString(this, "AnchorDispValue", "");

	/** Whether the object makes a node of the result's table of contents. */
	public JetBoolean tocAnchor = new JetBoolean(this, "TOCAnchor", false);

	/** Whether the object shows when the report is viewed in DHTML. */
	public JetBoolean exportToDHTML = new JetBoolean(this, "ExportToDHTML", true);

	public boolean bFInvisible;

	public JetNumber display = new JetNumber(this, "display", 0);

	public JetBoolean transferStyle = new JetBoolean(this, "TransferStyle");

	public JetEnumeration linkURLTargetFrame = new JetEnumeration(this, "LinkURLTargetFrame", 0);

	public boolean bNSuppressedIfNoRecords;

	public JetNumber Float = new JetNumber(this, "float", 0);

	public boolean bFSuppressedIfNoRecords;

	public int iNRecordLocation;

	/**
	 * Returned as the object by getWidth(); the resolved int comes from getWidth(JRObjectResult)
	 * under the same name "Width".
	 */
	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	/** Index of this template in the engine's template table; -1 until the engine sets it. */
	private short templateIndex = -1;

	/**
	 * Only read by getUDOName, which returns null while nothing has assigned it.
	 */
	private String udoName;

	/**
	 * A size given in pixels, in the report unit.
	 */
	public static int convertSize(int pixels) {
		// Needs no template state, so it can run before any template exists; the result depends
		// only on how Unit converts pixels.
		return Unit.convertPixelToUnit(pixels);
	}

	public short getTemplateIndex() {
		// Returns -1 until setTemplateIndex has run, so callers can tell an unplaced template from
		// index 0.
		return templateIndex;
	}

	public void setTemplateIndex(int index) {
		// The cast keeps only the low 16 bits: 40000 becomes 40000 - 65536 = -25536, and 65535
		// becomes -1, the same as the unset value, so indexes above 32767 do not survive.
		templateIndex = (short) index;
	}

	public JetUnitNumber getHeight() {
		// Returns the property object, not a number; the overload taking a result object gives the
		// resolved int.
		return height;
	}

	/** The display mode this object refers to, or null. */
	public JetRptMode getJetRptMode() {
		// Returns null when the reference holds nothing; a non-JetRptMode target throws here
		// instead of returning null.
		return (JetRptMode) refMode.getObject();
	}

	public String getUDOName() {
		return udoName;
	}

	/** Whether the object links to a report or a URL: its link property holds a link. */
	public boolean isLinkable() {
		// An absent Link property, one that is not a JetLink, or an empty JetLink all count as not
		// linkable; the lookup runs twice, once per call to getLinkProperty.
		return getLinkProperty() != null && !getLinkProperty().isEmpty();
	}

	/** The link property of this object ("Link"), or null when it has none. */
	public JetLink getLinkProperty() {
		JetProperty p = getPropertyByName("Link");
		// The type check turns a "Link" property of another type into null rather than a
		// ClassCastException.
		return p instanceof JetLink ? (JetLink) p : null;
	}

	public void clearLinkToReportRelative() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getSubLinkContainers() {
		// Scans direct children only, in child order, into a new Vector each call; the list is
		// empty when none match, and adding to or removing from it leaves the children unchanged.
		Vector ret = new Vector();
		for (Object o : getChildren())
			if (o instanceof JetRptSubLinkContainer)
				ret.add(o);
		return ret;
	}

	public List getParameterLinks() {
		// Same scan as getSubLinkContainers but for JetRptParamLink children; grandchildren are
		// not searched.
		Vector ret = new Vector();
		for (Object o : getChildren())
			if (o instanceof JetRptParamLink)
				ret.add(o);
		return ret;
	}

	/** The page panel this object refers to (a page start or end marks where a page panel applies). */
	public JetRptPagePanel getPagePanel() {
		// pageReference is declared further down but is set up with the other fields before any
		// method runs; anything other than a JetRptPagePanel, including an empty reference, gives
		// null.
		Object o = pageReference.getObject();
		return o instanceof JetRptPagePanel ? (JetRptPagePanel) o : null;
	}

	public void setPagePanel(JetRptPagePanel page) {
		// Stores the panel in pageReference; null clears it, after which getPagePanel returns
		// null.
		pageReference.setObject(page);
	}

	/** The special function (a group by range) the object holds among its children, or null. */
	public SpecialFunction getSpecialFunction() {
		return (SpecialFunction) firstChild(SpecialFunction.class);
	}

	public JetRptTitleTextField getTitleObject() {
		// Returns the first title child only; any further JetRptTitleTextField children are
		// ignored.
		for (Object o : getChildren())
			if (o instanceof JetRptTitleTextField)
				return (JetRptTitleTextField) o;
		return null;
	}

	public void setTitleObject(JetRptTitleTextField title) {
		// Clearing first keeps at most one title added by this setter; passing null only removes
		// the current one.
		clearTitleObject();
		if (title != null)
			add(title);
	}

	public void clearTitleObject() {
		// Removes only the first title child found, so if two were added by other means one stays
		// and becomes the title.
		JetRptTitleTextField old = getTitleObject();
		if (old != null)
			remove(old);
	}

	public void setDisplayName(String name) {
		// Writes the DisplayName property declared further down.
		displayName.set(name);
	}

	public boolean isGetPreferredSizeFromRender() {
		return false;
	}

	// ---- DSTemplatible: values read through the result object

	/** The value of the named property, resolved for dso (the template's own when dso is null). */
	protected Object runtimeValue(JRObjectResult dso, String name) {
		// A result without the named property gives null, not the template's value: there is no
		// fallback once a result is given, and the coercers then turn null into 0, false or null.
		if (dso == null)
			return templateValue(name);
		Propertiable p = dso.getPropertyByName(name);
		return p == null ? null : p.getObject();
	}

	/**
	 * Same as the two-argument form, but the result resolves the property for rec, so a property
	 * bound to a column or formula can differ per record; with a null dso the record is ignored.
	 */
	protected Object runtimeValue(JRObjectResult dso, String name, Record rec) {
		if (dso == null)
			return templateValue(name);
		Propertiable p = dso.getPropertyByName(name, rec);
		return p == null ? null : p.getObject();
	}

	private Object templateValue(String name) {
		JetProperty p = getPropertyByName(name);
		// Reads the template's normal value, while results are read through getObject.
		return p == null ? null : p.getNormalObject();
	}

	/**
	 * Numbers truncate toward zero (3.9 gives 3, -2.7 gives -2), a Long wraps (4294967297 gives
	 * 1), true gives 1 and false 0, and null or any other type gives 0.
	 */
	protected static int intValue(Object o) {
		if (o instanceof Number)
			return ((Number) o).intValue();
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue() ? 1 : 0;
		if (o instanceof String) {
			try {
				// The string is trimmed and parsed as a double before the cast, so " 12.8 " gives
				// 12, "3e10" saturates to 2147483647, and "NaN" gives 0.
				return (int) Double.parseDouble(((String) o).trim());
			} catch (NumberFormatException e) {
				// Unparsable text such as "abc" or an empty string gives 0, the same as a stored
				// 0, so callers cannot tell the two apart.
				return 0;
			}
		}
		return 0;
	}

	protected static boolean booleanValue(Object o) {
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		// Numbers go through intValue first, so 0.5 truncates to 0 and gives false while 2 gives
		// true.
		if (o instanceof Number)
			return ((Number) o).intValue() != 0;
		// Only text equal to "true", ignoring case and surrounding spaces, gives true: "TRUE " is
		// true but "1" and "yes" are false, and null is false.
		return o != null && "true".equalsIgnoreCase(o.toString().trim());
	}

	protected static String stringValue(Object o) {
		// Keeps null as null so callers can tell an absent value from an empty string; an Integer
		// 5 gives "5".
		return o == null ? null : o.toString();
	}

	protected static Color colorValue(Object o) {
		// A value of any other type, such as the text "red", gives null rather than being parsed.
		return o instanceof Color ? (Color) o : null;
	}

	protected static Image imageValue(Object o) {
		// As with colorValue, anything that is not already an Image, such as a file name, gives
		// null.
		return o instanceof Image ? (Image) o : null;
	}

	/** True when the named property takes its value from another field. */
	protected boolean isPropChangedBy(String name) {
		// True only for the "by another field" binding; a property bound by a formula or a
		// business view field gives false here, as does a missing property.
		JetProperty p = getPropertyByName(name);
		return p != null && p.isChangeByOther();
	}

	/**
	 * How the named property is bound: 0 not bound, 1 by another field, 2 by a formula, 3 by a
	 * business view field.
	 */
	protected short changeByType(String name) {
		// A missing property gives 0, the same as an unbound one.
		JetProperty p = getPropertyByName(name);
		if (p == null)
			return 0;
		// The checks run in this order and the first match wins, so a property flagged both by
		// another field and by a formula reports 1.
		if (p.isChangeByOther())
			return 1;
		if (p.isChagneByFmtt())
			return 2;
		if (p.isChangeByBL())
			return 3;
		return 0;
	}

	/** The property named name, or null. */
	public JetProperty getProperty(String name) {
		// Same lookup as getPropertyByName; null when no property has that name.
		return getPropertyByName(name);
	}

	public Propertiable getProperty(short propertyName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Every property of a template stands in its property table: none is kept as a primitive field. */
	public short getPrimPropS() {
		return 0;
	}

	public boolean isByOther(int propID, DSTemplatible tml) {
		throw new UnsupportedOperationException("not written yet");
	}

	public short writePrim(short propNameCount, HashVector propNames, java.io.DataOutput out) throws java.io.IOException {
		// Writes nothing to out and leaves propNames as given, returning the count unchanged, in
		// line with getPrimPropS reporting no primitive properties.
		return propNameCount;
	}

	/** Only area texts and area fields are based on an area: this object is not. */
	public DSTemplatible getBasedArea() {
		return null;
	}

	/**
	 * Returns null like getBasedArea, as does getBasedMapTextField.
	 */
	public DSTemplatible getBasedMapDBField() {
		return null;
	}

	public DSTemplatible getBasedMapTextField() {
		return null;
	}

	public Hashtable getDefaultProperties() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getX(JRObjectResult dso) {
		// All int getters here coerce through intValue, so an absent X property, or a result that
		// lacks it, reads as 0 rather than failing.
		return intValue(runtimeValue(dso, "X"));
	}

	public int getY(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "Y"));
	}

	public int getWidth(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "Width"));
	}

	public int getHeight(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "Height"));
	}

	public boolean getInvisible(JRObjectResult dso) {
		// All boolean getters coerce through booleanValue, so an absent property reads as false; a
		// default of true only shows when the property itself holds true.
		return booleanValue(runtimeValue(dso, "Invisible"));
	}

	public String getFontFace(JRObjectResult dso) {
		// String getters keep null for an absent property, so callers must check for null before
		// using the font face.
		return stringValue(runtimeValue(dso, "FontFace"));
	}

	public int getFontSize(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "FontSize"));
	}

	public boolean getBold(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Bold"));
	}

	public boolean getItalic(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Italic"));
	}

	public boolean getStrikeOut(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "StrikeOut"));
	}

	public boolean getUnderline(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Underline"));
	}

	public boolean getWordWrap(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "WordWrap"));
	}

	public boolean getShadow(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Shadow"));
	}

	public boolean getTransWhileToHtml(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "TransWhileToHtml"));
	}

	public int getMaxWidth(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "MaxWidth"));
	}

	public int getBorderWidth(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "BorderWidth"));
	}

	public int getTopLine(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "TopLine"));
	}

	public int getBottomLine(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "BottomLine"));
	}

	public int getLeftLine(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "LeftLine"));
	}

	public int getRightLine(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "RightLine"));
	}

	public boolean getSuppressedIfNull(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "SuppressedIfNull"));
	}

	public int getAlignment(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "Alignment"));
	}

	public boolean getSuppressedIfNull(JRObjectResult dso, Record rec) {
		// Resolves "SuppressedIfNull" for one record, unlike the overload above which asks the
		// result without a record.
		return booleanValue(runtimeValue(dso, "SuppressedIfNull", rec));
	}

	public Color getPatternColor(JRObjectResult dso) {
		// Color getters return null both for an absent property and for a stored value that is not
		// a Color.
		return colorValue(runtimeValue(dso, "PatternColor"));
	}

	public int getPatternStyle(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "PatternStyle"));
	}

	public Color getForeground(JRObjectResult dso) {
		return colorValue(runtimeValue(dso, "Foreground"));
	}

	public String getFormat(JRObjectResult dso, Record rec) {
		// Resolved for rec, so a format bound to a column can change from record to record; the
		// one-argument overload below asks without a record.
		return stringValue(runtimeValue(dso, "Format", rec));
	}

	public String getFormat(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "Format"));
	}

	public String getDisplayNull(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "DisplayNull"));
	}

	public String getDisplayNull(JRObjectResult dso, Record rec) {
		return stringValue(runtimeValue(dso, "DisplayNull", rec));
	}

	public String getColumnName(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "ColumnName"));
	}

	public String getText(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "Text"));
	}

	public String getText(JRObjectResult dso, Record rec) {
		return stringValue(runtimeValue(dso, "Text", rec));
	}

	public int getFieldType(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "FieldType"));
	}

	public Color getBorderColor(JRObjectResult dso) {
		return colorValue(runtimeValue(dso, "BorderColor"));
	}

	public String getParameter(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "Parameter"));
	}

	public int getDepth(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "Depth"));
	}

	public int getTopAttachPosX(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "TopAttachPosX"));
	}

	public int getTopAttachPosY(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "TopAttachPosY"));
	}

	public int getBottomAttachPosX(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "BottomAttachPosX"));
	}

	public int getBottomAttachPosY(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "BottomAttachPosY"));
	}

	public int getRecordsPerPage(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "RecordsPerPage"));
	}

	public int getMaxPageNumber(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "MaxPageNumber"));
	}

	public String getQueryName(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "QueryName"));
	}

	public String getSqlStatement(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "SqlStatement"));
	}

	public java.awt.Image getImg(JRObjectResult dso) {
		// Returns null unless the resolved value is already an Image.
		return imageValue(runtimeValue(dso, "Img"));
	}

	public Color getBackground(JRObjectResult dso) {
		return colorValue(runtimeValue(dso, "Background"));
	}

	public boolean getExportToCSV(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "ExportToCSV"));
	}

	public boolean getExportToXLS(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "ExportToXLS"));
	}

	public boolean getHasBorder(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "HasBorder"));
	}

	public int getHorizontalGap(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "HorizontalGap"));
	}

	public int getVerticalGap(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "VerticalGap"));
	}

	public int getBoundaryValue(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "BoundaryValue"));
	}

	public boolean getShowBorder(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "ShowBorder"));
	}

	public Color getShadowColor(JRObjectResult dso) {
		return colorValue(runtimeValue(dso, "ShadowColor"));
	}

	public String getRtfFile(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "RtfFile"));
	}

	public int getXDepth(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "XDepth"));
	}

	public int getYDepth(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "YDepth"));
	}

	public int getIndex(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "Index"));
	}

	public Color getFillColor(JRObjectResult dso) {
		return colorValue(runtimeValue(dso, "FillColor"));
	}

	public String getOrderby(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "Orderby"));
	}

	public int getSortOrder(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "SortOrder"));
	}

	public String getGroup(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "Group"));
	}

	public Color getLineColor(JRObjectResult dso) {
		return colorValue(runtimeValue(dso, "LineColor"));
	}

	public int getLineStyle(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "LineStyle"));
	}

	public int getLineWidth(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "LineWidth"));
	}

	public int getBorderStyle(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "BorderStyle"));
	}

	public int getGroupNumber(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "GroupNumber"));
	}

	public int getStartAngle(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "StartAngle"));
	}

	public int getArcAngle(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "ArcAngle"));
	}

	public int getCornerFactor(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "CornerFactor"));
	}

	public int getRecordLocation(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "RecordLocation"));
	}

	public boolean getBackgroundChBy() {
		// Each ChBy getter asks isPropChangedBy under the property name, so it only sees the "by
		// another field" binding and ignores formula or business view bindings.
		return isPropChangedBy("Background");
	}

	public boolean getExportToCSVChBy() {
		return isPropChangedBy("ExportToCSV");
	}

	public boolean getExportToXLSChBy() {
		return isPropChangedBy("ExportToXLS");
	}

	public boolean getShadowChBy() {
		return isPropChangedBy("Shadow");
	}

	public boolean getFontFaceChBy() {
		return isPropChangedBy("FontFace");
	}

	public boolean getFontSizeChBy() {
		return isPropChangedBy("FontSize");
	}

	public boolean getBoldChBy() {
		return isPropChangedBy("Bold");
	}

	public boolean getItalicChBy() {
		return isPropChangedBy("Italic");
	}

	public boolean getStrikeOutChBy() {
		return isPropChangedBy("StrikeOut");
	}

	public boolean getUnderlineChBy() {
		return isPropChangedBy("Underline");
	}

	public boolean getBorderWidthChBy() {
		return isPropChangedBy("BorderWidth");
	}

	public boolean getForegroundChBy() {
		return isPropChangedBy("Foreground");
	}

	public boolean getAlignmentChBy() {
		return isPropChangedBy("Alignment");
	}

	public boolean getTopLineChBy() {
		return isPropChangedBy("TopLine");
	}

	public boolean getBottomLineChBy() {
		return isPropChangedBy("BottomLine");
	}

	public boolean getLeftLineChBy() {
		return isPropChangedBy("LeftLine");
	}

	public boolean getRightLineChBy() {
		return isPropChangedBy("RightLine");
	}

	public boolean getBorderColorChBy() {
		return isPropChangedBy("BorderColor");
	}

	public boolean getPictureNameChBy() {
		return isPropChangedBy("PictureName");
	}

	public boolean getShadowColorChBy() {
		return isPropChangedBy("ShadowColor");
	}

	public boolean getLineColorChBy() {
		return isPropChangedBy("LineColor");
	}

	public boolean getLineStyleChBy() {
		return isPropChangedBy("LineStyle");
	}

	public boolean getBorderStyleChBy() {
		return isPropChangedBy("BorderStyle");
	}

	public boolean getColumnNameChBy() {
		return isPropChangedBy("ColumnName");
	}

	public boolean getOrderbyChBy() {
		return isPropChangedBy("Orderby");
	}

	public boolean getMainColumnChBy() {
		return isPropChangedBy("MainColumn");
	}

	public boolean getRelativeFieldChBy() {
		return isPropChangedBy("RelativeField");
	}

	public boolean getGroupByChBy() {
		return isPropChangedBy("GroupBy");
	}

	public boolean getParameterChBy() {
		return isPropChangedBy("Parameter");
	}

	public String getLabel(JRObjectResult dso) {
		// From here the value getters follow the same pattern: a fixed property name,
		// runtimeValue, then one coercer chosen by the return type.
		return stringValue(runtimeValue(dso, "Label"));
	}

	public boolean getUnderlay(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Underlay"));
	}

	public boolean getShowBottomLine(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "ShowBottomLine"));
	}

	public boolean getTileDetailSection(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "TileDetailSection"));
	}

	public boolean getTileHorizontal(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "TileHorizontal"));
	}

	public boolean getCacheSection(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "CacheSection"));
	}

	public boolean getEmbedded(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Embedded"));
	}

	public boolean getEmbedded(JRObjectResult dso, Record rec) {
		return booleanValue(runtimeValue(dso, "Embedded", rec));
	}

	public String getReport(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "Report"));
	}

	public boolean getIsXHeader(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "IsXHeader"));
	}

	public boolean getSuppressAggreate(JRObjectResult dso) {
		// The property name "SuppressAggreate" is looked up exactly as written here.
		return booleanValue(runtimeValue(dso, "SuppressAggreate"));
	}

	public boolean getAutoFit(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "AutoFit"));
	}

	public boolean getSuppressed(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Suppressed"));
	}

	public boolean getOnNewPage(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "OnNewPage"));
	}

	public boolean getCanCrossPage(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "CanCrossPage"));
	}

	public boolean getSuppressBlankSection(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "SuppressBlankSection"));
	}

	public boolean getFillWholePage(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "FillWholePage"));
	}

	public boolean getSuppressEmpty(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "SuppressEmpty"));
	}

	public boolean getAutoSize(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "AutoSize"));
	}

	public boolean getVerticalLayout(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "VerticalLayout"));
	}

	public boolean getRowTotalOnTop(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "RowTotalOnTop"));
	}

	public boolean getColumnTotalOnLeft(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "ColumnTotalOnLeft"));
	}

	public boolean getRepeatRowHeader(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "RepeatRowHeader"));
	}

	public boolean getAvoidOrphanHeader(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "AvoidOrphanHeader"));
	}

	public boolean getRepeat(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Repeat"));
	}

	public boolean getSuppressInLastPage(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "SuppressInLastPage"));
	}

	public boolean getToBottom(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "ToBottom"));
	}

	public String getAlt(JRObjectResult dso, Record rec) {
		// Resolves "Alt" per record, so alternate text bound to a column follows each record.
		return stringValue(runtimeValue(dso, "Alt", rec));
	}

	public String getAlt(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "Alt"));
	}

	public String getDataSourceName(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "DataSourceName"));
	}

	public int getColumnNumber(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "ColumnNumber"));
	}

	public int getRowNumber(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "RowNumber"));
	}

	public boolean getKeepGroupTogether(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "KeepGroupTogether"));
	}

	public int getTopN(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "TopN"));
	}

	public int getGroupType(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "GroupType"));
	}

	public String getOthersName(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "OthersName"));
	}

	public String getGroupBy(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "GroupBy"));
	}

	public String getGroupOrder(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "GroupOrder"));
	}

	public int getSpecialFunc(JRObjectResult dso) {
		return intValue(runtimeValue(dso, "SpecialFunc"));
	}

	public boolean getNeedTopN(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "NeedTopN"));
	}

	public boolean getKeepOthers(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "KeepOthers"));
	}

	public String getGrant(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "Grant"));
	}

	public boolean getCascade(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "Cascade"));
	}

	public boolean getRepeatWhileGF(JRObjectResult dso) {
		return booleanValue(runtimeValue(dso, "RepeatWhileGF"));
	}

	public String getGroupMask(JRObjectResult dso) {
		return stringValue(runtimeValue(dso, "GroupMask"));
	}

	public short getTopLineChangeByType() {
		// Each ChangeByType getter returns changeByType of its name: 0 unbound or missing, 1
		// another field, 2 formula, 3 business view field.
		return changeByType("TopLine");
	}

	public short getBottomLineChangeByType() {
		return changeByType("BottomLine");
	}

	public short getLeftLineChangeByType() {
		return changeByType("LeftLine");
	}

	public short getRightLineChangeByType() {
		return changeByType("RightLine");
	}

	public short getFontFaceChangeByType() {
		return changeByType("FontFace");
	}

	public short getFontSizeChangeByType() {
		return changeByType("FontSize");
	}

	public short getBoldChangeByType() {
		return changeByType("Bold");
	}

	public short getItalicChangeByType() {
		return changeByType("Italic");
	}

	public short getUnderlineChangeByType() {
		return changeByType("Underline");
	}

	public short getForegroundChangeByType() {
		return changeByType("Foreground");
	}

	public short getBackgroundByType() {
		// Unlike its neighbours, this name has no "Change" in it, but it reads the "Background"
		// binding the same way.
		return changeByType("Background");
	}

	/**
	 * These properties are declared after the methods but are created together with the earlier
	 * fields, before any constructor body runs.
	 */
	public JetVector sortOrder = new JetVector(this, "SortOrder");

	/**
	 * Named "Text", the name getText passes to runtimeValue.
	 */
	public JetString text = new JetString(this, "Text");

	public JetUnitNumber rightPadding = new JetUnitNumber(this, "RightPadding", 0);

	public JetUnitNumber leftPadding = new JetUnitNumber(this, "LeftPadding", 0);

	/**
	 * Read and written by getPagePanel and setPagePanel.
	 */
	public JetQualifyReference pageReference = new JetQualifyReference(this, "PageReference");

	public JetString detailRpt = new JetString(this, "DetailRpt");

	public JetUnitNumber topPadding = new JetUnitNumber(this, "TopPadding", 0);

	public JetUnitNumber bottomPadding = new JetUnitNumber(this, "BottomPadding", 0);

	public JetEnumeration left = new JetEnumeration(this, "Left");

	public JetEnumeration right = new JetEnumeration(this, "Right");

	public JetEnumeration top = new JetEnumeration(this, "Top");

	public JetEnumeration bottom = new JetEnumeration(this, "Bottom");

	public JetString rootLabel = new JetString(this, "RootLabel", "");

	public JetBoolean exportToPDF = new JetBoolean(this, "ExportToPDF");

	/**
	 * Written by setDisplayName.
	 */
	public JetString displayName = new JetString(this, "DisplayName");

	public JetBoolean bEmbed = new JetBoolean(this, "BEmbed");

	public JetColor backColor = new JetColor(this, "BackColor");

	public JetString cusTargetFrame = new JetString(this, "CusTargetFrame");

	public boolean getSuppressedIfNoRecords(Object dso, JRecord rec) {
		// dso is cast to JRObjectResult, so any other type throws ClassCastException, while null
		// passes the cast and reads the template's own value; rec is passed on as a Record.
		return booleanValue(runtimeValue((JRObjectResult) dso, "SuppressedIfNoRecords", rec));
	}

	public void reshape(int x, int y, int width, int height) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getPrimProp() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the primitive property propName to the unit value, as the given style version has it. */
	public void setInt(String propName, int value, int version) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the primitive property propName from its text form. */
	public void setPrimUnit(String propName, String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	// ---- values resolved against a given record

	public boolean getAutoFit(JRObjectResult dso, Record rec) {
		// Each getter below resolves its property for rec and coerces it as its record-free
		// overload does, so absent values still give 0, false or null.
		return booleanValue(runtimeValue(dso, "AutoFit", rec));
	}

	public boolean getBold(JRObjectResult dso, Record rec) {
		return booleanValue(runtimeValue(dso, "Bold", rec));
	}

	public int getBoundaryValue(JRObjectResult dso, Record rec) {
		return intValue(runtimeValue(dso, "BoundaryValue", rec));
	}

	public String getFontFace(JRObjectResult dso, Record rec) {
		return stringValue(runtimeValue(dso, "FontFace", rec));
	}

	public boolean getInvisible(JRObjectResult dso, Record rec) {
		return booleanValue(runtimeValue(dso, "Invisible", rec));
	}

	public boolean getItalic(JRObjectResult dso, Record rec) {
		return booleanValue(runtimeValue(dso, "Italic", rec));
	}

	public boolean getSuppressed(JRObjectResult dso, Record rec) {
		return booleanValue(runtimeValue(dso, "Suppressed", rec));
	}

	public int getWidth(JRObjectResult dso, Record rec) {
		// With a null dso the record is ignored and the template's own "Width" is used.
		return intValue(runtimeValue(dso, "Width", rec));
	}

	public int getHeight(JRObjectResult dso, Record rec) {
		return intValue(runtimeValue(dso, "Height", rec));
	}

	public boolean getWordWrap(JRObjectResult dso, Record rec) {
		return booleanValue(runtimeValue(dso, "WordWrap", rec));
	}

	public int getX(JRObjectResult dso, Record rec) {
		return intValue(runtimeValue(dso, "X", rec));
	}

	public int getY(JRObjectResult dso, Record rec) {
		return intValue(runtimeValue(dso, "Y", rec));
	}

	public JetUnitNumber getWidth() {
		// Overloaded by arity: without arguments it returns the property object, with a result
		// object it returns the resolved int.
		return width;
	}

	/** The Invisible property itself (VisualBox). */
	public JetBoolean getInvisible() {
		// Returns the same object held by invisible, so changes made through it change the
		// template.
		return invisible;
	}
}
