package jet.server.ui;

import java.util.LinkedList;
import java.util.List;

import jet.server.util.ServerUtil;

public class MultiCombobox extends Combobox {
	protected List<String> values;
	protected List<String[]> selectedValueList;
	protected boolean isAllowAll;
	
	public List<String> getValues() {
		return values;
	}
	@Override
	public String getValue() {
		if (values == null && isAllowAll) {
			return super.getValue();
		}
		String strVal = "";
		if (values != null) {
			for (String v : values) {
				strVal += "[" + v + "]";
			}
		}
		return strVal;
	}
	
	@Override
	public String encodeValue() {
		if (getValue() != null) {
			return ServerUtil.encodeUrl(getValue());
		}
		return "";
	}
	public void setValues(List<String> values) {
		boolean isAll = false;
		if (values != null) {
			for (String v : values) {
				if (v.equals("\u0007")) {
					isAll = true;
					break;
				}
			}
			if (isAll) {
				this.values = null;
				this.value = "\u0007";
			} else {
				this.values = values;
			}
		} else {
			this.values = values;
		}
	}
	
	@Override
	public String getDisplayValue() {
		String strDisplayValue = "";
		if (values == null) {
			strDisplayValue = this.displayValue;
		} else {
			for (String[] strArr: getSelectedValueList()) {
				strDisplayValue+=strArr[1]+",";
			}
			if (strDisplayValue.length()>0) {
				strDisplayValue = strDisplayValue.substring(0,strDisplayValue.length()-1);
			}
		}
		return strDisplayValue;
	}
	
	protected List<String[]> getSelectedValueList() {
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
					if (!found) {
						selectedValueList.add(new String[] {v, v});
					}
				}
			}
		}
		return selectedValueList;
	}
	
	public List<String[]> encodeSelectedValueList() {
		List<String[]> list = new LinkedList<String[]>();
		for (String[] entry: getSelectedValueList()) {
			String[] newEntry = new String[entry.length];
			for (int i = 0; i < entry.length; i++) {
				if (i == 0) {
					newEntry[i] = ServerUtil.encodeUrl(entry[i]);
				}
				else {
					newEntry[i] = ServerUtil.escapeHTMLWithBlank(entry[i]);
				}
			}
			list.add(newEntry);
		}
		return list;
	}
	
	public MultiCombobox(String name, String value) {
		super(name, value);		
	}
	
	public MultiCombobox(String name, List<String> values) {
		super(name, null);
		setValues(values);
	}
	
	public boolean isAllowAll() {
		return isAllowAll;
	}
	public void setAllowAll(boolean isAllowAll) {
		this.isAllowAll = isAllowAll;
	}
	
	public boolean hasDateExpression() {
		return false;
	}
	
	public boolean isDateTime() {
		return false;
	}
	
}
