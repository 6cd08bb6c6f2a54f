/*
 * Turns edits from a property editor into one Action over one or more report objects. The
 * constructors fill tables keyed by property name: the new values, the changed-by-other marks, the
 * changed-by flags and the edit flags. Every name is also collected once into opPropNames. build()
 * first takes out the width and height values that were set directly and applies them together
 * through setWidthHeight. It then walks each object and each remaining name, adding a
 * PropertyAction that sets either the value or only the edit flag.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.ireport.IReport;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

/**
 * 属性修改操作的构造器，构建一个针对属性编辑器的Action
 * 其中属性识别类型为属性名和属性值的键值对
 */
public class EditPropertyActionBuilder extends EditingPropertyActionBuilder {
	private IReport report; //当前报表
	private Vector objects; //运行时控件集合
	private Hashtable<String,Object> properties; //属性编辑器中修改的待修改属性集合
	private Hashtable<String,Boolean> marks; //属性修改标签，当前属性是否被其它属性修改所影响到
	private Hashtable<String,Integer> changeByFlag;  // 记录该属性是被哪个属性所改变
	private boolean enlargeContainer = true; // 是否调整容器大小
	private Vector opPropNames; //待修改属性列表的名称集合
	private Hashtable edFlagMarks; //属性修改后，需要重新设定的编辑标签集合
		
	/**
	 * Keeps the given Vector and tables themselves, so when build() removes width or height it
	 * also changes the caller's properties table; enlargeContainer stays true.
	 */
	protected EditPropertyActionBuilder(Object report,Vector runtimeObjects,Hashtable properties,Hashtable changeByOtherMarks){
		this.report = (report==null)?null:((IReport)report);
		objects = runtimeObjects;		
		this.properties = properties;
		marks = changeByOtherMarks;
		changeByFlag = new Hashtable();
		edFlagMarks = new Hashtable();
		opPropNames = new Vector();
		fillOpPropNames(properties.keys());
	}

	/**
	 * Resolves to the five-table constructor with an empty edit-flag table, so enlargeContainer is
	 * true and the change-by flags are empty.
	 */
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Hashtable properties,Hashtable changeByOtherMarks){
		this(report,runtimeObject,properties,changeByOtherMarks,new Hashtable());
	}
	
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Object prop,boolean isChangeByOther
			,Object value){
		this(report,runtimeObject, prop, isChangeByOther, 0, value);
	}
	
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Object prop,boolean isChangeByOther
			,int changByFlag, Object value){
		this(report,runtimeObject, prop, isChangeByOther,changByFlag,value, true);
	}
	
	/**
	 * initVariable must run first, because the single-property forms put their entries into fresh
	 * tables rather than into tables owned by the caller.
	 */
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Object prop,boolean isChangeByOther
			,int changByFlag, Object value, boolean enlargeContainer){
		initVariable();
		this.report = (report==null)?null:((IReport)report);
		objects.add(runtimeObject);
		properties.put(((JetProperty)prop).getName(), value);
		marks.put(((JetProperty)prop).getName(), isChangeByOther);
		changeByFlag.put(((JetProperty)prop).getName(), new Integer(changByFlag));
		opPropNames.add(((JetProperty)prop).getName());
		this.enlargeContainer = enlargeContainer;
	}
	
	private void initVariable(){
		objects = new Vector(1); 
		properties = new Hashtable(); 
		marks = new Hashtable(); 
		changeByFlag = new Hashtable();
		edFlagMarks = new Hashtable(); 
		opPropNames = new Vector(1);
	}
	
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Object prop,boolean isChangeByOther
			,Object value,int editFlag){
		this(report,runtimeObject,prop,isChangeByOther,value);
		// Runs after the value is stored, so build() sees both a value and an explicit edit flag
		// for the same name.
		edFlagMarks.put(((JetProperty)prop).getName(), new Integer(editFlag));
	}
	
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Object prop,int editFlag){
		this(report, runtimeObject,prop, editFlag, true);
	}
	
	/**
	 * Flag-only form: no value is stored, so build() emits only a flag-setting action for this
	 * name.
	 */
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Object prop,int editFlag, boolean enlargeContainer){
		initVariable();
		this.report = (report==null)?null:((IReport)report);
		objects.add(runtimeObject);
		edFlagMarks.put(((JetProperty)prop).getName(), new Integer(editFlag));
		opPropNames.add(((JetProperty)prop).getName());	
		this.enlargeContainer = enlargeContainer;
	}
	
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Hashtable properties,Hashtable changeByOtherMarks,Hashtable editFlagMarks){
		this(report,runtimeObject,properties,changeByOtherMarks,editFlagMarks, true);
	}
	
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Hashtable properties,Hashtable<String,Boolean> changeByOtherMarks
			,Hashtable<String,Integer> editFlagMarks, boolean enlargeContainer)
	{		
		this(report, runtimeObject, properties, changeByOtherMarks, new Hashtable<String,Integer>(), editFlagMarks, enlargeContainer);
	}
	
	/**
	 * Names come from both the value table and the edit-flag table, so a name that has only an
	 * edit flag is still visited by build().
	 */
	public EditPropertyActionBuilder(Object report,Object runtimeObject,Hashtable properties
			,Hashtable<String,Boolean> changeByOtherMarks, Hashtable<String,Integer> changByFlags
			,Hashtable<String,Integer> editFlagMarks, boolean enlargeContainer)
	{
		initVariable();
		this.report = (report==null)?null:((IReport)report);
		objects.add(runtimeObject);
		this.properties = properties;
		marks = changeByOtherMarks;
		changeByFlag = changByFlags;
		this.edFlagMarks = editFlagMarks;
		this.enlargeContainer = enlargeContainer;
		fillOpPropNames(properties.keys());
		fillOpPropNames(this.edFlagMarks.keys());
	}
	
	/**
	 * Appends names in enumeration order and skips any name already listed.
	 */
	private void fillOpPropNames(Enumeration propNames){
		Object obj;
		while(propNames.hasMoreElements()){
			obj = propNames.nextElement();
			if(!opPropNames.contains(obj)){
				opPropNames.add(obj);
			}
		}
	}

	/**
	 * 构造Action
	 */
	public Action build() {
		JetRptObject obj;
		Enumeration e;
		String name;
		Object wv,hv;
		Boolean wm,hm;
		double w = -1,h = -1;
		String width = PropertyNameConstant.getNameByID(1823);
		String height = PropertyNameConstant.getNameByID(912);
		//处理宽高的设定
		if(opPropNames.contains(width) || opPropNames.contains(height)){
			// Width or height is applied directly only when it has a value and its mark is false
			// or absent. It is then removed from both tables so the loop below does not also emit
			// a PropertyAction for it. A value whose text is not a number makes Double.valueOf
			// throw.
			wv = properties.get(width);
			wm = marks.get(width);
			hv = properties.get(height);
			hm = marks.get(height);
			if(wv != null)
				if((wm!=null && wm.booleanValue()==false)||wm==null){ //非其它属性设置所影响的
					w = Double.valueOf(wv.toString()).doubleValue();
					properties.remove(width);
					opPropNames.remove(width);
				}	
			if(hv != null)	
				if((hm!=null && hm.booleanValue()==false)||(hm==null)){ //非其它属性设置所影响的
					h = Double.valueOf(hv.toString()).doubleValue();
					properties.remove(height);
					opPropNames.remove(height);
				}
		}
			
		for(int i = 0;i<objects.size();i++){
			obj = (JetRptObject)objects.get(i);	
			// -1 means the side was not given. Before setWidthHeight it is replaced with each
			// object's own current value.
			if(w>=0 || h>=0){ //未指定的一边取控件当前值
				// Example: only width 100 is given, so w=100 and h=-1; an object whose current
				// height is 40 gets setWidthHeight with 100 and 40.
				double ow = (w<0) ? ((JetUnitNumber)obj.nameToProperty(width)).getUnit() : w;
				double oh = (h<0) ? ((JetUnitNumber)obj.nameToProperty(height)).getUnit() : h;
				setWidthHeight(report,obj,ow,oh, this.enlargeContainer);
			}
			e = opPropNames.elements();
			while(e.hasMoreElements()){					
				name = (String)e.nextElement();
				// Names the object does not have are skipped, so one builder can serve objects of
				// different kinds.
				if(obj.nameToProperty(name)==null) continue;
				boolean hasValueChg = properties.containsKey(name);
				boolean hasEdFlagChg = edFlagMarks.containsKey(name);
				boolean hasChangeByFlag = changeByFlag.containsKey(name);
				// An explicit edit flag wins; otherwise the property's current flag is passed
				// through unchanged.
				int editFlag = (hasEdFlagChg)? ((Integer)edFlagMarks.get(name)).intValue():obj.nameToProperty(name).getEditFlag();
				if(hasValueChg){ //必须进行修改属性值的处理										
					// Without a supplied mark, the property's own isChangeByOther is used. A
					// change-by flag is looked up only when the mark is true; otherwise 0 is sent.
					boolean mark = (marks.get(name)==null)?obj.nameToProperty(name).isChangeByOther():marks.get(name).booleanValue();
					int byFlag = 0;
					if(mark) byFlag = (!hasChangeByFlag)? 0:changeByFlag.get(name).intValue();
					// When specailCase returns true, no PropertyAction is added for this name.
					if(!specailCase(report, obj, name, properties.get(name), mark, this.enlargeContainer)){
						PropertyAction pAction = new PropertyAction();
						pAction.prepareToEditProperty(this.getCurrentViewObj(report), obj, name, properties.get(name), mark,byFlag,editFlag);
						this.getAction().addAtomicAction(pAction);
					}
					
				}else if(hasEdFlagChg){
					// Names with an edit flag but no value only get their flag set.
					PropertyAction pAction = new PropertyAction();
					pAction.prepareToSetPropertyFlag(this.getCurrentViewObj(report), obj, name,editFlag);
					this.getAction().addAtomicAction(pAction);
				}								
			}
		}		
		// The actions for every object collect in the one Action from getAction().
		return this.getAction();
	}


}
