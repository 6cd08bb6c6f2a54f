/*
 * Holds one named, typed style as a tree node: its own StyleName, StyleType and Description
 * strings plus property values. The values come either from a source report object, copied over by
 * transProperties, or from a string table passed in. dupStyle rebuilds a fresh object of the same
 * type, copies this node's values into it and wraps it in a new node. The two apply methods push
 * the style onto a target: one writes parsed strings into a JRObjectTemplate, the other records an
 * undoable property action. Static tables map style types to image types, and object type codes to
 * style name lists.
 */
package jet.universe;

import guitools.toolkit.Unit;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetColor;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetPropertyGroup;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.editor.DoAction;
import jet.controls.editor.PropertyAtomicDoAction;
import jet.export.xml.XMLToObject;
import jet.log.JRLogger;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptCompDetailPanel;
import jet.report.JetRptCompFooterPanel;
import jet.report.JetRptCompGroupFooterPanel;
import jet.report.JetRptCompGroupHeaderPanel;
import jet.report.JetRptCompHeaderPanel;
import jet.util.HashVector;

/**
 * <p>Title: JetUStyleNode class</p>
 * <p>Description: This class defines a individual style attribute, in which
 * attributeName and attributeType or object type are all String.</p>
 * @see JetUTreeNode
 * @see JetProperty
 * @see JetString
 */

@SuppressWarnings("all")
public class JetUStyleNode extends JetUTreeNode implements JetUStyle {

	/**
	 * Style name; the object-based constructor sets its edit flag to 0.
	 */
	public JetString stlName = new JetString(this, "StyleName");

	/**
	 * Object type of the style; getImgType and dupStyle use it as a lookup key. The object-based
	 * constructor sets its edit flag to 0.
	 */
	public JetString stlType = new JetString(this, "StyleType");

	public JetString des = new JetString(this, "Description");
	// the associated object info
	transient ObjectInfo objInfo = null;
	// the object this style was created from
	JetObject srcObj = null;

	/**
	 * String-valued property table set only by the Hashtable constructor; getObjProperties hands
	 * out this same table and apply(JRObjectTemplate) parses its values.
	 */
	private Hashtable props = null;
	/**
	 * Static, yet each constructor reassigns it, so all instances share the last logger obtained.
	 */
	private static JRLogger logger;

	/**
	 * Empty constructor for creating placeholder.
	 */
	public JetUStyleNode() {
		// dupStyle builds one of these bare nodes just to read the default property set a style
		// node carries.
		logger = JRLogger.getLogger(JetUStyleNode.class.getName());
	}

	/**
	 * Constructs an instance by the attribute name, and the attribute type.
	 * 
	 * @param props
	 *            Hashtable, Hashtable that stores the metaData of the properties
	 * @param name
	 *            String, the attribute name
	 * @param objType
	 *            String, the attribute type
	 * @param desc
	 *            String, the description
	 */
	public JetUStyleNode(Hashtable props, String name, String objType, String desc) {
		logger = JRLogger.getLogger(JetUStyleNode.class.getName());
		// Unlike the object-based constructor, this one adds no groups and copies no properties;
		// values live only in the props table.
		this.props = props;
		setName(name);
		setType(objType);
		setDesc(desc);
	}

	/**
	 * Constructs an instance by the attribute name, and the attribute type.
	 * 
	 * @param obj
	 *            JetObject, JetRptObject
	 * @param name
	 *            String, the attribute name
	 * @param objType
	 *            String, the attribute type
	 * @param desc
	 *            String, the description
	 */
	public JetUStyleNode(JetObject obj, String name, String objType, String desc) {
		logger = JRLogger.getLogger(JetUStyleNode.class.getName());
		setName(name);
		setType(objType);
		setDesc(desc);
		// The source object is recorded before transProperties copies from it.
		setSrcObject(obj);
		stlName.setEditFlag(0);
		stlType.setEditFlag(0);
		// The Style group and its three own properties are registered before the source object's
		// groups and properties are added.
		addPropertyGroupDirectly("Style");
		addPropertytoGroupDirectly("StyleName", "Style");
		addPropertytoGroupDirectly("StyleType", "Style");
		addPropertytoGroupDirectly("Description", "Style");
		transProperties(obj);
	}

	private void setSrcObject(JetObject obj) {
		this.srcObj = obj;
	}

	public JetObject getSrcObject() {
		return srcObj;
	}

	/**
	 * Copies the source object's group names, then its properties with their original groups. The
	 * four attach-position properties are held back and appended last under Geometry. StyleName,
	 * StyleType and Description are skipped, since this node supplies its own. The removals below
	 * act on whatever table getProperties returns.
	 */
	public void transProperties(JetObject oldObj) {
		Hashtable oldProps = new Hashtable();
		HashVector oldPropGrps = new HashVector();
		oldPropGrps = oldObj.getPropertyGroups();
		Enumeration grpNames = oldPropGrps.keys();
		Hashtable _props = new Hashtable();
		boolean hasBottomY = false;
		boolean hasBottomX = false;
		boolean hasTopX = false;
		boolean hasTopY = false;
		while (grpNames.hasMoreElements())
			addPropertyGroupDirectly((String) grpNames.nextElement());
		oldProps = oldObj.getProperties();
		if (oldProps.containsKey("TopAttachPosX")) {
			_props.put("TopAttachPosX", oldProps.get("TopAttachPosX"));
			oldProps.remove("TopAttachPosX");
			hasTopX = true;
		}
		if (oldProps.containsKey("TopAttachPosY")) {
			_props.put("TopAttachPosY", oldProps.get("TopAttachPosY"));
			oldProps.remove("TopAttachPosY");
			hasTopY = true;
		}
		if (oldProps.containsKey("BottomAttachPosY")) {
			_props.put("BottomAttachPosY", oldProps.get("BottomAttachPosY"));
			oldProps.remove("BottomAttachPosY");
			hasBottomY = true;
		}
		if (oldProps.containsKey("BottomAttachPosX")) {
			_props.put("BottomAttachPosX", oldProps.get("BottomAttachPosX"));
			oldProps.remove("BottomAttachPosX");
			hasBottomX = true;
		}
		// 去掉单独的属性 StyleName、StyleType、Description，这几个属性由本节点自身提供。
		oldProps.remove("StyleName");
		oldProps.remove("StyleType");
		oldProps.remove("Description");
		Enumeration e = oldProps.keys();
		while (e.hasMoreElements()) {
			String propName = (String) e.nextElement();
			addProperty((JetProperty) oldProps.get(propName));
			// Each copied property keeps the group name the source object reports for it.
			addPropertytoGroupDirectly(propName, oldObj.getGroupNamebyPropName(propName));
		}
		// Attach positions are added only if the source had them, and always into the Geometry
		// group, whatever group they had before.
		if (hasTopX) {
			add((JetProperty) _props.get("TopAttachPosX"));
			addPropertytoGroupDirectly("TopAttachPosX", "Geometry");
		}
		if (hasTopY) {
			add((JetProperty) _props.get("TopAttachPosY"));
			addPropertytoGroupDirectly("TopAttachPosY", "Geometry");
		}
		if (hasBottomX) {
			add((JetProperty) _props.get("BottomAttachPosX"));
			addPropertytoGroupDirectly("BottomAttachPosX", "Geometry");
		}
		if (hasBottomY) {
			add((JetProperty) _props.get("BottomAttachPosY"));
			addPropertytoGroupDirectly("BottomAttachPosY", "Geometry");
		}

	}

	/**
	 * Deletes the instance from the element.
	 */
	public void delete() {
		// Delegates entirely to deleteStyle.
		deleteStyle();

	}

	/**
	 * Deletes the instance from the element
	 */
	public boolean deleteStyle() {
		// Detaches this node from its parent group when it has one; the result is true in both
		// cases.
		JetUStyleGroup parentNode = (JetUStyleGroup) getParent();
		if (null != parentNode)
			parentNode.remove(this);
		return true;
	}

    /**
     * Creates a copy of this style node.
     * @return JetUStyleNode the duplicated style, or null if it cannot be created
	 */
	public JetUStyleNode dupStyle() {
		// The style's type string picks the tag, and XMLToObject builds a fresh object of that
		// kind. The object gets this node's properties with their group layout, and each value is
		// copied as a string. A new node is then built on that object, which runs transProperties
		// again. Any exception is logged and null is returned.
		String objType = getType();
		JetUStyleNode newStl = null;
		try {
			JetObject obj = XMLToObject.createObject(XMLToObject.getTag(objType));
			JetUStyleNode _stl = new JetUStyleNode();
			// The bare node's properties go into a Style group on the new object so the lookup
			// loop below can find StyleName, StyleType and Description on it too.
			obj.addPropertyGroup("Style");
			Enumeration _props = _stl.getProperties().keys();
			while (_props.hasMoreElements()) {
				String _pname = (String) _props.nextElement();
				obj.add(_stl.nameToProperty(_pname));
				obj.addPropertyToGroup(_pname, "Style");
			}
			// Maps each property name of this node to the matching property object on the new
			// object.
			Hashtable objProps = new Hashtable();
			Enumeration stlProps = this.getProperties().keys();
			while (stlProps.hasMoreElements()) {
				String pname = (String) stlProps.nextElement();
				objProps.put(pname, obj.nameToProperty(pname));
			}
			// The name-to-group table must be taken before removePropertiesAndGroups, which clears
			// the groups it reads.
			Hashtable prop2Grp = getPropNameToGroupNameTbl(obj);
			obj.removePropertiesAndGroups();

			// Re-adds only the properties this node has, each under its recorded group, creating
			// the group on first use.
			Enumeration proNames = objProps.keys();
			while (proNames.hasMoreElements()) {
				String proName = (String) proNames.nextElement();
				String grpName = (String) prop2Grp.get(proName);
				obj.add((JetProperty) objProps.get(proName));
                JetProperty oprop = obj.nameToProperty(proName);
                JetProperty sprop = this.nameToProperty(proName);
				// The value goes over via toString/set, so every property type must round-trip
				// through its string form.
				oprop.set(sprop.toString());
				if (!obj.isIncludePropertyGroupDirectly(grpName))
					obj.addPropertyGroupDirectly(grpName);
				obj.addPropertytoGroupDirectly(proName, grpName);
			}
			newStl = new JetUStyleNode(obj, this.getName(), objType, this.getDesc());
		} catch (Exception ex) {
			if (logger.isErrorEnabled())
				logger.error("", ex);
		}
		return newStl;
	}

	/**
	 * Creates an ObjectInfo instance that reflects the current object.
	 */
	protected void createObjectInfo() {
		// The inspector info wraps this node with a null second argument.
		objInfo = new ObjectInfo(this, null);
	}

	/**
	 * Acquires the ObjectInfo instance that reflects the current object,
	 * creating it on first use.
	 * 
	 * @return ObjectInfo
	 * @see ObjectInfo
	 */
	public ObjectInfo getObjectInfo() {
		// Built lazily; the field is transient, so after deserialization it is recreated on the
		// next call.
		if (null == objInfo)
			createObjectInfo();
		return objInfo;
	}

	/**
	 * Sets the style name.
	 * 
	 * @param tagName
	 *            String
	 */
	public void setName(String tagName) {
		stlName.set(tagName);
	}

	/**
	 * Acquire the style name.
	 * 
	 * @return String
	 */
	public String getName() {
		return stlName.get();
	}

	/**
	 * Acquires the style object type.
	 * 
	 * @return String
	 */
	public String getType() {
		return stlType.get();
	}

	public String getImgType() {
		// Maps the style type to an image type, e.g. "MediaField" and "CTAggField" both give
		// "DBField" and "ChartPlatform" gives "Chart". A type not in the table gives null.
		return (String) styleTypes.get(stlType.get());
	}

	public void setType(String objType) {
		stlType.set(objType);
	}

	/**
	 * Sets the description
	 */
	public void setDesc(String value) {
		des.set(value);
	}

	/**
	 * Gets the description
	 */
	public String getDesc() {
		return des.get();
	}

	/**
	 * get the properties. the key of the hashtable is the name of the
	 * property.
	 * 
	 * @return Hashtable
	 */
	public Hashtable getObjProperties() {
		// Returns the field itself, not a copy, so removals made by apply(JRObjectTemplate) show
		// up here.
		return props;
	}

	/**
	 * Keyed by style type; values are the image type names returned by getImgType.
	 */
	static public Hashtable styleTypes = new Hashtable();
	static {
		styleTypes.put("ArcShape", "ArcShape");
		styleTypes.put("Box", "Box");
		styleTypes.put("Line", "Line");
		styleTypes.put("OvalShape", "OvalShape");
		styleTypes.put("RoundBoxShape", "RoundBoxShape");
		styleTypes.put("Label", "Label");
		styleTypes.put("DBField", "DBField");
		styleTypes.put("MediaField", "DBField");
		styleTypes.put("Image", "Image");
		styleTypes.put("Text", "Text");
		styleTypes.put("ChartPlatform", "Chart");
		styleTypes.put("ReportHeaderPanel", "rptheader");
		styleTypes.put("PageHeaderPanel", "pageheader");
		styleTypes.put("DetailPanel", "detail");
		styleTypes.put("PageFooterPanel", "pagefooter");
		styleTypes.put("ReportFooterPanel", "rptfooter");
		styleTypes.put("Subreport", "subreport");
		styleTypes.put("SpecialField", "");
		styleTypes.put("GroupHeaderPanel", "grpheader");
		styleTypes.put("GroupFooterPanel", "grpfooter");
		styleTypes.put("CTCrossTab", "CrossTab");
		styleTypes.put("CTAggField", "DBField");
		styleTypes.put("CTDBField", "DBField");
		styleTypes.put("CTTextField", "Label");
		styleTypes.put("ParameterField", "Parameter");
		styleTypes.put("DataObject", "DataObject");
		styleTypes.put("DataObjectHeaderPanel", "rptheader");
		styleTypes.put("DataObjectFooterPanel", "rptfooter");
		styleTypes.put("DataObjectDetailPanel", "detail");
		styleTypes.put("DataObjectGroupFooterPanel", "grpfooter");
		styleTypes.put("DataObjectGroupHeaderPanel", "grpheader");
		styleTypes.put("Table", "Table");
		styleTypes.put("Column", "Column");
		styleTypes.put("Map", "Map");
		styleTypes.put("MapDBField", "JetRptMapDBField");
		styleTypes.put("MapTextField", "JetRptMapTextField");
	}

	/**
	 * Picks the style names in grp that fit obj by its numeric object type code, each code mapped
	 * to one JRObjectTemplate style constant. A code not listed yields a one-element list holding
	 * "None".
	 */
	public static Vector getStyleList(JRObjectTemplate obj, JetUStyleGroup grp) {
		Vector slist = new Vector();
		switch (obj.getObjectType()) {
		case 18:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.ARCSHAPE_STL));
			break;
		case 19:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.OVALSHAPE_STL));
			break;
		case 20:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.ROUNDBOXSHAPE_STL));
			break;
		case 22:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.LINE_STL));
			break;
		case 23:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.BOX_STL));
			break;
		case 33:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.SUBREPORT_STL));
			break;
		case 40:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.MAP_STL));
			break;
		case 34:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.CTCROSSTAB_STL));
			break;
		case 71:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.CHARTPLATFORM_STL));
			break;
		case 128:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.IMAGE_STL));
			break;
		case 129:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.MEDIAFIELD_STL));
			break;
		case 36:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.TEXT_STL));
			break;
		case 257:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.LABEL_STL));
			break;
		case 260:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.SPECIALFIELD_STL));
			break;
		case 258:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.DBFIELD_STL));
			break;
		case 261:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.PARAMETERFIELD_STL));
			break;
		case 263:
			// Cross-tab fields share one code: header text fields are tested first, then aggregate
			// fields, and anything else gets cross-tab DB field styles.
			if (obj instanceof JetRptCTHdTextField)
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.CTTEXTFIELD_STL));
			else if (obj instanceof JetRptCTAggField)
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.CTAGGFIELD_STL));
			else
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.CTDBFIELD_STL));
			break;
		// Component panels get the data-object panel styles; other panels with the same code get
		// the report panel styles.
		case 513:
			if (obj instanceof JetRptCompHeaderPanel)
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.DATAOBJHEADERPANEL_STL));
			else
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.RPTHEADERPANEL_STL));
			break;
		case 516:
			if (obj instanceof JetRptCompFooterPanel)
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.DATAOBJFOOTERPANEL_STL));
			else
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.RPTFOOTERPANEL_STL));
			break;
		case 519:
			if (obj instanceof JetRptCompDetailPanel)
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.DATAOBJDETAILPANEL_STL));
			else
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.DETAILPANEL_STL));
			break;
		case 515:
			if (obj instanceof JetRptCompGroupHeaderPanel)
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.DATAOBJGRPHEADERPANEL_STL));
			else
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.GROUPHEADERPANEL_STL));
			break;
		case 518:
			if (obj instanceof JetRptCompGroupFooterPanel)
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.DATAOBJGRPFOOTERPANEL_STL));
			else
				slist.addAll(grp.getStyleNameByType(JRObjectTemplate.GROUPFOOTERPANEL_STL));
			break;
		case 16385:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.TABLE_STL));
			break;
		case 16386:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.COLUMN_STL));
			break;
		case 37:
			slist.addAll(grp.getStyleNameByType(JRObjectTemplate.DATAOBJECT_STL));
			break;
		default:
			slist.add("None");
			break;
		}
		return slist;
	}

	/**
	 * Fixed indexes for the node's three own property names, exposed through getIndecialMap.
	 */
	static private final HashMap nameIdx = new HashMap(3);
	static {
		nameIdx.put("StyleType", new Integer(0));
		nameIdx.put("Description", new Integer(1));
		nameIdx.put("StyleName", new Integer(2));
	}

	/**
	 * Gets the instance name prefix.
	 * 
	 * @return String
	 */
	public String getInstancePrefix() {
		return "StyleNode";
	}

	/**
	 * Apply the properties of this Object to dest Object obj
	 * 
	 * @param obj
	 *            JRObjectTemplate taget obj
	 */
	public void apply(JRObjectTemplate obj) {
		// Works on the props table of string values. The three own keys are removed from that
		// shared table first, so they are gone for later callers too.
		Hashtable stlProps = this.getObjProperties();
		stlProps.remove("StyleName");
		stlProps.remove("StyleType");
		stlProps.remove("Description");
		Enumeration e = stlProps.keys();
		while (e.hasMoreElements()) {
			String pname = (String) e.nextElement();
			JetProperty objProp = obj.nameToProperty(pname);
			if (pname.equalsIgnoreCase("StyleName") || pname.equalsIgnoreCase("StyleType")
					|| pname.equalsIgnoreCase("Description"))
				continue;
			// When the target exposes the property by name, the string is converted by property
			// kind. Unit numbers are read as inches and converted to units. Colors carry a
			// two-character prefix before hex digits, e.g. "0xFF0000" becomes "16711680", while
			// "Transparent" leaves the target unchanged.
			if (objProp != null) {
				if (objProp instanceof JetUnitNumber)
					((JetUnitNumber) objProp).setUnitValue((int) (Unit.convertInchToUnit(Double
							.parseDouble((String) stlProps.get((pname)))) + 0.5));
				else if (objProp instanceof JetColor) {
					String value = (String) stlProps.get((pname));
					if (!value.equalsIgnoreCase("Transparent"))
						objProp.set((new Integer(Integer.parseInt(value.substring(2), 16)).toString()));
				} else
					objProp.set((String) stlProps.get((pname)));
			} else {
				// Without a named property the primitive id from getPrimProp picks the conversion;
				// this version number is passed to every setInt call below.
				int version = 65541;
				String propValue = (String) stlProps.get(pname);
				Integer proID = (Integer) obj.getPrimProp().get(pname);
				if (proID != null)
					switch (proID.intValue()) {
					// geometry values stored in inches
					case 1:
					case 2:
					case 3:
					case 4:
					case 20:
					case 25:
					case 31:
					case 49:
					case 54:
					case 75:
					case 76:
					case 77:
					case 78:
					case 79:
					case 80:
					case 85:
					case 86:
					case 87:
					case 90:
					case 98:
					case 99:
					case 101:
					case 106:
					case 108:
					case 109:
					case 110: {
						// Inch strings such as "1.5" are converted to units before being stored as
						// an int.
						int unitV = Unit.convertInchToUnit(Double.parseDouble(propValue));
						obj.setInt(pname, unitV, version);
						break;
					}
					// boolean or integer values
					case 5:
					case 6:
					case 7:
					case 9:
					case 10:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 21:
					case 22:
					case 23:
					case 24:
					case 26:
					case 27:
					case 28:
					case 29:
					case 32:
					case 47:
					case 48:
					case 50:
					case 72:
					case 83:
					case 88:
					case 89:
					case 91:
					case 92:
					case 93:
					case 94:
					case 95:
					case 102:
					case 103:
					case 143:
					case 144: {
						// "true" gives 1 and "false" gives 0, case-insensitively; anything else
						// must parse as an integer or a NumberFormatException leaves this method.
						int value = 0;
						if (propValue.equalsIgnoreCase("false"))
							value = 0;
						else if (propValue.equalsIgnoreCase("true"))
							value = 1;
						else
							value = Integer.parseInt(propValue);
						obj.setInt(pname, value, version);
						break;
					}
					// values set as they are
					case 8:
					case 30:
					case 33:
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 41:
					case 43:
					case 44:
					case 45:
					case 46:
					case 53:
					case 71:
					case 81:
					case 82:
					case 84:
					case 97:
					case 105:
					case 107:
					case 111:
					case 112:
						// These ids take the style string unchanged.
						obj.setPrimUnit(pname, (String) stlProps.get(pname));
						break;
					// colors given as hex strings with a two-character prefix
					case 39:
					case 40:
					case 42:
					case 52:
					case 96:
					case 100:
					case 104:
						// Same color rule as above: strip two characters and parse the rest as
						// hex, skipping "Transparent".
						if (!propValue.equalsIgnoreCase("Transparent"))
							obj.setPrimUnit(pname, (new Integer(Integer.parseInt(propValue.substring(2), 16))
									.toString()));
						break;
					default:
						// A known primitive id with no conversion case is only logged; the loop
						// goes on.
						if (logger.isErrorEnabled())
							logger.error("Apply style\nFail to get Primitive property : " + pname + " ");
					}
				else if (logger.isErrorEnabled())
					logger.error("Apply style\nThe property : " + pname + " is not in " + obj);
			}
		}
	}

	/**
	 * Apply the properties of this Object to dest Object target
	 * 
	 * @param action DoAction
	 * @param target
	 *            JetObject taget obj
	 */
	public PropertyAtomicDoAction apply(DoAction action, JetObject target) {
		// Uses this node's own property objects, not the props table, and touches only keys the
		// target also has. Own keys such as StyleName are included if the target carries them. The
		// result is registered with action and returned only when at least one property was added;
		// otherwise null.
		Hashtable props = this.getProperties();
		PropertyAtomicDoAction prptAction = new PropertyAtomicDoAction(target);
		Hashtable tagProps = target.getProperties();
		Enumeration e = props.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
            JetProperty prop = (JetProperty) props.get(key);
			if (tagProps.get(key) != null) {
                JetProperty tagProp = target.nameToProperty(key);
				if (tagProp instanceof JetUnitNumber) {
					// Scratch unit number used to read the style's unit value back through
					// setUnitValue/getUnit.
					JetUnitNumber newV = new JetUnitNumber(null, "");
					newV.setUnitValue(((JetUnitNumber) prop).getUnit());
                    // Unit numbers are recorded as a difference from the target's current value,
                    // e.g. style 100 and target 60 give "40".
                    int dpix = newV.getUnit() - ((JetUnitNumber) tagProp).getUnit();
					prptAction.addProperty(key, dpix + "");
				} else
					prptAction.addProperty(key, prop.toString());
			}
		}
		if (prptAction.getPropertiesName().size() > 0) {
			action.addAtomicAction(prptAction);
			return prptAction;
		}
		return null;
	}

    /**
     * @return HashMap
     */
    public HashMap getIndecialMap() {
        // Returns the shared static map, not a copy.
        return nameIdx;
    }

    /**
     * Builds a property-name to group-name table. A missing group collection gives an empty table,
     * and a name listed in two groups keeps whichever group is visited last.
     */
    private Hashtable getPropNameToGroupNameTbl(JetObject object){
    	HashVector groups = object.getPropertyGroups();
        Hashtable retTbl = new Hashtable(10, (float) 1.0);
        if (groups == null)
            return retTbl;
        Enumeration keys = groups.elements();
        while (keys.hasMoreElements()) {
            JetPropertyGroup group = (JetPropertyGroup) groups.get(keys.
                nextElement());
            String grpName = group.getName();
            Vector props = group.getProperties();
            for (int i = 0; i < props.size(); i++)
                retTbl.put(((JetProperty) props.get(i)).getName(), grpName);
        }
        return retTbl;
     }

}
