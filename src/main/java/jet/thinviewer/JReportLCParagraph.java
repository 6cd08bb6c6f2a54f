/*
 * Builds the on-screen view for one child of a paragraph. It follows reference wrappers to the
 * real data and skips invisible objects. It then gets a view object from JReportLCUtil and gives
 * it its properties, actual size, children and bounds, in that order.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import java.awt.Component;
import java.awt.Rectangle;

import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSReference;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.udo.JRObjectRender;

public class JReportLCParagraph extends JReportParagraph
{
    public JRObjectRender createComponent(JRObjectResult dsObject)
    {  
        boolean mustShrink = true;
        
        // References can chain, so this unwraps them until the data object itself is reached; the
        // visibility check and the factory lookup both need that object.
        while (dsObject instanceof DSReference)
        {
            mustShrink = false;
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
            if(obj instanceof JReportParagraph)
            	((JReportParagraph)obj).setActualSize(rect);
            // Multi-value containers are left out here; any other container's view is cast to
            // JReportContainerable and filled from the data children.
            if (dsObj instanceof DSContainer && !(dsObj instanceof DSMultiValueContainer))
                ((JReportContainerable)obj).createChildren((DSContainer)dsObj);
            // Chart platforms receive no bounds here; every other view takes the data object's
            // rectangle.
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
