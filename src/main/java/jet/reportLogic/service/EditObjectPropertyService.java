/*
 * Turns requested edits of report components (CSS application, style-group recording, property
 * edits and renderer changes) into Action objects through builder classes. It hands those actions
 * to the inherited doAction or doActionWithRstInfo together with the caller's action manager and
 * view center. Single-action methods return null when building throws. Batch methods collect a
 * Vector of actions and wrap any build failure in ActionException, so nothing from that batch
 * reaches the action manager. In the per-property methods, each property name and the object's
 * class tag are looked up in the static actType. Names whose op is not 11 go through
 * selectReferencedAction, which may also edit descendant paragraphs, a table row's status or
 * sibling cross-tab aggregate fields. The remaining names go into one plain edit action per
 * object.
 */
package jet.reportLogic.service;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.naming.ClassType;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.Renderable;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.builder.ChangeRendererTypeBuilder;
import jet.reportLogic.builder.ChangeTableRowStatusBuilder;
import jet.reportLogic.builder.EditOLEExtraPropertyActionBuilder;
import jet.reportLogic.builder.EditObjectsPropertiesActionBuilder;
import jet.reportLogic.builder.EditPropertyActionBuilder;
import jet.reportLogic.builder.EditRenderersPropertiesBuilder;
import jet.reportLogic.builder.EditingPropertyActionBuilder;
import jet.reportLogic.builder.SetCSSORStyleGroupBuilder;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

import org.w3c.dom.css.CSSStyleSheet;

/**
 * 编辑报表中组建属性的Service类
 * Service门面，换言之，这是一个智能命令，编辑组建属性大体上分两种情形：
 * 		第一种操作简单的情形直接就是设置属性即可
 * 		第二种情形可能会有关联其他组建的操作
 * 		 如：CSS的应用 
 * 
 * 这里封装对这种操作的逻辑。
 * 
 */
public class EditObjectPropertyService extends AbstractObjectService
{
	/**
	 * 表示属性对应操作类型
	 */
	private static ActionTypeForObjectProperty actType = ServiceFactory.getPropertyActionType();
	
	/**
	 * 应用css样式
	 * @param am
	 * @param report
	 * @param view 该报表的视图
	 * @param styleName 样式文件名称
	 * @param isURL true：styleName表示的是css文件的URL false：styleName表示的是name
	 * @return
	 */
	public Vector setCSSAndApply(ActionManagerForService am,Object report,Object view,String styleName,boolean isURL,IReportViewCenter rvc) throws ActionException {
		// v holds just the report, so the apply action targets the report object itself.
		Vector v = new Vector(1);
		Vector actions = new Vector(2);
		v.add(report);
		try{
			// The style-group action is added before the apply action, so the manager receives
			// them in that order.
			actions.add(new SetCSSORStyleGroupBuilder(report,view,styleName).build());
			actions.add(new ApplyCSSStyleActionBuilder(report, v, styleName, isURL).build());
		}catch(Exception e){
			// Any builder failure aborts before doAction, so neither action is handed over.
			throw new ActionException(e);
		}
		return doAction(am,actions,rvc);
	}
	
	public Vector setCSSAndApply(
			ActionManagerForService am,
			Object report, 
			Object view,
			Object[] objects,
			String styleName, 
			boolean isURL, 
			boolean inheritStyle, 
			boolean replaceCurStyle,
			IReportViewCenter rvc) throws ActionException {
		// The single-element Vector is reused for every object. It is cleared after each build so
		// that each builder gets exactly one target.
		Vector v = new Vector(1);
		Vector actions = new Vector(objects.length+1);
		try{
			for(int i = 0;i <objects.length;i++){
				v.add(objects[i]);
				// A JetRptReport in the list is passed as the report argument itself. Any other
				// object is applied within the given report.
				if (objects[i] instanceof JetRptReport) {
					actions.add(new ApplyCSSStyleActionBuilder(objects[i], v,
							styleName, isURL, inheritStyle, replaceCurStyle)
							.build());
				} else{
					actions.add(new ApplyCSSStyleActionBuilder(report, v,
							styleName, isURL, inheritStyle, replaceCurStyle)
							.build());
				}
							
				// Without this clear, the second object's builder would receive both the first and
				// the second object.
				v.clear();
			}
		}catch(Exception e){
			throw new ActionException(e);
		}
		// One action per object is executed as a single batch through doActionWithRstInfo.
		return doActionWithRstInfo(am,actions,rvc,actionGroup);
	}

	
	/**
	 * 记录下组建上的css样式组
	 * @param am
	 * @param report
	 * @param view 该报表的视图
	 * @param styleName 样式文件名称
	 * @param isURL true表示styleName是表示样式文件的URL，false：样式组的名称
	 * @return
	 */
	public Vector setCSSORStyleGroup(ActionManagerForService am,Object report,Object view,String styleName,boolean isURL,IReportViewCenter rvc) {
		// The isURL argument is not passed to the builder; styleName is passed as given.
		Action action = null;
		try{			
				action = new SetCSSORStyleGroupBuilder(report,view,styleName).build();
		}catch(Exception e){
			// Build failures are swallowed here and signalled to the caller only by a null result.
			return null;
		}
		return doAction(am,action,rvc);
	}
	
	/**
	 * 应用css到指定的组建上
	 * @param am
	 * @param report 所要编辑的报表
	 * @param objects Vector类型,对象的集合
	 * @param cssName CSS样式文件名称
	 * @param isURL true:cssName为文件的URL false:cssName为css文件的名称
	 * @return
	 */
	public Vector applyCSS(ActionManagerForService am,Object report,Vector objects,String cssName,boolean isURL,IReportViewCenter rvc) {
		Action action = null;
		try{
			// Targets every element of objects within report, reading cssName as a URL or a name
			// according to isURL.
			action = new ApplyCSSStyleActionBuilder(report, objects, cssName, isURL).build();
		}catch(Exception e){
			return null;
		}
		return doAction(am,action,rvc);

	}
	
	/**
	 * 应用CSS Object到指定对象上
	 * @param am
	 * @param report
	 * @param objects
	 * @param cssObject
	 * @param rvc
	 * @return
	 */
	public Vector applyCSS(ActionManagerForService am,Object report,Vector objects,CSSStyleSheet cssObject,IReportViewCenter rvc) {
		Action action = null;
		try{
			// Uses an already parsed CSSStyleSheet instead of a name or URL; any build failure
			// gives a null result.
			action = new ApplyCSSStyleActionBuilder(report, objects, cssObject).build();
		}catch(Exception e){
			return null;
		}
		return doAction(am,action,rvc);

	}	

	/**
	 * 改变一个Vector中的所有对象的渲染器类型,并同时修改这个类型中包含的属性
	 * @param am
	 * @param report
	 * @param runtimeObjects
	 * @param renderType 渲染器类型
	 * @param properties
	 * @param changeByOtherMarks
	 * @param changeByFlag
	 * @param renderProperties
	 * @param renderChangeByOtherMarks
	 * @param rengerChgbyFlags
	 * @param rvc
	 * @return
	 */
	public Vector changeObjectsRenderTypeAndProperties(ActionManagerForService am,Object report,Vector runtimeObjects,int renderType,Hashtable properties,Hashtable changeByOtherMarks,Hashtable changeByFlag,Hashtable renderProperties,Hashtable renderChangeByOtherMarks,Hashtable rengerChgbyFlags,boolean enlargeContainer,IReportViewCenter rvc) throws ActionException {
		
		// Collects every action for all objects, so they are executed together by one
		// doActionWithRstInfo call at the end.
		Vector v = new Vector();	
		try {
			int l = runtimeObjects.size();
			// This first pass queues the renderer-type change for every object before any property
			// edit, so the manager receives all renderer changes first.
			for (int i = 0; i < l; i++) {

				v.add(new ChangeRendererTypeBuilder(report, runtimeObjects.get(i), renderType,renderProperties,renderChangeByOtherMarks,rengerChgbyFlags).build());
			}			
			
			l = runtimeObjects.size();			
			for (int i = 0; i < l; i++) {
				// Removals are made on fresh copies for each object. This keeps the caller's
				// tables intact, and the original properties table is still enumerated below.
				Hashtable props = (Hashtable)properties.clone();
				Hashtable chgByMarks = (Hashtable)changeByOtherMarks.clone();
				Hashtable chgByFlags = (Hashtable)changeByFlag.clone();
				Object o = runtimeObjects.get(i);
				
				Enumeration en = properties.keys();
				while(en.hasMoreElements()){
					String pname = (String)en.nextElement();
					String prefix = null ;
					// Only JetRptObject instances get a class tag; for other objects the op lookup
					// is done with a null prefix.
					if(o instanceof JetRptObject){
						prefix = ClassType.getClassTagByClassName(o.getClass().getName());
					}			
					int actionOp = actType.getPropertyActionOp(pname,prefix);
					// A missing mark defaults to false and a missing flag defaults to 0.
					boolean mark = changeByOtherMarks.get(pname)==null?false:((Boolean)changeByOtherMarks.get(pname)).booleanValue();
					int byFlag = changeByFlag.get(pname)==null?0:((Integer)changeByFlag.get(pname)).intValue();
					
					// 11：无关联操作的属性
					if(actionOp!=11){					
						
						// The routed property is dropped from the copies so that the plain edit
						// below does not set it a second time. For example, with properties {a, b}
						// where a maps to op 108 and b to op 11, a is handled here and the final
						// builder receives only {b}.
						Vector actions = selectReferencedAction(report,o,pname,properties.get(pname),mark,byFlag,actionOp, enlargeContainer);
						v.addAll(actions);
						
						props.remove(pname);
						chgByMarks.remove(pname);
						chgByFlags.remove(pname);
					}
				}
				
				// One plain edit per object covers every property left in the copies, possibly
				// none.
				v.add(new EditPropertyActionBuilder(report, o, props, chgByMarks,chgByFlags, enlargeContainer).build());
			}
		} catch (Exception e) {
			throw new ActionException(e);
		}
		
		return doActionWithRstInfo(am, v, rvc, actionGroup);

	}
	
	/**
	 * 选择属性引用的对象,将名称相同的属性也设置
	 * 应该确保改变标志类型来进行操作，每种类型都有其特殊的属性操作
	 */
	private Vector selectReferencedAction(Object report,Object owner,String propname,Object propvalue,boolean isChangebyOther,int changeByFlag,int actionOp, boolean enlargeContainer) throws ActionException {
		// Returns zero or more actions; builders that return null are skipped rather than added.
		Vector actions = new Vector();
		Action action = null;
		switch (actionOp) {
		// 编辑对象属性，并同时编辑它包含的段落对象的同名属性
		case 108:
		// Ops 108 and 109 first edit the owner's own property. Unlike the default case, this edit
		// does not pass enlargeContainer.
		case 109:
			JetProperty p = ((JetRptObject)owner).nameToProperty(propname);
			action = new EditPropertyActionBuilder(
					report, owner, p, isChangebyOther, changeByFlag,propvalue).build();
			if(action!=null)				
				actions.add(action);
	
			// For containers, the same value is pushed down to every descendant JetRptParagraph
			// that defines a property of that name. Paragraphs without it are skipped.
			if(owner instanceof JetContainable){
				Vector paragraphs = new Vector();
				ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass((JetRptObject)owner,JetRptParagraph.class,paragraphs);
				
				for(int i =0;i<paragraphs.size();i++){
					JetRptParagraph paragraph =  (JetRptParagraph)paragraphs.elementAt(i);
					p = paragraph.nameToProperty(propname);
					if(p!=null){
						action = new EditPropertyActionBuilder(
							report, paragraph, p, isChangebyOther, changeByFlag,propvalue).build();
						if(action!=null)				
							actions.add(action);
					}					
				}
			}
			
			break;

			// 改变表格行对象的状态
		case 110: {
			// Op 110 needs a table row whose bound data container is a JetRptNewTable. Any other
			// owner or container raises ActionException with code 250004.
			if (!(owner instanceof JetRptTableRowObject))
				throw new ActionException(250004);

			JetRptDataContainer dc = ObjectLogicFactory.getDataContainerLogic()
					.getBindDataContainer((JetRptObject) owner);
			if (!(dc instanceof JetRptNewTable))
				throw new ActionException(250004);

			// The status change is built from the single owning row; propvalue is not passed to
			// this builder.
			JetRptTableRowObject[] rows = { (JetRptTableRowObject) owner };

			action = new ChangeTableRowStatusBuilder(report,
					(JetRptNewTable) dc, rows).build();
			if (action != null) {
				actions.add(action);
			}
		}
			break;

			// 交叉表类型属性编辑
		case 111: {
			// 交叉表中可以含有多个index相同的JetRptCTAggField，因此，需要
			// 查询到所有index相同的JetRptCTAggField进行修改
			
			JetRptCTAggField f = (JetRptCTAggField)owner;
			// Assumes the owner is a JetRptCTAggField whose parent is a JetRptCTCrossTab; other
			// types would fail the casts with ClassCastException.
			JetRptCTCrossTab crosstab = (JetRptCTCrossTab)f.getParent();
			Vector children = crosstab.getChildren();
			for(int i = 0;i<children.size();i++){
				Object o = children.get(i);
				// Matches on equal index values, so the owner itself is among the fields edited.
				// The property descriptor is always looked up on the owner, not on each match.
				if(o instanceof JetRptCTAggField && ((JetRptCTAggField)o).index.get()==f.index.get()){
					action = new EditPropertyActionBuilder(
							report, (JetRptCTAggField)o, ((JetRptObject) owner)
									.nameToProperty(propname), isChangebyOther,
							changeByFlag, propvalue).build();
					if (action != null) {
						actions.add(action);
					}

				}
			}
		}
			break;
		default:
			// Any other op produces a single edit of the owner's property that honours
			// enlargeContainer.
			p = ((JetRptObject)owner).nameToProperty(propname);
			action = new EditPropertyActionBuilder(
					report, owner, p, isChangebyOther, changeByFlag,propvalue, enlargeContainer).build();
			if(action!=null)				
				actions.add(action);
			break;

		}
	
		return actions;
	}
	
	/**
	 * 改变一个Hashtable中的所有Object对应的renderType，并修改它的属性
	 * @param am
	 * @param report
	 * @param renderTypes
	 * @param properties
	 * @param changeByOtherMarks
	 * @param rvc
	 * @return
	 */
	public Vector changeObjectsRenderTypesAndProperties(ActionManagerForService am,Object report,Hashtable renderTypes,Hashtable properties,Hashtable changeByOtherMarks,Hashtable renderProperties,Hashtable renderChangeByOtherMarks,IReportViewCenter rvc) throws ActionException {
		
		Vector v = new Vector();	
		try {
			// Every key of renderTypes must also key renderProperties and
			// renderChangeByOtherMarks, because their per-object tables are fetched by the same
			// key.
			Enumeration keys = renderTypes.keys();
			while(keys.hasMoreElements()){
				Object o = keys.nextElement();
				// The Integer stored for each object is unboxed into the new renderer type.
				v.add(new ChangeRendererTypeBuilder(report, o, ((Integer)renderTypes.get(o)).intValue(),(Hashtable)renderProperties.get(o),(Hashtable)renderChangeByOtherMarks.get(o)).build());				
			}
			
			// All plain property edits go into one action added after every renderer change. Here
			// no property is routed through selectReferencedAction.
			v.add(new EditObjectsPropertiesActionBuilder(report,properties,changeByOtherMarks).build());

		} catch (Exception e) {
			throw new ActionException(e);
		}
		
		return doActionWithRstInfo(am, v, rvc, actionGroup);

	}

	
	/**
	 * 编辑指定对象中的属性值
	 * @param am
	 * @param report 所要编辑的报表
	 * @param runtimeObject 所要编辑的对象
	 * @param properties 属性的集合
	 * @param changeByOtherMarks 改变标志
	 * @return 返回rstInfo
	 */
	public Vector editProperty(ActionManagerForService am,Object report,Object runtimeObject,Hashtable properties,Hashtable changeByOtherMarks,IReportViewCenter rvc) {
		Action action = null;
		try{
			// properties and changeByOtherMarks are passed whole, with no action-op routing.
			action = new EditPropertyActionBuilder(report, runtimeObject, properties, changeByOtherMarks).build();
		}catch(Exception e){
			return null;
		}
		return doAction(am,action,rvc);
	}

	/**
	 * 重打包通用属性设置Action的构建过程，单独编辑一个属性
	 * @param am
	 * @param report
	 * @param runtimeObject
	 * @param prop
	 * @param isChangeByOther true：由描述对象改变 false：无改变
	 * @param value
	 * @param rvc
	 * @return
	 */
	public Vector editProperty(ActionManagerForService am,Object report,Object runtimeObject,Object prop,boolean isChangeByOther,Object value,IReportViewCenter rvc) {
		Action action = null;
		try{			
				// Edits one property; isChangeByOther tells the builder whether the change comes
				// from another object.
				action = new EditPropertyActionBuilder(report,runtimeObject,prop,isChangeByOther,value).build();
		}catch(Exception e){
			return null;
		}
		return doAction(am,action,rvc);
	}
			
	/**
	 * 改变指定的一个Hashtable（对象Hashtable）中的所有对象属性
	 * @param am
	 * @param report         所要编辑的报表
	 * @param obj_property   对象和其属性的集合
	 * @param obj_changeByMark  对象属性改变的标志
	 * @return返回rstInfo
	 */
	public Vector editObjectsProperties(ActionManagerForService am,Object report,Hashtable obj_property,Hashtable obj_changeByMark,IReportViewCenter rvc) {
		Action action = null;
		try{
			// obj_property maps each object to its own property table, so a single action covers
			// every object. This variant returns through doActionWithRstInfo.
			action = new EditObjectsPropertiesActionBuilder(report,obj_property,obj_changeByMark).build();
		}catch(Exception e){
			return null;
		}
		return doActionWithRstInfo(am,action,rvc,actionGroup);
	}
	
	/**
	 * 改变指定的Vector对应的对象属性
	 * @param am
	 * @param report         所要编辑的报表
	 * @param runtimeObjects Vector对象的集合
	 * @param properties     属性的集合
	 * @param changeByOtherMarks  改变标志
	 * @return返回rstInfo
	 */
	public Vector editObjectsProperties(ActionManagerForService am,Object report,Vector runtimeObjects,Hashtable properties,Hashtable changeByOtherMarks,IReportViewCenter rvc) {
		Action action = null;
		try{
			// Applies the same properties and marks to every object in runtimeObjects through one
			// action, executed with plain doAction.
			action = new EditObjectsPropertiesActionBuilder(report,runtimeObjects,properties,changeByOtherMarks).build();
		}catch(Exception e){
			return null;
		}
		return doAction(am,action,rvc);		
	}
	
	/**
	 * 改变一个Hashtable中的所有Object对应的Render属性
	 * @param am
	 * @param report objects的所属报表
	 * @param obj_property 键值为对象 值为这个对象的所有属性的Hashtable对象
	 * @param obj_changeByMark	与obj_property的key对应的值为键值对应属性是否由组建控制其变化，应该满足的格式为
	 * 								Boolean表示是否由组建控制
	 */
	public Vector editRenderersProperties(ActionManagerForService am,Object report,Hashtable obj_property,Hashtable obj_changeByMark,IReportViewCenter rvc) {
		Action action = null;
		try{
			// Render properties are supplied per object, keyed like obj_property.
			action = new EditRenderersPropertiesBuilder(report,obj_property,obj_changeByMark).build();
		}catch(Exception e){
			return null;
		}
		return doAction(am,action,rvc);
	}
	
	/**
	 * 改变所有runtimeObjects中Renderer的属性
	 * @param am
	 * @param report
	 * @param runtimeObjects Vector其中元素应该又Renderer实现 
	 * @param properties
	 * @param changeByOtherMarks
	 * @param rvc
	 * @return
	 */
	public Vector editRenderersProperties(ActionManagerForService am,Object report,Vector runtimeObjects,Hashtable properties,Hashtable changeByOtherMarks,IReportViewCenter rvc) {
		Action action = null;
		try{
			// Every element of runtimeObjects receives the same renderer properties and marks.
			action = new EditRenderersPropertiesBuilder(report,runtimeObjects,properties,changeByOtherMarks).build();
		}catch(Exception e){
			return null;
		}
		return doAction(am,action,rvc);
	}
	
	/**
	 * 改变所有runtimeObjects中的属性以及Renderer的属性
	 * @param am
	 * @param report
	 * @param runtimeObjects
	 * @param properties
	 * @param changeByOtherMarks
	 * @param renderProperties
	 * @param renderChangeByOtherMarks
	 * @param rvc
	 * @return
	 */
	public Vector editObjectsPropertiesAndRenderProperties(ActionManagerForService am, Object report, Vector runtimeObjects, Hashtable properties, Hashtable changeByOtherMarks,Hashtable changeByFlag, Hashtable renderProperties, Hashtable renderChangeByOtherMarks,Hashtable renderChgByFlag,boolean enlargeContainer,IReportViewCenter rvc) throws ActionException {
		
		Vector v = new Vector(2);
		try {
			// Same per-object routing as in changeObjectsRenderTypeAndProperties, but renderer
			// types are left unchanged.
			int l = runtimeObjects.size();			
			for (int i = 0; i < l; i++) {
				
				// Fresh copies for each object keep a removal made for one object from affecting
				// the next one.
				Hashtable props = (Hashtable)properties.clone();
				Hashtable chgByMarks = (Hashtable)changeByOtherMarks.clone();
				Hashtable chgByFlags = (Hashtable)changeByFlag.clone();
				Object o = runtimeObjects.get(i);
				
				Enumeration en = properties.keys();
				while(en.hasMoreElements()){
					String pname = (String)en.nextElement();
					String prefix = null ;
					if(o instanceof JetRptObject){
						prefix = ClassType.getClassTagByClassName(o.getClass().getName());
					}			
					int actionOp = actType.getPropertyActionOp(pname,prefix);
					boolean mark = changeByOtherMarks.get(pname)==null?false:((Boolean)changeByOtherMarks.get(pname)).booleanValue();
					int byFlag = changeByFlag.get(pname)==null?0:((Integer)changeByFlag.get(pname)).intValue();
					
					// 11：无关联操作的属性
					if(actionOp!=11){
						
						// Routed properties are handled by selectReferencedAction and removed from
						// the copies, so they are not edited twice.
						Vector actions = selectReferencedAction(report,o,pname,properties.get(pname),mark,byFlag,actionOp, enlargeContainer);
						v.addAll(actions);
						
						props.remove(pname);
						chgByMarks.remove(pname);
						chgByFlags.remove(pname);
					}				
				}		
				
				v.add(new EditPropertyActionBuilder(report, o, props, chgByMarks,chgByFlags, enlargeContainer).build());
			}


			// A single renderer-property action for all objects is added after every property
			// edit.
			v.add(new EditRenderersPropertiesBuilder(report,runtimeObjects,renderProperties,renderChangeByOtherMarks,renderChgByFlag).build());
		} catch (Exception e) {
			throw new ActionException(e);
		}
		
		return doActionWithRstInfo(am, v, rvc, actionGroup);
	}
	
	/**	
	 * 改变对象的属性，并相应的更改这个对象的渲染属性
	 * @param am
	 * @param report
	 * @param view
	 * @param props
	 * @param rvc
	 * @return
	 */
	public Vector editObjectsPropertiesAndRenderProperties(ActionManagerForService am,JetRptReport report,JetRptReport view,MultiCompPropsParamInfo[] props, boolean enlargeContainer,IReportViewCenter rvc) throws ActionException {

		// Actions for all components are gathered first and executed together after the loop. A
		// failure for any component therefore leaves every component unchanged.
		Vector v = new Vector(2);
		
		for(int ii = 0;ii<props.length;ii++){
			MultiCompPropsParamInfo info = props[ii];
		
			// Components are looked up by name in view; an unknown name raises ActionException
			// before any action is run.
			JetRptObject o = (JetRptObject)view.nameToObject(info.getCompName());
			if(o==null) 
				throw new ActionException(null);
			// The info's tables are cloned so that the removals below do not alter the caller's
			// MultiCompPropsParamInfo.
			Hashtable<String, String> properties = (Hashtable)info.getProperties().clone();
			Hashtable<String, String> changeByOtherMarks =(Hashtable) info.getMarks().clone();
			Hashtable<String, Integer> changeByFlag=(Hashtable) info.getChangeByFlags().clone();
			
			try {
				Enumeration en = properties.keys();
				Hashtable<String, Boolean> convertMarks = new Hashtable<String, Boolean>();
				while(en.hasMoreElements()){
					String pname = (String)en.nextElement();
					// Marks arrive as strings and are parsed with Boolean.valueOf into
					// convertMarks, which is the table passed to the edit builder. For example,
					// "true" becomes true, while "yes" or a missing mark becomes false.
					boolean mark = changeByOtherMarks.get(pname)==null?false:(Boolean.valueOf(
							changeByOtherMarks.get(pname)).booleanValue());
					convertMarks.put(pname, mark);
					String prefix = null ;
					if(o instanceof JetRptObject){
						prefix = ClassType.getClassTagByClassName(o.getClass().getName());
					}			
					int actionOp = actType.getPropertyActionOp(pname,prefix);
					// 11：无关联操作的属性
					if(actionOp!=11){
						int byFlag = changeByFlag.get(pname)==null?0:changeByFlag.get(pname).intValue();
						Vector actions = selectReferencedAction(report,o,pname,properties.get(pname),mark,byFlag,actionOp, enlargeContainer);
						v.addAll(actions);					
						properties.remove(pname);
						convertMarks.remove(pname);
						changeByFlag.remove(pname);
					}			
					
				}				
				
				// 编辑除去排版属性外的所有其他属性
				v.add(new EditPropertyActionBuilder(report, o, properties, convertMarks, changeByFlag,new Hashtable<String, Integer>(), enlargeContainer).build());
				
				// 编辑组建的渲染属性，包括转化渲染器
				Hashtable renderProperties = info.getRenderProperies();
				Hashtable renderChangeByOtherMarks = info.getRenderMarks();
				Hashtable renderChgByFlag = info.getRenderChangeByFlags();
				// Renderer actions are built only for Renderable components and are added after
				// that component's property edit.
				if(o instanceof Renderable){
					// A negative render type keeps the current renderer and edits only its
					// properties. Zero or more switches the renderer to that type and applies the
					// render properties to it.
					if(info.getRenderType()<0){
						Vector runtimeObjects = new Vector();
						runtimeObjects.add(o);
						v.add(new EditRenderersPropertiesBuilder(report,runtimeObjects,renderProperties,renderChangeByOtherMarks,renderChgByFlag).build());
					}			
					else
						v.add(new ChangeRendererTypeBuilder(report, o, info.getRenderType(),renderProperties,renderChangeByOtherMarks,renderChgByFlag).build());				
				}
				
			} catch (Exception e) {
				throw new ActionException(e);
			}
		}		
		
		return doActionWithRstInfo(am, v, rvc, actionGroup);
	}	

	
	/**
	 * 编辑OLE的extra属性
	 * @param am
	 * @param report 要操作的报表
	 * @param oleObject 操作对象
	 * @param properties 键值为属性名称，值为属性值
	 * @param changeByOtherMarks 键值为属性名称，值为是否由其他属性改变的标志
	 * @return
	 */
	public Vector editOLEExtraProperty(ActionManagerForService am, Object report, Object oleObject, Hashtable properties, Hashtable changeByOtherMarks, IReportViewCenter rvc){
		Action action = null;
		try{
			// Only the extra properties of oleObject are edited here; a build failure yields null.
			action = new EditOLEExtraPropertyActionBuilder(report, oleObject, properties, changeByOtherMarks).build();
		}catch(Exception e){
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * 通用的设置对象属性
	 * @param am
	 * @param report 要处理的report
	 * @param comp 要处理的comp
	 * @param properties 属性值
	 * @param marks 是否改变的标志
	 * @param rvc
	 * @return
	 */
	public Vector editObjectProperties(ActionManagerForService am, Object report, Object comp, Hashtable properties,Hashtable marks, IReportViewCenter rvc){
		// Delegates with enlargeContainer set to true.
		return editObjectProperties(am,report,comp, properties,marks,true,rvc);
	}
	/**
	 * 通用的设置对象属性
	 * @param am
	 * @param report 要处理的report
	 * @param comp 要处理的comp
	 * @param properties 属性值
	 * @param marks 是否改变的标志
	 * @param rvc
	 * @return
	 */
	public Vector editObjectProperties(ActionManagerForService am, Object report, Object comp, Hashtable properties,Hashtable marks,boolean enlargeContainer, IReportViewCenter rvc){
		// The change-by-flag table passed here is empty. No catch is present, so unlike the
		// sibling methods, a runtime failure in building reaches the caller instead of producing a
		// null result.
		EditingPropertyActionBuilder pb = new EditPropertyActionBuilder(report,comp,properties,marks,new Hashtable<String, Integer>(),enlargeContainer);
		Action action = pb.build();
		return doActionWithRstInfo(am,action,rvc,actionGroup);
		
	}
	
}
