/*
 * Gathers, for one query or data source of a report, every database field, formula and parameter
 * that its mapped fields, group parameters, extra mapped fields and local where formulas need. The
 * constructor stores the inputs and, for hierarchical data sets, resolves the data source; the
 * setters for dynamic summaries, on-the-fly formulas, reference summary formulas and where
 * formulas must run before initialize, which reads them. initialize fills htDbFields, paramsBuff
 * and fmlsContainer, then prepareStart adds column-computed group parameters, checks parameter
 * values, drops duplicates between the where buffers and the main buffers, and snapshots the
 * formulas. Callers read the results through the getters, and clearMem empties them.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.FormulaInfo;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.VarsTable;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUHDSField;
import jet.universe.JetUHDSTable;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUWhereFormula;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.ParameterNotResolved;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.util.HashVector;

import toolkit.db.DbTools;

/**
 * 实用工具类
 *
 */
public class MappingFldsParseTool
{
	protected JetUUniverse unvs;
	protected String strQueryName;
	protected String dataSourceName = "";
	protected int dataSetType;
	protected Vector mappingFlds;
	protected Hashtable rptFmls;
	protected Vector addMappingFlds;
	protected Vector groupParams;
	/**
	 * Resource name to entity for each database field used directly or through a formula; entries
	 * added later never replace an existing key.
	 */
	protected Hashtable htDbFields = new Hashtable();
	protected RptFormulaContainer fmlsContainer = null;
	protected Hashtable htDbFieldsInLocalWhere = null;
	protected RptFormulaContainer fmlsInLocalWhere = null;
	/**
	 * Set by prepareFormular from fmlsContainer, so it is null before prepareStart.
	 */
	protected HashVector vecFormulas = null; //公式
	protected HashVector vecFormulasInLocalWhere = null;
	/**
	 * Upper-cased parameter name to ParamDesc; putParameter keeps the first entry for a name,
	 * while putParamToBuf and bindings overwrite it.
	 */
	protected Hashtable paramsBuff = new Hashtable(); //参数
	/**
	 * When true, initialize skips the group parameters and prepareStart skips checkParameters.
	 */
	protected boolean bResolveRpt = false; //是否为解决后的报表

	protected JetUHierDataSource uHDS;
	/**
	 * Table paths, one per branch, built only by purifyFldsInLocalWhereCon_HDS; null until that
	 * runs with at least one where field.
	 */
	Vector vBreakBranch = null;
	/**
	 * Branch name, or "Report", to where formula; its being non-null is what haveLocalWhere tests.
	 */
	protected Hashtable fmlWhere;
	private Vector userDefinedRptFormula = null; //用户自定义公式
	private Hashtable htDynamicSummary = null; //动态汇总
	private Hashtable htMessureToColDesc = null; //度量机DbColDesc
	private Vector allGroupParams = null; //组参数
	private Hashtable<String, JetUFormula> htRefDymSumFormulas = null; //参考动态汇总公式
	private Vector<String> allRefDymSumFormulaRuntimeColumnNames = null; //所有参考动态汇总公式的runtime最末端的column名称

	public MappingFldsParseTool(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector addMappingFlds, int dsType, Hashtable rptFmls) throws CannotFindEntity,
			CannotFindFrmlRefFld, FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere, FormulaRingException,
			ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError
	{
		this.unvs = unvs;
		this.mappingFlds = mappingFlds;
		this.groupParams = groupParams;
		this.addMappingFlds = addMappingFlds;
		dataSetType = dsType;
		this.rptFmls = rptFmls;
		// Also resolves uHDS, which needs dataSetType assigned just above.
		setQuery(dataSourceName, strQueryName);
	}

	protected void setQuery(String dataSourceName, String strQueryName)
	{
		this.strQueryName = strQueryName;
		this.dataSourceName = dataSourceName;
		// Only hierarchical data sets get uHDS; for the rest it stays null.
		if (dataSetType == ContainerInfo.DATASET_HDS)
		{
			uHDS = (JetUHierDataSource) unvs.getQueriableByResourceName(dataSourceName, strQueryName);
		}
	}

	protected void setAllGroupParams(Vector allGroupParams)
	{
		this.allGroupParams = allGroupParams;
	}

	/**
	 * The input maps where-formula name to branch, and the result is keyed by branch, with each
	 * formula looked up in uHDS. A null or empty table returns without creating fmlWhere, so
	 * haveLocalWhere stays false.
	 */
	public void setFormulaWhere(Hashtable fmlWhereNames)
	{
		if (null != fmlWhereNames)
		{
			if (fmlWhereNames.size() < 1)
				return;
			fmlWhere = new Hashtable();
			Enumeration e = fmlWhereNames.keys();
			while (e.hasMoreElements())
			{
				String name = (String) e.nextElement();
				String branch = (String) fmlWhereNames.get(name);
				fmlWhere.put(branch, uHDS.getWhereFormula(name));
			}
		}
	}

	/**
	 * Keeps any branch entries and replaces only an earlier "Report" entry.
	 */
	public void setFormulaWhere(JetUWhereFormula formulaWhere)
	{
		if (null == fmlWhere)
			fmlWhere = new Hashtable();
		fmlWhere.put("Report", formulaWhere);
	}

	public void setDynamicSummary(Hashtable htDynamicSummary)
	{
		this.htDynamicSummary = htDynamicSummary;
	}

	/**
	 * 设置参考动态汇总公式
	 * @param htRefDymSumFormulas
	 */
	public void setRefDymSumFormulas(Hashtable<String, JetUFormula> htRefDymSumFormulas)
	{
		this.htRefDymSumFormulas = htRefDymSumFormulas;
	}

	/**
	 * 设置解析参考动态汇总公式时用到的动态汇总中，所需要的runtime最末端的column名称集合
	 * @param allRefDymSumFormulaRuntimeColumnNames
	 */
	public void setAllRefDymSumFormulaRuntimeColumnNames(Vector<String> allRefDymSumFormulaRuntimeColumnNames)
	{
		this.allRefDymSumFormulaRuntimeColumnNames = allRefDymSumFormulaRuntimeColumnNames;
	}

	private Vector<String> vecEnhanceMeasure = null; //runtime参考动态汇总公式的增强版
	private Hashtable htOnTheFlyFlms;
	private Vector addedEntity_Hds;

	//设置runtime参考动态汇总公式动态汇总
	public void setEnhanceMeasure(Vector<String> vecEnhanceMeasure)
	{
		this.vecEnhanceMeasure = vecEnhanceMeasure;
	}

	/**
	 * 设置临时公式
	 * @param htOnTheFlyFlms
	 */
	public void setHtOnTheFlyFlms(Hashtable htOnTheFlyFlms)
	{
		this.htOnTheFlyFlms = htOnTheFlyFlms;
	}

	protected void setUsedDefinedFormula(Vector vecFormula)
	{
		userDefinedRptFormula = vecFormula;
	}

	/**
	 * Null until putFormula(Object) has put at least one measure or dynamic summary that parsed.
	 */
	public Hashtable getMessureToColDesc()
	{
		return htMessureToColDesc;
	}

	/**
	 * 初始化group parameters
	 */
	protected void initGroupParameters()
	{
		if (null != groupParams && !groupParams.isEmpty())
		{
			int iSize = groupParams.size();
			JetUResourceEntity entity = null;
			for (int i = 0; i < iSize; i++)
			{
				String strParamName = (String) groupParams.elementAt(i);
				entity = null;
				Object o = getResourceEntity(strParamName);
				if (o instanceof JetUResourceEntity)
					entity = (JetUResourceEntity) o;
				if ((null != entity) && (entity instanceof JetUParameter))
				{
					putParameter(strParamName.toUpperCase(), (JetUParameter) entity, 1);
				}
				if (null != allGroupParams && !allGroupParams.contains(strParamName.toUpperCase()))
				{
					allGroupParams.addElement(strParamName.toUpperCase());
				}
			}
		}
	}

	/**
	 * For each mapped name the lookup order is reference summary formulas, dynamic summaries,
	 * on-the-fly formulas, report formulas, then the universe scoped by data source and query. For
	 * DATASET_UNKNOWN these are all skipped, so only universe-wide parameters can match, and an
	 * unmatched name is passed over instead of raising CannotFindEntity.
	 */
	protected void initMappingFields() throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, FldNotFoundInQuery, FormulaSyntaxErrorException
	{
		int iFldCount = mappingFlds.size();

		//解析Formula，收集其内的引用量到htDbFields中
		if (null == dataSourceName)
		{
			// A null data source name builds the container from the query name alone.
			fmlsContainer = new RptFormulaContainer(unvs, strQueryName);
		}
		else
		{
			fmlsContainer = new RptFormulaContainer(unvs, dataSourceName, strQueryName);
		}
		// The container is fully configured before any formula is put into it in the loop below.
		fmlsContainer.setAllRefDymSumFormulaRuntimeColumnNames(allRefDymSumFormulaRuntimeColumnNames);
		fmlsContainer.setRptFormulas(rptFmls);
		fmlsContainer.setHtOnTheFlyFlms(htOnTheFlyFlms);
		fmlsContainer.setHtRefDymSumFormulas(htRefDymSumFormulas);
		JetUResourceEntity entity = null;

		String dsName = dataSourceName;
		Object dynamicSum = null;
		for (int i = 0; i < iFldCount; i++)
		{
			String strRscName = (String) mappingFlds.elementAt(i);
			dynamicSum = null;
			entity = null;
			if (dataSetType != ContainerInfo.DATASET_UNKNOWN)
			{
				if (htRefDymSumFormulas != null && htRefDymSumFormulas.containsKey(strRscName))
				{
					entity = htRefDymSumFormulas.get(strRscName);
				}
				else if (htDynamicSummary != null && htDynamicSummary.containsKey(strRscName))
				{
					dynamicSum = htDynamicSummary.get(strRscName);
				}
				else if (null != htOnTheFlyFlms && htOnTheFlyFlms.containsKey(strRscName)) //临时公式
				{
					entity = (JetUFormula) htOnTheFlyFlms.get(strRscName);
				}
				else if (null != rptFmls && rptFmls.containsKey(strRscName))
				{
					entity = (JetUResourceEntity) rptFmls.get(strRscName);
				}
				// 单element查询
				else if (null != dsName)
				{
					entity = unvs.getResourceByName(dsName, strQueryName, strRscName);
				}
				else
				{
					entity = unvs.getResourceByName(strQueryName, strRscName);
				}
			}

			/*
			 * 如果在dynamic summary中找到了，entity应该为null，不用考虑field。
			 */
			if ((null == entity) && (null == dynamicSum))
			{
				// Universe-wide fallback that accepts only parameters, so a field or formula from
				// another query still ends in CannotFindEntity.
				JetUResourceEntity en = unvs.getAnyResourceByName(strRscName);
				if ((null != en) && (en instanceof JetUParameter))
					entity = en;
			}
			if ((null == entity) && (null == dynamicSum) && (dataSetType != ContainerInfo.DATASET_UNKNOWN))
			{
				throw new CannotFindEntity(strRscName);
			}

			//收集各种引用量
			if (null != dynamicSum)
			{

				// The dynamic summary value may be a formula or a MeasureInfo; putFormula(Object)
				// builds the report formula for either.
				putFormula(fmlsContainer, strRscName, dynamicSum);
			}
			else
			{
				if (entity instanceof JetUDBField)
					htDbFields.put(strRscName, entity);
				else if (entity instanceof JetUFormulaInterface)
				{
					putFormula(fmlsContainer, strRscName, (JetUFormulaInterface) entity);
				}
				else if (entity instanceof JetUParameter)
					putParameter(strRscName.toUpperCase(), (JetUParameter) entity);
				else if (JRLog.isTrace(5))
				{
					JRLog.trace(5, "Unknow type of field");
				}
			}
		}

		// Runs after the loop so the fields and parameters referenced inside every formula put
		// above are merged in one pass.
		putRefFldsToBuf(fmlsContainer, htDbFields);
		putRefParamToBuf(fmlsContainer);
	}

	/**
	 * Order matters: mapping fields create fmlsContainer, which putMapFldsToBuff later adds to,
	 * and HDS parameters are buffered before the extra mapped fields.
	 */
	public void initialize() throws QueryWhereFormulaGrammarError, FormulaRingException, ParseFormulaFailedException,
			CannotUseGlobalVarInFrmlWhere, CannotFindFrmlRefFld, FormulaHasGrammarError, CannotFindEntity, FldNotFoundInQuery,
			FormulaSyntaxErrorException
	{
		if (!bResolveRpt)
			initGroupParameters();

		initMappingFields();
		initLocalWhere();
		prepareParameters();
		putMapFldsToBuff(addMappingFlds);

	}

	/**
	 * Where formulas are parsed in their own container against a global table holding only the
	 * user name. Any global variable other than USERNAME, PRINTDATE or PRINTTIME left after
	 * parsing raises CannotUseGlobalVarInFrmlWhere; the clone keeps those removals out of the
	 * container's own table.
	 */
	protected void initLocalWhere() throws QueryWhereFormulaGrammarError, FormulaRingException, ParseFormulaFailedException, CannotUseGlobalVarInFrmlWhere,
			CannotFindFrmlRefFld, FormulaHasGrammarError
	{
		if (haveLocalWhere())
		{
			htDbFieldsInLocalWhere = new Hashtable();
			fmlsInLocalWhere = new RptFormulaContainer(unvs, dataSourceName, strQueryName);
			putFormulasInLocalWhereToBuffer();
			VarsTable gVarTable = new VarsTable();

			gVarTable.addOnlyUserName();
			fmlsInLocalWhere.parseFormulas(true, gVarTable);
			VarsTable table = (VarsTable) fmlsInLocalWhere.getGVarTable().clone();
			table.remove("USERNAME");
			table.remove("PRINTDATE");
			table.remove("PRINTTIME");
			if (0 != table.size())
				throw new CannotUseGlobalVarInFrmlWhere();
			putRefFldsToBuf(fmlsInLocalWhere, htDbFieldsInLocalWhere);
			putRefParamToBuf(fmlsInLocalWhere);
		}
	}

	/**
	 * Every where formula must already have parsed; each goes in under its resource name, not
	 * under its branch key.
	 */
	protected void putFormulasInLocalWhereToBuffer() throws FormulaHasGrammarError, QueryWhereFormulaGrammarError
	{
		if (null != fmlWhere)
		{
			Enumeration e = fmlWhere.keys();
			while (e.hasMoreElements())
			{
				String name = (String) e.nextElement();
				JetUWhereFormula temp = (JetUWhereFormula) fmlWhere.get(name);
				if (!temp.isParsedOK())
					throw new QueryWhereFormulaGrammarError(temp.getResourceName());
				fmlsInLocalWhere.putFormula(temp.getResourceName(), temp);
			}
		}
	}

	public boolean haveLocalWhere()
	{
		return null != fmlWhere;
	}

	/**
	 * Must follow initialize, which creates fmlsContainer and the where buffers used here.
	 */
	public void prepareStart(Hashtable allParams) throws ParameterNotResolved, CannotFindFrmlRefFld, FormulaHasGrammarError, CannotFindEntity
	{
		// Runs first so that parameters it adds are covered by checkParameters.
		putMapFldsInParamToBuff(allParams); //可能新增参数
		if (!bResolveRpt)
			checkParameters();
		if (haveLocalWhere())
		{
			purifyFmlsInLocalWhereCon();
			if (dataSetType == ContainerInfo.DATASET_HDS)
				purifyFldsInLocalWhereCon_HDS();
			else
				purifyFldsInLocalWhereCon();
		}
		prepareFormular();
	}

	/**
	 * The where formulas are also registered on the main container under their resource names.
	 */
	protected void prepareFormular()
	{
		vecFormulas = fmlsContainer.getFormulas();

		if (haveLocalWhere())
		{
			vecFormulasInLocalWhere = fmlsInLocalWhere.getFormulas();

			if (fmlWhere != null)
			{
				Enumeration e = fmlWhere.keys();
				while (e.hasMoreElements())
				{
					String name = (String) e.nextElement();
					JetUWhereFormula temp = (JetUWhereFormula) fmlWhere.get(name);
					fmlsContainer.setFormulaWhere(temp.getResourceName(), temp);
				}
			}
		}
	}

	public void setAddedEntity(Vector v)
	{
		addedEntity_Hds = v;
	}

	/**
	 * Drops from the where container each formula the main container already holds, so it is kept
	 * once. It goes from the last index down, so a removal from the vector it reads would not
	 * shift entries still to be visited.
	 */
	protected void purifyFmlsInLocalWhereCon()
	{
		HashVector hashFrmls = fmlsInLocalWhere.getFormulas();
		int iCount = hashFrmls.size();
		for (int i = iCount - 1; i >= 0; i--)
		{
			String key = (String) hashFrmls.elementAt(i);
			if (fmlsContainer.containsReal(key))
			{
				fmlsInLocalWhere.removeFrml(key);
			}
		}
	}

	/**
	 * Drops each where field already present in htDbFields.
	 */
	protected void purifyFldsInLocalWhereCon()
	{
		Enumeration e = htDbFieldsInLocalWhere.keys();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			JetUResourceEntity entity = (JetUResourceEntity) htDbFieldsInLocalWhere.get(key);
			if (htDbFields.containsKey(key))
			{
				htDbFieldsInLocalWhere.remove(key);
			}
		}
	}

	/**
	 * Like purifyFldsInLocalWhereCon, but it also records in vBreakBranch the full name of the
	 * parent table of each where field, merging paths on one branch.
	 */
	protected void purifyFldsInLocalWhereCon_HDS()
	{
		Enumeration e = htDbFieldsInLocalWhere.keys();

		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			JetUHDSField dbfld = (JetUHDSField) htDbFieldsInLocalWhere.get(key);

			String tabName = ((JetUHDSTable) dbfld.getParent()).getFullName();
			dbfld.getFullName();

			if (null != vBreakBranch)
			{
				int iS = vBreakBranch.size();
				boolean find = false;
				for (int i = 0; i < iS; i++)
				{
					String item = (String) vBreakBranch.elementAt(i);
					int litem = item.length();
					int lcur = tabName.length();

					// Length of the shorter name; only that prefix is compared.
					int lsmall = litem > lcur ? lcur : litem;

					// Keeps one entry per branch, holding its longest table path. With item "A.B"
					// and tabName "A.B.C" the first 3 characters match and the longer name goes on
					// with '.', so the entry becomes "A.B.C". With item "A.B.C" and tabName "A.B" the
					// entry stays as it is; "A.B" and "A.BC" are different branches. A table that
					// matches no entry is appended.
					if (!item.substring(0, lsmall).equals(tabName.substring(0, lsmall))
							|| (litem != lcur && (litem > lcur ? item : tabName).charAt(lsmall) != '.'))
					{
						continue;
					}
					else
					{
						if (lcur > lsmall)
							vBreakBranch.setElementAt(tabName, i);
					}

					find = true;
					break;
				}

				if (!find)
					vBreakBranch.addElement(tabName);
			}
			else
			{
				// The first table seen starts the list.
				vBreakBranch = new Vector();
				vBreakBranch.addElement(tabName);
			}

			if (htDbFields.containsKey(key))
			{
				htDbFieldsInLocalWhere.remove(key);
			}
		}
	}

	/**
	 * Branch name to report formula; null when no where formula was set.
	 */
	public Hashtable getRptFormulaWheres_h()
	{
		Hashtable ret = null;
		if (null != fmlWhere)
		{
			int iSize = fmlWhere.size();
			if (iSize < 1)
				return null;
			ret = new Hashtable();
			Enumeration e = fmlWhere.keys();
			while (e.hasMoreElements())
			{
				String name = (String) e.nextElement();
				ret.put(name, ((JetUWhereFormula) fmlWhere.get(name)).getRptFormula());
			}
		}
		return ret;
	}

	/**
	 * Names are taken one at a time from the data source parameter text until the DbTools call
	 * returns null, then the explicit parameter list is added.
	 */
	protected void putParamInHDSToBuf()
	{
		StringBuffer strBuf = new StringBuffer(uHDS.getParameter());
		String strParamName = null;
		while ((strParamName = DbTools.getFirstParameterNameInString(strBuf, new StringBuffer())) != null)
		{
			putParamToBuf(strParamName);
		}

		Vector vParams = uHDS.getParams();

		if (null != vParams)
		{
			int size = vParams.size();
			for (int i = 0; i < size; i++)
			{
				putParamToBuf((String) vParams.elementAt(i));
			}
		}
	}

	/**
	 * Looks the name up in the data source's database; a parameter found there is marked with
	 * setBeColumn(0) and overwrites any entry under its name.
	 */
	protected void putParamToBuf(String strParamName)
	{
		JetUDatabase udb = unvs.getDatabase(dataSourceName);
		JetUResourceEntity re = udb.getResourceByName(strParamName);
		if (re != null && re instanceof JetUParameter)
		{
			JetUParameter up = (JetUParameter) re;
			ParamDesc parameter = up.getParamDesc();
			parameter.setBeColumn(0);
			paramsBuff.put(strParamName.toUpperCase(), parameter);
		}
	}

	//mapFlds = All fmls in group, group fml + fml
	public void putMapFldsToBuff(Vector mapFlds) throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError
	{
		RptFormulaContainer fmlsInParamContainer = null;
		fmlsInParamContainer = new RptFormulaContainer(unvs, dataSourceName, strQueryName);
		fmlsInParamContainer.setRptFormulas(rptFmls);
		fmlsInParamContainer.setHtOnTheFlyFlms(htOnTheFlyFlms);

		JetUResourceEntity re = null;
		for (int i = 0; i < mapFlds.size(); i++)
		{
			String strRscName = (String) mapFlds.elementAt(i);
			re = null;
			Object o = getResourceEntity(strRscName);
			if (o instanceof JetUResourceEntity)
				re = (JetUResourceEntity) o;
			if ((null == re) && (null == o))
				throw new CannotFindEntity(strRscName);

			if ((null != re) && (re instanceof JetUDBField))
			{
				// Case-insensitive check, so "Amount" is skipped if "AMOUNT" is already a key.
				if (!hasBeIncluded(htDbFields, strRscName))
					htDbFields.put(strRscName, re);
			}
			else if ((re != null) && (re instanceof JetUFormulaInterface))
			{
				// The formula goes into the main container and also into a temporary one, whose
				// references are merged below, so only these names' references are collected.
				putFormula(fmlsContainer, strRscName, (JetUFormulaInterface) re);
				putFormula(fmlsInParamContainer, strRscName, (JetUFormulaInterface) re);
			}
			else if ((re != null) && (re instanceof JetUParameter))
			{
				// 参数也可能嵌套。
				putParameter(strRscName.toUpperCase(), (JetUParameter) re);
				// The parameter a parameter is bound to is buffered as well.
				String binding = ((JetUParameter) re).getBinding();
				if (binding != null)
				{
					re = unvs.getMaterialByName(dataSourceName, binding);
					if (re != null)
						putParameter(binding.toUpperCase(), (JetUParameter) re);
				}
			}
			else if (JRLog.isTrace(5))
			{
				JRLog.trace(5, "Unknow type of field");
			}
		}

		putRefFldsToBuf(fmlsInParamContainer, htDbFields);
		putRefParamToBuf(fmlsInParamContainer);

	}

	/**
	 * Linear scan comparing upper-cased keys; true on the first match.
	 */
	private boolean hasBeIncluded(Hashtable mappings, String strRscName)
	{
		boolean ret = false;
		String field = null;
		Enumeration e = mappings.keys();
		while (e.hasMoreElements())
		{
			field = (String) e.nextElement();
			if (field.toUpperCase().equals(strRscName.toUpperCase()))
			{
				ret = true;
				break;
			}
		}

		return ret;
	}

	//allParams = All params in group, group param + param
	protected void putMapFldsInParamToBuff(Hashtable allParams) throws ParameterNotResolved, CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError
	{
		RptFormulaContainer fmlsInParamContainer = null; //用于参数中参数中嵌套输入参数的问题。
		fmlsInParamContainer = new RptFormulaContainer(unvs, dataSourceName, strQueryName);
		fmlsInParamContainer.setRptFormulas(rptFmls);
		fmlsInParamContainer.setHtOnTheFlyFlms(htOnTheFlyFlms);

		JetUResourceEntity re = null;

		if (null != groupParams)
		{
			// The values of allParams are ParamDesc objects.
			for (Enumeration e = allParams.elements(); e.hasMoreElements(); )
			{
				//从一个Group的结束条件的所有参数中拿解析的，若参数使用的是实体值，那么为了不影响汇总跟下面行数的计算，那么该参数就不应该解析
				ParamDesc param = (ParamDesc) e.nextElement();
				if (null != groupParams)
				{
					if (groupParams.contains(param.name.toUpperCase()) && param.isColumnCal())
					{ //设置与第一组的end不同的计算项
						String strRscName = param.getValue().toString();
						if (strRscName == null)
							return;

						strRscName = strRscName.toUpperCase();

						re = null;
						Object o = getResourceEntity(strRscName);
						if (o instanceof JetUResourceEntity)
							re = (JetUResourceEntity) o;
						if ((null == o) && (null != groupParams) &&
								(groupParams.contains(param.name.toUpperCase())))
						{
							return; //参数必须能对应到公式或数据库域中去
						}

						if ((null != re) && (re instanceof JetUDBField))
						{
							htDbFields.put(strRscName, re);
						}
						else if (null != re && re instanceof JetUFormulaInterface)
						{
							putFormula(fmlsContainer, strRscName, (JetUFormulaInterface) re);
							putFormula(fmlsInParamContainer, strRscName, (JetUFormulaInterface) re);
						}
						else if ((re != null) && (re instanceof JetUParameter))
						{
							putParameter(strRscName.toUpperCase(), (JetUParameter) re);
							String binding = ((JetUParameter) re).getBinding();
							if (binding != null)
							{
								re = unvs.getMaterialByName(dataSourceName, binding);
								if (re != null)
									putParameter(binding.toUpperCase(), (JetUParameter) re);
							}
						}
						else if (JRLog.isTrace(5))
						{
							JRLog.trace(5, "Unknow type of field");
						}
					}
				}

			} //for end
		} //if end

		putRefFldsToBuf(fmlsInParamContainer, htDbFields);
		putRefParamToBuf(fmlsInParamContainer);
	}

	/**
	 * The first put for a name wins, and a bound parameter is also buffered. Unless bIgnorePRefP
	 * is set, parameters it refers to are added recursively, skipping names in mappingFlds. The
	 * name is stored before recursing, so a cycle A refers B refers A stops when A is met again.
	 */
	protected void putParameter(String strRscName, JetUParameter uParam, int bInGroup)
	{
		if (!paramsBuff.containsKey(strRscName))
		{
			ParamDesc parameter = uParam.getParamDesc();

			paramsBuff.put(strRscName, parameter);
			String binding = parameter.getBinding();

			String colName = parameter.getColumn();
			if (binding != null)
			{
				JetUParameter param = (JetUParameter) unvs.getMaterialByName(dataSourceName, binding);
				if (param != null)
				{
					parameter = param.getParamDesc();
					paramsBuff.put(binding.toUpperCase(), parameter);
				}
			}

			// 若为数据库字段，就不需要去put表为空的字段。如果put了反倒容易引起解析 sql 错误。
			if ((bInGroup == 0) &&
					(colName != null) && (colName.length() > 0))
			{
			}

			if (!bIgnorePRefP)
			{
				if (uParam.isReferPara())
				{
					Hashtable referUParam = new Hashtable();
					uParam.getAllReferP(unvs, dataSourceName, strQueryName, referUParam);
					for (Enumeration e = referUParam.keys(); e.hasMoreElements(); )
					{
						String name = (String) e.nextElement();
						if (!(mappingFlds.contains(name.toUpperCase())))
							putParameter(name.toUpperCase(), (JetUParameter) referUParam.get(name));
					}
				}
			}
		}
	}

	protected void putParameter(String strRscName, JetUParameter uParam)
	{
		putParameter(strRscName, uParam, 0);
	}

	/**
	 * Existing keys keep their entity; only new referenced fields are added.
	 */
	protected void putRefFldsToBuf(RptFormulaContainer fmlsContainer, Hashtable htDbFields) throws CannotFindFrmlRefFld, FormulaHasGrammarError
	{
		Hashtable refFields = fmlsContainer.getRefDbFlds();
		Enumeration e = refFields.keys();

		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			JetUResourceEntity entity = (JetUResourceEntity) refFields.get(key);
			if (!htDbFields.containsKey(key))
				htDbFields.put(key, entity);
		}
	}

	/**
	 * Each referenced parameter goes through putParameter under its upper-cased name.
	 */
	protected void putRefParamToBuf(RptFormulaContainer frmlContainer) throws CannotFindFrmlRefFld
	{
		Hashtable htRefParams = frmlContainer.getRefParameters();
		if (htRefParams != null)
		{
			Enumeration e = htRefParams.keys();
			while (e.hasMoreElements())
			{
				String key = (String) e.nextElement();
				JetUResourceEntity entity = (JetUParameter) htRefParams.get(key);
				putParameter(key.toUpperCase(), (JetUParameter) entity);
			}
		}
	}

	/**
	 * Builds a report formula from a formula or a MeasureInfo; a measure is built enhanced when
	 * its upper-cased name is in vecEnhanceMeasure. The source object goes into htSummaryInfo
	 * before the parse check, so a failing formula is still recorded there when
	 * FormulaHasGrammarError is thrown.
	 */
	protected void putFormula(RptFormulaContainer fmlsContainer, String strRscName, Object dynamicSum) throws FormulaHasGrammarError, FormulaSyntaxErrorException
	{
		JetRptFormula rptFormula = null;
		if (dynamicSum instanceof JetUFormulaInterface)
		{
			rptFormula = ReportTools.buildRptFormula(strRscName, (JetUFormulaInterface) dynamicSum, fmlsContainer);
		}
		else if (dynamicSum instanceof MeasureInfo)
		{
			boolean bEnhanceMeasure = false;
			if (null != vecEnhanceMeasure && vecEnhanceMeasure.contains(strRscName.toUpperCase()))
			{
				bEnhanceMeasure = true;
			}
			rptFormula = ReportTools.buildRptFormula(strRscName, (MeasureInfo) dynamicSum, fmlsContainer, bEnhanceMeasure,
					allRefDymSumFormulaRuntimeColumnNames);
		}
		else if (JRLog.isTrace(5))
		{
			JRLog.trace(5, "Unknow type of field");
		}

		if (rptFormula != null)
		{
			if (null == htSummaryInfo)
				htSummaryInfo = new Hashtable();
			htSummaryInfo.put(strRscName, dynamicSum);
		}

		FormulaInfo formulainfo = rptFormula.formulainfo;

		if (formulainfo.parseOK)
		{
			fmlsContainer.putFormula(rptFormula);
			if (null == htMessureToColDesc)
				htMessureToColDesc = new Hashtable();
			htMessureToColDesc.put(strRscName, rptFormula.getColDesc());
		}
		else
			throw new FormulaHasGrammarError(strRscName);
	}

	/**
	 * Every buffered parameter must have an internal value; the first one without raises
	 * ParameterNotResolved.
	 */
	protected void checkParameters() throws ParameterNotResolved
	{
		Enumeration e = paramsBuff.elements();
		while (e.hasMoreElements())
		{
			ParamDesc p = (ParamDesc) e.nextElement();
			if (p.getInternalValue() == null)
				throw new ParameterNotResolved(p.name);
		}
	}

	/**
	 * Only summaries are recorded in htSummaryInfo; other formulas go only to the container.
	 */
	protected void putFormula(RptFormulaContainer fmlsContainer, String strRscName, JetUFormulaInterface fmlinterface) throws FormulaHasGrammarError
	{
		FormulaInfo formulainfo = fmlinterface.getFormulaInfo();

		if (formulainfo.parseOK)
		{
			fmlsContainer.putFormula(strRscName, fmlinterface);
			if (fmlinterface instanceof JetUSummary)
			{
				if (null == htSummaryInfo)
					htSummaryInfo = new Hashtable();
				htSummaryInfo.put(strRscName, fmlinterface);
			}
		}
		else
			throw new FormulaHasGrammarError(strRscName);
	}

	/**
	 * Only hierarchical data sets add parameters here.
	 */
	protected void prepareParameters()
	{
		if (dataSetType == ContainerInfo.DATASET_HDS) //如果是多维数据集
		{
			putParamInHDSToBuf();
		}
	}

	public RptFormulaContainer getFormulaContainer()
	{
		return fmlsContainer;
	}

	public HashVector getFormulasInLocalWhere()
	{
		return vecFormulasInLocalWhere;
	}

	public Hashtable getParamsBuff()
	{
		return paramsBuff;
	}

	/**
	 * The name is upper-cased to match how keys are stored.
	 */
	public ParamDesc getParameter(String name)
	{
		return (ParamDesc) paramsBuff.get(name.toUpperCase());
	}

	public Hashtable getFormulaWhere()
	{
		return fmlWhere;
	}

	/**
	 * Main formulas first, then where formulas, each DbColDesc renamed to its key. A name present
	 * in both, such as F1, reuses one DbColDesc, so the vector holds that object twice; the
	 * constant flag is only ever set, never cleared.
	 */
	public Vector getFmlsColDescs()
	{
		Vector vColDescs = new Vector(5);
		Hashtable extColDescs = new Hashtable();
		if (null != vecFormulas && 0 != vecFormulas.size())
		{
			for (Enumeration e = vecFormulas.keys(); e.hasMoreElements(); )
			{
				String s = (String) e.nextElement();
				JetRptFormula f = (JetRptFormula) vecFormulas.get(s);
				DbColDesc desc = (DbColDesc) extColDescs.get(s);
				if (null == desc)
				{
					desc = f.getColDesc();
					desc.setColName(s);
					extColDescs.put(s, desc);
				}
				if (f.isConstant())
					desc.setConstant(true);
				vColDescs.addElement(desc);
			}
		}
		if (null != vecFormulasInLocalWhere && 0 != vecFormulasInLocalWhere.size())
		{
			for (Enumeration e = vecFormulasInLocalWhere.keys(); e.hasMoreElements(); )
			{
				String s = (String) e.nextElement();
				JetRptFormula f = (JetRptFormula) vecFormulasInLocalWhere.get(s);
				DbColDesc desc = (DbColDesc) extColDescs.get(s);
				if (null == desc)
				{
					desc = f.getColDesc();
					desc.setColName(s);
					extColDescs.put(s, desc);
				}
				if (f.isConstant())
					desc.setConstant(true);
				vColDescs.addElement(desc);
			}
		}
		return vColDescs;
	}

	public Hashtable getHtDbFields()
	{
		return htDbFields;
	}

	public Hashtable getHtDbFieldsInLocalWhere()
	{
		return htDbFieldsInLocalWhere;
	}

	public Vector getBreakBranch()
	{
		return vBreakBranch;
	}

	/**
	 * 返回Field,Formula,Variable,Summary中的一种,包括公式变量,参数变量等
	 *
	 * @return Object
	 */
	protected Object getResourceEntity(String mappingName)
	{
		Object ret = null;
		if (dataSetType != ContainerInfo.DATASET_UNKNOWN)
		{
			JetUResourceEntity urs = null;
			if (null != htOnTheFlyFlms && htOnTheFlyFlms.containsKey(mappingName))
			{
				urs = (JetUFormula) htOnTheFlyFlms.get(mappingName);
			}
			else if (null != rptFmls && rptFmls.containsKey(mappingName))
			{
				urs = (JetUResourceEntity) rptFmls.get(mappingName);
			}
			else
			{
				urs = unvs.getResourceByName(dataSourceName, strQueryName, mappingName);
			}
			ret = urs;
		}
		return ret;
	}

	/**
	 * The vectors received from the constructor are cleared, so the caller's own vectors become
	 * empty; htDbFields and paramsBuff are emptied but kept, so their getters return empty tables.
	 */
	public void clearMem()
	{
		if (null != mappingFlds)
		{
			mappingFlds.clear();
			mappingFlds = null;
		}
		if (null != addMappingFlds)
		{
			addMappingFlds.clear();
			addMappingFlds = null;
		}
		if (null != groupParams)
		{
			groupParams.clear();
			groupParams = null;
		}
		htDbFields.clear();
		fmlsContainer = null;
		htDbFieldsInLocalWhere = null;
		fmlsInLocalWhere = null;
		if (null != vecFormulas)
		{
			vecFormulas.clear();
			vecFormulas = null;
		}
		if (null != vecFormulasInLocalWhere)
		{
			vecFormulasInLocalWhere.clear();
			vecFormulasInLocalWhere = null;
		}
		paramsBuff.clear();
		if (null != vBreakBranch)
		{
			vBreakBranch.clear();
			vBreakBranch = null;
		}
		if (null != fmlWhere)
		{
			fmlWhere.clear();
			fmlWhere = null;
		}
		if (null != userDefinedRptFormula)
		{
			userDefinedRptFormula.clear();
			userDefinedRptFormula = null;
		}
		if (null != htDynamicSummary)
		{
			htDynamicSummary.clear();
			htDynamicSummary = null;
		}
		if (null != htSummaryInfo)
		{
			htSummaryInfo.clear();
			htSummaryInfo = null;
		}
		allGroupParams = null;
	}

	/**
	 * Name to summary, measure or dynamic summary object, filled by both putFormula methods.
	 */
	protected Hashtable htSummaryInfo = null;

	public Hashtable getSummaryInfo()
	{
		return htSummaryInfo;
	}

	public void setSummaryInfo(Hashtable htSumm)
	{
		htSummaryInfo = htSumm;
	}

	/**
	 * When true, putParameter does not follow parameters that refer to other parameters.
	 */
	private boolean bIgnorePRefP = false;

	/* ignore P ref P */
	public void setIgnoreParaRefPara(boolean bIgnore)
	{
		bIgnorePRefP = bIgnore;
	}

}
