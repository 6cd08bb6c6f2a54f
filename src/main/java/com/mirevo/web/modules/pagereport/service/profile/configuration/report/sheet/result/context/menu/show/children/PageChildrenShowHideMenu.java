package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.show.children;

import com.mirevo.web.beans.controls.MenuItem;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/** Utilities to get only the show/hide children menu for a page. */
public class PageChildrenShowHideMenu {
	/**
	 * Builds no menu items: returns the last non-section result among the children, descending
	 * into it while it is a body. Returns null for an empty vector, or when the last such body has
	 * no qualifying children.
	 */
	private static JRObjectResult BuildMenuItems(Vector vChildren)
	{
		JRObjectResult thisBody = null;
		
		// find the last child result that is not a section
		for (int i = 0; i < vChildren.size(); i++) {
            Object obj = vChildren.get(i);
            // Later matches overwrite earlier ones, so the last qualifying element wins; elements
            // that are not results are skipped.
            if(obj instanceof JRObjectResult && !(obj instanceof DSSection)){
            	thisBody = (JRObjectResult) obj;
            }
		}
		
		// if that child is a body then look into its children instead
		if (thisBody != null && thisBody instanceof DSBody){
			return BuildMenuItems(((DSBody)thisBody).getChildren());}
		
		// else return the child
		else return thisBody;
	}
	
	/**
	 * Returns the panel of the last page start before the innermost result's template among the
	 * report body's children. Returns null when the template is not found or no page start comes
	 * before it.
	 */
	static JetRptPagePanel findPagePanel(DSPage p, JetRptReportBody b) {
		JRObjectResult thisBody = null;
		//1. get the innermost child result of the page
		thisBody = BuildMenuItems(p.getChildren());
		// A page with no qualifying child result falls back to the page logic's page for the
		// report body.
		if (thisBody == null)
			return ObjectLogicFactory.getPageLogic().getPage(b);
		
		//2. find panel
		JetRptPageStart pageStart = null;
		DSTemplatible bodyTemplate = thisBody.getTemplate();
		Vector v = b.getChildren();
		for (int j = 0; j < v.size(); j++) {
			Object oo = v.get(j);
			
			//2a. is a page start
			if (oo instanceof JetRptPageStart)
			{
				// Only the most recent page start is kept, so a matched template maps to the page
				// start just before it.
				pageStart = (JetRptPageStart)oo;
			}
			
			//2b. is this body?
			if (bodyTemplate.equals (oo))
			{
				if(pageStart == null) return null;
				
				return pageStart.getPagePanel();
			}
		}

		return null;
	}
	
	
	/** Inserts menu items to show/hide the headers and footers of the page panel of a page. */
	public static int InsertMenuItems(MenuItem m, String bodyID, JetRptReportBody b, DSPage p, MenuFactory mf, PropertyMessageResourcesFactory m_messageFactory)
	{
		// 1. find page panel
		JetRptPagePanel pagePanel = findPagePanel(p, b);
		// With no panel there is nothing to insert, so zero is returned.
		if(pagePanel == null) return 0;

		// 2. build argument
		List<Object> transactionBodies = new ArrayList<Object>();
		// Headers are added before footers, so they are passed on in that order.
		transactionBodies.addAll(pagePanel.getHeaders());
		transactionBodies.addAll(pagePanel.getFooters());

		// 3. insert into menu
		return ChildrenShowHideMenu.BuildMenuItems(m, bodyID, transactionBodies, mf, m_messageFactory);

	}
	

}
