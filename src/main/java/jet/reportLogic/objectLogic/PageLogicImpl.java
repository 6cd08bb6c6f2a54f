/*
 * Works out where report objects stand relative to pages and copies page settings between page
 * panels. Page membership is found by walking up the parent chain and, at each level, scanning
 * earlier siblings backwards for the nearest JetRptPageStart or JetRptPageEnd marker: a start
 * marker puts the object in that page, an end marker puts it outside. Pages built from sections
 * are resolved through the section object instead. Data container, view and component work is
 * handed to the logic objects from ObjectLogicFactory, and updatePageStruct rebuilds dest's
 * headers and footers by pairing them by position with those of the edited panel.
 */
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.lc.LCBody;
import jet.lc.LCConfiguration;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;

public class PageLogicImpl implements PageLogic {
	@Override
	public DataSet getDataSetOfPage(JetRptPagePanel pagePanel) {
		DataSet result = null;
		// Passing true asks DataContainerLogic to skip section panels; a null container yields a
		// null data set.
		JetRptDataContainer dc = getDataContainer(pagePanel, true);
		
		if(dc != null) {
			result = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dc);
		}
		
		return result;
	}
	
	@Override
	public JetRptDataContainer getDataContainer(JetRptPagePanel pagePanel, boolean skipSectionPanel) {
		// Ordinary pages reach their data through a start or end marker among their referenced
		// objects, while section pages are resolved from the panel itself.
		if(!(pagePanel instanceof JetRptSectionPagePanel)) {
			//非分组页面
			Vector v = pagePanel.getRefObjects();
			// A page with no referenced objects has no data container.
			if(v == null)
				return null;
			
			Object o = null;
			JetRptDataContainer result	= null;
			int len = v.size();
			for(int i=0; i<len; i++){
				o = v.get(i);
				// Only the first marker found, start or end, is used; if none is present the
				// result stays null.
				if(o instanceof JetRptPageStart || o instanceof JetRptPageEnd)
				{
					DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
					result = dcLogic.getDataContainer((JetRptObject)o, skipSectionPanel);
					break;
				}
			}
			return result;
		}
		//分组页面
		else {
			return ObjectLogicFactory.getDataContainerLogic().getDataContainer(pagePanel, skipSectionPanel);
		}
	}

	
	@Override
	public Vector<JetRptPagePanel> getPagePanels(JetRptReport report){
		Vector<JetRptPagePanel> result = new Vector<JetRptPagePanel>();
		
		// Direct children are scanned for page panels, and the report body is remembered for the
		// fallback below; if several bodies exist the last one is kept.
		Vector children = report.getChildren();
		JetRptReportBody reportBody = null;
		Object obj = null;
		//查找所有页面
		for(int i=0; i<children.size(); i++){
			obj = children.elementAt(i);
			if(obj instanceof JetRptPagePanel){
				result.add((JetRptPagePanel)obj);
			}
			if(obj instanceof JetRptReportBody)
				reportBody = (JetRptReportBody)obj;
		}
		//如果都没找到，则从分组中查找
		if(result.size() == 0){
			// No top-level page panels means pages come from sections, so the first section object
			// in the report body supplies the single page returned.
			children = reportBody.getChildren();
			JetRptSectionObject sectionObject = null;

			for(int i=0; i<children.size(); i++){
				if(children.elementAt(i) instanceof JetRptSectionObject){
					sectionObject = (JetRptSectionObject)children.elementAt(i);
					break;
				}
				
			}
			//获得顶级section所属的页面
			if(sectionObject != null){
				// When the body holds no section object the returned vector stays empty.
				result.add(sectionObject.getPage());
			}
			return result;
		}
		return result;
	}

	@Override
	public boolean isContainedInPage(JetRptObject obj){		
		//如果是页眉页脚，直接返回真
		if(obj instanceof JetRptPageHeaderPanel || obj instanceof JetRptPageFooterPanel){
			// Header and footer panels count as inside a page without any search.
			return true;
		}
		JetRptObject obj2 = obj;
		// obj2 is the node whose siblings are scanned and obj the node tested for being a section;
		// both move up to parent after each level. The climb stops at a null parent, at the report
		// body, or once obj is a section object, so a section passed in directly gives false.
		JetRptObject parent = (JetRptObject)obj2.getParent();
		//获取父元素，只要不是reportbody就循环
		while(parent != null && !(parent instanceof JetRptReportBody) && !(obj instanceof JetRptSectionObject)){
		
			//父元素是页眉页脚，直接返回真
			if(parent instanceof JetRptPageHeaderPanel || parent instanceof JetRptPageFooterPanel){
				return true;
			}
			//先根据parent的type判断自己在不在页面里
			Vector children = parent.getChildren();
			// The position must be read before the loop below reuses obj2 for the siblings.
			int pos = obj2.getIndexInChildren();
			//往前循环所有的兄弟节点
			for(int i=pos-1; i>=0; i--){
				obj2 = (JetRptObject)children.get(i);
				//先遇到结束点，说明肯定不在页面里
				if(obj2.getClass().getName().endsWith(JetRptPageEnd.class.getName())){
					return false;
				}
				//先遇到起始点，说明在页面里
				else if(obj2.getClass().getName().endsWith(JetRptPageStart.class.getName())){
					return true;
				}
			}
			// No marker at this level, so move up and search the parent's earlier siblings.
			obj2 = parent;
			obj = obj2;
			parent = (JetRptObject)parent.getParent();
		}
		return false;
	}
	
	
	@Override
	public JetRptPagePanel getPage(JetRptObject obj) {
		JetContainable cParent = obj.getParent();
		// An object whose parent is not a report object, including one with no parent, has no
		// page.
		if(!(cParent instanceof JetRptObject)){
			return null;
		}
		JetRptObject obj2 = obj;
		Vector children;
		// For a report body, whichever comes first among its children, a section object or a page
		// start, gives the page; with neither the method falls through to null.
		if(obj instanceof JetRptReportBody){
			children = ((JetRptReportBody)obj2).getChildren();
			JetRptSectionObject sectionObject = null;
			for(int i=0; i<children.size(); i++){

				if(children.elementAt(i) instanceof JetRptSectionObject){
					sectionObject = (JetRptSectionObject)children.elementAt(i);
					return sectionObject.getPage();
				}
				else if(children.elementAt(i) instanceof JetRptPageStart){
					return ((JetRptPageStart)children.elementAt(i)).getPagePanel();
				}
			}
		}
		else{

			// obj2 holds the innermost section object seen so far, starting with obj itself, and
			// is the fallback page source when the search meets an end marker or reaches the
			// report body.
			JetObject parent = (JetObject)obj.getParent();
			while(true){
				//不可能在config和body下面
				if(parent instanceof LCBody || parent instanceof LCConfiguration){
					// Objects under LCBody or LCConfiguration get no page.
					return null;
				}
				if(parent != null){
					//到了Report就返回null
					if(obj instanceof JetRptReport){
						return null;
					}

				}
				else{
					return null;
				}
				children = parent.getChildren();
				// Earlier siblings are scanned backwards, and the nearest marker decides.
				int pos = obj.getIndexInChildren();
				JetObject child;
				//向前查找兄弟节点
				for(int i=pos-1; i>=0; i--){
					child = (JetRptObject)children.get(i);

					//先找到结束点的话就返回null
					if(child.getClass().getName().endsWith(JetRptPageEnd.class.getName())){
						// An end marker before obj means the page closed earlier, yet a section
						// still reports its own page.
						if(obj2 instanceof JetRptSectionObject){
							return ((JetRptSectionObject)obj2).getPage();
						}
						else{
							return null;
						}
					}

					//先找到起始点的话就返回对应的页面
					if(child.getClass().getName().endsWith(JetRptPageStart.class.getName())){
						return ((JetRptPageStart)child).getPagePanel();
					}					
				}
				//父元素，是分组，即到了分组上，但上面没起始点
				if(parent instanceof JetRptReportBody){
					// Reaching the report body with no marker, only a section gives a page.
					// Example: a field inside a section with no earlier markers at any level
					// returns that section's page.
					if(obj2 instanceof JetRptSectionObject){
						return ((JetRptSectionObject)obj2).getPage();
					}
					return null;
				}
				//如果是section，那么赋值给obj2,就从section开始找
				if(parent instanceof JetRptSectionObject){
					// Entering a section makes it the fallback for the levels above.
					obj2 = (JetRptObject)parent;
				}
				//继续向上查找父元素
				obj = (JetRptObject)parent;
				parent = (JetObject)parent.getParent();
				if(obj==null)
				{
					break;
						
				}
			}
		}
		// Reached for a report body with neither a section nor a start marker, or when the climb
		// breaks.
		return null;
	}

	/**
	 * setInfo must be a JetRptPagePanel carrying the edited settings; otherwise, or with a null
	 * dest, IllegalArgumentException is thrown. A null report is looked up from dest.
	 */
	@Override
	public void updatePageStruct(JetRptReport report, JetRptPagePanel dest,
			Object setInfo) {
		//非空判断
		if(dest == null || setInfo == null || !(setInfo instanceof JetRptPagePanel))
			throw new IllegalArgumentException();
		//取得rptReport
		if(report == null)
			report = JetRptReport.getReport(dest);
		//如果在编辑器中，删除dest对应的viewComp
		ViewLogic viewLogic = ObjectLogicFactory.getViewLogic();
		// The view component for dest is removed before dest is changed.
		viewLogic.removeViewComponent(report, dest, true);

               //按setInfo设置dest		
		JetRptPagePanel set = (JetRptPagePanel)setInfo;
		//设置其他属性
		dest.pageType.set(Integer.valueOf(set.pageType.intValue()));
		// Page type, orientation, margins and size are copied one property at a time from set.
		dest.pageOrient.set(Integer.valueOf(set.pageOrient.intValue()));
		dest.leftmargin.setUnitValue(set.leftmargin.getUnit());
		dest.rightmargin.setUnitValue(set.rightmargin.getUnit());
		dest.topmargin.setUnitValue(set.topmargin.getUnit());
		dest.bottommargin.setUnitValue(set.bottommargin.getUnit());

		dest.width.setUnitValue(set.width.getUnit());
		dest.height.setUnitValue(set.height.getUnit());
		
		//更新页面的页眉页脚
		//设置页面
		//设置页眉和页脚
		List<JetRptPageHeaderPanel> exHeaders = new Vector<JetRptPageHeaderPanel>();
		List<JetRptPageHeaderPanel> edHeaders = new Vector<JetRptPageHeaderPanel>();
		List<JetRptPageFooterPanel> exFooters = new Vector<JetRptPageFooterPanel>();
		List<JetRptPageFooterPanel> edFooters = new Vector<JetRptPageFooterPanel>();
		// Headers and footers of dest and of set are collected in child order, because they are
		// later paired by index.
		ListIterator it = dest.getChildren().listIterator();
		JetObject obj;
		
		while(it.hasNext()) {
			obj = (JetObject)it.next();
			if(obj instanceof JetRptPageHeaderPanel)
				exHeaders.add((JetRptPageHeaderPanel)obj);
			else if(obj instanceof JetRptPageFooterPanel)
				exFooters.add((JetRptPageFooterPanel)obj);
		}
		
		it = set.getChildren().listIterator();
		while(it.hasNext()) {
			obj = (JetObject)it.next();
			if(obj instanceof JetRptPageHeaderPanel)
				edHeaders.add((JetRptPageHeaderPanel)obj);
			else if(obj instanceof JetRptPageFooterPanel)
				edFooters.add((JetRptPageFooterPanel)obj);
		}

		// Headers and footers are reconciled separately, so a header is never paired with a
		// footer.
		updatePageSecStruct(dest, exHeaders, edHeaders);
		updatePageSecStruct(dest, exFooters, edFooters);
		
	}

	private void updatePageSecStruct(final JetRptPagePanel page,final List<? extends JetRptSection> editObjs
			,final List<? extends JetRptSection> infos) {
		//原先有的多少个，现有下来的有多少个		
		int exSize = editObjs.size();
		int inSize = infos.size();
		// Sections at the same index are updated in place, and only the surplus is added or
		// removed. Example: dest with 2 headers and set with 1 updates header 0 and removes header
		// 1; dest with 1 and set with 3 updates header 0 and adds deepDup results of set's headers
		// 1 and 2.
		int min = Math.min(exSize, inSize);
		//按最小数更新
		for(int i=0; i<min; i++) {
			updatePageSecStruct(page, editObjs.get(i), infos.get(i));
		}
		
		//更新不同的部分
		if(min == exSize) {//现有表示页眉或页脚的section多，增加
			// This branch also covers equal sizes, when the loop below runs zero times.
			BasicComponentLogic bLogic = ObjectLogicFactory.getBasicComponentLogic();
			for(int i=min; i<inSize; i++) {
				bLogic.add(page, infos.get(i).deepDup());
			}
		}
		else {//原有表示页眉或页脚的section多，删除
			BasicComponentLogic bLogic = ObjectLogicFactory.getBasicComponentLogic();
			for(int i=min; i<exSize; i++) {
				bLogic.remove(editObjs.get(i));
			}
		}
	}
	
	/**
	 * Replaces editObj's content with info's: every existing child is removed, then the deepDup of
	 * each child of info is added in order, and finally width and height are copied.
	 */
	private void updatePageSecStruct(final JetRptPagePanel page, final JetRptSection editObj, final JetRptSection info) {
		//删除1-size个
		List children = editObj.getChildren();
		int sz = children.size();
		BasicComponentLogic bLogic = ObjectLogicFactory.getBasicComponentLogic();
		// Walks from the last index down so the loop stays valid whether or not each removal
		// shrinks this child list.
		for(int i=sz-1; i>=0; i--) {
			bLogic.remove((JetObject)children.get(i));
		}
		//复制info的 raw1-n
		children = info.getChildren();
		sz = children.size();
		// Each child is added through deepDup rather than as the object held by info.
		for(int i=0; i<sz; i++) {
			bLogic.add(editObj, ((JetObject)children.get(i)).deepDup());
		}
		//复制 width height, top left需要相对页面，页面top left
		editObj.width.setUnitValue(info.width.getUnit());
		// Only the size is copied; top and left stay as they are.
		editObj.height.setUnitValue(info.height.getUnit());
	}

}
