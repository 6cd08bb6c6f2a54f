package jet.web.dhtml;
import com.mirevo.util.JDLog;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSSection;
import jet.datastream.DSSubBody;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.ReportRst;
import jet.rptservice.util.ReportTools;
import jet.server.api.UserPreferenceManager;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.webreport.service.ResourceKit;
import jet.webreport.util.FileUtil;

/**
 * Handlers for DHTML report actions. Each returns a table whose "targeturi" names the JSP to show
 * next, and for refreshes "refreshDIVs" lists the page parts to redraw. Any failure is logged and
 * rethrown as JDException.
 */
public class DHTMLActLogic
{
	private DesignService ds = null;
	
	private Hashtable changeOption(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt) throws JDException 
	{
		Hashtable returnParam = new Hashtable();
		try
		{
			// Captured before any change so the old and new skin can be compared at the end.
			String backSkin = dRptSet.getSkinName();
			String strSkin = (String)oriParams.get("option_skin");
			if (strSkin!=null && !strSkin.equals(""))
			{
				dRptSet.setSkinName(strSkin);
				dSession.setSkinName(strSkin);
			}
			else
			{
				strSkin = dRptSet.getSkinName();
				if(strSkin!=null && !strSkin.equals(""))
				{
					strSkin = "standard";
					dRptSet.setSkinName(strSkin);
					dSession.setSkinName(strSkin);
				}
				else
				{
					strSkin = dSession.getSkinName();
					dRptSet.setSkinName(strSkin);
				}
			}
			
			String strName = (String)oriParams.get("ToolBarNameSet");
			String strItem = (String)oriParams.get("ToolBarItemSet");
			String CurrentToolBarIndex = (String)oriParams.get("CurrentToolBarIndex");
			
			int startindex = 0;
			int index = 0;
			// Split on '|'. A trailing empty piece is dropped but inner ones are kept, e.g.
			// "a||b|" gives [a, "", b].
			if (strName!=null && !strName.equals(""))
			{
				List newToolbarsInfo = new ArrayList();
				index = strName.indexOf('|',startindex);
				while (index!=-1)
				{
					newToolbarsInfo.add(strName.substring(startindex,index));
					startindex = index + 1;
					index = strName.indexOf('|',startindex);
				}
				if (!strName.substring(startindex).equals(""))
					newToolbarsInfo.add(strName.substring(startindex));
				dRptSet.setToolbarsInfo(newToolbarsInfo);
				dSession.setToolbarsInfo(newToolbarsInfo);
			}
			
			// ToolBarItemSet must be present, since a null value fails here as JDException. It is
			// split on ',' into toolbars and each part on '|' into item names, e.g. "x|y,z" gives
			// [[x, y], [z]].
			startindex = 0;
			index = strItem.indexOf(',',startindex);
			List items = new ArrayList();
			//取得toolbar中的itemName
			while (index!=-1)
			{
				items.add(strItem.substring(startindex,index));
				startindex = index + 1;
				index = strItem.indexOf(',',startindex);
			}
			if (!strItem.substring(startindex).equals(""))
				items.add(strItem.substring(startindex));
				
			List newToolbarItems = new ArrayList();
			for (int i=0;i<items.size();i++)
			{
				startindex = 0;
				String strtmp = (String) items.get(i);
				index = strtmp.indexOf('|',startindex);
				List item = new ArrayList();
				while (index!=-1)
				{
					item.add(strtmp.substring(startindex,index));
					startindex = index + 1;
					index = strtmp.indexOf('|',startindex);
				}
				if (!strtmp.substring(startindex).equals(""))
					item.add(strtmp.substring(startindex));
				Vector vItems = new Vector();
				for(int j=0; j<item.size(); j++)
				{
					String itemstr = (String)item.get(j);
					// Every item starts with both flags set to "false".
					String[] itemtmp = {itemstr,"false","false"};
					vItems.add(itemtmp);
				}
				newToolbarItems.add(vItems);
			}
			dRptSet.setToolbarItems(newToolbarItems);
			dSession.setToolbarItems(newToolbarItems);
			UserPreferenceManager dhtmPM = dSession.getDHTMLPreferenceManager();
			String user = dSession.getUserName();
			Properties userPrefer = dhtmPM.getUserPreference(user);
			// Properties rejects null values, so a missing ToolBarNameSet makes these steps fail.
			userPrefer.setProperty("dhtml.currentskin",strSkin);
			userPrefer.setProperty("dhtml.toolbar.info",strName);
			userPrefer.setProperty("dhtml.toolbar.items",strItem);
			// Preferences are saved before CurrentToolBarIndex is parsed, so a non-numeric index
			// still leaves them saved but ends in JDException.
			dhtmPM.saveUserPreference(user,userPrefer);
			
			dRpt.currentToolBarId = Integer.parseInt(CurrentToolBarIndex);
			// An unchanged skin only needs the listed DIVs redrawn; a new skin goes to
			// changelocation.jsp instead.
			if(backSkin!=null && backSkin.equals(strSkin))
			{
				returnParam.put("refreshDIVs", "|userinfobar||rptsetbar||mainmenu||mainmenu||commontoolbar||drillpathtree||toctree|");
				returnParam.put("targeturi", "actionjsp/refresh.jsp");
			}
			else
			{
				returnParam.put("targeturi", "actionjsp/changelocation.jsp");			
			}
						
			return returnParam;
		}
		catch(Exception e)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2,2910003,e );
			}
			throw new JDException(e);
		}
		
	}	
	
	/**
	 * 重置服务器报表，将其还原到默认状态
	 */
	private Hashtable resetReport(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		int op = 43;
		boolean toRoot = true;
		try
		{
			String reportId = dRptSet.getRptSetId();
			String rptSheetNames = dRpt.getRptId();
			String dsid = (String)oriParams.get("dsid");
			String instanceName = (String)oriParams.get("com_inst_name");
			
			JetRptObject target = DHTMLAssembler.getComponent(ds,dRpt,instanceName,dsid);
			
			int groupTreeIdx = 0;
			if(dsid!=null)
			{
				JRObjectResult jrObj = dRpt.getRstObj(dsid);
				JRObjectResult dsSectionObj = jrObj;
				
				// Walks up from the object to the nearest DSSection. Reaching a DSBody that is not
				// a DSSubBody ends the search with no section, so the walk never climbs past a
				// top-level body.
				while(dsSectionObj!=null && !(dsSectionObj instanceof DSSection ))
				{
					if (dsSectionObj instanceof DSBody && !(dsSectionObj instanceof DSSubBody ))
					{
						dsSectionObj = null;
					}
					else
					{
						dsSectionObj=(JRObjectResult)dsSectionObj.getParent();
					}
				}
				// When a section is found, its template replaces the component taken from the
				// request, and its group tree index is sent along.
				if(dsSectionObj!=null)
				{
					groupTreeIdx = ((DSSection)dsSectionObj).getGroupTreeIDX();
					target = (JetRptObject)dsSectionObj.getTemplate();
				}
			}
			String compname = null;
			if (dsid!=null)
			{
					JetRptObject comp = null;
					if (toRoot)
					{
						comp = RptToolkit.getCrosstabLevelComponentBySubObject(target,new String []{"SectionObject"});
					}
					if (comp !=null ) 
					{
						compname = comp.getInstName();
					}
			}
			else if(instanceName!=null)
			{
				compname = instanceName;
			}
			// These entries are written into the caller's table, which submitAction then receives.
			oriParams.put("rpt_set_id",reportId);
			oriParams.put("rpt_name",rptSheetNames);
			oriParams.put("comp_name",compname);
			oriParams.put("group_tree_index",String.valueOf(groupTreeIdx));
			
			String subRptKey = DToolkit.getSubReportKey(dRpt,dsid);
			if(subRptKey!=null)
			{
				oriParams.put("engine_keyword",subRptKey);
			}
			
			JDLog.indent("send to DesignService");
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 5910291);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930212, ""+reportId);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930213, ""+rptSheetNames);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930214, ""+compname);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930215, ""+String.valueOf(groupTreeIdx));
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930216, ""+subRptKey);
			}
			JDLog.deIndent("send to DesignService");
			
			submitAction(dSession.getSessionId(),reportId,rptSheetNames,op,oriParams,returnParam,(String)oriParams.get("resumeAction"));

			returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar||toctree|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			
			//更新该报表所对应的总页数
			Communicator jc = ds.getCommunicator(dRpt.getRptSetId(),dRpt.getRptId());
			dRpt.setTotalPageNum(jc.getPhysicalTotalPageNum());
			
			return returnParam; 
		}
		catch(Exception e)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910286, e);
			}
			throw new JDException(e);
		}			
	}	
	
	private Hashtable refreshReport(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		try
		{
			// Returns null, not an empty table, for rsd files and in go-to-detail mode, so callers
			// must accept a null result.
			if(dRptSet.isRsdFile())
			{
				return null;
			}
			if(dRpt.isGoToDetailMode())
			{
				return null;
			}	
			String dsid = (String)oriParams.get("dsid");
			String reportId = dRptSet.getRptSetId();
			String rptSheetName = dRpt.getRptId();
			JDLog.indent("send to DesignService");
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 5910291);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930217, ""+reportId);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930218, ""+rptSheetName);
			}
			// Without dsid the whole report set is refreshed. With one, only the data set behind
			// that object's template is refreshed, under its sub-report key.
			if(dsid==null)
			{
				ds.refresh(reportId);
			}
			else
			{
				JRObjectResult dsObj = dRpt.getRstObj(dsid);
				String engineKey = DToolkit.getSubReportKey(dRpt,dsObj);
				
				JetRptObject tagert=(JetRptObject)dsObj.getTemplate();
				DataSet dataSet = ReportTools.getDataSet(tagert);
				String dataSetName = null;
				if(JDLog.isTrace(5))
				{
					JDLog.trace(5, 34930219, ""+engineKey);
				}
				if(dataSet!=null)
				{
					dataSetName = dataSet.getName();
					if(dataSetName!=null)
					{
						if(JDLog.isTrace(5))
						{
							JDLog.trace(5, 34930220, ""+dataSetName);
						}
						ds.refresh(reportId, rptSheetName,dataSetName,engineKey);	
					}
					else
					{
						if(JDLog.isTrace(2))
						{
							JDLog.trace(2, "dataSetsName is null");
						}
					}
				}
				// Set even when no data set or name was found and nothing was refreshed.
				dRptSet.setRefreshAll(true);
			}
			JDLog.deIndent("send to DesignService");
			returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			if(dRpt.isPipeLineMode())
			{
				startPipelineTask(dSession,dRptSet,dRpt);
			}
			return returnParam;
		}
		catch(Exception e)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910294, e);
			}
			throw new JDException(e);
		}	
	}	
	
	/**
	 * 回退
	 */
	private Hashtable undoAction(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		long starttime=0,endtime=0;
		Hashtable returnParam = new Hashtable();
		try
		{
			String reportId = dRptSet.getRptSetId();
			// When nothing can be undone, an empty table without "targeturi" is returned.
			if(!this.ds.canUndo(reportId))
			{
				return returnParam;
			}
			JDLog.indent("send to DesignService");
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 5910291);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930217, ""+reportId);
			}
			JDLog.deIndent("send to DesignService");
			
			starttime=System.currentTimeMillis();
			ReportRst rst = ds.undo(reportId);
			endtime=System.currentTimeMillis();

			if(JDLog.isTrace(4))
			{
				JDLog.trace(4, 34920012, ""+(endtime-starttime));
			}
			
			String dRptName = rst.getRptSheetName();
			// Selection is cleared first and then set for each drill-path component in turn, so
			// the last one visited stays selected.
			dRpt.setSelectedComp(null,null);
			Map comps = rst.getDataContainerNamesForDrillPath();
			if(comps!=null)
			{
				String subRptkey = null;
				String[] compname = null;
				Iterator e = comps.keySet().iterator();
				while(e.hasNext())
				{
					subRptkey = (String)e.next();
					compname = (String[])comps.get(subRptkey);
					try
					{
					for(int i=0; i<compname.length; i++)
					{
						dRpt.undoDrillPath(compname[i], ds.getDrillPathInfo(reportId,dRptName,subRptkey,compname[i]));
						dRpt.setSelectedComp(subRptkey,compname[i]);
					}
					}
					catch (JRScheduleException e1)
					{
						// A drill path failure is logged under its own code, then wrapped, and the
						// outer catch wraps it again.
						if (JDLog.isError(2))
						{
							JDLog.error(2, 2910053, e1);
						}
						throw new JDException (e1);
					}
				}
			}
			returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree||dsotree||drillfilter|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			if(dRpt.isPipeLineMode())
			{
				startPipelineTask(dSession,dRptSet,dRpt);
			}
			resetMasterCursor(dSession,dRpt);
			return returnParam;
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910295, e);
			}
			throw new JDException (e);
		}	
	}	
	
	/**
	 * 重做
	 */
	private Hashtable redoAction(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		long starttime=0,endtime=0;
		Hashtable returnParam = new Hashtable();
		try
		{
			String reportId = dRptSet.getRptSetId();
			// When nothing can be redone, an empty table without "targeturi" is returned.
			if(!ds.canRedo(reportId))
			{
				return returnParam;
			}
			JDLog.indent("send to DesignService");
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 5910291);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930217, ""+reportId);
			}
			JDLog.deIndent("send to DesignService");
			
			starttime=System.currentTimeMillis();
			ReportRst rst = ds.redo(reportId);
			endtime=System.currentTimeMillis();

			if(JDLog.isTrace(4))
			{
				JDLog.trace(4, 34920013, ""+(endtime-starttime));
			}
			
			dRpt.setSelectedComp(null,null);
			Map comps = rst.getDataContainerNamesForDrillPath();
			if(comps!=null)
			{
				String subRptkey = null;
				String[] compname = null;
				Iterator e = comps.keySet().iterator();
				while(e.hasNext())
				{
					subRptkey = (String)e.next();
					compname = (String[])comps.get(subRptkey);
					for(int i=0; i<compname.length; i++)
					{
						dRpt.redoDrillPath(compname[i]);
						dRpt.setSelectedComp(subRptkey,compname[i]);
					}
				}
			}
			returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||mainmenu||commontoolbar||toctree||dsotree||drillfilter|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			if(dRpt.isPipeLineMode())
			{
				startPipelineTask(dSession,dRptSet,dRpt);
			}
			resetMasterCursor(dSession,dRpt);
			return returnParam;
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910296, e);
			}
			throw new JDException (e);
		}	
	}	
	
	/**
	 * 选择指定的模式
	 */
	private Hashtable chooseStyle(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		try
		{
			String reportId = dRptSet.getRptSetId();
			String rsname = dRptSet.getReportSetName();
			// Only tells the page what to redraw; nothing else is changed here.
			returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			return returnParam;
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910297, e);
			}
			throw new JDException (e);
		}	
	}
		
	/**
	 * 保存数据结果(DataSet,Card)
	 */
	private Hashtable saveResult(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		DHTMLSaveResult dSaveResult = new DHTMLSaveResult();
		dSaveResult.setDRptSet(dRptSet);
		try
		{
			returnParam = dSaveResult.saveResult(oriParams,dSession,dRptSet,dRpt,ds);
			// Set after the delegate returns, so it replaces any result type the delegate put in.
			returnParam.put("save_result_type","saveresult");
			// In pipeline mode the pipeline task is restarted after the data changes, as after
			// refresh, undo and redo.
			if(dRpt.isPipeLineMode())
				startPipelineTask(dSession,dRptSet,dRpt);
			return returnParam;	
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910037, e);
			}
			throw new JDException (e);
		}
	}	
	
	/**
	 * 保存修改后的报表，与"saveas"不同，此函数在保存时路径不变，报表名称不变
	 */
	private Hashtable save(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt) throws JDException
	{
		long starttime=0,endtime=0;
		Hashtable returnParam = new Hashtable();
		boolean save_sort = false;
		boolean save_filter = false;
		//设置是否保存排序和过滤参数
		String is_save_sort = (String)oriParams.get("is_save_sort");
		String is_save_filter = (String)oriParams.get("is_save_filter");
		
		boolean save_no_close = "true".equals(oriParams.get("save_no_close"));
		boolean show_save_message = "true".equals(oriParams.get("show_save_message"));
		
		
		boolean save_subreports = "true".equals(oriParams.get("save_subreports"));
		
		boolean popup_critera = dSession.isFeatureEnabled("feature_popup_critera");
		
		// With the popup criteria feature off, the session features decide. With it on, the
		// request flags decide, and a missing flag counts as false.
		if(!popup_critera)
		{
			save_sort = dSession.isFeatureEnabled("feature_sort_critera");
			save_filter = dSession.isFeatureEnabled("feature_filter_critera");
		}
		else
		{
			
			if(is_save_sort==null)
			{
				is_save_sort = "false";
			}
			if(is_save_filter==null)
			{
				is_save_filter = "false";
			}
			if(is_save_sort.equals("true"))
			{
				save_sort = true;
			}
			else{
				save_sort = false;
			}
			if(is_save_filter.equals("true"))
			{
				save_filter = true;
			}
			else{
				save_filter = false;
			}
		}
		
		if(JDLog.isAd())
		{
			JDLog.indent("value use for save");
			JDLog.print("is_save_sort="+save_sort);
			JDLog.print("is_save_filter="+save_filter);
			JDLog.deIndent("value use for save");
		}
		// Only a false value is recorded; true leaves the stored setting as it is.
		if(!show_save_message)
			setRememberShowMessage(show_save_message,dSession,dRptSet);
		String rptSheetName = null;
		DHTMLRptSheet tmpRpt = null;
		DHTMLRptSheet masterRptSheet = null;
		Set rptSetIdSet = new TreeSet();
		//收集每个主报表及其明细报表的报表集id
		Hashtable dRptSheets = dRptSet.getDhtmlRptSheets();
		Enumeration keys = dRptSheets.keys();
		while (keys.hasMoreElements()) {
			rptSheetName = (String)keys.nextElement();
			tmpRpt = (DHTMLRptSheet)dRptSheets.get(rptSheetName);
			masterRptSheet = tmpRpt.head();
			if(masterRptSheet==null)
				masterRptSheet = tmpRpt;
			rptSetIdSet.add(masterRptSheet.getRptSetId());
			tmpRpt = masterRptSheet.detail();
			while(tmpRpt!=null)
			{
				String tmpRptSetId = tmpRpt.getRptSetId();
			    rptSetIdSet.add(tmpRptSetId);
			    tmpRpt = tmpRpt.detail();
			}
		}
		
		//查找主报表，然后基于主报表，得到子报表的路径。
		Iterator iter = null;
		try
		{
			DHTMLService service  = DHTMLService.getInstance();
			String userid = dSession.getSessionId();
			String username = dSession.getUserName();
			// masterRptSheet is the master of the last sheet enumerated. With no sheets it is
			// still null here, and the save fails as a JDException.
			String idstr = masterRptSheet.getRptSetId(); 
			DHTMLRptSet rptSet = service.getDHTMLRptSet(userid, idstr);
			String resName = rptSet.getReportSetName(); 
			String realPath = rptSet.getRptSetFullPath();
			// If the master has no full path, one is resolved from its report set name.
			if(realPath==null)
			{
				realPath = ResourceKit.getReportRealPath(username,resName,-1);
			}
			realPath = FileUtil.getFilePath(realPath);
			iter = rptSetIdSet.iterator();
			while(iter!=null && iter.hasNext())
			{
				idstr = (String)iter.next();
				rptSet = service.getDHTMLRptSet(userid, idstr);
				resName = rptSet.getReportSetName();
				resName = resName.substring(resName.lastIndexOf("/")+1,resName.length());
					
				starttime=System.currentTimeMillis();
				
				String realFileName = null;
				// Standalone report sets save to their own resolved path. Link and detail report
				// sets are written beside the master under the last segment of their name, e.g.
				// "a/b/c.cls" gives realPath followed by "c.cls".
				if(!rptSet.isLinkRpt() && !rptSet.isDetailRpt())
				{
					realFileName = ResourceKit.getReportRealPath(dSession.getUserName(),rptSet.rptName,rptSet.rptVersion);
				}
				else
				{
					realFileName = realPath + resName;
				}
				ds.saveAs(idstr, save_filter, save_sort, realFileName);
				
				if(JDLog.isTrace(6))
				{
					endtime=System.currentTimeMillis();
					StringBuffer buf = new StringBuffer();
					buf.append("[DHTML--TIMEELAPSE--ds.saveAs()]").append(" RptSetID=").append(idstr).append(",cost=").append(endtime-starttime).append("ms")
					.append(",resource=").append(realPath+resName);
					JDLog.trace(6, buf.toString());
				}
				
				//更新history文件
				JRTUtil.updateHistFile(realFileName);		
				// A set is marked saved only after saveAs and the history update both succeed. A
				// failure stops the loop and leaves the later sets unsaved.
				rptSet.setSaved(true);
			}
			// Keeping the report open reports the result as "saveas"; otherwise it is
			// "save_and_close".
			if(save_no_close)
			{
				returnParam.put("save_result_type","saveas");
			}
			else
			{
				returnParam.put("save_result_type","save_and_close");
			}
			returnParam.put("targeturi", "actionjsp/saveresult.jsp");
			return returnParam;
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910046, e);
			}
			throw new JDException (e);
		}
	}
}
