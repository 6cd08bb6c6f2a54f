package jet.rptservice.design;

import guitools.toolkit.Unit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.navigation.JetRptNavigation;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.SetDataSetFilterActionBuilder;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.EditObjectService;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.Tools;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.util.IntVector;

/**
 * Helpers that look up and copy catalog properties, find or create data sets,
 * and run the table, cell, and component edit actions on the view.
 */
public abstract class AbstractActionExecutor {
	
	/**
	 * Shared by every executor instance.
	 */
	protected static EditObjectService editService;
	private static InsertObjectService insertService;
	protected ActionManagerForService am = null;
	protected IReportViewCenter rptViewCenter = null;
	/**
	 * Request values keyed by names such as "comp_name"; each value is a String, String[] or
	 * double[] depending on the key.
	 */
	protected Hashtable props = null;
	protected JetRptReport report = null;
	protected JetRptReport view = null;
	
	/**
	 * Defaults: increasing container on, automatic page reset off.
	 */
	private class IncreasingContainerInfo{
		boolean isIncContainer = true;
		boolean autoResetPage = false;
	}
	
	private class InsertingInfo{
		boolean isFlowAction = false;
		int index;
		int offset;
		int lineType;
	}
	
	/**
	 * Gets the properties from catalog
	 */
	private Hashtable getCatalogProperties(DataSet dataset, String mappingName, String funcStr) {
		// Always returns a table, never null; it is empty when the data source has no resource
		// with the mapping name.
		Hashtable ret = new Hashtable();

		// get the JetUResourceEntity by name
		JetUResourceEntity db = dataset.getCurrentUniverse()
				.getDatabase(dataset.getDataSourceName()).getResourceByName(
						mappingName);
		if (db == null)
			return ret;

		// get the properties from the JetUResourceEntity
		Hashtable newProps = db.getProperties();
		for (Enumeration keys = newProps.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			JetProperty newProp = (JetProperty) newProps.get(key);
			// Column and BL properties are never copied; only the resource's own properties go
			// into the result.
			if ((newProp instanceof JetColumnable)
					|| (newProp instanceof JetBLColumnable)) {
				continue; // don't process the columns and bls
			} else {
				String pName = newProp.getName();
				if (pName.compareTo("Width") == 0) {
					// A width whose unit value is 0 is replaced by the fixed default 6000; any
					// other width falls through and is copied as its unit string.
					if (((JetUnitNumber) newProp).getUnit() == 0) { // use the default size
						ret.put(pName, String
								.valueOf(6000));
						continue;
					}
				} else if (pName.compareTo("Height") == 0) {
					// Same rule for height: a unit value of 0 becomes 1037, otherwise the unit
					// string is copied.
					if (((JetUnitNumber) newProp).getUnit() == 0) {
						ret.put(pName, String
								.valueOf(1037));
						continue;
					}
				} else if (pName.compareTo("Format") == 0) {
					// get default format
					String format = ObjectLogicFactory.getDataSetLogic()
					.getDefaultFormat(dataset, mappingName, funcStr);
					String value = ((JetStringList) newProp).get();
					// The resource's own format is kept only when no function is applied and the
					// value is not blank; a function, or a blank value, switches to the default
					// format.
					if (funcStr == null
							&& value != null && value.trim().length() > 0
							) {
						ret.put(pName, newProp.toUnitString());
					} else {
						// try to find default format
						ret.put(pName, format);
					}
					continue;
				}
			}
			// Entries are keyed by the property's own name, not by the key it had in the resource
			// table.
			ret.put(newProp.getName(), newProp.toUnitString());
		}
		return ret;
	}

	private JetRptDataContainer getBindDataContainer(JetRptObject obj){
		return ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(obj);
	}
	
	/**
	 * Returns null when no data source info is given. A matching data set from findDataSet is
	 * reused; otherwise a new one is created, given the pre-expression, added to the report set
	 * and then filtered. Condition errors are rethrown as JRSInvalidParameterException.
	 */
	private DataSet processDataSet(DataSet oldDataset, IDataSourceInfo datasourceinfo, IExpressionInfo preExp,int actionEnv)
	throws JRSInvalidParameterException {
		if(datasourceinfo == null){
			return null;
		}
		JetRptDataSet ndataset = null;
		JetObject tQuery = null;
		JetUUniverse univ = getUniverse();
		try {
			ndataset = (JetRptDataSet) findDataSet(oldDataset, datasourceinfo,
					preExp,actionEnv);
		} catch (ConditionException e1) {
			throw new JRSInvalidParameterException(e1);
		}
		if (ndataset != null) {
			return ndataset;
		} 
		// Builder parameter order: universe file, data source name, query name, BL name, resource
		// type as a string.
		String[] params = new String[5];
		params[0] = univ.getFullFileName();
		params[1] = datasourceinfo.getDataSourceName();
		params[2] = datasourceinfo.getQueryName();
		params[3] = datasourceinfo.getBLName();
		params[4] = String.valueOf(datasourceinfo.getDataResourceType());
		CreateDataSetActionBuilder build = null;
		if (tQuery instanceof JetUDemandQuery) {
			build = new CreateDataSetActionBuilder(4,
					params);
		} else {
			build = new CreateDataSetActionBuilder(1,
					params);
		}
		// The created data set is the first element of the action result.
		ndataset = (JetRptDataSet) build.build().doAction().elementAt(0);
		try {
			ndataset.setPreIExpression(preExp);
		} catch (ConditionException e) {
			throw new JRSInvalidParameterException(e);
		}
		Vector datasets = new Vector();
		datasets.add(ndataset);
		// The new data set is registered in the report set before the pre-filter action runs on
		// it.
		insertService.addDataSets(am, getActionInfoCenterProvider()
				.getRptSetCenter().getRptSet(), datasets, rptViewCenter);
		if (ndataset != null) {
			try {
				SetDataSetFilterActionBuilder setPreFilterBuilder = new SetDataSetFilterActionBuilder(
						ndataset, preExp, true);
				setPreFilterBuilder.build().doAction();
				return ndataset;
			} catch (ConditionException e) {
				throw new JRSInvalidParameterException(e);
			}
		}
		return ndataset;

	}
	
	/**
	 * Null-safe equality: two nulls match, one null never matches.
	 */
	private boolean checkString(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		} else if (str1 != null && str2 != null) {
			return str1.equals(str2);
		} else {
			return false;
		}
	}
	
	/**
	 * Null-safe equality for expressions, with the same null rules as checkString.
	 */
	private boolean checkIExp(IExpression exp1, IExpression exp2) {
		if (exp1 == null && exp2 == null) {
			return true;
		} else if (exp1 != null && exp2 != null) {
			return exp1.equals(exp2);
		} else {
			return false;
		}
	}
	
	/**
	 * A null data set never matches. A match needs equal data source, query and BL names, resource
	 * type and pre-expression; a null preExp matches only a data set without one.
	 */
	private boolean checkDataSource(DataSet dataset,
			IDataSourceInfo datasourceinfo,IExpression preExp) throws ConditionException {
		if (dataset != null) {
			if (checkString(dataset.getDataSourceName(), datasourceinfo
					.getDataSourceName())
					&& checkString(dataset.getQueryName(), datasourceinfo
							.getQueryName())
					&& checkString(dataset.getBlName(), datasourceinfo
							.getBLName())
					&& dataset.getDataResourceType() == datasourceinfo
							.getDataResourceType()
					&& checkIExp(dataset.getPreIExpression(false),preExp)
					
			) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when there is no old data set. In mode 1 the old data set is reused only when
	 * it matches and exactly one data container is bound to it; otherwise another matching data
	 * set with no bound containers is sought. In other modes a matching old data set is always
	 * reused, and other candidates may have containers.
	 */
	private DataSet findDataSet(DataSet odataset,
			IDataSourceInfo newdatasetinfo,IExpressionInfo preExp,int actionEnv) throws ConditionException {
		if (odataset == null) {
			return null;
		}
		IExpression IExp = null;
		if(preExp != null){
			IExp = preExp.getIExp();
		}
		JetRptReportSet rptset = getActionInfoCenterProvider()
				.getRptSetCenter().getRptSet();
		String[] datasetNames = rptset.getDataSetIds();
		if (actionEnv == 1) {
			if (checkDataSource(odataset, newdatasetinfo,IExp)) {
				Vector dcs = ObjectLogicFactory.getDataSetLogic().getDataContainers(
						(JetRptDataSet) odataset);
				if (dcs.size() == 1) {
					return odataset;
				}
			}
			for (int i = 0; i < datasetNames.length; i++) {
				DataSet dataset = rptset.getDataSet(datasetNames[i]);
				if (dataset != odataset) {
					Vector dcs = ObjectLogicFactory.getDataSetLogic().getDataContainers(
							(JetRptDataSet) dataset);
					// A null container list counts the same as an empty one.
					if ((dcs == null || dcs.size() == 0)
							&& (checkDataSource(dataset, newdatasetinfo,IExp))
							&& dataset.getMappingListType() == 1
							&& dataset.getIExpression(false) == null) {
						// find a dataset without expression and limited fields
						return dataset;
					}
				}
			}
		} else {
			if (checkDataSource(odataset, newdatasetinfo,IExp)) {
				return odataset;
			}
			for (int i = 0; i < datasetNames.length; i++) {
				DataSet dataset = rptset.getDataSet(datasetNames[i]);
				if (dataset != odataset
						&& (checkDataSource(dataset, newdatasetinfo,IExp))
						&& dataset.getMappingListType() == 1
						&& dataset.getIExpression(false) == null) {
					// find a dataset without expression and limited fields
					return dataset;
				}
			}
		}
		return null;

	}
	
	private Vector removeTableColumn() throws JRScheduleException {
		String compName = (String) props.get("comp_name");
		String colIndex = (String) props.get("column_index");
		// A missing or non-numeric column index throws NumberFormatException.
		int iColIndex = Integer.parseInt(colIndex);
		int[] cols = { iColIndex };
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		return editService.removeTableColumns(am, report, comp, cols,
				rptViewCenter);
	}
	
	private Vector mergeTabularCells() {
		String compName = (String) props.get("comp_name");
		String[] sCellIds = (String[]) (String[]) props.get("cell_ids");
		String sKeepOtherCellSize = (String) props
				.get("keep_other_cell_size");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		IntVector iCellIds = new IntVector();
		for (int i = 0; i < sCellIds.length; i++) {
			iCellIds.addElement(Integer.parseInt(sCellIds[i]));
		}
		// keep_other_cell_size defaults to false when missing or unparsable.
		boolean keepOtherCellSize = Tools.parseBoolean(
				sKeepOtherCellSize, false);
		return editService.mergeTabulaCells(am, report, comp, iCellIds,
				keepOtherCellSize, rptViewCenter);
	}
	
	private Vector splitTabularCell() {
		String compName = (String) props.get("comp_name");
		String sCellId = (String) props.get("cell_id");
		String sRowNum = (String) props.get("row_num");
		String sColNum = (String) props.get("col_num");
		String type = (String) props
				.get("split_tabular_cell_by_percentage");
		double[] xpercentage = (double[]) (double[]) props
				.get("x_percentage");
		double[] ypercentage = (double[]) (double[]) props
				.get("y_percentage");
		String sResizeTabular = (String) props.get("resize_tabular");
		boolean resizeTabular = Tools.parseBoolean(sResizeTabular,
				false);
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		int cellId = Integer.parseInt(sCellId);
		// Splitting by percentage uses the x and y percentage arrays; row_num and col_num are
		// parsed only in the other branch, so they may be absent here.
		boolean splitbypercentage = Tools.parseBoolean(type, false);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		if (splitbypercentage) {
			return editService.splitTabulaCell(am, report, comp,
					cellId, xpercentage, ypercentage,
					incinfo.isIncContainer, incinfo.autoResetPage,resizeTabular, rptViewCenter);
		} else {
			int iRows = Integer.parseInt(sRowNum);
			int iCols = Integer.parseInt(sColNum);
			return editService.splitTabulaCell(am, report, comp,
					cellId, iRows, iCols,incinfo.isIncContainer,incinfo.autoResetPage, resizeTabular,
					rptViewCenter);
		}
	}
	
	private Vector mergeTableCells() {
		String compName = (String) props.get("comp_name");
		String[] sCellIds = (String[]) (String[]) props.get("cell_ids");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		// Table cells are looked up by name in the view, unlike tabular cells, which use numeric
		// ids.
		Vector Cells = new Vector();
		for (int i = 0; i < sCellIds.length; i++) {
			Cells.addElement(view.nameToObject(sCellIds[i]));
		}
		return editService.mergeTableCells(am, report, comp, Cells,
				rptViewCenter);
	}
	
	private Vector unmergeTableCell() {
		String compName = (String) props.get("comp_name");
		String sCellId = (String) props.get("cell_id");
		JetRptObject comp = (JetRptObject) view.nameToObject(compName);
		JetRptTableCell cell = (JetRptTableCell) view.nameToObject(sCellId);
		return editService.unmergeTableCell(am, report, comp, cell,
				rptViewCenter);
	}
	
	private Vector moveComponent() throws ActionException,
	JRScheduleException {

		String[] compNames = (String[]) (String[]) props
				.get("comp_name");
		String toCName = (String) props.get("to_container_name");
		// An empty component list is rejected with error 250004.
		if (compNames.length == 0) {
			throw new JRSInvalidParameterException(
					250004,
					new String[]{" comp name:"+compNames}, null);
		}
		JetRptObject toContainer = null;
		Vector seleObjs = new Vector();
		for (int i = 0; i < compNames.length; i++) {
			JetRptObject tempo = (JetRptObject) view
					.nameToObject(compNames[i]);
			// Without a target container, the parent of the first component is the target. When
			// that parent is a paragraph replace element, its own parent is used instead.
			if (i == 0 && toCName == null) {
				toContainer = (JetRptObject) tempo.getParent();
				if (toContainer instanceof JetRptParaReplaceElement) {
					toContainer = (JetRptObject) ((JetRptObject) tempo
							.getParent()).getParent();
				}
			}
			seleObjs.addElement(tempo);
		}
		if (toCName != null) {
			toContainer = (JetRptObject) view.nameToObject(toCName);
		}
		Vector vComp = null;
		// check if it's moving in some parent or acting like a flow action
		InsertingInfo inserting = isInsertAsFlowAction(toContainer);
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		if (!inserting.isFlowAction) {
			String sHSize = (String) props.get("horizontal_size");
			String sVSize = (String) props.get("vertical_size");
			String childCompName = (String) props
					.get("child_component");
			// Sizes arrive in pixels and are converted to units; both are required outside flow
			// mode.
			int x = Integer.parseInt(sHSize);
			int y = Integer.parseInt(sVSize);
			if (toCName == null) {
				vComp = editService.moveObjectsInSamePanel(am, report,
						seleObjs, null, Unit.convertPixelToUnit(x), Unit
								.convertPixelToUnit(y),incinfo.isIncContainer, rptViewCenter);
			} else {
				// moved to other container or insert a component to
				// cell
				JetRptObject ParentComp = (JetRptObject) view
						.nameToObject(toCName);
				int childIndex = -1;
				// A move to another container happens only when the target is JetContainable;
				// otherwise vComp stays null.
				if (ParentComp instanceof JetContainable) {
					if (childCompName != null) {
						JetRptObject childComp = (JetRptObject) view
								.nameToObject(childCompName);
						childIndex = 0;
					}
					vComp = editService.moveObjectsToOtherPanel(am, report,
							seleObjs, null, toContainer, childIndex,
							Unit.convertPixelToUnit(x), Unit
							.convertPixelToUnit(y),incinfo.isIncContainer, rptViewCenter);
				}
			}
		} else {
			Vector parents = new Vector();
			parents.add(toContainer);
			Vector objs = new Vector();
			// The whole selection is added as one element, paired with one parent, one offset and
			// one line type.
			objs.add(seleObjs);
			Vector<Integer> vOffset = new Vector();
			Vector<Integer> vLineType = new Vector();
			vOffset.add(inserting.offset);
			vLineType.add(inserting.lineType);
			vComp = editService.moveObjectsToFlowParent(am, report, parents, objs,
					vOffset, vLineType, true, incinfo.isIncContainer,rptViewCenter);
		}
		return vComp;
	}
	
	private Vector resizeComponent() throws ActionException,
	JRScheduleException {
		String[] compNames = (String[]) (String[]) props
				.get("comp_name");
		String sRefPoint = (String) props.get("reference_point");
		String sHSize = (String) props.get("horizontal_size");
		String sVSize = (String) props.get("vertical_size");
		String sResizeTabular = (String) props.get("resize_tabular");
		JetRptObject comp = (JetRptObject) view.nameToObject(compNames[0]);
		int iRefPoint = Integer.parseInt(sRefPoint);
		int iX = Integer.parseInt(sHSize);
		int iY = Integer.parseInt(sVSize);
		Vector vComp = null;
		Vector seleObjs = new Vector();
		IncreasingContainerInfo incinfo = getIncreasingContainerInfo();
		for (int i = 0; i < compNames.length; i++) {
			JetRptObject temp = (JetRptObject) view
					.nameToObject(compNames[i]);
			// A column header field changes its height at its depth; a row header field changes
			// its width. Both locate the crosstab from the first named component.
			if (temp instanceof JetRptCTHdDBField) {
				if (((JetRptCTHdDBField) temp).isXheader.get()) {
					vComp = editService.setCTClmHeaderDBFieldHeight(
							am,
							report,
							getCrosstab(comp),
							((JetRptCTHdDBField) temp).depth.get(),
							Unit.convertPixelToUnit(iY),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
				} else {
					vComp = editService.setCTRowHeaderDBFieldWidth(
							am,
							report,
							getCrosstab(comp),
							((JetRptCTHdDBField) temp).depth.get(),
							Unit.convertPixelToUnit(iX),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
				}
			} else if (temp instanceof JetRptCTAggField) {
				JetRptCTAggField aggf = (JetRptCTAggField) temp;
				JetRptCTCrossTab crosstab = getCrosstab(aggf);
				// Height and width are changed only when the requested value differs from the
				// current one; a width result is merged with the height result.
				if (iY != aggf.height.get()) {
					vComp = editService.setCTAggFieldHeight(
							am,
							report,
							crosstab,
							aggf.ydepth.get(),
							aggf.index
							.get(),Unit.convertPixelToUnit(iY),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
				}
				if (iX != aggf.width.get()) {
					Vector v = editService
					.setCTAggFieldWidth(am, report,
							crosstab,
							aggf.xdepth.get(),aggf.index
							.get(), Unit
							.convertPixelToUnit(iX),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
					vComp = mergeActionResult(vComp, v);
				}
			} else if (temp instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField aggl = (JetRptCTHdLabelField) temp;
				JetRptCTCrossTab crosstab = getCrosstab(aggl);
				if (iY != aggl.height.get()) {
					vComp = editService
					.setCTAggTitleHeight(am, report,
							crosstab,
							aggl.index
							.get(), Unit
							.convertPixelToUnit(iY),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);

				}
				if (iX != aggl.width.get()) {
					Vector v = editService
					.setCTAggTitleWidth(am, report,
							crosstab,
							aggl.index
							.get(), Unit
							.convertPixelToUnit(iX),
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
					vComp = mergeActionResult(vComp, v);
				}
			} else if (temp instanceof JRObjectTemplate) {
				JRObjectTemplate tempO = (JRObjectTemplate) temp;
				String sOldHSize = (String) props.get("horizontal_old_size");
				String sOldVSize = (String) props.get("vertical_old_size");
				// Scale factors are new size over old size, using the *_old_size props when given
				// and the current size otherwise. For example, a new width of 200 over an old
				// width of 100 gives 2.0.
				double xV = (double) iX
				/ (sOldHSize == null ? tempO.width.get() : Integer
						.parseInt(sOldHSize));
				double yV = (double) iY
				/ (sOldVSize == null ? tempO.height.get() : Integer
						.parseInt(sOldVSize));
				if (temp instanceof JetRptTabular) {// tabular
					JetRptTabular tabular = (JetRptTabular) temp;
					vComp = editService.resizeTabula(
							am,
							report,
							tabular,
							iRefPoint,
							xV,
							yV,
							incinfo.isIncContainer,
							incinfo.autoResetPage, rptViewCenter);
				} else if (temp instanceof JetRptTabularCell) {
					JetRptTabularCell cell = (JetRptTabularCell) temp;
					JetRptTabular tabular = getTabular(cell);
					// Cell height changes only when vertical_size is given, and resize_tabular
					// defaults to true. For width it defaults to false.
					if (sVSize != null) {
						boolean resizeTabular = Tools.parseBoolean(
								sResizeTabular, true);
						int tempY = Unit.convertPixelToUnit(iY)
								- cell.height.getUnit();
						if (tempY != cell.height.getUnit()) {// height
							// changed
							vComp = editService
							.changeTabulaCellHeight(
									am,
									report,
									tabular,
									cell.cellId
									.get(),
									tempY,
									resizeTabular,
									incinfo.isIncContainer,
									incinfo.autoResetPage,
									rptViewCenter);
						}
					}
					if (sHSize != null) {// width changed
						boolean resizeTabular = Tools.parseBoolean(
								sResizeTabular, false);
						int tempX = Unit.convertPixelToUnit(iX)
								- cell.width.getUnit();
						Vector v = editService
						.changeTabulaCellWidth(
								am,
								report,
								tabular,
								cell.cellId
								.get(),
								tempX,
								resizeTabular,
								incinfo.isIncContainer,
								incinfo.autoResetPage,
								rptViewCenter);
						vComp = mergeActionResult(vComp, v);
					}
				} else if (temp instanceof JetRptNewTable) { // table
					vComp = editService.resizeTable(am, report,
							tempO, iRefPoint, xV, yV,
							incinfo.isIncContainer, incinfo.autoResetPage,
							rptViewCenter);
				} else if (temp instanceof JetRptCTCrossTab) {// cross
					// table
					vComp = editService.resizeCrossTable(am, report,
							tempO, iRefPoint, xV, yV,
							incinfo.isIncContainer, incinfo.autoResetPage,
							rptViewCenter);
				} else if (temp instanceof JetRptSectionObject) { // section
					// object
					vComp = editService.resizeSectionObject(
							am, report, tempO, iRefPoint, xV,
							yV,incinfo.isIncContainer,
							incinfo.autoResetPage, rptViewCenter);
				} else if (temp instanceof JetRptChartPlatform) { // chart
					vComp = editService.resizeChart(am, report,
							temp, iRefPoint, xV, yV,
							incinfo.isIncContainer, incinfo.autoResetPage,rptViewCenter);
				} else if (temp instanceof JetRptNavigation) { // navigation
					vComp = editService.resizeNavigation(am, report,
							temp, iRefPoint, xV, yV, incinfo.isIncContainer, incinfo.autoResetPage,
							rptViewCenter);
				} else if (temp instanceof JRObjectTemplate) { // basic
					// Plain objects are resized one at a time; the list is cleared afterwards, so
					// each call sees only the current object.
					seleObjs.addElement(temp);
					vComp = editService.resizeObjects(am, report,
							seleObjs, // selected objects
							null, iRefPoint, xV, yV,
							incinfo.isIncContainer,incinfo.autoResetPage,
							rptViewCenter);
					seleObjs.clear();
				}
			}
		}
		return vComp;
	}

}
