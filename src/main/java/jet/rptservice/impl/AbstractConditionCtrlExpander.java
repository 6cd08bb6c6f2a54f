/*
 * Rebuilds a named conditional control object of the report so that each condition and each
 * controlled property is bound to the values of one row of a query result. expand finds the object
 * and checks that a query source can be derived from it. It gets a query creator from the
 * subclass, sends the query, and builds a table from referenced names to result column names using
 * the universe. Then, for each row, it creates one new item per original item, and it closes the
 * query in a finally block. Subclasses supply the report, the universe, the parameter descriptions
 * and the query creator, and may supply share info.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.variable.IQueryInfoFormula;
import jet.dataengine.api.expression.variable.IQueryInfoReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;
import jet.dataservice.api.ShareInfo;
import jet.formula.ParamDesc;
import jet.ireport.conditional.ConditionalControlItem;
import jet.ireport.conditional.ConditionalControlObject;
import jet.ireport.conditional.ConditionalInstanceFactory;
import jet.ireport.conditional.ControlledProperty;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUFileQuery;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.tools.QueryInfo;
import jet.util.IExpressionInitiator;

/**
 * Expands a ConditionalControlObject by evaluating its conditions and controlled
 * properties against every row of a query result.
 */
public abstract class AbstractConditionCtrlExpander implements IConditionControlExpander {
	/**
	 * Receives the query in expand, serves its result by id and closes it again.
	 */
	private JDataService dataService;

	private JQueryFactory queryFactory;

	private CatalogKey catKey;

	/**
	 * Only passed on to the query creator; nothing else here reads it.
	 */
	private ISortExpression sort;

	/**
	 * @param dataService
	 *            the data service the query is sent to
	 * @param queryFactory
	 *            the factory used to create the raw data query
	 * @param catKey
	 *            the catalog key
	 * @param sort
	 *            the sort expression of the query
	 */
	protected AbstractConditionCtrlExpander(JDataService dataService, JQueryFactory queryFactory, CatalogKey catKey,
			ISortExpression sort) {
		this.dataService = dataService;
		this.queryFactory = queryFactory;
		this.catKey = catKey;
		this.sort = sort;
	}

	/**
	 * implement for super interface.
	 */
	@Override
	public ConditionalControlObject expand(String dcName, String ctrlObjName) throws DSException, JRScheduleException,
			ConditionException, SQLException, JRStopEngineException {

		JetRptReport report = getReport();

		ConditionalControlObject ccObj = getConditionalControlObject(report, ctrlObjName);
		if (ccObj == null) {
			return null;
		}

		// getQueryInfo yields null when no condition has a query child and no changed-by-other
		// property carries a scope, leaving nothing to expand against.
		if (getQueryInfo(ccObj) == null) {
			return null;
		}
		
		RawDataQueryCreator queryCreator = getRawDataQueryCreator(ctrlObjName);

		if (queryCreator == null) {
			return null;
		}
		
		JRawDataQuery query = queryCreator.createRawDataQuery(queryFactory, catKey, sort);

		// The base getShareInfo returns null, so the plain sendQuery path is taken unless a
		// subclass overrides it; closeQuery makes the same choice when closing.
		ShareInfo shareInfo = getShareInfo(ccObj);
		if (shareInfo == null) {
			dataService.sendQuery(query);
		} else {
			dataService.sendRawDataQuery(shareInfo, query);
		}

		// The try block starts only after sending, so a failed send leaves nothing to close here.
		int queryId = query.getRawDataId();
		try {
			ResultSet rst = dataService.getDataResult(queryId);

			// Built once per expand and reused for every row by both the condition initiator and
			// changeToResultValue.
			Hashtable<String, String> htMappingTable = getMappingNames(ccObj);
			List<ConditionalControlItem> orgItems = ccObj.getConditionalControlItems();

			// Each slot gets its own Vector, so rows appended for one original item never mix with
			// another's.
			int size = orgItems.size();

			// one group per original item, so the expanded items keep the original item order
			List<ConditionalControlItem>[] newGrpItems = new List[size];

			for (int i = 0; i < size; i++) {
				newGrpItems[i] = new Vector<ConditionalControlItem>();
			}

			// With items A and B and three rows, the groups become A1 A2 A3 and B1 B2 B3,
			// flattened in that order rather than A1 B1 A2. An empty result gives an object with
			// no items but with the copied default properties.
			while (rst.next()) {
				for (int i = 0; i < size; i++) {
					ConditionalControlItem orgItem = orgItems.get(i);
					// A new condition is built for each row and item from the original condition,
					// the current row, the parameter descriptions and the mapping table.
					IExpression newIExp = new IExpressionInitiator(orgItem.getCondition(), rst, getParamDescs(), htMappingTable).initiate(rst);

					List<ControlledProperty> newProps = changeToResultValue(orgItem.getControlledProperties(), rst, htMappingTable);
					newGrpItems[i].add(ConditionalInstanceFactory
								.createConditionalControlItemInst(newIExp, newProps));
				}
			}

			List<ConditionalControlItem> newItems = new Vector<ConditionalControlItem>();

			for (int i = 0; i < size; i++) {
				newItems.addAll(newGrpItems[i]);
			}

			// Default properties are copied, not bound to any row, because they stay the same for
			// every row.
			return ConditionalInstanceFactory.createConditionalControlObjectInst(newItems,
					cloneControlledPropertyList(ccObj.getDefaultControlledProperties()));
		} finally {
			// Runs on normal return and on any exception while reading rows, so the result is
			// always released.
			closeQuery(queryId, shareInfo);
		}
	}

	/**
	 * Closes with the plain or the shared variant, matching how expand sent the query.
	 */
	private void closeQuery(int queryId, ShareInfo shareInfo) {
		if (shareInfo == null) {
			dataService.closeQuery(queryId);
		} else {
			dataService.closeQuery(queryId, true);
		}
	}

	/**
	 * Returns the creator of the raw data query for the named control object.
	 * 
	 * @param ctrlObjName
	 *            the name of the control object
	 * @return the query creator, or null if none is available
	 * @throws ConditionException
	 * @throws JRScheduleException
	 */
	protected abstract RawDataQueryCreator getRawDataQueryCreator(String ctrlObjName) throws ConditionException,
			JRScheduleException;

	/**
	 * Returns the report; supplied by the subclass.
	 * @return
	 */
	protected abstract JetRptReport getReport();
	
	/**
	 * Returns the universe; supplied by the subclass.
	 * @return
	 */
	protected abstract JetUUniverse getUniverse();

	/**
	 * Returns the control object of the given name.
	 */
	protected ConditionalControlObject getConditionalControlObject(JetRptReport report, String ctrlObjName) {
		// The cast throws ClassCastException when the named object is of another type.
		return (ConditionalControlObject) report.nameToObject(ctrlObjName);
	}

	/**
	 * Returns the name of the DataSource.
	 * 
	 * @param obj
	 * @return
	 */
	protected String getDataSourceName(ConditionalControlObject obj) {
		// getQueryInfo is recomputed on each call by scanning all items again.
		QueryInfo qInfo = getQueryInfo(obj);
		if (qInfo != null) {
			return qInfo.getDSName();
		}
		return null;

	}

	/**
	 * Returns the name of the query.
	 * 
	 * @param obj
	 * @return
	 */
	protected String getQueryName(ConditionalControlObject obj) {
		QueryInfo qInfo = getQueryInfo(obj);
		if (qInfo != null) {
			// Query types 1, 3 and 4 give the query name, type 2 gives the BC name; any other type
			// falls through to null.
			switch (qInfo.getQueryType()) {
			case 1:
			case 3:
			case 4:
				return qInfo.getQueryName();
			case 2:
				return qInfo.getBCName();
			}
		}
		return null;
	}

	/**
	 * Returns the MappingNames
	 * 
	 * @param obj
	 * @return
	 * @throws ConditionException
	 * @throws JRScheduleException
	 */
	protected Hashtable<String, String> getMappingNames(ConditionalControlObject obj) throws ConditionException,
			JRScheduleException {
		// Keys are the names used in conditions and in scoped changed-by-other properties; values
		// are the column names read from the result. Formula children and unqualified references
		// map to themselves, while qualified references are resolved through the universe. A later
		// duplicate key overwrites an earlier one, and Hashtable rejects null keys or values with
		// NullPointerException.
		List<ConditionalControlItem> ccItems = obj.getConditionalControlItems();
		Hashtable<String, String> retTbl = new Hashtable<String, String>();

		JetUUniverse unv = getUniverse();

		for (ConditionalControlItem ccItem : ccItems) {
			IExpression iexp = ccItem.getCondition();

			List vector = ExpressionToolKit.getQueryInfoChildren(iexp);

			if (vector != null) {
				for (Object vObj : vector) {
					IVariableExpression ivarExp = (IVariableExpression) vObj;

					// Children of any other expression type add no entry.
					if (ivarExp.expressionType() == 32896) {
						IQueryInfoFormula iqFml = (IQueryInfoFormula) vObj;

						retTbl.put(iqFml.getName(), iqFml.getName());
					} else if (ivarExp.expressionType() == 32800) {
						IQueryInfoReference iqRef = (IQueryInfoReference) vObj;
						if (iqRef.isQualifyName()) {
							QueryInfo qInfo = iqRef.getQueryInfo();
							String mName = getReferedMappingName(qInfo, unv, iqRef.getAttributeName());
							retTbl.put(iqRef.getAttributeName(), mName);
						} else {
							retTbl.put(iqRef.getAttributeName(), iqRef.getAttributeName());

						}
					}
				}
			}

			List<ControlledProperty> props = ccItem.getControlledProperties();

			for (ControlledProperty prop : props) {
				// Properties not changed by another object, or without a scope, add no entry, so
				// changeToResultValue never looks them up.
				if (!prop.isChangeByOther()) {
					continue;
				}

				jet.icontrols.QueryInfo qInfo = prop.getChangeByScope();
				if (qInfo == null) {
					continue;
				}

				String name = prop.getChangeByObject();
				// Only change-by type 2 is resolved through the universe; every other type maps
				// the name to itself.
				if (prop.getChangeByType() == 2) {
					String mName = getReferedMappingName(qInfo, unv, name);
					retTbl.put(name, mName);
				} else {
					retTbl.put(name, name);
				}
			}
		}

		return retTbl;
	}

	/**
	 * Finds the element named qName in the BC (type 2), the BL (type 3) or the BV (type 4) of the
	 * query. A missing container or element, or any other type, is logged and throws
	 * JRScheduleException, which aborts the whole getMappingNames call.
	 */
	private String getReferedMappingName(QueryInfo qInfo, JetUUniverse unv, String qName) throws JRScheduleException {
		switch (qInfo.getQueryType()) {
		case 2: {
			// Type 2 asks the universe for the BC directly by data source and BC name, while types
			// 3 and 4 go through the queriable resource.
			JBusinessLogic bl = unv.getBC(qInfo.getDSName(), qInfo.getBCName());
			DataElement blNode = (DataElement) (bl == null ? null : bl.get(qName));

			if (blNode != null) {
				return blNode.getRefMappingName();
			} else {
				JRLog.trace(5, "Can not found Mapping name on (BC)" + qName);
				throw new JRScheduleException();
			}
		}
		case 3: {
			JBusinessLogic bl = getBL(unv, qInfo.getDSName(), qInfo.getQueryName());
			DataElement blNode = (DataElement) (bl == null ? null : bl.get(qName));

			if (blNode != null) {
				return blNode.getRefMappingName();
			} else {
				JRLog.trace(5, "Can not found Mapping name on (RC)" + qName);
				throw new JRScheduleException();
			}
		}
		case 4: {
			JBusinessView bv = getBV(unv, qInfo.getDSName(), qInfo.getQueryName());
			DataElement blNode = (DataElement) (bv == null ? null : bv.get(qName));

			if (blNode != null) {
				return blNode.getRefMappingName();
			} else {
				JRLog.trace(5, "Can not found Mapping name on (BV)" + qName);
				throw new JRScheduleException();
			}
		}
		}
		JRLog.trace(5, "UnSupport QueryType : " + qInfo.getQueryType());
		throw new JRScheduleException();
	}

	/**
	 * Same lookup keyed by data resource type: 1 uses the BL, 2 uses the BV, and every other type,
	 * 0 included, throws JRScheduleException.
	 */
	private String getReferedMappingName(jet.icontrols.QueryInfo qInfo, JetUUniverse unv, String qName)
			throws JRScheduleException {
		switch (qInfo.getDataResoureType()) {
		case 1: {
			JBusinessLogic bl = getBL(unv, qInfo.getDatasourceName(), qInfo.getQueryName());
			DataElement blNode = (DataElement) (bl == null ? null : bl.get(qName));

			if (blNode != null) {
				return blNode.getRefMappingName();
			} else {
				JRLog.trace(5, "Can not found Mapping name on (BLRC)" + qName);
				throw new JRScheduleException();
			}
		}
		case 2: {
			JBusinessView bv = getBV(unv, qInfo.getDatasourceName(), qInfo.getQueryName());
			DataElement blNode = (DataElement) (bv == null ? null : bv.get(qName));

			if (blNode != null) {
				return blNode.getRefMappingName();
			} else {
				JRLog.trace(5, "Can not found Mapping name on (BV)" + qName);
				throw new JRScheduleException();
			}
		}
		}
		JRLog.trace(5, "UnSupport DataResourceType : " + qInfo.getDataResoureType());
		throw new JRScheduleException();
	}

	/**
	 * Returns the business view of the queriable resource, or null.
	 * 
	 * @param unv
	 * @param dsName
	 * @param queryname
	 * @return
	 */
	private JBusinessView getBV(JetUUniverse unv, String dsName, String queryname) {
		// The resource is found by data source and query name; only the four listed kinds carry a
		// BV, and anything else, null included, gives null.
		JetUQueriable query = unv.getQueriableByResourceName(dsName, queryname);

		if (query instanceof JetUQuery) {
			return ((JetUQuery) query).getBV();
		}

		if (query instanceof JetUFileQuery) {
			return ((JetUFileQuery) query).getBV();
		}

		if (query instanceof JetUProcedure) {
			return ((JetUProcedure) query).getBV();
		}

		if (query instanceof JetUUserDataSource) {
			return ((JetUUserDataSource) query).getBV();
		}

		return null;
	}

	/**
	 * Returns the business logic of the queriable resource, or null.
	 * 
	 * @param unv
	 * @param dsName
	 * @param queryname
	 * @return
	 */
	private JBusinessLogic getBL(JetUUniverse unv, String dsName, String queryname) {
		// Mirrors getBV but returns the BL of the same four resource kinds, or null otherwise.
		JetUQueriable query = unv.getQueriableByResourceName(dsName, queryname);

		if (query instanceof JetUQuery) {
			return ((JetUQuery) query).getBL();
		}

		if (query instanceof JetUFileQuery) {
			return ((JetUFileQuery) query).getBL();
		}

		if (query instanceof JetUProcedure) {
			return ((JetUProcedure) query).getBL();
		}

		if (query instanceof JetUUserDataSource) {
			return ((JetUUserDataSource) query).getBL();
		}

		return null;
	}

	/**
	 * Returns the QueryInfo referenced by the conditions, or else derived from the
	 * controlled properties.
	 * 
	 * @param obj
	 * @return
	 */
	private QueryInfo getQueryInfo(ConditionalControlObject obj) {
		// Per item, the first formula or reference child of the condition sets qInfo and ends the
		// inner loop. The outer loop keeps going, so a later item with such a child replaces an
		// earlier result. Controlled properties are only consulted while qInfo is still null, and
		// a match there returns at once.
		List<ConditionalControlItem> ccItems = obj.getConditionalControlItems();
		QueryInfo qInfo = null;

		for (ConditionalControlItem ccItem : ccItems) {
			IExpression iexp = ccItem.getCondition();

			List vector = ExpressionToolKit.getQueryInfoChildren(iexp);

			if (vector != null) {
				for (Object vObj : vector) {
					IVariableExpression ivarExp = (IVariableExpression) vObj;

					if (ivarExp.expressionType() == 32896) {
						IQueryInfoFormula iqFml = (IQueryInfoFormula) vObj;

						qInfo = iqFml.getQueryInfo();
						break;
					} else if (ivarExp.expressionType() == 32800) {
						IQueryInfoReference iqRef = (IQueryInfoReference) vObj;
						qInfo = iqRef.getQueryInfo();
						break;
					}
				}
			}
			if (qInfo == null) {
				vector = ccItem.getControlledProperties();
				if (vector != null) {
					for (Object vObj : vector) {
						ControlledProperty prop = (ControlledProperty) vObj;
						if (!prop.isChangeByOther()) {
							continue;
						}

						jet.icontrols.QueryInfo qInfo2 = prop.getChangeByScope();
						if (qInfo2 != null) {
							// Data resource types 0, 1 and 2 become query, RC and BV instances
							// with an empty second argument; other types are skipped and the scan
							// continues.
							switch (qInfo2.getDataResoureType()) {
							case 0:
								return QueryInfo.getQueryInstance(qInfo2.getDatasourceName(), "", qInfo2.getQueryName());
							case 1:
								return QueryInfo.getRCInstance(qInfo2.getDatasourceName(), "", qInfo2.getQueryName(), qInfo2
										.getBLName());
							case 2:
								return QueryInfo.getBVInstance(qInfo2.getDatasourceName(), "", qInfo2.getQueryName(), qInfo2
										.getBLName());
							}
						}
					}
				}
			}
		}

		return qInfo;
	}

	/**
	 * Returns the BL type of the data resource.
	 * 
	 * @param obj
	 * @return
	 */
	protected int getBLType(ConditionalControlObject obj) {
		// Query type 1 maps to 0, types 2 and 3 to 1, type 4 to 2, and no query info or any other
		// type gives -1.
		QueryInfo qInfo = getQueryInfo(obj);
		if (qInfo != null) {
			switch (qInfo.getQueryType()) {
			case 1:
				return 0;
			case 2:
			case 3:
				return 1;
			case 4:
				return 2;
			}
		}
		return -1;
	}

	/**
	 * Returns the BL name of the data resource.
	 * 
	 * @param obj
	 * @return
	 */
	protected String getBLName(ConditionalControlObject obj) {
		QueryInfo qInfo = getQueryInfo(obj);
		if (qInfo != null) {
			switch (qInfo.getQueryType()) {
			case 1:
				return null;
			case 2:
				return qInfo.getBCName();
			case 3:
				return qInfo.getRCName();
			case 4:
				return qInfo.getBVName();
			}
		}
		return null;
	}

	protected abstract ParamDesc[] getParamDescs();

	/**
	 * Overriding this to return non-null switches expand to sendRawDataQuery and the shared close.
	 */
	protected ShareInfo getShareInfo(ConditionalControlObject ctrlObj) {
		return null;
	}

	protected List<ControlledProperty> changeToResultValue(List<ControlledProperty> props, ResultSet rst,
			Hashtable<String, String> qName2MName) throws SQLException {
		// A null list is treated as empty and yields an empty result list.
		int size = props == null ? 0 : props.size();

		List<ControlledProperty> retList = new Vector<ControlledProperty>(size);

		for (int i = 0; i < size; i++) {
			ControlledProperty prop = props.get(i);

			// A scoped changed-by-other property becomes a fixed value read from the row column
			// the mapping table names; getMappingNames adds an entry for each such property.
			// String.valueOf turns an SQL NULL into the text "null". Without a scope, the property
			// is copied with a null scope; otherwise its unit string value is kept.
			if (prop.isChangeByOther()) {
				if (prop.getChangeByScope() != null) {
					Object calcVal = rst.getObject(qName2MName.get(prop.getChangeByObject()));

					retList.add(ConditionalInstanceFactory.createControlledPropertyInst(prop.getPropertyName(),
							String.valueOf(calcVal)));
				} else {
					retList.add(ConditionalInstanceFactory.createControlledPropertyInst(prop.getPropertyName(), prop
							.getChangeByObject(), true, prop.getChangeByType(), null));
				}
			} else {
				retList.add(ConditionalInstanceFactory.createControlledPropertyInst(prop.getPropertyName(), prop
						.getUnitStringValue()));
			}
		}

		return retList;
	}

	/**
	 * Unlike changeToResultValue, keeps the changed-by-other link together with its scope, so
	 * nothing is tied to a row.
	 */
	protected List<ControlledProperty> cloneControlledPropertyList(List<ControlledProperty> props) {
		int size = props == null ? 0 : props.size();

		List<ControlledProperty> retList = new Vector<ControlledProperty>(size);

		for (int i = 0; i < size; i++) {
			ControlledProperty prop = props.get(i);

			if (prop.isChangeByOther()) {
				retList.add(ConditionalInstanceFactory.createControlledPropertyInst(prop.getPropertyName(), prop
						.getChangeByObject(), true, prop.getChangeByType(), prop.getChangeByScope()));
			} else {
				retList.add(ConditionalInstanceFactory.createControlledPropertyInst(prop.getPropertyName(), prop
						.getUnitStringValue()));
			}
		}

		return retList;
	}
}
