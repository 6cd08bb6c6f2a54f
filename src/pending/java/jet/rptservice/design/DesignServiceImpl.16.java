package jet.rptservice.design;

import chart.ChartDefinition;
import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.JStringToolKit;

/**
 * Design-time checks on report components, resolved through the engine registered for a report set
 * id in htEngine.
 */
public class DesignServiceImpl implements DesignService
{
	/**
	 * Keyed by report set id. The public methods reject an id that has no entry here.
	 */
	private Hashtable<String, JREngine> htEngine = new Hashtable<>();

	@Override
	public boolean canConvertToChart( String rptSetId, String rptName, String compName, String engine_keyword )
			throws JRScheduleException
	{
		if ( JRLog.isTrace( 6 ) )
		{
			JRLog.trace( 6, "DesignService.canConvertToChart()..., rptSetId: "
					+ rptSetId
					+ " rptName: "
					+ rptName
					+ " compName: "
					+ compName );
		}
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engine_keyword );
		JetRptReport view = viewCenter.getReportView( );
		JetObject comp = view.nameToObject( compName );
		// A null lookup result also fails instanceof, so an unknown component name throws here
		// too.
		if ( !( comp instanceof JetRptCTCrossTab ) )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250010,
					new String[]{
						compName
					},
					null );
			JRLog.error( 2,
					86024,
					new String[]{
						compName
					},
					e );
			throw e;
		}
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab) comp;
		DataSet dataset = ReportTools.getDataSet( crosstab );
		// A crosstab with no dataset reports false rather than throwing.
		if ( dataset == null )
		{
			return false;
		}
		Vector children = crosstab.getChildren( );
		int dimNum = 0;
		boolean dimHasNumberType = false;
		boolean meaNotNumberType = false;
		int meaNum = 0;
		for ( int i = 0; i < children.size( ); i++ )
		{
			Object o = children.elementAt( i );
			if ( o instanceof JetRptCTHdDBField )
			{
				dimNum++;
				String refMappingName = ( (JetRptCTHdDBField) o ).columnName.get( );
				// When the container type is 2, the header is resolved by blColumnName instead of
				// columnName.
				if ( ObjectLogicFactory.getDataContainerLogic( )
						.getDataContainerType( crosstab ) == 2 )
				{
					refMappingName = ( (JetRptCTHdDBField) o ).blColumnName.get( );
				}
				JetUResourceEntity en = (JetUResourceEntity) dataset.getResourceByName( refMappingName );
				int sqlType = getDataSqlType( en );
				if ( isNumberType( sqlType ) )
				{
					dimHasNumberType = true;
				}
			}
			if ( o instanceof JetRptCTAggInfo )
			{
				String blColName = ( (JetRptCTAggInfo) o ).blColumnName.get( );
				String colName = ( (JetRptCTAggInfo) o ).field.get( );
				// blColumnName takes precedence over field. An aggregate with both empty is
				// neither counted nor type-checked.
				if ( blColName != null && blColName.trim( ).length( ) != 0 )
				{
					BLNode element = getRefDataElement( view, dataset, blColName );
					int sqlType = getDataSqlType( getResourceEntity( view, dataset, (DataElementInfo) element ) );
					if(element instanceof MeasureInfo)
					{
						String funcStr = ( (MeasureInfo) element ).getAggFunction();
						// The aggregate function can change the result type, so the numeric test
						// uses the function's result type rather than the column's.
						sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(funcStr, sqlType);
					}
					if ( !isNumberType( sqlType ) )
					{
						meaNotNumberType = true;
					}
					meaNum++;
				}
				else if ( colName != null && colName.trim( ).length( ) != 0 )
				{
					int sqlType = ObjectLogicFactory.getDataSetLogic( )
							.getDataSqlType( dataset.getCurrentUniverse( ),
									dataset.getDataSourceName( ),
									dataset.getQueryName( ),
									false,
									colName );
					String funcStr = ((JetRptCTAggInfo)o).aggFunc.get( );
					sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(funcStr, sqlType);
					if ( !isNumberType( sqlType ) )
					{
						meaNotNumberType = true;
					}
					meaNum++;
				}
			}
		}
		// One measure whose aggregated result is not numeric blocks conversion, whatever the
		// dimension count.
		if ( meaNotNumberType )
		{
			return false;
		}
		// Needs at least one dimension and at least two fields in all. Examples: 1 dimension + 1
		// measure gives true; 2 dimensions + 0 measures gives true only if one dimension is
		// numeric; 0 dimensions + 3 measures gives false.
		if ( dimNum + meaNum > 1 && dimNum > 0 )
		{
			if ( meaNum == 0 )
			{
				if ( dimHasNumberType )
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean canConvertToCrosstab( String rptSetId, String rptName,
			String compName, String engine_keyword )
			throws JRScheduleException
	{
		if ( JRLog.isTrace( 6 ) )
		{
			JRLog.trace( 6, "DesignService.canConvertToCrosstab()..., rptSetId: "
					+ rptSetId
					+ " rptName: "
					+ rptName
					+ " compName: "
					+ compName );
		}
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engine_keyword );
		JetRptReport view = viewCenter.getReportView( );
		JetObject comp = view.nameToObject( compName );
		if ( !( comp instanceof JetRptChartPlatform ) )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250010,
					new String[]{
						compName
					},
					null );
			JRLog.error( 2,
					86024,
					new String[]{
						compName
					},
					e );
			throw e;
		}
		JetRptChartPlatform chart = (JetRptChartPlatform) comp;
		DataSet dataset = ReportTools.getDataSet( chart );
		if ( dataset == null )
		{
			return false;
		}
		ChartDefinition def = chart.getDefinition( );
		Vector names = getNamesOfChartDef( def );
		boolean blComp = ObjectLogicFactory.getDataContainerLogic( )
				.getDataContainerType( chart ) == 2;

		for ( int i = 0; i < names.size( ); i++ )
		{
			String name = (String) names.elementAt( i );
			// en stays null unless the container type is 2, so such names never reach the formula
			// check and are accepted.
			JetUResourceEntity en = null;
			if ( blComp )
			{
				BLNode element = getRefDataElement( view, dataset, name );
				en = getResourceEntity( view, dataset, (DataElementInfo) element );
			}
			if ( en instanceof JetUFormula )
			{
				int fType = ReportTools.getFormulaType( dataset.getCurrentUniverse( ),
						dataset.getDataSourceName( ),
						(JetUFormula) en );
				// Only formulas of type 104 are allowed. Any other formula type makes the chart
				// unconvertible, and non-formula names always pass.
				if ( fType != 104 )
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Only integer, decimal and floating JDBC types count. BIT, BOOLEAN, character and date types
	 * are not numeric.
	 */
	private boolean isNumberType( int baseSqlType )
	{
		switch ( baseSqlType )
		{
			case java.sql.Types.BIGINT :
			case java.sql.Types.TINYINT :
			case java.sql.Types.DECIMAL :
			case java.sql.Types.DOUBLE :
			case java.sql.Types.FLOAT :
			case java.sql.Types.INTEGER :
			case java.sql.Types.NUMERIC :
			case java.sql.Types.REAL :
			case java.sql.Types.SMALLINT :
				return true;
			default :
				return false;
		}
	}

	@Override
	public ReportRst stopLayout( String rptSetId, String rptName )
	{
		if ( JRLog.isTrace( 6 ) )
		{
			JRLog.trace( 6, "DesignService.stopLayout()..., rptSetId: "
					+ rptSetId );
		}
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			// Unlike the other methods, an unknown rptSetId is logged and null is returned instead
			// of throwing.
			return null;
		}
		JRptSetEngine setEngine = jrEngine.getRptSetEngine( );
		JetRptReportSet rptset = setEngine.getReportSet( );
		String mainRptName = rptName;
		String mainViewName = rptset.getReport( mainRptName ).getCurViewName( );
		ReportViewCenter mainViewCenter = setEngine.getReportSetCenter( )
				.getReportViewCenter( mainRptName, mainViewName );
		JReportEngine mainRptEngine = mainViewCenter.getReportViewEngine( );
		mainRptEngine.stopLayoutOnly( );
		JCommunicator comm = (JCommunicator) mainRptEngine.getCommunicator( );
		// Polls every 50 ms until the communicator reports the engine finished. wait releases this
		// monitor between polls, so other code synchronized on this service can still run.
		synchronized( this )
		{
			while ( !comm.isEngineFinished() )
				try
				{
					wait( 50 );
				}
				catch ( InterruptedException e )
				{

				}
		}
		return null;
	}

	@Override
	public boolean isMainBandedObject( String rptSetId, String rptName,
			String compName, String engine_keyword )
			throws JRScheduleException
	{
		if ( JRLog.isTrace( 6 ) )
		{
			JRLog.trace( 6, "DesignService.isMainBandedObject()..., rptSetId: "
					+ rptSetId
					+ " rptName: "
					+ rptName
					+ " compName: "
					+ compName );
		}
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engine_keyword );
		JetRptReport view = viewCenter.getReportView( );
		JetObject comp = view.nameToObject( compName );
		if ( !( comp instanceof JetRptSectionObject ) )
		{
			return false;
		}
		// A section object counts as main banded only when no page start or end is found on the
		// way up to the report body.
		return !hasPageAfterRemove( comp );
	}

	/**
	 * Walks up from obj to the report body, which ends the recursion with false. Under a page
	 * panel, any page start or end among its referenced objects gives true. Elsewhere, only a page
	 * start among the earlier siblings gives true.
	 */
	private boolean hasPageAfterRemove( JetObject obj )
	{
		if ( obj instanceof JetRptReportBody )
		{
			return false;
		}
		JetObject parent = (JetObject) obj.getParent( );
		if ( parent instanceof JetRptPagePanel )
		{
			Vector refObjs = ( (JetRptPagePanel) parent ).getRefObjects( );
			for ( int i = 0; refObjs != null
					&& i < refObjs.size( ); i++ )
			{
				Object o = refObjs.elementAt( i );
				if ( o instanceof JetRptPageStart
						|| o instanceof JetRptPageEnd )
				{
					return true;
				}
			}
		}
		else
		{
			Vector children = parent.getChildren( );
			// Only siblings before obj matter. If obj is not in the list, indexOf gives -1 and
			// none are checked.
			int objIndex = children.indexOf( obj );
			for ( int i = 0; i < objIndex; i++ )
			{
				Object o = children.elementAt( i );
				if ( o instanceof JetRptPageStart )
				{
					return true;
				}
			}
		}
		return hasPageAfterRemove( parent );
	}

	private BLNode getRefDataElement( JetRptReport view, DataSet dataset,
			String qualifyName )
	{
		// With no dataset, no business logic node can be resolved, so null is returned.
		if ( dataset == null )
		{
			return null;
		}
		Scope scope = new Scope( view, dataset );
		return scope.getBLNodeByBLQualifyName( qualifyName );
	}
	private BLNode getRefDataElementByQulifiedDispName( JetRptReport view, DataSet dataset,
			String qualifiedDispName )
	{
		if ( dataset == null )
		{
			return null;
		}
		Scope scope = new Scope( view, dataset );
		return scope.getBLNodeByQualifiedDisplayName( qualifiedDispName );
	}
	private BLNode getRefDataElement( JetUUniverse unv, String dsName,
			String queryName, String qualifyName )
	{
		JetUQueriable query = unv.getQueriableByResourceName( dsName, queryName );
		JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic( )
				.getBusinessLogic( query );
		if(bl != null)
		{
			return bl.get( qualifyName );
		}
		return null;
	}

	private BLNode getRefDataElement( JetRptReport view, JetUUniverse unv,
			String dsName, String queryName, String qualifyName,
			int resourceType )
	{
		JBusinessLogic bl = getBL( unv, dsName, queryName, resourceType );
		if(bl != null)
		{
			Scope scope = new Scope( view, unv, dsName,
					queryName, bl.getName(), resourceType );
			return scope.getBLNodeByBLQualifyName( qualifyName );
		}
		return null;
	}

	@Override
	public BLNode getRefDataElement( String rptSetId, String rptName, String compName,
			String blColumnName, String engine_keyword )
			throws JRScheduleException
	{
		JREngine jrEngine = htEngine.get( rptSetId );
		if ( jrEngine == null )
		{
			JRScheduleException e = new JRSInvalidParameterException( 250001,
					new String[]{
						rptSetId
					},
					null );
			JRLog.error( 2,
					86017,
					new String[]{
						rptSetId
					},
					e );
			throw e;
		}
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engine_keyword );
		JetRptReport view = viewCenter.getReportView( );
		JetRptObject comp = (JetRptObject) view.nameToObject( compName );
		DataSet dataset = ReportTools.getDataSet( comp );
		// Returns null when the component has no dataset.
		return this.getRefDataElement( view, dataset, blColumnName );
	}

	private class DataSourceInfo implements IDataSourceInfo
	{
		private int dataResourceType;
		private String dataSourceName;
		private String queryName;
		private String BLName;

		private void setDataResourceType( int dataResourceType )
		{
			this.dataResourceType = dataResourceType;
		}
		private void setDataSourceName( String dataSourceName )
		{
			this.dataSourceName = dataSourceName;
		}
		private void setQueryName( String queryName )
		{
			this.queryName = queryName;
		}
		private void setBLName( String bLName )
		{
			BLName = bLName;
		}

		public String getDataSourceName( )
		{
			return dataSourceName;
		}
		public String getQueryName( )
		{
			return queryName;
		}
		public String getBLName( )
		{
			return BLName;
		}
		public int getDataResourceType( )
		{
			return dataResourceType;
		}
		@Override
		public boolean equals( Object obj )
		{
			if(!( obj instanceof DataSourceInfo))
				return false;
			DataSourceInfo info = (DataSourceInfo)obj;
			// Equal only when the data source, query and business logic names and the resource
			// type all match.
			return this.getDataSourceName().equals(info.getDataSourceName())
					&& this.getQueryName().equals(info.getQueryName())
					&& this.getBLName().equals(info.getBLName())
					&& this.getDataResourceType() == info.getDataResourceType();
		}
		@Override
		public String toString( )
		{
			return "datasoucename:" + dataSourceName +", queryname:"+queryName+", blname:" + BLName +", dataresourcetype: " + dataResourceType;
		}
	}
	
	/**
	 * Resolves "dataSource.query.blName". Fewer than 3 parts gives null. Exactly 3 parts are taken
	 * as they stand, e.g. "ds.q.bl". More than 3 means some name holds a dot, so every query's
	 * qualified name is compared with the whole string. If none matches, the names stay null.
	 */
	private IDataSourceInfo getDataSourceInfo(JetUUniverse univ, String datasetBlName)
	{
		if(datasetBlName == null || datasetBlName.trim().length() == 0)
			return null;
		DataSourceInfo datasourceinfo = this.new DataSourceInfo();
		String[] paras = JStringToolKit.splitString(datasetBlName, ".");
		if(paras.length < 3)
		{
			return null;
		}
		else if(paras.length != 3)
		{
			Vector dbNames = univ.getAllDatabaseNames();
			JetUQueriable query;
			JBusinessLogic bl = null;
			boolean found = false;
			for( int j = 0; j < dbNames.size(); j++ ){
				String dsName = (String)dbNames.elementAt(j);
				Vector queries = univ.getQueriables(dsName);
				for ( int i = 0; i < queries.size(); i++ )
				{
					query = (JetUQueriable)queries.elementAt(i);
					bl = ObjectLogicFactory.getDataSetLogic( )
							.getBusinessLogic( query );
					if(bl != null)
					{
						String name = this.getQualifyBlName(dsName,
								ObjectLogicFactory.getDataSetLogic( )
								.getQueryName( query ), bl.getName( ) );
						if(name.equals(datasetBlName))
						{
							datasourceinfo.setDataSourceName(dsName);
							datasourceinfo.setQueryName(ObjectLogicFactory.getDataSetLogic( )
									.getQueryName( query ));
							datasourceinfo.setBLName(bl.getName());
							found = true;
							break;
						}
					}
					
				}
				if(found)
					break;
			}
		}
		else
		{
			datasourceinfo.setDataSourceName(paras[0]);
			datasourceinfo.setQueryName(paras[1]);
			datasourceinfo.setBLName(paras[2]);
		}
		// Resource type is always 1, whichever branch filled the names.
		int dataresourcetype = 1;
		datasourceinfo.setDataResourceType(dataresourcetype);
		return datasourceinfo;
	}

	/**
	 * op picks the props entries that supply field names. An unknown op, a missing component, no
	 * data container, a type-0 container with no data source info, or no dataset yields an empty
	 * result.
	 */
	private InteractionParameterInfo getInteractionParamNames(String rptSetId, int op, Hashtable props) throws JRScheduleException {
		InteractionParameterInfo paramInfo =  new InteractionParameterInfo();
		JREngine jrEngine = htEngine.get( rptSetId );
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet( );
		String rptName = rptSet.getCurReportId( );
		ReportViewCenter mainViewCenter = getRptViewCenter( rptSetId, rptName );
		String engineKeyword = ( String )props.get( "engine_keyword" );
		ReportViewCenter viewCenter = getRptViewCenter( mainViewCenter, engineKeyword);
		JetRptReport view = viewCenter.getReportView( );
		JetUUniverse unv = rptSetEngine.getUniverse();

		String compName = null;
		Object comp_name = props.get( "comp_name" );
		// comp_name may be a String or a String[]. Only the first array element is used.
		if ( comp_name instanceof String )
			compName = (String)comp_name;
		else if ( comp_name instanceof String[] )
			compName = ((String[])comp_name)[0];
		IDataSourceInfo datasourceinfo = (IDataSourceInfo)props.get("datasource_info");
		if(datasourceinfo == null)
		{
			// dhtml_view takes precedence over bl_name when no datasource_info is given.
			String datasetblname = (String)props.get("dhtml_view");
			if(datasetblname == null)
				datasetblname = (String)props.get("bl_name");
			datasourceinfo = getDataSourceInfo(unv, datasetblname);
		}
		boolean isBlData = true;
		boolean usedByGroupPanel = false;
		Vector  names = new Vector();
		switch ( op )
		{
			case 9 :
			case 47 :
			case 84 :
				names = getMappingNamesInBrowseFilter(view,props);
				isBlData = false;
				break;

			case 11 :
				names = getMappingNamesInProps(props);
				isBlData = false;
				break;

			case 24 :
				names = getNamesOfMeasure(props);
				break;

			case 25 :
				names = getNamesOfDimension(props);
				break;

			case 26 :
			case 27 :
				names = getNamesOfInsertGroup(props);
				usedByGroupPanel = true;
				break;

			case 31 :
				names = getNamesOfDrillTo(props);
				break;

			case 32 :
			case 33 :
				names = getNamesOfDrillTo(props);
				usedByGroupPanel = true;
				break;

			// Drill ops take the component from drill_source instead of comp_name.
			case 34 :
			case 37 :
				compName = (String)props.get( "drill_source" );
				names = getNamesOfDrillTo(props);
				break;

			case 35 :
			case 36 :
			case 38 :
			case 39 :
				compName = (String)props.get( "drill_source" );
				names = getNamesOfDrillTo(props);
				usedByGroupPanel = true;
				break;

			case 73 :
				names = getNamesOfInsertDbs(props);
				break;

			case 75 :
				names = getNamesOfInsertTCols(props);
				break;

			case 83 :
				names = getMappingNamesOfSortByOther(props);
				isBlData = false;
				break;

			// These ops collect no names but still go on to gather the query's own parameters.
			case 87 :
			case 103 :
				break;

			// These ops take the component from parent_container.
			case 92 :
				compName = (String) props.get("parent_container");
				names = getNamesOfTableInfo(props);
				break;

			case 94 :
				compName = (String) props.get("parent_container");
				names = getNamesOfCrosstabInfo(props);
				break;

			case 95 :
				compName = (String) props.get("parent_container");
				names = getNamesOfChartInfo(props);
				break;

			case 96 :
				compName = (String) props.get("parent_container");
				names = getNamesOfSectionObjInfo(props);
				break;

			case 97 :
				names = getNamesOfChartInfo(props);
				break;

			case 98 :
				names = getNamesOfBindTableData(props);
				break;

			default :
				return paramInfo;
		}
		if(compName == null)
			return paramInfo;
		JetRptObject comp = (JetRptObject) view.nameToObject( compName );
		JetRptDataContainer dc = ReportTools.getDataContainer( comp, true );
		if(dc == null)
			return paramInfo;
		int dcType = ObjectLogicFactory.getDataContainerLogic( )
				.getDataContainerType( dc );
		
		// Type-0 containers take data source and query from datasourceinfo. All other types take
		// them from the component's dataset.
		if(dcType != 0 && dcType != 2)
			isBlData = false;
		else if(dcType == 0 && datasourceinfo == null)
		{
			isBlData = false;
			return paramInfo;
		}
		String dsName = null;
		String queryName = null;
		int resourceType = 1;
		if ( dcType != 0 )
		{
			DataSet dataset = ReportTools.getDataSet( comp );
			if(dataset == null)
				return paramInfo;
			dsName = dataset.getDataSourceName( );
			queryName = dataset.getQueryName( );
		}
		else
		{
			dsName = datasourceinfo.getDataSourceName();
			queryName = datasourceinfo.getQueryName();
		}
		// Parameter names are merged without duplicates, keeping first-seen order: names from the
		// fields, then the query's own parameters, then those from the pre-expression list, with
		// the true flag first and then false.
		String[] queryParaNames = ResourceTool.getQueryParamNames( unv, dsName, queryName );
		Vector paraNames = ResourceTool.getParameterNames( unv, dsName, queryName, resourceType, names );
		if ( queryParaNames != null )
		{
			for ( int i = 0; i < queryParaNames.length; i++ )
			{
				if ( !paraNames.contains( queryParaNames[i] ) )
					paraNames.add( queryParaNames[i] );
			}
		}
		//add names in pre exp list.
		Vector namesInPreExp = getNamesInExpInfo(props);
		Vector paraNamesInPreExp = ResourceTool.getParameterNames( unv, dsName, queryName, true, namesInPreExp  );
		if ( paraNamesInPreExp != null )
		{
			for ( int i = 0; i < paraNamesInPreExp.size(); i++ )
			{
				if ( !paraNames.contains( paraNamesInPreExp.elementAt(i) ) )
					paraNames.add( paraNamesInPreExp.elementAt(i) );
			}
		}
		paraNamesInPreExp = ResourceTool.getParameterNames( unv, dsName, queryName, false, namesInPreExp  );
		if ( paraNamesInPreExp != null )
		{
			for ( int i = 0; i < paraNamesInPreExp.size(); i++ )
			{
				if ( !paraNames.contains( paraNamesInPreExp.elementAt(i) ) )
					paraNames.add( paraNamesInPreExp.elementAt(i) );
			}
		}

		paramInfo.setParamNames( paraNames );
		paramInfo.setGroupParameter( usedByGroupPanel );
		return paramInfo;
	}
}
