/*
 * Turns one report parameter into the form widget that renders it and fills that widget from the
 * parameter's metadata and the controller's current values. The constructor picks the widget:
 * multi-value date or date-time parameters get a MultiDateCombobox and other multi-value ones a
 * MultiCombobox. Single date or date-time parameters get a DateExprCombobox, booleans a Checkbox
 * and the rest a SimpleCombobox. Each widget is then given the controller's prefix, a display
 * mode, a pattern, a change target page and drop-down items.
 */
package jet.server.ui;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.server.api.ParamInfo;

public class ParamModel {
	
	private ParamsController controller;
	
	private ParamInfo info;
	
	private Object uiComponent;
	
	/**
	 * init runs after both fields are set because every create method reads them.
	 */
	public ParamModel(ParamsController controller,ParamInfo info) {
		this.controller = controller;
		this.info = info;
		init();
	}
	
	private void init() {
		if (isMultiple()) {
			if (isDateType() || isDateTime())
				uiComponent = createMultiDateCombobox();
			else
				uiComponent = createMultiCombobox();
		} else {
			if(isDateType() || isDateTime()) {
				uiComponent = createDateExprCombobox();
			} else {		
				if(isBoolean()) {
					uiComponent = createCheckbox();
				} else {
					uiComponent = createSimpleCombobox();					
				}
			}
		}
	}
	
	private void configureCombobox(Combobox combo) {
		combo.setPrefix(controller.getParamPrefix());
		// The checks run in a fixed order: hidden single value, then the controller's
		// crdParamNames list, then type-in allowed. For example, a hidden single-value parameter
		// that is also in that list still gets H.
		if (isHiddenSingleValue()) {
			combo.setMode('H');
		} else if (isInIgnoreList()) {
			combo.setMode('R');
		} else if (info.isAllowTypeIn()) {
			combo.setMode('E');
		} else {
			combo.setMode('C');
		}
		
		combo.setPattern(getPattern());
		
		// Only parameters for which isParameters or isReferedBy holds get an onchange page, chosen
		// by the controller mode; modes 2 and 3 share schedulePage.jsp, and other modes set none.
		if (info.isParameters() || info.isReferedBy()) {
            String name = info.getName();
            switch (controller.mode) {
			case 0:
				 combo.setOnchange("getRptParam.jsp?change_value=" + name);
				 break;
			case 1:
		         combo.setOnchange("getRptDescPage.jsp?change_value=" + name);
		         break;
			case 2:
		    	 combo.setOnchange("schedulePage.jsp?change_value=" + name);
		    	 break;
			case 3:
		    	 combo.setOnchange("schedulePage.jsp?change_value=" + name);
		    	 break;
			case 4:
		    	 combo.setOnchange("scheduleCRDPage.jsp?change_value=" + name);
		    	 break;
			default:
				 break;
			}
           
        }
  
		if(controller.isAutoSaveParameter()) {			
			combo.setSavedDropDownList(controller.getAutoSavedParamValues());
		}
		
		// Display texts pair with values by index, and a shorter display list leaves the rest
		// showing raw values; e.g. values [a, b] with displays [A] give A and b.
		final Vector<String> values = info.getValueOptions();
		final Vector<String> displayValues = info.getDisplayValues();
		int size = values.size();
		for (int i = 0;i < size;i ++) {			
			String value = values.elementAt(i);
			String displayValue = value;   			
			if(!displayValues.isEmpty() && displayValues.size() > i){
				displayValue = displayValues.elementAt(i); 
			}
			combo.addDropDownItem(value, displayValue);
		}		
	}
	
	private void configureMultiCombobox(MultiCombobox combo) {
		configureCombobox(combo);
		combo.setAllowAll(info.isAllowAll());
	}
	
	private MultiCombobox createMultiCombobox() {
		String name = getName();
		List<String> values = getValues();
		MultiCombobox combo = new MultiCombobox(name, values);
		configureMultiCombobox(combo);
		return combo;
	};
	
	private MultiDateCombobox createMultiDateCombobox() {
		String name = getName();
		List<String> values = getValues();
		MultiDateCombobox combo = new MultiDateCombobox(name, values);
		configureMultiCombobox(combo);
		if (isDateTime())
			combo.setDateTime(true);
		return combo;
	};
	
	private DateExprCombobox createDateExprCombobox() {
		String name = getName();
		String value = getValue();
		DateExprCombobox combo = new DateExprCombobox(name, value);
		configureCombobox(combo);
		if (isDateTime())
			combo.setDateTime(true);
		return combo;
	}
	
	private Checkbox createCheckbox() {
		String name = getName();
		String value = getValue();
		Checkbox checkbox = new Checkbox(name, value);
		configureCombobox(checkbox);
		// The checkbox's display value is the prompt text, including any format hint.
		checkbox.setDisplayValue(getPromptText());
		return checkbox;
	}
	
	private SimpleCombobox createSimpleCombobox() {
		String name = getName();
		String value = getValue();
		SimpleCombobox combo = new SimpleCombobox(name, value);
		configureCombobox(combo);
		return combo;
	}
	
	public String getName() {
		return controller.getParamPrefix()+ info.getName();
	}
	
	/**
	 * The user format wins; only date and date-time types fall back to the default date format, so
	 * other types may get an empty or null pattern.
	 */
	private String getPattern() {
		String pattern;

	    pattern = info.getUserFormat();
		
		if( ParamsController.isEmpty(pattern) )
		{
			if( isDateType() || isDateTime() )
				pattern = info.getDefaultDateFormat();
		}
		return pattern;
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getValues() {
		String[] values = null;
		Object valuesObj = controller.getValue(getName());
		if(valuesObj instanceof String[]){
			values = (String[])valuesObj;
		}
		
		if (values == null && !info.isAllowAll()) {
			String defaultValue = info.getDefaultValue();
			if (defaultValue != null)
				values = new String[]{defaultValue};
		}
		
		List<String> list = new ArrayList<String>();
		if(values!=null){
			for (String value : values) {
				list.add(value);
			}
			
			return list;
		}
		return null;
	}
	
	/**
	 * Only a String from the controller counts; otherwise a dynamic date parameter takes its
	 * display value for controller.id and any other parameter takes its default.
	 */
	public String getValue() {
		String value = null;
		Object valueObj = controller.getValue(getName());
		if(valueObj instanceof String){
			value = (String)valueObj;
		}
		if (value == null) {			
			if(info.isDynamicDateParameter()){
				value = info.getDynamicDisplayValue(controller.id);
			}
			else{
				value = info.getDefaultValue();
			}		
		}
		return value;
	}
	
	private boolean isInIgnoreList() {
		return controller.crdParamNames != null && controller.crdParamNames.contains(info.getName());
	}
	
	/**
	 * A non-empty user format is localized with the controller locale's date symbols for date
	 * types and decimal symbols for Integer, Number and Currency. It is appended in parentheses
	 * after the prompt. Other types get no hint, and a null prompt becomes empty.
	 */
	public String getPromptText() {

		String strFormat = null;
		String pattern = info.getUserFormat();

		if (pattern != null && pattern.length() > 0) {
			if (isDateType() || isDateTime() ) {

				DateFormatSymbols symbols = new DateFormatSymbols(controller.locale);
				SimpleDateFormat formatter = new SimpleDateFormat(pattern, symbols);
				strFormat = " (" + formatter.toLocalizedPattern() + ")";

			} else if (isNumberType()) {

				DecimalFormatSymbols symbols = new DecimalFormatSymbols(controller.locale);
				DecimalFormat formatter = new DecimalFormat(pattern, symbols);

				strFormat = " (" + formatter.toLocalizedPattern() + ")";
			}
		}

		String promptText = controller.getPromptText(info);
		if (promptText == null) {
			promptText = "";
		}

		return strFormat != null ? promptText + strFormat : promptText;

	}
	
	/**
	 * Date is matched ignoring case, while the number types below must match exactly.
	 */
	private boolean isDateType() {
		return info.getType().equalsIgnoreCase("Date");
	}
	
	private boolean isNumberType() {
		return info.getType().equals("Integer") || info.getType().equals("Number") || info.getType().equals("Currency");
	}
	
	private boolean isDateTime() {
		String type = info.getType();
		
		return type.equalsIgnoreCase("DateTime") || type.equalsIgnoreCase("Time");
	}
	
	/**
	 * Column-based and cascading parameters stay combo boxes even when typed Boolean.
	 */
	public boolean isBoolean() {
		return info.getType().equalsIgnoreCase("Boolean")&& !info.isColumn() && !info.isCascading();
	}
	
	public boolean isHiddenSingleValue() {
		// Requires the hide flag and a column parameter with no references in either direction
		// that has exactly one value option.
		return (info.isHideParameterWhenSingleValueReturn() && info.isColumn()&& !info.isReferedBy() && !info.isReferOther()&& (info.getValueOptions().size() == 1));
	}
	
	public boolean isMultiple() {
		return info.isMultiple();
	}
	
	public Object getUiComponent() {
		return uiComponent;
	}
	
	public boolean isSimpleCombobox(){
		return uiComponent instanceof SimpleCombobox;
	}
	
	public boolean isDateCombobox(){
		return uiComponent instanceof DateCombobox;
	}
	
	public boolean isDateExprCombobox() {
		return uiComponent instanceof DateExprCombobox;
	}
	
	public boolean isMultiCombobox(){
		return uiComponent instanceof MultiCombobox;
	}
	
	public boolean isMultiDateCombobox(){
		return uiComponent instanceof MultiDateCombobox;
	}
	
	public boolean isCheckbox(){
		return uiComponent instanceof Checkbox;
	}
}
