package jet.web.dhtml;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.pagereport.client.beans.controls.MenuFactory;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.result.context.menu.ShowHideMenu;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.Propertiable;
import jet.web.dhtml.controls.DHTMLMenuFactory;

public class DHTMLConfigImpl implements DHTMLConfig {

    private DHTMLService service;

    private boolean hasAxisY1(ChartDefinition chartDef) {
        boolean hasAxisY = false;
        ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
        // With no dataset infos the answer is false, even for a 3D chart, because the 3D test sits
        // inside this guard.
        if (datasetInfos != null && datasetInfos.length > 0) {
            int chartType = datasetInfos[0].getChartType();
            int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
            // Only the first dataset's chart type is read. A 3D chart always has a Y1 axis.
            // Otherwise the type must not be primitive type 4 and there must be at least one Y1
            // dataset.
            hasAxisY = chartDef.is3DEffect() || primType != 4 && chartDef.getY1Datasets() != null && chartDef.getY1Datasets().size() > 0;
        }
        return hasAxisY;
    }

    private boolean hasAxisY2(ChartDefinition chartDef) {
        // This is the reverse of the Y1 rule: a 3D chart never reports a Y2 axis, whatever Y2
        // datasets it has.
        return !chartDef.is3DEffect() && chartDef.getY2Datasets() != null && chartDef.getY2Datasets().size() > 0;
    }

    private boolean hasThresholdLine(ChartDefinition chartDef) {
        boolean hasThresholdLine = false;
        ChartDataSetInfo[] datasetInfos = chartDef.getChartDataSetInfos();
        // Only the first dataset's type decides. With no dataset infos there is never a threshold
        // line.
        if (datasetInfos != null && datasetInfos.length > 0) {
            int chartType = datasetInfos[0].getChartType();
            int primType = chart.data.ChartTypeInfo.getPrimType(chartType);
            hasThresholdLine = primType != 4 && primType != 6 && primType != 5 && primType != 8 && primType != 9 && primType != 10;
        }
        return hasThresholdLine;
    }

    @Override
    public String[][] getToolbarInfo(String sessionId, String rptSetId, String rptName) {
        DHTMLSession session = null;
        DHTMLRptSet rptSet = null;
        DHTMLRptSheet rptSheet = null;
        try {
            session = service.getDHTMLSession(sessionId);

            if (session == null) {
                if (JDLog.isAd()) JDLog.print("Session is null in the getCurrentToolbarInfo! ");
            } else {
                rptSet = session.getDHTMLRptSet(rptSetId);

                if (rptSet == null) {
                    if (JDLog.isAd()) JDLog.print("rpt set is null in the getCurrentToolbarInfo!");
                } else {
                    rptSheet = rptSet.getDHTMLRptSheet(rptName);

                    if (rptSheet == null) {
                        if (JDLog.isAd()) JDLog.print("rpt sheet is null in the getCurrentToolbarInfo!");
                    } else {
                        List items = rptSet.getToolbarsInfo();
                        if (items != null && items.size() > 0) {
                            // Each row has two cells. For example, three toolbars give a 3x2
                            // array.
                            String[][] infos = new String[items.size()][2];
                            for (int i = 0; i < items.size(); i++) {
                                String toolbarName = (String) items.get(i);
                                infos[i][0] = toolbarName;
                                infos[i][1] = rptSheet.isUsedToolbar(toolbarName) ? "true" : "false";
                            }

                            return infos;
                        }
                    }
                }
            }

        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }

        return new String[0][];
    }

    /**
     * Fills a "showField" submenu with one checkable item for each distinct field in the
     * subreport's visible sections. Returns 1 when items were added and 0 otherwise. Any exception
     * also gives 0.
     */
    private int getShowSectionFieldMenu(String sessionId, String dRptSetId, String drptName, String dsid, ShortCutMenu menu){
        DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
        PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        try{
            DSSubReport jrObj = (DSSubReport)dRpt.getRstObj(dsid);
            int result = 0;
            boolean haveField = false;
            Vector childs = jrObj.getChildren();
            ArrayList list = new ArrayList();
            JRObjectResult rstChild = null;
            for(int i = 0; i < childs.size(); i++){
                JRObjectResult child = (JRObjectResult)childs.get(i);
                if(child instanceof DSSection){
                    Propertiable prop = child.getPropertyByName("Invisible");
                    // A missing or non-Boolean value counts as true, so such a section is treated
                    // as hidden and skipped.
                    boolean invisible = true;
                    if(prop.getObject()!=null && prop.getObject() instanceof Boolean){
                        invisible = ((Boolean)prop.getObject()).booleanValue();
                    }
                    prop = child.getPropertyByName("Suppressed");
                    boolean suppressed = true;
                    if(prop.getObject()!=null && prop.getObject() instanceof Boolean){
                    	suppressed = ((Boolean)prop.getObject()).booleanValue();
                    }
                    invisible = invisible || suppressed;
                    if(invisible)
                        continue;
                    Vector sectionChilds = ((DSSection)child).getChildren();
                    for(int j = 0; j < sectionChilds.size(); j++){
                        boolean canAdd = true;
                        rstChild = (JRObjectResult)sectionChilds.get(j);
                        DSTemplatible sectionChild = rstChild.getTemplate();
                        if(rstChild instanceof DSField){
                            if(!haveField){
                                haveField = true;
                            }
                            // Fields are de-duplicated by template, so several results from one
                            // template give a single menu item. The first one met is kept.
                            for(int k = 0; k < list.size(); k++){
                                if(sectionChild.equals(((JRObjectResult)list.get(k)).getTemplate())){
                                    canAdd = false;
                                }
                            }
                            if(canAdd) {
                            	if(rstChild instanceof DSField){
                            		list.add(rstChild);
                            	}
                            }
                        }
                    }
                }
            }
            // With no field at all, no submenu is created and the menu is left untouched.
            if(!haveField)
                return result;
            ShortCutMenu subMenu = menu.addMenuItem("showField",  msgFactory.getMessage("31012341"), "", "", 0);
            for(int j = 0; j < list.size(); j++){
               rstChild = (JRObjectResult)list.get(j);
               if(rstChild instanceof DSField){            
            	   String childDsid = (String)dRpt.getRstObjMap().get(rstChild);
            	   DSTemplatible sectionChild = rstChild.getTemplate();
                   // Here visibility is read from the template, not the result object. As with
                   // sections, a missing or non-Boolean value counts as hidden.
                   Propertiable prop = sectionChild.getPropertyByName("Invisible");
                   boolean invisible = true;
                   if(prop.getObject()!=null && prop.getObject() instanceof Boolean){
                       invisible = ((Boolean)prop.getObject()).booleanValue();
                   }
                   prop = sectionChild.getPropertyByName("Suppressed");
                   boolean suppressed = true;
                   if(prop.getObject()!=null && prop.getObject() instanceof Boolean){
                   	suppressed = ((Boolean)prop.getObject()).booleanValue();
                   }
                   invisible = invisible || suppressed;
                   String displayName = null;
                   // The display name falls back in order. For DB fields: the DisplayNames lookup,
                   // then the report object display name, then the instance name. Other fields
                   // skip the first step. An empty string counts as missing.
                   if(sectionChild instanceof JetRptDBField){
                	   displayName = DisplayNames.getDisplayNameForDBField(
     			            		sessionId, 
     			            		dRptSetId, 
     			            		drptName, 
     			            		(DSDBField)rstChild, 
     			            		null);
                	   if (displayName==null || displayName.equals("")) {
                		   displayName=((JetRptObject)sectionChild).getRptObjectDisplayName();
                		   }
                	   if (displayName==null || displayName.equals("")) {
                		   displayName=sectionChild.getInstName();
                		   }
                   }else{
                	   displayName=((JetRptObject)sectionChild).getRptObjectDisplayName();
                	   if (displayName==null || displayName.equals("")) {
                		   displayName=sectionChild.getInstName();
                		   }
                		   
                   }
                   // The action writes the opposite of the current state, and the check mark shows
                   // the current state. For example, a visible field is checked "true", and
                   // clicking it sends Invisible "true".
                   subMenu.addMenuItem(displayName, 
                		   displayName, 
                		   "changeCompProperty(\""+childDsid+"\", \""+"Invisible"+"\", \""+!invisible+"\", \"false\");", "", 
                		   2, false, !invisible ? "true" : "false");
               }
            }
            if(list.size() > 0)
                result = 1;
            return result;
        }catch(Exception e){
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }
        return 0;
    }

    /**
     * Fills a "showColumn" submenu with one checkable item for each table column that has display
     * names. Any exception gives 0.
     */
    private int getShowTableColMenu(String sessionId, String dRptSetId, String drptName, String dsid, ShortCutMenu menu){
        DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
        PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        try{
            DSTableObject jrObj = (DSTableObject)dRpt.getRstObj(dsid);
            JetRptNewTable jetObj = (JetRptNewTable)jrObj.getTemplate();
            int result = 0;
            ShortCutMenu subMenu = menu.addMenuItem("showColumn", msgFactory.getMessage("31012696"), "", "", 0);
            int colNum = jetObj.getColumNum();
            IntVector showList = jetObj.getShowColumns();
            String engineKey = DToolkit.getSubReportKey(dRpt,dsid);
            for(int i=0;i<colNum;i++){
                IntKeyHashtable colDisplayNames = service.ds.getTableDisplayNameInfomationInComponent(dRptSetId,drptName,jetObj.getInstName(), engineKey);
                Vector colDisplayNameList = (Vector) colDisplayNames.get(i);
                // Columns with no display names get no item. The index passed to hidenTableColumn
                // is still the real column index, so the item indices can have gaps.
                if (colDisplayNameList==null || colDisplayNameList.size()==0) continue;
                String colName = "";
                // Names are joined with commas. For example, ["Region", "Year"] becomes
                // "Region,Year".
                for(int j=0; j<colDisplayNameList.size(); j++){
                	colName+=colDisplayNameList.get(j);
                	if (j<colDisplayNameList.size()-1) colName+=",";
                }
                // The third argument is "true" when the column is not in the show list, and the
                // check mark follows show-list membership.
                subMenu.addMenuItem(
                        colName, 
                        colName, 
                        "hidenTableColumn(\""+jetObj.getInstName()+
								"\",\""+dsid+
								"\",\""+!showList.contains(i)+"\"," +
										i+", 1);", 
						"", 
                        2, false, 
                        showList.contains(i) ? "true" : "false");
            }
            return result;
        }catch(Exception e){
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }
        return 0;
    }

    /**
     * Building is handed to ShowHideMenu. Any exception is printed and logged, and 0 is returned.
     */
    public int getHideMenu(String sessionId, String dRptSetId, String drptName, String dsid, ShortCutMenu menu){
        try{
        	DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
        	PropertyMessageResourcesFactory msgFactory = menu.getMessageFactory();
        	
    		String engineKey = DToolkit.getSubReportKey(dRpt,dsid);
            JRObjectResult jrObj = dRpt.getRstObj(dsid);
            JetRptObject jetObj = (JetRptObject) jrObj.getTemplate();
            MenuFactory MF = DHTMLMenuFactory.getInstance();
            return ShowHideMenu.Create(menu, engineKey, jetObj, jrObj, MF, msgFactory, dRptSetId, drptName, service.ds, dsid);
        }catch(Exception e){
        	e.printStackTrace();
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }
        return 0;
    }

    @Override
    public void setDisplayNameSortEnabled(String sessionId, boolean isEnabled) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) dSession.setDisplayNameSort(isEnabled);
    }

    @Override
    public boolean isDisplayNameSortEnabled(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        boolean hasDisplayName = true;
        if (dSession != null) hasDisplayName = dSession.isDisplayNameSort();

        return hasDisplayName;
    }

    @Override
    public void setSortDisplayNameSortType(String sessionId, int sortType) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) dSession.setSortDisplayNameSortType(sortType);
    }

    @Override
    public int getSortDisplayNameSortType(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        int sortType = 0;
        if (dSession != null) sortType = dSession.getSortDisplayNameSortType();

        return sortType;
    }

    @Override
    public void setFilterDisplayNameSortType(String sessionId, int sortType) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) dSession.setFilterDisplayNameSortType(sortType);
    }

    @Override
    public int getFilterDisplayNameSortType(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        int sortType = 0;
        if (dSession != null) sortType = dSession.getFilterDisplayNameSortType();

        return sortType;
    }

    @Override
    public void setSearchDisplayNameSortType(String sessionId, int sortType) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession != null) dSession.setSearchDisplayNameSortType(sortType);
    }

    @Override
    public int getSearchDisplayNameSortType(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        int sortType = 0;
        if (dSession != null) sortType = dSession.getSearchDisplayNameSortType();

        return sortType;
    }

    @Override
    public boolean isLocked(String sessionId, String dRptSetId, String rptName) {
        DHTMLRptSheet dhtmlRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, rptName);
        // A missing sheet counts as unlocked.
        if(dhtmlRptSheet == null)
            return false;
        return dhtmlRptSheet.getLocked();
    }

    @Override
    public void setReportScroll(String id, int type) {
        DHTMLSession dhtmlSession = service.getDHTMLSession(id);
        dhtmlSession.setReportScroll(type);
    }

    @Override
    public int getReportScroll(String id) {
        DHTMLSession dhtmlSession = service.getDHTMLSession(id);
        return dhtmlSession.getReportScroll();
    }

    @Override
    public int getCurrentZoom(String sessionId, String dRptSetId, String rptName) {
        DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, rptName);
        // A missing sheet reports 100 as its zoom.
        if (rptSheet == null) {
            return 100;
        }
        
        return rptSheet.getZoom();
    }

    @Override
    public String getDHTMLJspUrl(String sessionId) {
        String jspUrl = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);    
        return dSession.getJspUrl();
    }

    @Override
    public String getDHTMLServletUrl(String sessionId, String rptSetId) {
        String servletUrl = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);        
        return dSession.getServletUrl();
    }

    @Override
    public String getDHTMLContextPath(String sessionId) {
        String contextPath = null;
        DHTMLSession dSession = service.getDHTMLSession(sessionId);    
        return dSession.getContextPath();
    }

    @Override
    public void setDHTMLContextPath(String sessionId, String contextPath) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);    
        dSession.setContextPath(contextPath);
    }

    private String preprocessContextPath(String sessionId, String contextPath) {
        contextPath = contextPath.trim();
        String thePath = contextPath;
        if (contextPath.toLowerCase().startsWith("http://")){
            contextPath = contextPath.substring("http://".length());
            //now find the contextPath
            int index = contextPath.indexOf("/");
            thePath = contextPath.substring(index);
            String prefixStr = contextPath.substring(0, index);
            index = prefixStr.indexOf(":");
            if (index>0){
                setHostName(sessionId, prefixStr.substring(0, index));
                setHostPort(sessionId, prefixStr.substring(index+1));
            }else {
                setHostName(sessionId, prefixStr);
                setHostPort(sessionId, "80");
            }
        }

        return thePath;
    }

    @Override
    public void setDHTMLJspUrl(String sessionId, String jspUrl) {        
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        dSession.setJspUrl(jspUrl);
    }

    @Override
    public void setDHTMLServletUrl(String sessionId, String rptSetId, String servletUrl) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);        
        dSession.setServletUrl(servletUrl);

    }

    @Override
    public String getUserScheme(String sessionId) {
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        if (dSession!=null){
            return dSession.getServerScheme();
        }

        return null;
    }

    private boolean canFilter(String rptSetId, String rptName) {
        boolean canfilter = false;
        String[] subrEports = service.getSubReportKeys(rptSetId, rptName);
        int i = 0;
        // only the first subreport that answers without an error is checked
        while (i < subrEports.length) {
            try {
                String[] coms = service.getDHTMLDataInfo().getFilterComponents(rptSetId, rptName, subrEports[i]);
                if (coms != null && coms.length > 0) {
                    canfilter = true;
                }
            } catch (JRScheduleException e) {
                if (JDLog.isError(2)) {
                    JDLog.error(2, null, e);
                }
                // A JRScheduleException moves on to the next subreport. Any answer without an
                // error ends the loop, even an empty one.
                i++;
                continue;
            }
            break;
        }
        // The result is false when there are no subreport keys or when every one of them threw.
        return canfilter;
    }

    private boolean canSort(String rptSetId, String rptName) {
        boolean cansort = false;
        String[] subrEports = service.getSubReportKeys(rptSetId, rptName);
        int i = 0;
        // only the first subreport that answers without an error is checked
        while (i < subrEports.length) {
            try {
                String[] coms = service.getDHTMLDataInfo().getSortComponents(rptSetId, rptName, subrEports[i]);
                if (coms != null && coms.length > 0) {
                    cansort = true;
                }
            } catch (JRScheduleException e) {
                if (JDLog.isError(2)) {
                    JDLog.error(2, null, e);
                }
                // A JRScheduleException moves on to the next subreport. Any answer without an
                // error ends the loop, even an empty one.
                i++;
                continue;
            }
            break;
        }
        return cansort;
    }

    /**
     * Precedence is: the report set's locale, then the session's locale, then the browser locale
     * as language_country, then "EN". A missing session id or session gives "EN".
     */
    @Override
    public String getUILanguage(String sessionId, String rptSetId) {
        if (sessionId == null) {
            return "EN";
        }
        DHTMLSession session = service.getDHTMLSession(sessionId);
        if (session==null){
            return "EN";
        }
        String sessionLanguage = session.getNlsLocaleStr();        
        if (sessionLanguage != null) {
            if (rptSetId != null) {
                DHTMLRptSet rptSet = null;
                try {
                    rptSet = session.getDHTMLRptSet(rptSetId);
                } catch (RuntimeException e) {
                    ;
                }
               
                if (rptSet == null) {
                    return sessionLanguage ;
                }
                String rptSetlanguage = rptSet.getNlsLocaleStr();
               
                if (rptSetlanguage != null) {
                    return rptSetlanguage;
                }
                
                // A report set with no locale yet is given the session's locale, so later calls
                // return it straight from the set.
                setCurrentUILanguage(sessionId, rptSetId, null, sessionLanguage);
                return sessionLanguage;
            } else {
                return sessionLanguage;
            }
        } else {
        	Locale local = session.getBrowserLocale();
        	if(local!=null) {        		
        		String country =local.getCountry();
        		StringBuffer buf= new StringBuffer();
        		// For example, Locale("fr", "CA") gives "fr_CA".
        		buf.append(local.getLanguage());
        		if (country!=null) {
        		buf.append("_").append(country);
        		}
        		return  buf.toString();
        	}
            return "EN";
        }
    }

    @Override
    public int getGridSize(String sessionId, String rptSetId) {
        DHTMLSession session = null;
        try{
        	session = service.getDHTMLSession(sessionId);
        }catch(RuntimeException e){;}
        if(session!=null){
            DHTMLRptSet dRptSet = null;
            try{
            	dRptSet = session.getDHTMLRptSet(rptSetId);
            }catch(RuntimeException e){;}
        	if(dRptSet!=null){
        		return dRptSet.getGridSize();
        	}
        	return session.getGridSize();
        }
        return -1;
    }

    @Override
    public boolean isShowGrid(String sessionId, String rptSetId) {
        DHTMLSession session = null;
        try{
        	session = service.getDHTMLSession(sessionId);
        }catch(RuntimeException e){;}
        if(session!=null){
            DHTMLRptSet dRptSet = null;
            try{
            	dRptSet = session.getDHTMLRptSet(rptSetId);
            }catch(RuntimeException e){;}
        	if(dRptSet!=null){
        		return dRptSet.isShowGrids();
        	}
        	return session.isShowGrid();
        }
        return true;
    }

    @Override
    public boolean isSnapGrid(String sessionId, String rptSetId) {
        DHTMLSession session = null;
        try{
        	session = service.getDHTMLSession(sessionId);
        }catch(RuntimeException e){;}
        if(session!=null){
            DHTMLRptSet dRptSet = null;
            try{
            	dRptSet = session.getDHTMLRptSet(rptSetId);
            }catch(RuntimeException e){;}
        	if(dRptSet!=null){
        		return dRptSet.isSnapGrids();
        	}
        	return session.isSnapGrid();
        }
        return true;
    }

    @Override
    public String getGridImagePath(String sessionId, String rptSetId, String rptName) {
        return service.getDHTMLRptSheet(sessionId, rptSetId, rptName).getGridImagePath();
    }

    @Override
    public boolean enableLinkCatalogMode(String sessionId) {
        return service.getDHTMLSession(sessionId).enableLinkCatalogMode();
    }

    @Override
    public String getLinkCatalogMode(String sessionId) {
        return service.getDHTMLSession(sessionId).getLinkCatalogMode();
    }

    @Override
    public void setCurrentUILanguage(String sessionId, String rptSetId, String rptName, String localeStr) {
        // A null session id or locale is ignored and nothing changes.
        if (sessionId == null || localeStr == null) {
            return;
        }
        DHTMLSession session = service.getDHTMLSession(sessionId);
        if (session == null) {
            return;
        }
        // The session locale is always overwritten. The report set's locale is overwritten only
        // when the set is found.
        session.setNlsLocaleStr(localeStr);
        if (rptSetId != null) {
            DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
            if (rptSet != null) {
                rptSet.setNlsLocaleStr(localeStr);
            }
        }
    }

    @Override
    public void setUsedToolbar(String sessionId, String rptSetId, String rptName, String toolbarName, boolean isUsed) {
        if (sessionId == null) {
            return;
        }

        if (rptName != null) {
            DHTMLRptSheet rpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
            if (rpt != null) {
                rpt.setUsedToolbar(toolbarName, isUsed);
            }
        } else if (rptSetId != null) {
            DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionId, rptSetId);
            if (rptSet != null) {
                rptSet.setUsedToolbar(toolbarName, isUsed);
            }
        } else {
            DHTMLSession session = service.getDHTMLSession(sessionId);
            if (session != null) {
                session.setUsedToolbar(toolbarName, isUsed);
            }
        }
    }

}
