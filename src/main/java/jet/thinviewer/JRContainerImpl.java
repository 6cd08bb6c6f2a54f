/*
 * Turns a data-stream container's children into AWT components inside a given peer container.
 * createChildren hands each child to createComponent, which builds the view object, positions it
 * relative to the peer and recurses into nested containers; the peer's current height bounds each
 * child.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.SpecialAWT;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Vector;

import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSReference;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.udo.JRObjectRender;

public class  JRContainerImpl implements JReportContainerable{
	int startY = 0;
	Container peer;
	
	
	public JRContainerImpl(Container peer) {
		this.peer = peer;
	}



	public void createChildren(DSContainer dsContainer){
		Vector children = dsContainer.getChildren();
		int size = children.size();
		for(int i=0;i<size;i++){
			JRObjectResult dsChild = (JRObjectResult)children.elementAt(i);
			JRObjectRender obj = createComponent(dsChild);
			if (obj != null){
				// A SpecialAWT peer receives children through addSpecial instead of the plain
				// Container.add.
				if(peer instanceof SpecialAWT) {
					((SpecialAWT) peer).addSpecial((Component) obj);
				} else {
					peer.add((Component) obj);
				}
			}
		}	
	}


	protected JRObjectRender createComponent(JRObjectResult dsChild){
		boolean mustShrink = true;
		if(dsChild instanceof DSReference){
			mustShrink = false;
			dsChild = ((DSReference)dsChild).getRefData();
		}
		JRObjectRender obj = JReportViewer.createViewObject(dsChild);
		if(obj != null){
			obj.setProperty(dsChild);
			Rectangle r = ((JRVisiableResult)dsChild).getBounds();
			// A child with a nonzero start position goes to the top; otherwise its y is shifted up
			// by startY. Only non-reference children are clipped, e.g. peer height 100, y 80 and
			// height 40 give height 20.
			if(((JRVisiableResult)dsChild).getStartYPos() != 0)
				r.y = 0;
			else
				r.y -= startY;
			if(mustShrink)
				r.height = Math.min(peer.getBounds().height - r.y, r.height);

			((Component)obj).setBounds(r);
			if(dsChild instanceof DSContainer)
				((JReportContainerable)obj).createChildren((DSContainer)dsChild);
		} else if (!(dsChild instanceof DSGroup)) {
			if(JRLog.isError(2))
				JRLog.error(2,2401518,dsChild);
		}
		return obj;
	}
	
}
