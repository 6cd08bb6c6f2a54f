/*
 * Builds the GroupModel objects that a report's group panels, data containers, charts, maps and
 * sort settings need before data is grouped. Each createGroupModel variant resolves the group
 * column, replacing the field name with a parameter's value when the name matches a parameter, and
 * caches the column descriptor in the usedColDescs table of JGroupInitializerSpecInfo. It then
 * reads the next group's sort field and top/bottom-N selection to fill the model's reprocess
 * column, order and limits. Range special functions become SpecFormula and SpecFormulaGroupName
 * objects appended to the spec info's vectors, and a breaker and group filters are attached after
 * construction. createSortGroup chains one model per sort field, makes the last one a leaf and
 * returns the head.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.util.JRLog;

import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.dataengine.api.SumrySpecKeyTool;
import jet.dataengine.groupengine.GroupBreaker;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.NormalGroupBreaker;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.dataengine.groupengine.ParaLeafGroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.exception.UserException;
import jet.formula.Aggregation;
import jet.formula.ParamDesc;
import jet.formula.RecAggregation;
import jet.formula.SpecFormula;
import jet.formula.SpecFormulaDateTime;
import jet.formula.SpecFormulaGroupName;
import jet.formula.SpecFormulaInfo;
import jet.formula.SpecFormulaNum;
import jet.formula.SpecFormulaString;
import jet.formula.SpecFormulaValueChange;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;
import jet.report.specialFunc.grpByRange.GroupByRange;
import jet.report.specialFunc.grpByRange.NumbericIntervalGrpBy;
import jet.report.specialFunc.grpByRange.StringIntervalGrpBy;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.SectionObjectLogic;
import jet.reportLogic.objectLogic.TableLogic;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.infocenter.SortInfo;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.JGroupInitializerSpecInfo;
import jet.rptservice.util.GroupLevelInfo;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.DbValueComparer;

/**
 * Used to create group model.
 *
 */
public class JGroupInitializer
{
	/**
	 * Returns the panel's fixed select count, or a parameter's value in its place. The parameter
	 * is used only when the count is marked as changed by another object and a parameter with that
	 * object's name, upper-cased, is present. For example, a fixed count of 10 bound to a
	 * parameter whose value is 5 yields 5. The parameter value is cast to DbNumber, so such a
	 * parameter must hold a number.
	 */
	private static int getSelectN( JetRptGroupPanel groupPanel, Hashtable paramsBuff )
	{
		int selectN = -1;
		
		JetNumber theSelectN = groupPanel.selectN;
		selectN = theSelectN.get( );
		String paramName = theSelectN.getChangeByObjectName( );
		if ( theSelectN.isChangeByOther( ) && paramName != null )
		{
			ParamDesc param = null;
			if ( paramsBuff != null && paramName != null )
			{
				// Parameters are looked up by the upper-cased name, so paramsBuff is keyed in
				// upper case.
				param = (ParamDesc)paramsBuff.get( paramName.toUpperCase( ) );
			}
			if ( param != null )
			{
				selectN = ((DbNumber)param.getValue( )).intValue( );
			}
		}

		return selectN;
	}

	/**
	 * Same lookup for a data container. Only section objects and new tables carry a count; any
	 * other container returns -1 without consulting parameters.
	 */
	private static int getSelectN( JetRptDataContainer dc, Hashtable paramsBuff )
	{
		int selectN = -1;
		JetNumber theSelectN = null;
		
		if(dc instanceof JetRptSectionObject)
		{
			theSelectN = ((JetRptSectionObject)dc).selectN;
		}
		else if(dc instanceof JetRptNewTable)
		{
			theSelectN = ((JetRptNewTable)dc).selectN;
		}
		if ( theSelectN == null )
		{
			return selectN;
		}
		selectN = theSelectN.get( );
		String paramName = theSelectN.getChangeByObjectName( );
		if ( theSelectN.isChangeByOther( ) && paramName != null )
		{
			ParamDesc param = null;
			if ( paramsBuff != null && paramName != null )
			{
				param = (ParamDesc)paramsBuff.get( paramName.toUpperCase( ) );
			}
			if ( param != null )
			{
				selectN = ((DbNumber)param.getValue( )).intValue( );
			}
		}

		return selectN;
	}

	/**
	 * Same lookup on a GroupStructionInfo, the chart and map counterpart of a group panel; its
	 * selectN must be non-null.
	 */
	private static int getSelectN( GroupStructionInfo groupInfo,
			Hashtable paramsBuff )
	{
		int selectN = -1;
		
		JetNumber theSelectN = groupInfo.selectN;
		selectN = theSelectN.get( );
		String paramName = theSelectN.getChangeByObjectName( );
		if ( theSelectN.isChangeByOther( ) && paramName != null )
		{
			ParamDesc param = null;
			if ( paramsBuff != null && paramName != null )
			{
				param = (ParamDesc)paramsBuff.get( paramName.toUpperCase( ) );
			}
			if ( param != null )
			{
				selectN = ((DbNumber)param.getValue( )).intValue( );
			}
		}

		return selectN;
	}

	/**
	 * Skip count for the selection, 0 when the structure info has no skip property.
	 */
	private static int getSelectSkip( GroupStructionInfo groupInfo )
	{
		if(groupInfo.selectSkip == null)
		{
			return 0;
		}
		return groupInfo.selectSkip.get( );
	}

	/**
	 * Builds the model for one group panel. The panel's own group column becomes preprocess, while
	 * the sort column, sort order, top/bottom-N and others name come from the next group panel
	 * below it, or from the matching sibling in a parallel layout. bLeaf picks a LeafGroupModel
	 * and bParallel the Para variants. A leaf replaces the selection with its data container's
	 * settings when it has one. A selected count of 0 raises UserException.
	 */
	public static final GroupModel createGroupModel( JetRptGroupPanel rpt,
			GroupModel prev, int groupIndex, boolean bLeaf,
			JGroupInitializerSpecInfo specInfo )
			throws UserException
	{
		Hashtable usedColDescs = specInfo.getUsedColDescs( );
		Vector specFormulaVec = specInfo.getSpecFormulaVec( );
		Vector specFormulaGNameVec = specInfo.getSpecFormulaGNameVec( );
		boolean bParallel = specInfo.isParallel( );
		Hashtable paramsBuff = specInfo.getParamsBuff( );
		Hashtable htSortInfoByOther = specInfo.getSortInfoByOther( );
		JetUUniverse universe = specInfo.getUniverse( );
		int dataSetType = specInfo.getDataSetType( );
		String dataSourceName = specInfo.getDataSourceName( );
		String uQueryName = specInfo.getQueryName( );
		String blName = specInfo.getBLName( );
		int scopeType = specInfo.getScopeType( );
		JetRptReport rptReport = specInfo.getReport( );
		DbColDesc preprocess = null;
		DbColDesc reprocess = null;
		DbColDesc specdesc = null;
		DbColDesc specdescGName = null;
		String grpFld = null;
		String strSpecfuncName = null;
		
		// A report panel has no group-by field, so it gets no preprocess column, special function
		// or group filters, only the sort and select settings read below.
		if ( !( rpt instanceof JetRptReportPanel ) )
		{
			grpFld = getBasedGroupByInfofromGroupPanel( rpt,
					universe,
					dataSourceName,
					uQueryName,
					blName,
					scopeType );
			// If the group field name is itself a parameter name, the parameter's value,
			// upper-cased and trimmed, names the actual column, so a parameter can switch the
			// grouping field at run time.
			ParamDesc param = null;
			if ( paramsBuff != null && grpFld != null )
			{
				//use the keyset given by other component
				param = (ParamDesc)paramsBuff.get( grpFld.toUpperCase( ) );
			}
			if ( param != null )
			{
				grpFld = getParamValueStringWithUserFormat( param );
			}
			if ( grpFld != null && grpFld.trim( ).length( ) > 0 )
			{
				// usedColDescs is shared by every model built from the same spec info, so each
				// column's descriptor is resolved through ReportTools once and then reused.
				preprocess = (DbColDesc)usedColDescs.get( grpFld );
				if ( preprocess == null )
				{
					preprocess = ReportTools.getSQLType( universe,
							dataSourceName,
							uQueryName,
							blName,
							scopeType,
							rptReport,
							grpFld,
							false,
							null );
					usedColDescs.put( grpFld, preprocess );
				}
				SpecialFunction spFun = rpt.getSpecialFunction( );
				if ( spFun != null )
				{
					// A range special function adds a computed key formula and a group-name
					// formula. The model keeps only their column descriptors, while the formulas
					// themselves are appended to the spec info's vectors.
					SpecFormulaInfo formulaInfo = buildSpecFormulaInfo( spFun );
					if ( formulaInfo != null )
					{
						Object[] specialFormulaArray = buildSpecialFuncFormula( preprocess,
								formulaInfo );
						SpecFormula groupKey = (SpecFormula)specialFormulaArray[0];
						specdesc = groupKey.getColDesc( );
						specFormulaVec.addElement( groupKey );
						SpecFormulaGroupName groupName = (SpecFormulaGroupName)specialFormulaArray[1];
						specdescGName = groupName.getColDesc( );
						specFormulaGNameVec.addElement( groupName );
						// The spec key for this formula setup is stored on the model as
						// specFuncName below.
						strSpecfuncName = SumrySpecKeyTool.getSpecKey( formulaInfo );
					}
				}
			}
		}
		// Group type 2 forces order 0 instead of the panel's stated order; the structure-info
		// variant applies the same rule.
		int grpOrder = ( rpt.iNGroupType == 2 ) ? 0
				: GroupModel.getOrderForString( rpt.sNGroupOrder );
		int srtOrder = -1;

		int selectType = 0;
		int selectN = -1;
		String strOther = null;
		// For hierarchical data sets, a parent that has no reprocess column yet receives a clone
		// of this group's column and this group's order, unless the order code is 3. The parent
		// gets a clone, not the descriptor cached in usedColDescs.
		if ( prev!=null && prev.getReprocess( ) == null
				&& preprocess != null
				&& grpOrder != 3
				&& dataSetType == DataContainerDirectInfo.DATASET_HDS )
		{
			prev.setReprocess( (DbColDesc)preprocess.clone( ) );
			prev.setReOrder( grpOrder );
		}

		// Walks forward through break containers, skipping any that are not group panels; the
		// result is null when no group panel follows.
		JetRptBreakContainer nextBreak = rpt;
		do
		{
			nextBreak = nextBreak.nextBreakContainer( );
		} while ( nextBreak != null && !( nextBreak instanceof JetRptGroupPanel ) );
		// When prev already has a child model, this model is a parallel sibling, and the sibling
		// container after the ones already built becomes the next break. For example, a first
		// child with no sibling list gives iBrother 1 and asks its creator for sibling 2; with two
		// recorded siblings it asks for sibling 4.
		GroupModel prevChild;
		if ( prev != null && ( prevChild = prev.nextGroupModel( ) ) != null )
		{
			//has sibling
			Vector siblings = null;
			if ( prevChild instanceof ParaGroupModel )
			{
				siblings = ( (ParaGroupModel)prevChild ).getSiblings( );
			}
			int iBrother = ( siblings == null ) ? 1 : ( 1 + siblings.size( ) );
			JetRptBreakContainer curBrother = (JetRptBreakContainer)prevChild.getModelCreater( );
			Object nSibling = curBrother.getNSiblingContainer( iBrother + 1 );
			if ( nSibling instanceof JetRptBreakContainer )
			{
				nextBreak = (JetRptBreakContainer)nSibling;
			}
		}
		JetRptGroupPanel nextGroup = (JetRptGroupPanel)nextBreak;
		if ( nextGroup != null )
		{
			// A valid SortInfo supplied through the spec info and keyed by the next group's
			// instance name overrides that panel's own sort settings.
			SortInfo sortInfo = null;
			if ( htSortInfoByOther != null )
			{
				sortInfo = (SortInfo)htSortInfoByOther.get( nextGroup.getInstName( ) );
			}
			boolean doSortByOther_browser = false;
			if ( sortInfo != null && sortInfo.isValid( ) )
			{
				doSortByOther_browser = true;
			}
			// Sort columns are read only when the next group is of type 1 or an outside sort
			// applies; otherwise reprocess stays null and srtOrder stays -1.
			if ( nextGroup.iNGroupType == 1
					|| doSortByOther_browser )
			{

				//get sortFld & sortOrder
				Vector sortFlds = new Vector( );
				Vector sortOrders = new Vector( );
				if ( doSortByOther_browser )
				{
					sortFlds.addElement( sortInfo.getSortBy( ) );
					if ( sortInfo.isAsc( ) )
					{
						sortOrders.addElement( "ASCENDING" );
					}
					else
					{
						sortOrders.addElement( "DESCENDING" );
					}
				}
				else
				{
					// When the next group's SortBy is bound to business-logic nodes, each name is
					// resolved to a column name. Element types 7 and 4 use their mapping name, and
					// type 5 uses the sort name joined to the group's instance name with the
					// runtime delimiter. Entries of other types, or names that resolve to no
					// BLNode, are dropped. Without the property, the plain sortBy list is used.
					JetProperty p = ReportTools.getBLPropertyUseColumnName( nextGroup,
							"SortBy" );
					if ( p != null )
					{
						Vector value = ( (JetVector)p ).get( );
						for ( int i = 0; i < value.size( ); i++ )
						{
							String sortFld = (String)value.elementAt( i );
							Object entity = ReportTools.getResourceEntity( universe,
									dataSourceName,
									uQueryName,
									blName,
									scopeType,
									sortFld,
									true,
									rptReport,
									new Hashtable( ) );

							if ( entity instanceof BLNode )
							{
								int blType = ( (BLNode)entity ).getElementType( );

								if ( blType == 7
										|| blType == 4 )
								{
									String mappingName = null;

									if ( entity instanceof JetRptFlyFormula )
									{
										mappingName = ( (JetRptFlyFormula)entity ).getMappingName( )
												.toUpperCase( );
									}
									else
									{
										mappingName = ( (DataElementInfo)entity ).getRefMappingName( );
									}
									sortFlds.addElement( mappingName );
								}
								else if ( blType == 5 )
								{
									String runtimeColName = sortFld
											+ ReportTools.RuntimeColName_DELIMITER
											+ nextGroup.getInstName( );
									sortFlds.addElement( runtimeColName.toUpperCase( ) );
								}
							}
						}
					}
					else
					{
						sortFlds = nextGroup.sortBy.get( );
					}

					// Orders always come from the panel, even when the fields came from the BL
					// property; only the first order is read below.
					sortOrders = nextGroup.sortOrder.get( );
				}

				// Every sort field is upper-cased and parameter-substituted, but only the first
				// one becomes the model's reprocess column and order; later fields have no effect
				// here.
				for ( int i = 0; i < sortFlds.size( ); i++ )
				{
					String sortFld = ( (String)sortFlds.elementAt( i ) ).toUpperCase( );
					ParamDesc param = null;
					if ( paramsBuff != null && sortFld != null )
					{
						param = (ParamDesc)paramsBuff.get( sortFld.toUpperCase( ) );
					}
					if ( param != null )
					{
						sortFld = param.getValue( )
								.toString( )
								.toUpperCase( );
					}
					if ( i == 0 )
					{
						// processDynamicSummary may rename the column to a runtime name tied to
						// the next group's instance name, so a summary sorted per group resolves
						// to its own column.
						reprocess = processDynamicSummary( rptReport,
								sortFld,
								nextGroup.getInstName( ),
								specInfo );
						srtOrder = GroupModel.getOrderForString( (String)sortOrders.elementAt( 0 ) );
					}
				}
			}
			// selectType 1 sets a top-N and 2 a bottom-N below. The others name is kept only for
			// those two types, and only when the panel keeps others.
			selectType = ( (Integer)nextGroup.selectType.get( ) ).intValue( );
			selectN = getSelectN( nextGroup, paramsBuff );

			if ( ( selectType == 1 || selectType == 2 )
					&& nextGroup.bNKeepOthers )
			{
				strOther = nextGroup.sNOthersName;
			}
		}

		// The limits stay -1 unless the select type is 1 or 2. A count of 0 is rejected for both,
		// while the default -1 count passes through unchanged.
		int topN = -1;
		int bottomN = -1;
		if ( selectType == 1 )
		{
			topN = selectN;
			if ( selectN == 0 )
			{
				throw new UserException( 225028 );
			}
		}
		else if ( selectType == 2 )
		{
			bottomN = selectN;
			if ( selectN == 0 )
			{
				throw new UserException( 225028 );
			}
		}
		GroupModel model;
		//the leaf group will(maybe) have top/bottom n, other n info.
		if ( bLeaf )
		{
			JetRptDataContainer dc = (JetRptDataContainer)( (SectionObjectLogic)ReportTools.getDataContainerLogic( 1 ) ).getSectionObject( rpt );
			if ( dc == null )
			{
				dc = (JetRptDataContainer)( (TableLogic)ReportTools.getDataContainerLogic( 3 ) ).getTable( rpt );
			}
			if ( dc != null )
			{
				if ( dc instanceof JetRptSectionObject )
				{
					selectType = ( (Integer)( (JetRptSectionObject)dc ).selectType.get( ) ).intValue( );
				}
				else if ( dc instanceof JetRptNewTable )
				{
					selectType = ( (Integer)( (JetRptNewTable)dc ).selectType.get( ) ).intValue( );
				}
				selectN = getSelectN( dc, paramsBuff );
			}
			if ( selectType == 1 )
			{
				topN = selectN;
				if ( selectN == 0 )
				{
					throw new UserException( 225028 );
				}
			}
			else if ( selectType == 2 )
			{
				bottomN = selectN;
				if ( selectN == 0 )
				{
					throw new UserException( 225028 );
				}
			}

			// Parallel models need prev to be a ParaGroupModel or null, as the cast requires.
			if ( !bParallel )
			{
				model = new LeafGroupModel( preprocess,
						reprocess,
						prev,
						groupIndex,
						topN,
						grpOrder,
						srtOrder,
						strOther,
						bottomN );
			}
			else
			{
				model = new ParaLeafGroupModel( preprocess,
						reprocess,
						(ParaGroupModel)prev,
						groupIndex,
						topN,
						grpOrder,
						srtOrder,
						strOther,
						bottomN );
			}
		}
		else
		{
			if ( !bParallel )
			{
				model = new GroupModel( preprocess,
						reprocess,
						prev,
						groupIndex,
						topN,
						grpOrder,
						srtOrder,
						strOther,
						bottomN );
			}
			else
			{
				model = new ParaGroupModel( preprocess,
						reprocess,
						(ParaGroupModel)prev,
						groupIndex,
						topN,
						grpOrder,
						srtOrder,
						strOther,
						bottomN );
			}
		}
		// The breaker wraps the finished model, so DealGroupOtherInfo can only run after
		// construction.
		GroupLevelInfo gOtherInfo = new GroupLevelInfo( rpt );
		DealGroupOtherInfo( gOtherInfo, model );
		model.setSpecFunc( specdesc );
		model.setSpecGroupName( specdescGName );
		if ( strSpecfuncName != null )
		{
			model.specFuncName = strSpecfuncName;
		}

		// Group filters are translated only for group panels, and they use grpFld after any
		// parameter substitution.
		if ( !( rpt instanceof JetRptReportPanel ) )
		{

			Vector jetgroupfilters = ( rpt ).getGroupFilters( );
			DealGroupFilter( jetgroupfilters,
					grpFld,
					model,
					specInfo );
		}
		// When the GroupBy property is bound and in use, its text is kept as the model's qualified
		// name.
		JetProperty ps = ReportTools.getBLPropertyUseColumnName( rpt, "GroupBy" );

		if ( ps != null && ReportTools.useProperty( ps ) )
		{
			String blQualifiedName = ps.toString( );
			model.setQualifiedName( blQualifiedName );
		}

		return model;
	}
	
	/**
	 * Attaches the breaker: a RangGroupBreaker built from named ranges for group type 2, otherwise
	 * a NormalGroupBreaker. The range lists run in parallel: names[i], operators[i] and opNum[i]
	 * describe range i, and range i owns the next opNum[i] entries of the flat operand list. For
	 * example, opNum values 2 and 1 give operands 0 and 1 to range 0 and operand 2 to range 1.
	 */
	private static void DealGroupOtherInfo(GroupLevelInfo gOtherInfo,GroupModel model)
	{
		
		if(gOtherInfo.groupType == 2){
			
			Vector names = gOtherInfo.specNames;
			Vector operators = gOtherInfo.specOperators;
			Vector oprands = gOtherInfo.specOprands;
			Vector opNums = gOtherInfo.specOpNum;
			
			int grpCnt = names.size( ); 
			// One extra slot at the end names the group for values that match no range: the others
			// name when keepOthers is set, otherwise an empty string.
			String[] grpNames = new String[grpCnt + 1];
			for ( int i = 0; i < grpCnt; i++ )
			{
				grpNames[i] = (String)names.elementAt( i );
			}
			grpNames[grpCnt] = gOtherInfo.keepOthers ? gOtherInfo.othersName : "";
			int oprandPos = 0;
			int[] opers = new int[grpCnt];
			String[][] opnds = new String[grpCnt][];
			for ( int i = 0; i < grpCnt; i++ )
			{
				String opName = (String)operators.elementAt( i );
				opers[i] = RangGroupBreaker.getOperatorByName( opName );
				// Operand counts are stored as text and parsed here; a non-numeric entry throws
				// NumberFormatException.
				int opNum = Integer.parseInt( (String)opNums.elementAt( i ) );
				opnds[i] = new String[opNum];
				for ( int j = 0; j < opNum; j++ )
				{
					String oprand = ( (String) oprands.elementAt( oprandPos + j ) );
					// An operand that starts with a double quote is a literal, and its first and
					// last characters are stripped, so "abc" becomes abc.
					if ( oprand.startsWith( "\"" ) )
					{
						opnds[i][j] = oprand.substring( 1, oprand.length( ) - 1 );
					}
					else
					{
						opnds[i][j] = oprand;
					}
				}
				// Advances the cursor past this range's operands so the next range starts reading
				// at the right place.
				oprandPos += opNum;
			} 
			RangGroupBreaker breaker = new RangGroupBreaker( model );
			breaker.setProperties( opers, grpNames, opnds );
			model.setSpecifiedOrder(breaker,gOtherInfo.keepOthers);
		}
		else
		{
			NormalGroupBreaker breaker = new NormalGroupBreaker( model );
			model.setBreaker( breaker );
		}
	}
	
	/**
	 * Turns each group filter row into a record aggregation. MIN and MAX map to RECMIN and RECMAX,
	 * and EXIST maps to RECSATISFY or, when negated, RECNOTSATISFY. Any other function name raises
	 * UserException. The comparison value takes the SQL type of the row's left expression. Rows
	 * are chained by their more value until a row says END or the last row is reached.
	 */
	private static void DealGroupFilter( Vector jetgroupfilters,
			String grpFld, GroupModel model, JGroupInitializerSpecInfo specInfo )
			throws UserException
	{
		JetUUniverse universe = specInfo.getUniverse( );
		int dataSetType = specInfo.getDataSetType( );
		String dataSourceName = specInfo.getDataSourceName( );
		String uQueryName = specInfo.getQueryName( );
		String blName = specInfo.getBLName( );
		int scopeType = specInfo.getScopeType( );
		Hashtable paramsBuff = specInfo.getParamsBuff( );
		JetRptReport rptReport = specInfo.getReport( );
		int iSize = ( jetgroupfilters == null ) ? 0
				: jetgroupfilters.size( );
		if(iSize > 0 )
		{
			Vector groupfilter = new Vector( );
			Vector logicOper = new Vector( );
			boolean not = false;
			
			for ( int i = 0; i < iSize; i++ )
			{
				JetRptGroupFilter temp = (JetRptGroupFilter)jetgroupfilters.elementAt( i );
				String expres1 = ( temp.exp1.get( ) ).toUpperCase( );
				String operator = temp.oper.get( );
				String expres2 = temp.exp2.get( );
				// not is read again for each row; it picks the EXIST variant and is also passed,
				// inverted, to mapCode.
				not = temp.not.get( );
				String more = temp.more.get( );
				String field = ( temp.dbField.get( ) ).toUpperCase( );
				String funName = temp.func.get( );
				String function;
				if(funName.equalsIgnoreCase( JetRptGroupFilter.MIN ))
				{
					function = "RECMIN";
				}
				else if(funName.equalsIgnoreCase( JetRptGroupFilter.MAX ))
				{
					function = "RECMAX";
				}
				else if(funName.equalsIgnoreCase( JetRptGroupFilter.EXIST ))
				{
					if(not)
					{
						function = "RECNOTSATISFY";
					}
					else
					{
						function = "RECSATISFY";
					}
				}
				else
				{
					throw new UserException(225009,new Object[]{funName},null);
				}
				DbValue pValue = null;
				//pay attention it must be '@'(or ':').
				boolean isMValue = false;
				// A right-hand value that starts with @ or : names a parameter, optionally in
				// quotes. When that parameter exists, its value replaces the text and may be a
				// multi-value.
				if ( expres2.startsWith( "@" ) || expres2.startsWith( ":" ) )
				{
					String strExp2 = expres2.substring( 1 );
					if(strExp2.startsWith( "\"" ) && strExp2.endsWith( "\"" ))
					{
						strExp2 = strExp2.substring( 1, strExp2.length( ) -1 );
					}
					ParamDesc param = null;
					if ( paramsBuff != null && strExp2 != null )
					{
						param = (ParamDesc)paramsBuff.get( strExp2.toUpperCase( ) );
					}
					if ( param != null )
					{
						pValue = param.getValue( );
						expres2 = pValue.toString( );
						isMValue = param.isMultipleValue( );
					}
				}
				DbValueComparer opt = new DbValueComparer( );
				opt.columnName = expres1;
				boolean isBL = false;
				// Scopes 1 and 2 resolve the left expression as a business-logic name when looking
				// up its SQL type.
				if ( scopeType == 1
						|| scopeType == 2 )
				{
					isBL = true;
				}
				opt.value = DbValue.makeDbValue( ReportTools.getSQLType( universe,
								dataSourceName,
								uQueryName,
								blName,
								scopeType,
								rptReport,
								opt.columnName,
								isBL,
								null ) );
				// The comparison value is filled by priority: a multi-value parameter is set
				// whole, and a date-time parameter by its time. A date-time column is parsed from
				// text with the connection's date, timestamp or time pattern, chosen by the column
				// class, and anything else is set from the text. Text that does not match the
				// pattern raises UserException wrapping the ParseException.
				if(isMValue)
				{
					opt.value.set( pValue );
				}
				else if(pValue != null && (pValue instanceof DbDateTime))
				{
					( (DbDateTime) opt.value).set( ( (DbDateTime) pValue).get( ));
				}
				else if(opt.value instanceof DbDateTime)
				{
					String dateF = null;
					if(opt.value instanceof DbDate)
					{
						dateF = universe.getDatabase( dataSourceName ).getConnection( ).getDateFormat( );
					}
					else if(opt.value instanceof DbTimestamp)
					{
						dateF = universe.getDatabase( dataSourceName ).getConnection( ).getTimestampFormat( );
					}
					else
					{
						dateF = universe.getDatabase( dataSourceName ).getConnection( ).getTimeFormat( );
					}
					SimpleDateFormat sd =  new SimpleDateFormat(dateF);
					try
					{
						( (DbDateTime) opt.value).set( sd.parse( expres2 )
								.getTime( ) );
					}
					catch ( ParseException e )
					{
						throw new UserException(2250219,new Object[]{expres2},e);
					}
				}
				else
				{
					opt.value.setValue( expres2 );
				}
				// The operator name is mapped to a DbValueComparer code.
				opt.operator = DbValueComparer.getOperatorForNameLeft( operator );
				// Only the first aggregation returned by mapCode is kept for the filter.
				Aggregation[] tempAgg = RecAggregation.mapCode( function, field,grpFld, true, opt, !not, false );
				groupfilter.addElement( tempAgg[0] );
				// A row whose more value is END stops the chain; otherwise its more value becomes
				// the operator joining it to the next row. The last row's value is never stored,
				// so logicOper always holds one fewer entry than groupfilter. For example, three
				// rows with AND, OR and anything give filters [f0,f1,f2] and operators [AND,OR].
				if(more.equalsIgnoreCase( "END" ))
				{
					break;
				}
				if(i!=(iSize - 1))
				{
					logicOper.addElement( more );	
				}
				else
				{
					break;
				}
			}
			model.setGroupFilter(groupfilter,logicOper);
		}
	}

	/**
	 * Rebuilds a model as a plain GroupModel or ParaGroupModel, never a leaf, with the source's
	 * columns, order, limits, index, creator, key name, special function and filters. Column
	 * descriptors and filter aggregations are cloned, and a new breaker is created for the new
	 * model. A specified-order source gets a new RangGroupBreaker, with its keep-others flag
	 * carried over.
	 */
	public static final GroupModel convertGroupModel( GroupModel groupModel, boolean bParallel )
	{
		DbColDesc preprocess = groupModel.getPreprocess( ) == null ? null : (DbColDesc)groupModel.getPreprocess( )
				.clone( );
		DbColDesc reprocess = groupModel.getReprocess( ) == null ? null : (DbColDesc)groupModel.getReprocess( )
				.clone( );
		
		// prev is reused rather than cloned, so the new model links into the source's chain.
		GroupModel prev = groupModel.prevGroupModel( );
		int topN = groupModel.getTopN( );
		int bottomN = groupModel.getBottomN( );
		int grpOrder = groupModel.getOrderBeforeGrouping( );
		int srtOrder = groupModel.getReOrder( );
		String strOther = groupModel.getOtherName( );
		int groupIndex = groupModel.getGroupIndex( );
		GroupModel model;
		if ( !bParallel )
		{
			model = new GroupModel( preprocess,
					reprocess,
					prev,
					groupIndex,
					topN,
					grpOrder,
					srtOrder,
					strOther,
					bottomN );
		}
		else
		{
			model = new ParaGroupModel( preprocess,
					reprocess,
					(ParaGroupModel)prev,
					groupIndex,
					topN,
					grpOrder,
					srtOrder,
					strOther,
					bottomN );
		}
		
		
		GroupBreaker breaker = null;
		if(groupModel.isSpecifiedOrder( ))
		{
			breaker = new RangGroupBreaker( model );
			model.setSpecifiedOrder(breaker,groupModel.isKeepSpecOther( ));
		}
		else
		{
			breaker = new NormalGroupBreaker(  model );
			model.setBreaker( breaker );
		}
		if(groupModel.getSpecFunc( ) != null)
		{
			model.setSpecFunc( (DbColDesc)groupModel.getSpecFunc( ).clone( ) );
		}
		if(groupModel.getSpecGroupName( ) != null)
		{
			model.setSpecGroupName( (DbColDesc)groupModel.getSpecGroupName( ).clone( ) );
		}
		if(groupModel.specFuncName != null)
		{
			model.specFuncName = groupModel.specFuncName;
		}
		model.setModelCreater( groupModel.getModelCreater( ) );
		model.setKeyName( groupModel.getKeyName( ));
		Vector gf = groupModel.getGroupfilter( );
		if( gf != null &&gf.size( )>0)
		{
			Vector groupFilter = new Vector();
			for(int i=0;i<gf.size( );i++)
			{
				groupFilter.addElement( ((Aggregation)gf.elementAt( i )).clone( ) );
			}
			Vector groupLogic = null;
			if(groupModel.getGFLogic( ) != null)
			{
				// Vector.clone copies only the list; the operator strings themselves are shared.
				groupLogic=(Vector)groupModel.getGFLogic( ).clone( );
			}
			model.setGroupFilter(groupFilter,groupLogic);
		}
		return model;
	}

	/**
	 * Delegates with no explicit next break container.
	 */
	public static final GroupModel createGroupModel(
			JetRptDataContainer dataContainer, GroupModel prev, int groupIndex,
			boolean bLeaf, JGroupInitializerSpecInfo specInfo )
			throws UserException
	{
		return createGroupModel(dataContainer,prev,groupIndex,bLeaf,specInfo,null);
	}
	/**
	 * Builds or updates the model for a data container. Charts and maps take their settings from
	 * the spec info's GroupStructionInfo. Section objects, tables and JetRptGMap find the next
	 * group panel as the panel variant does, and other containers get a bare model. When prev
	 * exists, this method mostly rewrites prev's sort and select settings and returns prev instead
	 * of creating a new model.
	 */
	public static final GroupModel createGroupModel(
			JetRptDataContainer dataContainer, GroupModel prev, int groupIndex,
			boolean bLeaf, JGroupInitializerSpecInfo specInfo,JetRptBreakContainer nextRptBreak )
			throws UserException
	{
		Hashtable usedColDescs = specInfo.getUsedColDescs( );
		Vector specFormulaVec = specInfo.getSpecFormulaVec( );
		Vector specFormulaGNameVec = specInfo.getSpecFormulaGNameVec( );
		boolean bParallel = specInfo.isParallel( );
		Hashtable paramsBuff = specInfo.getParamsBuff( );
		Hashtable htSortInfoByOther = specInfo.getSortInfoByOther( );
		JetUUniverse universe = specInfo.getUniverse( );
		int dataSetType = specInfo.getDataSetType( );
		String dataSourceName = specInfo.getDataSourceName( );
		String uQueryName = specInfo.getQueryName( );
		String blName = specInfo.getBLName( );
		int scopeType = specInfo.getScopeType( );
		JetRptReport rptReport = specInfo.getReport( );
		GroupModel model = null;
		DbColDesc preprocess = null;
		DbColDesc reprocess = null;
		int grpOrder = 0;
		// A leaf placed under a group panel's model rebuilds that model from its panel with bLeaf
		// set, so the container's top/bottom-N applies to it. It then restores the original
		// previous link and sets the creator and key name on the rebuilt model.
		if ( prev != null && bLeaf )
		{
			Object creater = prev.getModelCreater( );
			if ( creater != null && creater instanceof JetRptGroupPanel )
			{
				GroupModel oldPrev = prev.prevGroupModel( );
				prev = createGroupModel( (JetRptGroupPanel)creater,
						oldPrev,
						prev.getGroupIndex( ),
						bLeaf,
						specInfo );
				prev.setPrevGroupModel( oldPrev);
				prev.setModelCreater( creater );
				prev.setKeyName( ( (JetRptGroupPanel)creater ).getInstName( ) );
			}
		}
		
		
		int srtOrder = -1;

		int selectType = 0;
		int selectN = -1;
		int topN = -1;
		int bottomN = -1;
		String strOther = null;
		if ( ( dataContainer instanceof JetRptChartPlatform )
				|| ( dataContainer instanceof JetRptMap ) )
		{
			// With no prev, the whole chart or map grouping is built from the structure info.
			// Otherwise prev is updated in place with the child level's sort and selection, or
			// with the level's own selection when there is no child and the level has group info.
			GroupStructionInfo groupSInfo = specInfo.getGroupInfo( );
			GroupStructionInfo nextGroupSInfo = groupSInfo.getChild( );
			if ( prev == null )
			{
				model = createGroupModel( groupSInfo,
						nextGroupSInfo,
						prev,
						groupIndex,
						bLeaf,
						specInfo );
			}
			else
			{
				if ( nextGroupSInfo != null )
				{
					Vector sortOrders = nextGroupSInfo.sortOrder.get( );
					String sortFld = nextGroupSInfo.getSortFld( );
					if ( sortFld != null && sortFld.trim( ).length( ) > 0 )
					{
						sortFld = sortFld.toUpperCase( );
						ParamDesc param = null;
						if ( paramsBuff != null && sortFld != null )
						{
							param = (ParamDesc)paramsBuff.get( sortFld.toUpperCase( ) );
						}
						if ( param != null )
						{
							sortFld = getParamValueStringWithUserFormat( param );
						}
					}
					if ( sortFld != null && sortFld.trim( ).length( ) > 0 )
					{
						reprocess = processDynamicSummary( rptReport,
								sortFld,
								nextGroupSInfo.getKeyName( ),
								specInfo );
						// Only the first sort order is read, so sortOrders must be non-empty
						// whenever a sort field is set.
						srtOrder = GroupModel.getOrderForString( (String)sortOrders.elementAt( 0 ) );
					}
					selectType = ( (Integer)nextGroupSInfo.selectType.get( ) ).intValue( );
					selectN = getSelectN( nextGroupSInfo, paramsBuff );

					if ( ( selectType == 1 || selectType == 2 )
							&& ( nextGroupSInfo.keepOthers.get( ) ) )
					{
						strOther = nextGroupSInfo.othersName.get( );
					}
				}
				else if ( groupSInfo.hasGroupInfo( ) )
				{
					selectType = ( (Integer)groupSInfo.selectType.get( ) ).intValue( );
					selectN = getSelectN( groupSInfo, paramsBuff );

					if ( ( selectType == 1 || selectType == 2 )
							&& ( groupSInfo.keepOthers.get( ) ) )
					{
						strOther = groupSInfo.othersName.get( );
					}
				}

				if ( selectType == 1 )
				{
					topN = selectN;
					if ( selectN == 0 )
					{
						throw new UserException( 225028 );
					}
				}
				else if ( selectType == 2 )
				{
					bottomN = selectN;
					if ( selectN == 0 )
					{
						throw new UserException( 225028 );
					}
				}
				model = prev;
				model.setReprocess( reprocess );
				model.setReOrder( srtOrder );
				model.setTopN( topN );
				model.setBottomN( bottomN );
				model.setOtherName( strOther );
			}
		}
		else if ( ( dataContainer instanceof JetRptSectionObject )
				|| ( dataContainer instanceof JetRptNewTable ) || ( dataContainer instanceof JetRptGMap ))
		{
			// For a section object, the walk starts at its page and stops at the first group
			// panel. A parallel sibling takes precedence, and an explicitly passed next break is
			// used only when prev has no child model.
			JetRptBreakContainer nextBreak = null;
			if(dataContainer instanceof JetRptSectionObject)
			{
				nextBreak = ( (JetRptSectionObject)dataContainer ).getPage( );
				do
				{
					nextBreak = nextBreak.nextBreakContainer( );
				} while ( nextBreak != null
						&& !( nextBreak instanceof JetRptGroupPanel ) );
				GroupModel prevChild;
				if ( prev != null && ( prevChild = prev.nextGroupModel( ) ) != null )
				{
				  //has sibling
				  Vector siblings = null;
				  if ( prevChild instanceof ParaGroupModel )
				  {
					siblings = ( (ParaGroupModel)prevChild ).getSiblings( );
				  }
				  int iBrother = ( siblings == null ) ? 1 : ( 1 + siblings.size( ) );
				  JetRptBreakContainer curBrother = (JetRptBreakContainer)prevChild.getModelCreater( );
				  Object nSibling = curBrother.getNSiblingContainer( iBrother + 1 );
				  if ( nSibling instanceof JetRptBreakContainer )
				  {
					nextBreak = (JetRptBreakContainer)nSibling;
				  }
				}
				else if(nextRptBreak != null)
				{
					nextBreak = nextRptBreak;
				}
			}
			else if(dataContainer instanceof JetRptNewTable || dataContainer instanceof JetRptGMap)
			{
				// Tables and JetRptGMap start from their first group or group marker, and whether
				// one exists decides bLeaf, overriding the caller's value.
				Vector groups = null;
				if(dataContainer instanceof JetRptNewTable)
				{
					groups = ((JetRptNewTable)dataContainer).getGroups( );
				}
				else if(dataContainer instanceof JetRptGMap)
				{
					groups = ((JetRptGMap)dataContainer).getGroupMarkers( );
				}
				if(groups != null && !groups.isEmpty( ))
				{
					nextBreak = (JetRptBreakContainer)groups.firstElement( );
				}
				if(nextBreak != null)
				{
					bLeaf = false;
				}
				else
				{
					bLeaf = true;
				}
			}

			JetRptGroupPanel nextGroup = (JetRptGroupPanel)nextBreak;
			if ( nextGroup != null )
			{
				SortInfo sortInfo = null;
				if ( htSortInfoByOther != null )
				{
					sortInfo = (SortInfo)htSortInfoByOther.get( nextGroup.getInstName( ) );
				}
				boolean doSortByOther_browser = false;
				if ( sortInfo != null && sortInfo.isValid( ) )
				{
					doSortByOther_browser = true;
				}
				if ( nextGroup.iNGroupType == 1
						|| doSortByOther_browser )
				{

					//get sortFld & sortOrder
					Vector sortFlds = new Vector( );
					Vector sortOrders = new Vector( );
					if ( doSortByOther_browser )
					{
						sortFlds.addElement( sortInfo.getSortBy( ) );
						if ( sortInfo.isAsc( ) )
						{
							sortOrders.addElement( "ASCENDING" );
						}
						else
						{
							sortOrders.addElement( "DESCENDING" );
						}
					}
					else
					{
						JetProperty p = ReportTools.getBLPropertyUseColumnName( nextGroup,
								"SortBy" );
						if ( p != null )
						{
							Vector value = ( (JetVector)p ).get( );
							for ( int i = 0; i < value.size( ); i++ )
							{
								String sortFld = (String)value.elementAt( i );
								Object entity = ReportTools.getResourceEntity( universe,
										dataSourceName,
										uQueryName,
										blName,
										scopeType,
										sortFld,
										true,
										rptReport,
										new Hashtable( ) );

								if ( entity instanceof BLNode )
								{
									int blType = ( (BLNode)entity ).getElementType( );

									if ( blType == 7
											|| blType == 4 )
									{
										String mappingName = null;

										if ( entity instanceof JetRptFlyFormula )
										{
											mappingName = ( (JetRptFlyFormula)entity ).getMappingName( )
													.toUpperCase( );
										}
										else
										{
											mappingName = ( (DataElementInfo)entity ).getRefMappingName( );
										}
										sortFlds.addElement( mappingName );
									}
									else if ( blType == 5 )
									{
										String runtimeColName = sortFld
												+ ReportTools.RuntimeColName_DELIMITER
												+ nextGroup.getInstName( );
										sortFlds.addElement( runtimeColName.toUpperCase( ) );
									}
								}
							}
						}
						else
						{
							sortFlds = nextGroup.sortBy.get( );
						}

						sortOrders = nextGroup.sortOrder.get( );
					}

					int index = -1;
					for ( int i = 0; i < sortFlds.size( ); i++ )
					{
						String sortFld = ( (String)sortFlds.elementAt( i ) ).toUpperCase( );
						ParamDesc param = null;
						if ( paramsBuff != null && sortFld != null )
						{
							param = (ParamDesc)paramsBuff.get( sortFld.toUpperCase( ) );
						}
						if ( param != null )
						{
							sortFld = param.getValue( )
									.toString( )
									.toUpperCase( );
						}
						if ( i == 0 )
						{
							reprocess = processDynamicSummary( rptReport,
									sortFld,
									nextGroup.getInstName( ),
									specInfo );
							srtOrder = GroupModel.getOrderForString( (String)sortOrders.elementAt( 0 ) );
						}
					}
				}
				selectType = ( (Integer)nextGroup.selectType.get( ) ).intValue( );
				selectN = getSelectN( nextGroup, paramsBuff );

				if ( ( selectType == 1 || selectType == 2 )
						&& nextGroup.bNKeepOthers )
				{
					strOther = nextGroup.sNOthersName;
				}
			}
			// Leaf section objects and tables replace the type and count with their own. A
			// JetRptGMap leaf has no next group, so it ends with type 0 and count -1.
			if ( bLeaf )
			{
				selectN = getSelectN( dataContainer, paramsBuff );

				if ( dataContainer instanceof JetRptSectionObject )
				{
					selectType = ( (Integer)( (JetRptSectionObject)dataContainer ).selectType.get( ) ).intValue( );
				}
				else if ( dataContainer instanceof JetRptNewTable )
				{

					selectType = ( (Integer)( (JetRptNewTable)dataContainer ).selectType.get( ) ).intValue( );
				}
			}

			
			if ( selectType == 1 )
			{
				topN = selectN;
				if ( selectN == 0 )
				{
					throw new UserException( 225028 );
				}
			}
			else if ( selectType == 2 )
			{
				bottomN = selectN;
				if ( selectN == 0 )
				{
					throw new UserException( 225028 );
				}
			}
			// An existing prev is updated and returned, and no new model or breaker is created in
			// that case.
			if ( prev != null )
			{
				model = prev;
				model.setReprocess( reprocess );
				model.setReOrder( srtOrder );
				model.setTopN( topN );
				model.setBottomN( bottomN );
				model.setOtherName( strOther );
				return model;
			}
			//the leaf group will(maybe) have top/bottom n, other n info.
			if ( bLeaf )
			{
				if ( !bParallel )
				{
					model = new LeafGroupModel( preprocess,
							reprocess,
							prev,
							groupIndex,
							topN,
							grpOrder,
							srtOrder,
							strOther,
							bottomN );
				}
				else
				{
					model = new ParaLeafGroupModel( preprocess,
							reprocess,
							(ParaGroupModel)prev,
							groupIndex,
							topN,
							grpOrder,
							srtOrder,
							strOther,
							bottomN );
				}
			}
			else
			{
				if ( !bParallel )
				{
					model = new GroupModel( preprocess,
							reprocess,
							prev,
							groupIndex,
							topN,
							grpOrder,
							srtOrder,
							strOther,
							bottomN );
				}
				else
				{
					model = new ParaGroupModel( preprocess,
							reprocess,
							(ParaGroupModel)prev,
							groupIndex,
							topN,
							grpOrder,
							srtOrder,
							strOther,
							bottomN );
				}
			}
			// New section, table and map models always get a NormalGroupBreaker, never a range
			// breaker.
			NormalGroupBreaker breaker = new NormalGroupBreaker( model );
			model.setBreaker( breaker );
		}
		else
		{
			// Other container types get no sort or selection. With no prev, the new model has null
			// columns, order 0, sort order -1 and top-N -1, plus a NormalGroupBreaker. With prev,
			// the existing model's reprocess, orders, limits and others name are reset to those
			// defaults.
			if ( prev == null )
			{
				if ( bLeaf )
				{
					model = new LeafGroupModel( preprocess,
							reprocess,
							prev,
							groupIndex,
							topN,
							grpOrder,
							srtOrder,
							strOther );
				}
				else
				{
					model = new GroupModel( preprocess,
							reprocess,
							prev,
							groupIndex,
							topN,
							grpOrder,
							srtOrder,
							strOther );
				}

				NormalGroupBreaker breaker = new NormalGroupBreaker( model );
				model.setBreaker( breaker );
			}
			else
			{
				model = prev;
				model.setReprocess( reprocess );
				model.setReOrder( srtOrder );
				model.setTopN( topN );
				model.setBottomN( bottomN );
				model.setOtherName( strOther );
			}
		}
		return model;
	}

	/**
	 * Chart and map counterpart of the panel variant. The group column, special function, group
	 * order and filters come from groupSInfo, while the sort column, top/bottom-N, skip and others
	 * name come from nextGroupSInfo. A leaf instead takes type, count and skip from the outermost
	 * structure info in the chain when that one has group info.
	 */
	public static final GroupModel createGroupModel(
			GroupStructionInfo groupSInfo, GroupStructionInfo nextGroupSInfo,
			GroupModel prev, int groupIndex, boolean bLeaf,
			JGroupInitializerSpecInfo specInfo ) throws UserException
	{
		Hashtable usedColDescs = specInfo.getUsedColDescs( );
		Vector specFormulaVec = specInfo.getSpecFormulaVec( );
		Vector specFormulaGNameVec = specInfo.getSpecFormulaGNameVec( );
		boolean bParallel = specInfo.isParallel( );
		Hashtable paramsBuff = specInfo.getParamsBuff( );
		Hashtable htSortInfoByOther = specInfo.getSortInfoByOther( );
		JetUUniverse universe = specInfo.getUniverse( );
		int dataSetType = specInfo.getDataSetType( );
		String dataSourceName = specInfo.getDataSourceName( );
		String uQueryName = specInfo.getQueryName( );
		String blName = specInfo.getBLName( );
		int scopeType = specInfo.getScopeType( );
		JetRptReport rptReport = specInfo.getReport( );
		DbColDesc preprocess = null;
		DbColDesc reprocess = null;
		DbColDesc specdesc = null;
		DbColDesc specdescGName = null;
		String grpFld = null;
		String strSpecfuncName = null;
		int grpOrder = 0;
		int srtOrder = -1;
		String strOther = null;
		
		grpFld = groupSInfo.getGroupFld( );
		// A group field that names a parameter is replaced by the parameter's value, as it is for
		// panels.
		if ( grpFld != null && grpFld.trim( ).length( ) > 0 )
		{
			grpFld = grpFld.toUpperCase( );
			ParamDesc param = null;
			if ( paramsBuff != null && grpFld != null )
			{
				//use the keyset given by other component
				param = (ParamDesc)paramsBuff.get( grpFld.toUpperCase( ) );
			}
			if ( param != null )
			{
				grpFld = getParamValueStringWithUserFormat( param );
			}			
		}
		if ( grpFld != null && grpFld.trim( ).length( ) > 0 )
		{
			preprocess = (DbColDesc)usedColDescs.get( grpFld );
			if ( preprocess == null )
			{
				preprocess = ReportTools.getSQLType( universe,
						dataSourceName,
						uQueryName,
						blName,
						scopeType,
						rptReport,
						grpFld,
						false,
						null );
				usedColDescs.put( grpFld, preprocess );
			}
			SpecialFunction spFun = groupSInfo.getSpecialFunction( );
			if ( spFun != null )
			{
				SpecFormulaInfo formulaInfo = buildSpecFormulaInfo( spFun );
				if ( formulaInfo != null )
				{
					Object[] specialFormulaArray = buildSpecialFuncFormula( preprocess,
							formulaInfo );
					SpecFormula groupKey = (SpecFormula)specialFormulaArray[0];
					specdesc = groupKey.getColDesc( );
					specFormulaVec.addElement( groupKey );
					SpecFormulaGroupName groupName = (SpecFormulaGroupName)specialFormulaArray[1];
					specdescGName = groupName.getColDesc( );
					specFormulaGNameVec.addElement( groupName );
					strSpecfuncName = SumrySpecKeyTool.getSpecKey( formulaInfo );
				}
			}
		}
		// Without group info the group order is 0, and group type 2 also gives 0.
		if ( !groupSInfo.hasGroupInfo( ) )
		{
			grpOrder = 0;
		}
		else
		{
			grpOrder = ( ( groupSInfo.groupType.get( ) == 2 ) ? 0
					: GroupModel.getOrderForString( groupSInfo.groupOrder.get( ) ) );
		}

		int selectType = 0;
		int selectN = -1;
		int topN = -1;
		int bottomN = -1;
		int skipSelect = 0;
		
		if ( nextGroupSInfo != null )
		{
			Vector sortOrders = nextGroupSInfo.sortOrder.get( );
			String sortFld = nextGroupSInfo.getSortFld( );
			if ( sortFld != null && sortFld.trim( ).length( ) > 0 )
			{
				sortFld = sortFld.toUpperCase( );
				ParamDesc param = null;
				if ( paramsBuff != null && sortFld != null )
				{
					param = (ParamDesc)paramsBuff.get( sortFld.toUpperCase( ) );
				}
				if ( param != null )
				{
					sortFld = getParamValueStringWithUserFormat( param );
				}
			}
			// A blank or missing sort field leaves reprocess null and srtOrder -1.
			if ( sortFld != null && sortFld.trim( ).length( ) > 0 )
			{
				reprocess = processDynamicSummary( rptReport,
						sortFld,
						nextGroupSInfo.getKeyName( ),
						specInfo );
				srtOrder = GroupModel.getOrderForString( (String)sortOrders.elementAt( 0 ) );
			}
			selectType = ( (Integer)nextGroupSInfo.selectType.get( ) ).intValue( );
			selectN = getSelectN( nextGroupSInfo, paramsBuff );
			// Skip comes from the same child level as the selection, and it is set on the model
			// whatever its type.
			skipSelect = getSelectSkip( nextGroupSInfo );
			
			if ( ( selectType == 1 || selectType == 2 )
					&& ( nextGroupSInfo.keepOthers.get( ) ) )
			{
				strOther = nextGroupSInfo.othersName.get( );
			}
		}

		if ( selectType == 1 )
		{
			topN = selectN;
			if ( selectN == 0 )
			{
				throw new UserException( 225028 );
			}
		}
		else if ( selectType == 2 )
		{
			bottomN = selectN;
			if ( selectN == 0 )
			{
				throw new UserException( 225028 );
			}
		}
		GroupModel model;
		//the leaf group will(maybe) have top/bottom n, other n info.
		if ( bLeaf )
		{
			// Walks up to the outermost structure info, whose selection applies to the leaf.
			GroupStructionInfo parent = groupSInfo;
			while(parent.getParent( ) != null)
			{
				parent = parent.getParent( );
			}
			if ( parent.hasGroupInfo( ) )
			{
				selectType = ( (Integer)parent.selectType.get( ) ).intValue( );
				selectN = getSelectN( parent, paramsBuff );
				skipSelect = getSelectSkip( parent );
			}
			if ( selectType == 1 )
			{
				topN = selectN;
				if ( selectN == 0 )
				{
					throw new UserException( 225028 );
				}
			}
			else if ( selectType == 2 )
			{
				bottomN = selectN;
				if ( selectN == 0 )
				{
					throw new UserException( 225028 );
				}
			}

			if ( !bParallel )
			{
				model = new LeafGroupModel( preprocess,
						reprocess,
						prev,
						groupIndex,
						topN,
						grpOrder,
						srtOrder,
						strOther,
						bottomN );
				model.setSkip( skipSelect );
			}
			else
			{
				model = new ParaLeafGroupModel( preprocess,
						reprocess,
						(ParaGroupModel)prev,
						groupIndex,
						topN,
						grpOrder,
						srtOrder,
						strOther,
						bottomN );
				model.setSkip( skipSelect );
			}
		}
		else
		{
			if ( !bParallel )
			{
				model = new GroupModel( preprocess,
						reprocess,
						prev,
						groupIndex,
						topN,
						grpOrder,
						srtOrder,
						strOther,
						bottomN );
				model.setSkip( skipSelect );
			}
			else
			{
				model = new ParaGroupModel( preprocess,
						reprocess,
						(ParaGroupModel)prev,
						groupIndex,
						topN,
						grpOrder,
						srtOrder,
						strOther,
						bottomN );
				model.setSkip( skipSelect );
			}
		}
		// Filters are translated only when groupSInfo has some, and they use grpFld after
		// parameter substitution.
		GroupLevelInfo gLevelInfo = new GroupLevelInfo( groupSInfo );
		DealGroupOtherInfo( gLevelInfo, model );
		model.setSpecFunc( specdesc );
		model.setSpecGroupName( specdescGName );
		
		if ( strSpecfuncName != null )
		{
			model.specFuncName = strSpecfuncName;
		}
		Vector jetgroupfilters = groupSInfo.getGroupFilters( );
		if(jetgroupfilters != null && jetgroupfilters.size( )>0)
		{
			DealGroupFilter( jetgroupfilters, grpFld, model, specInfo );
		}
		return model;
	}

	/**
	 * Reads the sort-by and sort-order lists from a section object, a table, or the structure info
	 * for charts and maps, and builds a sort-only chain from them. Other containers, and a chart
	 * or map whose structure info has no group info, yield null.
	 */
	public static GroupModel createSortGroup(
			JetRptDataContainer rptDataContainer, JetUUniverse curUniverse,
			JGroupInitializerSpecInfo specInfo )
	{
		String[] stBy = null;
		String[] stOrder = null;
		if ( rptDataContainer instanceof JetRptSectionObject )
		{
			JetRptSectionObject secObj = (JetRptSectionObject)rptDataContainer;
			stBy = secObj.sortBy.toStringArray( );
			stOrder = secObj.sortOrder.toStringArray( );
		}
		else if ( rptDataContainer instanceof JetRptNewTable )
		{
			JetRptNewTable tabObj = (JetRptNewTable)rptDataContainer;
			stBy = tabObj.sortBy.toStringArray( );
			stOrder = tabObj.sortOrder.toStringArray( );
		}
		else if ( ( rptDataContainer instanceof JetRptChartPlatform )
				|| ( rptDataContainer instanceof JetRptMap ) )
		{
			GroupStructionInfo groupInfo = specInfo.getGroupInfo( );
			if ( groupInfo.hasGroupInfo( ) )
			{
				stBy = groupInfo.sortBy.toStringArray( );
				stOrder = groupInfo.sortOrder.toStringArray( );
			}
		}
		return createSortGroup( stBy, stOrder, curUniverse, specInfo );
	}

	/**
	 * Splits a section object's sort fields by branch name, keeps each branch's fields in their
	 * original order, and builds one sort chain per branch, keyed by branch. The three arrays are
	 * read by the same index, so branch must be at least as long as sortBy. For example, sortBy
	 * [A,B,C] with branch [x,y,x] gives x the chain A then C, and y the chain B.
	 */
	public static Hashtable createSortGroups( JetRptSectionObject secObj,
			JetUUniverse curUniverse, JGroupInitializerSpecInfo specInfo )
	{
		String[] stBy = secObj.sortBy.toStringArray( );
		String[] stOrder = secObj.sortOrder.toStringArray( );
		String[] stBranch = secObj.branch.toStringArray( );
		Hashtable hBy = new Hashtable( );
		Hashtable hOrder = new Hashtable( );

		//Classify by group.
		for ( int i = 0; i < stBy.length; i++ )
		{
			// The first time a branch appears, its field list and order list are created together,
			// so both tables always share the same keys.
			Vector tempBy = (Vector)hBy.get( stBranch[i] );
			if ( tempBy == null )
			{
				tempBy = new Vector( );
				tempBy.addElement( stBy[i] );

				Vector tempOrder = new Vector( );
				tempOrder.addElement( stOrder[i] );
				hBy.put( stBranch[i], tempBy );
				hOrder.put( stBranch[i], tempOrder );
			}
			else
			{
				tempBy.addElement( stBy[i] );
				Vector tempOrder = (Vector)hOrder.get( stBranch[i] );
				tempOrder.addElement( stOrder[i] );
			}
		}
		Hashtable ret = new Hashtable( );
		Enumeration e = hBy.keys( );
		while ( e.hasMoreElements( ) )
		{
			String name = (String)e.nextElement( );
			stBy = vectorToArray( (Vector)hBy.get( name ) );
			stOrder = vectorToArray( (Vector)hOrder.get( name ) );
			ret.put( name,
					createSortGroup( stBy, stOrder, curUniverse, specInfo ) );
		}
		return ret;
	}

	private static String[] vectorToArray( Vector source )
	{
		int iSize = source.size( );
		String[] ret = new String[iSize];
		for ( int i = 0; i < iSize; i++ )
		{
			ret[i] = (String)source.elementAt( i );
		}
		return ret;
	}

	/**
	 * Resolves the column descriptor for a sort field. A name containing the runtime delimiter is
	 * split, and the part before the delimiter is looked up. If the dynamic summaries table holds
	 * a BLNode for the full name, the field is a measure, and its descriptor from
	 * getMeasureSQLType is renamed to the full name. Otherwise, when the base name is a formula
	 * using dynamic summary, a renamed clone bearing the runtime column name for postfix is
	 * returned.
	 */
	private static DbColDesc processDynamicSummary( JetRptReport report,
			String sortFld, String postfix, JGroupInitializerSpecInfo specInfo )
	{
		JetUUniverse universe = specInfo.getUniverse( );
		int dataSetType = specInfo.getDataSetType( );
		String dataSourceName = specInfo.getDataSourceName( );
		String uQueryName = specInfo.getQueryName( );
		String blName = specInfo.getBLName( );
		int scopeType = specInfo.getScopeType( );
		Hashtable htDynamicSummarys = specInfo.getDynamicSummarys( );
		Hashtable usedColDescs = specInfo.getUsedColDescs( );
		JetRptReport rptReport = specInfo.getReport( );
		boolean bMeasure = false;
		
		// For a field made of a name, the delimiter and a group name, the lookup name is the part
		// before the delimiter; a field without the delimiter is used whole.
		int index = sortFld.indexOf( ReportTools.RuntimeColName_DELIMITER );
		String name = sortFld;
		if ( index != -1 )
		{
			name = sortFld.substring( 0, index );
			if ( htDynamicSummarys != null )
			{
				Object o = htDynamicSummarys.get( sortFld );
				if ( o instanceof BLNode )
					bMeasure = true;
			}
		}
		// The cache key is the full sort field, including any delimiter suffix.
		DbColDesc reprocess = (DbColDesc)usedColDescs.get( sortFld );
		if ( reprocess == null )
		{
			if ( bMeasure )
			{
				reprocess = ReportTools.getMeasureSQLType( report,
						universe,
						dataSourceName,
						uQueryName,
						blName,
						scopeType,
						name );
				reprocess.setColName( sortFld );
			}
			else
			{
				reprocess = ReportTools.getSQLType( universe,
						dataSourceName,
						uQueryName,
						blName,
						scopeType,
						rptReport,
						name,
						false,
						null );
			}
			usedColDescs.put( sortFld, reprocess );
		}
		if ( !bMeasure )
		{
			JetUResourceEntity urs = null;
			String runtimeColName = sortFld;
			Object entity = ReportTools.getResourceEntity( universe,
					dataSourceName,
					uQueryName,
					blName,
					scopeType,
					name,
					false,
					rptReport ,
					new Hashtable( ));
			if ( entity instanceof JetUResourceEntity )
			{
				urs = (JetUResourceEntity)entity;
			}
			if ( urs != null && urs instanceof JetUFormulaInterface )
			{
				if ( ReportTools.isUseDynamicSummary( (JetUFormulaInterface)urs ) )
				{
					runtimeColName = ReportTools.getRuntimeColumnName( name,
							(JetUFormulaInterface)urs,
							postfix );
					// The descriptor is cloned before being renamed, and the clone is also cached
					// under the runtime name.
					reprocess = (DbColDesc)reprocess.clone( );
					reprocess.setColName( runtimeColName );
					usedColDescs.put( runtimeColName, reprocess );
				}
			}
		}
		return reprocess;
	}

	/**
	 * Chains one model per sort field: the first model is returned as the head, each later one
	 * takes the previous one as prev, and the last is a leaf. Every model uses order code 3, index
	 * 0 and no reprocess column. A field that names a parameter is replaced by its value. If that
	 * parameter's binding names a second parameter, the second's value picks order 0 for ASCENDING
	 * and 1 for anything else. Returns null when either array is null.
	 */
	private static GroupModel createSortGroup( String[] stBy,
			String[] stOrder, JetUUniverse curUniverse,
			JGroupInitializerSpecInfo specInfo )
	{
		JetUUniverse universe = specInfo.getUniverse( );
		int dataSetType = specInfo.getDataSetType( );
		String dataSourceName = specInfo.getDataSourceName( );
		String uQueryName = specInfo.getQueryName( );
		String blName = specInfo.getBLName( );
		int scopeType = specInfo.getScopeType( );
		JetRptReport rptReport = specInfo.getReport( );
		Hashtable usedColDescs = specInfo.getUsedColDescs( );
		Vector specFormulaVec = specInfo.getSpecFormulaVec( );
		Vector specFormulaGNameVec = specInfo.getSpecFormulaGNameVec( );
		boolean bParallel = specInfo.isParallel( );
		Hashtable paramsBuff = specInfo.getParamsBuff( );
		Hashtable htSortInfoByOther = specInfo.getSortInfoByOther( );
		if ( stBy != null && stOrder != null )
		{
			DbColDesc preprocess = null;
			GroupModel model = null;
			GroupModel curModel = null;
			GroupModel prevModel = null;
			ParamDesc param = null;
			// stOrder is read by the same index as stBy, so it must be at least as long.
			for ( int i = 0; i < stBy.length; i++ )
			{
				int iOrder = GroupModel.getOrderForString( stOrder[i] );
				String srtBy = stBy[i].toUpperCase( );
				if ( paramsBuff != null && srtBy != null )
				{
					param = (ParamDesc)paramsBuff.get( srtBy.toUpperCase( ) );
				}
				if ( param != null )
				{
					srtBy = param.getValue( ).toString( ).toUpperCase( );
					String binding = param.getBinding( );
					if ( binding != null )
					{
						if ( paramsBuff != null && binding != null )
						{
							param = (ParamDesc)paramsBuff.get( binding.toUpperCase( ) );
						}
						if ( param != null )
						{
							iOrder = ( param.getValue( )
									.toString( )
									.toUpperCase( )
									.equals( "ASCENDING" ) ? 0
									: 1 );
						}
					}
				}

				preprocess = (DbColDesc)usedColDescs.get( srtBy );
				if ( preprocess == null )
				{
					boolean isBL = false;
					if ( scopeType == 1
							|| scopeType == 2 )
					{
						isBL = true;
					}
					preprocess = ReportTools.getSQLType( universe,
							dataSourceName,
							uQueryName,
							blName,
							scopeType,
							rptReport,
							srtBy,
							isBL,
							null );
					// a name the view does not hold is the query's own or the mapping name of a formula on the fly
					// (the sort of a table on the view takes the mapping name, upper-cased as its runtime column)
					if ( preprocess == null && isBL )
					{
						JetRptFlyFormula fly = new Scope( rptReport, universe, dataSourceName, uQueryName, blName, scopeType ).getOnTheFlyFormulaByMappingName( srtBy );
						preprocess = fly == null ? ReportTools.getSQLType( universe, dataSourceName, uQueryName, blName, scopeType, rptReport, srtBy, false, null )
								: fly.getJetUFormula( ).getColDesc( );
						if ( fly != null && preprocess != null )
							preprocess.setColName( srtBy );
					}
					usedColDescs.put( srtBy, preprocess );
				}
				// The last field becomes the leaf, so with a single field the head is also the
				// leaf.
				if ( i == stBy.length - 1 )
				{
					if ( !bParallel )
					{
						curModel = new LeafGroupModel( preprocess,
								null,
								prevModel,
								0,
								-1,
								iOrder,
								3,
								null );
					}
					else
					{
						curModel = new ParaLeafGroupModel( preprocess,
								null,
								(ParaGroupModel)prevModel,
								0,
								-1,
								iOrder,
								3,
								null );
					}
				}
				else
				{
					if ( !bParallel )
					{
						curModel = new GroupModel( preprocess,
								null,
								prevModel,
								0,
								-1,
								iOrder,
								3,
								null );
					}
					else
					{
						curModel = new ParaGroupModel( preprocess,
								null,
								(ParaGroupModel)prevModel,
								0,
								-1,
								iOrder,
								3,
								null );
					}
				}

				// Each sort model gets a NormalGroupBreaker; sort chains never use range breaking.
				NormalGroupBreaker breaker = new NormalGroupBreaker( curModel );
				curModel.setBreaker( breaker );

				if ( i == 0 )
				{
					model = curModel;
				}
				prevModel = curModel;
			}
			return model;
		}
		return null;
	}

	
	/**
	 * Returns the panel's group-by name upper-cased. When a GroupBy property is in use and
	 * resolves to a DataElementInfo, the referenced mapping name replaces it. The resulting name
	 * must be non-null for the upper-casing to succeed.
	 */
	public static String getBasedGroupByInfofromGroupPanel( JetRptGroupPanel gp,
			JetUUniverse universe, String dataSourceName,
			String uQueryName, String blName, int type )
	{
		String groupName = null;
		groupName =  gp.sNGroupBy ;
		JetProperty ps = ReportTools.getBLPropertyUseColumnName( gp, "GroupBy" );
		if ( ps != null && ReportTools.useProperty( ps ) )
		{
			String value = ps.toString( );
			BLNode blGroupFld = null;
			blGroupFld = ReportTools.getBLNode( JetRptReport.getReport( gp ),
					universe,
					dataSourceName,
					uQueryName,
					blName,
					type,
					value );
			if ( blGroupFld != null && blGroupFld instanceof DataElementInfo )
			{
				groupName = ( (DataElementInfo) blGroupFld ).getRefMappingName( );
			}

		}
		return groupName.toUpperCase( );
	}
	
	
	
	/**
	 * Same resolution for a map's groupBy property.
	 */
	public static String getBasedGroupByInfofromMap( JetRptMap map,
			JetUUniverse universe, String dataSourceName,
			String uQueryName, String blName, int type )
	{
		String groupName = null;
		groupName =  map.groupBy.get( ) ;
		JetProperty ps = ReportTools.getBLPropertyUseColumnName( map, "GroupBy" );
		if ( ps != null && ReportTools.useProperty( ps ) )
		{
			String value = ps.toString( );
			
			BLNode blGroupFld = null;
			blGroupFld = ReportTools.getBLNode( JetRptReport.getReport( map ),
					universe,
					dataSourceName,
					uQueryName,
					blName,
					type,
					value );
			if ( blGroupFld != null && blGroupFld instanceof DataElementInfo )
			{
				groupName = ( (DataElementInfo) blGroupFld ).getRefMappingName( );
			}

		}
		return groupName.toUpperCase( );
	}
	
	
	
	
	/**
	 * Parameter values used as column names are upper-cased and trimmed so they match the
	 * upper-case names used as cache keys elsewhere.
	 */
	private static String getParamValueStringWithUserFormat( ParamDesc param )
	{
		String fldName = param.getValue( )
				.toString( )
				.toUpperCase( )
				.trim( );
		return fldName;
	}

	/**
	 * Translates a range special function into formula settings. Only function type 1 is handled,
	 * and its range type picks a string formula, a numeric formula (value change or fixed
	 * interval) or a date-time formula. Any other range type logs an error when error logging is
	 * enabled and returns null, and any other function type also returns null. The keep-null and
	 * others-name settings are copied onto whichever formula was made.
	 */
	public static SpecFormulaInfo buildSpecFormulaInfo( SpecialFunction spFun )
	{
		SpecFormulaInfo formulaInfo = null;
		int spType = spFun.getFunctionType( );
		if ( spType == 1 )
		{
			GroupByRange groupByRange = (GroupByRange)spFun;
			Number inteval = groupByRange.getInterval( );
			int type = groupByRange.getGroupByRangeType( );
			if ( type == 1 )
			{
				StringIntervalGrpBy strGrpBy = (StringIntervalGrpBy)groupByRange;
				SpecFormulaString specF = new SpecFormulaString( );
				specF.setIntervalType( strGrpBy.getStartLineType( ) );
				specF.setLength( inteval.intValue( ) );
				specF.setConvertGroupName( strGrpBy.getFormatOfGrpName( ) );
				specF.setCaseSensitive( strGrpBy.getCaseSensitive( ) );
				formulaInfo = specF;
			}
			else if ( type == 2 )
			{
				NumbericIntervalGrpBy numGrpBy = (NumbericIntervalGrpBy)groupByRange;
				// A value-change interval passes the interval, truncated to int, as tolerance
				// together with the increase flag; otherwise a fixed interval is set from the
				// start line.
				if ( numGrpBy.isValueChangedInterval( ) )
				{
					SpecFormulaValueChange specF = new SpecFormulaValueChange( );
					specF.setIncrease( numGrpBy.isIncreasedInterval( ) );
					specF.setTolerance( numGrpBy.getInterval( ).intValue( ) );
					formulaInfo = specF;
				}
				else
				{
					SpecFormulaNum specF = new SpecFormulaNum( );
					specF.setInterval( inteval );
					specF.setStartPoint( numGrpBy.getStartLine( ) );
					formulaInfo = specF;
				}
			}
			else if ( type == 3 )
			{
				DateTimeIntervalGrpBy dTimeGrpBy = (DateTimeIntervalGrpBy)groupByRange;
				SpecFormulaDateTime specF = new SpecFormulaDateTime( );
				// The start line is passed as a long benchmark point, and the interval is
				// truncated to int.
				specF.setBenchmarkPoint( ( dTimeGrpBy.getStartLine( ).longValue( ) ) );
				specF.setInterval( dTimeGrpBy.getInterval( ).intValue( ) );
				specF.setZoneOffset( dTimeGrpBy.getTimeZoneOffset( ) );
				specF.setUnit( dTimeGrpBy.getIntervalUnit( ) );
				specF.setFirstDayOfWeek( dTimeGrpBy.getFirstDayOfWeek( ) );
				formulaInfo = specF;
			}
			else if ( JRLog.isError( 2 ) )
			{
				JRLog.error( 2,
						"Invalidate special function! ",
						null );
			}
			// an unknown range type leaves no formula to configure
			if ( formulaInfo != null )
			{
				formulaInfo.setKeepNullGroup( groupByRange.isGroupingToOthers( ) );
				formulaInfo.setOtherGroupName( groupByRange.getOthersGroupingName( ) );
			}
		}
		return formulaInfo;
	}

	/**
	 * Returns a two-element array: [0] is the SpecFormula that computes the group key from the
	 * target column, and [1] is the SpecFormulaGroupName that computes a name from that key. The
	 * key column copies the target's type, precision, scale and nullability, but value-change
	 * formulas convert the type with getKeyTypeValChan. For example, a numeric interval on a
	 * DECIMAL(10,2) column yields a DECIMAL(10,2) key and a VARCHAR(254) name.
	 */
	static Object[] buildSpecialFuncFormula( DbColDesc preprocess,
			SpecFormulaInfo formulaInfo )
	{
		Object[] specFormulaArray = new Object[2];
		SpecFormula groupKey = new SpecFormula( formulaInfo );
		int type = preprocess.getSqlType( );
		if ( formulaInfo instanceof SpecFormulaValueChange )
		{
			type = SpecFormula.getKeyTypeValChan( type );
		}
		groupKey.setTarget( preprocess );
		DbColDesc specdesc = new DbColDesc( "",
				type,
				preprocess.getPrecision( ),
				preprocess.getScale( ),
				preprocess.getNullable( ) );
		groupKey.setColDesc( specdesc );
		specFormulaArray[0] = groupKey;

		SpecFormulaGroupName groupName = new SpecFormulaGroupName( formulaInfo );
		// The name formula targets the key descriptor rather than the source column, so names are
		// derived from the computed keys.
		groupName.setTarget( specdesc );

		type = specdesc.getSqlType( );
		int preci = specdesc.getPrecision( );
		int scale = specdesc.getScale( );
		// A string formula keeps the key's type and scale, with precision set to its interval
		// length; every other formula gets VARCHAR with precision 254 and scale 0.
		if ( formulaInfo instanceof SpecFormulaString )
		{
			preci = ( (SpecFormulaString)formulaInfo ).getLength( );
		}
		else
		{
			type = Types.VARCHAR;
			preci = 254;
			scale = 0;
		}
		DbColDesc specdescGName = new DbColDesc( "",
				type,
				preci,
				scale,
				specdesc.getNullable( ) );
		groupName.setColDesc( specdescGName );

		specFormulaArray[1] = groupName;
		return specFormulaArray;
	}
}
