package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetChangeBy;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetReferences;
import jet.naming.EnumerationConstant;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRpt2DGeometryObject;
import jet.report.JetRptArcShape;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGTBox;
import jet.report.JetRptGeometryObject;
import jet.report.JetRptLine;
import jet.report.JetRptMapAddTextField;
import jet.report.JetRptMapDBField;
import jet.report.JetRptMapTextField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptOvalShape;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptPolyLine;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.mode.JetRptMode;
import jet.reportLogic.objectInfo.AreaTextInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GeometryObjInfo;
import jet.reportset.DataSet;
import jet.universe.JetUFormula;
import jet.universe.JetUSummary;
import jet.util.ValueToUnit;

/**
 * Built-in components creation logic.
 */
class SimpleComponentLogicImpl implements SimpleComponentLogic {

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// About Fields
	// //////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates the field according to specified field type and the render type.
	 * 
	 * @param mappingText
	 *            The initial value of the field.
	 * @param receivedMappingType
	 *            The field type.
	 * @param renderType
	 *            The render type.
	 * @return The created field.
	 */
	@Override
	public JetRptField createSimpleField(String mappingText, int receivedMappingType, int renderType) {
		// A null BL name means no BL column or data source name is set.
		return createSimpleField(mappingText, null, receivedMappingType, renderType);
	}

	/**
	 * * Create a T or DB field with default render type.
	 * 
	 * @param mappingText
	 *            Rendered text or DB column name
	 * @param receivedMappingType
	 *            The field type.
	 * 
	 * @return JetRptField Created field.
	 */
	@Override
	public JetRptField createSimpleField(String mappingText, int receivedMappingType) {
		// Render type 0 is the default renderer used throughout this class.
		return createSimpleField(mappingText, null, receivedMappingType, 0);
	}

	/**
	 * * Create a T or DB field with default render type.
	 * 
	 * @param mappingName
	 *            DBColumn name
	 * @param blName
	 *            BL column name, or the data source name of a reference parameter field.
	 * @param receivedMappingType
	 *            The field type.
	 * 
	 * @return JetRptField Created field.
	 */
	@Override
	public JetRptField createSimpleField(String mappingName, String blName, int receivedMappingType) {
		return createSimpleField(mappingName, blName, receivedMappingType, 0);
	}

	/**
	 * * Creates a T or DB field with user defined render type.
	 * 
	 * @param mappingText
	 *            Rendered text or DB column name
	 * @param blName
	 *            BL column name, or the data source name of a reference parameter field.
	 * @param receivedMappingType
	 *            The field type.
	 * @param initRendererType
	 *            Default render to use
	 * 
	 * @return JetRptField Created field, or null if the field type is not supported.
	 */
	@Override
	public JetRptField createSimpleField(String mappingText, String blName, int receivedMappingType,
			int initRendererType) {
		JetRptField beSetting = null;
		switch (receivedMappingType) {
		case 9:
			receivedMappingType = 9;
			beSetting = new JetRptTextField();
			beSetting.setEditable();
			((JetRptTextField) beSetting).text.set(mappingText);
			break;
		case 10:
			beSetting = new JetRptDBField();
			beSetting.setEditable();
			((JetRptDBField) beSetting).columnName.set(mappingText);
			break;
		case 37:
			beSetting = new JetRptSystemField();
			beSetting.setEditable();
			((JetRptSystemField) beSetting).fieldType.set(mappingText);
			break;
		case 45:
			beSetting = new JetRptParameterField();
			beSetting.setEditable();
			((JetRptParameterField) beSetting).param.set(mappingText);
			break;
		case 59:
			beSetting = new JetRptMapTextField();
			beSetting.setEditable();
			((JetRptMapTextField) beSetting).text.set(mappingText);
			break;
		case 60:
			beSetting = new JetRptMapDBField();
			beSetting.setEditable();
			((JetRptMapDBField) beSetting).columnName.set(mappingText);
			break;
		case 323:
			receivedMappingType = 323;
			beSetting = new JetRptMapAddTextField();
			beSetting.setEditable();
			((JetRptMapAddTextField) beSetting).text.set(mappingText);
			break;
		case 343:
			receivedMappingType = 343;
			beSetting = new JetRptTitleTextField();
			beSetting.setEditable();
			((JetRptTitleTextField) beSetting).text.set(mappingText);
			break;
		case 344:
			receivedMappingType = 344;
			beSetting = new JetRptRefParameterField();
			beSetting.setEditable();
			((JetRptRefParameterField) beSetting).param.set(mappingText);
			((JetRptRefParameterField) beSetting).setDataSourceName(blName);
			break;
		// Unsupported types are logged and give null. Typed wrappers such as createSystemField
		// cast that null and pass it on.
		default:
			JRLog.trace(5, 5210500, new String[] {
					"" + receivedMappingType, "Simple/Map Field" }); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		return externalProcess(beSetting, blName, initRendererType);
	}

	/**
	 * Creates a crosstable field with user defined type.
	 * 
	 * @param receivedTableField
	 *            Crosstable field type
	 * @param mappingText
	 *            BL name passed to the created field
	 * @param initRenderType
	 *            The render type of the field
	 * @return The crosstab field created, or null if the type is not supported.
	 */
	@Override
	public JetRptField createCrosstableField(int receivedTableField, String mappingText,
			int initRenderType) {
		Class<?> srcClass = null;
		switch (receivedTableField) {
		case 22:
			srcClass = JetRptCTHdDBField.class;
			break;
		case 131:
			srcClass = JetRptCTHdDBTitleField.class;
			break;
		case 129:
			srcClass = JetRptCTHdLabelField.class;
			break;
		case 43:
			srcClass = JetRptCTHdTextField.class;
			break;
		case 130:
			srcClass = JetRptCTAggSpecialField.class;
			break;
		case 20:
			srcClass = JetRptCTAggField.class;
			break;
		default:
			JRLog.trace(5, 5210500, new String[] {
					"" + receivedTableField, "Crosstable Field" }); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		return createField(srcClass, mappingText, initRenderType);
	}

	/**
	 * Creates a TreportField object with user defined type.
	 * 
	 * @param srcClass
	 *            The indicate field classtype.
	 * @param blName
	 *            BLName, used only when srcClass's type is subclass of <code>JetRptDBField</code>.
	 * @param defRenderType
	 *            Default render type.
	 * @return The field created.
	 */
	@Override
	public JetRptField createField(Class<?> srcClass, String blName, int defRenderType) {
		JetRptField fieldRet = null;
		try {
			// Any failure to instantiate, or a class that is not a JetRptField, is logged and null
			// is returned before any defaults are applied.
			fieldRet = (JetRptField) srcClass.newInstance();
		} catch (InstantiationException e) {
			JRLog.trace(5, 5210502, e.getMessage());
			return fieldRet;
		} catch (IllegalAccessException e) {
			JRLog.trace(5, 5210503, e.getMessage());
			return fieldRet;
		} catch (ClassCastException e) {
			JRLog.trace(5, 5210504, e.getMessage());
			return fieldRet;
		}
		fieldRet.setEditable();
		return externalProcess(fieldRet, blName, defRenderType);
	}

	/**
	 * Sets the default properties to the created fields.
	 * 
	 * @param fieldRet
	 *            The specified field to be set the default properties.
	 * @param blName
	 *            The BL column name, set only to DB fields when not null.
	 * @param renderType
	 *            The specified render type.
	 * @return The set field.
	 */
	private JetRptField externalProcess(JetRptField fieldRet, String blName, int renderType) {		
		// Map fields get the alignment value 2. All others get the first entry of
		// ALIGNMENT_HOR_STR_NAMES. Callers such as createAreaText set the alignment again after
		// this method returns.
		if (fieldRet instanceof JetRptMapDBField || fieldRet instanceof JetRptMapTextField)
			fieldRet.HAlignment.set(new Integer(2));
		else
			fieldRet.HAlignment.set(EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);
		fieldRet.position.set(EnumerationConstant.FLOW_POSITION[0]);
		fieldRet.exportToPDF.set(false);
		// The render type is reset before the mode is created below, so the field gets a mode for
		// renderer 0 instead of 8 or 9.
		if (!(fieldRet instanceof JetRptParameterField) && (renderType == 8 
				|| renderType == 9)) {
			// only parameter field can use the multi-value renderer and image
			JRLog.trace(5, 5210501);
			renderType = 0;
		}
		// gotoDetail is left untouched only for a system field whose field type is 9. Every other
		// field is set to false here.
		if (!(fieldRet instanceof JetRptSystemField)
				|| ((JetRptSystemField) fieldRet).getFieldType() != 9) {
			fieldRet.gotoDetail.set( false );
		}
		JetRptMode mode = (JetRptMode) ObjectLogicFactory.getModeRendererLogic().createMode(
				renderType);

		fieldRet.refMode.setObject(mode);
		// Reference parameter fields get zero padding. exportToPDF is turned back on here, which
		// overrides the false set above, so this block must stay after that line.
		if (fieldRet instanceof JetRptRefParameterField) {
			fieldRet.topPadding.setUnitValue(0);
			fieldRet.bottomPadding.setUnitValue(0);
			fieldRet.leftPadding.setUnitValue(0);
			fieldRet.rightPadding.setUnitValue(0);
			fieldRet.exportToPDF.set(true);
		} else {
			fieldRet.topPadding.setUnitValue(ValueToUnit.convertInchToUnit(0.01D));
			fieldRet.bottomPadding.setUnitValue(ValueToUnit.convertInchToUnit(0.01D));
			fieldRet.leftPadding.setUnitValue(ValueToUnit.convertInchToUnit(0.03D));
			fieldRet.rightPadding.setUnitValue(ValueToUnit.convertInchToUnit(0.03D));
		}
		// The BL name is applied only to DB fields, including subclasses such as crosstab and map
		// DB fields. It is dropped for every other type, and a null name leaves the property
		// unchanged.
		if (blName != null && fieldRet instanceof JetRptDBField)
			((JetRptDBField) fieldRet).blColumnName.set(blName);

		// These sizes are fixed defaults in unit values. createAreaDBText overrides the width
		// afterwards.
		fieldRet.width.setUnitValue(6000);
		fieldRet.height.setUnitValue(1037);
		fieldRet.linkURLTargetFrame.set(new Integer(4));

		return fieldRet;
	}

	/**
	 * Returns a JetRptSystemField object with user defined field type.
	 * 
	 * @param fieldType
	 *            The fieldType string.
	 * @return JetRptSystemField created from the arguments.
	 */
	@Override
	public JetRptSystemField createSystemField(String fieldType, int renderType) {
		return (JetRptSystemField) createSimpleField(fieldType, 37,
				renderType);
	}

	/**
	 * Returns a JetRptSystemField object with user defined field type.
	 * 
	 * @param fieldType
	 *            The fieldType constants. It is defined in JetRptSystemField class.
	 * @return JetRptSystemField created from the arguments.
	 */
	@Override
	public JetRptSystemField createSystemField(int fieldType, int renderType) {
		// If the presentation name cannot be resolved, the failure is logged and the field is
		// still created with an empty type string.
		String fldName = ""; //$NON-NLS-1$
		try {
			fldName = JetRptSystemField.getPresentationName(fieldType);
		} catch (JRUnSupportedSpecialTypeException e) {
			JRLog.trace(2, e);
		}
		return (JetRptSystemField) createSimpleField(fldName,
				37, renderType);
	}

	/**
	 * Returns the display or map field type.
	 * 
	 * @param field
	 *            The specified field.
	 * 
	 * @return The field type, or -1 if it is not a known field.
	 */
	@Override
	public int getSimpleComponentType(JetRptField field) {
		// Subclasses are tested before their base classes so the most specific code wins, for
		// example 130 before 20. A crosstab DB field that is neither an aggregation nor a header
		// field gives -1.
		if (field instanceof JetRptDBField) { // database field
			if (field instanceof JetRptCTDBField) { // cross table
				if (field instanceof JetRptCTAggField) { // aggregation area
					if (field instanceof JetRptCTAggSpecialField)
						return 130;
					else
						return 20;
				} else if (field instanceof JetRptCTHdDBField) // header area
					return 22;
				else
					return -1;
			} else { // normal field
				if (field instanceof JetRptMapDBField) // map db field
					return 60;
				else if ( field instanceof JetRptAreaDBText ){
					return 321;
				}
				else // simple field
					return 10;
			}
		} else if (field instanceof JetRptTextField) { // text field
			if (field instanceof JetRptCTHdTextField) { // cross table
				if (field instanceof JetRptCTHdDBTitleField)
					return 131;
				else if (field instanceof JetRptCTHdLabelField)
					return 129;
				else
					return 43;
			} else { // normal field
				if (field instanceof JetRptMapTextField) // map text field
					return 59;
				else if (field instanceof JetRptAreaText)
					return 320;
				else if (field instanceof JetRptMapAddTextField) // ref map text field
					return 323;
				else if (field instanceof JetRptTitleTextField) // component title field
					return 343;
				else
					// simple text field
					return 9;
			}
		} else if (field instanceof JetRptParameterField) // parameter field
			return 45;
		else if (field instanceof JetRptSystemField) // system field
			return 37;
		else if (field instanceof JetRptRefParameterField) // ref parameter
			return 344;
		else
			return -1;
	}

	/**
	 * Return a DisplayFieldInfo ojbect with field attributes including any properties, from the
	 * source.
	 * 
	 * @param field
	 *            The specified JetRptField Object.
	 * @param dataset
	 *            The data set used to get the sql type, may be null.
	 * @throws IllegalArgumentException
	 *             if JetRptAreaText or JetRptAreaDBText field is used as param, could not return.
	 * @return The reference to the created DisplayFieldInfo
	 */
	@Override
	public DisplayFieldInfo createFieldInfo(JetRptField field, DataSet dataset) {
		// Area texts are rejected before the text and DB branches, which would otherwise accept
		// them. Their info is built by createAreaTextInfo.
		if (field instanceof JetRptAreaText) {
			throw new IllegalArgumentException("JetRptAreaText");
		}
		if (field instanceof JetRptAreaDBText) {
			throw new IllegalArgumentException("JetRptAreaDBText");
		}

		DisplayFieldInfo retInfo = null;
		if (field instanceof JetRptTextField) {
			retInfo = new DisplayFieldInfo(null, ((JetRptTextField) field).sNText,
					field.getDisplayName(), null);
			retInfo.setFieldType(getSimpleComponentType(field));
		} else if (field instanceof JetRptDBField) {
			retInfo = new DisplayFieldInfo(((JetRptDBField) field).blColumnName.get(),
					((JetRptDBField) field).sDisColumnName, ((JetRptDBField) field).getDisplayName(),
					null);
			retInfo.setFieldType(getSimpleComponentType(field));
			// The SQL type comes from the data set column. For a summary it is replaced by the
			// result type of the summary function. A formula is only flagged and keeps the column
			// type.
			if (dataset != null) { // if dataset is not null, add sql type
				String columnName = ((JetRptDBField) field).sNColumnName;
				Object o = dataset.getResourceByName(columnName);
				int sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataset.getCurrentUniverse(),
						dataset.getDataSourceName(), dataset.getQueryName(), false, columnName);
				if (o instanceof JetUSummary) {
					JetUSummary sum = (JetUSummary) o;
					retInfo.setSummaryInfo(true, sum.getFunction(), sum.getGroupByFld());
					retInfo.setSumOnFieldName(sum.getFieldName());
					sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(sum.getFunction(), sqlType);
				} else if (o instanceof JetUFormula) {
					retInfo.setFormula(true);
				}

				retInfo.setSqlType(sqlType);
			}
		} else if (field instanceof JetRptParameterField) {
			retInfo = new DisplayFieldInfo(null,
					((JetRptParameterField) field).param.getDispName(), field.getDisplayName(),
					null);
			retInfo.setFieldType(45);
		} else if (field instanceof JetRptSystemField) {
			int sysType = ((JetRptSystemField) field).getFieldType();
			// sysType is used as an array index, so it must be a valid index into
			// SYSTEM_FIELD_TYPE.
			retInfo = new DisplayFieldInfo(null, EnumerationConstant.SYSTEM_FIELD_TYPE[sysType],
					field.getDisplayName(), null);
			retInfo.setFieldType(37);
			retInfo.setSystemFieldType(sysType);
		} else if (field instanceof JetRptRefParameterField) {
			retInfo = new DisplayFieldInfo(null,
					((JetRptRefParameterField) field).param.getDispName(), field.getDisplayName(),
					null);
			retInfo.setFieldType(344);
		} else {
			return null;
		}

		// Every branch that did not return null reaches this shared tail, which records the
		// instance name, the current renderer and the properties.
		retInfo.setInstName(field.getInstNameDirectly());
		int renderType = ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(field)
				.getRenderType();
		retInfo.setRenderType(renderType);

		Hashtable<String, String> props = new Hashtable<String, String>();
		Hashtable<String, Boolean> marks = new Hashtable<String, Boolean>();
		fillObjectProperties(field, props, marks);
		retInfo.setProperties(props);
		retInfo.setMarks(marks);
		return retInfo;
	}

	/**
	 * set properties to JetObject. If mark equals true, set property's change object, otherwise set
	 * property value.
	 * 
	 * @param obj
	 *            the JetObject to be set properties.
	 * @param props
	 *            the properties to be set.
	 * @param marks
	 *            the marks of properties to be set.
	 */
	private void setPropertiesToObject(JetObject obj, Hashtable<String, String> props,
			Hashtable<String, Boolean> marks) {
		for (Iterator<Map.Entry<String, String>> it = props.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			String value = e.getValue();
			// A missing or false mark means a plain value. In that case the value is set and any
			// change-by object is cleared. A true mark sets only the change-by object.
			Boolean mark = marks.get(e.getKey());
			JetProperty prop = obj.nameToProperty(e.getKey());
			if (isIngoreProperty(prop))
				continue;
			if (mark != null && mark.booleanValue()==true) {
				prop.setChangeByObject(value);
			} else {
				prop.setUnitValue(value);
				prop.setChangeByObject(null);
			}
		}
	}

	/**
	 * get object properties to set in hashtable.
	 * 
	 * @param obj
	 *            the object to get properties
	 * @param props
	 *            the properties get from object
	 * @param marks
	 *            the properties' change by attribute
	 */
	private void fillObjectProperties(JetObject obj, Hashtable<String, String> props,
			Hashtable<String, Boolean> marks) {
		for (Iterator<?> it = obj.getProperties().values().iterator(); it.hasNext();) {
			JetProperty prop = (JetProperty) it.next();
			if (isIngoreProperty(prop))
				continue;
			// Change-by properties store their change-by object and a TRUE mark. Plain properties
			// store their unit string and no mark. So the marks table only ever holds TRUE
			// entries.
			if (prop.isChangeByOther()) {
				props.put(prop.getName(), (String) prop.getChangeByObject());
				marks.put(prop.getName(), Boolean.TRUE);
			} else {
				props.put(prop.getName(), prop.toUnitString());
			}
		}
	}

	/**
	 * Judge whether should ignore the specified property or not.
	 * @param prop a JetProperty object
	 * @return boolean true indicates should ignore this JetProperty object.
	 */
	private boolean isIngoreProperty(JetProperty prop) {
		// A property is skipped if the name did not resolve (null), if it is a reference, or if it
		// has no unit string. This keeps object links out of the string tables.
		if (prop == null || prop instanceof JetReference || prop instanceof JetReferences
				|| (prop instanceof JetChangeBy && ((JetChangeBy) prop).toUnitString() == null)
				|| prop.toUnitString() == null)
			return true;
		return false;
	}

	/**
	 * Creates a JetRptField based on the given field infomation.
	 * 
	 * @param fieldInfo
	 *            A DisplayFieldInfo object, in which a structure for field infomation are
	 *            assembled.
	 * @return A JetRptField object created, or null if it's not supported type.
	 */
	@Override
	public JetRptField createField(DisplayFieldInfo fieldInfo) {
		int fieldType = fieldInfo.getFieldType();
		JetRptField retField = null;
		// This dispatch reverses getSimpleComponentType. Codes it does not list, such as 320 or
		// 321, give null.
		if (fieldType == 60
				|| fieldType == 10
				|| fieldType == 45
				|| fieldType == 344) {
			String mapping = fieldInfo.getFieldName();
			String blMapping = fieldInfo.getBLName();
			retField = createSimpleField(mapping, blMapping, fieldType, fieldInfo.getRenderType());
			// This runs after createSimpleField has set the data source from the BL name, so the
			// data source stored in the info wins.
			if (fieldType == 344)
				((JetRptRefParameterField) retField).setDataSourceName(fieldInfo
						.getDataSourceName());
		} else if (fieldType == 37) {
			String mapping = null;
			try {
				mapping = JetRptSystemField.getPresentationName(fieldInfo.getSystemFieldType());
			} catch (JRUnSupportedSpecialTypeException e) {
				return null;
			}
			retField = createSimpleField(mapping, null, fieldType, fieldInfo.getRenderType());
		} else if (fieldType == 59
				|| fieldType == 9
				|| fieldType == 323
				|| fieldType == 343) {

			// A text field falls back to the display name and then to an empty string, so null is
			// never set as the text.
			String text = fieldInfo.getFieldName();
			if (text == null) {
				text = fieldInfo.getDisplayName();
			}
			if (text == null)
				text = ""; //$NON-NLS-1$
			retField = createSimpleField(text, null, fieldType, fieldInfo.getRenderType());
		} else if (fieldType == 20
				|| fieldType == 130
				|| fieldType == 22) {
			String blMapping = fieldInfo.getBLName();
			retField = createCrosstableField(fieldType, blMapping, fieldInfo.getRenderType());
			((JetRptDBField) retField).columnName.set(fieldInfo.getFieldName());
		} else if (fieldType == 131
				|| fieldType == 129
				|| fieldType == 43) {
			retField = createCrosstableField(fieldType, null, fieldInfo.getRenderType());
		} else
			return null;
		retField.setDisplayName(fieldInfo.getDisplayName());
		Hashtable<?, ?> oldProps = retField.getProperties();

		Hashtable<String, String> props = fieldInfo.getProperties();
		Hashtable<String, Boolean> marks = fieldInfo.getMarks();
		for (Iterator<Map.Entry<String, String>> it = props.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			JetProperty oldProp = (JetProperty) oldProps.get(e.getKey());
			// Names not present on the new field are skipped. When the info has no marks table, no
			// stored property is applied at all. Unlike setPropertiesToObject, an unmarked value
			// here does not clear the change-by object.
			if (isIngoreProperty(oldProp))
				continue;
			if (marks == null)
				continue;
			Boolean changeby = marks.get(e.getKey());
			if (changeby != null&& changeby.booleanValue()) {
				oldProp.setChangeByObject(e.getValue());
			} else {
				oldProp.setUnitValue(e.getValue());
			}
		}
		// This must follow externalProcess, which sets gotoDetail to false. A break field name
		// that is blank after trimming counts as absent.
		if (fieldInfo.isSummary() && fieldInfo.getBreakFieldName() != null
				&& fieldInfo.getBreakFieldName().trim().length() > 0) {
			retField.gotoDetail.set(true);
		}
		return retField;
	}

	/**
	 * Create the AreaTextInfo for JetRptAreaText object, including its based map text field and
	 * its geometry children.
	 * 
	 * @param obj
	 *            The JetRptAreaText object
	 * @return AreaTextInfo The areatext info to be created
	 */
	@Override
	public AreaTextInfo createAreaTextInfo(JetRptAreaText obj) {
		// 320 and 321 are the same codes getSimpleComponentType returns for area text and area DB
		// text.
		AreaTextInfo retInfo = new AreaTextInfo(320, null);
		Hashtable<String, String> props = new Hashtable<String, String>();
		Hashtable<String, Boolean> marks = new Hashtable<String, Boolean>();
		fillObjectProperties(obj, props, marks);
		retInfo.appendProperties(props, marks);

		// based field info.
		JetRptMapTextField tf = (JetRptMapTextField) obj.getBasedMapTextField();
		// The based map text field is described without a data set, so its info carries no SQL
		// type.
		if (tf != null)
			retInfo.setBasedDislayFieldInfo(createFieldInfo(tf, null));

		retInfo.setInstName(obj.getInstNameDirectly());
		List<?> children = obj.getChildren();
		List<GeometryObjInfo> geoList = new Vector<GeometryObjInfo>();
		// Only 2D geometry children are recorded. Other children are not kept in the info.
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof JetRpt2DGeometryObject) {
				geoList.add(createGeometryInfo((JetRpt2DGeometryObject) children.get(i)));
			}
		}
		retInfo.setGeometryInfos(geoList);
		return retInfo;
	}

	/**
	 * Create the AreaTextInfo for JetRptAreaDBText, based on the db-column field, including its
	 * based map db field and its geometry children.
	 * 
	 * @param obj
	 *            The JetRptAreaDBText object
	 * @param dataset
	 *            The data set used for the based field info, may be null.
	 * @return AreaTextInfo The areatext info to be created
	 */
	@Override
	public AreaTextInfo createAreaTextInfo(JetRptAreaDBText obj, DataSet dataset) {
		AreaTextInfo retInfo = new AreaTextInfo(321,
				obj.getBasedDBColumn());
		Hashtable<String, String> props = new Hashtable<String, String>();
		Hashtable<String, Boolean> marks = new Hashtable<String, Boolean>();
		fillObjectProperties(obj, props, marks);
		retInfo.appendProperties(props, marks);
		// based field info.
		JetRptMapDBField tf = (JetRptMapDBField) obj.getBasedMapDBField();
		if (tf != null)
			retInfo.setBasedDislayFieldInfo(createFieldInfo(tf, dataset));

		retInfo.setInstName(obj.getInstNameDirectly());
		List<?>children = obj.getChildren();
		List<GeometryObjInfo> geoList = new Vector<GeometryObjInfo>();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof JetRpt2DGeometryObject) {
				geoList.add(createGeometryInfo((JetRpt2DGeometryObject) children.get(i)));
			}
		}
		retInfo.setGeometryInfos(geoList);
		return retInfo;
	}

	/**
	 * Create the GeometryObjInfo according to the specified geometry object.
	 * 
	 * @param obj
	 *            The specified geometry object ( JetRptLine, JetRptArcShape, JetRptBox )
	 * @return GeometryObjInfo
	 */
	@Override
	public GeometryObjInfo createGeometryInfo(JetRpt2DGeometryObject obj) {
		int geoType = getGeometryObjType(obj);
		GeometryObjInfo retInfo = new GeometryObjInfo(geoType);
		Hashtable<String, String> props = new Hashtable<String, String>();
		Hashtable<String, Boolean> marks = new Hashtable<String, Boolean>();
		fillObjectProperties(obj, props, marks);
		retInfo.appendProperties(props, marks);

		retInfo.setInstName(obj.getInstNameDirectly());
		// Only type 322 is read as a poly line. Every other type code, including -1, takes the
		// cast to JetRptGeometryObject.
		if (geoType != 322) {
			Object topObj = ((JetRptGeometryObject) obj).oNTopAttach;
			int topX = ((JetRptGeometryObject) obj).iNTopAttachPosX;
			int topY = ((JetRptGeometryObject) obj).iNTopAttachPosY;
			retInfo.appendAttachPos(topObj, topX, topY);
	
			Object btnObj = ((JetRptGeometryObject) obj).oNBottomAttach;
			int btnX = ((JetRptGeometryObject) obj).iNBottomAttachPosX;
			int btnY = ((JetRptGeometryObject) obj).iNBottomAttachPosY;
			retInfo.appendAttachPos(btnObj, btnX, btnY);
		} else {
			// poly line, get points
			int[] poses = ((JetRptPolyLine) obj).parsePointsInUnit();
			// Poly line points come as flat x,y pairs. Java evaluates arguments left to right, so
			// the first i++ reads x and the second reads y. For example, {10,20,30,40} becomes the
			// points (10,20) and (30,40). The array is expected to have an even length.
			for (int i = 0; i < poses.length;) {
				retInfo.appendAttachPos(null, poses[i++], poses[i++]);
			}
		}
		return retInfo;
	}

	/**
	 * Shapes derived from JetRptGTBox are tested before the plain box code 4. These codes are the
	 * ones createGeometryObject accepts, and -1 marks an unknown object.
	 */
	public int getGeometryObjType(JetRpt2DGeometryObject object) {
		if (object instanceof JetRptLine)
			return 5;
		else if (object instanceof JetRptGTBox) {
			if (object instanceof JetRptArcShape)
				return 3;
			else if (object instanceof JetRptOvalShape)
				return 6;
			else if (object instanceof JetRptRoundBoxShape)
				return 7;
			else
				return 4;
		} else if (object instanceof JetRptPolyLine)
			return 322;
		else
			return -1;
	}

	// Build text
	/**
	 * Create a text by the args.
	 * 
	 * @param areaText
	 *            The text of text field.
	 * @return JetRptAreaText This object will never be <code>null</code>.
	 */
	@Override
	public JetRptAreaText createAreaText(String areaText) {
		JetRptAreaText retText = new JetRptAreaText();
		// Adds the edit
		retText.setEditable();
		retText.text.set(areaText);
		// Set some properties
		externalProcess(retText, null, 0);
		// This must follow externalProcess, which sets its own default alignment.
		retText.HAlignment.set(new Integer(2));
		return retText;
	}

	/**
	 * Creates a text by the given textinfo.
	 * 
	 * @param textInfo
	 *            The source.
	 * @return JetRptAreaText The created text field.
	 */
	@Override
	public JetRptAreaText createAreaText(AreaTextInfo textInfo) {
		// Only infos built for area text (320) are accepted. An area DB text info throws here.
		if (textInfo.getTextInfoType() != 320) {
			throw new IllegalArgumentException();
		}
		JetRptAreaText retText = new JetRptAreaText();
		// Adds the edit
		retText.setEditable();
		// Set some properties
		externalProcess(retText, null, 0);
		retText.HAlignment.set(new Integer(2));
		// Stored properties are applied after the defaults so that saved values win. The geometry
		// children are then rebuilt and added in the stored order.
		setPropertiesToObject( retText, textInfo.getProperties(), textInfo.getMarks());
		List<GeometryObjInfo> geoList = textInfo.getGeometryInfos();
		for (int i = 0; i < geoList.size(); i++) {
			ObjectLogicFactory.getBasicComponentLogic().add(retText, createGeometryObject(geoList.get(i)));
		}
		return retText;
	}

	// Build DBText
	/**
	 * Create a DBText by the args.
	 * 
	 * @param dbColName
	 *            The dbColumnName mapping this field.
	 * @param blColName
	 *            The blColumnName mapping this field, it can be null.
	 * @return JetRptAreaDBText This object will never be <code>null</code>.
	 */
	@Override
	public JetRptAreaDBText createAreaDBText(String dbColName, String blColName) {
		JetRptAreaDBText retText = new JetRptAreaDBText();
		// Adds the edit
		retText.setEditable();
		retText.columnName.set( dbColName );
		// Set some properties
		externalProcess(retText, blColName, 0);
		retText.width.setUnitValue(3000);
		retText.HAlignment.set(new Integer(2));
		return retText;
	}

	/**
	 * Creates a DBText by the given textinfo.
	 * 
	 * @param textInfo
	 *            The source.
	 * @return JetRptAreaDBText The created text field.
	 */
	@Override
	public JetRptAreaDBText createAreaDBText(AreaTextInfo textInfo) {
		if (textInfo.getTextInfoType() != 321) {
			throw new IllegalArgumentException();
		}
		// The BL name passed here is null, so any BL column name comes only from the stored
		// properties.
		JetRptAreaDBText retText = createAreaDBText(textInfo.getDbColumnText(), null);
		setPropertiesToObject(retText, textInfo.getProperties(), textInfo.getMarks());
		List<GeometryObjInfo> geoList = textInfo.getGeometryInfos();
		for (int i = 0; i < geoList.size(); i++) {
			ObjectLogicFactory.getBasicComponentLogic().add(retText, createGeometryObject(geoList.get(i)));
		}
		return retText;
	}

	@Override
	public JetRpt2DGeometryObject createGeometryObject(GeometryObjInfo geomertyInfo) {
		int geoType = geomertyInfo.getGeometryType();
		// An unknown geometry type gives null. resetPropertiesToGeometryObj returns early on null,
		// so this method can return null.
		JetRpt2DGeometryObject retObj = createGeometryObject(geoType);
		resetPropertiesToGeometryObj(retObj, geomertyInfo);
		return retObj;
	}

	/**
	 * Type codes not listed here give null.
	 */
	private JetRpt2DGeometryObject createGeometryObject(int geoType) {
		JetRpt2DGeometryObject retObj = null;
		switch (geoType) {
		case 3:
			retObj = new JetRptArcShape();
			retObj.setEditable();
			break;
		case 4:
			retObj = new JetRptGTBox();
			retObj.setEditable();
			break;
		case 5:
			retObj = new JetRptLine();
			retObj.setEditable();
			break;
		case 6:
			retObj = new JetRptOvalShape();
			retObj.setEditable();
			break;
		case 7:
			retObj = new JetRptRoundBoxShape();
			retObj.setEditable();
			break;
		case 322:
			retObj = new JetRptPolyLine();
			retObj.setEditable();
			break;
		}
		return retObj;
	}

	@Override
	public void resetPropertiesToGeometryObj(JetRpt2DGeometryObject geoObj,
			GeometryObjInfo geomertyInfo) {
		if (geoObj == null)
			return;
		setPropertiesToObject(geoObj, geomertyInfo.getProperties(), geomertyInfo.getMarks());
		int geoType = geomertyInfo.getGeometryType();
		if (geoType == 322) {
			int sz = geomertyInfo.getGPointInfoCount();
			StringBuffer coords = new StringBuffer();
			for (int i = 0; i < sz; i++) {
				GeometryObjInfo.GPointInfo pt = geomertyInfo.getGPointInfoAt(i);
				int[] point = pt.getCoordinate();
				if (i > 0)
					coords.append(","); //$NON-NLS-1$
				// Points are written back as one flat list with no separator between pairs,
				// matching what parsePointsInUnit is read as in createGeometryInfo. For example,
				// points (10,20) and (30,40) give "10,20,30,40".
				coords.append(point[0]).append(","); //$NON-NLS-1$
				coords.append(point[1]);
			}
			geoObj.getPropertyByName("Coordinates").set(coords.toString()); //$NON-NLS-1$
		} else {
			// For geometry types other than 322, the info must hold at least two points. Index 0
			// is the top attach and index 1 is the bottom attach, the same order
			// createGeometryInfo appends them in.
			GeometryObjInfo.GPointInfo topPt = geomertyInfo.getGPointInfoAt(0);
			int[] point = topPt.getCoordinate();
			((JetRptGeometryObject) geoObj).topAttach.setObject(topPt.getAttachedObj());
			((JetRptGeometryObject) geoObj).topAttachPosX.set(point[0]);
			((JetRptGeometryObject) geoObj).topAttachPosY.set(point[1]);

			GeometryObjInfo.GPointInfo btnPt = geomertyInfo.getGPointInfoAt(1);
			point = btnPt.getCoordinate();
			((JetRptGeometryObject) geoObj).bottomAttach.setObject(btnPt.getAttachedObj());
			((JetRptGeometryObject) geoObj).bottomAttachPosX.set(point[0]);
			((JetRptGeometryObject) geoObj).bottomAttachPosY.set(point[1]);
		}
	}

	@Override
	public JetRptTitleTextField createComponentTitleField(String text) {
		return (JetRptTitleTextField) createSimpleField(text,
				343, 0);
	}

	@Override
	public JetRptField createCrosstableField( int receivedTableField ){
		return createCrosstableField( receivedTableField, null, 0 );
	}
	
	@Override
	public JetRptField createCrosstableField( int receivedTableField, int iRendererType ){
		return createCrosstableField( receivedTableField, null, iRendererType );
	}
	
	@Override
	public JetRptSystemField createSystemField( int fieldType ){
		return createSystemField( fieldType, 0 );
	}

	@Override
	public JetRptSystemField createSystemField( String fieldType ){
		return createSystemField( fieldType, 0 );
	}

	@Override
	public JetRptDBField createDBField( String mappingName ){
		return (JetRptDBField)createSimpleField( mappingName, 10, 
				0);
	}
	
	@Override
	public JetRptDBField createDBField( String mappingName,int renderType  ){
		return (JetRptDBField)createSimpleField( mappingName, 10, 
				renderType);		
	}

	@Override
	public JetRptDBField createDBField( String mappingName, String blName  ){
		return (JetRptDBField)createSimpleField( mappingName, blName, 10, 
				0);
	}
	
	@Override
	public JetRptDBField createDBField( String mappingName, String blName,int renderType  ){
		return (JetRptDBField)createSimpleField( mappingName, blName, 10, 
				renderType);		
	}

	@Override
	public JetRptMapDBField createMapDBField( String mappingName ){
		// Map DB fields created without an explicit renderer default to render type 3, not 0.
		return (JetRptMapDBField)createSimpleField( mappingName, 60, 
				3);
	}

	@Override
	public JetRptMapDBField createMapDBField( String mappingName,int renderType  ){
		return (JetRptMapDBField)createSimpleField( mappingName, 60, 
				renderType);
	}

	@Override
	public JetRptField createField( Class<?> srcClass, int defRenderType ){
		return createField( srcClass, null, defRenderType );
	}

	@Override
	public JetRptMapDBField createMapDBField( String mappingName, String blName){
		return (JetRptMapDBField)createSimpleField( mappingName, blName, 
				60, 3);
	}
	
	@Override
	public JetRptMapDBField createMapDBField( String mappingName, String blName,int renderType){
		return (JetRptMapDBField)createSimpleField( mappingName, blName, 
				60, renderType);
	}

	@Override
	public JetRptParameterField createParameterField( String parameter ){
		return (JetRptParameterField)createSimpleField( parameter, 
				45, 0);
	}
	
	@Override
	public JetRptParameterField createParameterField( String parameter, int renderType ){
		return (JetRptParameterField)createSimpleField( parameter, 
				45, renderType);		
	}

	@Override
	public JetRptTextField createTextField( String text ){
		return (JetRptTextField)createSimpleField( text, 9, 
				0);
	}

	@Override
	public JetRptTextField createTextField( String text, int renderType ){
		return (JetRptTextField)createSimpleField( text, 9,
				renderType);	
	}

	@Override
	public JetRptMapTextField createMapTextField( String text ){
		return (JetRptMapTextField)createSimpleField( text, 59,
				0);	
	}

	@Override
	public JetRptMapTextField createMapTextField( String text, int renderType ){
		return (JetRptMapTextField)createSimpleField( text, 59,
				renderType);
	}

	@Override
	public JetRptMultiValueContainer createMultiValueContainer( int renderType ){
		// Only renderers 8 and 9 are accepted. externalProcess refuses these for non-parameter
		// fields, so multi-value rendering goes through this container.
		if( renderType != 8 &&
				renderType != 9){
			return null;
		}
		JetRptMultiValueContainer mvContainer = new JetRptMultiValueContainer();
		mvContainer.setEditable();
		JetRptMode mode = (JetRptMode) ObjectLogicFactory.getModeRendererLogic().createMode(
				renderType);
		mvContainer.refMode.setObject(mode);
		mvContainer.exportToPDF.set(false);
		return mvContainer;
	}

	@Override
	public JetRptField insertField( JetContainable parent, JetRptField field, int insertPos ){
		return ( JetRptField ) ObjectLogicFactory.getBasicComponentLogic().add( parent, field, insertPos );
	}
	
	/**
	* Remove specified field from parent.
	* @param field the field to remove.
	*/
	@Override
	public JetRptField removeField( JetRptField field ){
		// The same field is returned so callers can reuse it after removal.
		ObjectLogicFactory.getBasicComponentLogic().remove( field );
		return field;
	}
	
	@Override
	public JetRptCTHdDBField createCTHdDBField(){
		// The crosstab header DB field is created through the reflective path with no BL name.
		return (JetRptCTHdDBField)createField( JetRptCTHdDBField.class, 0 );
	}
	
	@Override
	public JetRptCTHdDBField createCTHdDBField( int renderType ){
		return (JetRptCTHdDBField)createField( JetRptCTHdDBField.class, renderType );
	}
	
	@Override
	public JetRptPicture createSimplePicture( String imgPath, int initWidth, int initHeight ){
		JetRptPicture pict = new JetRptPicture();
		pict.setEditable();
		pict.pictureName.set( imgPath );
		pict.width.setUnitValue( initWidth );
		pict.height.setUnitValue( initHeight );
		return pict;
	}
	/**
	 * Create simple picture by image file path
	 * 
	 * @param imgPath the image path.
	 * @return JetRptPicture 
	 */
	@Override
	public JetRptPicture createSimplePicture( String imgPath ){
		JetRptPicture pict = new JetRptPicture();
		pict.setEditable();
		pict.pictureName.set( imgPath );
		return pict;
	}
	
	@Override
	public JetRptField createRefParameterField( String mappingName, String datasourceName ) {
		// The data source name travels as the blName argument, which the 344 branch passes to
		// setDataSourceName. 15 is the initial render type.
		JetRptRefParameterField refField = (JetRptRefParameterField)
				createSimpleField( mappingName, datasourceName,
				344, 15 );
		return refField;
	}
}
