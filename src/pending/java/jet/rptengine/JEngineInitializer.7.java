package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.RecordLocation;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.exception.UserException;
import jet.formula.JetRptFormula;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUFormula;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.util.HashVector;

public class JEngineInitializer implements EngineInitializer, RecordLocation
{
	protected JetRptReport rptReport;
	protected ReportViewCenter rptViewCenter;
	protected JetUUniverse universe;

	// field -> summary info
	// summary info: 0 summary field, 1 function, 2 group by field, 3 special function key
	Hashtable htFldSummaryInfo = new Hashtable();

	// chart -> key -> vector of summary info
	Hashtable htChartSummaryInfo = new Hashtable();


	/**
	 * Prepare the parse engine for the container and set the related infos into the parse engine.
	 *
	 * @param containerInfo
	 * @throws JRScheduleException
	 */
	private void initParseEngine(ContainerInfo containerInfo) throws JRScheduleException
	{
		JetRptDataContainer container = containerInfo.container;
		JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);

		boolean ret = false;
		long begin = 0, curTime = 0;
		if (JRLog.isTrace(5))
			begin = System.currentTimeMillis();

		if (JRLog.isTrace(5))
		{
			String name = name();
			JRLog.trace(5, name + " JEngineInitializer.initParseEngine for" + EngineTools.printContainerInfor(container) + "begin...");
		}

		// Each of the listed parse exceptions is recorded here and rethrown from the finally block
		// as a JRScheduleException (225011) carrying the container instance name. Any other
		// exception leaves this null and propagates unchanged.
		Exception initException = null;
		try
		{
			// Every setter on the parse engine must run before initialize() is called below.
			MappingFldsParseTool parseEngine = new MappingFldsParseTool(universe, containerInfo.dataSourceName, containerInfo.uQueryName, containerInfo.mappingFlds,
				containerInfo.groupParams, containerInfo.addMappFlds, containerInfo.dataSetType, containerInfo.rptUFmls);
			if (container instanceof jet.report.chart.JetRptChartPlatform)
			{
				Vector vecSummary = ((JetRptChartPlatform) container).getUserDefinedSummary();
				if (vecSummary != null && vecSummary.size() > 0)
					parseEngine.setUsedDefinedFormula(vecSummary);
			}
			parseEngine.setAllGroupParams(getGroupParams());
			parseEngine.setDynamicSummary(containerInfo.htDynamicSummary);
			parseEngine.setRefDymSumFormulas(containerInfo.getRefDynamicSummaryFormula());
			parseEngine.setAllRefDymSumFormulaRuntimeColumnNames(containerInfo.getAllRefDymSumFormulaRuntimeColumnNames());
			parseEngine.setEnhanceMeasure(containerInfo.getEnhanceMeasure());
			parseEngine.setHtOnTheFlyFlms(getHtJetRptFlyFormulaCollection(containerInfo));
			parseEngine.setIgnoreParaRefPara(true);
			// The engine is stored on the container info before initialize(), so the rest of this
			// method reads it from there.
			containerInfo.parseEngine = parseEngine;

			// formula wheres and field-to-branch map of the HDS data set
			if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS)
			{
				if (dataSet instanceof JetRptHDSDataSet)
				{
					JetRptHDSDataSet hdsDS = (JetRptHDSDataSet) dataSet;
					Hashtable formulaW;
					if ((formulaW = hdsDS.getFormulaWheres()) != null && formulaW.size() > 0)
						containerInfo.parseEngine.setFormulaWhere(formulaW);
					Hashtable temp = hdsDS.getFields();
					if (temp != null && temp.size() > 0)
					{
						// Field names are upper-cased as keys, for example "amount" becomes
						// "AMOUNT". If two names differ only in case, one overwrites the other,
						// and which one wins depends on enumeration order.
						containerInfo.fldToBranch = new Hashtable();
						Enumeration e = temp.keys();
						while (e.hasMoreElements())
						{
							String fname = (String) e.nextElement();
							Object bname = temp.get(fname);
							containerInfo.fldToBranch.put(fname.toUpperCase(), bname);
						}
					}
				}
			}

			containerInfo.parseEngine.initialize();

			// The mapping field container is created once per instance name and registered, so
			// later calls for the same container reuse it.
			MappingFieldContainer mfContainer = rptViewCenter.getMappingFieldContainer(container.getInstName());
			if (mfContainer == null)
			{
				mfContainer = new MappingFieldContainer();
				rptViewCenter.setMappingFieldContainer(container.getInstName(), mfContainer);
			}
			if (containerInfo.parseEngine != null)
				mfContainer.setParamBuff(containerInfo.parseEngine.paramsBuff);

			// prepare the formula queue for CT field
			prepareFormulaQueueForCTFld(containerInfo, containerInfo.parseEngine.getFormulaContainer());

			// Summary info is read only after initialize() has run on the engine.
			Hashtable htUSummaryInfo = containerInfo.parseEngine.getSummaryInfo();

			if (htUSummaryInfo != null)
			{
				String name = null;
				Object resource = null;

				// container summary info
				Hashtable summaryHashTabe = null;
				Hashtable htFldSummaryInfo_DC = containerInfo.getFldSummaryInfo();
				if (htFldSummaryInfo_DC != null)
				{
					JetRptDBField fld = null;
					Enumeration e = htFldSummaryInfo_DC.keys();
					while (e.hasMoreElements())
					{
						fld = (JetRptDBField) e.nextElement();
						name = (String) htFldSummaryInfo_DC.get(fld);
						// A summary name the engine did not resolve is dropped, and the field gets
						// no entry in htFldSummaryInfo.
						if (htUSummaryInfo.containsKey(name))
						{
							resource = htUSummaryInfo.get(name);
							summaryHashTabe = getSummaryInfo(resource);

							htFldSummaryInfo.put(fld, summaryHashTabe);
						}

					}
					// Once translated, the container's own map is cleared and detached. A repeated
					// call then finds null and skips this block, and the results live only in this
					// object's fields.
					htFldSummaryInfo_DC.clear();
					containerInfo.setFldSummaryInfo(null);
				}

				// chart summary info
				Hashtable htChartSummaryInfo_DC = containerInfo.getChartSummaryInfo();
				if (htChartSummaryInfo_DC != null)
				{
					JetRptChartPlatform chart = null;
					Hashtable chartSummaryHashTabe = null;
					Object key = null;
					Vector values = null;
					Vector vSummaryInfo = null;
					Enumeration e = htChartSummaryInfo_DC.keys();
					while (e.hasMoreElements())
					{
						chart = (JetRptChartPlatform) e.nextElement();

						chartSummaryHashTabe = (Hashtable) htChartSummaryInfo_DC.get(chart);
						Hashtable htChartAixsSumInfo = new Hashtable();
						// Each chart maps an axis key to a Vector of summary names. A null value
						// here would throw.
						Enumeration c = chartSummaryHashTabe.keys();
						while (c.hasMoreElements())
						{
							key = c.nextElement();
							values = (Vector) chartSummaryHashTabe.get(key);
							vSummaryInfo = new Vector();
							for (int k = 0; k < values.size(); k++)
							{
								name = (String) values.elementAt(k);
								if (htUSummaryInfo.containsKey(name))
								{
									resource = htUSummaryInfo.get(name);
									summaryHashTabe = getSummaryInfo(resource);
									vSummaryInfo.addElement(summaryHashTabe);

								}
							}
							values.clear();
							// Axis keys with no resolved summary are left out. A chart with no
							// remaining keys is left out of htChartSummaryInfo as well.
							if (vSummaryInfo.size() > 0)
								htChartAixsSumInfo.put(key, vSummaryInfo);
						}
						chartSummaryHashTabe.clear();
						if (htChartAixsSumInfo.size() > 0)
							htChartSummaryInfo.put(chart, htChartAixsSumInfo);
					}
					htChartSummaryInfo_DC.clear();
					containerInfo.setChartSummaryInfo(null);
				}

				// The engine's summary map is emptied and released once both field and chart info
				// have been built.
				htUSummaryInfo.clear();
				containerInfo.parseEngine.setSummaryInfo(null);
			}
		}
		catch (CannotFindEntity ce)
		{
			initException = ce;
		}
		catch (CannotFindFrmlRefFld cef)
		{
			initException = cef;
		}
		catch (FormulaHasGrammarError fe)
		{
			initException = fe;
		}
		catch (CannotUseGlobalVarInFrmlWhere cufe)
		{
			initException = cufe;
		}
		catch (FormulaRingException fre)
		{
			initException = fre;
		}
		catch (ParseFormulaFailedException pe)
		{
			initException = pe;
		}
		catch (QueryWhereFormulaGrammarError qe)
		{
			initException = qe;
		}
		catch (FldNotFoundInQuery fqe)
		{
			initException = fqe;
		}
		catch (SubLinkError se)
		{
			initException = se;
		}
		catch (FormulaSyntaxErrorException fse)
		{
			initException = fse;
		}
		finally
		{
			// This throws only when one of the caught exceptions was recorded. Otherwise an
			// unchecked exception from the try block keeps propagating.
			if (initException != null)
				throw new JRScheduleException(225011, new String[]
				{
					container.getInstName()
				}, initException);
		}

		if (JRLog.isTrace(5))
		{
			curTime = System.currentTimeMillis();
			String name = name();
			// begin is set only when tracing is on. Both checks use the same level, so the elapsed
			// time is valid whenever it is printed.
			JRLog.trace(5, name + "JEngineInitializer.initParseEngine for" + EngineTools.printContainerInfor(container) + "end." + "  [ELAPSED]: "
				+ new Long(curTime - begin).toString() + " ms");
		}
	}

	/**
	 * Prepare the formula queue for CT field.
	 *
	 * @param containerInfo
	 * @param rfc
	 * @throws JRScheduleException
	 */
	private void prepareFormulaQueueForCTFld(ContainerInfo containerInfo, RptFormulaContainer rfc) throws JRScheduleException
	{
		if (JRLog.isTrace(5))
		{
			String name = name();
			JRLog.trace(5, name + " JEngineInitializer.prepareFormulaQueueForCTFld begin...");
		}

		Hashtable ctFldtoFml = containerInfo.ctFldToFml;
		// ctFldToFml must not be null. When it is empty, no CT formula queue is set.
		if (ctFldtoFml.size() > 0)
		{
			Hashtable ret = new Hashtable();
			Enumeration e = ctFldtoFml.keys();
			HashVector frmlsBuff = rfc.getReportFormulas();
			Object o = null;
			Vector fmls = null, rptFmls = null;
			JetRptFormula formula = null;
			Vector vecCFFlmsForIgnore = new Vector();
			while (e.hasMoreElements())
			{
				o = e.nextElement();
				fmls = (Vector) ctFldtoFml.get(o);
				rptFmls = new Vector();
				for (int i = 0, size = fmls.size(); i < size; i++)
				{
					// Names are upper-cased to match the report formula buffer keys. A name with
					// no formula is skipped in the queue but still goes into the ignore list,
					// which holds each name at most once.
					String name = ((String) fmls.get(i)).toUpperCase();
					formula = (JetRptFormula) frmlsBuff.get(name);
					if (formula != null)
						rptFmls.add(formula);
					if (!vecCFFlmsForIgnore.contains(name))
						vecCFFlmsForIgnore.addElement(name);
				}

				// Every CT field gets an entry, even if its formula vector is empty.
				ret.put(o, rptFmls);
			}

			if (vecCFFlmsForIgnore.size() > 0)
				rfc.setCFFlmsForIgnore(vecCFFlmsForIgnore);

			containerInfo.setCTFldFmlQueue(ret);
		}
	}

	/**
	 * Get the whole summary info.
	 *
	 * @param resource object of JetUSummary or MeasureInfo
	 */
	private Hashtable getSummaryInfo(Object resource)
	{
		// The result always has keys 0 to 3 in the layout described on htFldSummaryInfo. A
		// resource of any other type yields four empty strings. Hashtable rejects null values, so
		// a getter that returns null makes put throw NullPointerException.
		String strSumOn = "";
		String strFunction = "";
		String strGroupBy = "";
		String specialfunction_Key = "";

		Hashtable summaryHashTabe = null;

		if (resource instanceof JetUSummary)
		{
			final JetUSummary summary = (JetUSummary) resource;
			strSumOn = summary.getFieldName();
			strFunction = summary.getFunction();
			strGroupBy = summary.getGroupByFld();
			specialfunction_Key = summary.getSpecFuncKey();
		}
		else if (resource instanceof MeasureInfo)
		{
			final MeasureInfo measureInfo = (MeasureInfo) resource;
			strSumOn = measureInfo.getRefMappingName();
			strFunction = measureInfo.getAggFunction();
			strGroupBy = measureInfo.getAggFunction();
			// special function key is not used here
		}

		summaryHashTabe = new Hashtable();

		summaryHashTabe.put(new Integer(0), strSumOn);
		summaryHashTabe.put(new Integer(1), strFunction);
		summaryHashTabe.put(new Integer(2), strGroupBy);
		summaryHashTabe.put(new Integer(3), specialfunction_Key);

		return summaryHashTabe;
	}

	/**
	 * Parse report filter of current data container.
	 *
	 * @param rptDataContainer Data container
	 * @return mapping names used by the report filter, or null
	 */
	protected Vector parseRptFilter(JetRptDataContainer rptDataContainer)
	{
		return null;
	}

	/**
	 * Collect all mapping names which are used by report or container filter.
	 *
	 * @param containerInfo
	 * @param type
	 * @see RptFilterInfoContainer.TYPE_REPORT_FILTER
	 * @see RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION
	 * @see RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL
	 * @see RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK
	 * @see RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER
	 */
	protected void collectMappingNameInFilter(ContainerInfo containerInfo, int type)
	{
		RptFilterInfoContainer filterContainer = containerInfo.getFilterContainer();
		if (filterContainer == null)
		{
			filterContainer = new RptFilterInfoContainer();
			containerInfo.setFilterContainer(filterContainer);
		}
		filterContainer.createFilterInfo(type);

		Vector vecMappFldsInFilter = getAllMappNamesInFilter(containerInfo, type);
		filterContainer
			.setMappingNames(type, vecMappFldsInFilter == null ? null : (String[]) ((Vector) vecMappFldsInFilter).toArray(new String[0]));
	}

	/**
	 * Get all mapping names which are used by report or container filter, including those inherited
	 * from the parent container when the data is inherited.
	 *
	 * @param containerInfo Current container info
	 * @param type
	 * @return mapping names
	 * @see collectMappingNameInFilter
	 */
	private Vector getAllMappNamesInFilter(ContainerInfo containerInfo, int type)
	{
		long start = 0;
		if (JRLog.isTrace(5))
			start = System.currentTimeMillis();

		Vector ret = null;

		JetRptDataContainer container = containerInfo.getContainer();

		Vector mappForSelf = null;
		// A JSubReportEngine does not parse the report filter here, so for that type it gets only
		// the names inherited from the parent.
		if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER && !(this instanceof JSubReportEngine))
			mappForSelf = parseRptFilter(container);
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION)
		{
			java.util.List list = ReportTools.getDataContainerLogic(container).getUsedMappingNamesInIExpression(container);
			if (list != null && list.size() > 0)
			{
				mappForSelf = new Vector();
				mappForSelf.addAll(list);
			}
		}
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL)
		{
			java.util.List list = ReportTools.getDataContainerLogic(container).getUsedMappingNamesInDrillIExpression(container);
			if (list != null && list.size() > 0)
			{
				mappForSelf = new Vector();
				mappForSelf.addAll(list);
			}
		}
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK)
			mappForSelf = containerInfo.getSubCols();
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER
				&& ReportTools.supportBrowseAction(container))
		{
			IExpression exp = rptViewCenter.getBrowseFilter(container.getInstName());
			mappForSelf = ReportTools.getMappingNameByIExpression(exp, rptReport, universe, containerInfo.getDataSourceName(), containerInfo.getQueryName(),
					containerInfo.getDataResourceType(), containerInfo.getBLName());
		}

		String[] mappForInherit = null;
		if (ReportTools.isRealDataInherit(container))
		{
			JetRptDataContainer parent = containerInfo.getParentContainer();
			if (parent != null)
			{
				// Inheriting from a parent requires this object to be a JReportEngine. Otherwise
				// the cast throws ClassCastException.
				ContainerInfo pContainerInfo = ((JReportEngine) this).getContainerInfo(parent.getInstName());
				if (pContainerInfo != null)
					mappForInherit = pContainerInfo.getMappingNameInFilter(type);
			}
		}

		// The container's own names form the base, and inherited names are merged into it. When it
		// has none of its own, only the inherited names are converted.
		if (mappForSelf != null)
		{
			ret = mappForSelf;
			if (mappForInherit != null)
				Tools.merge(ret, Tools.toVector(mappForInherit));
		}
		else
			ret = Tools.toVector(mappForInherit);

		if (JRLog.isTrace(5))
		{
			long curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name + ", JEngineInitializer.getAllMappNamesInFilter, ("
					+ EngineTools.printContainerInfor(container) + ", type = " + type + " ), [ELAPSED]: " + new Long(curTime - start).toString() + " ms."
					+ "  ret = " + ret);
		}

		return ret;
	}

	/**
	 * Resolve the mapping name
	 *
	 * @param o
	 * @param mappingName
	 * @param containerInfo
	 * @return runtime column name
	 * @throws UserException
	 */
	private final String addMappingFld(JetObject o, String mappingName, ContainerInfo containerInfo) throws UserException
	{
		return addMappingFld(o, mappingName, containerInfo, false);
	}

	/**
	 * Resolve the mapping name using business logic layer.
	 *
	 * @param o
	 * @param mappingName
	 * @param containerInfo
	 * @param isBL Indicate whether the container is using business logic
	 * @return runtime column name
	 * @throws UserException
	 */
	private final String addMappingFld(JetObject o, String mappingName, ContainerInfo containerInfo, boolean isBL) throws UserException
	{
		// A null pName means the mapping name is not resolved on behalf of a parameter.
		return addMappingFld(o, mappingName, containerInfo, isBL, null);
	}

	/**
	 * Resolve the mapping name using business logic layer.
	 *
	 * @param o Object in report structure
	 * @param mappingName
	 * @param containerInfo
	 * @param isBL Indicate whether the container is using business logic
	 * @param pName Parameter name if current mapping name or formula references parameter mapping name.
	 * @return runtime column name
	 * @throws UserException
	 */
	private final String addMappingFld(JetObject o, String mappingName, ContainerInfo containerInfo, boolean isBL, String pName) throws UserException
	{
		// Resolution order is JetUFormula first, then fly formula, then measure (element type 5).
		// Anything else falls through to the six-argument overload with false.
		Object entity = getResourceEntity(containerInfo, mappingName, isBL);
		if (entity instanceof JetUFormula)
		{
			String runColName = addMappingNameForJetUFormula(o, mappingName, (JetUFormula) entity, containerInfo, isBL, pName);

			// a runtime column name containing the separator marks the field as not saved
			if (runColName.indexOf("#_#") != -1 && o instanceof JetRptDBField)
				((JetRptDBField) o).setSaved(false);

			return runColName;
		}
		else if (entity instanceof BLNode)
		{
			BLNode blNode = (BLNode) entity;

			if (blNode instanceof JetRptFlyFormula)
			{
				String runColName = addMappingNameForFlyFormula((JetRptFlyFormula) blNode, o, mappingName, containerInfo, isBL, pName);

				// a runtime column name containing the separator marks the field as not saved
				if (runColName.indexOf("#_#") != -1 && o instanceof JetRptDBField)
					((JetRptDBField) o).setSaved(false);

				return runColName;
			}

			int blType = blNode.getElementType();

			// measure
			if (blType == 5)
			{
				String runColName = addMappingNameForMeasure((MeasureInfo) blNode, o, mappingName, containerInfo, pName);

				// a runtime column name containing the separator marks the field as not saved
				if (runColName.indexOf("#_#") != -1 && o instanceof JetRptDBField)
					((JetRptDBField) o).setSaved(false);

				return runColName;
			}
		}

		// for field etc
		return addMappingFld(o, mappingName, containerInfo, isBL, pName, false);
	}

	/**
	 * Resolve mapping name which points to fly formula. The fly formulas and measures it references
	 * are resolved before the fly formula itself.
	 *
	 * @param flyFormula
	 * @param o Object in report structure
	 * @param mappingName
	 * @param containerInfo
	 * @param isBL Indicate whether the container is using business logic
	 * @param pName
	 * @return runtime column name
	 * @throws UserException
	 */
	private String addMappingNameForFlyFormula(JetRptFlyFormula flyFormula, JetObject o, String mappingName, ContainerInfo containerInfo, boolean isBL, String pName)
			throws UserException
	{
		String ret = null;

		// Index 0 of the result holds referenced fly formula names, and index 1 holds referenced
		// measure names.
		Vector v = parseFlyFormula(containerInfo, isBL, flyFormula);
		if (v != null)
		{
			Vector<String> flyFormulas = (Vector<String>) v.get(0);
			Vector<String> measures = (Vector<String>) v.get(1);

			String runName, fName, mName;
			Object en;

			runName = "";
			for (int i = 0; i < flyFormulas.size(); i++)
			{
				fName = flyFormulas.get(i);

				// The formula's own name is skipped so it is not resolved through itself. It is
				// resolved once, after its dependencies.
				if (mappingName.equalsIgnoreCase(fName))
					continue;

				// Referenced fly formulas are resolved before measures, and each runtime column
				// name is recorded as a dynamic-summary reference.
				runName = addMappingFld(o, fName, containerInfo, isBL, pName, true);
				containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
			}

			for (int i = 0; i < measures.size(); i++)
			{
				mName = (String) measures.get(i);
				en = getResourceEntity(containerInfo, mName, isBL);

				// A measure name that does not resolve to a BLNode of type 5 is ignored.
				if (en instanceof BLNode)
				{
					BLNode blNode = (BLNode) en;
					int blType = blNode.getElementType();
					// measure
					if (blType == 5)
					{
						runName = addMappingNameForMeasure((MeasureInfo) blNode, o, mName, containerInfo, pName);
						containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
					}
				}
			}
			// The fly formula is resolved last with the final flag true, and its runtime name is
			// recorded too.
			ret = addMappingFld(o, mappingName, containerInfo, isBL, pName, true);
			containerInfo.addRefDymSumFormulaRuntimeColumnName(ret);
		}
		else
		{
			// Without parse results, the name is resolved like a plain field with the flag false,
			// and no reference name is recorded.
			ret = addMappingFld(o, mappingName, containerInfo, isBL, pName, false);
		}

		return ret;
	}

	/**
	 * Resolve mapping name which points to measure.
	 * A referenced formula that references a summary is resolved first.
	 *
	 * @param measure
	 * @param o Object in report structure
	 * @param measureName
	 * @param containerInfo
	 * @param pName
	 * @return runtime column name
	 * @throws UserException
	 */
	private String addMappingNameForMeasure(MeasureInfo measure, JetObject o, String measureName, ContainerInfo containerInfo, String pName) throws UserException
	{
		String ret;

		// The referenced name is upper-cased and looked up without business logic (isBL false). A
		// null reference name throws here.
		String refName = measure.getRefMappingName().toUpperCase();
		Object ref = getResourceEntity(containerInfo, refName, false);
		if (ref instanceof JetUFormula)
		{
			JetRptFormula fml = ((JetUFormula) ref).createNewJetRptFmlInstance();
			// The referenced formula is resolved and recorded only when it references a summary.
			// Otherwise only the measure itself is resolved.
			if (ReportTools.isSummaryRefernced(fml, universe, containerInfo.dataSourceName, containerInfo.uQueryName))
			{
				String runName = addMappingNameForJetUFormula(o, refName, (JetUFormula) ref, containerInfo, false, pName);
				containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
			}
		}

		// The measure itself is always resolved with isBL true, whatever the caller's setting.
		ret = addMappingFld(o, measureName, containerInfo, true, pName, false);

		return ret;
	}
}
