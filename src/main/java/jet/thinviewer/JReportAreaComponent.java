/*
 * Base Swing component for report objects that hit-test against a stored Shape and hold child
 * components built from the data stream. setProperty takes the background, resolution and start
 * offset from the result; createChildren then clears the component, orders the children with
 * ViewerTools.zOrder and builds each through createComponent, which unwraps references, skips
 * invisible objects, positions the view object and recurses into nested containers. Subclasses
 * such as JReportArea assign shape and type.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import javax.swing.JComponent;

import jet.connect.Record;
import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

public class JReportAreaComponent extends JComponent implements JRObjectRender,JReportContainerable{
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by subclasses; the contains methods call it directly, so it must be set before hit
	 * testing.
	 */
	Shape shape = null;

	/**
	 * Start offset in pixels, subtracted from the y of children whose own start position is zero.
	 */
	protected int startY = 0;
	//The resolution is that defined in the report,
	//It is used to convert the units from report to pixels
	protected int resolution = 96;
	
	int type =0;	

	public boolean contains(Point point){
		return shape.contains(point);
	}

	public boolean contains(int x,int y){
		return shape.contains(x, y);
	}

	public void setProperty(PropertySetable dsPropSet){
		Object o = getColorPropertyByName((JRObjectResult)dsPropSet, "Background");
		if(o != null)
			setBackground((Color)o);
		resolution = ((JRObjectResult)dsPropSet).getResolution();
		// The cast requires the result to be a DSContainer, and resolution must be set before
		// startY is converted.
		startY = Unit.convertUnitToPixel(((DSContainer)dsPropSet).getStartYPos(), resolution);
	}
	public void setProperty(PropertySetable result, Record record){
		return;
	}
	

	public void createChildren(DSContainer dsContainer) {
		removeAll();

		java.util.List children = dsContainer.getChildren();
		children = ViewerTools.zOrder(children);
		int size = children.size();
		for(int i=0;i<size;i++){
			JRObjectResult dsChild = (JRObjectResult)children.get(i);
			JRObjectRender obj = null;
			try {				
				obj = createComponent(dsChild);
			} catch(JRInterruptedException e) {
				if(JRLog.isError(2))
					JRLog.error(2, "JRInterruptedException", e);
				
				// An interruption is logged and rethrown so the whole build stops; any other
				// failure is reported and only that child is skipped.
				throw e;
			} catch (Exception e) {
				ViewerTools.writeErrorMessage(2401503, e);
			}
			
			if (obj != null)
				add((Component)obj);
		}
	}

	protected JRObjectRender createComponent(JRObjectResult dsObject){
		boolean mustShrink = true;
		// A chain of references resolves to the final data, and anything reached through a
		// reference is not clipped in height.
		while(dsObject instanceof DSReference){
			mustShrink = false;
			dsObject = ((DSReference)dsObject).getRefData();
		}
		
		if(getBooleanPropertyByName(dsObject, "Invisible"))
			return null;
			
		JRObjectRender obj = JReportViewer.createViewObject(dsObject);
		if(obj != null){
			JRVisiableResult dsObj = (JRVisiableResult)dsObject;
			
			obj.setProperty(dsObj);
			
			Rectangle rect = dsObj.getBounds();
			int totalH = 0;
			// Objects with a nonzero start position go to y 0, except a section whose parent has
			// type 45, or type 33 with the section Embedded: it keeps its offset from the
			// subreport's start, e.g. section y 300 and start 100 give 200 units before pixel
			// conversion.
			if(dsObj.getStartYPos() != 0) {
				int repeatHeight = 0;
				if(dsObj instanceof DSSection){
					JRObjectResult temp = (JRObjectResult)((DSSection)dsObj).getParent();
				
					if(temp.getObjectType() == 45 || 
						(temp.getObjectType() == 33 && 
						CCUtil.getBooleanPropertyByName(dsObj, "Embedded")))
						repeatHeight = Math.max(0, ((DSSection)dsObj).getY() - ((DSSubReport)temp).getStartYPos());
				}
				
				totalH = repeatHeight;
				
				if(totalH > 0) {
					rect.y = Unit.convertUnitToPixel(totalH, resolution);
				} else {
					rect.y = 0;
				}
			}else
				rect.y -= startY;
			
			// The height is clipped to the space left below rect.y.
			if(mustShrink && totalH > 0)
				rect.height = Math.min(getBounds().height - rect.y, rect.height);
			else if(mustShrink)
				rect.height = Math.min(getBounds().height - rect.y, rect.height);
			
			// Paragraphs size themselves through setActualSize, while a chart platform gets its
			// bounds only after its children exist.
			if(obj instanceof JReportParagraph) {
				((JReportParagraph)obj).setActualSize(rect);
			} else if(obj instanceof JReportParagraphText) {
				((Component)obj).setBounds(rect);
			} else if(obj instanceof JReportChartPlatform) {
				// bounds are set after the children are created
			} else {
				((Component)obj).setBounds(rect);
			}
			if(dsObj instanceof DSContainer){
				((JReportContainerable)obj).createChildren((DSContainer)dsObj);
			}
			
			if(obj instanceof JReportChartPlatform) {
				((Component)obj).setBounds(rect);
			}
		} else if (!(dsObject instanceof DSGroup)) {
			if(JRLog.isError(2))
				JRLog.error(2,2401518,dsObject);
		}
		return obj;
	}
	
	protected Color getColorPropertyByName(JRObjectResult obj, String key) {
		return CCUtil.getColorPropertyByName(obj, key);
	}
	
	protected boolean getBooleanPropertyByName(JRObjectResult obj, String key) {
		return CCUtil.getBooleanPropertyByName(obj, key);
	}
	
	protected int getIntPropertyByName(JRObjectResult obj, String key) {
		return CCUtil.getIntPropertyByName(obj, key);
	}
	
	protected Image getImagePropertyByName(JRObjectResult obj, String key) {
		return CCUtil.getImagePropertyByName(obj, key);
	}
	
	protected String getStringPropertyByName(JRObjectResult obj, String key) {
		return CCUtil.getStringPropertyByName(obj, key);
	}
}
