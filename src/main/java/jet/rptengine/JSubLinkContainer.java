/*
 * Turns report link definitions into DbValueComparer filters that select the rows a subreport or
 * linked report shows. In sub-report mode (TYPE_SUB_REPORT), the initialSubLinks overloads read
 * each JetRptSubLink and take its main-side value from a parent-engine parameter or the current
 * record. Each link then adds a comparer to subLinks, and parameters that the parent engine binds
 * to the subreport's source add extra comparers. In link-report mode (TYPE_LINK_REPORT), the
 * LinkInfo constructor resolves every link value up front into hmSubLink, keyed by target
 * container. getIExpression later turns one container's list into an ANDed boolean expression.
 * mainEngine must be set before any sub-report-mode link is processed, because value lookup asks
 * it for parameters first.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.formula.ParamDesc;
import jet.report.JetLink;
import jet.report.JetRptDataContainer;
import jet.report.JetRptParamLink;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.SubReportLinks;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.DataElement;
import jet.util.DbValueComparer;

public class JSubLinkContainer { 
	
	/**
	 * Comparers built so far. The overloads that take a parent engine and a Vector or container
	 * clear it first, while the single-link and JetLink overloads append to it.
	 */
	private ArrayList subLinks = new ArrayList();
	/**
	 * Names of the data containers the filters apply to; the JetRptSubReport constructor leaves it
	 * null.
	 */
	private ArrayList dataContainerNames;
	private JetRptSubReport subReport;
	private JReportEngine mainEngine;
	/**
	 * In sub-report mode it holds the JetRptParamLink objects themselves, but the LinkInfo
	 * constructor fills it with DbValueComparer objects instead, so callers must check getType to
	 * know which they get.
	 */
	private ArrayList paramLinks = new ArrayList();
	private DataSet dataSet;
	
	public final static int TYPE_SUB_REPORT = 1;
	public final static int TYPE_LINK_REPORT = 2;
		
	public JSubLinkContainer()
	{
		dataContainerNames = new ArrayList();
	}
	
	public JSubLinkContainer(JetRptSubReport subReport)
	{
		this.subReport = subReport;
	}
	
	public JSubLinkContainer(JetRptDataContainer rptDataContainer)
	{
		dataContainerNames = new ArrayList();
		dataContainerNames.add(rptDataContainer.getInstName()); 
	}
	
	

	/**
	 * Appends one comparer without clearing earlier ones, after storing the engine that the value
	 * lookup needs.
	 */
	public void initialSubLinks(JReportEngine parentEngine, JetRptSubLink rpt, JRecord record)
	{
		mainEngine = parentEngine;
		processSubLink(rpt, record); 
	}
	 
	/**
	 * Replaces the container names with the link container's target instances, then rebuilds the
	 * comparers from its children; getChildren must not return null, because the delegate calls
	 * size on it directly.
	 */
	public void initialSubLinks(JReportEngine parentEngine, JetRptSubLinkContainer rpt, JRecord record)
	{ 
		dataContainerNames = new ArrayList();
		
		
		Vector targetComp = rpt.targetCompInst.get();
		dataContainerNames.addAll(targetComp);
		
		Vector children = rpt.getChildren();

		initialSubLinks(parentEngine, children, record );
	}

	/**
	 * A null rpt keeps the current container names and passes no children, so only vParameterLinks
	 * produce comparers.
	 */
	public void initialSubLinks(JReportEngine parentEngine, JetRptSubLinkContainer rpt, List vParameterLinks, JRecord record)
	{
		Vector children = null;
		if (rpt != null) {
			dataContainerNames = new ArrayList();
			
			Vector targetComp = rpt.targetCompInst.get();
			dataContainerNames.addAll(targetComp);
			
			children = rpt.getChildren();
		} 
		initialSubLinks(parentEngine, children, vParameterLinks, record );
	}

	/**
	 * Parameter links are processed before child links, so their comparers come first in subLinks.
	 */
	public void initialSubLinks(JReportEngine parentEngine, Vector links, List vParameterLinks, JRecord record)
	{
		mainEngine = parentEngine;
		subLinks.clear();
		paramLinks.clear();
		if( vParameterLinks != null )
		{
			for( int i = 0;i < vParameterLinks.size();i++)
			{
				JetRptSubLink jetRptSubLink = (JetRptSubLink)vParameterLinks.get(i);
				processSubLink( jetRptSubLink, record );
			}
		}
		
		if( links != null )
		{
			Vector children = links;
			int iSize = children.size();
			for (int i = 0; i < iSize; i++) {
				Object child =  children.get(i);
				
				// JetRptSubReturnValue children are excluded even though they are JetRptSubLink
				// instances.
				if (child instanceof JetRptSubLink
					&& !(child instanceof JetRptSubReturnValue)) {
					JetRptSubLink jetRptSubLink =
						(JetRptSubLink) child; 
					processSubLink(jetRptSubLink, record); 
				}
			}
		} 
		 
		// add comparers for parent engine parameters bound to this subreport's source
		if(subReport != null)
		{
			Hashtable paramInSubSec = parentEngine.paramInSubSec;
			int size = paramInSubSec.size();
			if(subLinks == null && size > 0)
				subLinks = new ArrayList();
			
			if(size > 0)
			{
				for (Enumeration e1 = paramInSubSec.keys(); e1.hasMoreElements();)
				{
					String param = null;
					param = (String) e1.nextElement();
					ParamDesc desc = parentEngine.getParameter(param);
					String sourceName = (String) paramInSubSec.get(param);
					// Only parameters whose recorded source equals this subreport's source name
					// become comparers. Such a comparer uses the parameter name as its column and
					// a fixed operator 0, not an operator looked up by name.
					if(subReport.sourceName.get().equals(sourceName) && desc != null)
					{
						DbValueComparer comp = new DbValueComparer();
						comp.columnName = param;
						comp.value = desc.getValue();
						comp.operator = 0;
						
						subLinks.add(comp);
					}
				}
			}
		}
	}
	
	/**
	 * Same as the four-argument overload with no parameter links, except that links must be
	 * non-null.
	 */
	public void initialSubLinks(JReportEngine parentEngine, Vector links, JRecord record) {

		mainEngine = parentEngine;
		subLinks.clear();
		paramLinks.clear();
		Vector children = links;
		int iSize = children.size();
		for (int i = 0; i < iSize; i++) {
			Object child = children.get(i);
			
			if (child instanceof JetRptSubLink
				&& !(child instanceof JetRptSubReturnValue)) {
				JetRptSubLink jetRptSubLink =
					(JetRptSubLink) child; 
				processSubLink(jetRptSubLink, record); 
			}
		}
		
		// add comparers for parent engine parameters bound to this subreport's source
if(subReport != null)
{
	Hashtable paramInSubSec = parentEngine.paramInSubSec;
	int size = paramInSubSec.size();
	if(subLinks == null && size > 0)
		subLinks = new ArrayList();
	
	if(size > 0)
	{
		for (Enumeration e1 = paramInSubSec.keys(); e1.hasMoreElements();)
		{
			String param = null;
			param = (String) e1.nextElement();
			ParamDesc desc = parentEngine.getParameter(param);
			String sourceName = (String) paramInSubSec.get(param);
			if(subReport.sourceName.get().equals(sourceName) && desc != null)
			{
				DbValueComparer comp = new DbValueComparer();
				comp.columnName = param;
				comp.value = desc.getValue();
				comp.operator = 0;
				
				subLinks.add(comp);
			}
		}
	}
}
	}

	/**
	 * <p>Adds the links of a JetLink object for the given data container names.
	 * </p>
	 * @param link the link from which to generate the selection filter.
	 * @param vComponentName names of the target data containers
	 * @param record the record supplying the main column values
	 */
	public void initialSubLinks(JetLink link, Vector vComponentName, JRecord record) {

		// Does not set mainEngine, so setReportEngine or another overload must run first. Names
		// are appended, not replaced, and the local subLinks hides the field, though comparers
		// still reach the field through processSubLink.
		SubReportLinks subLinks = link.getLink();
		Vector vSubLink = subLinks.links;
		
		dataContainerNames.addAll(vComponentName);
		
		int iSize = vSubLink.size();
		for (int i = 0; i < iSize; i++) {
			Object child =  vSubLink.get(i);
			
			if (child instanceof JetRptSubLink
				&& !(child instanceof JetRptSubReturnValue)) {
				JetRptSubLink jetRptSubLink =
					(JetRptSubLink) child; 
				processSubLink(jetRptSubLink, record); 
			}
		}
	} 

	/**
	 * Initialize a DbValueComparer from a JetRptSubLink object.
	 * @param jetRptSubLink
	 */
	private void processSubLink(JetRptSubLink jetRptSubLink, JRecord record) {
		

		// The sub column is uppercased, while the main column is looked up exactly as given, first
		// as a parameter and then as a record cell.
		DbValueComparer opt = new DbValueComparer();

		opt.columnName = jetRptSubLink.sNSubColumn.toUpperCase();
		opt.value = getDbValue(jetRptSubLink.sNMainColumn, record);
		opt.operator = DbValueComparer.getOperatorForName(jetRptSubLink.sNOperator);
 
		subLinks.add(opt);
		
		// A param link also yields a comparer in subLinks; paramLinks keeps the link object in
		// addition.
		if( jetRptSubLink instanceof JetRptParamLink)
			paramLinks.add(jetRptSubLink);
		
		}
	

	public List getSubLinks() {
		return subLinks;
	}

	public List getDataContainerNames() {
		return dataContainerNames;
	}

	/**
	 * A parameter with the column's name wins over a record column of the same name. For a record
	 * column, the clone returned by the cell is stored, not the cell object.
	 */
	private DbValue getDbValue(String col, JRecord r)
	{
		ParamDesc param = mainEngine.getParameter(col);
		DbValue value;
		if(param != null){
			value = param.getValue();
			if(JRLog.isTrace(6))
				JRLog.trace(6, "In JSubLinkContainer, get dbvalue of condition expression from parameter, the column is" + col + ", the dbvalue is:" + value);
		}
		else{
			DbValue value1 = r.getCell(r.indexOfCell(col));
			if(JRLog.isTrace(6))
				JRLog.trace(6, "In JSubLinkContainer, get dbvalue of condition expression from record, the column is" + col + ", the dbvalue is:" + value1);
			value = (DbValue)value1.clone();
		}
		
		return value;
	}
	
	public void setReportEngine(JReportEngine rptEngine)
	{
		mainEngine = rptEngine;
	}

	public List getParamLinks() {
		return paramLinks;
	}

	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public DataSet getDataSet() {
		return dataSet;
	}
	
	/**
	 * Searches the prebuilt comparers first, matching column names case-insensitively and
	 * returning the first hit, and only then checks paramBuff, whose key lookup is exact. Example:
	 * colName "ID" matches a comparer named "id" even if paramBuff also has "ID"; if neither has
	 * it, JRScheduleException is thrown with colName.
	 */
	private DbValue getDbValue(List listValue, Map<String, ParamDesc> paramBuff, String colName) throws JRScheduleException
	{
		for(int i = 0; i < listValue.size(); i++) {
			DbValueComparer opt = (DbValueComparer) listValue.get(i);
			if(colName.equalsIgnoreCase(opt.columnName)) {
				return opt.value;
			}
		}
		
		if(paramBuff != null && paramBuff.containsKey(colName)) {
			ParamDesc pd = paramBuff.get(colName);
			return pd.getValue();
		}
		else {
			throw new JRScheduleException(220029, new String[]{colName}, null);
		}
		
	}
	
	/**
	 * Pairs a link with the main-side value resolved at construction, so the sub column can be
	 * resolved later against whichever DataSet getIExpression is given.
	 */
	private class LinkValue {
		private JetRptSubLink subLink;
		private DbValue value;
		
		private LinkValue(JetRptSubLink subLink, DbValue value) {
			this.subLink = subLink;
			this.value = value;
		}
	}
	
	private int type = TYPE_SUB_REPORT;
	
	/**
	 * Maps each target container name to its resolved links; a container with no links maps to an
	 * empty list.
	 */
	private HashMap<String, List<LinkValue>> hmSubLink;
	
	/**
	 * When true, parameter links are not evaluated, so paramLinks stays the empty list from its
	 * initializer.
	 */
	private boolean bStructureEngine = false;
	
	private Map<String, ParamDesc> paramBuff;
	
	private LinkInfo linkInfo;
	
	public JSubLinkContainer(LinkInfo linkInfo, List listValue, Map<String, ParamDesc> paramBuff, JetUUniverse unv) throws JRScheduleException {
		this(linkInfo, listValue, paramBuff, unv, false);
	}
	
	/**
	 * Every value is resolved here, so a main column missing from both listValue and paramBuff
	 * makes construction throw JRScheduleException. hmSubLink stays null when the LinkInfo has no
	 * target names, which makes getIExpression return null for every container.
	 */
	public JSubLinkContainer(LinkInfo linkInfo, List listValue, Map<String, ParamDesc> paramBuff, JetUUniverse unv, boolean isStructureEngine) throws JRScheduleException {
		type = TYPE_LINK_REPORT;
		this.linkInfo = linkInfo;
		this.paramBuff = paramBuff;
		this.bStructureEngine = isStructureEngine;
		
		Vector vCompName = linkInfo.getTargetName();
		if(vCompName != null && ! vCompName.isEmpty()) {
			dataContainerNames = new ArrayList();
			dataContainerNames.addAll(vCompName);
			
			hmSubLink = new HashMap<String, List<LinkValue>>();
			for(int i = 0; i < vCompName.size(); i++) {
				//存储子报表中某个控件的链接表达式
				String compName = (String) vCompName.get(i);
				ArrayList<LinkValue> al = new ArrayList<LinkValue>();
				hmSubLink.put(compName, al);
				
				List subLinks = linkInfo.getSubLinks(compName);
				if(subLinks != null && ! subLinks.isEmpty()) {
					for(int j = 0; j < subLinks.size(); j++) {
						JetRptSubLink subLink = (JetRptSubLink) subLinks.get(j);
						
						//generate real value, if there is no corresponding main column value, throw exception
						LinkValue linkValue = genLinkValue(subLink, listValue, linkInfo.getDataSet(), unv);
						al.add(linkValue);
					}
				}
				
			}
		}
		
		//存储子报表的参数值
		if(!this.bStructureEngine) {
			List listParamLinks = linkInfo.getParamLinks();
			if(listParamLinks != null && !listParamLinks.isEmpty()) {
				paramLinks = new ArrayList();
				for(int i = 0; i < listParamLinks.size(); i++) {
					JetRptParamLink paramLink = (JetRptParamLink) listParamLinks.get(i);
					
					//generate real value, if there is no corresponding main column value, throw exception
					LinkValue linkValue = genLinkValue(paramLink, listValue, linkInfo.getDataSet(), unv);
					DbValueComparer opt = genDbValueComparer(linkValue);
					paramLinks.add(opt);
					
				}
			}
		}
		
		
	}

	private LinkValue genLinkValue(JetRptSubLink subLink, List<DbValueComparer> listValue, DataSet dataSet, JetUUniverse unv) throws JRScheduleException
	{
		// A column-check result of 0 keeps the uppercased mapping name. A result of 1 replaces it
		// with the mapping name of the business-logic element found under mBlName for this data
		// set, and any other result throws.
		String mMappingName = subLink.sNMainColumn.toUpperCase();
		String mBlName = subLink.blMainColumn.get().toUpperCase();
		int indx = ReportTools.getValidColumnUseArgumentIndex(dataSet, mMappingName, mBlName);
		if(indx == 1) {
			DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
			BLNode blNode = dsLogic.getRefDataElementByBLQualifyName(unv, null, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), mBlName);
			mMappingName = ((DataElement)blNode).getRefMappingName();
		}
		else if(indx != 0) {
			throw new JRScheduleException(220081);
		}
		DbValue value = getDbValue(listValue, paramBuff, mMappingName);
		
		return new LinkValue(subLink, value);
	}
	
	public int getType()
	{
		return type;
	}
	
	
	
	/**
	 * Returns null when the container is unknown or has no links. Otherwise, each link's comparer
	 * is built against the given dataSet and unv and converted to an expression. Each expression
	 * is merged into the running result with getAndExpression, starting from null, so links A and
	 * B yield A's and B's conditions joined.
	 */
	public IBooleanExpression getIExpression(String dcName, DataSet dataSet, JetUUniverse unv) throws ConditionException, JRScheduleException {
		if(hmSubLink != null && hmSubLink.containsKey(dcName)) {
			List<LinkValue> list = hmSubLink.get(dcName);
			
			if(list != null && !list.isEmpty()) {
				IBooleanExpression exp = null;
				for(int i = 0; i < list.size(); i++) {
					LinkValue linkValue = list.get(i);
					DbValueComparer comp = genDbValueComparer(linkValue, dataSet, unv);
					IBooleanExpression ex = ReportTools.getExpression(comp, unv, dataSet.getDataSourceName(), dataSet.getQueryName());
					exp = (IBooleanExpression) ReportTools.getAndExpression(exp, ex);
				}
				return exp;
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Used for parameter links: the sub column name is only uppercased and is never resolved
	 * against a data set.
	 */
	private DbValueComparer genDbValueComparer(LinkValue linkValue) throws JRScheduleException {
		DbValueComparer opt = new DbValueComparer();

		String subColName = linkValue.subLink.sNSubColumn.toUpperCase();
		int op = DbValueComparer.getOperatorForName(linkValue.subLink.sNOperator);
				
		opt.columnName = subColName;
		opt.value = linkValue.value;
		opt.operator = op;
		
		return opt;
	}
	
	/**
	 * Resolves the sub column the same way genLinkValue resolves the main column, then keeps the
	 * stored value and the operator looked up by name.
	 */
	private DbValueComparer genDbValueComparer(LinkValue linkValue, DataSet dataSet, JetUUniverse unv) throws JRScheduleException {
		DbValueComparer opt = new DbValueComparer();

		String subColName = linkValue.subLink.sNSubColumn.toUpperCase();
		int op = DbValueComparer.getOperatorForName(linkValue.subLink.sNOperator);
		
		String subBlColName = linkValue.subLink.blSubColumn.get().toUpperCase();
		int indx = ReportTools.getValidColumnUseArgumentIndex(dataSet, subColName, subBlColName);
		if(ReportTools.getValidColumnUseArgumentIndex(dataSet, subColName, subBlColName) == 1) {
			DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
			BLNode blNode = dsLogic.getRefDataElementByBLQualifyName(unv, null, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), subBlColName);
			subColName = ((DataElement)blNode).getRefMappingName();
		}
		else if(indx != 0) {
			throw new JRScheduleException(220081);
		}
			
				
		opt.columnName = subColName;
		opt.value = linkValue.value;
		opt.operator = op;
		
		return opt;
	}
}
