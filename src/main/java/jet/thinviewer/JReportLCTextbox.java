/*
 * Lays out a text box container. createChildren clears existing components, sorts the data
 * children into z-order and builds a view for each through createComponent, inserting buttons at
 * index 0. createComponent resolves references, skips invisible objects and gets a view from
 * JReportLCUtil. It then applies properties, actual size for paragraphs, nested children and
 * bounds. An interrupted build is logged and rethrown, while other failures are reported and that
 * child is left out.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSReference;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

public class JReportLCTextbox extends JReportNewContainer
{
    public void setProperty(PropertySetable dsPropSet)
    {
        super.setProperty(dsPropSet);
    }
    
    public void createChildren(DSContainer dsContainer)
    {
        // Clearing first makes a repeated call rebuild the children rather than add duplicates.
        super.removeAll();
        List children = dsContainer.getChildren();
        children = ViewerTools.zOrder(children);
        int size = children.size();
        
        for (int i = 0; i < size; i++)
        {
            JRObjectResult dsChild = (JRObjectResult) children.get(i);
            JRObjectRender obj = null;
            
            try
            {
                obj = createComponent(dsChild);
            }
            catch (JRInterruptedException e)
            {
                if (JRLog.isError(2))
                    JRLog.error(2, "JRInterruptedException", e);
                // Rethrown so an interruption stops the whole build, unlike the errors caught
                // below, which only drop one child.
                throw e;
            }
            catch (Exception e)
            {
                ViewerTools.writeErrorMessage(2401503, e);
            }
            
            if (obj != null)
            {
                // buttons go on top of the z-order
                if (obj instanceof JReportLCButton)
                    super.add((Component)obj,0);
                else
                    super.add((Component)obj);
            }
            
            // Runs after every child, including one whose view was skipped or failed.
            super.validate();
        }
    }
    
    public JRObjectRender createComponent(JRObjectResult dsObject)
    {  
        while (dsObject instanceof DSReference)
        {
            dsObject = ((DSReference)dsObject).getRefData();
        }
        
        if(getBooleanPropertyByName(dsObject,"Invisible"))
        	return null;
        
        JRObjectRender obj = JReportLCUtil.createViewObject(dsObject,false);
        
        if (obj != null)
        {
        	JRVisiableResult dsObj = (JRVisiableResult)dsObject;
            obj.setProperty(dsObj);
            
            Rectangle rect = dsObj.getBounds();
            // JReportLCParagraph extends JReportParagraph, so both tests lead to the same cast,
            // and the view gets the data rectangle as its actual size.
            if(obj instanceof JReportLCParagraph || obj instanceof JReportParagraph)
            	((JReportParagraph)obj).setActualSize(rect);
            
            if (dsObj instanceof DSContainer && !(dsObj instanceof DSMultiValueContainer))
                ((JReportContainerable)obj).createChildren((DSContainer)dsObj);
            
            if(!(obj instanceof JReportChartPlatform))
            	((Component)obj).setBounds(rect);
        }
        else if (!(dsObject instanceof DSGroup) && JRLog.isTrace(5))
        {
            JRLog.trace(5, 2401518, dsObject);
        }

        return obj;
    }
}
