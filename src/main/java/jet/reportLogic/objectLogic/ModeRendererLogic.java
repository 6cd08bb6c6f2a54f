package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;

/**
 * 针对JetRptMode以及其子类相关的各种操作。
 * 
 * 所有的调用都应该是在JetRptMode及其子类对应的report对象刚刚创建完毕之后 并且此时的Mode容器中只有这个新建的对象的情况下进行的。
 * 
 * 也就是说创建的是应该是一个视图上只有一个对象的JetRptMode结构。
 * 
 * 当然直接针对JetRptMode的对象进行的操作是不受此限制的。
 * 
 * 涉及到视图中具体render实例的相关操作都在针对对象的操作接口中,而不在针对Mode容器的操作接口中。
 * 
 */
public interface ModeRendererLogic {
	/**
	 * 重命名一个JetRptMode的名称。
	 * @param dataObject
	 * @param newName
	 * @return the mode object
	 */
	public RptMode renameModeDispName(JetObject dataObject, String newName);

	/**
	 * 改变JetRptMode中对应的render的类型，并且会根据需要自动添加必须的属性和重置相应的属性值。
	 * 
	 * @param dataObject
	 * @param aType
	 * @return the render whose type is set as aType
	 */
	public RptRenderer changeRenderer(JetObject dataObject, int aType);

	/**
	 * 将Mode对应的render中所有的render instance都移去，但是会保留相应的render及其instance对应的
	 * event与action相关信息。
	 * 
	 * @param dataObject
	 * @param renderType
	 */
	public boolean removeRenderer(JetObject dataObject, int renderType);

	/**
	 * 获得当前JetRptMode对应的render的属性列表中的属性，方便外部根据属性的类型获取属性的具体值。
	 * 
	 * @param dataObject
	 * @return the current renderer's property
	 */
	public Hashtable getRenderProperties(JetObject dataObject);

	/**
	 * 将对应于当前JetRptMode相应的render的property设置为相应的值。
	 * 
	 * @param dataObject
	 * @param propertyName
	 * @param value
	 * @param bChangeBy
	 */
	public boolean setRenderProperty(JetObject dataObject, String propertyName,
			Object value, boolean bChangeBy);

	/**
	 * 将对应于JetRptMode中特定render instance的相应的property设置为相应的值，如果相应的render instance不存在则出错。
	 * 
	 * @param dataObject
	 * @param propertyName
	 * @param value
	 * @param bChangeBy
	 * @param instanceIndex
	 */
	public boolean setRenderProperty(JetObject dataObject, String propertyName,
			Object value, boolean bChangeBy, int instanceIndex);

	/**
	 * 往JetRptMode中当前对应的render实例中增加一个事件处理的动作，新的render实例必须已经存在。
	 * 
	 * 该动作必须是一个与事件类型相兼容的动作。
	 * 
	 * @param dataObject
	 * @param event
	 * @param keys
	 * @param action
	 */
	public boolean addEventActionToCurrentRenderer(JetObject dataObject,
			int event, int[] keys, RptAction action);

	/**
	 * 向一个render中添加event的处理器。
	 * 
	 * 该动作必须是一个与事件类型相兼容的动作。
	 * 
	 * @param render
	 * @param event
	 */
	public boolean addEventActionToRenderer(RptRenderer render,
			RptEventToActionItem event);

	/**
	 * 从JetRptMode中当前对应的render实例中移去了一个特定动作和事件的关联信息。
	 * 
	 * @param dataObject
	 * @param event
	 * @param keys
	 * @param action
	 */
	public boolean removeEventActionFromCurrentRenderer(JetObject dataObject,
			int event, int[] keys, RptAction action);

	/**
	 * 从一个指定的render中消除一个event的处理器。
	 * 
	 * @param render
	 * @param event
	 */
	public boolean removeEventActionFormRenderer(RptRenderer render,
			RptEventToActionItem event);

	/**
	 * 删除JetRptMode中对应的当前的render对应的所有event与action的关联。
	 * 
	 * @param dataObject
	 */
	public Vector<RptEventToActionItem> removeAllEventActionInCurrentRenderer(
			JetObject dataObject);

	/**
	 * 删除（暂时停止）一个JetRptRenderer中的所有的JetEventToActionItem事件与响应。
	 * 
	 * @param renderer
	 * @return removedEvents
	 */
	public Vector<RptEventToActionItem> removeAllEventActionInRenderer(
			RptRenderer renderer);

	/**
	 * 往JetRptMode中当前对应的render实例中增加多个事件处理动作。
	 * 
	 * @param dataObject
	 * @param events
	 * @param isClear
	 */
	public Vector<RptEventToActionItem> addEventActionListToCurrentRender(
			JetObject dataObject, Vector<RptEventToActionItem> events,
			boolean isClear);

	/**
	 * 往render实例中增加多个事件处理动作。
	 * 
	 * @param renderer
	 * @param events
	 * @param isClear
	 * @return the added event's list
	 */
	public Vector<RptEventToActionItem> addEventActionListToRender(
			RptRenderer renderer, Vector<RptEventToActionItem> events,
			boolean isClear);

	/**
	 * 重置指定的事件处理的动作，实际上是删除一个事件处理的动作然后往当前的render中添加一个动作。
	 * 
	 * @param dataObject
	 * @param event
	 * @param keys
	 * @param oldAction
	 * @param newAction
	 */
	public boolean resetEventActionOfCurrentRender(JetObject dataObject,
			int event, int[] keys, RptAction oldAction, RptAction newAction);

	/**
	 * 重置指定的事件处理的动作，实际上是删除一个事件处理的动作然后往一个特定的render中添加一个事件处理的动作。
	 * 
	 * @param renderer
	 * @param oldEvent
	 * @param newEvent
	 */
	public boolean resetEventActionOfRender(RptRenderer renderer,
			RptEventToActionItem oldEvent, RptEventToActionItem newEvent);

	/**
	 * 重置JetRptMode的当前的render中的所有的事件处理的动作。
	 * 
	 * @param dataObject
	 * @param events
	 */
	public void resetEventActionListOfCurrentRender(JetObject dataObject,
			Vector<RptEventToActionItem> events);

	/**
	 * 重置显示的Mode中的事件处理的动作。
	 * 
	 * @param render
	 * @param events
	 */
	public void resetEventActionListOfRender(RptRenderer render,
			Vector<RptEventToActionItem> events);

	/**
	 * 创建一个Mode出来，不会设置Mode所有render的相关属性。需要额外设置具体render的属性及其相应的显示文本等等。
	 * 
	 * @param aType
	 * @return the mode whose render type is aType
	 */
	public RptMode createMode(int aType);

	/**
	 * create a Render list of specified type with NO properties.
	 * 
	 * @param aType
	 */
	public RptRenderer createRender(int aType);

	/**
	 * remove a Mode from its owner's mode container.
	 * 
	 * @param mode
	 */
	public boolean removeMode(RptMode mode);

	/**
	 * 从dataObject的UiInfo中将自己的信息删除。渲染相关的信息会保留。
	 * 
	 * @param dataObject
	 */
	public boolean removeMode(JetObject dataObject);

	/**
	 * Add a new mode to the mode container which is empty. It's used
	 * only by the data object in the collection.
	 * 
	 * @param dataObject
	 */
	public boolean addModeToContainer(JetObject dataObject);

	/**
	 * 将Mode容器按照默认的渲染内容进行整理。
	 * 
	 * @param modeContainer
	 */
	public void regroupModeContainer(JetRptModeContainer modeContainer);

	/**
	 * 获取当前UIInfo.CurrentRender指向的JetRptMode中对应的render
	 * 
	 * @param dataObject
	 * @return the Render whose index is refModeIndex in dataobject
	 */
	public RptRenderer getComponentCurrentRenderer(JetObject dataObject);

	/**
	 * 在Xml文件读取完一个JetObject之后自动调用。将JetObject中相应事宜进行调整。
	 */
	public void hookOfComponentWithRender(JetObject dataObject);
}
