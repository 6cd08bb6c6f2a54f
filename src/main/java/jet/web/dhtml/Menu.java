/*
 * Builds a tree of menu items and turns it into script statements for a DHTML page. Each Menu
 * holds one item's fields plus a list of child Menus. The addMenuItem overloads all funnel into
 * the eight-argument constructor, which escapes id, text and tip. toDhtml walks the tree depth
 * first and writes one call to a given function per item, linking each child to its parent through
 * numbered variables. The message factory is transient and rebuilt lazily from the stored
 * language.
 */
package jet.web.dhtml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jet.ReportEnv;
import jet.server.util.nls.PropertyMessageResourcesFactory;

public class Menu  implements Serializable{
	public static final long serialVersionUID = 1000221L;
	
	/**
	 * These values are written as numbers in the type slot of each toDhtml statement.
	 */
	public	static	final	int TYPE_HAS_SUBMENU  = 0;
	public	static	final	int TYPE_NORMAL 		  = 1;
	public	static	final	int TYPE_CAN_CHECKED	= 2;
	public  static  final int TYPE_SPLITLINE		= 3;
	
	private String id;
	private String text;
	private String tip;
	private String icon;
	private String action;
	private int		type;
	private boolean enabled;
	private boolean checked;
	private List 	subMenu;
	
	/**
	 * Only the zero- and one-argument constructors set this; items built by the eight-argument
	 * constructor keep it null.
	 */
	private String language;
	/**
	 * Transient, so a deserialized menu starts with null and getMessageFactory builds it again on
	 * first use.
	 */
	transient private PropertyMessageResourcesFactory msgFactory = null;
	
	/** Creates a new instance of Menu */
	public Menu() {
		this("EN");
	}
	
	/** Creates a new instance of Menu */
	public Menu(String language) {
		this.language = language;
		id = "";
		text = "";
		tip = "";
		icon ="";
		action = "";
		type = TYPE_NORMAL;
		enabled = true;
		checked = false;
		subMenu = new ArrayList();
	}
	
	public Menu(String id,String text,String tip,String action,String icon,int type,
			boolean enabled,boolean checked){
		// Backslashes, single quotes and double quotes in id, text and tip get a backslash (it's becomes it\'s); action and icon
		// are stored as given. Null becomes "".
		this.id = escapeQuotes(id);
		this.text = escapeQuotes(text);
		this.tip =  escapeQuotes(tip);
		this.action = action != null ? action :"";
		this.icon = icon != null ? icon : "";
		this.type = type;
		this.enabled = enabled;
		this.checked = checked;
		subMenu = new ArrayList();
	}
	
	private static String escapeQuotes(String s){
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again: it's becomes it\'s, and a\b becomes a\\b.
		return s != null ? s.replace("\\","\\\\").replace("'","\\'").replace("\"","\\\"") : "";
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public boolean isChecked(){
		return checked;	
	}
	
	public void addMenuItem(Menu menu){
		subMenu.add(menu);
	}
	
	/**
	 * Passes enabled false, so items added through this overload and the String five-argument one
	 * start disabled.
	 */
	public Menu addMenuItem(int id,String text,String tip,String action,int type){
		return addMenuItem( String.valueOf(id), text , tip , action , type, false );
	}
	
	public Menu addMenuItem(String id, String text , String tip , String action , int type) {
		return addMenuItem(id , text , tip , action , type, false);
	}
	
	public Menu addMenuItem(String id,String text,String tip,String action,int type,boolean enabled){
		return addMenuItem( id, text,  tip,  action, type, enabled,false); //false is not checked
	}

	public Menu addMenuItem(String id, String text, String tip, String action, String icon, int type, boolean enabled){
		return addMenuItem( id, text,  tip,  action, icon, type, enabled,false); //false is not checked
	}
	public Menu addMenuItem(String id,String text,String tip,String action,int type,boolean enabled,boolean checked){
		return  addMenuItem(id, text, tip, action, "" , type, enabled, checked);
	}
	
	public Menu addMenuItem(String id,String text,String tip,String action,String icon,int type,boolean enabled,boolean checked){
		Menu menu = new Menu(id,text,tip,action,icon,type,enabled,checked);

		subMenu.add(menu);
		return menu;
	}
	
	public void addSplitLine(){
		// The separator copies this menu's own enabled and checked flags.
		subMenu.add(new Menu("","","","","", TYPE_SPLITLINE,enabled,checked));
	}
	
	public void removeMenuItem(int index){
		subMenu.remove(index);
	}
	
	public int size(){
		return subMenu.size();
	}
	
	public List getSubMenu(){
		// Returns the live list, so changes made through it alter this menu and its toDhtml
		// output.
		return subMenu;
	}
	
	public Menu getSubMenu(int index){
		return (Menu)subMenu.get(index);
	}
	
	/**
	 * originalLevel numbers this menu's variable; with prefix m, function add and level 0, an
	 * enabled TYPE_NORMAL child with id 1, text Open and empty tip, action and icon gives:
	 * m1=add(m0,"1","Open","","","1",false,true,"");
	 */
	public String toDhtml(String varPrefix, String addMenuFunction,int originalLevel) {
		StringBuffer buf = new StringBuffer(4096);
		buildMenu(this, buf, varPrefix, addMenuFunction,originalLevel);
		return buf.toString();
	}
	
	public boolean isWebAdHoc() {
		return ReportEnv.isWebAdHoc();
	}
	
	PropertyMessageResourcesFactory getMessageFactory() {
		if (msgFactory == null) {
			msgFactory = DHTMLToolkitImpl.getMessageFactory(language);
		}		
		return msgFactory;
	}
	
	
	/**
	 * Each item is assigned to prefix+(level+1) and its children are written right after it, so
	 * that variable still names the correct parent while its subtree is emitted; siblings later
	 * reuse the same variable. action and icon go inside double quotes as stored.
	 */
	private void buildMenu(Menu menu, StringBuffer buf, String varPrefix, String addMenuFunction,int level) {
		for (int i=0; i<menu.size(); i++) {
			Menu menuItem = menu.getSubMenu(i);
			buf.append(varPrefix).append(level+1).append("=")
				.append(addMenuFunction).append("(").append(varPrefix).append(level)
					.append(",\"").append(menuItem.id)
					.append("\",\"").append(menuItem.text)
					.append("\",\"").append(menuItem.tip)
					.append("\",\"").append(menuItem.action) 
					.append("\",\"").append(menuItem.type)
					.append("\",").append(menuItem.checked)
					.append(",").append(menuItem.enabled)
					.append(",\"").append(menuItem.icon).append("\");\n");							
					
			if (menuItem.size() > 0) {
				buildMenu(menuItem, buf, varPrefix, addMenuFunction,level+1);
			}
		}
	}
}
