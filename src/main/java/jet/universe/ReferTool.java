/*
 * Maps resource classes of a universe to integer reference types, finds the resources that a given
 * resource, business-logic node, data container or report refers to, and carries a rename to the
 * objects that refer to the renamed one. Lookups enter through getReferringObj(JetObject, ...),
 * which picks a collector by runtime class; most collectors gather mapping names from SQL text,
 * expressions, parameter descriptors or join columns and resolve them in one JetUDatabase through
 * getRefEntitiesByNames. convertReferObjectToJetObject turns stored ReferObject records back into
 * live objects, using the type codes and, for cube items, dot-separated names.
 * renameReferredEntities moves formulas to the front, then hands each referring object to
 * renameReferredBy, which picks a RenameTool update by the exact class of that object. The type
 * table is static and read-only after class loading, and the only per-call state is the RenameTool
 * created for each rename pass.
 */
package jet.universe;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.util.StringTools;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.log.JRLogger;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSection;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.BCFilter;
import jet.universe.businesslogic.impl.BLNodeImpl;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.BusinessView;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Detail;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.impl.Measure;
import jet.universe.businesslogic.impl.Prefilter;
import jet.util.ReferObject;
import jet.util.ReferRelationConstants;

import toolkit.db.DbTools;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;

/**
 * ReferTool class
 * 
 * util for the implement of rename logic
 * 
 */

/**
 * For tasks:
 * 1. Get corresponding type int from an JetUDBTreeNode class.
 * 2. Support type checker, isQueriable etc.
 * 3. Input all the node need to rename, updateReference auto.
 */
 
public final class ReferTool extends ReferRelationConstants{
	
	/**
	* Map between JetUDBTreeNode and Type. *
	*/
	private static final Hashtable typeTable = new Hashtable();
	static {
		// Connection not considered
		typeTable.put(JetUField.class, new Integer(0));
		// Every field class shares code 0, so a field's code alone does not say which kind of
		// resource owns it; isRequired(Class, Vector) resolves code 0 through isRequiredField to
		// the code of the owning table, query, procedure, file query or data source.
		typeTable.put(JetUFileQueryField.class, new Integer(0));
		typeTable.put(JetUUDSField.class, new Integer(0));
		typeTable.put(JetUHDSField.class, new Integer(0));
		typeTable.put(JetUProcField.class, new Integer(0));
		// Code 1 marks tables and code 2 marks views, but getType(JetObject) and
		// isRequired(JetObject, Vector) classify a JetUTableView by its table type, so the
		// JetUTableView entry below is used only by lookups that start from a Class.
		typeTable.put(JetUTable.class, new Integer(1));
		typeTable.put(JetUTableView.class, new Integer(2));
		typeTable.put(JetUProcedure.class, new Integer(3));
		typeTable.put(JetUFileQuery.class, new Integer(4));
		typeTable.put(JetUUserDataSource.class, new Integer(5));
		typeTable.put(JetUHierDataSource.class, new Integer(6));
		// A hierarchical data source and an HDS table share code 6, so isJetUQueriable accepts
		// both.
		typeTable.put(JetUHDSTable.class, new Integer(6));
		typeTable.put(JetUQuery.class, new Integer(7));
		typeTable.put(JetUFormula.class, new Integer(8));
		typeTable.put(JetUSummary.class, new Integer(9));
		typeTable.put(JetUParameter.class, new Integer(10));
		typeTable.put(RefReport.class, new Integer(11));
		// Keys are Class objects and the lookup in getType(Class) is by exact class, so a subclass
		// that is not listed here is not found even when its superclass is.
		typeTable.put(Dimension.class, new Integer(12));
		typeTable.put(Measure.class, new Integer(13));
		typeTable.put(DetailInfo.class, new Integer(14));
		typeTable.put(Category.class, new Integer(16));
		typeTable.put(JetUDemandQuery.class, new Integer(15));
		typeTable.put(BusinessLogic.class, new Integer(17));
		typeTable.put(BCFilter.class, new Integer(18));
		typeTable.put(Prefilter.class, new Integer(19));
		// Group, Aggregation, Detail and BusinessView reuse the codes of Dimension, Measure,
		// DetailInfo and BusinessLogic, so a ReferObject code cannot tell these pairs apart;
		// refObjectToJetObject resolves both members of a pair the same way, by name.
		typeTable.put(Group.class, new Integer(12));
		typeTable.put(Aggregation.class, new Integer(13));
		typeTable.put(Detail.class, new Integer(14));
		typeTable.put(BusinessView.class, new Integer(17));
		// Code 20 is the only code isDataSource accepts, and it makes refObjectToJetObject look
		// the name up as a database of the universe.
		typeTable.put(JetUDatabase.class, new Integer(20));
	};
	
	/** File extensions of the supported report files **/
	public final static String[] supportReportType = 
		new String[]{".cls"};
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance,
	 * returned by getInstance.
	 */
	private static ReferTool instance = new ReferTool();
	/**
	 * The logger object
	 **/
	private static JRLogger logger = JRLogger.getLogger(ReferTool.class.getName());
	
	
	/** The file suffix of database file. . */
	public static final String DB_FILE_SUFFIX = "_ref.script";

	private ReferTool() {
	}
	/**
	 * @return the shared instance
	 */
	public static ReferTool getInstance() {
		return instance;
	}
	/**
	 * check if the given ref-object is JetUQueriable
	 * @param refObj
	 * @return
	 */
	public boolean isJetUQueriable(ReferObject refObj) {
		// Codes 3, 4, 5, 6 and 7 are those given in the type table to procedures, file queries,
		// user data sources, hierarchical data sources or HDS tables, and queries. Demand queries
		// (15) are not in this set; refObjectToJetObject handles them as cube items.
		int type = refObj.getType();
		if (type == 4 
			|| type==6 
			|| type==3 
			|| type==7
		    || type==5){
			return true;	
		}
		return false;	
	}
	/**
	 * check if the given ref-object is a table or a view
	 * @param refObj
	 * @return
	 */
	public boolean isTableOrView(ReferObject refObj) {
		// Codes 1 and 2 are what getType(JetObject) returns for table views with table type 1 and
		// 2.
		int type = refObj.getType();
		if (type == 1 
			|| type==2 ){
			return true;	
		}
		return false;	
	}
	/**
	 * check if the given ref-object is report
	 * @param refObj
	 * @return
	 */
	public boolean isReport(ReferObject refObj) {
		// Code 11 is the code the type table gives RefReport.
		int type = refObj.getType();
		if (type == 11 ){
			return true;	
		}
		return false;	
	}

	/**
	 * Table views are classified by table type rather than by class: table type 1 gives code 1,
	 * table type 2 gives code 2, and any other table type throws, although the JetUTableView class
	 * itself maps to 2 in the table.
	 */
	public Integer getType(JetObject obj) throws RefResourceException {
		if(obj instanceof JetUTableView ) {
			JetUTableView tableView = (JetUTableView)obj;
			int type = tableView.getTableType();
			if(type == 1) 
				return new Integer(1);
			else if(type == 2)
				return new Integer(2);
			else throw new RefResourceException("UNKNOWN TABLEVIEW TYPE");
		}
		else {
		// Everything else falls back to the exact runtime class, so a class missing from the type
		// table makes this throw RefResourceException.
		Class referredByClass = obj.getClass();
		return getType(referredByClass);
		}
	}
	/******************************************************
	 * Get corresponding *(reference) Type Integer from a 
	 * JetUDBTreeNode or JetUFormula
	 * Class may be KlassName.class or an instance of the Class.
	 */
	public Integer getType(Class cls) throws RefResourceException {
		// The containsKey test turns an unmapped class into a RefResourceException instead of a
		// null return, so callers never unbox a missing code.
		if (!typeTable.containsKey(cls)) 
			throw new RefResourceException("Not Found Defined Class: "+cls);
		Integer correspondType = (Integer) typeTable.get(cls);
		return correspondType;
	}
	
	/******************************************************
	 * Get the objects referred by the given JetUDBTreeNode.
	 */
	private Vector getReferringObject(JetUDBTreeNode uDBTreeNode) 
													throws RefResourceException{
		// The first instanceof test that matches picks the collector, so if one listed class
		// extends another listed later, the earlier branch takes it.
		if ( uDBTreeNode instanceof JetUUserDataSource)
			return getReferringObj((JetUUserDataSource)uDBTreeNode);	
		if ( uDBTreeNode instanceof JetUHierDataSource)
			return  getReferringObj((JetUHierDataSource)uDBTreeNode);
		if ( uDBTreeNode instanceof JetUQuery)
			return getReferringObj((JetUQuery)uDBTreeNode);	
		if ( uDBTreeNode instanceof JetUSummary)
			return getReferringObjOfSum((JetUSummary)uDBTreeNode);
		if ( uDBTreeNode instanceof JetUParameter)
			return getReferringObj((JetUParameter)uDBTreeNode);	
		if ( uDBTreeNode instanceof JetUFormula	)
			return getReferringObj((JetUFormula	)uDBTreeNode);	
		if ( uDBTreeNode instanceof JetUTable)
			return getReferringObj((JetUTable)uDBTreeNode);
		if ( uDBTreeNode instanceof JetUTableView	)
			return getReferringObj((JetUTableView)uDBTreeNode);
		if ( uDBTreeNode instanceof JetUFileQuery	)
			return getReferringObj((JetUFileQuery	)uDBTreeNode);
		if ( uDBTreeNode instanceof JetUHDSTable	)
			return getReferringObj((JetUHDSTable	)uDBTreeNode);
		if ( uDBTreeNode instanceof JetUProcedure	)
			return getReferringObj((JetUProcedure	)uDBTreeNode);	
		// A database refers to no further resource; it is returned as the single element of a new
		// vector.
		if ( uDBTreeNode instanceof JetUDatabase)
		{
			Vector db = new Vector();
			db.addElement((JetUDatabase)uDBTreeNode);
			return db;
		}
		
		throw new RefResourceException("!!!WARNING: Unknown JetUDBTreeNode!: "
							+uDBTreeNode);
	}

	/**
	 * Public entry for finding what an object refers to: reports, database tree nodes, report data
	 * containers and business-logic nodes each go to their own collector, and uni is consulted
	 * only for business-logic nodes.
	 */
	public Vector getReferringObj(JetObject obj, JetUUniverse uni, 
									JetRptReportSet report
									) throws RefResourceException {
		if(obj instanceof RefReport ) {
			return getRptReferringObj((RefReport)obj);
		}
		else if(obj instanceof JetUDBTreeNode)
			return getReferringObject((JetUDBTreeNode)obj);
		else if(obj instanceof JetRptDataContainer) 
			return getReferringObjectFromDataContainer((JetRptDataContainer)obj);
		else if(obj instanceof BLNodeImpl) 
			return getReferringObject(uni, (BLNodeImpl)obj);
		else 
			throw new RefResourceException("!!!WARNING: Unknown JetObject!: "
									+obj);
	}
	
	/**
	 * For a data element, the referred resource is found by its mapping name in the database of
	 * the business logic's query; when that query is not a JetUQueriable the database name stays
	 * null and the lookup is made with a null database name.
	 */
	private Vector getReferringObject(JetUUniverse uni, BLNodeImpl node){
		Vector ret = new Vector();
		if(node instanceof DataElement){
			
			String mappingName = 
				((DataElement)node).getRefMappingName();
			JetObject jo = 
				node.getBusinessLogic().getQuery();
					
			String databaseName = null;
			if(jo instanceof JetUQueriable){
				JetUQueriable queriable = (JetUQueriable)jo;
				databaseName = queriable.getDatabase().name.get();
			}
			// The database and mapping name are passed with a null middle argument; a null result
			// leaves the vector empty.
			jo = uni.getResourceByName(databaseName, null, mappingName);
					
			if(jo != null){
				ret.add(jo);
			}
		}
		else if(node instanceof BusinessLogic){
			
			// A business logic refers to whatever its query refers to: the query is fetched again
			// from the universe by database and resource name, and only a JetUQuery is expanded,
			// through getReferringObj(JetUQuery); any other queriable, or a missing database,
			// yields an empty vector.
			BusinessLogic bl = (BusinessLogic)node;
			String databaseName = null;
			JetUQueriable queriable = null;
			JetObject jetObj = bl.getQuery();
			if(jetObj instanceof JetUQueriable ){
				queriable = (JetUQueriable)jetObj;
				databaseName = (queriable.getDatabase()).getResourceName();
			}
			JetUDatabase db = uni.getDatabase(databaseName);
			if(db != null){
					
				jetObj = db.GetQueryByResourceName(queriable.getResourceName());
				Vector ref = new Vector();
				if(jetObj != null && jetObj instanceof JetUQuery){
					JetUQuery query = (JetUQuery)jetObj;
					ref = this.getReferringObj(query);
				}
				if(ref.size() == 0){
					return ret;
				}
				else{
					ret.addAll(ref);
					return ret;
				}
			}
			return ret;
		}
		else if(node instanceof Category){
			Category category = (Category)node;
			
			
		}
		else if(node instanceof FilterInfo){
			// For a filter, the result is its referred resource entities followed by its referred
			// data elements, in that order.
			FilterInfo filter = (FilterInfo)node;
			ret = filter.getReferredResourceEntities();
			ret.addAll(filter.getReferredDataElements());
		}
		return ret;
	}

	/**
	 * The data set used by the container decides both the universe and the database. Names the
	 * container uses are resolved in that database, the tables owning any resolved JetUField are
	 * added after them, and the data set's queriable is appended last.
	 */
	private Vector getReferringObjectFromDataContainer(JetRptDataContainer obj) {
		Vector result = new Vector();
		DataContainerLogic logic = ObjectLogicFactory.getDataContainerLogic();
		DataSet ds = logic.getUsedDataSet(obj);
		// A container without a data set refers to nothing, so it yields an empty vector rather
		// than failing.
		if(ds == null)
			return result;
		JetUUniverse universe = ds.getCurrentUniverse();
		JetUDatabase database = universe.getDatabase(ds.getDataSourceName());
		DataContainerInfoFactory factory = DataContainerInfoFactory.newInstance();
		DataContainerInfo info = factory.createDataContainerInfo(obj, false, false); 
		// A HashSet keeps each name once: mapping names [A, B] and sub-link names [B, C] give the
		// set {A, B, C}, so B is resolved only once, but the set does not keep the order of the
		// names.
		HashSet ls = new HashSet(info.getMappingNames(false));
		ls.addAll(info.getSubLinkMappingNames());
		// Charts add the names of their category, series and values to the set, so a chart also
		// refers to the resources those names resolve to.
		if (obj instanceof JetRptChartPlatform) // its category, series and values, as the engine reads them
			ls.addAll(List.of(((JetRptChartPlatform) obj).getMappingNames()));
		
		// When the data source name has no database in the universe, fields and tables are skipped
		// and only the queriable is added.
		if(database != null){
			Vector refEntities = getRefEntitiesByNames(database, 
							new Vector(ls));
			result.addAll(refEntities);
			Vector refTables = getReferringTableInJetUField(refEntities);
			result.addAll(refTables);
		}
					
		JetUQueriable queriable = universe.getQueriableByResourceName(ds.getDataSourceName(), ds.getQueryName());
		result.add(queriable);
		
		return result;
	}

	/**
	 * A report refers to the union of what its data containers refer to, taken across every report
	 * in the report set and kept in first-seen order.
	 */
	private Vector getRptReferringObj(RefReport refRpt){
		Vector skippedDataContainerClass = new Vector();
		// Sections and table cells are passed to getDataContainers as classes to skip.
		skippedDataContainerClass.add(JetRptSection.class);
		skippedDataContainerClass.add(JetRptTableCell.class);
		Vector results = new Vector();
		JetRptReportSet reportSet = refRpt.getReport();
		ReportSetLogic reportSetLogic = ObjectLogicFactory.getReportSetLogic();
		String[] rptNames = reportSet.getAllReportsName();
		for(int i=0; i<rptNames.length; i++){
			Vector dataContainers = reportSetLogic.getDataContainers(reportSet.getReport(rptNames[i]), skippedDataContainerClass);
			int len = dataContainers.size();
			for(int j=0;j<len;j++){
				Vector v = getReferringObjectFromDataContainer((JetRptDataContainer)dataContainers.get(j));
				for(Iterator it=v.iterator(); it.hasNext();){
					Object e = it.next();
					// The contains test, which uses equals, keeps each referred object once across
					// all containers of all reports, at the cost of a linear search per element.
					if(!results.contains(e))
						results.add(e);
				}
			}
		}
		
		return results;
	}

	/**
	 * Procedure fields are added directly as child objects, while procedure parameters are
	 * collected by name and then resolved in the procedure's database; children of any other kind
	 * are only logged at error level.
	 */
	private Vector getReferringObj(JetUProcedure procedure) {
		Vector result = new Vector();
		
		/// procedure field
		Vector paraNames = new Vector();
		Vector children = procedure.getChildren();
		for (int i = 0; i < children.size(); i++){
			JetObject child = (JetObject) children.get(i);
			if (child instanceof JetUProcField) 
				result.add(child);
			else if (child instanceof JetUProcParameter){
				JetUProcParameter uProcPara = (JetUProcParameter)child;
				paraNames.add(uProcPara.name.get());
			}
			else if (logger.isErrorEnabled()){
			        logger.error("UNKNOWN TYPE IN JetUProcedure: "+procedure);
			}
		}
		//// procedure parameters
		Vector paras = getRefEntitiesByNames(procedure.getDatabase(),
												paraNames);
		// Parameter names that do not resolve in the database are dropped by
		// getRefEntitiesByNames, so the result can hold fewer parameters than the procedure has.
		result.addAll(paras);
		
		return result;
	}
	/******************************************************
	 * process the referredBy of JetUSummary
	 */
	private Vector getReferringObjOfSum(JetUSummary uSummary){
		// The summary's referenced fields, formulas and parameters are all names; they are joined
		// into one list so a single getRefEntitiesByNames pass resolves them in the summary's
		// database.
		Vector refDbFld = uSummary.getRefDbFld();
		Vector refFormuFld = uSummary.getRefFormuFld();
		Vector refParamFld = uSummary.getRefParamFld();
		Vector result = new Vector();
		result.addAll(refDbFld);
		result.addAll(refFormuFld);
		result.addAll(refParamFld);
		// The name list is replaced by the resolved entities, and names that resolve to nothing
		// are dropped.
		result = getRefEntitiesByNames(uSummary.getDatabase(),
									result);
		
		return result;
	}
	/******************************************************
	 */
	private Vector getReferringObj(JetUFileQuery uFileQuery){
		// File query fields are returned as objects, while parameters are found by scanning the
		// raw SQL text for mapping names and resolving those names in the database.
		Vector result = new Vector();
		//fileQuery fields
		result.addAll(uFileQuery.getFields());
		
		//fileQuery parameters
		String sql = uFileQuery.getSQLString();
		JetUDatabase udb = uFileQuery.getDatabase();
		Vector paraNames = DbTools.getMappingNamesInRawSql(sql);
		
		Vector uParameters = getRefEntitiesByNames(udb, paraNames);
		result.addAll(uParameters);
		
		return  result;
	}
	/******************************************************
	 * columns bound to or displayed by the parameter
	 */
	private Vector getReferringObj(JetUParameter uPara){
		
		// The display columns plus the binding column, when one is set, are resolved in the
		// parameter's database.
		ParamDesc paramDesc = uPara.getParamDesc();
		String bindingCol = paramDesc.getColumn();
		Vector displayCol = paramDesc.getColumns();
		// Vector.clone is a shallow copy, so adding the binding column changes only the copy and
		// not the vector held by the ParamDesc.
		Vector result =(Vector) displayCol.clone();
		if (bindingCol != null 
					&& bindingCol != "" )
			result.add(bindingCol);
		result = getRefEntitiesByNames(uPara.getDatabase(), result);
		
		return result;
	}
	
	/**
	 * A hierarchical data source refers to its child nodes, returned directly.
	 */
	private Vector getReferringObj(JetUHierDataSource hds){
		
		Vector children = hds.getChildren();
		
		return children;
	}
	
	private Vector getReferringObj(JetUHDSTable uHDSTable){
		
		return uHDSTable.getChildren();
		
	}

	/**
	 * A query's references come from seven sources, in this order in the result: its fields, its
	 * formulas, its FROM tables, names in its filters, its union queries, parameters in column
	 * conditions, and join columns. Nothing is removed, so one entity can appear more than once.
	 */
	private Vector getReferringObj(JetUQuery uQuery){
		Vector result = new Vector();
		Vector dbFields,uFields;
		dbFields = uQuery.getDBFields();
		// Query field wrappers are replaced by the underlying fields, or by the entities a
		// computed column's expression names, so callers see universe fields rather than query
		// fields.
		uFields = convertJetUQueryFieldToJetUField(dbFields);
		
		Vector tables = getReferringTableInQuery(uQuery);
		Vector formulae = uQuery.getFormulas();
		formulae = convertJetUFmlQueryFieldToJetUFormula(formulae);
		Vector entityInFilter = getReferringInQueryFilter(uQuery);
		Vector unionQry = getReferringInQueryUnion(uQuery);
		Vector conditions = getReferringInQueryCondition(uQuery);
		Vector fieldsInJoin = getReferringInQueryJoin(uQuery);
		
		result.addAll(uFields);
		result.addAll(formulae);
		result.addAll(tables);
		result.addAll(entityInFilter);
		result.addAll(unionQry);
		result.addAll(conditions);
		result.addAll(fieldsInJoin);
		
		return result;
	}
	
	/**
	 * add refence source according to data element info
	 * @param result
	 * @param databaseName
	 * @param universe
	 * @param des
	 */
	private void addReferenceSrc(Vector result, String databaseName, 
			JetUUniverse universe, Vector des){
		
		// Each data element's mapping name is looked up in the universe for the given database; a
		// node is added only if it was found and is not yet in result.
		int iLen = des.size();
		for ( int i = 0; i < iLen; i++){
			DataElementInfo de = (DataElementInfo)des.get(i);	
			String mappingName = de.getRefMappingName();
			JetUTreeNode node = universe.getResourceByName(databaseName,
										null, mappingName);
					
			if(node != null && !result.contains(node)){
				result.add(node);
			}
		}
	} 
	/**
	 * @param category
	 * @return
	 */
	public Vector getDetailInfo(CategoryInfo category, Vector ret ){		
		// Collects detail infos depth-first into ret and returns ret: a category's own details
		// come first, then each subcategory's in turn. Category A with detail d1 and subcategory B
		// with detail d2 gives [d1, d2].
		DetailInformation[] dtis = category.getDetailInfos();
		if(dtis != null){
			int iLen = dtis.length;
			for(int i=0; i<iLen;i++){
				ret.add(dtis[i]);
			}
		}
		
		CategoryInfo[] categoryInfo = category.getCategories();

		if (categoryInfo != null) {

			int iLen = categoryInfo.length;
			for (int i = 0; i < iLen; i++) {
				getDetailInfo(categoryInfo[i], ret);
			}
		}
		return ret;
	}
	
	/**
	 * Same depth-first walk as getDetailInfo(CategoryInfo, Vector), collecting measures: a
	 * category's own measures come before those of its subcategories.
	 */
	public Vector getMeasure(CategoryInfo category, Vector ret ){		
		MeasureInfo[] meas = category.getMeasures();
		if(meas != null){
			int iLen = meas.length;
			for(int i=0; i<iLen;i++){
				ret.add(meas[i]);
			}
		}
		
		CategoryInfo[] categoryInfo = category.getCategories();

		if (categoryInfo != null) {

			int iLen = categoryInfo.length;
			for (int i = 0; i < iLen; i++) {
				getMeasure(categoryInfo[i], ret);
			}
		}
		return ret;
	}
	
	/**
	 * Same depth-first walk, collecting dimensions: a category's own dimensions come before those
	 * of its subcategories.
	 */
	public Vector getDimension(CategoryInfo category, Vector ret ){		
		DimensionInfo[] dims = category.getDimensions();
		if(dims != null){
			int iLen = dims.length;
			for(int i=0; i<iLen;i++){
				ret.add(dims[i]);
			}
		}
		
		CategoryInfo[] categoryInfo = category.getCategories();

		if (categoryInfo != null) {

			int iLen = categoryInfo.length;
			for (int i = 0; i < iLen; i++) {
				getDimension(categoryInfo[i], ret);
			}
		}
		return ret;
	}
	/**
	 * Starts a fresh vector with the business logic's top-level detail infos, then appends those
	 * of each top-level category and its subcategories.
	 */
	public Vector getDetailInfo(JBusinessLogic bl){
		Vector ret = new Vector();
		DetailInformation[] dtis = bl.getDetailInfos();
		if(dtis != null){
			int iLen = dtis.length;
			for(int i=0; i<iLen;i++){
				ret.add(dtis[i]);
			}
		}
		
		CategoryInfo[] categoryInfo = bl.getCategories();

		if (categoryInfo != null) {

			int iLen = categoryInfo.length;
			for (int i = 0; i < iLen; i++) {
				getDetailInfo(categoryInfo[i], ret);
			}
		}
		return ret;
	}
	
	/**
	 * Starts a fresh vector with the business logic's top-level measures, then appends those found
	 * in its categories.
	 */
	public Vector getMeasure(JBusinessLogic bl){
		Vector ret = new Vector();
		MeasureInfo[] meas = bl.getMeasures();
		if(meas != null){
			int iLen = meas.length;
			for(int i=0; i<iLen;i++){
				ret.add(meas[i]);
			}
		}
		
		CategoryInfo[] categoryInfo = bl.getCategories();

		if (categoryInfo != null) {

			int iLen = categoryInfo.length;
			for (int i = 0; i < iLen; i++) {
				getMeasure(categoryInfo[i], ret);
			}
		}
		return ret;
	}
	
	/**
	 * Starts a fresh vector with the business logic's top-level dimensions, then appends those
	 * found in its categories.
	 */
	public Vector getDimension(JBusinessLogic bl){
		Vector ret = new Vector();
		DimensionInfo[] dims = bl.getDimensions();
		if(dims != null){
			int iLen = dims.length;
			for(int i=0; i<iLen;i++){
				ret.add(dims[i]);
			}
		}
		
		CategoryInfo[] categoryInfo = bl.getCategories();

		if (categoryInfo != null) {

			int iLen = categoryInfo.length;
			for (int i = 0; i < iLen; i++) {
				getDimension(categoryInfo[i], ret);
			}
		}
		return ret;
	}
	
	/**
	 * Lists every category in pre-order: a business logic with top categories A and C, where A
	 * holds B and B holds D, gives [A, B, D, C].
	 */
	public Vector getCategory(JBusinessLogic bl){
		Vector ret = new Vector();
		CategoryInfo[] categoryInfo = bl.getCategories();

		if (categoryInfo != null) {

			int iLen = categoryInfo.length;
			for (int i = 0; i < iLen; i++) {
				getCategory(categoryInfo[i], ret);
			}
		}
		return ret;
	}
	
	/**
	 * Adds the category before recursing, so a parent always precedes its subcategories in ret.
	 */
	public Vector getCategory(CategoryInfo category, Vector ret){
		ret.add(category);
		CategoryInfo[] categoryInfo = category.getCategories();

		if (categoryInfo != null) {

			int iLen = categoryInfo.length;
			for (int i = 0; i < iLen; i++) {
				getCategory(categoryInfo[i], ret);
			}
		}
		return ret;
	}
	/**
	 * Each table in the query's FROM list is looked up by its connection and mapping name; tables
	 * that the database does not hold are skipped.
	 */
	private Vector getReferringTableInQuery(JetUQuery uQuery){
		
		JetUDatabase udb = uQuery.getDatabase();
		Vector result = new Vector();
		Vector psqlTables = uQuery.psqlQuery.vTables;
		for(int i=0;i<psqlTables.size(); i++){
			PsqlTable psqlTable = (PsqlTable)psqlTables.get(i);
			JetUTableView tableView = udb.GetTableOrViewByResourceName(psqlTable.connection, 
												psqlTable.mappingName );
			if (tableView != null)
				result.add(tableView);
		}
		return result;
	}
	/**
	 * sub func of private Vector getReferringObj(JetUQuery	uQuery)
	 */
	private Vector getReferringInQueryJoin(JetUQuery	uQuery){
		
		// Both ends of every join are collected, skipping null or empty mapping names; the
		// database is searched only when at least one name was found.
		Vector mappingNames = new Vector();
		Vector join = uQuery.psqlQuery.vPsqlJoin;
		if (join != null){
			for(int i=0; i<join.size(); i++){
				PsqlJoin sqlJoin = (PsqlJoin)join.get(i);
				String fromMappingName = sqlJoin.getColumnFrom().getMappingName();
				String toMappingName = sqlJoin.getColumnTo().getMappingName();
				if (fromMappingName != null && !fromMappingName.equals("") ){
					mappingNames.add(fromMappingName);	
				}
				if(toMappingName != null && !toMappingName.equals("")){
					mappingNames.add(toMappingName);
				}
			}	
		}
		Vector entities = new Vector();
		if(mappingNames.size() > 0)
			entities = getRefEntitiesByNames(uQuery.getDatabase(), mappingNames);
		
		return entities;
	}
	
	/**
	 * fetch all the condition strings exist in JetUQuery
	 * @param uQuery
	 * @return
	 */
	private Vector getReferringInQueryCondition(JetUQuery uQuery){
		// Only the first parameter name in each condition string is taken, because
		// getFirstParameterNameInString is called once per condition, while resolveParaString
		// keeps calling it until it returns null.
		Vector selCols = uQuery.psqlQuery.getSelColsVector();
		Vector conditionNames = new Vector();
		for(int i=0; i<selCols.size(); i++){
			PsqlSelColumn selCol = (PsqlSelColumn)selCols.get(i);
			Vector conditions = selCol.vConditions;
			for (int j=0; j<conditions.size(); j++){
				String condition = (String)conditions.get(j);
				if (condition != null){
					StringBuffer conBuff = new StringBuffer(condition);
					String name = DbTools.getFirstParameterNameInString(
										conBuff, new StringBuffer());
					if (name != null)
						conditionNames.add(name);
				}
			}	
		}
		
		Vector result = new Vector();
		if(conditionNames.size() > 0){
			result = getRefEntitiesByNames(uQuery.getDatabase(),
												conditionNames);	
		}
			
		return result;
	}
	
	/**
	 * fetch all the union query vector from JetUQuery
	 * @param uQuery
	 * @return
	 */
	private Vector getReferringInQueryUnion(JetUQuery uQuery){
		
		// Each union query name is looked up as a queriable in the query's own database, and the
		// lookup result is added as returned.
		Vector unions = uQuery.psqlQuery.vUnion;
		Vector result = new Vector();
		JetUDatabase udb = uQuery.getDatabase();
		for(int i=0; i<unions.size(); i++){
			PsqlUnion union = (PsqlUnion)unions.get(i);
			String unionName = union.getUnionQuery();
			result.add(udb.getQueriableByResourceName(unionName));
		}

		return result;
	}
	
	/**
	 * fetch all the field names from JetUQuery filter 
	 * @param uQuery
	 * @return
	 */
	private Vector getReferringInQueryFilter(JetUQuery uQuery){
		// Names come from two places: the structured search condition, rendered to text and
		// scanned by parseStatement, and the raw AND expression, scanned for parameter names.
		Vector allMappingNames = new Vector();
		Vector result = new Vector();			
		JetUDatabase udb = uQuery.getDatabase();
		IExpression exp = uQuery.psqlQuery.getSearchConditionGroups();
		if(exp != null)	{
			try {
				IExpression [] subExps = null;
				// A multi-expression is split into sub-expressions, each rendered and parsed
				// separately, and the names from all of them are concatenated; any other
				// expression is rendered and parsed as a whole.
				if(exp instanceof IUnCheckedMultiExpression){
					subExps = ExpressionToolKit.getSubExpsofMultiExp(
									(IUnCheckedMultiExpression)exp);
					for(int i=0; i<subExps.length; i++){
						String expStr = subExps[i].getStringValue(true);
						Vector tempMapName = parseStatement(expStr, udb);
						for(int j=0; j<tempMapName.size(); j++){
							allMappingNames.add(tempMapName.get(j));
						}
					}
				}
				else{	
					String sExp = exp.getStringValue(true);
					allMappingNames = parseStatement(sExp, udb);
				}	
				Vector entitiesInExp = 
						getRefEntitiesByNames(udb, allMappingNames);
				result.addAll(entitiesInExp);		
			} catch (ConditionException e) {
				// A ConditionException drops only the names from the search condition; the AND
				// expression below is still processed.
				logger.error(e.getMessage());
			}
		}
		
		String sAndExp = uQuery.psqlQuery.sAndExpression;
		if(sAndExp != null && !sAndExp.equals("")){
			// allMappingNames is reused and replaced here, so names from the search condition do
			// not get resolved a second time.
			allMappingNames = resolveParaString(sAndExp);
			Vector entitiesInAndExp = 
				getRefEntitiesByNames(udb, allMappingNames);
			result.addAll(entitiesInAndExp);
		}
		
		return result;
	}
	
	/**
	 * Adds the owning table or view of each JetUField in the list, skipping other entries and
	 * fields without a table; a table owning several of the fields is added once per field.
	 */
	private Vector getReferringTableInJetUField(Vector uFields){
		Vector result = new Vector();
		for(int i=0;i<uFields.size(); i++){
			if(uFields.elementAt(i) instanceof JetUField){
				JetUField uField = (JetUField)uFields.elementAt(i);
				JetUTableView tableView = uField.getTable();
				if (tableView != null)
					result.add(tableView);
			}
		}
		return result;
	}
	/**
	 * needless to get table references in JetUFIELD 
	 */
	private Vector getReferringObj(JetUTable uTable){
		
		// A table refers to its own fields.
		return uTable.getFields();
	}
	/**
	 * needless to get table references in JetUFIELD 
	 */
	private Vector getReferringObj(JetUTableView uTableView){
		
		// A table or view refers to its own fields.
		return uTableView.getFields();
	}

	
	/**
	 * to get JetUDB node referring to JetUUserDataSource: 
	 * UDS Fields, UDS parameter.
	 */
	private Vector getReferringObj(JetUUserDataSource uds)
	{
		// A user data source refers to its fields, returned as objects, and to the parameters
		// named in its parameter string, which are resolved in its database.
		Vector result = new Vector();
		Vector fields = uds.getFields();
		String parameter = uds.getParameter();
		Vector names = new Vector();
		names = resolveParaString(parameter);
		Vector parasInUDS = getRefEntitiesByNames
										(uds.getDatabase(), names);
		result.addAll(fields);
		result.addAll(parasInUDS);
		
		return result;
	}
	/**
	 * get all the parameter name in given string, may be repeat names
	 * @param strParameter
	 * @return
	 */
	private Vector resolveParaString(String strParameter){
			// The same strTemp and strBefore buffers are passed on every call, and the loop stops
			// at the first null, so names are kept in the order the calls return them, repeats
			// included.
			Vector result = new Vector();
			StringBuffer strTemp = new StringBuffer(strParameter);
			StringBuffer strBefore = new StringBuffer();
			String strName = null;
			while((strName=DbTools.getFirstParameterNameInString(
					strTemp, strBefore))!=null){
				result.add(strName);
			}
		return result;	
	}
	/***********************************************
	 * fields, formulas and parameters referred by the formula
	 */
	private Vector getReferringObj(JetUFormula uFormula){
		// The formula's referenced fields, formulas and parameters are names; they are joined and
		// resolved in one pass, and names that do not resolve are dropped.
		Vector refDbFld = uFormula.getRefDbFld();
		Vector refFormuFld = uFormula.getRefFormuFld();
		Vector refParamFld =uFormula.getRefParamFld();
		Vector result = new Vector();
		
		result.addAll(refDbFld);
		result.addAll(refFormuFld);
		result.addAll(refParamFld);
		result = getRefEntitiesByNames(uFormula.getDatabase(),
											result);
		return result;
	}
	

	/**
	 * util for getReferenceFunction, convert JetUQueryField Vector to 
	 * JetUField Vector
	 */
	private Vector convertJetUQueryFieldToJetUField(Vector queryFields){
		
		// Each element must be a JetUQueryField or the cast throws ClassCastException. A computed
		// column expands to the entities its expression names, a plain field query field becomes
		// its referenced JetUField when one is set, and any other kind is logged at error level
		// and skipped.
		JetUQueryField qryField = null;
		Vector convertedFields = new Vector();
		for (int i=0;i<queryFields.size();i++){
			qryField = (JetUQueryField) queryFields.elementAt(i);
			
			if ( qryField instanceof JetUCompColQueryField ){
				Vector includeFields = getReferingObj((JetUCompColQueryField) qryField);
				convertedFields.addAll(includeFields);
			}else if ( qryField instanceof JetUFldQueryField ){
				JetUFldQueryField fldQueryField = (JetUFldQueryField) qryField;
				JetUField uField = fldQueryField.getRefField();
				if(uField != null)
					convertedFields.add(uField);
			}else { 
				if ( logger.isErrorEnabled()){
					Exception e=new Exception(
								"\n!!!WARNING: Unknown JetUQueryField: "+qryField);
					logger.error(e);
				}
			}
		}
		
		return convertedFields;
	}
	/**
	 * util for getReferringObj, get JetUFIELD from JetUCompColQueryField
	 */
	private Vector  getReferingObj(JetUCompColQueryField field){
		JetUDatabase udb = field.getDatabase();
		String expression = field.getExpression();
		Vector fieldNames = parseStatement(expression, udb);
		return getRefEntitiesByNames(udb, fieldNames);
	}
	/**
	 * get all the parameter names of the JetUObjects in parse statement
	 * and the field mappingNames exist in string "expression"
	 * @param expression
	 * @param udb
	 * @return
	 */
	private Vector parseStatement(String expression, 
					JetUDatabase udb){
		
		// Scans the text once, left to right. ':' or '.' starts a field or parameter name, '@'
		// starts a name, and every other character is skipped. A null expression yields an empty
		// vector.
		Vector mappingNames = new Vector();
		if(expression == null)
				return mappingNames;
		int expLength = expression.length();
		StringBuffer stringbuffer = new StringBuffer();
		
		for(int j = 0; j < expLength;)
		{
		    char c = expression.charAt(j);		    
		    switch(c)
		    {
		//    parameter started by : or . may be a field
		    case ':': // 58
		    case '.': // 46
		        // A marker at the very end of the text sets j past the end, and continue then ends
		        // the loop.
		        if(++j >= expLength)
		            continue;
		        char c1 = expression.charAt(j);
		        stringbuffer.setLength(0);
		        // A backquoted name runs up to the closing backquote and may contain any
		        // character; if the closing backquote never comes, nothing is added.
		        if(c1 == '`')
		        {
		            // a name is only taken when the closing quote is found
		            for(j++; j < expLength; j++)
		            {
		                char c2 = expression.charAt(j);
		                if(c2 == '`')
		                {
		                    mappingNames.add(stringbuffer.toString());
		                    break;
		                }
		                stringbuffer.append(c2);
		            }
		        } else
		        {
		        	//the left string is table name, 
		        	//must get the corresponding mapping name later.
		            int k = j;
		            // For either marker, everything from the start of the expression up to the
		            // marker is taken as the table name: in "T.COL" the '.' sits at index 1, so k
		            // is 2, the table is "T" and the column is "COL".
		            String tableName = expression.substring(0, k-1);
		           
		            for(; j < expLength; j++)
		            {
		                char c3 = expression.charAt(j);
		                // && binds tighter than ||, so the scan stops at a digit in the first
		                // position or at any character other than a letter, digit or underscore;
		                // ":1ab" collects nothing and j stays on the digit, which the default case
		                // then skips.
		                if(j == k && c3 >= '0' && c3 <= '9' || (c3 < 'a' || c3 > 'z') && (c3 < 'A' || c3 > 'Z') && c3 != '_' && (c3 < '0' || c3 > '9'))
		                    break;
		                stringbuffer.append(c3);
		            }

		            // After the scan j points at the character that stopped it, and break leaves j
		            // there, so in ":A.B" the '.' after A is read again and starts a new name.
		            if(stringbuffer.length() > 0)
		            {
		            	String colName = stringbuffer.toString();
		            	String fldMappingName = null;
		            	// The table is looked up under the database's own connection name, so it
		            	// must belong to that connection.
		            	String cnnName = udb.getConnection().name.get();
		        		JetUTableView tblView = udb.GetTableOrViewByResourceName(cnnName, tableName);
		        		JetUField uField = null;
		        		if (tblView != null && 
                                ((uField = tblView.getFieldByFieldName(colName)) != null)){
		        			fldMappingName = uField.getResourceName();
		        		}
		        		
		            	// If the table or field is not found, the bare column name is added
		            	// instead of a field mapping name and the miss is logged, so later
		            	// resolution still sees the column name.
		            	if (fldMappingName != null && fldMappingName.length() > 0 ) {
		            		mappingNames.add(fldMappingName);
		            	} else {
		            		mappingNames.add(stringbuffer.toString());
				        if(logger.isErrorEnabled()){
				        	logger.error(new RefResourceException("Can't find JetUField: "+ tableName + "."+colName + " in UDB"+ udb.getResourceName()));
				        }
		            		
		            	}
		            }
		        }
		        break;
		
		    case '@': // 64
		        if(++j >= expLength)
		            continue;
		        char c2 = expression.charAt(j);
		        stringbuffer.setLength(0);
		        // A double-quoted '@' name runs up to the closing quote; if the quote is never
		        // closed, nothing is added.
		        if(c2 == '"')
		        {
		            for(j++; j < expLength; j++)
		            {
		                char c4 = expression.charAt(j);
		                if(c4 == '"')
		                {
		                    mappingNames.add(stringbuffer.toString());
		                    break;
		                }
		                stringbuffer.append(c4);
		            }
		        } else
		        {
		            // An unquoted '@' name uses the same identifier rule as above but adds the
		            // name directly, with no table lookup.
		            int k = j;		            
		            for(; j < expLength; j++)
		            {
		                char c3 = expression.charAt(j);
		                if(j == k && c3 >= '0' && c3 <= '9' || (c3 < 'a' || c3 > 'z') && (c3 < 'A' || c3 > 'Z') && c3 != '_' && (c3 < '0' || c3 > '9'))
		                    break;
		                stringbuffer.append(c3);
		            }

		            if(stringbuffer.length() > 0)
		            {
		                mappingNames.add(stringbuffer.toString());
		            }
		        }
		        break;
		
		    default:
		        // Characters outside a name only advance the index; in the name branches the loops
		        // advance it.
		        j++;
		        break;
		    }
		}
		return mappingNames;
	}
	
	/**
	 * Each name is tried in turn as a resource, then as a query, then as a queriable, and finally
	 * as a field of each queriable. Names found nowhere are dropped, so the result can be shorter
	 * than the input and its positions need not match. Each element of names must be a String or
	 * the cast throws.
	 */
	private Vector getRefEntitiesByNames(JetUDatabase udb, List names){
		Vector result = new Vector();
		Object entity = null;
		for (int i = 0; i < names.size(); i++){
			String name = (String)names.get(i);
			entity = udb.getResourceByName(name);
			// A field query field is replaced by its underlying field; if that is null, the
			// lookups below still run for the same name.
			if (entity instanceof JetUFldQueryField)
				entity = ((JetUFldQueryField)entity).getRefField();
			if (entity == null){
				entity = udb.GetQueryByResourceName(name);
				
			}
			if(entity == null){
				entity = udb.getQueriableByResourceName(name);
			}
			if (entity == null){
				Vector queriables = udb.getQueriables();
				// Stops at the first queriable in getQueriables order that has a field with this
				// resource name, unwrapping a field query field first; a same-named field in a
				// later queriable is never returned.
				for(int j=0; j<queriables.size(); j++){
					JetUQueriable queriable = (JetUQueriable)queriables.get(j);
					entity = queriable.getFieldByResourceName(name);
					if(entity != null){
						if(entity instanceof JetUFldQueryField){
							entity = ((JetUFldQueryField)entity).getRefField();
							break;
						}
						else{
							break;
						}
					}
				}
			}
			if (entity != null)
				result.add(entity);
		}
		
		return result;
	}
	
	/**
	 * util for getReferenceFunction, convert JetUFmlQueryField Vector to 
	 * JetUFormula Vector
	 */
	private Vector convertJetUFmlQueryFieldToJetUFormula(Vector formulaFields){
		// Each element must be a JetUFmlQueryField or the cast throws; each is replaced by its
		// formula, keeping order.
		Vector result = new Vector();
		for(int i=0; i<formulaFields.size(); i++){
			JetUFmlQueryField uFmlQueryField = 
						(JetUFmlQueryField)formulaFields.elementAt(i);
			result.add(uFmlQueryField.getFormula());
		}
		
		return result;
	}
	
	
	/**
	 * Builds a new RefReport for the given directory and file name on every call; nothing is
	 * cached.
	 */
	private JetObject getReportNode(String path, String rptFileName){
		RefReport refRpt = new RefReport(path, rptFileName);
		return refRpt;
	}
	/****************************************************
	 * Converts ReferObjects to the corresponding JetObjects, skipping
	 * those that cannot be found.
	 */
	public Vector convertReferObjectToJetObject(Vector refObjs,
												JetUDatabase udb){
		// Keeps the input order, but an object that cannot be resolved is logged and skipped, so
		// the result can be shorter than refObjs.
		Vector result = new Vector();
		for(int i=0; i<refObjs.size(); i++){
			ReferObject refObj = (ReferObject)refObjs.elementAt(i);
			JetObject corrObj = null;
			try {
				corrObj = refObjectToJetObject(refObj, udb);
			} catch (RefResourceException e) {
				if(logger.isErrorEnabled()){
					logger.error("",e); 
				}
				continue;
			}
			result.add(corrObj);
		}
		return result;
	}
	
	/** 
	 * @throws RefResourceException if no corresponding object is found **/
	private JetObject refObjectToJetObject(ReferObject refObj, JetUDatabase udb) throws RefResourceException{
		// The type code chooses the lookup: reports become a RefReport under the universe's file
		// path, queriable types are found by resource name, tables and views by connection and
		// name, cube items through their dot-separated names, databases through the universe, and
		// anything else by resource name. A null result throws RefResourceException.
		JetObject obj = null;
		if(isReport(refObj)){
			obj = getReportNode(udb.getUniverse().getFilePath(), refObj.getName());
		}
		else if(isJetUQueriable(refObj)){
				obj = (JetObject) udb.getQueriableByResourceName(refObj.getName());
		}
		else if(isTableOrView(refObj)){
			String cnnName = 
				udb.getConnection().name.get();
			obj = udb.GetTableOrViewByResourceName(cnnName, refObj.getName() );
		}
		else if(isCubeItem(refObj)){
			// The first layout takes the second dot-separated part as the query and the rest as
			// the business-logic name: "a.q.b" gives query "q" and name "b".
			String queryName = getQueryNameFromCubeItemName(refObj.getName());
			String blName = getBLNameFromCubeItemName(refObj.getName());
			JetUQueriable jetUQueriable = udb.getQueriableByResourceName(queryName);
			// If no queriable has that name, the second layout skips two parts: "a.b.q.bl" gives
			// query "q" and name "bl".
			if(jetUQueriable == null){
				queryName = getQueryNameFromCubeItemName2(refObj.getName());
				blName = getBLNameFromCubeItemName2(refObj.getName());
				jetUQueriable = udb.getQueriableByResourceName(queryName);
			}
			// The business-logic map of the queriable is searched first and the business-view map
			// only if that gives nothing, both keyed by the name taken from the item.
			if(ReferenceResource.getBusinessLogic(jetUQueriable) != null){
				obj = (JetObject)ReferenceResource
						.getBusinessLogic(jetUQueriable).get(blName);
			}
			if(obj == null 
				&& ReferenceResource.getBusinessView(jetUQueriable) != null ){
				obj = (JetObject)ReferenceResource
						.getBusinessView(jetUQueriable).get(blName);
			}
		}
		else if (isDataSource(refObj)){
			// For a database, the ReferObject name is the database name, looked up in the universe
			// that owns udb.
			String name = refObj.getName();
			JetUUniverse un = udb.getUniverse();
			JetUDatabase db = un.getDatabase(name);
			obj = db;
		}
		else{
			obj = udb.getResourceByName(refObj.getName());
		}
		if(obj == null)
			throw new RefResourceException("Not Found Corresponding Object " +
					refObj.getName()+" in JetUDatabase: "+udb);
		return obj;
	}
	/**
	 * check if the given ref-object is a database
	 * @param refObj
	 * @return
	 */
	private boolean isDataSource(ReferObject refObj) {
		int type = refObj.getType();
		if (type == 20 )
			return true;
		return false;
	}

	/**
	 * Drops the first three dot-separated parts: "a.b.q.bl" gives "bl". With no dot left, indexOf
	 * gives -1 and substring(0) keeps the string, so "abc" stays "abc"; an empty or blank name
	 * gives null.
	 */
	private String getBLNameFromCubeItemName2(String name) {
		String ret = null;
		if(!StringTools.isEmptyStringWithTrim(name)){
			ret = name.substring(name.indexOf(".")+1);
			ret = ret.substring(ret.indexOf(".")+1);
			ret = ret.substring(ret.indexOf(".")+1);
		}
		return ret;
	}

	/**
	 * Takes the third dot-separated part: "a.b.q.bl" gives "q", and "a.b.q" gives "q" because with
	 * no further dot the remainder is kept whole.
	 */
	private String getQueryNameFromCubeItemName2(String name) {
		String ret = null;
		if(!StringTools.isEmptyStringWithTrim(name)){
			ret = name.substring(name.indexOf(".")+1);
			ret = ret.substring(ret.indexOf(".")+1);
			if(ret.indexOf(".") != -1)
				ret = ret.substring(0, ret.indexOf("."));
		}
		return ret;
	}

	/**
	 * Drops the first two dot-separated parts: "a.q.b.c" gives "b.c"; an empty or blank name gives
	 * null.
	 */
	private String getBLNameFromCubeItemName(String name) {
		String ret = null;
		if(!StringTools.isEmptyStringWithTrim(name)){
			ret = name.substring(name.indexOf(".")+1);
			ret = ret.substring(ret.indexOf(".")+1);
		}
		return ret;
	}

	/**
	 * Takes the second dot-separated part: "a.q.b" gives "q"; an empty or blank name gives null.
	 */
	private String getQueryNameFromCubeItemName(String name) {
		String ret = null;
		if(!StringTools.isEmptyStringWithTrim(name)){
			ret = name.substring(name.indexOf(".")+1);
			if(ret.indexOf(".") != -1)
				ret = ret.substring(0, ret.indexOf("."));
		}
		return ret;
	}

	/**
	 * Codes 12 to 19 are those the type table gives to dimensions or groups, measures or
	 * aggregations, detail infos or details, demand queries, categories, business logics or views,
	 * filters and prefilters.
	 */
	private boolean isCubeItem(ReferObject refObj) {
		int type = refObj.getType();
		if (type == 12 
			|| type == 13
			|| type == 14
			|| type == 15
			|| type == 17
			|| type == 16
			|| type == 19
			|| type == 18){
			return true;	
		}
		return false;	
	}

	/**
	 * inquery all the available report file name under catPath
	 * 
	 * @return java.lang.Vector includes supported report file name
	 * @param java.lang.String catPath: the path to search for report
	 */	
	public Vector searchReportByCatPath(String catPath){
		// Returns bare file names as given by File.list, not paths; a missing path, a path that is
		// not a directory, or a failed listing gives an empty vector.
		Vector rptFiles = new Vector();
		File dir = new File(catPath);
		String[] files = null;
		if (dir.exists() && dir.isDirectory()){
			files = dir.list();
		}
		if (files == null)
			return rptFiles;
		for (int i=0; i<files.length; i++){
			String fileName = files[i];
			if (isSupportReportType(fileName)){
				rptFiles.add(fileName);
			}
		}
	
		return rptFiles;
	}
	/**
	 * check if the file name has a supported report extension
	 * @return boolean
	 * @param reportName java.lang.String
	 */
	public boolean isSupportReportType(String reportName) {
		// The suffix match ignores case, so "Sales.CLS" matches ".cls".
		for (int i=0; i<supportReportType.length; i++){
			String spptRptType = supportReportType[i];
			if (reportName.toLowerCase().endsWith(spptRptType.toLowerCase())){
				return true;
			}
		}
		
		return false;
	}
	/**
	 * check if the ref DB file exists
	 * 
	 * @param catPath: the path where ref DB file located
	 * @param catName: the catalog name
	 */
	
	public boolean isEverCreatedDB(String catPath, String catName){
		// The parts are joined without a separator, so catPath must end with one: "dir/" and
		// "demo" give "dir/demo_ref.script".
		String fullName = catPath + catName + DB_FILE_SUFFIX;
		File testFile = new File(fullName);
		if (testFile.exists() && testFile.isFile()){
			return true;
		}
		return false;
	}
	
	/** 
	 * updateObj means the object which referring by renamedObj will
	 * rename their own reference field or formula which refer to the renamed
	 * object.
	 * **/
	private Object renameReferredBy(RenameTool renameTool, JetObject renamedObj, 
									JetObject updateObj, String newName,
									String oldName, Hashtable allOpenReferredReports) {
		// The branches compare exact classes with getClass().equals, so a subclass of a listed
		// class reaches the final else branch; only FilterInfo is matched with instanceof. The
		// referring object is returned when it may have changed, and null for reports and
		// unhandled pairs.
		if (updateObj.getClass().equals(JetUFormula.class)){
			JetUFormula uFormula = (JetUFormula)updateObj;
			renameTool.updateFormula(uFormula, oldName, newName);
			return updateObj;
		} 
		else if(updateObj.getClass().equals(JetUFileQuery.class)){
			JetUFileQuery uFileQry = (JetUFileQuery) updateObj;
			// renamedObj is the field of FileQuery 
			// updateObj is FileQuery 
			if((renamedObj instanceof JetUFileQueryField) &&
					renamedObj.getParent().equals(uFileQry)){			
				renameTool.updateFileQueryField(uFileQry,
										oldName, newName);
			}
			else{
				renameTool.updateFileQuery(uFileQry, oldName, newName);
			}
			return updateObj;
		}
		else if(updateObj.getClass().equals(JetUSummary.class)){
			JetUSummary uSummary = (JetUSummary)updateObj;
			renameTool.updateSummary(uSummary, oldName, newName);
			return updateObj;
		}
		else if(updateObj.getClass().equals(JetUQuery.class) ||
				updateObj.getClass().equals(JetUDemandQuery.class)){
			JetUQuery uQuery = (JetUQuery)updateObj;
			renameReferredByQuery(renameTool, renamedObj, 
											uQuery, oldName, newName);
			return updateObj;
		}
		else if(updateObj.getClass().equals(JetUUserDataSource.class) 
				&& (renamedObj.getClass().equals(JetUParameter.class))){
				
			JetUUserDataSource uds = (JetUUserDataSource)updateObj;
			renameTool.updateUDSParameter(uds, oldName, newName);
			return updateObj;
		}
		else if(updateObj.getClass().equals(JetUProcedure.class) 
				&& (renamedObj.getClass().equals(JetUParameter.class))){
				
			JetUProcedure uProc = (JetUProcedure)updateObj;
			renameTool.updateProcedureParameter(uProc, oldName, newName);
			return updateObj;
		}
		else if(updateObj.getClass().equals(Dimension.class) 
					){
			// Only the renaming of a data field or formula changes a dimension: its mapping name
			// is set to the new name and the same rename is made in the business logic's query.
			// For other renamed objects the dimension is left as it is but still returned.
			if(renamedObj instanceof JetUField
					|| renamedObj instanceof JetUFormula 
					|| renamedObj instanceof JetUFileQueryField
					|| renamedObj instanceof JetUUDSField
					|| renamedObj instanceof JetUProcField
					){
				Dimension dim = (Dimension)updateObj;
				dim.setRefMappingName(newName);
				JetObject jo = dim.getBusinessLogic().getQuery();
				updateBCParent(renameTool, jo, oldName, newName);
			}
			return updateObj;
		}
		else if(updateObj.getClass().equals(Measure.class)){
				// Same rule as for dimensions: only data field and formula renames change the
				// measure's mapping name and its query.
				if(renamedObj instanceof JetUField
						|| renamedObj instanceof JetUFormula 
						|| renamedObj instanceof JetUFileQueryField
						|| renamedObj instanceof JetUUDSField
						|| renamedObj instanceof JetUProcField
						){
					Measure mea = (Measure)updateObj;
					mea.setRefMappingName(newName);
					JetObject jo = mea.getBusinessLogic().getQuery();
					updateBCParent(renameTool, jo, oldName, newName);
				}
			return updateObj;	
		}
		else if(updateObj.getClass().equals(DetailInfo.class)){
				// Same rule for detail infos: their mapping name and the business logic's query
				// follow data field and formula renames only.
				if(renamedObj instanceof JetUField
						|| renamedObj instanceof JetUFormula 
						|| renamedObj instanceof JetUFileQueryField
						|| renamedObj instanceof JetUUDSField
						|| renamedObj instanceof JetUProcField
						){
					DetailInfo dti = (DetailInfo)updateObj;
					dti.setRefMappingName(newName);
					JetObject jo = dti.getBusinessLogic().getQuery();
					updateBCParent(renameTool, jo, oldName, newName);
				}
			return updateObj;	
		}
		else if(updateObj.getClass().equals(Category.class)) {
			if(renamedObj instanceof Category ){
				Category category = (Category)updateObj;
				// A failure to rename the category is logged at debug level and swallowed, and the
				// category is still returned as updated.
				try{
					renameTool.updateCategory(category, oldName,newName);
				}
				catch(Exception e){
					logger.debug("update category error.", e);
				}
			}
			return updateObj;
		}
		else if (updateObj.getClass().equals(BusinessLogic.class)) {
			if(renamedObj instanceof BusinessLogic){
				BusinessLogic bl = (BusinessLogic)updateObj;
				try{
					renameTool.updateBusinessLogic(bl, oldName,newName);
				}
				catch(Exception e){
					logger.debug("update businesslogic error ",
																		e);
				}
			}
			// Besides renaming itself, a business logic passes field, formula and table renames on
			// to its query; these branches need that query to be a JetUQuery, or the cast throws
			// ClassCastException.
			if(renamedObj instanceof JetUField
					|| renamedObj instanceof JetUFormula 
					|| renamedObj instanceof JetUFileQueryField
					|| renamedObj instanceof JetUUDSField
					|| renamedObj instanceof JetUProcField
					){
				JetUQuery uQuery = (JetUQuery) 
						((BusinessLogic)updateObj).getQuery();
					
				renameReferredByQuery(renameTool, renamedObj, 
											uQuery, oldName, newName);
			}
			if(renamedObj instanceof JetUTableView){
				JetUQuery uQuery = (JetUQuery) 
						((BusinessLogic)updateObj).getQuery();
					
				renameReferredByQuery(renameTool, renamedObj, 
											uQuery, oldName, newName);
			}
			return updateObj;	
		}
		else if (updateObj instanceof FilterInfo){
			// Any FilterInfo, whatever its class, rewrites its own references from the old name to
			// the new one.
			FilterInfo filter = (FilterInfo)updateObj;
			filter.updateReferenceName(oldName, newName);
			return updateObj;
		}
		else if (updateObj.getClass().equals(Group.class)) {
				// Groups follow the same data-field rule as dimensions, updating their mapping
				// name and the business logic's query.
				if(renamedObj instanceof JetUField
						|| renamedObj instanceof JetUFormula 
						|| renamedObj instanceof JetUFileQueryField
						|| renamedObj instanceof JetUUDSField
						|| renamedObj instanceof JetUProcField
						){
					Group grp = (Group)updateObj;
					grp.setRefMappingName(newName);
					JetObject jo = grp.getBusinessLogic().getQuery();
					updateBCParent(renameTool, jo, oldName, newName);
				}
			return updateObj;	
		}
		else if (updateObj.getClass().equals(Aggregation.class)) {
				// Aggregations follow the same data-field rule as measures.
				if(renamedObj instanceof JetUField
						|| renamedObj instanceof JetUFormula 
						|| renamedObj instanceof JetUFileQueryField
						|| renamedObj instanceof JetUUDSField
						|| renamedObj instanceof JetUProcField
						){
					Aggregation agg = (Aggregation)updateObj;
					agg.setRefMappingName(newName);
					JetObject jo =	agg.getBusinessLogic().getQuery();
					updateBCParent(renameTool, jo, oldName, newName);
				}
			return updateObj;	
		}
		else if(updateObj.getClass().equals(Detail.class)) {
			// Details follow the same data-field rule as detail infos.
			if(renamedObj instanceof JetUField
					|| renamedObj instanceof JetUFormula 
					|| renamedObj instanceof JetUFileQueryField
					|| renamedObj instanceof JetUUDSField
					|| renamedObj instanceof JetUProcField
					){
				Detail detail = (Detail)updateObj;
				detail.setRefMappingName(newName);
				JetObject jo = detail.getBusinessLogic().getQuery();
				updateBCParent(renameTool, jo, oldName, newName);
			}
			return updateObj;
	}
		else if(updateObj.getClass().equals(BusinessView.class)) {
			// A business view renames itself through updateBusinessLogic and passes field and
			// formula renames on to its query, which must be a JetUQuery for the cast to succeed;
			// table renames are not handled here.
			if(renamedObj instanceof BusinessView){
				BusinessView bl = (BusinessView)updateObj;
				try{
				renameTool.updateBusinessLogic(bl, oldName,newName);
				}
				catch(Exception e){
					logger.debug("update businessView error. ", e);
				}
			}
			if(renamedObj instanceof JetUField
					|| renamedObj instanceof JetUFormula 
					|| renamedObj instanceof JetUFileQueryField
					|| renamedObj instanceof JetUUDSField
					|| renamedObj instanceof JetUProcField
					){
				JetUQuery uQuery = (JetUQuery) 
						((BusinessView)updateObj).getQuery();
					
				renameReferredByQuery(renameTool, renamedObj, 
											uQuery, oldName, newName);
			}
			return updateObj;	
		}
		
		else if(updateObj.getClass().equals(RefReport.class)) {
			// If the report file is open, keyed by file name in allOpenReferredReports, the open
			// report set is attached so the rename edits it in memory rather than the file; a
			// failed rename is only logged.
			RefReport report = (RefReport)updateObj;
			if(allOpenReferredReports.containsKey(report.getFileName()))
				report.setReport((JetRptReportSet)allOpenReferredReports.get(report.getFileName()));
			try{
				renameReferredByReport(renameTool, renamedObj, 
												report, oldName, newName);
			}catch (RefResourceException e){
				if (logger.isErrorEnabled())
					logger.error("Rename ReferredBy Report failed: "+report);
			}
			// Null keeps reports out of the list renameReferredEntities returns, even after they
			// are renamed.
			return null;
		}
		else if(updateObj.getClass().equals(JetUDatabase.class)){
			// A renamed database renames itself, then RenameTool rewrites the database name held
			// by queries.
			JetUDatabase db = (JetUDatabase)updateObj;
			db.rename(newName);
			renameTool.updateQueryDBName(db, newName);
			return updateObj;
		}
		else {
			// When the referring object is the parent of the renamed object, null is returned with
			// no log; any other unhandled pair is logged at error level.
			if (renamedObj.getParent().equals(updateObj))
				return null;
			if(logger.isErrorEnabled()){
				logger.error("UNKNOWN Type To Rename, renamedObj: "+
					renamedObj +" ,updateObj: "+updateObj);
			}
		}
		return null;
	}
	/**
	 * Renames the references inside a report, either the open report set
	 * or the report file.
	 * @param refRpt
	 * @param renamedObj
	 * @param oldName
	 * @param newName
	 * @exception RefResourceException
	 */
	private void renameReferredByReport(RenameTool renameTool, JetObject renamedObj, RefReport refRpt,
							 String oldName, String newName) throws RefResourceException{
		
		JetRptReportSet panel = refRpt.getReport();
		try {
			boolean isQueriable = false;
			if(renamedObj instanceof JetUQueriable)
				isQueriable = true;
			// A report that is not loaded is rewritten through its file name. Otherwise the open
			// report set is edited. isQueriable is true for every queriable (a query, an SQL file
			// query, a procedure ...), whose name the report's data sets hold.
			if (panel == null)
				    renameTool.replace(refRpt.getFullName(), Boolean.valueOf(isQueriable), oldName, newName);
			else {
					renameTool.replace(panel, Boolean.valueOf(isQueriable), oldName, newName);
			}
		} catch (ReadFailureException e) {
			// Read and write failures are both turned into RefResourceException naming the report
			// file, which renameReferredBy catches and logs.
			throw new RefResourceException("save report failed: "+refRpt.getFullName());
		} catch (WriteFailureException e) {
			throw new RefResourceException("save report failed: "+refRpt.getFullName());
		}
	}

	/**
	 * For JetUQuery class, is the referring node
	 * @param uQuery
	 * @param renamedObj
	 * @param oldName
	 * @param newName
	 */
	private void renameReferredByQuery(RenameTool renameTool, JetObject renamedObj, JetUQuery uQuery,
							 String oldName, String newName){
		// Dispatch on the renamed object's exact class: formula, field, parameter, then table or
		// view. Any other queriable is a union member when the host query's union list names it,
		// and is otherwise treated as a subquery.
		if (renamedObj.getClass().equals(JetUFormula.class)){
			renameTool.updateQueryFormula(uQuery, oldName, newName);
		}
		else if (renamedObj.getClass().equals(JetUField.class)){
			renameTool.updateQueryField(uQuery, oldName, newName);
		}
		else if (renamedObj.getClass().equals(JetUParameter.class)){
			renameTool.updateQueryParameter(uQuery, oldName, newName);
		}
		else if (renamedObj.getClass().equals(JetUTableView.class) ||
			renamedObj.getClass().equals(JetUTable.class)){
			renameTool.updateQueryTable(uQuery, oldName, newName);			
		}
		else if (renamedObj instanceof JetUQueriable){
			if (isUnion(renamedObj, uQuery)) {
				renameTool.updateQueryUnion(uQuery, oldName, newName);			
			}
			else{// else it may be subquery
				renameTool.updateQuerySubquery(uQuery, oldName, newName);
			}
		}
		else if(logger.isErrorEnabled()) {
			logger.error("Rename ReferredBy JetUQuery, Unknown "+
				"type: "+renamedObj);
		}
	}
	/**
	 * check if the given query is a union query of the host query
	 * @param unionQuery
	 * @param hostQuery
	 */
	private boolean isUnion(JetObject unionQuery, JetUQuery hostQuery) {
		// Only a JetUQuery can be a union member, and its name is compared with the union query
		// names ignoring case.
		if(!(unionQuery instanceof JetUQuery) ) 
			return false;
		JetUQuery unionQry = (JetUQuery)unionQuery;
		Vector unions = hostQuery.psqlQuery.vUnion;
		for (int i=0; i<unions.size(); i++){
			PsqlUnion union = (PsqlUnion)unions.get(i);
			
			if (union.getUnionQuery().equalsIgnoreCase(
				unionQry.name.get())){
				return true;
			}		
		}
		return false;
	}
	
	/**
	 * check if the type of the object is one of the required types
	 * @param obj
	 * @param requiredTypes
	 * @return
	 */
	public boolean isRequired(JetObject obj, 
						Vector requiredTypes){
		// A null object is never required. Table views are judged by their table type, and every
		// other object by its exact class.
		if ( obj == null )
			return false;
		
		if (obj instanceof JetUTableView)
			return isRequiredTableOrView((JetUTableView)obj,requiredTypes);
		Class cls = obj.getClass();
		return isRequired(cls, requiredTypes);
	}
	/**
	 * @param tableView
	 * @param requiredTypes
	 * @return
	 */
	private boolean isRequiredTableOrView(JetUTableView tableView, 
												Vector requiredTypes) {
			// Table types other than 1 and 2 return false here, whereas getType(JetObject) throws
			// for them.
			int type = tableView.getTableType();
			if(type == 1) 
				return isRequired(1, requiredTypes);
			else if(type == 2)
				return isRequired(2, requiredTypes);
			return false;
	}
	/**
	 * @param type
	 * @param requiredTypes
	 * @return
	 */
	public boolean isRequired(int type, 
						Vector requiredTypes){
		// Vector.contains uses equals, so Integer values match by value: requiredTypes [1, 7] and
		// type 7 give true.
		return requiredTypes.contains(new Integer(type));
	}
	
	/**
	 * @param cls
	 * @param requiredTypes
	 * @return
	 */
	public boolean isRequired(Class cls, 
						Vector requiredTypes){
		Integer correspondType;
		try {
			// A class missing from the type table is simply not required, and no exception reaches
			// the caller.
			correspondType = getType(cls);
		} catch (RefResourceException e) {
			return false;
		}
		// Code 0 says only that the object is a field, so the answer depends on which kind of
		// resource owns that field class.
		if (correspondType.equals(new Integer(0))){
			//field types need special process
			try {
				return isRequiredField(cls, requiredTypes);
			} catch (RefResourceException e1) {
				return false;
			}
		}
		return isRequired(correspondType.intValue(), requiredTypes);
	}
	/**
	 * @param cls
	 * @param requiredTypes
	 * @return
	 */
	private boolean isRequiredField(Class cls, 
									Vector requiredTypes) throws RefResourceException {
		// Table fields and field query fields count as required when tables, views or queries
		// (codes 1, 2 or 7) are required.
		if (cls.equals(JetUField.class)
			|| cls.equals(JetUFldQueryField.class)){
			if(isRequired(1, requiredTypes)
				|| isRequired(2, requiredTypes) 
				|| isRequired(7, requiredTypes)){
				return true;
			}
			return false;
		}
		else if (cls.equals(JetUProcField.class)){
			// Procedure fields follow procedures (3), file query fields follow file queries (4),
			// UDS fields follow user data sources (5), and HDS fields follow hierarchical data
			// sources (6).
			if(isRequired(3, requiredTypes))
				return true;
			return false;
		}
		else if (cls.equals(JetUFileQueryField.class)){
			if(isRequired(4, requiredTypes))
				return true;
			return false;
		}
		else if (cls.equals(JetUUDSField.class)){
			if(isRequired(5, requiredTypes))
				return true;
			return false;
		}
		else if (cls.equals(JetUHDSField.class)){
			if(isRequired(6, requiredTypes))
				return true;
			return false;
		}
		throw new RefResourceException("Not support Field Type: "+ cls);
	}
	
	/********************************************
	 * update object according to given require types 
	 * and A Vector of ReferObjects(or JetObjects) to rename its' reference 
	 * field or formula or parameter or ...
	 *******************************************/
	public Vector renameReferredEntities(JetObject renamedObj, 
				Vector referredEntities, 
				String newName, String oldName, JetUDatabase udb, Hashtable allOpenReport){
		
		// One RenameTool bound to udb is shared by every update in the pass. Each element must be
		// a JetObject; only non-null results of renameReferredBy are collected, so reports never
		// appear. Note that newName comes before oldName in this signature.
		Vector updatedObjects = new Vector();
		RenameTool renameTool = new RenameTool(udb);
		referredEntities = sortFormula(referredEntities);
		for (int i=0; i<referredEntities.size(); i++ ){
			JetObject node = (JetObject) referredEntities.elementAt(i);
				Object updated = renameReferredBy(renameTool, renamedObj, node,
										 newName, oldName, allOpenReport);
			if(updated != null)
				updatedObjects.add(updated);
		}
			
		return updatedObjects;
	}
	/** Moves formulas to the front, in reverse order **/
	private Vector sortFormula(Vector referredEntities) {
		// Formulas are each inserted at the front, so they end up reversed ahead of everything
		// else: [Q, F1, T, F2] gives [F2, F1, Q, T], and non-formulas keep their relative order.
		Vector result = new Vector();
		for(int i=0; i<referredEntities.size(); i++){
			Object obj = referredEntities.get(i);
			if(obj instanceof JetUFormula)
				result.insertElementAt(obj, 0);
			else
				result.add(obj);
		}
		return result;
	}
	
	/*********************************************
	 * Cuts the given tail off the string if the string ends with it.
	 ********************************************/
	public String cutStringTail(String oriStr, String toBeCut){
		// A null string or tail returns oriStr unchanged.
		if (oriStr == null 
			|| oriStr == "" 
			|| toBeCut == null
			|| toBeCut == "")
			return oriStr;
	
		if( oriStr.endsWith(toBeCut)){
			// With oriStr "report.cls" and tail ".cls", pos is 10 - 4 = 6, and the result is
			// "report".
			int pos = (oriStr.length() - toBeCut.length());
			return oriStr.substring(0,pos);
		}
		else 
			return oriStr;
	}
	/**
	 * Renames the field reference in the query the business logic is based on.
	 * @param renameTool
	 * @param object
	 * @param oldName
	 * @param newName
	 */
	public void updateBCParent(RenameTool renameTool, JetObject object,
											 String oldName, String newName) {
		// The field rename is made in the business logic's query when it is a JetUQuery or a
		// JetUFileQuery; for any other kind of query nothing changes.
		if(object instanceof JetUQuery ){
			JetUQuery jetUQuery = (JetUQuery) object;
			renameTool.updateQueryField(jetUQuery, oldName, newName);
		}
		else if(object instanceof JetUFileQuery){
			JetUFileQuery jetUFileQuery = (JetUFileQuery) object;
			renameTool.updateFileQueryField(jetUFileQuery, 
				oldName,newName);
		}
	}
}
