/*
 * Acts as the root of an object tree. It holds two string-keyed naming tables, descriptive text,
 * refresh settings and a CSS class, and owns a title bar built in its constructor. The content,
 * configuration and aid containers are not created here: afterInit finds them among the children.
 * Most feature accessors delegate to the aid container or, for the body, to the content. The
 * reference-counting, caching and version members of the root contract are empty stubs, and static
 * tables group the properties and index each one after the parent's.
 */
package jet.lc.impl;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetAttachable;
import jet.controls.JetBoolean;
import jet.controls.JetContextList;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.controls.JetString;
import jet.ireport.IRptBody;
import jet.lc.LCObject;
import jet.lc.LCTitleBar;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.conditionalFormatting.JetRptConditionalFormatSet;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.util.HashVector;

public class JetLCObject extends JetLCAbsContainer implements LCObject,JetRootable<JetObject>{
	/**
	 * Both tables start empty, and the setters can replace either one as a whole; the getters
	 * return the tables held in these fields.
	 */
	private Hashtable<String,JetObject> sysObjects = new Hashtable<String,JetObject>();
	private Hashtable<String,Integer> sysCount = new Hashtable<String,Integer>();
	private JetString title;
	private JetString description;
	private JetString author;
	private JetString authorEMail;
	private JetBoolean enableAutoF5;
	private JetNumber autoF5Type;
	private JetNumber f5Interval;
	private JetString eleClass;

	private JetLCTitleBar titleBar;
	private JetLCContent content;
	private JetLCConfiguration configration;
	private JetLCAidObjects aidContainer;

	public void setNamingTable(Hashtable<String,JetObject> htbl){
		this.sysObjects = htbl;
	}

	public Hashtable<String,JetObject> getNamingTable(){
		return sysObjects;
	}

	public void setNamingCount(Hashtable<String,Integer> htbl){
		this.sysCount = htbl;
	}

	public Hashtable<String,Integer> getNamingCount(){
		return sysCount;
	}

	/**
	 * These are stubs: nothing is freed or counted, the reference count and version always read 0,
	 * and the object never reports itself as cached, whatever was set.
	 */
	public void clearMem(){}
	public int getRefCount(){return 0;	}
	public void refer(){}
	public void free(){}
	public void setCached(boolean cached){}
	public boolean isCached(){return false;}
	public void setVersion(int ver){}
	public int getVersion(){return 0;}

	public JetLCObject(){
		title = new JetString(this,"Title");
		description = new JetString(this,"Description");
		author = new JetString(this,"Author");
		authorEMail = new JetString(this,"AuthorEMail");
		enableAutoF5 = new JetBoolean(this,"EnableAutoRefresh");
		// AutoRefreshType uses a choice editor limited to 0 and 1 and starts at 0; RefreshInterval
		// starts at 300.
		autoF5Type = new JetNumber(this,"AutoRefreshType",0);
		autoF5Type.setEditorType(JetNumber.CHOICE_EDITOR);
		Vector<String> choice = new Vector<String>(2);
		choice.add(String.valueOf(0));
		choice.add(String.valueOf(1));
		autoF5Type.setPropertyChoice(choice);
		f5Interval = new JetNumber(this,"RefreshInterval", 300);
		
		title.enableAllChangeBys(false);
		description.enableAllChangeBys(false);
		author.enableAllChangeBys(false);
		authorEMail.enableAllChangeBys(false);
		enableAutoF5.enableAllChangeBys(false);
		autoF5Type.enableAllChangeBys(false);
		f5Interval.enableAllChangeBys(false);

		// This is the same context-list class property as in the content, here starting as
		// title-bar.
		this.eleClass = new JetContextList(this,"class");
		eleClass.set("title-bar");
		eleClass.enableAllChangeBys(false);
		eleClass.setEditFlag(0);

		// The title bar is built here with this object passed in, not found among the children, so
		// afterInit never changes it.
		titleBar = new JetLCTitleBar(this);
		
	}

	/**
	 * Scans the children and keeps the last JetLCContent, JetLCConfiguration and JetLCAidObjects
	 * it finds. Other children are skipped, and a missing type leaves the earlier reference. The
	 * delegating accessors below rely on this having run.
	 */
	public void afterInit(){
		for (JetObject object : getChildren()){
			if (object instanceof JetLCContent){
				this.content = (JetLCContent)object;
			} else if (object instanceof JetLCConfiguration){
				this.configration = (JetLCConfiguration)object;
			} else if (object instanceof JetLCAidObjects){
				this.aidContainer = (JetLCAidObjects)object;
			}
		}
	}

	public JetLCContent getContent(){
		return content;
	}

	public JetLCConfiguration getConfigration(){
		return configration;
	}

	public JetLCAidObjects getAidObjects(){
		return aidContainer;
	}

	/**
	 * The copy is handed to afterNewTree, rather than having afterInit called directly on it as
	 * JetLCContent does.
	 */
	public JetLCObject deepDup(){
		JetLCObject retObj = (JetLCObject)super.deepDup();
		afterNewTree(retObj);
		return retObj;
	}

	public JetLCObject deepDupWithName(){
		JetLCObject retObj = (JetLCObject)super.deepDupWithName();
		afterNewTree(retObj);
		return retObj;
	}

	public String getTitle(){
		return title.get();
	}

	public void setTitle(String title){
		this.title.set(title);
	}

	public String getDescription(){
		return description.get();
	}

	public void setDescription(String description){
		this.description.set(description);
	}

	public String getAuthor(){
		return author.get();
	}

	public void setAuthor(String author){
		this.author.set(author);
	}

	public String getAuthorEMail(){
		return authorEMail.get();
	}

	public void setAuthorEMail(String authorEMail){
		this.authorEMail.set(authorEMail);
	}

	public boolean isEnableAutoRefresh(){
		return enableAutoF5.booleanValue();
	}

	public void enableAutoRefresh(boolean enableAutoF5){
		this.enableAutoF5.set(enableAutoF5);
	}

	public int getAutoRefreshType(){
		return autoF5Type.intValue();
	}

	public void setAutoRefreshType(int autoF5Type){
		this.autoF5Type.set(autoF5Type);
	}

	public int getRefreshInterval(){
		return f5Interval.intValue();
	}

	public void setRefreshInterval(int f5Interval){
		this.f5Interval.set(f5Interval);
	}

	public String getEleClass(){
		return eleClass.get();
	}

	public void setEleClass(String eleClass){
		this.eleClass.set(eleClass);
	}

	public LCTitleBar getTitleBarSettings(){
		return titleBar;
	}

	@SuppressWarnings("unused")
	private Map<?, List<?>> getAllSendMessageTable(){
		throw new RuntimeException("UnImplement");
	}

	@SuppressWarnings("unused")
	private Map<?, List<?>> getCanReceivedMessageTable(){
		throw new RuntimeException("UnImplement");
	}

	private static volatile HashVector<String,List<String>> grpDesc = null;
	public HashVector<String,List<String>> getPropGrpsDesc(){
		if (grpDesc != null)
			return grpDesc;
		HashVector<String,List<String>> tempDesc = new HashVector<String,List<String>>();
		// The Refresh group lists EnableAutoRefresh and RefreshInterval; AutoRefreshType is in no
		// group. The table is cached statically without a lock, so concurrent first calls may
		// build it twice with equal content.
		String grpName = "Refresh";
		List<String> items = new Vector<String>(3);
		items.add("EnableAutoRefresh");
		items.add("RefreshInterval");
		tempDesc.put(grpName, items);
		
		grpName = "CSS";
		items = new Vector<String>(1);
		items.add("class");
		tempDesc.put(grpName, items);
		
		grpName = "General";
		items = new Vector<String>(5);
		items.add("Author");
		items.add("AuthorEMail");
		items.add("Title");
		items.add("Description");

		// General goes in with putAt at position 0, and the other two groups with put.
		tempDesc.putAt(grpName, items,0);
		grpDesc = tempDesc;
		return tempDesc;
	}
	
	/**
	 * Each aid delegate needs afterInit to have found a JetLCAidObjects child. Otherwise
	 * getAidObjects returns null and the call throws NullPointerException.
	 */
	public JetRptActionContainer getActionContainer(){
		return getAidObjects().getActionContainer();
	}

	/**
	 * Goes through two cached links, this object's content and then that content's body, each set
	 * by its own afterInit.
	 */
	public IRptBody getIRptBody(){
		return getContent().getBody();
	}

	public JetRptModeContainer getModeContainer(){
		return getAidObjects().getModeContainer();
	}

	public ConditionalFormattingManager getConditionalFormattingManager() {
		// Passes this object to the aid container along with the request.
		return getAidObjects().getConditionalFormattingManager(this);
	}

	public JetRptReportFormulaClassSet getConditionalFormatClassSet() {
		return getAidObjects().getConditionalFormatClassSet();
	}

	public JetRptReportUFormulaSet getUFormulaSet(String dataSourceName) {
		return getAidObjects().getUFormulaSet(dataSourceName);
	}

	public JetRptConditionalFormatSet getConditionalFormatSet() {
		return getAidObjects().getConditionalFormatSet();
	}

	public void removeAllJetUFormulaAndClass() {
		getAidObjects().removeAllJetUFormulaAndClass();
	}
	
	public JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet(String catName, String dsName, String rcName, String queryName, int dataResoruceType){
		return getAidObjects().getFlyFormulaMeasureSet(catName, dsName, rcName, queryName, dataResoruceType);
	}
	
	public void addFlyFormulaMeasureSet(JetRptFlyFormulaMeasureSet flyfmlMsSet){
		getAidObjects().addFlyFormulaMeasureSet(flyfmlMsSet);
	}

	public void removeFlyFormulaMeasureSet(JetRptFlyFormulaMeasureSet flyfmlMsSet) {
		getAidObjects().removeFlyFormulaMeasureSet(flyfmlMsSet);
	}

	public List<JetAttachable> getJetGuidelines(){
		return getAidObjects().getJetGuidelines();
	}
	
	public String getInstancePrefix(){
		return "LCObject";
	}
	
	private static volatile HashMap<String,Integer> nameIdx = null;
	public HashMap<String,Integer> getIndecialMap(){
		if (nameIdx == null){
			// Double-checked locking, so the table is built once and published only when it is
			// complete.
			synchronized(getClass()){
				if (nameIdx == null){
					HashMap<String,Integer> tempIdx = new HashMap<String,Integer>();
					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);
					// Own properties take the next eight indices after the parent's: with n parent
					// entries, Title is n and class is n + 7. JetLCTitleBar.fillPropsToIndecialMap
					// then numbers the title bar's properties from n + 8, and its returned index
					// is stored back in index.
					int index = supers.size();
					tempIdx.put("Title", index++);
					tempIdx.put("Description", index++);
					tempIdx.put("Author", index++);
					tempIdx.put("AuthorEMail", index++);
					tempIdx.put("EnableAutoRefresh", index++);
					tempIdx.put("AutoRefreshType", index++);
					tempIdx.put("RefreshInterval", index++);
					tempIdx.put("class", index++);

					index = JetLCTitleBar.fillPropsToIndecialMap(tempIdx, index);
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}
}
