/*
 * Turns resize and property definitions into IActionParameter entries and appends them to a list
 * the caller supplies. Each entry pairs a numeric action code (58, 11, 115 or 57) with a Hashtable
 * keyed by engine parameter names. A table resize adds one resize action, then one property-change
 * action for each changed field, which grows that field by the same amount. The multi-property
 * path groups validated properties by component into MultiCompPropsParamInfo objects and sends
 * them together as one action. getResizeComponentParams builds its table without adding an action.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.WRPTServiceContext;

import guitools.toolkit.Unit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.controls.JetUnitNumber;
import jet.report.JetRptField;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IActionParameter;

public class BuildCombineActionParameter {

	public static void buildResizeTableCR(ResizeDef def, String compName,
			List<IActionParameter> actList, JetRptReport rpt) {
		Hashtable<String, Object> resizeParams = new Hashtable<String, Object>();
		resizeParams.put("comp_name", compName);
		
		String increasingContainer = def.getIncrease();
		// If no value is given, the container grows by default. Any text other than "true" (case
		// ignored) gives false.
		resizeParams.put("is_increase_container", new Boolean(increasingContainer == null ? "true" : increasingContainer));

		String columnIndex = def.getColIdx();
		if (columnIndex != null)
			resizeParams.put("column_index", columnIndex);

		resizeParams.put("is_increase_table", def.isIncreaseTable());
		String rowIndex = def.getRowIdx();
		if (rowIndex != null)
			resizeParams.put("row_index", rowIndex);

		String size = def.getSize();
		if (size != null)
			resizeParams.put("size", size);
		resizeParams.put("auto_resize_children", def.isAutoResize());
		IActionParameter resizeActionParam = new IActionParameterImpl(58, resizeParams);
		actList.add(resizeActionParam);
		
		List<String> fields = def.getChangedFields();
		if (fields != null){
			int fsize = fields.size();
			for (int i = 0; i < fsize; i++) {
				Hashtable<String, Object> props = new Hashtable<String, Object>();
				String fieldInst = fields.get(i);
				props.put("comp_name", fieldInst);
				Hashtable<String, String> chProps = new Hashtable<String, String>();

				// getSize() must hold a pixel integer here. A null or non-numeric size throws
				// NumberFormatException once any changed fields exist.
				int sizeInt = Unit.convertPixelToUnit(Integer.parseInt(def.getSize()));
				JetRptField field = (JetRptField)rpt.nameToObject(fieldInst);
				// Width is changed only when a column index was given, and height only when a row
				// index was given. For example, an existing width of 100 units plus a converted
				// size of 20 sends "120".
				if (def.getColIdx() != null) {
					int existedW = ((JetUnitNumber)field.getPropertyByName("Width")).getUnit();
					chProps.put("Width", Integer.toString(sizeInt + existedW));
				}
				if (def.getRowIdx() != null) {
					int existedH = ((JetUnitNumber)field.getPropertyByName("Height")).getUnit();
					chProps.put("Height", Integer.toString(sizeInt + existedH));
				}
				props.put("properties", chProps);
				// Changed fields do not grow their own container, unlike the table resize, which
				// defaults to true.
				props.put("is_increase_container", "false");
				IActionParameter chPropsParam = new IActionParameterImpl(11, props);
				actList.add(chPropsParam);
			}
		}
	}

	public static void buildMultiProperties(PropertiesDef def, String rptName, List<IActionParameter> actList, 
			String formattedField, WebReport wrpt, WRPTServiceContext context, String user) {
		Collection<MultiCompPropsParamInfo> mParams = buildOrderMultiParams(formattedField, def, wrpt, context, user);
		// The array follows HashMap iteration order, not the order of the properties.
		MultiCompPropsParamInfo[] mParamArray = mParams.toArray(new MultiCompPropsParamInfo[0]);
		
		Hashtable<String, Object> engineParams = new Hashtable<String, Object>();
		engineParams.put("rpt_name", rptName);
		engineParams.put("multiple_component_properties_info", mParamArray);
		IActionParameter resizeActionParam = new IActionParameterImpl(115, engineParams);
		actList.add(resizeActionParam);
	}

	public static Collection<MultiCompPropsParamInfo> buildOrderMultiParams(String formattedField,PropertiesDef propDef, WebReport wrpt,
			WRPTServiceContext context, String user) throws WRException {
		JetRptReport rpt = wrpt.getJetRptSet().getCurReport();
		List<Property> props = (List) propDef.getAllProperties();
		Map<String, MultiCompPropsParamInfo> paramMap = new HashMap<String, MultiCompPropsParamInfo>();

		int size = props.size();
		for (int i = 0; i < size; i++) {
			Property prop = props.get(i);
			String name = prop.getName();
			String inst = prop.getComponentName();
			// A property that fails validation is skipped completely: no unit conversion, no
			// resource copy and no component entry.
			if (TemplateKit.validateProperty(name, inst, rpt)) {
				int type = prop.getType();
				Object value = prop.getValue();
				// type 4: size value, converted to units
				if (type == 4) {
					// A font size arrives as a point string. A null or blank string becomes 0
					// points, and any other non-numeric text throws NumberFormatException. Other
					// type-4 values must be Double inches, or the cast fails.
					if (name.indexOf("FontSize") != -1){
						String fontSizeStr = prop.getStringValue();
						int fontSize = 0;
						if (fontSizeStr != null && fontSizeStr.trim().length() > 0)
							fontSize = Integer.parseInt(fontSizeStr);
						// The converted value is written back into the Property before
						// getStringValue reads it below, so the definition is changed in place.
						prop.setValue(TemplateKit.Point2Unit(fontSize));
					} else {
						prop.setValue(Unit.convertInchToUnit((Double)value));
					}
				}
				
				// type 7: resource, copied into the catalog folder
				if (type == 7){
					ResourceDef catDef = wrpt.getReportInfo().getCatalogResourceDef();
					// The value must be a String that names the resource to copy.
					ResourceKit.copyResource2CatalogFolder(context, catDef, user, (String) value);
				}

				// There is one parameter object per component name, and later properties of the
				// same component are added to it.
				MultiCompPropsParamInfo param = paramMap.get(inst);
				if (param == null) {
					param = new MultiCompPropsParamInfo();
					paramMap.put(inst, param);
					param.setCompName(inst);
				}

				// Render properties and ordinary properties are stored in separate maps, each with
				// its own mark and change-by flag.
				if (prop.isRenderProperty()) {
					param.putRender_property(name, prop.getStringValue());
					if (prop.isChangedByOther()) {
						param.putRender_mark(prop.getName(), "true");
						param.putRenderChangeByFlag(prop.getName(), prop.getOtherType());
					}
				} else {
					if (prop.getName().equalsIgnoreCase("Format"))
						formattedField = inst;
					
					param.putProperty(prop.getName(), prop.getStringValue());
					if (prop.isChangedByOther()) {
						param.putMark(prop.getName(), "true");
						param.putChangeByFlag(prop.getName(), prop.getOtherType());
						// For a property changed by another, this value replaces the one stored
						// just above.
						param.putProperty(prop.getName(), prop.getCurrentChangeByOtherInfo().value);
					}
				}
			}

		}

		return paramMap.values();
	}
	
	public static void buildResizeComponent(ResizeDef def, String compName, List<IActionParameter> actList, String rptName) {
		Hashtable<String, Object> params = getResizeComponentParams(def, compName, rptName);
		IActionParameter resizeActionParam = new IActionParameterImpl(57, params);
		actList.add(resizeActionParam);
	}

	public static Hashtable<String, Object> getResizeComponentParams(ResizeDef def, String compName, String rptName) {
		Hashtable<String, Object> engineParams = new Hashtable<String, Object>();
		engineParams.put("rpt_name", rptName);
		// The engine expects an array of component names, so the single name is wrapped in an
		// array.
		engineParams.put("comp_name", new String[]{compName});
		String increaseContainer = def.getIncrease();
		// Unlike buildResizeTableCR, a missing value here defaults to false.
		engineParams.put("is_increase_container", new Boolean(increaseContainer == null ? "false" : increaseContainer));

		String referenceP = def.getReferPoint();
		if (referenceP != null)
			engineParams.put("reference_point", referenceP);
		else
			engineParams.put("reference_point", String.valueOf(1));

		engineParams.put("horizontal_size", def.getSize());
		engineParams.put("vertical_size", def.getVerticalSize());
		engineParams.put("horizontal_old_size", def.getOriginalSize());
		engineParams.put("vertical_old_size", def.getOriVerSize());
		// resize_tabular is stored as the text "true" or "false". The size values are passed
		// through exactly as the definition holds them.
		engineParams.put("resize_tabular", Boolean.toString(def.isResizeTabular()));
		return engineParams;
	}
}
