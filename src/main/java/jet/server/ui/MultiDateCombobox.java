/*
 * Multi-select drop-down for date and date-time parameters that shows expression values by their
 * entered text. Values found in the drop-down list use its display text. Other values are parsed
 * as user input: an expression shows its input text and a plain value shows as is.
 */
package jet.server.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jet.parameter.UserInput;
import jet.server.util.ParamUtil;

/**
 * store date,datetime multiple Combobox
 */
public class MultiDateCombobox extends MultiCombobox {
	/**
	 * ParamModel sets this for DateTime and Time parameter types, and isDateTime reports it.
	 */
	private boolean dateTime;
	
	@Override
	public boolean hasDateExpression() {
		return true;
	}
	
	public MultiDateCombobox(String name, String value) {
		super(name, value);
	}
	
	public MultiDateCombobox(String name, List<String> values) {
		super(name, values);
	}
	
	@Override
	public boolean isDateTime() {
		return dateTime;
	}
	
	
	public void setDateTime(boolean dateTime) {
		this.dateTime = dateTime;
	}
	
	@Override		
	protected String getDisplayValue(String value) {
		String displayValue = null;
		if (value == null || value.trim().length() == 0) {
			displayValue = "";
		}
		else {
			for (String[] entry : dropDownList) {
				if (value.equals(entry[0])){
					displayValue = entry[1];
					break;
				}
			}
		}
		// Reached when the drop-down gives no display text: an expression returns its input text
		// and a non-expression returns the raw value. A parse failure is printed and falls through
		// to the raw value.
		if ((displayValue == null || displayValue.trim().length() == 0) && value != null && value.trim().length() > 0) {
			try {
				UserInput ui = ParamUtil.makeUserInput(value)[0];
				if (!ui.isExpression())
					return value;
				return ui.getUserInput();
 			} catch (Throwable e) {//user input is not expression, keep on
 				e.printStackTrace();
 			}
		}
		if (displayValue == null || displayValue.trim().length() == 0) {
			displayValue = value;
		}
		return displayValue;
	}	
	
	@Override
	protected List<String[]> getSelectedValueList() {
		// Built once and cached in the field, so later calls return the same list.
		if (selectedValueList == null) {
			selectedValueList = new LinkedList<String[]>();
			if (values != null) {
				for (String v : values) {
					boolean found = false;
					for (String[] entry : dropDownList) {
						if (v.equals(entry[0])) {
							selectedValueList.add(entry);
							found = true;
							break;
						}
					}
					// A value missing from the drop-down is paired with its expression text, or
					// with itself when it is not an expression or parsing fails.
					if (!found) {
						String displayValue = v;
						try {
							if(v != null && v.trim().length() > 0){
								UserInput ui = ParamUtil.makeUserInput(v)[0];
								if(ui.isExpression()){
									displayValue = ui.getUserInput();
								}								
							}
		 				} catch (Throwable e) {//user input is not expression, keep on
		 					e.printStackTrace();
		 				}
						selectedValueList.add(new String[] {v, displayValue});
					}
				}
			}
		}
		return selectedValueList;
	}	
}
