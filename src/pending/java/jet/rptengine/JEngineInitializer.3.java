package jet.rptengine;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.datastream.RecordLocation;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemVariable;
import jet.report.JetRptTextBox;
import jet.report.chart.JetChartGroupInfo;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.MapGroupInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

public class JEngineInitializer implements EngineInitializer, RecordLocation {
	//Reference
	protected JetRptReport						rptReport;
	protected ReportViewCenter					rptViewCenter;
	protected String							rptPath;
	protected JetUUniverse						universe;

	// Engine elements
    private JetRptSystemVariable                        sysVariable = new JetRptSystemVariable();

	public int id;
	protected long  estart; // start time of the engine

	/**
	 * Keyed by chart instance name, this holds the group panels a chart matched but could not
	 * share. It is filled only when bCheck is false.
	 */
	private Hashtable htInheritChartGroupInfo = new Hashtable();

	public JetRptSystemVariable getSystemVariable() { return sysVariable; }

	/**
	* Set current value of "Username" system variable
	*/
	public void setUserName(String name) { sysVariable.setUserName(name); }

	/**
	* Get current value of "Username" system variable
	*/
	public String getUserName() { 
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getUserName(); 
	}

	/**
	* Get modification date of current report
	*/
    public Date getModifiedDate() {
    	JRptSetEngine rptSetEngine = getRptSetEngine();
        return rptSetEngine.getModifyDate();
    }

	/**
	* Property SubRptParams
	*/
	public Hashtable<String, List<String>> getSubRptParams() { 
		return rptViewCenter.getSubRptParamInfo().getSubRptParams(); 
	}

	public List<String>  getSubRptLinkParams() { 
		return rptViewCenter.getSubRptParamInfo().getSubRptLinkParams(); 
	}
	public List<String>  getSubRptReturnValues() { 
		return rptViewCenter.getSubRptParamInfo().getSubRptReturnValues(); 
	}

    public Hashtable getSubRptAvlGrp() { 
    	return rptViewCenter.getSubRptParamInfo().getSubRptAvlGrp(); 
	}
	
	public Hashtable getParamToSubRpt() { 
    	return rptViewCenter.getSubRptParamInfo().getParamToSubRpt(); 
	}
	
	public Hashtable getSubRptImpParmVal() { 
    	return rptViewCenter.getSubRptParamInfo().getSubRptImpParmVal(); 
	}	

	private Hashtable getSubRptParmLAuto() { 
    	return rptViewCenter.getSubRptParamInfo().getSubRptParmLAuto(); 
	}

	public Vector getGroupParams() {     
    	return rptViewCenter.getGroupParams(); 
	}

	/**
	* Set start time of the engine
	*/
	public void setStart(long start) {
	    estart = start;
	}

	/**
	* Set serial number of this engine instance
	*/
	public void setID(int id) {
	    this.id = id;
	}

	public String toString() {
	    // The id tells engine instances apart in trace output.
	    return super.toString() + '@' + id;
	}

	/**
	* Get path to the report
	*/
	public String getRptPath() {
        return getReportSetCenter().getRptSet().getPath();
    }

	public void setRptPath(String reportPath) { rptPath = reportPath; }

	/**
	* Check whether engine can get datacontainer's sql by itself
	*/
	public boolean canGetQueryForSelf(JetRptDataContainer rptDataContainer){
		boolean ret = false;
		// True when the view center already holds a container with this instance name.
		ret = rptViewCenter.containDataContainer(rptDataContainer.getInstName());
		return ret;
	}

	/**
	 * True only for a non-null bound data container, tabular cell or text box that cannot merge
	 * into its parent. A null container or any other type gives false.
	 */
	boolean checkDataContainerNode(JetRptDataContainer rptDataContainer,boolean bAction,boolean bCheck){
		boolean ret = false;
		if (rptDataContainer != null 
		    && (ObjectLogicFactory.getDataContainerLogic().isBindDataContainer(rptDataContainer)
			|| rptDataContainer instanceof JetRptTabularCell || rptDataContainer instanceof JetRptTextBox)) 
		{
			// When bCheck is false, a failed chart check also stores its group panels in
			// htInheritChartGroupInfo.
			boolean bCanShareParentRD = canMergeInfoIntoParent(rptDataContainer,bAction,bCheck);
			ret = !bCanShareParentRD;
		}
		return ret;
	}

	//
	// Checking whether current container can inherit parent's queries after several checking 
	// 
	private boolean canMergeInfoIntoParent(JetRptDataContainer rptDataContainer, boolean bAction, boolean bCheck) {
        long begin = 0;
        long curTime = 0;
        // Timing is taken only at trace level 5, so the elapsed time is meaningful only there.
        if (JRLog.isTrace(5)) {
            begin = System.currentTimeMillis();
        }
        boolean ret = false;

		if (ReportTools.isRealDataInherit(rptDataContainer)) {
			if (rptDataContainer instanceof JetRptParagraph
				|| rptDataContainer instanceof JetRptTabular 
                || rptDataContainer instanceof JetRptTabularCell
			    || rptDataContainer instanceof JetRptTextBox) {
				ret = true;
			} else if ((rptDataContainer instanceof JetRptCTCrossTab) || (rptDataContainer instanceof JetRptMap) || (rptDataContainer instanceof JetRptMultiValueContainer)) {
				// Cross tabs, maps and multi-value containers merge only when template sharing is
				// allowed and neither filters nor action filters apply. Maps also need matching
				// group info.
				if ((!canBeSharedInTempl(rptDataContainer)) || (hasFilterInfo(rptDataContainer) || hasActionFilterInfo(rptDataContainer, bAction))) {
					ret = false;
				} else {
					if(rptDataContainer instanceof JetRptMap) {
						if(canShareGroupInfo((JetRptMap)rptDataContainer)) {
							ret = true;
						} else {
							ret = false;
						}
					} else {
						ret = true;
					}						
				}
		    } else if (rptDataContainer instanceof JetRptChartPlatform) {
			    JetRptChartPlatform chart = (JetRptChartPlatform) rptDataContainer;
                
                Vector vecGroupPanels = new Vector();
                boolean bCanShareGroupInfo = canShareGroupInfo(chart, vecGroupPanels);
				if (!bCanShareGroupInfo) {
		            // With bCheck set this is only a check. The group panels are recorded only on
		            // a real pass, and only when there are any.
		            if (vecGroupPanels.size() > 0 && !bCheck) {
		                this.htInheritChartGroupInfo.put(chart.getInstName(), vecGroupPanels);
		            }
					ret = false;
				} else if (!((JetRptChartPlatform) rptDataContainer).getDefinition().isMotionChart() 
                        && canBeSharedInTempl(rptDataContainer) 
                        && !hasFilterInfo(rptDataContainer) 
                        && !hasActionFilterInfo(rptDataContainer, bAction)) {
					ret = true;
				} else {
		            if (vecGroupPanels.size() > 0 && !bCheck) {
		                this.htInheritChartGroupInfo.put(chart.getInstName(), vecGroupPanels);
		            }
					ret = false;
				}
		    }
        }
        if (JRLog.isTrace(5)) {
            curTime = System.currentTimeMillis();
            String name = this.name();
            JRLog.trace(5,   name + " JEngineInitializer.canMergeInfoIntoParent " + "is " + ret + ", ( " + EngineTools.printContainerInfor(rptDataContainer) + ", bAction = " + bAction + ", bCheck = " + bCheck + " ),  [ELAPSED]: " + Long.valueOf(curTime - begin).toString() + " ms");
        }
		return ret;
	}

    //
    // It always happens in JetRptChartPlatform
    //
    // Checking whether the chart can share the data from parent by groups information
    // current logic: 
    // FACTS: * chart's definitions
    //        * group info of parent
    // LOGIC: True will be returned when 
    //            * the group by of the parent's group panels matches the chart's category and series
    //            * category and series have no special settings
    //            * category and series have no group info 
    // Matching group panels are collected into vecGroupPanels.
    // DEPENDENCY: JGroupInitializer.getBasedGroupByInfofromGroupPanel()
    //
    private boolean canShareGroupInfo(JetRptChartPlatform chart, Vector vecGroupPanels) {
	    if (JRLog.isTrace(5)) {	    	
        	String name = this.name();
	        JRLog.trace(5, name + " JEngineInitializer.canShareGroupInfo begin... ( chart = " 
	    		+ EngineTools.printContainerInfor(chart) + ")");
	    }
		
		boolean ret = false;

		JetObject parent = (JetObject) chart.getParent();

        boolean bBL = chart.isBVData.get();
        
		ChartDefinition def = chart.getChartDefinition();
		String seriesName = def.getSeries();
		String categoryName = def.getCategory();
		// For business-view data, series and category names are replaced by their mapping names so
		// they compare with the group-by names of the group panels. If no node is found, the name
		// is kept as is.
		if (bBL) {
			JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(chart);
			if (null != dataSet) {
				if (null != seriesName) {
					BLNode blSeries = ReportTools.getBLNode(rptReport, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(),dataSet.getDataResourceType(), seriesName);
					if (null != blSeries) {
						seriesName = ((DataElementInfo)blSeries).getRefMappingName();
					}
				}
				if (null != categoryName) {
					BLNode blCategory = ReportTools.getBLNode(rptReport, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(),dataSet.getDataResourceType(), categoryName); 
					if (null != blCategory) {
						categoryName = ((DataElementInfo)blCategory).getRefMappingName();
					}
				}
			}
		}
		boolean bSameGroupBy = false;
		// The group-by list starts with an empty entry for the outermost level, then the series,
		// then the category. For example, series "Region" with category "Year" gives ["",
		// "Region", "Year"], and a category alone gives ["", "Year"]. So a size of 1 means no
		// category, 2 means category only, and 3 means series plus category. Detail charts leave
		// the list empty.
		Vector groupBy = new Vector();

		if (!def.isDetail()) {
			groupBy.addElement("");
			if (null != categoryName) {
				if (null != seriesName) {
					groupBy.addElement(seriesName);
					groupBy.addElement(categoryName);
				} else {
					groupBy.addElement(categoryName);
				}				
			}			
		} else if (!chart.categoryGroupInfo.hasGroupInfo()
				   && chart.getCategorySpecialFunction() == null) {
		    return true;
		}

        String groupName = "";
        int iSize = groupBy.size();
        // A table cell is stepped over, so the next level up must be a section. That section's
        // owner is the container whose grouping is compared, and any other shape means no sharing.
        if (parent instanceof JetRptTableCell) {
            parent = (JetObject) parent.getParent();
        }
        if (parent == null ||
            !(parent instanceof JetRptSection)) {
            return ret;
        }
        parent = (JetObject) parent.getParent();
        if (parent == null) {
            return ret;
        }
        //check current chart can be merged into its parent
        JetRptDataSet dataSet = null;
        // When the owner is a data container that is not a section, its own data set is used.
        // Otherwise the enclosing data container is looked up from the owner.
        if (!(parent instanceof JetRptSection) && parent instanceof JetRptDataContainer) { // for abnormal box
            dataSet = (JetRptDataSet)ReportTools.getDataSet((JetRptDataContainer)parent);
        } else {
	        JetRptDataContainer con = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)parent, true);
	        dataSet = (JetRptDataSet)ReportTools.getDataSet(con);
        }
        JetRptBreakContainer child = null;
        JetRptBreakContainer breaker = null;

        // A break container is compared directly, and a section object is compared through its
        // page. For a new table, its first group becomes the child to compare, with no breaker.
        if (parent instanceof JetRptBreakContainer) {
            breaker = (JetRptBreakContainer) parent;
        } else if (parent instanceof JetRptSectionObject) {
            breaker = ((JetRptSectionObject)parent).getPage();
		} else if (parent instanceof JetRptNewTable) {
 			Vector groups = ((JetRptNewTable)parent).getGroups();
 			if (null != groups && groups.size() > 0) {
				child = (JetRptBreakContainer)groups.firstElement();
			}
        } 

        JetRptGroupPanel gp = null;
        if (breaker instanceof JetRptGroupPanel) {
            // With a category only, a chart sitting directly in a group panel grouped by that
            // category can share, provided the category has no group info or special function.
            if(iSize == 2) {
    			gp = (JetRptGroupPanel)breaker;
    			groupName = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
    			if (groupName.equalsIgnoreCase((String)groupBy.elementAt(1)) 
                    && !(chart.categoryGroupInfo.hasGroupInfo())   
                    && chart.getCategorySpecialFunction() == null ) {
    				return true;
    			}      				 
            }
            // A detail chart inside a group panel never shares. The panel is handed back so the
            // caller can record it.
            if (def.isDetail()) {
                vecGroupPanels.addElement(breaker);
                return false; // can't be share
            }
		} 
		else if (iSize == 1){
			String ele = (String)groupBy.elementAt(0);
			if (ele != null && ele.equals("")) {
				return true;
			}
		}

		if (null != breaker) {
		    child = breaker.nextBreakContainer();
		}
        
        if (child != null && child instanceof JetRptGroupPanel) {
			// Without a category, a following group panel rules out sharing.
			if (iSize == 1) {
				String ele = (String)groupBy.elementAt(0);
				if (ele != null && ele.equals("")) return false;
			}
            gp = (JetRptGroupPanel)child;
			groupName = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
			// Index 0 is the empty placeholder, so matching starts at 1. Each following element
			// must equal, ignoring case, the group-by of the next nested group panel, and each
			// matched panel is collected. The last element matching sets success. A mismatch, or a
			// chain that ends before the list does, leaves bSameGroupBy false.
			for (int i = 1; i < groupBy.size(); i++) {
				if (groupName.equalsIgnoreCase((String)groupBy.elementAt(i))) {
					vecGroupPanels.addElement(gp);
					if (i == (groupBy.size()-1)) {
						bSameGroupBy = true;
						break;
					} else {
						child = gp.nextBreakContainer();
						if (null == child || !(child instanceof JetRptGroupPanel)) {
							bSameGroupBy = false;
							break;
						}
						gp = (JetRptGroupPanel)child;
						groupName = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
					}
				} else {
					bSameGroupBy = false;
					break;
				}
			}

			if (bSameGroupBy) {
                // both category and series must be free of group info and special functions
                if(chart.categoryGroupInfo.hasGroupInfo() ||
                   chart.seriesGroupInfo.hasGroupInfo() ||
                   (chart.getCategorySpecialFunction() != null) || 
                   (chart.getSeriesSpecialFunction() != null)) {
                    return false; // can't be share
                }
				ret = true;
			} else {
    			// Partial matches are discarded, so a caller never records a chain that did not
    			// fully line up. A false return from the special-settings check above keeps the
    			// matched panels.
    			vecGroupPanels.clear();
			}      		
	    } else {
		ret = false;
        }
    
    	
		return ret;
    }

    //
    // It always happens in JetRptMap
    //
    // Checking whether the map can share the data from parent by groups information
    // current logic: 
    // FACTS: * map's definitions
    //        * group info of parent
    // LOGIC: True will be returned when 
    //            * map has no group by info, or
    //            * the group by and group ident of the map and a group panel of its parent are the same
    // DEPENDENCY: JGroupInitializer.getBasedGroupByInfofromGroupPanel()
    //             JGroupInitializer.getBasedGroupByInfofromMap()
 	private boolean canShareGroupInfo(JetRptMap map) {
 		 if(JRLog.isTrace(5)){
     		 String name = this.name();
     		 JRLog.trace(5,   name + " JEngineInitializer.canShareGroupInfo begin... ( map = " + EngineTools.printContainerInfor(map) + ")");
 		 }
         // The parent is resolved exactly as for charts: step over a table cell, require a
         // section, then use the section's owner.
         JetObject parent = (JetObject) map.getParent();
         JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(map);		
         //1.get map's group by field
         String mapGrpFld = "";
         if(dataSet != null) {
         	mapGrpFld = JGroupInitializer.getBasedGroupByInfofromMap(map, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
         }
         //2.if map has no group by info, return true directly without comparison.
         boolean bHasGroupInfo = false;
         if(mapGrpFld != "") {
         	bHasGroupInfo = true;
         } else {
         	return true;
         }
         //check whether map can be merged into its parent
         if (parent instanceof JetRptTableCell) {
             parent = (JetObject) parent.getParent();
	     }
	     if (parent == null || !(parent instanceof JetRptSection)) {
	         return false;
	     }
	     parent = (JetObject) parent.getParent();
	     if (parent == null) {
	         return false;
	     }
	     
	     if (!(parent instanceof JetRptSection) && parent instanceof JetRptDataContainer) { // for abnormal box
	         dataSet = (JetRptDataSet)ReportTools.getDataSet((JetRptDataContainer)parent);
	     } else {
	 	    JetRptDataContainer con = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)parent, true);
		    dataSet = (JetRptDataSet)ReportTools.getDataSet(con);
	     }
	     	     
	     JetRptBreakContainer child = null;
	     JetRptBreakContainer breaker = null;
	
	     if (parent instanceof JetRptBreakContainer) {
	         breaker = (JetRptBreakContainer) parent;
	     } else if (parent instanceof JetRptSectionObject) {
	         breaker = ((JetRptSectionObject)parent).getPage();
		 } else if (parent instanceof JetRptNewTable) {
			Vector groups = ((JetRptNewTable)parent).getGroups();
			if (null != groups && groups.size() > 0) {
				child = ((JetRptBreakContainer)groups.firstElement());
			}
	     } 
	     //Judge whether map can share the same group by with its parent
		 JetRptGroupPanel gp = null;
		 String gpGrpFld = null;
		 if (breaker instanceof JetRptGroupPanel) {
		 	gp = (JetRptGroupPanel)breaker;
		 	gpGrpFld = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
		 	//a.check map'group by and group panel's group by, then the group ident
		 	if(gpGrpFld.equalsIgnoreCase(mapGrpFld)) { 
	            GroupInfo gpGroupInfo = ObjectLogicFactory.getSectionObjectLogic().getGroupInfo(gp, dataSet);
	            MapGroupInfo mapGroupInfo = ObjectLogicFactory.getMapLogic().getGroupInfo(map);
	            if (gpGroupInfo.isGroupIdentEquals(mapGroupInfo)) {
	            	if(JRLog.isTrace(5)){
		                JRLog.trace(5, this.name() 
		                    + " *** check whether inherit map can share the same group with its parent in report enigne:  when runReport is: isGroupIdentEquals(.. ) = true, gpGrpFld = " + gpGrpFld);
	            	}                	
		 			return true; // can be share the same groupInfo
	            }
		 	} 
		 } 
	
		 if (null != breaker) {
		     child = breaker.nextBreakContainer();
		 }
		 if (child != null && child instanceof JetRptGroupPanel) {
		 	gp = (JetRptGroupPanel)child;
		 	gpGrpFld = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
		 	if(gpGrpFld.equalsIgnoreCase(mapGrpFld)) { 
	            GroupInfo gpGroupInfo = ObjectLogicFactory.getSectionObjectLogic().getGroupInfo(gp, dataSet);
	            MapGroupInfo mapGroupInfo = ObjectLogicFactory.getMapLogic().getGroupInfo(map);
	            if (gpGroupInfo.isGroupIdentEquals(mapGroupInfo)) {	            	
	            	if(JRLog.isTrace(5)){
		                JRLog.trace(5, this.name() 
		                    + " *** check whether inherit map can share the same group with its parent in report enigne:  when runReport is: isGroupIdentEquals(.. ) = true, gpGrpFld = " + gpGrpFld);
	            	}
		 			return true; // can be share the same groupInfo
	            } else {
	            	if(JRLog.isTrace(5)){
		                JRLog.trace(5, this.name() 
		                    + " *** check whether inherit map can share the same group with its parent in report enigne:  when runReport is: isGroupIdentEquals(.. ) = false, gpGrpFld = " + gpGrpFld);
	            	}
	            }
		 	} 
		 }
		 return false; // not share the same groupInfo
	}

	private boolean hasApplyGroupOtherInfo(JetChartGroupInfo chartGroupInfo) {
		boolean ret = false;
		if (chartGroupInfo == null) {
			return ret;
		}
		Vector vSortBy = chartGroupInfo.sortBy.get();
		if (vSortBy != null && vSortBy.size() > 0) {
			String sortFld = (String)vSortBy.firstElement();
			if (sortFld != null && !sortFld.equals("")) {
				ret = true; //current chart has sort info
			}
		}
		return ret;
	}
}
