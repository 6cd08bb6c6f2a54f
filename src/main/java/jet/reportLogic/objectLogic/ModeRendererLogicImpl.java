/*
 * Manages the modes that report components point to, the renderers inside each mode and the
 * event-to-action items inside each renderer, keeping the report's mode and action containers in
 * step. Most public methods use copy-on-write: if a mode has exactly one reference it is edited in
 * place; otherwise it is deep-duplicated, the component's refMode is pointed at the copy, the copy
 * is edited, and fireModeRenderReset registers it through addModeToContainer, which may swap in an
 * equal mode already in the container. Actions attached to renderers are added to the action
 * container through eaLogic; when items or renderers are removed, each item keeps a clone and the
 * original action is taken out of the container. The two collaborators are fetched once from
 * ObjectLogicFactory and shared by every method.
 */
package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartShowValueEToAEntry;
import jet.report.gmap.JetRptGMarker;
import jet.report.mode.JetRptMode;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.mode.actions.JetRptEventToActionItem;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.renderer.RptRenderFactory;

/**
 * The copy-on-write order matters: refMode must be repointed to the copy before the edit, and
 * fireModeRenderReset must run after it, so other components holding the old mode never see the
 * change.
 */
final class ModeRendererLogicImpl implements ModeRendererLogic {

	/**
	 * Used to attach and detach objects from containers and to find the report that owns an
	 * object.
	 */
	private BasicComponentLogic basicComponentLogic;
	/**
	 * Adds actions to, and removes them from, a report's action container.
	 */
	private EventActionLogic eaLogic;
	ModeRendererLogicImpl(){
		this.basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
		this.eaLogic = ObjectLogicFactory.getEventActionLogic();
	}
	
	/** 
	 * 新建一个mode，并加入默认类型的RENDER
	 *
	 */
	public RptMode createMode(int defaultRenderType){
		// The new mode gets one renderer of the requested type right away; removeRendererFromMode
		// refuses position 0, so this first renderer is never removed through that path.
		JetRptMode mode = new JetRptMode();
		mode.setEditable();
		basicComponentLogic.add(mode, (JetObject)createRender(defaultRenderType));
		return mode;
	}
	/** 
	 * RENDER 属于MODE
	 *
	 */
	public RptRenderer createRender(int renderType){
		// The renderer type number is passed to RptRenderFactory unchanged; only the editable flag
		// is set here.
		RptRenderer render = RptRenderFactory.createRptRenderer(renderType);
		((JetObject)render).setEditable();
		return render;
	}
	/**
	 * 将mode加入到包含mode的容器中
	 * 如果控件对应的mode的引用是否已经在容器里存在
	 * 如果已经存在，则重新设置控件和mode的关系
	 * 如果控件对应的mode的引用不在容器里，则加入到容器里
	 */
	public boolean addModeToContainer(JetObject component){
		// A null component or one not attached to a report yields false before any property is
		// read.
		if(null == component)return false;
		IReport rptOwner = basicComponentLogic.getIReportOf(component);
		if(null == rptOwner)return false;
		List<JetQualifyReference> modeProps = getModeControlProperties(component);
		int success = 0;
		for(JetQualifyReference modeProp:modeProps){
			boolean bRet = addModeToContainer(rptOwner,modeProp);
			if(bRet)
				success++;
		}
		// True as soon as one property registers. For example, a chart paper with three mode
		// properties where only the axis X one succeeds still returns true.
		return success > 0;
	}
	/**
	 * 收集对象中所有引用mode的属性
	 * 返回JetQualifyReference链表
	 */
	private List<JetQualifyReference> getModeControlProperties(JetObject modeOwner){
		// Objects of any other type give an empty list, so callers simply loop zero times and
		// report nothing done.
		List<JetQualifyReference> retList = new Vector<JetQualifyReference>();
		if(modeOwner instanceof JRObjectTemplate){
			JRObjectTemplate component = (JRObjectTemplate)modeOwner;
			retList.add(component.refMode);
			// When getObjectType() returns 72 the object is cast to JetRptChartPaper, and the
			// axisMode properties of its X and Z axes are collected after refMode.
			if(component.getObjectType() == 72){
				retList.add(((JetRptChartPaper)component).axisX.axisMode);
				retList.add(((JetRptChartPaper)component).axisZ.axisMode);
			}
		}
		else if(modeOwner instanceof JetRptChartShowValueEToAEntry){
			retList.add(((JetRptChartShowValueEToAEntry)modeOwner).getShowValueModeProperty());
		}
		else if(modeOwner instanceof JetRptGMarker){
			retList.add(((JetRptGMarker)modeOwner).getModeProperty());
		}
		
		return retList;
	}
	/**
	 * 将JetRptMode所引用的Mode加入到Mode容器中，如果重复，则设置JetRptMode的refMode为容器中的mode
	 * 如果有新插入的，同时将RptAction复制插入到RptActionContainer中
	 * @param rptOwner
	 * @param modeProp
	 */
	private boolean addModeToContainer(IReport rptOwner, JetQualifyReference modeProp){
		// An empty reference registers nothing; the action container may be null and is handed on
		// as is.
		if(modeProp.getObject() == null)return false;
		JetRptModeContainer modes = rptOwner.getModeContainer();
		JetRptActionContainer actions = rptOwner.getActionContainer();
		if(null == modes)return false;
		JetRptMode mode = (JetRptMode)modeProp.getObject();
		JetRptMode modeCopy = mode;
		// A mode already attached somewhere is refused if it belongs to this same report. If it
		// belongs to another report, a clone is registered instead, and the property is pointed at
		// the clone so the other report keeps its original.
		if(mode.getParent() != null){//如果本元素中mode的引用已经有了父容器，则复制一个
			IReport rptModeHas = basicComponentLogic.getIReportOf(mode);
			if(rptOwner == rptModeHas){//本报表的单元不能添加相同的mode
				return false;
			}
			modeCopy = mode.cloneThis();
			modeProp.setObject(modeCopy);
		}
		
		//if this mode is existed in modes ,remove it and reset pointer
		Vector children = modes.getChildren();
		int size = children.size();
		JetRptMode oldMode;
		JetRptMode destMode = null;
		// Linear scan; the first container entry that equalAs the candidate becomes the shared
		// target.
		for(int i = 0;i < size;i++){
			oldMode = (JetRptMode)children.get(i);
			if(oldMode.equalAs(modeCopy)){
				destMode = oldMode;
				break;
			}
		}
		// No match: the candidate itself joins the container. Match: the property is pointed at
		// the existing mode and the candidate is detached, so equal modes end up as one shared
		// object.
		if(destMode == null){
			basicComponentLogic.add(modes, modeCopy);//add common object Ref
		}
		else{
			modeProp.setObject(destMode);//reset ref
			basicComponentLogic.remove(modeCopy);
		}
		//处理Mode下的各RENDER在加入到mode容器时的动作
		Vector renderers = modeCopy.getChildren();
		// Every renderer of modeCopy then has the actions of its event items registered in the
		// report's action container.
		size = renderers.size();
		for(int i = 0;i < size;i++){
			RptRenderer render = (RptRenderer)renderers.get(i);
			//设置RptEventToActionItem里的RptAction到容器中
			processActionOfRender(render, actions);
		}
		return true;
	}
	/**
	 * 将RptEventToActionItem里的RptAction到容器中
	 * 
	 * @param render
	 * @param actions
	 */
	private void processActionOfRender(RptRenderer render, JetRptActionContainer actions){
		// A null event list counts as empty. Each item is repointed to the action returned by
		// addActionToActionContainer, so it refers to whatever instance the container keeps.
		Vector children = render.getSupportEvents();//EVENT TO ACTION LIST
		int size = (children == null ? 0 : children.size());
		for(int i = 0;i < size;i++){
			RptEventToActionItem item = (RptEventToActionItem)children.get(i);
			RptAction actSet = item.getRefAction();
			RptAction actAdd = eaLogic.addActionToActionContainer(actions,actSet);
			item.setRefAction(actAdd);
		}
	}
	/**
	 * 删除指定control中的mode，它将判断其对应Mode对象中是否含有重复引用，如果有，将对其贴对象进行复制
	 */
	public boolean removeMode(JetObject component){

		List<JetQualifyReference> modeProps = getModeControlProperties(component);
		int del = 0;
		for(JetQualifyReference modeProp:modeProps){
			JetRptMode mode = (JetRptMode)modeProp.getObject();
			// Properties with no mode are skipped and do not count toward the result.
			if(mode == null)continue;
			
			// Any count other than one, including zero, leads to a deep copy first, so that
			// teardown runs on a private mode and other referencers keep theirs.
			if(mode.getRefObjects().size() != 1){//mode被多个对象引用
				mode = (JetRptMode)mode.deepDup();//deep copy
				modeProp.setObject(mode);
			}
			Vector children = mode.getChildren();
			//移动mode下的children的每个render数据
			for(int i =0;i < children.size();i++){
				// Before the mode is detached, each renderer's items get their actions cloned and
				// the originals are removed from the action container.
				processRenderOnMode(mode,(RptRenderer)children.get(i));
			}

			basicComponentLogic.remove(mode);
			del ++;
		}
		// True when at least one mode property was torn down.
		return del >0;
	}
	/**
	 * 删除一个mode
	 * 仅当mode只被单个对象引用时才删除
	 */
	public boolean removeMode(RptMode mode){

		JetRptMode modeCopy = (JetRptMode)mode;
		// Only a mode with exactly one reference is torn down; with two references, for example,
		// nothing changes and false is returned.
		if(modeCopy.getRefObjects().size() == 1){//mode被单个对象引用
				
			Vector children = modeCopy.getChildren();
			//移动mode下的children的每个render数据
			for(int i =0;i < children.size();i++){
				processRenderOnMode(mode,(RptRenderer)children.get(i));
			}

			// Renderer actions are processed first, while the mode is still attached and its
			// report can be found.
			basicComponentLogic.remove((JetObject)mode);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 设置组件mode的显示名
	 */
	public RptMode renameModeDispName(JetObject component, String newDispName){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			// A missing mode returns null; the name is set in place without copy-on-write, so
			// every component sharing this mode sees the new display name.
			if(mode == null)return null;

			mode.setDispName(newDispName);
			return mode;
		}else{
			return null;
		}
	}
	/**
	 * 设置JetObject的mode属性中的RENDER,如果不存在该mode的RENDER,则新建一个
	 * @param renderType
	 * 特殊处理:
	 * 非参数的JetRptField不支持类型8和9；JetRptMultiValueContainer只支持类型8和9，
	 * 不支持时直接返回当前RENDER
	 */
	public RptRenderer changeRenderer(JetObject component,int renderType){
		
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			if(mode == null)return null;
			
			// Type limits return the current renderer unchanged. For example, a plain JetRptField
			// asked for type 8 or 9, or a JetRptMultiValueContainer asked for type 3, gets its
			// current renderer back. Parameter fields and other components pass through.
			if(component instanceof JetRptField){
				if(!(component instanceof JetRptParameterField)){
					if(renderType == 8){
						return mode.getCurrentRender();
					}else if(renderType == 9){
						return mode.getCurrentRender();
					}
				}
			}else{
				if(component instanceof JetRptMultiValueContainer){
					if(renderType != 8 && renderType != 9){
						return mode.getCurrentRender();
					}
				}
			}
			// Asking for the type that is already current is a no-op and makes no copy.
			if(mode.getCurrentRender().getRenderType() == renderType)return mode.getCurrentRender();

			if(mode.getRefObjects().size() == 1){//mode被单个对象引用
				RptRenderer r= setCurrentRenderer(mode,renderType);
				// After switching, the current renderer's type and properties are copied onto the
				// component as properties.
				hookOfComponentWithRender(component);
				return r;

			}
			else{//mode被多个对象引用
				// Shared mode: the switch happens on a private deep copy, which is then registered
				// in the report's mode container.
				JetRptMode modeCopy = (JetRptMode)mode.deepDup();
				((JRObjectTemplate)component).refMode.setObject(modeCopy);
				RptRenderer r =setCurrentRenderer(modeCopy,renderType);
				
				hookOfComponentWithRender(component);
				
				fireModeRenderReset(component, ((JRObjectTemplate)component).refMode);
				return r;
			}
		}
		else{
			return null;
		}
	}
	/**
	 * 对mode重新render的重设进行额外处理，将其重新加入报表的mode容器
	 */
	private void fireModeRenderReset(JetObject modeOwner, JetQualifyReference modeProp){
		// Silently does nothing if the owner or its report is missing; the result of the
		// registration is ignored.
		if(null == modeOwner)return;
		IReport rptOwner = basicComponentLogic.getIReportOf(modeOwner);
		if(null == rptOwner)return;
		addModeToContainer(rptOwner,modeProp);
	}

	/**
	 * 设置RENDER的当前信息,如果mode中没有该renderType的元素，则添加该元素， 并设为当前对象，返回该RENDER
	 *  
	 */
	private RptRenderer setCurrentRenderer(RptMode mode,int renderType){
		// A negative position means the mode has no renderer of that type. The new renderer is
		// appended, so its index equals the old count. For example, with renderers at 0 and 1 a
		// new type lands at 2 and becomes current.
		int renderPos = mode.getRenderPositionByType(renderType);
		if(renderPos<0){
			//没找到同类型RENDER对象, 添加该元素
			RptRenderer render;
			renderPos = mode.getRenderCount();
			render = RptRenderFactory.createRptRenderer(renderType);
			basicComponentLogic.add((JetContainable)mode,(JetObject)render);
		}
		mode.setCurrentRendererAt(renderPos);
		return mode.getCurrentRender();

	}
	/**
	 * 删除该组件里renderType对应的RENDER
	 */
	public boolean removeRenderer(JetObject component, int renderType){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			if(mode == null)return false;

			// Copy-on-write as in changeRenderer; the copy is registered even when removal fails.
			if(mode.getRefObjects().size() == 1){//mode被单个对象引用
				return removeRendererFromMode(mode,renderType);
			}else{//mode被多个对象引用
				JetRptMode modeCopy = (JetRptMode)mode.deepDup();
				((JRObjectTemplate)component).refMode.setObject(modeCopy);
				boolean b = removeRendererFromMode(modeCopy,renderType);
				fireModeRenderReset(component, ((JRObjectTemplate)component).refMode);
				return b;
			}
		}else{
			return false;
		}
	}
	/*
	 * 删除RENDER
	 * ACTION 如果没有，则无不良影响
	 */
	private boolean removeRendererFromMode(RptMode mode, int renderType){
		int delPos = mode.getRenderPositionByType(renderType);//找到指定RENDER在MODE中的位置
		// Position 0 (the renderer created with the mode) and -1 (absent) are both refused without
		// changes.
		if(delPos == 0){
			return false;//第一个RENDER不允许删除
		}
		else if(delPos == -1){
			return false;//MODE中不含该RENDER,故不许删除
		}
		int curPos = mode.getCurrentRenderIndex();
		int newCurRenderIndex = 0;
		// The current index is adjusted for the left shift caused by removal. For example, current
		// 3 and delete 1 gives 2; current 2 and delete 4 keeps 2; deleting the current one resets
		// it to 0.
		if(delPos < curPos){
			newCurRenderIndex = curPos - 1;
		}
		else if(delPos > curPos){
			newCurRenderIndex = curPos;
		}else{//如果删除的是当前组件，则将当前组件的位置设为默认0位
			newCurRenderIndex = 0;
		}
		// A type with no renderer found by type returns false before anything is touched.
		RptRenderer renderDel = mode.getRenderByType(renderType);
		if(renderDel == null){
			return false;
		}
		if(removeRenderFromMode(mode,renderDel)){
			// The new current index is applied only after removal, so it refers to positions in
			// the shortened list.
			mode.setCurrentRendererAt(newCurRenderIndex);
			return true;
		}
		else{
			return false;
		}
		
	}
	
	/**
	 * 将render中各事件引用的ACTION替换为副本，并从ACTION容器中删除原ACTION
	 * @param mode
	 * @param render
	 * @return
	 */
	private boolean processRenderOnMode(RptMode mode, RptRenderer render){
		// With no owning report the action container stays null and is still passed to eaLogic for
		// each removal.
		IReport rpt = basicComponentLogic.getIReportOf((JetRptObject)mode);
		JetRptActionContainer actions = null;
		if(rpt != null)actions = rpt.getActionContainer();
		Vector eaItems = render.getSupportEvents();
		int size = eaItems.size();
		for(int i = 0;i < size;i++){
			RptEventToActionItem item = (RptEventToActionItem)eaItems.get(i);
			RptAction action = item.getRefAction();
			// The item keeps a clone, so it still describes its action after the original leaves
			// the container. The method itself always returns true.
			item.setRefAction(action.cloneThis());
			eaLogic.removeActionFromActionContainer(actions,action);
		}
		return true;
	}
	/*
	 * 删除RENDER
	 * ACTION 如果没有，则无不良影响
	 */
	private boolean removeRenderFromMode(RptMode mode, RptRenderer render){
		// Same action handling as processRenderOnMode; in addition, the renderer itself is
		// detached afterwards.
		IReport rpt = basicComponentLogic.getIReportOf((JetRptObject)mode);
		JetRptActionContainer actions = null;
		if(rpt != null)actions = rpt.getActionContainer();
		Vector eaItems = render.getSupportEvents();
		int size = eaItems.size();
		for(int i = 0;i < size;i++){
			RptEventToActionItem item = (RptEventToActionItem)eaItems.get(i);
			RptAction actDel = item.getRefAction();
			item.setRefAction(actDel.cloneThis());
			eaLogic.removeActionFromActionContainer(actions,actDel);
		}
		basicComponentLogic.remove((JetObject)render);
		return true;
	}
	/**
	 * 取JetObject当前render的property
	 * <p>
	 * 如果无法取到，返回空表
	 * </p>
	 * @param component
	 * @return
	 */
	public Hashtable getRenderProperties(JetObject component){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			// A missing mode or a non-template component gets a new empty Hashtable rather than
			// null.
			if(mode == null)return new Hashtable();
			RptRenderer render = mode.getCurrentRender();
			return render.getRenderProperties();
		}else{
			return new Hashtable();
		}
	}
	
	public boolean setRenderProperty(JetObject component, String propName,Object value, boolean isChangeBy){
		// Delegates with change-by type 0.
		return setRenderProperty(component, propName, value, isChangeBy, 0);
	}
	
	/**
	 * 设置当前render的属性值，具体属性值类型在对应的RptRenderer子类中
	 *
	 */
	public boolean setRenderProperty(JetObject component, String propName,Object value, boolean isChangeBy, int chgByType){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			RptRenderer render = null; 
			if(mode == null)return false;
			// With one reference the renderer is changed in place; otherwise the change goes to a
			// registered private copy. The result is whatever setRenderValueByProperty reports.
			if(mode.getRefObjects().size() == 1){//mode被单个对象引用
				render = mode.getCurrentRender();
				return render.setRenderValueByProperty(propName,value, isChangeBy, chgByType);
			}else{//mode被多个对象引用
				JetRptMode modeCopy = (JetRptMode)mode.deepDup();
				((JRObjectTemplate)component).refMode.setObject(modeCopy);
				render = modeCopy.getCurrentRender();
				boolean b = render.setRenderValueByProperty(propName,value, isChangeBy, chgByType);
				fireModeRenderReset(component, ((JRObjectTemplate)component).refMode);
				return b;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 设置JetObject当前RENDER里的事件及动作，如果已经存在事件，则覆盖
	 * 动作不存在，添加
	 * 如果存在，将先删除原来的事件及动作，再添加新的
	 */
	public boolean addEventActionToCurrentRenderer(JetObject component,int eventType,int[] condition,RptAction action){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			if(mode == null)return false;
			// Support is checked on the original mode's current renderer before any copy is made,
			// so an unsupported event type leaves a shared mode untouched.
			if( !mode.getCurrentRender().isSupportEventType(eventType))
				return false;
			RptRenderer render = null;
			if(mode.getRefObjects().size() == 1){//mode被单个对象引用
				render = mode.getCurrentRender();
				// An existing item matching the event type, condition and action is replaced;
				// otherwise a new item is added.
				RptEventToActionItem itemSrc = render.getEventToActionItemFromTable(eventType,condition,action);
				RptEventToActionItem itemIns = createEventToActionItem(eventType,condition,action);
				if(itemSrc == null){
					return addEventActionToRenderer(render,itemIns);
				}else{
					return resetEventActionOfRender(render,itemSrc,itemIns);
				}
			}else{//mode被多个对象引用
				JetRptMode modeCopy = (JetRptMode)mode.deepDup();
				((JRObjectTemplate)component).refMode.setObject(modeCopy);
				render = modeCopy.getCurrentRender();
				RptEventToActionItem itemSrc = render.getEventToActionItemFromTable(eventType,condition,action);
				RptEventToActionItem itemIns = createEventToActionItem(eventType,condition,action);
				boolean bRet = false;
				if(itemSrc == null){
					bRet = addEventActionToRenderer(render,itemIns);
				}else{
					bRet = resetEventActionOfRender(render,itemSrc,itemIns);
				}
				fireModeRenderReset(component, ((JRObjectTemplate)component).refMode);
				return bRet;
			}
		}else{
			return false;
		}
		
	}
	
	/**
	 * 在所给的render中添加RptEventToActionItem
	 * 同时将RptEventToActionItem的action添加到报表的actions中
	 */
	public boolean addEventActionToRenderer(RptRenderer render,RptEventToActionItem item){
		IReport rpt = basicComponentLogic.getIReportOf((JetRptObject)render);
		// Without an owning report the item is attached with its action unregistered; with one,
		// the item is repointed to the action the container returns.
		if(rpt != null){
			JetRptActionContainer actions = rpt.getActionContainer();
			RptAction act = item.getRefAction();
			if(act != null){
				act = eaLogic.addActionToActionContainer(actions, act);
				item.setRefAction(act);
			}
		}
		basicComponentLogic.add((JetContainable)render,(JetObject)item);
		// Always true.
		return true;
	}
	/**
	 * 删除JetObject当前render中的ACTION和事件
	 * action 需与eventType, condition//可为NULL fit
	 */
	public boolean removeEventActionFromCurrentRenderer(JetObject component,int eventType,int[] condition,RptAction action){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			if(mode == null)return false;
			
			RptRenderer render;
			if(mode.getRefObjects().size() == 1){//mode被单个对象引用
				render = mode.getCurrentRender();
				// No matching item gives null, which removeEventActionFormRenderer treats as
				// nothing to do while still returning true.
				RptEventToActionItem item =render.getEventToActionItemFromTable(eventType,condition,action);
				
				return removeEventActionFormRenderer(render,item);
			}else{//mode被多个对象引用
				JetRptMode modeCopy = (JetRptMode)mode.deepDup();
				((JRObjectTemplate)component).refMode.setObject(modeCopy);
				render = modeCopy.getCurrentRender();
				RptEventToActionItem item =render.getEventToActionItemFromTable(eventType,condition,action);
				boolean bRet = removeEventActionFormRenderer(render,item);
				fireModeRenderReset(component, ((JRObjectTemplate)component).refMode);
				return bRet;
			}
		}else{
			return false;
		}
	}
	/**
	 * 在所给的render中删除RptEventToActionItem
	 * 同时将RptEventToActionItem的action从容器中删除
	 */
	public boolean removeEventActionFormRenderer(RptRenderer render,RptEventToActionItem item){
		// A null item is a no-op; the result is true in every case.
		if(item != null){
			IReport rpt = basicComponentLogic.getIReportOf((JetRptObject)render);
			JetRptActionContainer actions = null;
			if(rpt != null)actions = rpt.getActionContainer();
			RptAction actDel = item.getRefAction();
			if(actDel != null){
				item.setRefAction(actDel.cloneThis());
				eaLogic.removeActionFromActionContainer(actions,actDel);
			}
			// The item is detached after its action has been replaced by a clone and the original
			// removed from the container.
			basicComponentLogic.remove((JetObject)item);
		}
		return true;
	}
	/**
	 * 删除组件当前render的所有事件，返回被删除的事件集合
	 * 
	 * 
	 * @param component
	 * @return
	 */
	public Vector<RptEventToActionItem> removeAllEventActionInCurrentRenderer(JetObject component){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			// Null rather than an empty vector signals a non-template component or a missing mode.
			if(mode == null)return null;
			
			RptRenderer render;
			if(mode.getRefObjects().size() == 1){//mode被单个对象引用
				render = mode.getCurrentRender();
				return removeAllEventActionInRenderer(render);
			}else{//mode被多个对象引用
				JetRptMode modeCopy = (JetRptMode)mode.deepDup();
				((JRObjectTemplate)component).refMode.setObject(modeCopy);
				render = modeCopy.getCurrentRender();
				Vector<RptEventToActionItem> bRet = removeAllEventActionInRenderer(render);
				fireModeRenderReset(component, ((JRObjectTemplate)component).refMode);
				return bRet;
			}
		}else{
			return null;
		}
	}
	/**
	 * 在原来的渲染器上清除所有的事件
	 * @param render
	 */
	public Vector<RptEventToActionItem> removeAllEventActionInRenderer(RptRenderer render){
		// Works on a snapshot, since removing items changes the renderer's own list while it is
		// being walked.
		Vector eaItem = new Vector(render.getSupportEvents());
		Vector<RptEventToActionItem> delItem = new Vector<RptEventToActionItem>();
		while(!eaItem.isEmpty()){
			RptEventToActionItem item = (RptEventToActionItem)eaItem.remove(0);
			if(removeEventActionFormRenderer(render, item)){
				// Because removal always reports true, every item in the snapshot ends up in the
				// returned vector.
				delItem.add(item);
			}
		}
		return delItem;
	}
	
	/**
	 * 设置JetObject当前RENDER里的事件及动作列表
	 * 如果bOverWrite = false 则直接添加
	 * 否则已存在的事件先删除原来的，再添加新的
	 */
	public Vector<RptEventToActionItem> addEventActionListToCurrentRender(JetObject obj,Vector<RptEventToActionItem> eaItems,boolean bOverWrite){
		Vector<RptEventToActionItem> vecRet = null;
		// Null for non-template components or a missing mode; otherwise it returns the vector from
		// addEventActionListToRender.
		if(!(obj instanceof JRObjectTemplate))return vecRet;
		
		JetRptMode mode = ((JRObjectTemplate)obj).getJetRptMode();
		if(mode == null)return vecRet;
		RptRenderer render;
		if(mode.getRefObjects().size() == 1){//mode被单个对象引用
			render = mode.getCurrentRender();
			return addEventActionListToRender(render,eaItems,bOverWrite);
		}else{//mode被多个对象引用
			JetRptMode modeCopy = (JetRptMode)mode.deepDup();
			((JRObjectTemplate)obj).refMode.setObject(modeCopy);
			render = modeCopy.getCurrentRender();
			Vector<RptEventToActionItem> bRet = addEventActionListToRender(render,eaItems,bOverWrite);
			fireModeRenderReset(obj, ((JRObjectTemplate)obj).refMode);
			return bRet;
		}
	}
	/**
	 * 设置render里的事件及动作列表
	 * 如果bOverWrite = false 则直接添加
	 * 否则已存在的事件先删除原来的，再添加新的
	 * @param render
	 * @param eaItems
	 * @param bOverWrite
	 * @return
	 */
	public Vector<RptEventToActionItem> addEventActionListToRender(RptRenderer render,Vector<RptEventToActionItem> eaItems,boolean bOverWrite){
		
		if(bOverWrite){
			Vector<RptEventToActionItem> retVec = new Vector<RptEventToActionItem>();
			// A null list gives an empty result. Each new item replaces the first item matching
			// its event type, condition and action, or is simply added when none matches.
			int size = eaItems == null ? 0 : eaItems.size();
			for(int i = 0;i < size;i++){
				RptEventToActionItem item = eaItems.get(i);
				RptEventToActionItem old = render.getEventToActionItemFromTable(item.getEventType(),item.getCondition(),item.getRefAction());
				if(resetEventActionOfRender(render,old,item)){
					retVec.add(item);//添加
				}
				
			}
			return retVec;
		}
		Vector<RptEventToActionItem> retVec = new Vector<RptEventToActionItem>();
		// Without overwrite, each item is appended even if an equal one exists, and each one goes
		// into the result.
		int size = eaItems == null ? 0 : eaItems.size();
		for(int i = 0;i < size;i++){
			RptEventToActionItem item = eaItems.get(i);
			if(addEventActionToRenderer(render,item)){
				
			}
			retVec.add(item);//添加
		}
		return retVec;
	}
	/**
	 * 用eaItems重设JetObject当前RENDER里的事件及动作列表
	 */
	public void resetEventActionListOfCurrentRender(JetObject obj,Vector<RptEventToActionItem> eaItems){
				
		
		// Non-template components and missing modes are ignored; there is no return value.
		if(!(obj instanceof JRObjectTemplate))return ;
		
		JetRptMode mode = ((JRObjectTemplate)obj).getJetRptMode();
		if(mode == null)return ;
		RptRenderer render;
		if(mode.getRefObjects().size() == 1){//mode被单个对象引用
			render = mode.getCurrentRender();
			resetEventActionListOfRender(render,eaItems);
		}else{//mode被多个对象引用
			JetRptMode modeCopy = (JetRptMode)mode.deepDup();
			((JRObjectTemplate)obj).refMode.setObject(modeCopy);
			render = modeCopy.getCurrentRender();
			resetEventActionListOfRender(render,eaItems);
			fireModeRenderReset(obj, ((JRObjectTemplate)obj).refMode);
		}
	}
	/**
	 * 
	 *逐个比较新旧item,消除不同
	 * @param eaItems
	 */
	public void resetEventActionListOfRender(RptRenderer render,Vector<RptEventToActionItem> eaItems){
		
		// Items are matched by position against a snapshot of the current list. For example, with
		// 2 new and 5 existing, slots 0 and 1 are replaced and the other 3 are detached.
		int nSize = eaItems == null ? 0 : eaItems.size();
		Vector existed = new Vector(render.getSupportEvents());
		int eSize = existed.size();
		int minSize = nSize > eSize ? eSize : nSize;
		for(int n = 0;n < minSize;n++){
			RptEventToActionItem newItem = eaItems.get(n);
			//更新
			RptEventToActionItem oldItem = (RptEventToActionItem)existed.get(n);
			resetEventActionOfRender(render,oldItem,newItem);
		}
		// Equal sizes take this branch with an empty loop. With 2 existing and 4 new, the else
		// branch appends new items 2 and 3.
		if(minSize == nSize){
			//如果老的多，则删除多余的部分
			int n = minSize;
			// n stays at minSize while eSize counts down, removing the surplus items of the
			// snapshot from the last one down to position n.
			// With 5 existing and 2 new items, it removes indexes 4, 3 and 2.
			for(;n < eSize;eSize--){
				// Surplus items are detached directly, without the action-container cleanup done
				// by removeEventActionFormRenderer.
				basicComponentLogic.remove((JetObject)existed.get(eSize - 1));
			}
		}else{
			//如果新的多，则添加上去
			for(int n = minSize;n < nSize;n++){
				addEventActionToRenderer(render,eaItems.get(n));
			}
		}
	}
	
	/**
	 * eventType、condition、refAction=action唯一确定items中的第一个元素
	 * item 需与eventType, condition fit
	 */
	public boolean resetEventActionOfCurrentRender(JetObject obj,int eventType,int[] condition,RptAction oldAct,RptAction newAct){
		
		if(!(obj instanceof JRObjectTemplate))return false;
		
		JetRptMode mode = ((JRObjectTemplate)obj).getJetRptMode();
		if(mode == null)return false;
		// A null new action and an event type the current renderer does not support both return
		// false before any copy is made.
		if(newAct == null)return false;
		if( !mode.getCurrentRender().isSupportEventType(eventType))//是否支持此事件
			return false;
		RptRenderer render;
		if(mode.getRefObjects().size() == 1){//mode被单个对象引用
			render = mode.getCurrentRender();
			// When no item matches the old action, oldItem is null and the new item is simply
			// added.
			RptEventToActionItem oldItem = render.getEventToActionItemFromTable(eventType,condition,oldAct);
			RptEventToActionItem newItem = createEventToActionItem(eventType,condition,newAct);
			return resetEventActionOfRender(render,oldItem,newItem);
		}else{//mode被多个对象引用
			JetRptMode modeCopy = (JetRptMode)mode.deepDup();
			((JRObjectTemplate)obj).refMode.setObject(modeCopy);
			render = modeCopy.getCurrentRender();
			RptEventToActionItem oldItem = render.getEventToActionItemFromTable(eventType,condition,oldAct);
			RptEventToActionItem newItem = createEventToActionItem(eventType,condition,newAct);
			boolean bRet = resetEventActionOfRender(render,oldItem,newItem);
			fireModeRenderReset(obj, ((JRObjectTemplate)obj).refMode);
			return bRet;
		}
	}
	/**
	 * 重设事件EVENT属性,包括事件的动作，类型，条件
	 */
	public boolean resetEventActionOfRender(RptRenderer render,RptEventToActionItem oldItem,RptEventToActionItem newItem){
		// With removal always reporting true, a non-null oldItem is always replaced by newItem.
		if(oldItem == null){
			return addEventActionToRenderer(render,newItem);//添加
			}
		else{
			
			if(removeEventActionFormRenderer(render,oldItem)){
				return addEventActionToRenderer(render,newItem);
			}
			else{
				return false;
			}
		}
	}
	
	/**
	 * 由参数构造RptEventToActionItem
	 */
	protected RptEventToActionItem createEventToActionItem(int eventType,int[] condition,RptAction action){
		// Marked editable in the same way as renderers from createRender.
		RptEventToActionItem itemRet = new JetRptEventToActionItem(eventType,condition,action);
		((JetObject)itemRet).setEditable();
		return itemRet;
	}
	
	/**
	 * 将相同的mode整理成一个，合并所有老的mode的reference
	 * 未被引用的mode将被删除
	 */
	public void regroupModeContainer(JetRptModeContainer modes){
		// A null or empty container is left alone.
		if(modes == null)return ;
		Vector children = modes.getChildren();
		int allModes = children.size();
		if(allModes == 0)return;
		// The flags mark entries already handled, either scheduled for deletion or merged into an
		// earlier equal mode, so each is processed once.
		boolean[] flag = new boolean[allModes];
		for(int i = 0;i < allModes;i++){
			flag[i] = false;//都未比较过
		}
		JetRptMode modeCopy;
		Vector<JetRptMode> delModes = new Vector<JetRptMode>();
		JetRptMode mode;
		for(int curIdx = 0;curIdx < allModes;curIdx++){
			if( !flag[curIdx]){
				mode = (JetRptMode)children.get(curIdx);
				// A mode with no references, or a null reference list, is scheduled for deletion
				// and skipped.
				if(mode.getRefObjects() == null || mode.getRefObjects().size() ==0 ){
					delModes.add(mode);//元素为空，则删除
					flag[curIdx] = true;
					continue;
				}
				for(int nextIdx = curIdx+1;nextIdx < allModes;nextIdx++){//从下一个开始比较
					if( !flag[nextIdx]){
						modeCopy = (JetRptMode)children.get(nextIdx);
						if(modeCopy.equalAs(mode)){//如果相同
							//将后面的引用全部换到mode上
							Vector<?> beRefered = modeCopy.getRefObjects();
							int refSize = beRefered == null ? 0 : beRefered.size();
							// refSize is fixed from the starting count, and get(0) is read each
							// round, because setObject removes the referrer from this list. Three
							// referrers mean three moves onto the surviving mode.
							while(refSize > 0){//重复删除
								JRObjectTemplate obj = (JRObjectTemplate)(beRefered.get(0));
								obj.refMode.setObject(mode);//中间会将元素删除
								refSize--;
							}
							delModes.add(modeCopy);//加入删除表
							flag[nextIdx] = true;
						}
					}
				}
			}
		}
		
		// Deletion waits until the scan ends so the indexes into children stay valid while
		// comparing.
		for(int i = 0;i < delModes.size();i++){
			mode = delModes.get(i);
			basicComponentLogic.remove(mode);
		}
	}
	
	/**
	 * 获取组件当前的呈现形式
	 */
	public RptRenderer getComponentCurrentRenderer(JetObject component){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			// Null when the component has no mode.
			if(mode != null){
				return mode.getCurrentRender();
			}else
				return null;
		}else{
			return null;
		}
	}	

	
	public void hookOfComponentWithRender(JetObject component){
		if(component instanceof JRObjectTemplate){
			JetRptMode mode = ((JRObjectTemplate)component).getJetRptMode();
			if(mode == null)return;
			RptRenderer renderer = mode.getCurrentRender();
			if(renderer != null){
				if(component instanceof JetRptField){
				}
				// Only the current renderer's data is pushed onto the component.
				applyRenderPropsToComp(component, renderer);
			}
		}
	}
	
	private void applyRenderPropsToComp(JetObject obj, RptRenderer render){
		// A JetNumber named renderType holding the renderer's type is added first; then every
		// property object from the renderer's table is added in the table's enumeration order.
		JetNumber renderType = new JetNumber(null, "renderType", render.getRenderType());
		obj.addProperty(renderType);	
		
		Hashtable renderProps = render.getRenderProperties();
		Enumeration e = renderProps.keys();
		while(e.hasMoreElements()){
			obj.addProperty((JetProperty)renderProps.get(e.nextElement()));
		}
		
	}

}
