package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.jetc.ReadFailureException;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSubLink;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.RunTimeTools;
import jet.rptengine.util.TargetDbValueComparer;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.util.ReportTools;
import jet.util.DbValueComparer;
import jet.util.JRInterruptedException;
import jet.util.RuntimeInfo;
import jet.util.TreeIterater;

/**
 * Communicator for one report engine. It caches the report sets of linked reports and keeps one
 * index table shared by link conditions (insertLinkedCondition) and link strings (setLinkedInfo).
 * Index values come from the table size, so they run 0, 1, 2 and so on without gaps.
 */
public class JCommunicator implements Communicator {
	Vector			vAllocatedComms = null;

	long start;
	
	private Hashtable 				hLinkedReports;
	private Vector 					vLinkedComms;
	private Vector 					vLinkedAncestors;

	private Hashtable				hComparers	= new Hashtable();
	private Hashtable				hComparersIdx	= new Hashtable();

	private RuntimeInfo 			runtimeInfo = null;

	
	/**
	 * Compares names ignoring case. An empty or null rptName means the current report of comm's
	 * report set. An empty or null view means that report's current view. rptSetName must be
	 * non-null.
	 */
	private boolean isSameReport(JCommunicator comm, String rptSetName, String rptName, String rptViewName) {
		boolean eq = false;
		
		if (rptSetName.equalsIgnoreCase(comm.getReportEngine(0).getRptSetName()))
		{
			String linkedRptName = null;
			if (rptName != null && !rptName.equals("")) // link 指定显示哪个报表
				linkedRptName = rptName;
			else // link 使用当前值
				linkedRptName = comm.getReportEngine(0).getRptSetEngine().getReportSet().getCurReportId();
			
			eq = linkedRptName.equalsIgnoreCase(comm.getReportEngine(0).getRptName());
			if (eq) {
				if (rptViewName != null && !rptViewName.equals("")) // link 指定显示哪个视图
					eq = rptViewName.equalsIgnoreCase(comm.getReportEngine(0).getRptViewName());
				else {
					JetRptReportSet rptSet = comm.getReportEngine(0).getRptSetEngine().getReportSet();
					JetRptReport rpt = rptSet.getReport(linkedRptName);
					String curViewName = rpt.getCurViewName();
					eq = curViewName.equalsIgnoreCase(comm.getReportEngine(0).getRptViewName());
				}
			}
		}
		
		return eq;
	}

	
	/**
	 * Stops at the first ancestor with a matching name. If its filter mode differs, the result is
	 * null and later entries are never checked. vAllocatedComms must be non-null.
	 */
	private JCommunicator findInAncestors(String name, boolean isFilter) {
		JCommunicator comm = this;
		String[] names = JetRptField.parseRptName(name);
		String rptSetName = names[0];
		String rptName = names[1];
		String rptViewName = names[2];
		
		boolean eq;
		
		int size = vAllocatedComms.size();
		
		for (int i = 0; i < size; i++) {
			comm = (JCommunicator) vAllocatedComms.elementAt(i);

			eq = isSameReport(comm, rptSetName, rptName, rptViewName);
			if (eq) {
				if (comm.getIsFilterPage() == isFilter) {
					return comm;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	// Returns the first linked communicator of the named report if its filter mode matches.
	private JCommunicator findInLinkedComms(String name, boolean isFilter) {
		JCommunicator comm = this;
		String[] names = JetRptField.parseRptName(name);
		String rptSetName = names[0];
		String rptName = names[1];
		String rptViewName = names[2];

		boolean eq;

		int size = vLinkedComms.size();
		for (int i = 0; i < size; i++) {
			comm = (JCommunicator) vLinkedComms.elementAt(i);

			eq = isSameReport(comm, rptSetName, rptName, rptViewName);
			if (eq) {
				if (comm.getIsFilterPage() == isFilter) {
					return comm;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	private JetRptReportSet loadRptReportSetTemplate(String rptSetName) throws ReadFailureException {
		JReportEngine rpteng = getLastJREngine();
		JetRptReportSet reportSet;
		String fullRptSetName = rpteng.getRptPath() + rptSetName;
		// Passed as false for DHTML engines and true otherwise.
		boolean bCatch = !rpteng.isDHTML();

		reportSet = ReportTools.loadReportSet(fullRptSetName, null, bCatch, rpteng.getUniverse());
		reportSet.setUniverse(rpteng.getUniverse()); 
		return reportSet;
	}


	private void doLinkReportFilter(JetRptReport subReport) {
		Object o;

		// 把 DetailPanel 的 fillWholePage 设为 true，
		// 以便该 DetailPanel 打印在一页的最大大小
		TreeIterater ti = new TreeIterater(subReport, true);
		while ( (o = ti.next()) != null) {
			if ( o instanceof JetRptDetailPanel) {
				JetRptDetailPanel rpt = (JetRptDetailPanel) o;
				rpt.setFillWholePage(true);
			}
		}
	}


	private JReportEngine getLinkedViewEngine(JetRptReportSet subReportSet, JReportEngine mainEngine, String instName, String rptName, String rptViewName) {
		JReportEngine subeng = null;
		JRptSetEngine rptSetEngine = EngineManager.createLinkedReportEngine(subReportSet, mainEngine, instName, runtimeInfo).getRptSetEngine();

		// Empty or null names fall back to the report set's current report, and then to that
		// report's current view.
		if (rptName == null || rptName.equals(""))
		{// 使用当前report
			rptName = subReportSet.getCurReportId();
		}
		if (rptViewName == null || rptViewName.equals(""))
		{// 使用当前View
			JetRptReport report = subReportSet.getReport(rptName);
			rptViewName = report.getCurViewName();
		}

		subeng = rptSetEngine.getReportViewEngine(rptName, rptViewName);

		return subeng;
	}



	/**
	 * Only page 1 is inspected. A missing page or missing child list counts as having no records.
	 */
	private boolean isAllSonNoRecord(JCommunicator comm)throws JRStopEngineException
	{
		DSPage dsPage = (DSPage)comm.getPage(1);
		if(dsPage!=null && dsPage.getChildren()!=null)
		{
			Vector sons = (Vector)dsPage.getChildren(); 
			JRObjectResult son = null;
			for(int i=0;i<sons.size();i++)
			{
				son = (JRObjectResult)sons.get(i); 
				if(son.getObjectType() == 262177) return false;
			}
		}
		return true;
	}
	
	/**
	 * Keyed by data container instance name. The inner map takes an upper-case main column name to
	 * the column name used to read the record.
	 */
	private Hashtable<String,Hashtable<String , String>> linkMainColNameMap = new Hashtable();
	public Hashtable<String, Hashtable<String , String>> getLinkMainColNameMap() {
		return linkMainColNameMap;
	}

	public void setLinkMainColNameMap(
			Hashtable<String, Hashtable<String , String>> linkMainColNameMap) {
		this.linkMainColNameMap = linkMainColNameMap;
	}

	private Hashtable<String, Hashtable<String , String>> linkSubColNameMap = new Hashtable();
	public Hashtable<String, Hashtable<String , String>> getLinkSubColNameMap() {
		return linkSubColNameMap;
	}

	public void setLinkSubColNameMap(
			Hashtable<String, Hashtable<String , String>> linkSubColNameMap) {
		this.linkSubColNameMap = linkSubColNameMap;
	}
	
	/**
	 * Walks up parents to the first data container that does not inherit data. Containers that
	 * inherit are passed over. Returns null if the root is passed. Every non-null parent must be a
	 * JetRptObject.
	 */
	private JetRptDataContainer  getMainDataContainer(JetRptObject rpt){
		JetRptDataContainer rptDataContainer = null;
		
		JetContainable parent = rpt.getParent();
		while(parent!=null)
		{
			if(parent instanceof JetRptDataContainer )
			{
				if(! ((JetRptDataContainer ) parent).dataInherit.booleanValue())
					break;
			}
			parent = ((JetRptObject)parent).getParent(); 
		}
		rptDataContainer = (JetRptDataContainer )parent;
		
		return rptDataContainer;
	}
	
	public int getLinkedReport(JRObjectTemplate jetTemplate, JRecord record, JReportEngine mainEngine, int[] comparerIdx)
		throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException
		{
		return getLinkedReport(jetTemplate,  record,  mainEngine,  comparerIdx, null);
		}
	


	/**
	 * Reads the link settings from the template. Data from a non-query source is marked so that
	 * columns are looked up by mapped names.
	 */
	public int getLinkedReport(JRObjectTemplate jetTemplate, JRecord record, JReportEngine mainEngine, int[] comparerIdx, Vector vLinkvalue)
		throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException
		{
		
		JetLink 		lprop = RunTimeTools.getLinkProperty(jetTemplate);
		Vector			targetCompInst = RunTimeTools.getLinkTargetComponent(jetTemplate);
		String 			instName = RunTimeTools.getLinkTemplateInstName( jetTemplate);
		List        	parameterLinks = RunTimeTools.getParameterLinks(jetTemplate);
		String       	linkTargetInstName = RunTimeTools.getDefaultTargetComponent(jetTemplate);
		List 			defaultSubLinks = null;
		// An empty target instance name means no target component, and defaultSubLinks then stays
		// null.
		if(! linkTargetInstName.equals("")){
        	 defaultSubLinks = RunTimeTools.getDefaultTargetComSubLinks(jetTemplate, linkTargetInstName);
		}
		
		JetRptDataContainer rptDataContainer =getMainDataContainer(jetTemplate);
		String dcInstName = "";
		boolean isQueryData = true;
		if(rptDataContainer !=null ){
			dcInstName = rptDataContainer.getInstName(); 
			JetRptDataSet dataset =(JetRptDataSet)rptDataContainer.dataSet.getObject();
			// A non-zero data resource type switches column lookup from sNMainColumn to
			// blMainColumn through linkMainColNameMap.
			if(dataset!=null && dataset.getDataResourceType()!=0)
			{
				isQueryData = false;
			}
		}

		return getLinkedReport( lprop, targetCompInst, instName, parameterLinks, 
				 linkTargetInstName, defaultSubLinks,
				 record,   mainEngine,   comparerIdx,  vLinkvalue, isQueryData,dcInstName );

	}		
	
	/**
	 * comparerIdx[0] receives the condition index for getLinkedPage, or -1.
	 */
	public int  getLinkedReport(
									  JetLink 		lprop,
									  Vector		targetCompInst,
									  String 		instName,
									  List        	parameterLinks,
									  String       	linkTargetInstName,
									  List 			defaultSubLinks,
									  JRecord 		record,
									  JReportEngine mainEngine, 
									  int[] 		comparerIdx,
									  Vector 		vLinkvalue,
									  boolean       isQueryData,
									  String 		dcInstName
				)
		throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException
		{
			int i;
			boolean newtemplate;
			JCommunicator communicator = null;
			boolean isAncestor;
			int index;

		String name = lprop.getReportName();
		boolean bFiltered = lprop.isFiltered();

		if (hLinkedReports == null) {
			hLinkedReports = new Hashtable(5);
		}

		// the cache key distinguishes filtered and unfiltered links
		String sFiltered = bFiltered ? "0" : "1";

		String[] names = JetRptField.parseRptName(name);
		String rptSetName = names[0];
		String rptName = names[1];
		String rptViewName = names[2];

		// 防止连接自身！

		if (isSameReport(this, rptSetName, rptName, rptViewName)) {
			comparerIdx[0] = -1;
			return -1;
		}

		// 到已经有的 reports 和 ancestors 中查询名字相同的 report，无则读取新的
		newtemplate = false;
		communicator = null;
		isAncestor = false;
		index = -1;

		boolean hasPLink = false;
		String value = null;
		
		String blmainname = "";
		String mapmainname = "";
		DbValue dbv = null;
		Hashtable 	parameters		= new Hashtable();
		boolean isEmptyPage = false;

		JetRptDataContainer rptDataContainer =null;

		JReportEngine subeng = null;
		JetRptReportSet subReportSet = (JetRptReportSet) hLinkedReports.get(name + sFiltered);
		JetRptReport subReport = null;
		

		if (subReportSet == null) {
			// 往上递，到ancestor中找
			communicator = findInAncestors(name, bFiltered);
			if (communicator != null) {
				subeng = communicator.getReportEngine(0);
				subReportSet = subeng.getReportSetCenter().getRptSet();
			} else {
				subReportSet = loadRptReportSetTemplate(rptSetName);
				newtemplate = true;
			}
		} else {
			// For a cached set, an ancestor engine is preferred over an already linked one.
			communicator = findInAncestors(name, bFiltered);
			if (communicator != null) {
				subeng = communicator.getReportEngine(0);
			} else {
				communicator = findInLinkedComms(name, bFiltered);
				if (communicator != null) {
					subeng = communicator.getReportEngine(0);
				}
			}
		}

		JReportEngine rpteng = getLastJREngine();
		//参数link或default link
	
		if ( parameterLinks != null) {
			for (i = 0; i < parameterLinks.size(); i++) {
				 
				 JetRptSubLink subLink =(JetRptSubLink) parameterLinks.get(i);
				 String colName = subLink.sNSubColumn.toUpperCase();
				 
				 String colName1;
				 if(isQueryData)
				  {
					  colName1 = subLink.sNMainColumn.toUpperCase();
				  }
				  else
				  {
					  colName1 = ((String) subLink.blMainColumn.get()).toUpperCase();
				  }
		
				  // A parameter link exists only if some main column differs from its sub column,
				  // ignoring case. If every pair has the same name, the else branch runs and the
				  // main engine's parameters are passed on by description.
				  if (!colName.equalsIgnoreCase(colName1)) {
					  hasPLink = true;
					  break;
				  }
			}
		}

		if (hasPLink) {
			// A reused cached set is referred again before a second engine is built on it. A
			// freshly loaded one is not.
			if (!newtemplate)
				subReportSet.refer();
			subeng = getLinkedViewEngine(subReportSet, mainEngine, instName, rptName, rptViewName);
			subReport = subeng.getReport();
			
			subeng.setParamsForLinkRptView( true);

			if (bFiltered) {
				doLinkReportFilter(subReport);
			}
			 
			JetRptReport.afterNewTree(subReport);
			hLinkedReports.put(name + sFiltered, subReportSet);
			
			if (vLinkedComms == null) {
				vLinkedComms = new Vector();
			}

			Hashtable<String , String> blmapMap = null;
			try {
				if ( parameterLinks != null) {
					for (i = 0; i < parameterLinks.size(); i++) {
						
						 JetRptSubLink subLink =(JetRptSubLink) parameterLinks.get(i);
						 String colName = subLink.sNSubColumn.toUpperCase();
						 if(isQueryData){
							  dbv = getDbValue(subLink.sNMainColumn,
												   record,
												   mainEngine,
												   subeng,
												   colName,
												   vLinkvalue);
						  }
						 else{
							blmainname = ((String) subLink.blMainColumn.get()).toUpperCase();
							blmapMap = (Hashtable<String , String> )getLinkMainColNameMap().get(dcInstName);
							if(blmapMap!=null)
							{
								mapmainname = (String)(blmapMap.get(blmainname));
							}
							
							 dbv = getDbValue(mapmainname,
									  record,
									  mainEngine,
									  subeng,
									  colName,
									  vLinkvalue);
						 }
						
						// Columns whose value resolves to null are left out of the parameters.
						if (dbv != null) 
							 parameters.put(colName, dbv);						
					}
					subeng.initParamsWithValues(parameters, rpteng.getLocale());

				}
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "get JRInterruptedException ", e);
				}
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
			}


			subeng.setLinkedRpt(true);

			subeng.communicator = mainEngine.communicator; // render的engine有communicator

			subeng.start();

			vLinkedComms.addElement(subeng.getCommunicator());
			communicator = (JCommunicator)  subeng.getCommunicator();
			
			communicator.setIsFilterPage(bFiltered);

			 // The element was added just before this, so size() is its 1-based position. A page
			 // with no child of that object type is treated as empty. It is dropped from the list,
			 // and comparerIdx stays -1 below.
			 index = isAllSonNoRecord(communicator) ? -1
					: vLinkedComms.size();
			 
			 if (index == -1) {
				 isEmptyPage = true;
				 vLinkedComms.removeElement(communicator);
			 }


			// The error check comes after start() and after the list was updated.
			if (subeng.isError()) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "JReportengine.isError() is true!!!");
				}
				comparerIdx[0] = -1;
				return -1;
			}

		} else {
			// 在指定名字的 reportset 中找被连接的 report view.名字相同的，返回，不同的，new 一个。

			JetRptReportSet subReportSetNp = (JetRptReportSet) hLinkedReports.get(name + sFiltered);

			if (subReportSetNp == null) {
				// 往上递，到ancestor中找
				communicator = findInAncestors(name, bFiltered);
				if (communicator != null) {
					if (vLinkedAncestors == null) {
						vLinkedAncestors = new Vector();
					}
					vLinkedAncestors.addElement(communicator);
					hLinkedReports.put(name + sFiltered, subReportSet);
					
					isAncestor = true;
					index = vLinkedAncestors.size();
				} else {
					if (subeng == null)
						subeng = getLinkedViewEngine(subReportSet, mainEngine, instName, rptName, rptViewName);
					subReport = subeng.getReport();

					if (bFiltered) {
						doLinkReportFilter(subReport);
					}
					 
					JetRptReport.afterNewTree(subReport);
					hLinkedReports.put(name + sFiltered, subReportSet);
					try {
						subeng.initParamsWithDesc(mainEngine.getParameters(), rpteng.getLocale());
					} catch (JRInterruptedException e) {
						if (JRLog.isError(2)) {
							JRLog.error(2, "get JRInterruptedException ", e);
						}
						throw e;
					} catch (Exception e) {
						if (JRLog.isError(2)) {
							JRLog.error(2, e);
						}
					}


					subeng.setLinkedRpt(true);

					subeng.communicator = mainEngine.communicator; // render的engine有communicator

					subeng.start();
					communicator = (JCommunicator)  subeng.getCommunicator();
					if (vLinkedComms == null)
						vLinkedComms = new Vector();
					vLinkedComms.addElement(communicator);
					index = vLinkedComms.size();

					if (subeng.isError()) {
						if (JRLog.isError(2)) {
							JRLog.error(2, "JReportengine.isError() is true!!!");
						}
						comparerIdx[0] = -1;
						return -1;
					}
				}
			} else {
				// 相同的 report 已经被连接了，无需再实例化。
				
				// 往上递，到ancestor中找
				isAncestor = false;
				// Two passes: i == 0 searches vLinkedComms and i == 1 searches vLinkedAncestors.
				// isAncestor turns true only after the first pass finds nothing. index is 1-based,
				// so j == 0 gives 1.
				for (i = 0; i < 2; i++) {
					Vector vComms = (i == 0 ? vLinkedComms : vLinkedAncestors);
					
					index = -1;
					if (vComms != null) {
						for (int j = 0; j < vComms.size(); j++) {
							communicator = (JCommunicator) vComms.elementAt(j);
			
							if (isSameReport(communicator, rptSetName, rptName, rptViewName)) {
								index = j + 1;
								break;
							}
						}
						
						if (index != -1)
							break;
					}
					
					isAncestor = true;
				}
			}
		}
		

		// 设置 sublink, 用subreport的table数据作为condition
		
		comparerIdx[0] = -1;
		// comparerIdx[0] changes from -1 only when a target component is named, a communicator was
		// found and the page is not empty.
		if ( ! linkTargetInstName.equals("")) { // 如果Link不指向report，则该link传递主data位置信息，该data来源于主report一个datacontainer
			
			
			
			if(defaultSubLinks != null)
			{
				
				Vector subLinks = new Vector(defaultSubLinks.size());
				for (i = 0; i < defaultSubLinks.size(); i++) {
					 JetRptSubLink subLink =(JetRptSubLink) defaultSubLinks.get(i);
			
					TargetDbValueComparer opt = new TargetDbValueComparer();
					// When vLinkvalue is given, it must hold one TargetDbValueComparer per default
					// sub-link, in the same order, because it is read by position i.
					if(vLinkvalue == null)
					{
						if(isQueryData){
							opt.targetInstName = linkTargetInstName;
							opt.columnName = subLink.sNSubColumn.toUpperCase();
							opt.value = getDbValue(subLink.sNMainColumn,
												   record,
												   mainEngine);
							opt.operator = DbValueComparer.getOperatorForName(subLink.sNOperator);
						  }
						else{
							opt.targetInstName = linkTargetInstName;
							opt.columnName = ((String) subLink.blSubColumn.get()).toUpperCase();
							
							blmainname = ((String) subLink.blMainColumn.get()).toUpperCase();
							// Unlike the parameter path, this assumes the name map for dcInstName
							// exists.
							mapmainname = (String)((Hashtable<String , String> )getLinkMainColNameMap().get(dcInstName)).get(blmainname);
							
							opt.value = getDbValue(mapmainname,
									  record,
									  mainEngine);
							opt.operator = DbValueComparer.getOperatorForName(subLink.operator.toString());
						}
					}else //新的link value渲染方式，value已经知道的情况
					{
						TargetDbValueComparer opt1 = (TargetDbValueComparer)vLinkvalue.get(i);
						opt.targetInstName = linkTargetInstName;
						opt.columnName = opt1.getColumnName();
						opt.value = opt1.getValue();
						opt.operator = opt1.operator;
					}
					subLinks.addElement(opt);
				}
				if (communicator != null && ! isEmptyPage)
					comparerIdx[0] = communicator.insertLinkedCondition(subLinks);
			}else{
				// 无 sublink 时只记录目标组件
				TargetDbValueComparer opt = new TargetDbValueComparer();
				Vector subLinks;
	
				subLinks = new Vector(1);
				opt.targetInstName = linkTargetInstName;
				opt.columnName = null;
				opt.value = null;
	
				subLinks.addElement(opt);
	
				if (communicator != null && ! isEmptyPage)
					comparerIdx[0] = communicator.insertLinkedCondition(subLinks);
			}
		}

		// Return encoding: a linked communicator at 1-based position n returns n, and an ancestor
		// at position n returns -n-2, so ancestor 1 gives -3. If neither pass finds a match,
		// isAncestor is true and index is -1, so -(-1)-2 gives -1, the same value as "none".
		return isAncestor ? (-index - 2) : index;
	}

	
	private boolean isFilteredPage;
	void setIsFilterPage(boolean isFilteredPage) {
		this.isFilteredPage = isFilteredPage;
	}
	
	boolean getIsFilterPage()
	{
		return isFilteredPage;
	}

	private boolean isLinkComm = false;

	protected void setLinkComm() {
		isLinkComm = true;
	}

	/**
	 * The new index is the table size before insertion. Only the first comparer of subLinks is
	 * kept. An empty vector stores the string "null" instead, and getLinkedPage later turns that
	 * string into page 1 through its ClassCastException branch.
	 */
	private int insertLinkedCondition(Vector subLinks) {
		TargetDbValueComparer comparer;

		int size = hComparersIdx.size();

		try {
			comparer = (TargetDbValueComparer) subLinks.firstElement();

			hComparers.put(comparer, new Integer( -1));
			hComparersIdx.put(new Integer(size), comparer);
		} catch (NoSuchElementException e) {
			hComparersIdx.put(new Integer(size), "null");
		}
		return size;
	}

	// keyIdx is an index returned by insertLinkedCondition
	@Override
	public int getLinkedPage(int keyIdx)throws JRStopEngineException{
		
		// -1 is the "no condition" value that getLinkedReport writes into comparerIdx, so it maps
		// to page 1.
		if (keyIdx == -1)
			return 1;

		try {
			TargetDbValueComparer key = (TargetDbValueComparer) hComparersIdx.get(new Integer(keyIdx));
			if (key == null)
				return -1;

			// An index made by setLinkedInfo holds a String, so the cast above throws and the
			// result is page 1.
			return searchField(key);
		} catch (ClassCastException e) {
			// Link to NullInfo
			return 1;
		}
	}

	public int setLinkedInfo(JetLink tempLink, JRecord record, JReportEngine mainEngine) {
		String curVal = "";		
		String colunm_name = "";
		String finalInfo = "";
		colunm_name = tempLink.getColumnName();
		
		// Link type 3 gets a "mailto:" prefix. For example, prefix "?id=", column value 42 and
		// empty postfix give "?id=42", or "mailto:?id=42" for type 3.
		if (tempLink.getLinkType() == 3 ) {
			finalInfo = "mailto:";
		}

		
		if (colunm_name != null && !colunm_name.equals("")) { 
	    	  curVal = getDbValue(colunm_name, record, mainEngine).toString();
	    	  finalInfo += tempLink.getURLPrefix() + curVal + tempLink.getURLPostfix();
	    } else {
	    	finalInfo += tempLink.getURLPrefix() + tempLink.getURLPostfix();
	    }
		
		// Shares the index sequence with insertLinkedCondition. The returned index is meant for
		// getLinkedInfo.
		int size = hComparersIdx.size();
		
	   	
		hComparersIdx.put(new Integer(size), finalInfo);
		tempLink = null;
		return size;
	}
	
	
	public int setLinkedInfo(JetLink tempLink, Vector vLinkvalue, JReportEngine mainEngine) {
		String curVal = "";		
		String colunm_name = "";
		String finalInfo = "";
		colunm_name = tempLink.getColumnName();
		
		if (tempLink.getLinkType() == 3 ) {
			finalInfo = "mailto:";
		}
 
		
		if (colunm_name != null && !colunm_name.equals("")) { 
	    	  curVal = getDbValue(colunm_name, vLinkvalue, mainEngine).toString();
	    	  finalInfo += tempLink.getURLPrefix() + curVal + tempLink.getURLPostfix();
	    } else {
	    	finalInfo += tempLink.getURLPrefix() + tempLink.getURLPostfix();
	    }
		
		int size = hComparersIdx.size();
		
	   	
		hComparersIdx.put(new Integer(size), finalInfo);
		tempLink = null;
		return size;
	}

	@Override
	public String getLinkedInfo(int keyIdx) {
		// keyIdx must come from setLinkedInfo. An index made by insertLinkedCondition holds a
		// comparer, and this String cast would throw.
		return (String) hComparersIdx.get(new Integer(keyIdx));
	}
	
}
