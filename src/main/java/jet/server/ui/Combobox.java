package jet.server.ui;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.server.util.SavedParamValues;
import jet.server.util.ServerUtil;

public abstract class Combobox {
	
	protected String name;			// param name
	protected String prefix;        // prefix added to name
	protected String displayName;   // for FolderTab mode 
	protected String value;         // selected value
	protected String displayValue;  // display text of the selected value
	protected String pattern;		// validation pattern
	protected String width;			// render width
	protected String cssClass;		// render css class
	protected String cssStyle;		// render css style
	protected String onchange = ""; 
	protected char mode;
	/**
	 * for drop down list 
	 *   {{value, displayValue},{value, displayValue},...}
	 */
	protected List<String[]> dropDownList = new LinkedList();

	/* Drop-down List for Saved Selections */
	protected List<SavedDropDownList> savedDropDownList;
	public class SavedDropDownList {

		private String name;
		private LinkedHashMap<String, String[]> listItem;
		
		public void setName(String name) { this.name = name; }
		public String getName() { return this.name; }
						  
		public void setListItem(LinkedHashMap<String, String[]> listItem) { this.listItem = listItem; }
		public LinkedHashMap<String, String[]> getListItem() { return this.listItem; }
		
		public SavedDropDownList (String name, LinkedHashMap<String, String[]> listItem) {
			this.name = name;
			this.listItem = listItem;
		}
	}
	
	private Map<String, String> attributes = new HashMap();

	// constructor
	public Combobox(String name, String value) {
		this.name = name;
		this.value = value;
		this.savedDropDownList = new LinkedList();
	}
	
	protected void write(Writer out, String strFormat, Object... args) throws IOException {
		out.write(String.format(strFormat, args));
	}

	public String getId() {
		return "box_"+Integer.toHexString(name.hashCode());
	}
	
	public void render(Writer out) throws IOException {
	}

	public String getDisplayValue() {
		if (displayValue == null) {
			if (value==null || value.trim().length()==0) 
			{
				displayValue = "";
			} 
			else 
			{
				displayValue = getValue();
				Iterator iter = dropDownList.iterator();
				while(iter.hasNext()) {
					String[] item = (String[]) iter.next(); 
					if(value.equals(item[0])) { // init display value
						displayValue = item[1];
						break;
					}
				}
			}
		}
		return displayValue;
	}

	/**
	 * get the display value by looking at current drop down list
	 * @param value
	 * @return displayValue
	 */
	protected String getDisplayValue(String value) {
		if ("\u0007".equals(value))
			return "<All>";
		
		String displayValue = null;
		if (value==null || value.trim().length()==0)
		{
			displayValue = "";
		} 
		else 
		{
			displayValue = value;
			Iterator iter = dropDownList.iterator();
			while(iter.hasNext()) {
				String[] item = (String[]) iter.next(); 
				if(value.equals(item[0])) {
					displayValue = item[1];
					break;
				}
			}
		}
		return displayValue;
	}

	
	/**
	 * get display name for this component.
	 * In FolderTab fashion, the display name is of the form "jrs.param.displayname$xxxx", 
	 * where xxx is parameter name.
	 *
	 * @return display name
	 */
	public String getDisplayName() {
		if (name != null && prefix != null) {
			displayName = name.replace(prefix, "jrs.param.displayname$");
		} else {
			displayName = "jrs.param.displayname$" + (name == null ? (new Date().toString()) : name);
		}
		return displayName;
	}
	
	/**
	 * check whether there is any select item in the list
	 * @return true if the drop down list or the saved drop down list has items
	 */
	public boolean hasDropDownList() {
		if ((this.dropDownList != null && this.dropDownList.size() > 0)
				||
			(this.savedDropDownList != null && this.savedDropDownList.size() > 0))
			return true;

		return false;
	}
	
	/**
	 * save the drop down items
	 * @param optionvalue
	 * @param labels
	 */
	public void addDropDownItem(String optionvalue, String ... labels) {
		String[] item = new String[labels.length + 1];
		item[0] = optionvalue;
		for (int i = 0; i < labels.length; i++) {
			item[i+1] = labels[i]; 
		}
		this.dropDownList.add(item);
	}

	public void setAttribute(String name, String value) {
		this.attributes.put(name, value);
	}
	
	// plain getters and setters
	public String getName() {
		return name;
	}
	public List<String[]> getDropDownList() {
		return dropDownList;
	}
	
	public List<String[]> encodeDropDownList() {
		List	list = new LinkedList();
		
		for(String[] original: dropDownList)
		{
			String[] items = new String[original.length];
			for(int i=0; i<original.length; i++)
				if(i == 0)
					items[i] = ServerUtil.encodeUrl(original[i]); // value
				else
					items[i] = ServerUtil.escapeHTMLWithBlank(original[i]); // display name
			list.add(items);
		}
		
		return list;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setDropDownList(List<String[]> dropDownList) {
		this.dropDownList = dropDownList;
	}
	
	public String encodeValue() {
		return (value == null) ? "" : ServerUtil.encodeUrl(value);
	}

	public String encodeDisplayValue() {
		String displayValue = getDisplayValue();
		return (displayValue == null) ? "" : ServerUtil.escapeHTMLWithBlank(displayValue);
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
		this.displayValue = null;
	}
	public char getMode() {
		return mode;
	}
	public void setMode(char mode) {
		this.mode = mode;
	}
	
	public String getWidth() {
		return width == null ? "" : width;
	}
	
	public String getCssClass() {
		return cssClass;
	}
	public String getCssStyle() {
		return cssStyle;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	
	public void addCssClass(String cssClass) {
		this.cssClass = (this.cssClass == null) ? cssClass : this.cssClass + " " + cssClass;
	}
	
	public void setCssStyle(String cssStyle) {
		this.cssStyle = cssStyle;
	}
	
	public String getPattern() {
		return pattern;
	}
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
	public String getOnchange() {
		return onchange;
	}
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	/* Saved dropDownListItems */
	public void setSavedDropDownList(List<SavedParamValues> savedDropDownListItem) {
		if(savedDropDownListItem != null) {
			List dropDownListItems = new LinkedList();
						
			for(SavedParamValues spv: savedDropDownListItem) {				
				String name = spv.getName();
				List<String[]> itemData = spv.getItems();
								
				LinkedHashMap<String, String[]> listItem = new LinkedHashMap();
				for(String[] item: itemData) {
					String key = item[0];
					String value = item[1];
					String displayValue = item[2];
					
					listItem.put(key, new String[]{value, displayValue});
				}
				dropDownListItems.add(new SavedDropDownList(name, listItem));
			}
			this.savedDropDownList = dropDownListItems;
		}
	}
	public List<SavedDropDownList> getSavedDropDownList() {
		return savedDropDownList;
	}
	
	public List<String[][]> encodeSavedDropDownList() {
		List list = new LinkedList();
		
		for(SavedDropDownList original: getSavedDropDownList())
		{
			LinkedHashMap<String, String[]> oItems = original.getListItem();
			if(oItems != null && oItems.containsKey(this.name))
			{
				String[][] elements = new String[oItems.keySet().size()][4];
				
				// step 1. get current selected item and move to first index
				String[] selectedItem = oItems.get(this.name);
				elements[0][0] = original.getName();
				elements[0][1] = null;
				elements[0][2] = ServerUtil.encodeUrl(selectedItem[0]);
				elements[0][3] = ServerUtil.escapeHTMLWithBlank(selectedItem[1]);

				// step 2. add to elements without selected item
				int index = 1;
				for(String key: oItems.keySet())
				{
					if(!key.equals(this.name))
					{
						String[] items = oItems.get(key);
						elements[index][0] = original.getName();
						elements[index][1] = key;
						elements[index][2] = ServerUtil.encodeUrl(items[0]);
						elements[index][3] = ServerUtil.escapeHTMLWithBlank(items[1]);
						index++;
					}					
				}
				
				list.add(elements);
			}
		}
		
		return list;
	}
	
	public void addSavedDropDownItem(String name, String[] key, String[] value, String[] displayValue) {
		LinkedHashMap<String, String[]> container = new LinkedHashMap();
		
		for(int i=0; i<key.length; i++) {
			container.put(key[i], new String[]{value[i], displayValue[i]});
		}
		
		savedDropDownList.add(new SavedDropDownList(name, container));
	}
	
	public void addSavedDropDownItem(String name, LinkedHashMap<String, String[]> container) {
		if((name != null) && (container != null))
			savedDropDownList.add(new SavedDropDownList(name, container));
	}
}
