/*
 * Builds one Action of ModeRendererAction steps that change properties on the current renderer of
 * report templates. Its tables are keyed by runtime object, and each maps to that object's
 * name-to-value, mark and change-by-flag tables. build() walks every object and name, skipping
 * objects that are not a JRObjectTemplate or that have no mode or current renderer.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.mode.JetRptMode;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ModeRendererAction;

/**
 * 渲染器属性修改操作的构造器，构建一个针对属性编辑器的Action
 * 其中属性识别类型为属性名和属性值的键值对
 */
public class EditRenderersPropertiesBuilder extends EditingPropertyActionBuilder {
	private IReport report;
	private Hashtable properties;
	private Hashtable marks;
	private Hashtable chgByFlags;

	/**
	 * Here the table named runtimeObjects already maps each object to its property table, and
	 * changeByOtherMarks must be keyed the same way; the change-by table is empty, so chgByFlag
	 * stays 0.
	 */
	public EditRenderersPropertiesBuilder(Object report,Hashtable runtimeObjects,Hashtable changeByOtherMarks){				
		this.report = (IReport)report;
		properties = runtimeObjects;
		marks = changeByOtherMarks;
		chgByFlags = new Hashtable();
	}
	
	/**
	 * 初始化构建器
	 * @param runtimeObjects 包含渲染器的Object集合(JRObjectTemplate)
	 * @param properties 每个Object所要修改的属性集合
	 * @param changeByOtherMarks 每个Object的修改属性是否被其它属性修改所涉及到
	 */
	public EditRenderersPropertiesBuilder(Object report,Vector runtimeObjects,Hashtable properties,Hashtable changeByOtherMarks){
		this(report,runtimeObjects,properties,changeByOtherMarks,new Hashtable());
	}
	
	/**
	 * Every object shares the same three tables; an object listed twice in the Vector is stored
	 * once, since a repeated Hashtable key replaces the earlier entry.
	 */
	public EditRenderersPropertiesBuilder(Object report,Vector runtimeObjects,Hashtable properties,Hashtable changeByOtherMarks, Hashtable changeByFlags){
		this.report = (IReport)report;
		this.properties = new Hashtable();
		this.marks = new Hashtable();
		this.chgByFlags = new Hashtable();
		int len = runtimeObjects.size();
		for(int i=0;i<len;i++){
			this.properties.put(runtimeObjects.get(i),properties);
			this.marks.put(runtimeObjects.get(i), changeByOtherMarks);
			this.chgByFlags.put(runtimeObjects.get(i), changeByFlags);
		}
	}	

	/**
	 * 实现构造接口
	 * @return Action
	 */
	public Action build() {
		Enumeration objs = properties.keys();
		Enumeration names;
		String name;
		JetRptObject obj;
		Hashtable aProps;
		while(objs.hasMoreElements()){
			obj = (JetRptObject)objs.nextElement();
			aProps = (Hashtable)properties.get(obj);			
			if(aProps==null) continue;
			if(obj instanceof JRObjectTemplate){ //必须为报表控件
				names = aProps.keys();
				while(names.hasMoreElements()){
					name = (String)names.nextElement();
					JetRptMode mode = ((JRObjectTemplate)obj).getJetRptMode();
					// Checked for each name, so an object without a renderer yields no actions at
					// all.
					if(mode==null || mode.getCurrentRender()==null) continue;
					//获取该渲染器所修改属性是否被其它属性影响到
					boolean mark;
					Hashtable aMarks = (Hashtable)this.marks.get(obj);
					Hashtable aChgByFlags = (Hashtable)this.chgByFlags.get(obj);
					// A missing mark table or entry counts as false, and the change-by flag is
					// read only when the mark is true, so it otherwise stays 0.
					if(aMarks!=null && aMarks.get(name)!=null){
						mark =((Boolean)aMarks.get(name)).booleanValue();
					}else mark =false;
					int chgByFlag = 0;
					if(aChgByFlags!= null && mark) chgByFlag = (aChgByFlags.get(name)==null)? 0: ((Integer)aChgByFlags.get(name)).intValue();
					//生成action
					if(!specailCase(report, obj, name, aProps.get(name), mark,false)){
						ModeRendererAction mrAction = new ModeRendererAction();
						mrAction.prepareToEditRendererProperty(obj, name, aProps.get(name), mark,chgByFlag);
						getAction().addAtomicAction(mrAction);
					}									
				}				
			}			
		}		
		return getAction();
	}

}
