/*
 * Holds the descriptive and runtime state that the report engine keeps for one report data
 * container. Build-time data, such as query and source names, mapping fields, formula maps and the
 * filter container, lives in fields here. Per-run data, such as the group model, formula queue,
 * Java formulas and record model, is read and written through the ContainerRuntimeInfo held in
 * runInfo. Static helpers dump queries, group models, formula queues and parameters to JRLog, and
 * print only when trace level 5 is on. clearMem empties or drops the collections and then nulls
 * runInfo, so the accessors that go through runInfo need setRunInfo again before they can be used.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.ParallelRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.HDSBranchDescription;
import jet.dataengine.api.query.HDSQueryOption;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.rptservice.engine.infocenter.CubeViewInfo;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.util.GroupStructionInfo;
import jet.universe.JetUFormula;
import jet.util.HashVector;
import jet.util.IntVector;

/**
 * this class is used to record the descriptive information of each
 * JetRptDataContainer It is for internal use only
 *
 */

public class ContainerInfo {
	/**
	 * These values are stored in dataSetType. While it stays DATASET_UNKNOWN (-1), getFilterInfo
	 * returns null and setFilterInfo does nothing. DATASET_HDS makes getFilterInfo return
	 * per-branch filter tables.
	 */
	public static int DATASET_UNKNOWN = -1;
	public static int DATASET_QUERY = 1;
	public static int DATASET_ONDEMOND_QUERY = 4;
	public static int DATASET_HDS = 3;
	public static String DB_NAMES = "DB_NAMES";
	public static String F_CONTAINER = "F_CONTAINER";
	protected int dataSetType = DATASET_UNKNOWN;
	/**
	 * Unlike dataSetType this field has no initializer, so it reads 0 until setDataResourceType is
	 * called.
	 */
	private int dataResourceType;

	protected JetRptDataContainer container = null;
	protected JetRptDataContainer parentContainer = null;
	/**
	 * In this class, fmlWithoutSec and htDynamicSummary are only exposed by their getters and
	 * emptied and then nulled by clearMem.
	 */
	protected Hashtable fmlWithoutSec = null;
	protected Hashtable htDynamicSummary = null;
	protected String uQueryName = null;
	protected String dataSourceName = null;
	protected String blName = null;
	/**
	 * Its paramsBuff table feeds both getAllUsedParamName and getDCParams. clearMem calls its own
	 * clearMem and then drops the reference.
	 */
	protected MappingFldsParseTool parseEngine = null;


	/**
	 * The constructor creates this with capacity 3. clearMem nulls it, so getGroupParams can
	 * return null afterwards.
	 */
	protected Vector groupParams;

	/**
	 * clearMem only empties this vector and never nulls it, so it stays usable after a clear.
	 */
	protected Vector mappingFlds = new Vector();
	
	protected Vector subLink = null;
	protected Hashtable formulaToSection = new Hashtable();

	protected Vector pNameInParamLink = null;
	protected Vector includingDC = new Vector();
	/**
	 * vUTF8Col and addMappFlds are package-visible. clearMem empties them but keeps the instances.
	 */
	Vector vUTF8Col = new Vector();
	Vector addMappFlds = new Vector();
	protected Vector deniedFlds = new Vector();
	/**
	 * In this class, isDenyAll and doCLS are only reported by printInfo.
	 */
	protected boolean isDenyAll = false;
	protected boolean doCLS = false;

	protected JRecordSecurityContainer rlsContainer = null;
	/**
	 * isParallel reads this flag, and this class has no setter for it.
	 */
	protected boolean bParallel = false;

	protected Hashtable nameToParallelNames;
	protected Hashtable wfmlToBranch;
	/**
	 * clearMem clears and nulls nameToParallelNames and fldToBranch. It only nulls wfmlToBranch,
	 * so a table passed to setWfmlToBranch keeps its entries for any other holder.
	 */
	protected Hashtable fldToBranch;
	

	/**
	 * Every filter accessor checks this first. When it is null they return null or do nothing.
	 */
	protected RptFilterInfoContainer filterContainer = null;

	protected Vector subCols = null;

	/**
	 * clearMem does not touch this field, so group structure info survives a clear.
	 */
	protected GroupStructionInfo groupInfo = null;
	
	/**
	 * getReportFmls returns this table itself. clearMem empties rptUFmls and ctFldToFml but keeps
	 * the instances.
	 */
	protected Hashtable rptUFmls = new Hashtable();
	protected Hashtable ctFldToFml = new Hashtable();

	/**
	 * dt may be null. name() copes with that, but toString and printInfo dereference container.
	 */
	public ContainerInfo(JetRptDataContainer dt) {
		container = dt;
		groupParams = new Vector(3);
		mappingFlds.removeAllElements();
		formulaToSection.clear();
	}

	/**
	 * Builds a single-line dump of the names and collections. It throws NullPointerException if
	 * container is null.
	 */
	public String toString() {
		String ret = null;
		ret = ("Container.InstName = "
			+ container.getInstName() +
			", dataInherit = "
			+ container.dataInherit.get() +
			", uQueryName = "
			+ uQueryName +
			", dataSourceName = "
			+ dataSourceName +
			", mappingFlds = "
			+ mappingFlds +
			", includingDC = "
			+ includingDC +
			", rptUFmls = "
			+ rptUFmls);

		return ret;
	}

	/**
	 * The setter stores the caller's table by reference, and the getter returns the same
	 * reference.
	 */
	private Hashtable<String, String[]> javaFormulaMapping = null;

	public void setJavaFormulaMapping(
			Hashtable<String, String[]> javaFormulaMapping) {
		this.javaFormulaMapping = javaFormulaMapping;
	}

	public Hashtable<String, String[]> getJavaFormulaMapping() {
		return this.javaFormulaMapping;
	}

	private Hashtable<String, JetUFormula> htRefDymSumFormulas = null;

	/**
	 * Creates the table on first use and keys it by the upper-cased name, so the first formula
	 * stored for a name wins. For example, adding "sum1" and then "SUM1" keeps only the first. A
	 * null name throws, and so does a null formula, because Hashtable rejects null values.
	 */
	public void addRefDynamicSummaryFormula(String formulaName,
			JetUFormula formula) {
		if (this.htRefDymSumFormulas == null) {
			htRefDymSumFormulas = new Hashtable<String, JetUFormula>();
		}

		if (!this.htRefDymSumFormulas.containsKey(formulaName.toUpperCase())) {
			this.htRefDymSumFormulas.put(formulaName.toUpperCase(), formula);
		}
	}

	/**
	 * Returns null until the first add. Otherwise it returns the live table.
	 */
	public Hashtable<String, JetUFormula> getRefDynamicSummaryFormula() {
		return this.htRefDymSumFormulas;
	}

	private Vector<String> allRefDymSumFormulaRuntimeColumnNames = null;

	public Vector<String> getAllRefDymSumFormulaRuntimeColumnNames() {
		return this.allRefDymSumFormulaRuntimeColumnNames;
	}

	/**
	 * Upper-cases the name, creates the vector lazily and skips duplicates while keeping insertion
	 * order. For example, "colA", "COLA", "colB" yields [COLA, COLB].
	 */
	public void addRefDymSumFormulaRuntimeColumnName(String runtimeColName) {
		if (this.allRefDymSumFormulaRuntimeColumnNames == null) {
			allRefDymSumFormulaRuntimeColumnNames = new Vector<String>();
		}

		if (!this.allRefDymSumFormulaRuntimeColumnNames
				.contains(runtimeColName.toUpperCase())) {
			this.allRefDymSumFormulaRuntimeColumnNames.add(runtimeColName
					.toUpperCase());
		}
	}

	/**
	 * Copies the keys of the parse engine's parameter table into a new vector. Their order follows
	 * Hashtable enumeration and is not fixed. The result is empty when there is no parse engine.
	 * Every key is cast to String.
	 */
	public Vector<String> getAllUsedParamName() {
		Vector<String> ret = new Vector<String>();

		if (this.parseEngine != null) {
			Enumeration e = this.parseEngine.paramsBuff.keys();
			while (e.hasMoreElements()) {
				String paramName = (String) e.nextElement();
				ret.add(paramName);
			}
		}

		return ret;
	}

	private Vector<String> paramsHasDataProvider = new Vector<String>();

	/**
	 * Unlike most getters here, this returns a copy, so callers cannot change the stored list.
	 */
	public Vector<String> getParamsHasDataProvider() {
		return new Vector<String>(paramsHasDataProvider);
	}

	/**
	 * Names are upper-cased before the duplicate check, so "p1" and "P1" count as one entry.
	 */
	public void addparamsHasDataProvider(String paramName) {
		paramName = paramName.toUpperCase();

		if (!this.paramsHasDataProvider.contains(paramName)) {
			this.paramsHasDataProvider.add(paramName);
		}
	}

	/**
	 * Prints nothing unless trace level 5 is enabled. The indent and deIndent calls use the same
	 * label to bracket the block.
	 */
	public void printInfo() {
		if (JRLog.isTrace(5)) {
			JRLog.indent("PrintContainerInfo");
			JRLog.trace(5, "\t\tparentContaienr: " + parentContainer);
			JRLog.trace(5, "\t\tdataSetType: " + dataSetType);
			JRLog.trace(5, "\t\tdataInherit: "	+ container.dataInherit.get());
			JRLog.trace(5, "\t\tuQueryName: " + uQueryName);
			JRLog.trace(5, "\t\tdataSourceName: " + dataSourceName);
			JRLog.trace(5, "\t\tmappingFlds: " + mappingFlds);
			JRLog.trace(5, "\t\taddMappFlds: " + addMappFlds);
			JRLog.trace(5, "\t\tgroupParams: " + groupParams);
			JRLog.trace(5, "\t\tisDenyAll: " + isDenyAll);
			JRLog.trace(5, "\t\tdoCLS: " + doCLS);
			JRLog.trace(5, "\t\tincludingDC: " + includingDC);
			JRLog.trace(5, "\t\trptUFmls: " + rptUFmls);
			JRLog.deIndent("PrintContainerInfo");
		}
	}
	
	/**
	 * Chooses what to print from the runtime type of q. The group and HDS branches collect the
	 * formula queue, group model and parameter list. The component-filter branch collects only the
	 * parameter list. Any other type prints nothing and reaches the shared tail with nulls, which
	 * printFormulaQueue, printGroupModel and the null check skip. A DSException from any getter
	 * ends the rest of the dump without output.
	 */
	public static void printQuery(JQuery q){
		if( JRLog.isTrace( 5 ) ){
			long start = System.currentTimeMillis();
			new Timestamp( start );
			JQuery jQuery = q;
			FormulaQueue fq = null;
			ParallelRecordModel paraRecordModel = null;
			GroupModel gm = null;
			JavaFormula jf = null;
			ParameterValueList paramValueList = null;
			try
			{
				if( jQuery instanceof JGroupQuery )
				{
					JGroupQuery gQuery = ( JGroupQuery ) jQuery;
					JRLog.indent( "PrintGroupQueryInfo");
					JRLog.trace( 5, "PrintGroupQueryInfo");
					JRLog.trace( 5, "\t\tqueryId = " + new Integer( gQuery.getQueryId( ) ) );
					JRLog.trace( 5, "\t\tcompQueryId/originalBaseId = " + new Integer( gQuery.getOriginalBaseId( ) ) );
					JRLog.trace( 5, "\t\tbaseQueryId = " + new Integer( gQuery.getBaseId( ) ) );
					JRLog.trace( 5, "\t\tqueryType = " + gQuery.getQueryType( ) );
					fq = gQuery.getFormulaQueue( );
					JRLog.trace( 5, "\t\tformulaQueue = "+fq);
					jf = gQuery.getJavaFormula( );
					// The query must carry a Java formula, because getScope is called on it with
					// no null check. Scopes 0 and 1 are labelled report and data-container scope
					// in the output.
					JRLog.trace( 5, "\t\tjavaFormula = "+jf+", IGlobalVariableScope: SCOPE_REPORT = "+jf.getScope( 0 )+"; SCOPE_DATA_CONTAINER = "+jf.getScope( 1 ));
					JRLog.trace( 5, "\t\tparamValueList = "+gQuery.getParameterValues( ) );
					JRLog.trace( 5, "\t\tDHTMLFilter = "+gQuery.getDhtmlFilter( ) );
					JRLog.trace( 5, "\t\tOnScreenFilter = "+gQuery.getOnScreenFilter( ) );
					JRLog.trace( 5, "\t\tspecialGroupFormulas = "+gQuery.getSpecialGroupFormulas( ) + ", detailInfo: "+ printArray(gQuery.getSpecialGroupFormulas( ) ));
					JRLog.trace( 5, "\t\tspecialGroupNames = "+gQuery.getSpecGroupNames( ) + ", detailInfo: "+ printArray(gQuery.getSpecGroupNames( ) ));
					JRLog.trace( 5, "\t\trefreshInterval = "+gQuery.getRefreshInterval( ) );
					gm = gQuery.getGroupModel( );
					JRLog.trace( 5, "\t\tgroupModel = "+gm);
					paramValueList = gQuery.getParameterValues( );
					JRLog.trace( 5, "\t\tParameterValues = "+paramValueList );
					GroupQueryOption option = gQuery.getOption( );
					if( option != null ) 
					{
						JRLog.indent( "PrintGroupQueryOption");
						JRLog.trace( 5, "PrintGroupQueryOption");
						JRLog.trace( 5, "\t\tRecordsPerPage = "+option.getRecordsPerPage( ) );
						JRLog.trace( 5, "\t\tMaxPageNumber = "+option.getMaxPageNumber( ) );
						JRLog.trace( 5, "\t\tMaxDuration = "+option.getMaxDuration( ) );
						JRLog.trace( 5, "\t\tDmtFile = "+option.getDmtFile( ));
						JRLog.trace( 5, "\t\tReportName = "+option.getReportName( ));
						JRLog.trace( 5, "\t\tisFastPass = "+option.isFastPass( ) );
						JRLog.trace( 5, "\t\tisLazyRun = "+option.isLazyRun( ) );
						JRLog.trace( 5, "\t\tisPushdownFilter = "+option.isPushdownFilter( ) );
						JRLog.trace( 5, "\t\tisPushdownGroup = "+option.isPushdownGroup( ) );
						JRLog.trace( 5, "\t\tisPushdownGroup = "+option.isPushdownGroup( ) );
						JRLog.trace( 5, "\t\tisPushdownOrder = "+option.isPushdownOrder( ) );
						JRLog.trace( 5, "\t\tisSingleThread = "+option.isSingleThread( ) );
						JRLog.trace( 5, "\t\tisValueChange = "+option.isValueChange( ) );
						JRLog.deIndent( "PrintGroupQueryOption");
					}
					JRLog.deIndent( "PrintGroupQueryInfo");
				} else if( jQuery instanceof JHDSQuery ) {
					JHDSQuery hQuery = ( JHDSQuery ) jQuery;
					JRLog.indent( "PrintHDSQueryInfo");
					JRLog.trace( 5, "PrintHDSQueryInfo");
					JRLog.trace( 5, "\t\tqueryId = " + new Integer( hQuery.getQueryId( ) ) );
					JRLog.trace( 5, "\t\tqueryType = " + hQuery.getQueryType( ) );
					JRLog.trace( 5, "\t\tcatalog = " + hQuery.getCatalog( ) );
					JRLog.trace( 5, "\t\tdataSourceName = "+hQuery.getDataSourceName( ) );
					JRLog.trace( 5, "\t\tqueryName = "+hQuery.getQueryName( ) );
					fq = hQuery.getFormulaQueue( );
					JRLog.trace( 5, "\t\tformulaQueue = "+fq);
					jf = hQuery.getJavaFormula( );
					JRLog.trace( 5, "\t\tjavaFormula = "+jf+", IGlobalVariableScope: SCOPE_REPORT = "+jf.getScope( 0 )+"; SCOPE_DATA_CONTAINER = "+jf.getScope( 1 ));
					gm = hQuery.getGroupModel( );
					JRLog.trace( 5, "\t\tgroupModel = "+gm );
					JRLog.trace( 5, "\t\tsecurityContext = "+hQuery.getSecurityContext( ) );
					JRLog.trace( 5, "\t\tspecialFields = "+hQuery.getSpecialFields( ) );
					paramValueList = hQuery.getParameterValues( );
					JRLog.trace( 5, "\t\tparameterValues = "+paramValueList );
					JRLog.trace( 5, "\t\tsecurityPolicy = "+hQuery.getSecurityPolicy( ) );
					JRLog.trace( 5, "\t\tinputStremFactory = "+hQuery.getInputStremFactory( ) );
					
					// getBranchDescriptions must return a non-null array here, since its length is
					// read directly.
					HDSBranchDescription[] hdsBranchDesc = hQuery.getBranchDescriptions( );
					JRLog.indent( "HDSBranchDescription");
					JRLog.trace( 5, "HDSBranchDescription");
					HDSBranchDescription bDes = null;
					for( int i = 0; i < hdsBranchDesc.length; i ++ )
					{
						bDes = hdsBranchDesc[ i ];
						JRLog.trace( 5, "\t\thdsBranchDesc["+i+"]: branchIndex = " + bDes.getBranchIndex( ) );
						JRLog.trace( 5, "\t\tbranchName = " + bDes.getBranchName( ) );
						JRLog.trace( 5, "\t\tmappingNames = " + printArray( bDes.getMappingNames( ) ) );
						JRLog.trace( 5, "\t \tpass1Formulas = " + printArray( bDes.getPass1Formulas( ) ) );
						JRLog.trace( 5, "\t\twhereFormula = " + bDes.getWhereFormula( ) );
						JRLog.trace( 5, "\t\twhereFormulaSequence = " + bDes.getWhereFormulaSequence( ) );
						JRLog.trace( 5, "\t \textendSpaces = " + printArray( bDes.getExtendSpaces( ) ) );
						JRLog.trace( 5, "\t \tisLeafDetailSame = " + bDes.isLeafDetailSame( ) );
						JRLog.trace( 5, "\t \tsublinks = " + printArray( bDes.getSublinks( ) ) );
						JRLog.trace( 5, "\t \trecordLevelFilter = " + bDes.getRecordLevelFilter( ) );
						JRLog.trace( 5, "\t \tAfterMaxRecordFilter = " + bDes.getAfterMaxRecordFilter( ) );
					}
					JRLog.deIndent( "HDSBranchDescription");
					// getRecordModel must return a non-null model, because its getters are called
					// without a check.
					paraRecordModel = hQuery.getRecordModel( );
					JRLog.indent( "ParallelRecordModelDescription");
					JRLog.trace( 5, "ParallelRecordModelDescription");
					JRLog.trace( 5, "\t\tcolDescs: " + printArray( paraRecordModel.getColDescs( ) ) );
					JRLog.trace( 5, "\t \tidxDb = " + printintArray( paraRecordModel.getMap( ) ) );
					JRLog.trace( 5, "\t\ttableLength = " + paraRecordModel.getTableLength( ) );
					JRLog.trace( 5, "\t\ttablePos = " + paraRecordModel.getTablePos( ) );
					JRLog.trace( 5, "\t\tvDetails = " + paraRecordModel.getDetail( ) );
					JRLog.trace( 5, "\t\ttableChildren = " + paraRecordModel.getTableChildren( ) );
					JRLog.trace( 5, "\t\trootName = " + paraRecordModel.getRoot( ) );
					JRLog.trace( 5, "\t\tleafDetailSame = " + paraRecordModel.getLeafDetailSame( ) );
					JRLog.trace( 5, "\t\tgroupables = " + paraRecordModel.getGroupables( ) );
					JRLog.deIndent( "ParallelRecordModelDescription");
					HDSQueryOption option = hQuery.getOption( );
					if( option != null ) 
					{
						JRLog.indent( "PrintHDSQueryOption");
						JRLog.trace( 5, "PrintHDSQueryOption");
						JRLog.trace( 5, "\t\tMaxRecords = "+option.getMaxRecords( ) );
						JRLog.trace( 5, "\t\tRecordsPerPage = "+option.getRecordsPerPage( ) );
						JRLog.trace( 5, "\t\tMaxPageNumber = "+option.getMaxPageNumber( ) );
						JRLog.trace( 5, "\t\tMaxDuration = "+option.getMaxDuration( ) );
						JRLog.trace( 5, "\t\tDmtFile = "+option.getDmtFile( ));
						JRLog.trace( 5, "\t\tisFastPass = "+option.isFastPass( ) );
						JRLog.trace( 5, "\t\tisLazyRun = "+option.isLazyRun( ) );
						JRLog.trace( 5, "\t\tisSingleThread = "+option.isSingleThread( ) );
						JRLog.deIndent( "PrintHDSQueryOption");
					}
					JRLog.deIndent( "PrintHDSQueryInfo");
				} else if( jQuery instanceof JComponentFilterQuery ){
					JComponentFilterQuery cQuery = ( JComponentFilterQuery ) jQuery;
					JRLog.indent( "PrintComponentQueryInfo");
					JRLog.trace( 5, "\t\tbaseId = "+cQuery.getBaseId( ) );
					JRLog.trace( 5, "\t\tqueryId = "+cQuery.getQueryId( ) );
					JRLog.trace( 5, "\t\tcomponentFilter = "+cQuery.getComponentFilter( ) );
					JRLog.trace( 5, "\t\tdisplayValueNumber = "+cQuery.getDisplayValueNumber( ) );
					paramValueList = cQuery.getParameterValues( );
					JRLog.trace( 5, "\t\tParameterValues = "+paramValueList );
					JRLog.deIndent( "PrintComponentQueryInfo");
				}
				// This shared tail runs for every query type. Each helper skips a null argument.
				printFormulaQueue( fq );
				printGroupModel( gm );
				if( paramValueList != null )
				{
					printParameterValues( paramValueList.getParameterDescriptions( ) );
				}
			}
			catch(DSException dse)
			{
			}
		}
	}

	/**
	 * print model info
	 *
	 * @param gm GroupModel
	 */
	public static void printGroupModel( GroupModel gm )
	{
		// First prints the column descriptions of the model's record model info, if present. It
		// then starts the recursive walk at level 0 as a non-sibling with a fresh visited vector.
		if( JRLog.isTrace( 5 ) )
		{
			JRLog.indent("PrintGroupModel");
			if (gm != null) {
				DbColDesc[] descs = null;
				if (gm.getRecordModelInfo() != null) {
					descs = gm.getRecordModelInfo().getColDescs();
					JRLog.indent("RecordModelInfo");
					JRLog.trace(5, "RecordModelInfo");
					for (int i = 0; i < descs.length; i++) {
						if (JRLog.isTrace(5)) {
							JRLog.trace(5, "colDesc[" + i + "] = " + descs[i]);
						}
					}
					JRLog.deIndent("RecordModelInfo");
				}
				JRLog.indent("GroupModelDescription");
				JRLog.trace(5, "GroupModelDescription");
				printGroupModel(gm,new Vector(),0,false);
				JRLog.deIndent("GroupModelDescription");
			}
			JRLog.deIndent("PrintGroupModel");
		}
	}

	/**
	 * Walks the nextGroupModel chain. lever grows by one per step and sets the tab depth through
	 * getLeverString. For a ParaGroupModel, siblings not yet in allOfGroupModels are recorded
	 * there and then printed. Each is recursed with bSibling true so its own header is not
	 * repeated. The shared visited vector stops siblings that list each other from being printed
	 * twice.
	 */
	private static void printGroupModel(GroupModel gm,Vector allOfGroupModels,int lever,boolean bSibling)
	{
		if( JRLog.isTrace( 5 ) ){
			String ret1, grpOrder = null, srtOrder = null, srtName = null;
			String branchName;
			int branchIndex;
			int topN,bottomN;
			String strOther;
			DbColDesc specFunc; 
			DbColDesc specGroupName; 
			String specFuncName;
			GroupModel tempGModel;
			GroupModel sibModel;
			Vector sib = null;
			Vector sibGroupModels = new Vector();
			tempGModel = gm;
			if(tempGModel != null)
			{
				tempGModel = gm;
				// branchName and branchIndex are assigned only for ParaGroupModel nodes. A plain
				// node therefore reports the values left from the last such node, or "" and -1 if
				// there was none.
				branchName = "";
				branchIndex = -1;
				while(tempGModel != null)
				{
					JRLog.indent("GroupModel");
					if ( allOfGroupModels == null )
						allOfGroupModels = new Vector( );
					allOfGroupModels.addElement( tempGModel );
					sibGroupModels.clear( );

					if( tempGModel instanceof ParaGroupModel ){
						branchName = ( (ParaGroupModel) tempGModel ).getBranchName( );
						branchIndex = ( (ParaGroupModel) tempGModel ).getBranchIdx( );
						sib = ( (ParaGroupModel) tempGModel ).getSiblings( );
						if ( sib != null ){
							for ( int i = 0; i < sib.size( ); i++ ){
								if ( !allOfGroupModels.contains( sib.elementAt( i ) ) ){
									allOfGroupModels.addElement( sib.elementAt( i ) );
									sibGroupModels.addElement( sib.elementAt( i ) );
								}
							}
						}
					}

					ret1 = "|--> nextGroupModel: ";
					if ( lever == 0 )
						ret1 = "rootGroupModel: ";
					topN = -1;
					bottomN = -1;
					strOther = null;
					specFunc = null;
					specGroupName = null;
					specFuncName = null;
					// A sibling's details were already printed by its caller, so its header line
					// is skipped on entry.
					if ( !bSibling ){
						srtName = tempGModel.getReprocess( ) == null ? "" : tempGModel.getReprocess( ).getColName( );
						srtOrder = GroupModel.getStringForOrder( tempGModel.getReOrder( ) );
						grpOrder = GroupModel.getStringForOrder( tempGModel.getOrderBeforeGrouping( ) );
						topN = tempGModel.getTopN( );
						bottomN = tempGModel.getBottomN( );
						strOther = tempGModel.getOtherName( );
						specFunc = tempGModel.getSpecFunc( );
						specGroupName = tempGModel.getSpecGroupName( );
						specFuncName = tempGModel.specFuncName;
						if( JRLog.isTrace( 5 ) )
							JRLog.trace( 5, getLeverString( lever, "\t" ) + ret1 + "groupIndex = "+tempGModel.getGroupIndex( ) + "; groupBy = " + tempGModel.getGroupByName( ) + "; groupOrder = " + grpOrder +
								"; branchName = " + branchName + "; branchIndex = "+ branchIndex + "; modelCreater = "+tempGModel.getModelCreater( ) + "; sortBy = " + srtName +
									"; sortOrder = " + srtOrder + "; topN = " + topN + "; bottomN = " + bottomN + "; strOther = " + strOther +
									"; specFunc = " + specFunc + "; specGroupName = " + specGroupName + "; specFuncName = " + specFuncName );
					}

					if( sibGroupModels != null){
						for( int i = 0; i < sibGroupModels.size( ); i ++ ){
							sibModel = ( GroupModel ) sibGroupModels.elementAt( i );
							// Each element of getSiblings must be a ParaGroupModel, because this
							// cast has no check.
							branchName = ( (ParaGroupModel) sibModel ).getBranchName( );
							branchIndex = ( (ParaGroupModel) sibModel ).getBranchIdx( );
							srtName = sibModel.getReprocess( ) == null ? "" : sibModel.getReprocess( ).getColName( );
							srtOrder = GroupModel.getStringForOrder( sibModel.getReOrder( ) );
							grpOrder = GroupModel.getStringForOrder( sibModel.getOrderBeforeGrouping( ) );
							topN = sibModel.getTopN( );
							bottomN = sibModel.getBottomN( );
							strOther = sibModel.getOtherName( );
							specFunc = sibModel.getSpecFunc( );
							specGroupName = sibModel.getSpecGroupName( );
							specFuncName = sibModel.specFuncName;
							if( JRLog.isTrace( 5 ) )
								JRLog.trace( 5, getLeverString( lever, "\t" ) + "**********GroupModel(gIndex = "+tempGModel.getGroupIndex( ) + ") has siblings: sib[" + i + "] like: groupIndex = " + sibModel.getGroupIndex( )+ "; groupBy = " + sibModel.getGroupByName( ) + "; groupOrder = " + grpOrder +
									"; branchName = " + branchName + "; branchIndex = "+ branchIndex + "; modelCreater = "+sibModel.getModelCreater( ) + "; sortBy = " + srtName +
										"; sortOrder = " + srtOrder + "; topN = " + topN + "; bottomN = " + bottomN + "; strOther = " + strOther +
										"; specFunc = " + specFunc + "; specGroupName = " + specGroupName + "; specFuncName = " + specFuncName );
							// The sibling's level is lever+i. For example, root A at level 0 with
							// new siblings B and C recurses into B at level 0 and into C at level
							// 1.
							printGroupModel(sibModel,allOfGroupModels,lever+i,true);
						}
					}
					tempGModel = tempGModel.nextGroupModel( );
					// Only the entry node can be a sibling. From the next chain element on,
					// headers print in full.
					bSibling = false;
					lever++;
					JRLog.deIndent("GroupModel");
				}
				// Ends the walk with a line of lever+1 tabs as a separator.
				if( JRLog.isTrace( 5 ) )
					JRLog.trace( 5, getLeverString( lever, "\t" ) );
			}
		}
	}

	/**
	 * Queues 0 and 1 are printed as the record-level pass-1 and pass-2 formulas. Then, for each
	 * group index from 0 to getGroupSize()-1, it prints the summary and global header and footer
	 * queues, with 1 as the first argument to the sum queues.
	 */
	public static void printFormulaQueue( FormulaQueue fq ){
		if( fq != null && JRLog.isTrace( 5 ) ){
			JRLog.indent( "FormulaQueueInfo");
			JRLog.trace( 5, "FormulaQueueInfo");
			JRLog.trace( 5, "\t*****\tRecordLeverPass1Formula: " + printFormulaVec( fq.getByRecordQueue( 0 ) ) );
			JRLog.trace( 5, "\t*****\tRecordLeverPass2Formula: " + printFormulaVec( fq.getByRecordQueue( 1 ) ) );
			JRLog.trace( 5, "\t*****\tConstantLeverFormula:\t" + printFormulaVec( fq.getConstFmlQueue( ) ) );
			JRLog.trace( 5, "\t*****\tPageLeverFormula(with section info): " + printFormulaHash( fq.getSectionQueue( ) ) );
			JRLog.trace( 5, "\t*****\tPageLeverFormula(without section info): " + printFormulaVec( fq.getContainerQueue( ) ) );
			JRLog.trace( 5, "\t*****\tCondtionFormattingFormula: " + fq.getCFFormulas( ) );
			JRLog.trace( 5, "\t*****\tOnTheFlyFormula:: " + fq.getFlyFormulas( ) );
			int groupsize = fq.getGroupSize( );
			for ( int i = 0; i < groupsize; i ++ )
			{
				JRLog.trace( 5, "\t*****\tSumFmlQueue[" + i + "]: " + printFormulaVec( fq.getSumFmlQueue( 1, i ) ) );
				JRLog.trace( 5, "\t*****\tGlobalHSumQueue[" + i + "]: " + printFormulaVec( fq.getGlobalHSumQueue( i ) ) );
				JRLog.trace( 5, "\t*****\tGlobalFSumQueue[" + i + "]: " + printFormulaVec( fq.getGlobalFSumQueue( i ) ) );
				JRLog.trace( 5, "\t*****\tSumFuncQueue[" + i + "]: " + fq.getSumFuncQueue( 1, i ) );
			}
			JRLog.deIndent( "FormulaQueueInfo");
		}
	}

	/**
	 * Every value must be a Vector of JetRptFormula. Entries are joined as "{ key= [ ... ]};" in
	 * Hashtable enumeration order. A null table gives null and an empty one gives "".
	 */
	private static String printFormulaHash( Hashtable ht ){
		if (ht == null)
			return null;
		String ret = "";
		Enumeration e = ht.keys( );
		while ( e.hasMoreElements( ) ){
			Object key = e.nextElement( );
			Vector value = (Vector) ht.get( key );
			ret = ret + "{ " + key + "= " + printFormulaVec( value ) + "};";
		}
		return ret;
	}

	/**
	 * Renders each formula as its toString followed by its name in parentheses. A null element
	 * leaves an empty slot, so [a, null, b] becomes "[ a(A), , b(B) ]". An empty vector gives "[
	 * ]". Any element that is not a JetRptFormula throws ClassCastException.
	 */
	private static String printFormulaVec( Vector v )
	{
		if (v == null)
			return null;
		String ret = "[ ";
		JetRptFormula f = null;
		for ( int i = 0; i < v.size( ); i ++ )
		{
			f = (JetRptFormula) v.elementAt( i );
			if ( i != 0 )
				ret = ret + ", ";
			if ( f != null )
				ret = ret + f + "(" + f.getName( ) + ")";
		}
		ret = ret + " ]";
		return ret;
	}

	/**
	 * Has no trace-level check of its own. It relies on JRLog.trace and on being called from
	 * inside printQuery's gate. A null or empty array prints nothing.
	 */
	private static void printParameterValues( ParamDesc[] paramDescs )
	{
		if ( paramDescs != null && paramDescs.length > 0 )
		{
			JRLog.indent( "PrintParamValues");
			JRLog.trace( 5, "PrintParamValues");
			for ( int i = 0; i < paramDescs.length; i ++ )
				JRLog.trace( 5, "\t\t*****"+" param["+i+"] = " + paramDescs[ i ].getName( ) + ", value = " + paramDescs[ i ].getValue( ) );
			JRLog.deIndent( "PrintParamValues");
		}
	}

	/**
	 * for print array
	 *
	 * @param array
	 * @return string format for the array
	 */
	public static String printArray( Object[] array ){
		if ( array == null )
			return null;
		String ret = "[ ";
		for ( int i = 0; i < array.length; i ++ ){
			if ( i != 0 )
				ret = ret + ", ";
			ret = ret + array[ i ];
		}
		ret = ret + " ]";
		return ret;
	}
	/**
	 * Same format as printArray for primitive ints. For example, {3, 7} gives "[ 3, 7 ]".
	 */
	public static String printintArray( int[] array )
	{
		if ( array == null )
			return null;
		String ret = "[ ";
		for ( int i = 0; i < array.length; i ++ )
		{
			if ( i != 0 )
				ret = ret + ", ";
			ret = ret + array[ i ];
		}
		ret = ret + " ]";
		return ret;
	}
	/**
	 * Repeats str lever+1 times. Level 0 gives one tab, level 2 gives three, and a negative level
	 * gives "".
	 */
	public static String getLeverString( int lever, String str ){
		String ret = "";
		for ( int i = 0; i <= lever; i ++ )
			ret = ret + str;
		return ret;
	}

	public void setDataSetType(int dsType) {
		this.dataSetType = dsType;
	}

	public int getDataSetType() {
		return this.dataSetType;
	}

	public void setDataResourceType(int drType) {
		this.dataResourceType = drType;
	}

	public int getDataResourceType() {
		return this.dataResourceType;
	}
	
	public void clear() {
		clearMem();
	}
	
	/**
	 * Nulls parseEngine, subLink, fldToBranch, fmlWithoutSec, rlsContainer, groupParams,
	 * htDynamicSummary, nameToParallelNames, wfmlToBranch, filterContainer, subCols and
	 * subRptInstNames. Nine other collections are only emptied. container, groupInfo and the sizes
	 * stay as they were. A second call works, because nulled fields are checked first and runInfo
	 * is null-checked.
	 */
	public void clearMem() {
		if (JRLog.isTrace(5)) JRLog.trace(5, name()+" clearMem()... ");
		mappingFlds.removeAllElements();
		addMappFlds.removeAllElements();
		if (parseEngine != null) {
			parseEngine.clearMem();
			parseEngine = null;
		}
		if (subLink != null) {
			subLink.clear();
			subLink = null;
		}
		deniedFlds.clear();
		if (fldToBranch != null) {
			fldToBranch.clear();
			fldToBranch = null;
		}
		if (fmlWithoutSec != null) {
			fmlWithoutSec.clear();
			fmlWithoutSec = null;
		}
		includingDC.clear();
		rlsContainer = null;
		if (groupParams != null) {
			groupParams.clear();
			groupParams = null;
		}
		if (htDynamicSummary != null) {
			htDynamicSummary.clear();
			htDynamicSummary = null;
		}
		if (nameToParallelNames != null) {
			nameToParallelNames.clear();
			nameToParallelNames = null;
		}
		vUTF8Col.clear();
		if (wfmlToBranch != null) {
			wfmlToBranch = null;
		}
		formulaToSection.clear();
		formulaToBreakContainer.clear();
		rptUFmls.clear();
		ctFldToFml.clear();
		filterContainer = null;
		if (subCols != null) {
			subCols.clear();
			subCols = null;
		}
		if (subRptInstNames != null) {
			subRptInstNames.clear();
			subRptInstNames = null;
		}
		// Done last, so runInfo is null afterwards and every accessor that goes through runInfo
		// throws until setRunInfo is called.
		clearMemForRunInfo();
	}

	public JetRptDataContainer getContainer() {
		return container;
	}

	public void setContainer(JetRptDataContainer container) {
		this.container = container;
	}
	
	/**
	 * Created eagerly for each instance. The getters and setters below read and write its fields
	 * directly with no null check.
	 */
	ContainerRuntimeInfo runInfo = new ContainerRuntimeInfo();

	
	/**
	 * @param runInfo the runinfo to set
	 */
	public void setRunInfo(ContainerRuntimeInfo runInfo) {
		this.runInfo = runInfo;
	}

	/**
	 * @return the runinfo
	 */
	public ContainerRuntimeInfo getRunInfo() {
		return runInfo;
	}
	
	
	/**
	 * The processed and raw Java formula containers sit in separate runInfo slots. Setting one
	 * leaves the other untouched.
	 */
	public JavaFormulaContainer getJavaFormula() {
		return runInfo.javaFormula;
	}
	
	public void setJavaFormula_raw(JavaFormulaContainer javaFormula) {
		runInfo.javaFormula_raw = javaFormula;
	}
	
	public JavaFormulaContainer getJavaFormula_raw() {
		return runInfo.javaFormula_raw;
	}

	public void setJavaFormula(JavaFormulaContainer javaFormula_p) {
		runInfo.javaFormula = javaFormula_p;
	}
	
	public MappingFldsParseTool getParseEngine() {
		return parseEngine;
	}

	/**
	 * Returns the same live table that getAllUsedParamName reads, or null when no parse engine is
	 * set.
	 */
	public Hashtable getDCParams() {
		if (parseEngine != null) {
			return parseEngine.paramsBuff;
		}
		return null;
	}

	public Hashtable getNameToParallelNames() {
		return nameToParallelNames;
	}

	public void setNameToParallelNames(Hashtable nameToParallelNames) {
		this.nameToParallelNames = nameToParallelNames;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getQueryName() {
		return uQueryName;
	}

	public String getBLName() {
		return blName;
	}

	public Vector getGroupParams() {
		return groupParams;
	}

	public LeafGroupList getGroupable() {
		return runInfo.groupable;
	}
	
	public void setGroupable(LeafGroupList groupable) {
		runInfo.groupable = groupable;
	}
	
	public Hashtable getGroupables() {
		return runInfo.groupables;
	}
	
	public void setGroupables(Hashtable groupables) {
		runInfo.groupables = groupables;
	}
	
	public Vector getBranchNames() {
		return runInfo.branchNames;
	}

	public void setBranchNames(Vector branchNames) {
		runInfo.branchNames = branchNames;
	}

	public GroupModel getGroupModel() {
		return runInfo.groupModel;
	}

	public void setGroupModel(GroupModel groupModel) {
		runInfo.groupModel = groupModel;
	}
	
	public void setInheritGroupIdx(int idx) {
		runInfo.inheritGroupIdx = idx;
	}
	public int getInheritGroupIdx() {
		return runInfo.inheritGroupIdx;
	}
	public HashVector getFrmlsBuff() {
		return runInfo.frmlsBuff;
	}

	public void setFrmlsBuff(HashVector frmlsBuff) {
		runInfo.frmlsBuff = frmlsBuff;
	}
	
	public Hashtable getFormulaToSection() {
		return formulaToSection;
	}

	public Hashtable getFmlWithoutSec() {
		return fmlWithoutSec;
	}

	public Hashtable getWfmlToBranch() {
		return wfmlToBranch;
	}

	public void setWfmlToBranch(Hashtable wfmlToBranch) {
		this.wfmlToBranch = wfmlToBranch;
	}


	public Hashtable getFldToBranch() {
		return fldToBranch;
	}

	public Hashtable getFmlToBranch() {
		return runInfo.fmlToBranch;
	}

	public void setFmlToBranch(Hashtable fmlToBranch) {
		runInfo.fmlToBranch = fmlToBranch;
	}


	public RecordModelInfo getRecordModelInfo() {
		return runInfo.recordModelInfo;
	}

	public void setRecordModelInfo(RecordModelInfo rmi){
		runInfo.recordModelInfo = rmi;
	}

	public IExpression getRecordLevelFilter(){
		return runInfo.ie;
	}

	public void setRecordLevelFilter(IExpression ie){
		runInfo.ie = ie;
	}

	public JRecordSecurityContainer getRlsContainer() {
		return rlsContainer;
	}

	public Hashtable getUsedColDescs(){
		return runInfo.usedColDescs;
	}

	public Vector getSpecFormulas() {
		return runInfo.specFormulas;
	}

	public Vector getSpecFormulasGName() {
		return runInfo.specFormulasGName;
	}

	public RptFilterInfoContainer getFilterContainer() {
		return filterContainer;
	}

	public void setFilterContainer(RptFilterInfoContainer filterContainer) {
		this.filterContainer = filterContainer;
	}

	public JetRptDataContainer getParentContainer() {
		return parentContainer;
	}

	public void setParentContainer(JetRptDataContainer parentContainer) {
		this.parentContainer = parentContainer;
	}

	public FormulaQueue getFormulaQueue() {
		return runInfo.fQueue;
	}

	public void setFormulaQueue(FormulaQueue fq){
		runInfo.fQueue = fq;
	}

	/**
	 * Returns null when no filter container is set. Otherwise it returns the container's names for
	 * that filter type.
	 */
	protected String[] getMappingNameInFilter(int filterType) {
		String[] ret = null;
		if (filterContainer != null) {
			ret = filterContainer.getMappingNames(filterType);
		}
		return ret;
	}

	protected Vector getAllMappingNamesInFilter() {
		Vector ret = null;
		if (filterContainer != null) {
			ret = filterContainer.getAllMappingNames();
		}
		return ret;
	}

	/**
	 * For an HDS data set, every filter type except the browser container filter returns the
	 * per-branch filter table. All other cases return the single expression. For example,
	 * DATASET_QUERY with any type reads getExpression.
	 */
	public Object getFilterInfo(int filterType) {
		Object ret = null;
		if (filterContainer != null && dataSetType != DATASET_UNKNOWN) {
			if (dataSetType == DATASET_HDS
			    && filterType != RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER) {
				ret = filterContainer.getBranchToFilter(filterType);
			} else {
				ret = filterContainer.getExpression(filterType);
			}
		}
		return ret;
	}

	/**
	 * Dispatches on the runtime type of filterInfo. An IExpression fills the expression slot, a
	 * Hashtable fills the branch slot, and null clears both. Other types are ignored. A table
	 * stored for a non-HDS data set is not returned by getFilterInfo, which reads the expression
	 * slot in that case.
	 */
	public void setFilterInfo(int filterType,Object filterInfo) {
		if (filterContainer != null && dataSetType != DATASET_UNKNOWN) {
			if (filterInfo instanceof IExpression) {
				filterContainer.setExpression(filterType,(IExpression) filterInfo);
			} else if (filterInfo instanceof Hashtable) {
				filterContainer.setBranchToFilter(filterType,(Hashtable) filterInfo);
			} else if (filterInfo == null) {
				filterContainer.setExpression(filterType,null);
				filterContainer.setBranchToFilter(filterType,null);
			}
		}
	}

	public Vector getSubCols() {
		return this.subCols;
	}

	public void setSubCols(Vector v) {
		subCols = v;
	}

	public Hashtable getHtDynamicSummary() {
		return this.htDynamicSummary;
	}

	public void setDbFields_self(Hashtable ht) {
		runInfo.dbFields_self = ht;
	}

	public Hashtable getDbFields_self() {
		return this.runInfo.dbFields_self;
	}

	public Vector getInheritColDescs() {
		return this.runInfo.inheritColDescs;
	}

	public void setInheritColDescs(Vector inheritColDescs) {
		this.runInfo.inheritColDescs = inheritColDescs;
	}

	public Vector getVUTF8Col() {
		return vUTF8Col;
	}

	public GroupStructionInfo getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(GroupStructionInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

	public boolean isParallel() {
		return bParallel;
	}


	public void setGetQuery(boolean bGetQuery){
		runInfo.bGetQuery = bGetQuery;
	}

	public boolean canGetQuery(){
		return runInfo.bGetQuery;
	}

	public void setCacheTempl(boolean bCache){
		runInfo.bCacheTempl = bCache;
	}

	public boolean isCacheTempl(){
		return runInfo.bCacheTempl;
	}

	public void setDataSetP(Vector vecDataSetP){
		runInfo.vecDataSetP = vecDataSetP;
	}

	public Vector getDataSetP(){
		return runInfo.vecDataSetP;
	}

	public void setCacheGroupP(boolean bCacheGroupP){
		runInfo.bCacheGroupP = bCacheGroupP;
	}

	public boolean isCacheGroupP(){
		return runInfo.bCacheGroupP;
	}

	private boolean isCubeAble = false;
	private CubeViewInfo cubeviewInfo;

	public void setCubeViewInfo( CubeViewInfo cubeviewinfo ){
		cubeviewInfo = cubeviewinfo;
	}

	public CubeViewInfo getCubeViewInfo(){
		return cubeviewInfo;
	}

	/**
	 * The setter is package-visible, so only code in this package can mark the container
	 * cube-capable.
	 */
	void setCubeAble(boolean isCubeAble){
		this.isCubeAble = isCubeAble;
	}

	public boolean isCubeAble(){
		return this.isCubeAble;

	}

	public int getCurrQId(){
		return runInfo.currQid;
	}

	public void setCurrQid(int id){
		runInfo.currQid = id;
	}

	public int getCurrPQId(){
		return runInfo.currPQid;
	}

	public void setCurrPQId(int id){
		runInfo.currPQid = id;
	}

	public String getStrSubLinkKey(){
		return runInfo.strSubLinkKey;
	}

	public void setStrSubLinkKey(String strKey){
		runInfo.strSubLinkKey = strKey;
	}

	/**
	 * clearMem clears and then nulls this vector. The setter keeps the caller's reference.
	 */
	private Vector subRptInstNames = null;
	public Vector getSubRptInstNames(){
		return subRptInstNames;
	}

	public void setSubRptInstNames( Vector subRptInstNames ){
		this.subRptInstNames =subRptInstNames;
	}

	private boolean bSpecFldsForTotal = false;
	public boolean hasSpecFldsForTotal( ){
		return this.bSpecFldsForTotal;

	}

	public void setHasSpecFldsForTotal(boolean bSpecFldsForTotal) {
		this.bSpecFldsForTotal = bSpecFldsForTotal;
	}
	private Hashtable htFldSummaryInfo =null;
	private Hashtable htChartSummaryInfo = null;

	public void setFldSummaryInfo(Hashtable info ){
		this.htFldSummaryInfo = info;
	}
	public Hashtable getFldSummaryInfo( ){
		return htFldSummaryInfo;
	}
	public void setChartSummaryInfo(Hashtable info ){
		this.htChartSummaryInfo = info;
	}
	public Hashtable getChartSummaryInfo( ){
		return htChartSummaryInfo;
	}
	/**
	 * maxRSize and maxGSize start at -1 and are not reset by clearMem.
	 */
	private int maxRSize = -1;
	public int getMaxRSize(){
		return maxRSize;
	}
	public void setMaxRSize(int size){
		maxRSize = size;
	}
	private int maxGSize = -1;
	/**
	 * This table is separate from ctFldToFml. clearMem does not touch it.
	 */
	private Hashtable cTFldFmlQ;
	public int getMaxGSize(){
		return maxGSize;
	}
	public void setMaxGSize(int size){
		maxGSize = size;
	}

	public IntVector getRptSetRQueryIds() {
		return runInfo.rptSetRQueryIds;
	}

	public void setRptSetQueryIds(IntVector ids) {
		runInfo.rptSetRQueryIds = ids;
	}

	public Hashtable getReportFmls() {
		return rptUFmls;
	}

	public void setCTFldFmlQueue(Hashtable CTFldFmlQ){
		cTFldFmlQ = CTFldFmlQ;
	}

	public Hashtable getCTFldFmlQueue(){
		return cTFldFmlQ;
	}

	/**
	 * Copies includingDC into an array in the same order, and an empty list gives a zero-length
	 * array. Every element must be a String, or the cast throws.
	 */
	public String[] getAllDataContainerInstNames(){
		int size = includingDC.size();
		String[] ret = new String[size];
		for (int i = 0; i < size; i++) {
			ret[i] = (String) includingDC.elementAt(i);
		}
		return ret;
	}

	/**
	 * clearMem empties this table in place. Passing null to the setter would make a later clearMem
	 * throw.
	 */
	protected Hashtable formulaToBreakContainer = new Hashtable();

	public Hashtable getFormulaToBreakContainer() {
		return formulaToBreakContainer;
	}

	public void setFormulaToBreakContainer(Hashtable formulaToBreakContainer) {
		this.formulaToBreakContainer = formulaToBreakContainer;
	}

	private Vector<String> vecEnhanceMeasure = null;

	/**
	 * Upper-cases the name, creates the vector lazily and skips duplicates. getEnhanceMeasure
	 * returns null until the first add.
	 */
	public void addEnhanceMeasure(String formulaName) {
		if (this.vecEnhanceMeasure == null)
			this.vecEnhanceMeasure = new Vector<String>();
		if (!this.vecEnhanceMeasure.contains(formulaName.toUpperCase()))
			this.vecEnhanceMeasure.add(formulaName.toUpperCase());
	}

	public Vector<String> getEnhanceMeasure() {
		return this.vecEnhanceMeasure;
	}
	
	/**
	 * Clears and drops the runtime half of the state. After this, the runInfo-backed accessors
	 * throw until setRunInfo supplies a new instance. It does nothing if runInfo is already null.
	 */
	public void clearMemForRunInfo() {
		if (JRLog.isTrace(5)) JRLog.trace(5, name()+" clearMemForRunInfo()... ");
		if (runInfo != null) {
			runInfo.clearMem();
			runInfo = null;
		}
	}
	
	/**
	 * Resets only the Java formula part of runInfo and keeps the rest. It does nothing once
	 * runInfo is null.
	 */
	public void clearJavaFormula() {
		if (runInfo != null) {
			runInfo.clearJavaFormula();
		}
	}
	
	/**
	 * Used as the prefix in the clear traces. The hash code tells apart instances that share a
	 * container name, and a null container shows as [null].
	 */
	public String name() {
		String containerName = container == null ? null : container.getInstName();
		return " ContainerInfo:["+containerName+"] ( hashCode = "+this.hashCode()+") ";
	}
}
