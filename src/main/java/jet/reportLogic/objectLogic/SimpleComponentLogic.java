/*
 * Declares factory and conversion operations for simple report components: fields of many kinds
 * (database, parameter, system, text, map and crosstab header), pictures, area texts and 2D
 * geometry shapes. The int constants at the top form a table of type codes. All twenty-four values
 * are distinct, so a single code cannot belong to both the field group and the picture, text or
 * shape groups. Info objects link the two directions: createFieldInfo, createAreaTextInfo and
 * createGeometryInfo turn a component into its info form, while createField, createAreaText,
 * createAreaDBText and createGeometryObject build a component from one.
 */
package jet.reportLogic.objectLogic;

import jet.controls.JetContainable;
import jet.report.JetRpt2DGeometryObject;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptMapDBField;
import jet.report.JetRptMapTextField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.reportLogic.objectInfo.AreaTextInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GeometryObjInfo;
import jet.reportset.DataSet;

public interface SimpleComponentLogic {

	/**
	 * Codes are neither contiguous nor ordered by group. FIELD_SIMPLE_TEXTFIELD is 9 while
	 * FIELD_SIMPLE_DBFIELD is 10, and the crosstab codes span 20 to 131 with the map DB field's 60
	 * inside that span, so a numeric range cannot test which group a code is in.
	 */
	public static final int FIELD_SIMPLE_DBFIELD = 10;
	public static final int FIELD_CROSSTABLE_AGGFIELD = 20;
	public static final int FIELD_CROSSTABLE_AGGSPECIALFIELD = 130;
	public static final int FIELD_CROSSTABLE_HDDBFIELD = 22;
	public static final int FIELD_SIMPLE_MAPDBFIELD = 60;
	public static final int FIELD_SIMPLE_PARAMETERFIELD = 45;
	public static final int FIELD_SIMPLE_SYSTEMFIELD = 37;
	public static final int FIELD_SIMPLE_TEXTFIELD = 9;
	public static final int FIELD_CROSSTABLE_HDTEXTFIELD = 43;
	public static final int FIELD_CROSSTABLE_HDDBTITLEFIELD = 131;
	public static final int FIELD_CROSSTABLE_HDLABELFIELD = 129;
	public static final int FIELD_SIMPLE_MAPTEXTFIELD = 59;
	public static final int FIELD_SIMPLE_MAPADDTEXTFIELD = 323;
	public static final int FIELD_SIMPLE_COMPONENTTITLE = 343;
	public static final int FIELD_SIMPLE_REFPARAMETERFIELD = 344;

	public static final int PICTURE_SIMPLE_PICTURE = 12;

	public static final int TEXT_COMPLEX_AREATEXT = 320;
	public static final int TEXT_COMPLEX_AREADBTEXT = 321;
	/**
	 * Shape codes 3 to 7 lie below every field code. Polyline's 322 sits between the area-text
	 * codes 320 and 321 and the field code 323.
	 */
	public static final int SHAPE_GEOMETRY_LINE= 5;
	public static final int SHAPE_GEOMETRY_BOX = 4;
	public static final int SHAPE_GEOMETRY_ARC = 3;
	public static final int SHAPE_GEOMETRY_OVAL = 6;
	public static final int SHAPE_GEOMETRY_ROUNDBOX = 7;
	public static final int SHAPE_GEOMETRY_POLYLINE = 322;

	//field create method
	public JetRptField createSimpleField(String page,int type);
	/**
	 * Overloads differ by an optional field name, and by taking either an int type or, in the
	 * forms further down, a width and height pair.
	 */
	public JetRptField createSimpleField(String fldName,String page, int type);
	public JetRptField createRefParameterField(String name,String repName);
	public JetRptField insertField(JetContainable container, JetRptField fld,int horizontalPosition);
	public JetRptField removeField(JetRptField fld);
	public JetRptField createCrosstableField(int fldType, int tabType);
	public JetRptField createCrosstableField(int fldType, String page,
			int tabType);
	/**
	 * The Class<?> wildcard lets any class be passed, not only JetRptField subclasses, so the
	 * compiler cannot reject a wrong kind.
	 */
	public JetRptField createField(Class<?> fieldClass,int width);
	public JetRptField createField(Class<?> fieldClass,String name,int width);
	public int getSimpleComponentType(JetRptField fld);
	public JetRptMultiValueContainer createMultiValueContainer(int type);
	public JetRptField createSimpleField(String fldName,String page,int width,int height);
	public JetRptField createSimpleField(String page,int width,int height);
	public JetRptField createCrosstableField(int tabType);
	public JetRptSystemField createSystemField(int fldType);
	public JetRptSystemField createSystemField(int fldType, int subType);
	public JetRptSystemField createSystemField(String fldName);
	public JetRptSystemField createSystemField(String fldName, int subType);
	public JetRptTextField createTextField(String text);
	public JetRptTextField createTextField(String text, int format);
	public JetRptDBField createDBField(String fullName);
	/**
	 * DB fields can be made from a full name alone, with an int field type, with a filter name, or
	 * from two separate name strings plus a field type; map DB fields repeat this same set.
	 */
	public JetRptDBField createDBField(String fullName, int fieldType);
	public JetRptDBField createDBField(String fullName, String filterName);
	public JetRptDBField createDBField(String dName, String fName, int fieldType);
	public JetRptParameterField createParameterField(String fielName);
	public JetRptParameterField createParameterField(String fielName, int tabType);
	public JetRptMapDBField createMapDBField(String fullName);
	public JetRptMapDBField createMapDBField(String fullName, int fieldType);
	public JetRptMapDBField createMapDBField(String fullName, String filterName);
	public JetRptMapDBField createMapDBField(String dName, String fName,
			int fieldType);
	public JetRptMapTextField createMapTextField(String name,int valueType);
	public JetRptMapTextField createMapTextField(String text);
	public JetRptCTHdDBField createCTHdDBField();
	public JetRptCTHdDBField createCTHdDBField(int fieldType);

	public JetRptPicture createSimplePicture(String imageName,int w, int h);
	public JetRptPicture createSimplePicture(String imageName);



	public JetRptField createField(DisplayFieldInfo info);
	/**
	 * Needs a DataSet alongside the field, as does the area DB text info builder, while the plain
	 * area text info builder takes none.
	 */
	public DisplayFieldInfo createFieldInfo(JetRptField fld,DataSet dataset);

	//texts create methods
	public AreaTextInfo createAreaTextInfo(JetRptAreaText atext);
	public AreaTextInfo createAreaTextInfo(JetRptAreaDBText atext,DataSet dataset);
	public GeometryObjInfo createGeometryInfo(JetRpt2DGeometryObject areaObject);
	public JetRptAreaText createAreaText(String text);
	public JetRptAreaText createAreaText(AreaTextInfo templateInfo);
	public JetRptAreaDBText createAreaDBText(String fieldName,String filterName);
	public JetRptAreaDBText createAreaDBText(AreaTextInfo templateInfo);

	//shapes
	public JetRpt2DGeometryObject createGeometryObject(GeometryObjInfo templateInfo);
	/**
	 * Returns nothing, unlike createGeometryObject, so its effect can show only through side
	 * effects, such as changes to the object passed in.
	 */
	public void resetPropertiesToGeometryObj(JetRpt2DGeometryObject object,GeometryObjInfo info);
	public JetRptTitleTextField createComponentTitleField(String text);

}
