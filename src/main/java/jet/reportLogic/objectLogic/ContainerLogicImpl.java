/*
 * Base for container logic that works out where header panels, ordinary body components and footer
 * panels may be inserted among a container's children. getHeaderFooterPostion makes one pass over
 * the children, expecting headers, then body, then footers. It returns the child count and the
 * first index of each group. The getAvailabe* helpers take those positions and clamp a requested
 * index into the band allowed for that kind of child, returning -1 when none fits.
 * getOutestDataContainerComponents collects data-container components recursively.
 */
package jet.reportLogic.objectLogic;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptHeaderPanel;

 abstract class ContainerLogicImpl {
	/**
	 * Both collaborators are fetched from the factory once, when the instance is built.
	 */
	protected BasicComponentLogic basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
	protected SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();
	
	/**
	 * 取得某容器中HeaderPanel和FooterPanel的位置, 如果没有headerpanel,则为-1,相应的
	 * footerpanel同理
	 * @return int[4] 第一个值为指容器中包含的组件的个数，另外三个值分别是第一个HeaderPanel,
	 * 第一个普通组件，以及第一个FooterPanel的位置
	 */
	protected int[] getHeaderFooterPostion(JetContainable container){
		// Trace: children [H,H,B,B,F] give {5,0,2,4}. The scan stops at the first child that
		// breaks the order, so [B,H] gives {2,-1,0,-1}.
		int[] positions = {0,-1,-1,-1};

		Vector c = container.getChildren();
		if(c != null){
			int len = c.size();
			positions[0] = len;

			int i = 0;
			while( i < len && (c.elementAt(i) instanceof JetRptHeaderPanel) ){
				if( positions[1] == -1 )
					positions[1] = i;
				i++;
			}
			
			while( i < len && !(c.elementAt(i) instanceof JetRptHeaderPanel) && !(c.elementAt(i) instanceof JetRptFooterPanel)){
				if( positions[2] == -1 )
					positions[2] = i;
				i++;
			}
			
			if( i < len 
				&& (c.elementAt(i) instanceof JetRptFooterPanel) 
				&& positions[3] == -1)
				positions[3] = i;
		}
		return positions;
	}
	
	protected void addHeader(JetContainable container, JetRptHeaderPanel headerPanel, int pos){
		int[] headerFooterPos = getHeaderFooterPostion(container);
		//比如原来选中了一个公式框以及一个文本框，然后作用了一个标题行，则标题行应该粘贴到公式框的上面，而不是文本框的上面
		basicComponentLogic.add(container, headerPanel, getAvailabeHeaderPosition(headerFooterPos, pos));	
	}
	
	
	/**
	 * 取得要新增的标题栏的正确位置
	 * @param pos 源位置，可能会因为出现在随意的位置而影响标题栏应该出现的位置
	 * @return 如果是新的HeaderPanel,或者是普通组件需要重新送入标题栏，则返回-1
	 */
	protected int getAvailabeHeaderPosition(int[] headerFooterPos, int pos){
		if(headerFooterPos[0] == 0){	//这种情况下不会是普通组件产生的
			pos = -1;
		}else{
			// This is the index just past the headers: the first body index, or the first footer
			// index if there is no body. With {5,0,2,4}, pos 3 or -1 becomes 2, while pos 1 stays
			// 1. If there are only headers, the result is -1.
			int lastHeaderPos = headerFooterPos[2] == -1? headerFooterPos[3]:headerFooterPos[2];
			if( lastHeaderPos < 0 || pos > lastHeaderPos || pos < 0)
				pos = lastHeaderPos;
		}
		return pos;
	}
	
	protected void addFooter(JetContainable container, JetRptFooterPanel footerPanel, int pos){
		int[] headerFooterPos = getHeaderFooterPostion(container);
		basicComponentLogic.add(container, footerPanel, getAvailabeFooterPosition(headerFooterPos, pos));
	}	
	
	//如果是新的HeaderPanel和FooterPanel，或者是前置空格等特殊组件，或者是普通组件需要从FooterPanel下面摆放，
	//则返回-1
	private int getAvailabeFooterPosition(int[] headerFooterPos, int pos) {
		// With {5,0,2,4}: pos 4 stays 4, but pos 2 (above the footer) or pos 5 gives -1. With no
		// footer, any pos in [0,len) is kept.
		if(pos >= headerFooterPos[0] 
		   || pos < headerFooterPos[3]
		   || pos < 0)
			pos = -1;
		return pos;
	}

	/**
	 * 普通组件（除开HeaderPanel和FooterPanel）在容器中的位置是有一定限制的，必须摆放在
	 * 所有的HeaderPanel后面，如果不摆放在FooterPanel前面的话，则需要从第一个FooterPanel
	 * 前面摆放
	 * @param headerFooterPos 可以用getHeaderFooterPostion(JetContainable container)取得
	 * @param pos 应该摆放的位置
	 * @return 如果pos为正常的位置，则返回pos，如果不是应该摆放的位置，则进行有效的位置调整。
	 * 如果找不到有效位置，则返回-1
	 */
	
	protected int getAvailabelBodyPos(int[] headerFooterPos, int pos){
		// With {5,0,2,4}: pos 6 or -1 becomes 4, pos 4 stays 4, and pos 1 moves up to 2. With no
		// footer, a pos before the body moves to the body start, and with neither body nor footer
		// it gives -1.
		if(pos < 0){
			pos = headerFooterPos[3];
		}else{
			if(pos >= headerFooterPos[0]){
				pos = headerFooterPos[3];
			}else if( headerFooterPos[3] == -1){
				//表示容易没有FooterPanel
				if( headerFooterPos[2] == -1){
					//body、header和footer之间都没有普通组件，这种情况不会属于正常情况，有可能是自定义的组件放置于
					//容器中的，这种情况下返回-1
					pos = -1;
				}else if( pos < headerFooterPos[2]){
					pos = headerFooterPos[2];
				}
			}else if(pos > headerFooterPos[3] ){
				pos = headerFooterPos[3];
			}else if(pos < (headerFooterPos[2] == -1? headerFooterPos[3]:headerFooterPos[2]) ){
				pos = headerFooterPos[2] == -1? headerFooterPos[3]:headerFooterPos[2];
			}			
		}
		return pos;
	}
	
	protected void getOutestDataContainerComponents(JetContainable container, List result ){
		Vector children = container.getChildren();
		// Data-container components are added without looking inside them. Other containers are
		// searched depth-first, so the result keeps document order.
		for(Iterator it = children.iterator(); it.hasNext();){
			Object e = it.next();
			if( ObjectLogicFactory.getDataContainerLogic().isDataContainerComponent(e) )
				result.add(e);
			else if (e instanceof JetContainable)
				getOutestDataContainerComponents((JetContainable)e, result);
		}
	}
}
