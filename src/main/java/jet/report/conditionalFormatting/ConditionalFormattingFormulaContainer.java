/*
 * Answers a formula compiler's lookups for one conditionally formatted object. Column types,
 * formulas, parameter types and measures are resolved against the object's data set; on-the-fly
 * formulas and business-logic nodes are resolved through a Scope built from the object's report
 * and that data set. Crosstab cell references are parsed so that aggregate, row-header and
 * column-header fields map to a data set column. getDbSQLType and getFormula set the scope field
 * and getMeasure reads it, so a measure lookup needs one of those calls first. Global variables
 * are turned off, and the variable table starts empty.
 */
package jet.report.conditionalFormatting;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.connect.DbColDesc;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.DataTypeDef;
import jet.formula.FormulaContainer;
import jet.formula.JetRptFormula;
import jet.formula.ParserOption;
import jet.formula.SymbolInfo;
import jet.formula.VarsTable;
import jet.formula.syntaxtree.Symbol;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;

public class ConditionalFormattingFormulaContainer implements FormulaContainer
{

	private JetRptDataSet dataset;
	private VarsTable varsTable;
	private ConditionalFormatable object;
	/**
	 * Set by getDbSQLType or getFormula; getMeasure uses whatever scope the last of those calls
	 * left.
	 */
	private Scope scope;

	public ConditionalFormattingFormulaContainer(ConditionalFormatable obj, JetRptDataSet dataset)
	{
		object = obj;
		this.dataset = dataset;
		varsTable = new VarsTable();
		varsTable.clear();
	}

	public ConditionalFormatable getObject()
	{
		return object;
	}

	/**
	 * For a crosstab-qualified name, the bracketed parts are read in order as row, column and
	 * aggregate index. For example, "[t.Region][][ ]" gives an empty aggregate and an empty
	 * column, so the last dotted part of the row, "Region", becomes the column to look up.
	 */
	public DbColDesc getDbSQLType(String dbfld)
	{
		String mappingName = dbfld;
		boolean isCrosstabQualifyName = ReportTools.isCrosstabQualifyName(dbfld);
		if(isCrosstabQualifyName) //处理交叉表的列要带上聚合函数
		{
			JetRptObject robj = ((JetRptObject)object);
			JetRptCTCrossTab crosstab = (JetRptCTCrossTab)robj.getParent();
			String regex = "\\[(.*?)\\]";
			Pattern pat = Pattern.compile(regex);
			Matcher mat = pat.matcher(dbfld);
			String row = null, column = null, aggInfoStr = null;
			int iTmp = 0;
			while(mat.find())
			{
		        if(iTmp == 0)
		        	row = mat.group(1);
		        else if(iTmp == 1) 
		        	column = mat.group(1);
		        else if(iTmp == 2)
		        	aggInfoStr = mat.group(1);
		        iTmp++;
			}
			if(aggInfoStr.trim().length() == 0)
				aggInfoStr = null;
			
			// The aggregate child whose index matches decides the type. Special aggregate fields,
			// and aggregates other than Maximum or Minimum, get a fixed description named after
			// their relative field. Maximum and Minimum instead map to the measured field so they
			// keep its own type, going through the business-logic measure when no relative field
			// is set.
			if(aggInfoStr != null)
			{
				int aggInfoIndex = Integer.parseInt(aggInfoStr);
				Vector children = crosstab.getChildren();
				for(int i=0; i<children.size(); i++)
				{
					Object obj = children.get(i);
					if(obj instanceof JetRptCTAggInfo)
					{
						JetRptCTAggInfo aggInfo = (JetRptCTAggInfo)obj;
						if(aggInfo.index.get() == aggInfoIndex)
						{
							//若是聚合特殊域,直接返回固定类型的列描述
							if(robj instanceof JetRptCTAggSpecialField)
							{
								DbColDesc returnDesc = new DbColDesc(aggInfo.getRelativeField(),3,0,0,0);
								return returnDesc;
							}
							else 
							{
								String func = aggInfo.aggFunc.get();
								if(func.equalsIgnoreCase("Maximum") ||
										func.equalsIgnoreCase("Minimum"))
								{
									
									mappingName = aggInfo.getRelativeField();
									if(mappingName == null || mappingName.equals(""))
									{
										String blName = aggInfo.blColumnName.get();
										JetRptReport report = object.getRptReport();
										scope = new Scope(report, dataset);
										BLNode node = scope.getBLNodeByBLQualifyName(blName);
										mappingName = ((MeasureInfo)node).getRefMappingName();
									}
									break;
								}
								else
								{
									DbColDesc returnDesc = new DbColDesc(aggInfo.getRelativeField(),3,0,0,0);
									return returnDesc;
								}
							}
						}
					}
				}
			}
			else if(column.trim().length() == 0)//若列字段为空,则是行标题字段
			{
				String[] flds = row.split("\\.");
				mappingName = flds[flds.length - 1];
			}
			else //若列字段非空,则是列标题字段
			{
 				String[] flds = column.split("\\.");
				mappingName = flds[flds.length - 1].trim();
			}
		}
		
		// Crosstab names return whatever resource was found. Plain names yield null for parameters
		// and formulas, so only real columns report a type.
		JetUResourceEntity jure = dataset.getResourceByName(mappingName);
		// 如果是交叉表的聚合列的话，还是能取到jure的。
		if(jure!= null && isCrosstabQualifyName)
		{
			return jure.getColDesc();
		}
		
		DbColDesc returnDesc = jure != null && !(jure instanceof JetUParameter) && !(jure instanceof JetUFormula)? jure.getColDesc(): null;
		return returnDesc;
	}

	/**
	 * Looks first for a formula resource in the data set, then falls back to an on-the-fly formula
	 * with that mapping name in a freshly built scope.
	 */
	public JetRptFormula getFormula(String name)
	{
		JetRptFormula ret = null;
		JetUResourceEntity re = dataset.getResourceByName(name);
		if(re != null && (re instanceof JetUFormula))
		{
			JetUFormula f = (JetUFormula)re;
			ret = f.getRptFormula();
		}
		if(ret == null)
		{
			JetRptReport report = object.getRptReport();
			scope = new Scope(report, dataset);
			BLNode node = scope.getOnTheFlyFormulaByMappingName(name);
			ret = ((JetRptFlyFormula)node).getJetUFormula().getRptFormula();
		}
		return ret;
	}

	public VarsTable getGVarTable()
	{
		return varsTable;
	}

	public SymbolInfo getParameterType(String paramname)
	{
		JetUParameter p = (JetUParameter)dataset.getResourceByName(paramname);
		SymbolInfo ret = p.getInfo();
		return ret;
	}

	public void parseFormulas(boolean reparse)
	throws FormulaRingException, ParseFormulaFailedException
	{
	}

	/**
	 * Global variables are not allowed in conditional-format expressions.
	 */
	public ParserOption getParserOption()
	{
		ParserOption p = new ParserOption();
		p.setSupportGlobal(false);
		return p;
	}

	/**
	 * Maps the measure's SQL type through DataTypeDef to a formula type; nodes that are not
	 * measures give null.
	 */
	public SymbolInfo getMeasure(String measureName)
	{
		BLNode node = scope.getBLNodeByBLQualifyName(measureName);
		if(node instanceof MeasureInfo)
		{
			DataSetLogic dsl = ObjectLogicFactory.getDataSetLogic();
			MeasureInfo m = (MeasureInfo)node;
			int datatype = dsl.getDataSqlType(scope.getCatalog(), scope, m);
			datatype = DataTypeDef.SqlToFml(datatype, false);
			SymbolInfo sb = new SymbolInfo(measureName, null, datatype, -1, 6, -1, true);
			return sb;
		}
		return null;
	}

	/**
	 * Returns a new empty table on each call, so nothing added to it is kept.
	 */
	@Override
	public Hashtable<String,Symbol> getGlobalVarContainer()
	{
		return new Hashtable<String, Symbol>();
	}
}
