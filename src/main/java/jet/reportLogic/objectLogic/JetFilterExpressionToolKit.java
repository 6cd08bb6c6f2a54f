/*
 * Walks report filter expression trees whose node kind is encoded as bit flags in getType(). It
 * collects the formula, database-field and parameter names a tree uses, lists its variable leaves,
 * compares two trees structurally, and simplifies logic nodes by flattening same-operator children
 * into one multi-operand node without duplicates. It also converts trees to IExpression and
 * renders them as debug strings. The resource and variable walkers test kind bits in one fixed
 * order (0x4000, 0x2000, 0x1000, 0x8000, then 0x200000), so a node goes to the first group whose
 * bit it carries, and they then cast by exact type code. The simplifier, its copy helpers and
 * isEquals call one another recursively.
 */
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.filter.caculate.JetBinaryCaculateExpression;
import jet.report.filter.caculate.JetCaculateExpression;
import jet.report.filter.caculate.JetSingleCaculateExpression;
import jet.report.filter.caculate.JetTripleCaculateExpression;
import jet.report.filter.convert.CvJetExpression;
import jet.report.filter.set.JetSetExpression;
import jet.report.filter.set.JetSortExpression;
import jet.report.filter.set.JetSortInfo;
import jet.report.filter.set.JetTopNSortExpression;
import jet.report.filter.tuple.JetBinaryConditionExpression;
import jet.report.filter.tuple.JetBinaryLogicExpression;
import jet.report.filter.tuple.JetBooleanExpression;
import jet.report.filter.tuple.JetLogicExpression;
import jet.report.filter.tuple.JetMultiLogicExpression;
import jet.report.filter.tuple.JetSingleConditionExpression;
import jet.report.filter.tuple.JetSingleLogicExpression;
import jet.report.filter.tuple.JetTripleConditionExpression;
import jet.report.filter.tuple.JetTupleExpression;
import jet.report.filter.variable.JetConstantExpression;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetParameterExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.filter.variable.JetVariableListExpression;
import jet.reportset.DataSet;

/**
 * <p>Title: jet表达式树辅助操作</p>
 * <p>Description: 包含一组针对jet表达式树的操作函数,包括求表达式种类，表达式属性，特殊逻辑运算等</p>
 */
public class JetFilterExpressionToolKit
{
	/**
	 * Counter used only while the static constants below are initialised; after the four
	 * increments it holds 4, which sizes the detail array in getFilterGroupedResourceListDetail.
	 * It must stay declared before the constants, because static initialisers run in textual
	 * order.
	 */
	private static int RES_SIZE=0;
	/**
	 * Indices into the resource list arrays: formula names 0, unqualified field names 1, parameter
	 * names 2, qualified field names 3. The three-element grouped result uses only 0 to 2, so the
	 * qualified index must remain the last one.
	 */
	public static final int RES_FORMULA=RES_SIZE++;
	public static final int RES_DBFIELD=RES_SIZE++;
	public static final int RES_PARAMETER=RES_SIZE++;
	public static final int REF_DBFIELD_QUALIFED=RES_SIZE++;
	public JetFilterExpressionToolKit()
	{
		super();
	}
	/**取得表达式中涉及到的资源列表
	 * @param filter
	 * @return
	 */
	public static List<String> getFilterResourceList(JetFilterExpression filter)
	{
		// With no dataset, qualified field names are not mapped and are merged into the field list
		// as written.
		return getFilterResourceList(null,filter);
	}
	/**
	 * Flattens the three groups into one Vector in formula, field, parameter order. Duplicates are
	 * removed only inside a group, so a name used both as a formula and as a field appears twice.
	 */
	public static List<String> getFilterResourceList(DataSet dataset,JetFilterExpression filter)
	{
		List<String>[] temp=getFilterGroupedResourceList(dataset,filter);
		List<String> retList=new Vector<String>();
		for(int i=0;i<temp.length;i++)
		{
			retList.addAll(temp[i]);
		}
		return retList;
	}
	/**
	 * Appends with addAll and does not check what the caller's list already holds. Being static
	 * synchronized, it shares the class lock with every other synchronized method here.
	 */
	public static synchronized void addResourceList(List<String> result,JetFilterExpression filter)
	{
		List<String>[] temp=getFilterGroupedResourceList(null,filter);
		for(int i=0;i<temp.length;i++)
		{
			result.addAll(temp[i]);
		}
	}
	/**
	 * Same as the overload above, except that qualified field names are mapped through the given
	 * dataset before they are appended.
	 */
	public static synchronized void addResourceList(DataSet dataset,List<String> result,JetFilterExpression filter)
	{
		List<String>[] temp=getFilterGroupedResourceList(dataset,filter);
		for(int i=0;i<temp.length;i++)
		{
			result.addAll(temp[i]);
		}
	}


	/**检查表达式中涉及到的非打包的数据库字段、公式、参数列表
	 * @param filter
	 * @return [0]-公式，[1]-表，[2]-参数
	 */	
	public static List<String>[] getFilterGroupedResourceList(JetFilterExpression filter)
	{
		return getFilterGroupedResourceList(null,filter);
	}
	
	/**
	 * Builds RES_SIZE (four) empty Vectors and fills them through addResourceList_new; a null
	 * filter yields four empty lists rather than null. Qualified field names stay apart, in the
	 * list at REF_DBFIELD_QUALIFED.
	 */
	public static List<String>[] getFilterGroupedResourceListDetail(JetFilterExpression filter)
	{
		List<String>[] retList=new Vector[RES_SIZE];
		for(int i=0;i<RES_SIZE;i++)
		{
			retList[i]=new Vector<String>();
		}
		if(filter!=null)
		{
			addResourceList_new(retList,filter);
		}
		return retList;
	}
	/**检查表达式中涉及到的非打包的数据库字段、公式、参数列表
	 * @param filter
	 * @return [0]-公式，[1]-表，[2]-参数
	 */
	public static List<String>[] getFilterGroupedResourceList(DataSet dataset,JetFilterExpression filter)
	{
		// The detail pass keeps qualified field names separate so they can be mapped here; the
		// returned array holds only three lists, indexed by RES_FORMULA, RES_DBFIELD and
		// RES_PARAMETER.
		List<String>[] aList=getFilterGroupedResourceListDetail(filter);
		List<String>[] retList=new Vector[3];
		for(int i=0;i<3;i++)
		{
			retList[i]=new Vector<String>();
		}
		retList[RES_FORMULA].addAll(aList[RES_FORMULA]);
		retList[RES_DBFIELD].addAll(aList[RES_DBFIELD]);
		retList[RES_PARAMETER].addAll(aList[RES_PARAMETER]);
		// Without a dataset, the qualified names are appended with addAll, which does not skip a
		// name already in the field list; with a dataset, each name is mapped and added through
		// addToResult, which does skip it.
		if(dataset==null)
		{
			retList[RES_DBFIELD].addAll(aList[REF_DBFIELD_QUALIFED]);
		}else
		{
			for(String refName:aList[REF_DBFIELD_QUALIFED])
			{
				// When the dataset has no mapping (null), the original qualified name is kept. For
				// example, a qualified reference t.c is added as its mapped name if one exists,
				// otherwise as t.c itself.
				String name=dataset.getRefMappingName(refName);
				if(name!=null)
				{
					addToResult(retList[RES_DBFIELD],name);
				}else
				{
					addToResult(retList[RES_DBFIELD],refName);
				}
			}
		}
		return retList;
	}
	public static synchronized void addResourceList(List<String>[] result,JetFilterExpression filter)
	{
		// Runs the same walk with no dataset, so qualified references are recorded under their
		// attribute name.
		addResourceList(null,result,filter);
	}
	/**
	 * Single-pass collector that maps qualified references while it walks. result must hold at
	 * least three lists, indexed 0 to 2. Types 32800 and 32896 match none of the variable branches
	 * below and add nothing.
	 */
	public static synchronized void addResourceList(DataSet dataset,List<String>[] result,JetFilterExpression filter)
	{
		// if param filter is null,it just a leaf to return directly
		if(filter==null)
		{
			return;
		}
		
		//deal with all cases of filter
		if(isCaculateFilter(filter))
		{
			int type=filter.getType();
			// 278528 is 0x44000, the calculate bit plus the 0x40000 bit tested by isBinaryFilter;
			// 147456 (0x24000) and 540672 (0x84000) pair the calculate bit with the single and
			// triple bits.
			if(type==278528)
			{
				addResourceList(dataset,result,((JetBinaryCaculateExpression)filter).getExpression1());
				addResourceList(dataset,result,((JetBinaryCaculateExpression)filter).getExpression2());
			}else if(type==147456)
			{
				addResourceList(dataset,result,((JetSingleCaculateExpression)filter).getExpression());
			}else if(type==540672)
			{
				addResourceList(dataset,result,((JetTripleCaculateExpression)filter).getExpression1());
				addResourceList(dataset,result,((JetTripleCaculateExpression)filter).getExpression2());
				addResourceList(dataset,result,((JetTripleCaculateExpression)filter).getExpression3());
			}
		}
		else if(isSetFilter(filter))
		{
			int type=filter.getType();
			// 139265 (0x22001) passes isSortFilter and 139266 (0x22002) passes isTopNFilter. For a
			// sort, the sorted expression is walked first, then each sort entry's reference in
			// list order.
			if(type==139265)
			{
				addResourceList(dataset,result,((JetSortExpression)filter).getExpression());
				Vector sortInfos=((JetSortExpression)filter).getSortInfoList();
				int size=sortInfos.size();
				for(int i=0;i<size;i++)
				{
					addResourceList(dataset,result,((JetSortInfo)sortInfos.get(i)).getReference());
				}
			}
			else if(type==139266)
			{
				addResourceList(dataset,result,((JetTopNSortExpression)filter).getExpression());
			}
		}
		else if(isTupleFilter(filter))
		{
			// Tuple nodes that fail the boolean mask 0x101000 are not descended into.
			if(isTupleBoolanFilter(filter))
			{
				if(isTupleConditionFilter(filter))
				{
					int type=filter.getType();
					// The condition codes 1314818, 1183746 and 1576962 are 0x141002, 0x121002 and
					// 0x181002: the boolean-condition bits plus the binary, single or triple bit.
					if(type==1314818)
					{
						addResourceList(dataset,result,((JetBinaryConditionExpression)filter).getExpression1());
						addResourceList(dataset,result,((JetBinaryConditionExpression)filter).getExpression2());
					}else if(type==1183746)
					{
						addResourceList(dataset,result,((JetSingleConditionExpression)filter).getExpression());
					}else if(type==1576962)
					{
						addResourceList(dataset,result,((JetTripleConditionExpression)filter).getExpression1());
						addResourceList(dataset,result,((JetTripleConditionExpression)filter).getExpression2());
						addResourceList(dataset,result,((JetTripleConditionExpression)filter).getExpression3());
					}
				}
				else if(isLogicFilter(filter))
				{
					int type=filter.getType();
					// 1314817 (0x141001) and 1183745 (0x121001) are the binary and single logic
					// codes. 3149825 (0x301001) carries the 0x200000 multi bit as well as the
					// tuple bit, so multi logic nodes are walked here, before the isMultiFilter
					// branch further down is tested.
					if(type==1314817)
					{
						addResourceList(dataset,result,((JetBinaryLogicExpression)filter).getExpression1());
						addResourceList(dataset,result,((JetBinaryLogicExpression)filter).getExpression2());
					}else if(type==1183745)
					{
						addResourceList(dataset,result,((JetSingleLogicExpression)filter).getExpression());
					}else if(type==3149825)
					{
						JetMultiLogicExpression mExp=(JetMultiLogicExpression)filter;
						JetFilterExpression[] subs=mExp.getExpressions();
						for(int i=0;i<subs.length;i++)
						{
							addResourceList(dataset,result,subs[i]);
						}
					}
				}
			}
		}
		else if(isVariableFilter(filter))
		{
			int type=filter.getType();
			if(type==32770)
			{
				// 常量不涉及资源
			}else if(type==32772)
			{
				// Formula names go to list 0; addToResult skips null and any name already present.
				addToResult(result[RES_FORMULA],((JetFormulaExpression)filter).getFormulaName());
			}else if(type==33024)
			{
				addToResult(result[RES_FORMULA],((JetFormulaExpression)filter).getFormulaName());
			}else if(type==32776)
			{
				// Each entry of getParaValue is added as a parameter name, in vector order.
				Vector names=((JetParameterExpression)filter).getParaValue();
				for(int i=0;i<names.size();i++)
				{
					addToResult(result[RES_PARAMETER],(String)names.get(i));
				}
			}else if(type==32769)
			{
				JetReferenceExpression refExp=((JetReferenceExpression)filter);
				String refMappingName=refExp.getAtrributeName();
				// Only qualified names are mapped, and only when a dataset is given. If
				// getRefMappingName returns null, addToResult drops the reference entirely,
				// whereas getFilterGroupedResourceList falls back to the raw name.
				if(refExp.isQualifyName()&&dataset!=null)
				{
					refMappingName=dataset.getRefMappingName(refMappingName);
				}
				addToResult(result[RES_DBFIELD],refMappingName);
			}else if(type==32832)
			{
				// Handled the same way as 32769; the two codes differ only in carrying the 0x40
				// bit instead of the 0x1 bit.
				JetReferenceExpression refExp=((JetReferenceExpression)filter);
				String refMappingName=refExp.getAtrributeName();
				if(refExp.isQualifyName()&&dataset!=null)
				{
					refMappingName=dataset.getRefMappingName(refMappingName);
				}
				addToResult(result[RES_DBFIELD],refMappingName);
			}else if(type==32784)
			{
				// A variable list contributes the resources of each of its items, visited by
				// index.
				int size=((JetVariableListExpression)filter).variableListSize();
				for(int i=0;i<size;i++)
				{
					addResourceList(dataset,result,((JetVariableListExpression)filter).getVariableListItem(i));
				}
			}
		}
		else if(isMultiFilter(filter))
		{
			// Reached only for types that have the 0x200000 bit but none of the earlier kind bits,
			// since 3149825 also has 0x1000 and is taken by the tuple branch.
			int type=filter.getType();
			if(type==3149825)
			{
				JetMultiLogicExpression mExp=(JetMultiLogicExpression)filter;
				JetFilterExpression[] subs=mExp.getExpressions();
				for(int i=0;i<subs.length;i++)
				{
					addResourceList(dataset,result,subs[i]);
				}
			}
		}
	}
	/**
	 * Keeps each list free of nulls and duplicates; contains is a linear scan, so building a list
	 * of n names costs O(n²) comparisons.
	 */
	private static synchronized void addToResult(List<String> result,String name)
	{
		if(name!=null&&!result.contains(name))
		{
			result.add(name);
		}
	}
	/*
	 * bellow functions is filter type judge method, whick check the type of filter expression
	 */
	public static boolean isCaculateFilter(JetFilterExpression filter)
	{
		// Each kind test masks getType() and compares the result with the mask value itself, so it
		// is true exactly when all mask bits are set; other bits are ignored. Here 0x4000 equals
		// 16384.
		return (filter.getType()&0x4000)==16384;
	}
	/**
	 * Alias of isVariableFilter, used by fullCopyToMultiLogicExpression.
	 */
	public static boolean isVariable(JetFilterExpression filter)
	{
		return isVariableFilter(filter);
	}
	public static boolean isTupleBoolanFilter(JetFilterExpression filter)
	{
		// Same mask as isBooleanFilter: both the 0x100000 bit and the 0x1000 bit must be set.
		return (filter.getType()&0x101000)==1052672;
	}
	public static boolean isTupleConditionFilter(JetFilterExpression filter)
	{
		// Same test as isConditionFilter: the boolean bits plus 0x2.
		return (filter.getType()&0x101002)==1052674; 
	}
	public static boolean isVariableFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x8000)==32768;
	}
	public static boolean isTupleFilter(JetFilterExpression filter)
	{
		// Tuple bit 0x1000 (4096); every condition, logic and multi logic code used in this class
		// carries it.
		return (filter.getType()&0x1000)==4096;
	}
	public static boolean isCalculateFilter(JetFilterExpression filter)
	{
		// Identical to isCaculateFilter; either spelling gives the same result.
		return (filter.getType()&0x4000)==16384;
	}
	public static boolean isSetFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x2000)==8192;
	}
	/**
	 * Arity bits are 0x20000 for single, 0x40000 for binary and 0x80000 for triple. They are
	 * tested independently of kind, so the combined helpers below AND an arity test with a kind
	 * test.
	 */
	public static boolean isSingleFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x20000)==131072;
	}
	public static boolean isBinaryFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x40000)==262144;
	}
	public static boolean isTripleFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x80000)==524288;
	}
	public static boolean isBooleanFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x101000)==1052672;
	}
	public static boolean isLogicFilter(JetFilterExpression filter)
	{
		// A logic node needs 0x100000, 0x1000 and 0x1; a condition node (below) needs the same
		// bits with 0x2 instead of 0x1.
		return (filter.getType()&0x101001)==1052673;
	}
	public static boolean isConditionFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x101002)==1052674;
	}
	public static boolean isSingleConditionFitler(JetFilterExpression filter)
	{
		// Example: 1183746 (0x121002) has 0x20000 and the condition bits, so this returns true;
		// 1314818 fails the single-arity test.
		return isSingleFilter(filter)&&isConditionFilter(filter);
	}
	public static boolean isBinaryConditionFitler(JetFilterExpression filter)
	{
		return isBinaryFilter(filter)&&isConditionFilter(filter);
	}
	public static boolean isTripleConditonFilter(JetFilterExpression filter)
	{
		return isTripleFilter(filter)&&isConditionFilter(filter);
	}
	public static boolean isSingleLogicFilter(JetFilterExpression filter)
	{
		return isSingleFilter(filter)&&isLogicFilter(filter);
	}
	public static boolean isBinaryLogicFilter(JetFilterExpression filter)
	{
		return isBinaryFilter(filter)&&isLogicFilter(filter);
	}
	public static boolean isSingleTupleFilter(JetFilterExpression filter)
	{
		return isSingleFilter(filter)&&isTupleFilter(filter);
	}
	public static boolean isSingleBooleanFilter(JetFilterExpression filter)
	{
		return isSingleFilter(filter)&&isBooleanFilter(filter);
	}
	public static boolean isBinaryTupleFilter(JetFilterExpression filter)
	{
		return isBinaryFilter(filter)&&isTupleFilter(filter);
	}
	public static boolean isBinaryBooleanFilter(JetFilterExpression filter)
	{
		return isBinaryFilter(filter)&&isBooleanFilter(filter);
	}
	public static boolean isTripleTupleFilter(JetFilterExpression filter)
	{
		return isTripleFilter(filter)&&isTupleFilter(filter);
	}
	public static boolean isTripleBooleanFilter(JetFilterExpression filter)
	{
		return isTripleFilter(filter)&&isBooleanFilter(filter);
	}
	/**
	 * A sort node needs 0x20000, 0x2000 and 0x1; top-N needs the same bits with 0x2. Example:
	 * 139265 passes isSortFilter, while 139266 passes isTopNFilter but not isSortFilter.
	 */
	public static boolean isSortFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x22001)==139265;
	}
	public static boolean isTopNFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x22002)==139266;
	}
	public static boolean isSingleCalculateFilter(JetFilterExpression filter)
	{
		return isSingleFilter(filter)&&isCalculateFilter(filter);
	}
	public static boolean isBinaryCalculateFilter(JetFilterExpression filter)
	{
		return isBinaryFilter(filter)&&isCalculateFilter(filter);
	}
	public static boolean isTripleCalculateFilter(JetFilterExpression filter)
	{
		return isTripleFilter(filter)&&isCalculateFilter(filter);
	}
	/**
	 * Variable codes are 0x8000 plus one distinguishing bit: 0x1, 0x40 and 0x20 for the three
	 * reference tests, 0x2 for constant, 0x4, 0x100 and 0x80 for the formula tests, 0x8 for
	 * parameter and 0x10 for variable list.
	 */
	public static boolean isReferenceFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x8001)==32769;
	}
	public static boolean isDataContainerReferenceFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x8040)==32832;
	}
	public static boolean isQueryInfoReferenceFilter(JetFilterExpression filter)
	{
		return (filter.getType()&0x8020)==32800; 
	}
	public static boolean isConstant(JetFilterExpression filter)
	{
		return (filter.getType()&0x8002)==32770;
	}
	public static boolean isFormula(JetFilterExpression filter)
	{
		return (filter.getType()&0x8004)==32772;
	}
	public static boolean isDatacontainerFormula(JetFilterExpression filter)
	{
		return (filter.getType()&0x8100)==33024;
	}
	public static boolean isQueryInfoFormula(JetFilterExpression filter)
	{
		return (filter.getType()&0x8080)==32896; 
	}
	public static boolean isParameter(JetFilterExpression filter)
	{
		return (filter.getType()&0x8008)==32776;
	}
	public static boolean isVariableList(JetFilterExpression filter)
	{
		return (filter.getType()&0x8010)==32784;
	}
	
	/**
	 * 判断有类型过滤式是否为浏览器过滤式
	 * @param typedExp
	 * @return
	 */
	public static boolean isBorwserTypedFilterExpression(JetRptTypedFilterExpression typedExp)
	{
		// Delegates to the typed expression; the filter tree itself is not inspected.
		return typedExp.isBrowserUsedType();
	}
	
	/**
	 * 判定有类型过滤式是否用于钻取的过滤式
	 * @param typedExp
	 * @return
	 */
	public static boolean isDrillTypedFilterExpression(JetRptTypedFilterExpression typedExp)
	{
		return typedExp.isDrillUsedType();
	}
	
	public static boolean isMultiFilter(JetFilterExpression filter)
	{
		// 0x200000 equals 2097152; the multi logic code 3149825 carries this bit together with the
		// logic bits, so isMultiLogicFilter is true for it.
		return (filter.getType()&0x200000)==2097152;
	}
	public static boolean isMultiLogicFilter(JetFilterExpression filter)
	{
		return isMultiFilter(filter)&&isLogicFilter(filter);
	}
	/*
	 * 以下方法创建新的表达式树
	 */
	private static CvJetExpression convert=null;
	/**
	 * Both overloads share one CvJetExpression held in a static field. It is created lazily,
	 * without synchronization, and reused for all later conversions. A null input returns null
	 * without creating the converter.
	 */
	public static IExpression convertToIExpression(JetFilterExpression jFilterExp) throws ConditionException
	{
		if (jFilterExp==null) {
			return null;
		}

		if (convert==null) {
			convert=new CvJetExpression();
		}
		return convert.cvExpression(jFilterExp);
	}
	
	/**
	 * Passes the dataset and a fixed true flag to the three-argument cvExpression; any
	 * ConditionException from the converter propagates to the caller.
	 */
	public static IExpression convertToIExpression(DataSet dataset,JetFilterExpression jFilterExp) throws ConditionException
	{
		if (jFilterExp==null) {
			return null;
		}

		if (convert==null) {
			convert=new CvJetExpression();
		}
		return convert.cvExpression(dataset,jFilterExp,true);
	}
	
	
	/**化简逻辑表达式树
	 * @param logicExp 待化简的表达式
	 * @return 化简后的表达式
	 */
	public static JetFilterExpression simplifyLogicExpression(JetLogicExpression logicExp)
	{
		// Dispatches on the arity bits of the node's type. A single node is either unwrapped or
		// rebuilt around its simplified child. Binary and multi nodes are turned into a multi node
		// whose children are flattened and de-duplicated by fillCopyToMultiLogicExpression.
		// Changed parts are built with dup or deepDup.
		int type=logicExp.getType();
		int operator=logicExp.getOperator();
		
		JetSingleLogicExpression sinLogicExp;
		JetBinaryLogicExpression binLogicExp;
		JetMultiLogicExpression multiLogicExp,retMulti=null;
		JetFilterExpression[] subs=null;
	
		if((type&0x20000)==131072)
		{		
			sinLogicExp=(JetSingleLogicExpression)logicExp;
			JetFilterExpression exp=sinLogicExp.getExpression();
			// A single node whose child is not a logic node, such as a condition, is returned
			// unchanged as the same object.
			if(!isLogicFilter(exp))
			{
				return sinLogicExp;
			}
			else
			{
				// Only operator 290455553 is handled for single nodes; any other operator raises
				// UnsupportedOperationException.
				if(operator==290455553)
				{
					int op=((JetLogicExpression)exp).getOperator();
					// The same operator applied twice cancels: for op(op(x)) the result is a deep
					// copy of x, with x simplified first if it is itself a logic node. The cast
					// assumes that a child with the same operator is a single logic node.
					if(op==operator)
					{
						sinLogicExp=(JetSingleLogicExpression)exp;
						exp=sinLogicExp.getExpression();
						JetFilterExpression retFilter;
						if(isLogicFilter(exp))
						{
							retFilter=JetFilterExpressionToolKit.simplifyLogicExpression((JetLogicExpression)exp);
						}
						else
						{
							retFilter=exp;
						}
						return (JetFilterExpression)retFilter.deepDup();
					}
					else
					{
						JetFilterExpression retFilter=JetFilterExpressionToolKit.simplifyLogicExpression((JetLogicExpression)exp);
						// This is an identity comparison: the recursive call returns the same
						// object when nothing changed, and then the original node is reused.
						// Otherwise a dup of this node, keeping its instance name, is pointed at
						// the simplified child, which must be a JetBooleanExpression.
						if(retFilter!=exp)
						{
							JetSingleLogicExpression newSinExp=sinLogicExp.dup();
							newSinExp.setInstNameDirectly(sinLogicExp.getInstNameDirectly());
							newSinExp.setExpression((JetBooleanExpression)retFilter);
							return newSinExp;
						}
						else
						{
							return sinLogicExp;
						}
					}
				}else
				{
					throw new UnsupportedOperationException("NOT SUPPORT NOW optype="+operator);
				}
			}			
		}
		else if((type&0x40000)==262144)
		{
			binLogicExp=(JetBinaryLogicExpression)logicExp;
			// A binary node becomes a new multi node with the same operator, with its two children
			// as input.
			retMulti=new JetMultiLogicExpression();
			retMulti.setOperator(operator);
			subs=new JetFilterExpression[]{
					binLogicExp.getExpression1(),
					binLogicExp.getExpression2()
					};
		}
		else if(!((type&0x20000)==131072))
		{
			if((type&0x200000)==2097152)
			{
				multiLogicExp=(JetMultiLogicExpression)logicExp;
				// The copy keeps the instance name; its children are fed from the original node's
				// array.
				retMulti=multiLogicExp.dup();
				retMulti.setInstNameDirectly(multiLogicExp.getInstNameDirectly());
				subs=multiLogicExp.getExpressions();
			}
			else
			{
				throw new UnsupportedOperationException("NOT SUPPORT NOW type="+type);
			}
		}
		// After flattening, a node left with one child collapses to that child. Example with
		// operator X: in X(a, X(b, a)) the inner node simplifies to a multi node [b, a] whose
		// operator matches, so b is spliced in and the second a is skipped as equal; the result
		// holds a and b.
		fillCopyToMultiLogicExpression(subs,retMulti);
		subs=retMulti.getExpressions();
		if(subs.length==1)
		{
			return subs[0];
		}
		else
		{
			return retMulti;
		}
	}
	/**填入不相同的对象，化简多元逻辑表达式的依据
	 * @param subs
	 * @param retMulti
	 */
	private static void fillCopyToMultiLogicExpression(JetFilterExpression[] subs,JetMultiLogicExpression retMulti)
	{
		// Each child is simplified first. A logic result with the parent's operator is spliced in
		// child by child, and anything else is added whole. Both routes go through
		// fullCopyToMultiLogicExpression, so duplicates are dropped and kept children are deep
		// copies.
		int operator=retMulti.getOperator();
		for(int i=0;i<subs.length;i++)
		{
			if(isLogicFilter(subs[i]))
			{
				JetFilterExpression newSub=simplifyLogicExpression((JetLogicExpression)subs[i]);
				if(isLogicFilter(newSub))
				{
					int op1=((JetLogicExpression)newSub).getOperator();
					if(op1==operator)
					{
						resetToMultiLogicExpression((JetLogicExpression)newSub,retMulti);
					}
					else
					{
						fullCopyToMultiLogicExpression(newSub,retMulti);
					}
				}
				else
				{
					fullCopyToMultiLogicExpression(newSub,retMulti);
				}
			}
			else
			{
				fullCopyToMultiLogicExpression(subs[i],retMulti);
			}
		}
	}
	private static void resetToMultiLogicExpression(JetLogicExpression logicExp,JetMultiLogicExpression multiLogic)
	{
		JetFilterExpression[] subs=null;
		// Opens a node that has the parent's operator according to its arity bits; a node that is
		// neither binary nor multi is taken as single. Its children are added as they are, without
		// being simplified again here.
		if(isBinaryFilter(logicExp))
		{
			subs=new JetFilterExpression[]{
					((JetBinaryLogicExpression)logicExp).getExpression1(),
					((JetBinaryLogicExpression)logicExp).getExpression2()
					};
		}
		else if(isMultiFilter(logicExp))
		{
			subs=((JetMultiLogicExpression)logicExp).getExpressions();
		}
		else
		{
			subs=new JetFilterExpression[]{
					((JetSingleLogicExpression)logicExp).getExpression()
					};
		}
		for(int i=0;i<subs.length;i++)
		{
			fullCopyToMultiLogicExpression(subs[i],multiLogic);
		}
	}
	private static void fullCopyToMultiLogicExpression(JetFilterExpression filterExp,JetMultiLogicExpression multiLogic)
	{
		// Linear duplicate check against the current children with isEquals, so adding n children
		// costs O(n²) tree comparisons.
		JetFilterExpression[] exists=multiLogic.getExpressions();
		boolean canAdd=true;
		for(JetFilterExpression exist:exists)
		{
			canAdd=canAdd&&!isEquals(filterExp,exist);
		}
		if(canAdd)
		{
			// Only variable and boolean nodes are added, each as a deepDup; a child that passes
			// neither test, such as a calculate or set node, is left out of the result.
			if(isVariable(filterExp))
			{
				multiLogic.addExpression((JetVariableExpression)filterExp.deepDup());
			}
			else if(isBooleanFilter(filterExp))
			{
				multiLogic.addExpression((JetBooleanExpression)filterExp.deepDup());
			}
		}
	}
	
	
	/**判定两个表达式树是否相同
	 * @param exp1
	 * @param exp2
	 * @return 相同返回true，不同返回false
	 */
	public static boolean isEquals(JetFilterExpression exp1,JetFilterExpression exp2)
	{
		// Two nulls are equal; one null against a non-null is not.
		if(exp1==null)
		{
			return exp2==null;
		}else if(exp2==null){
			return false;
		}
		
		int type1=exp1.getType();
		int type2=exp2.getType();
		// The types must match exactly before any field is compared. The kind is then chosen by
		// the calculate, set and tuple bits in that order, and anything without those bits is
		// compared as a variable.
		if(type1!=type2)
		{
			return false;
		}else{
			if((type1&0x4000)==16384)
			{
				return isEquals((JetCaculateExpression)exp1,(JetCaculateExpression)exp2);
			}else if((type1&0x2000)==8192)
			{
				return isEquals((JetSetExpression)exp1,(JetSetExpression)exp2);
			}else if((type1&0x1000)==4096)
			{
				return isEquals((JetTupleExpression)exp1,(JetTupleExpression)exp2);
			}else
			{
				return isEquals((JetVariableExpression)exp1,(JetVariableExpression)exp2);
			}
		}
		
	}
	private static boolean isEquals(JetSetExpression exp1,JetSetExpression exp2)
	{
		// The operator and the sorted expression are compared first; the sort-entry and top-N
		// checks below can only narrow this result.
		boolean ret=exp1.getOperator()==exp2.getOperator();
		ret=ret&&isEquals(exp1.getExpression(),exp2.getExpression());
		
		if(exp1.getType()==139265)
		{
			if(ret)
			{
				List<JetSortInfo> infos1=((JetSortExpression)exp1).getSortInfoList();
				List<JetSortInfo> infos2=((JetSortExpression)exp2).getSortInfoList();
				int sz1=infos1.size(),sz2=infos2.size();
				if(sz1!=sz2)
				{
					ret=false;
				}else
				{
					JetSortInfo info1,info2;
					for(int i=0;i<sz1;i++)
					{
						info1=infos1.get(i);
						info2=infos2.get(i);
						// Sort entries must match in count and order, and are compared on sort
						// type, case flag and reference.
						ret=ret&&(info1.getSortType()==info2.getSortType());
						ret=ret&&(info1.isIgnoreCase()==info2.isIgnoreCase());
						ret=ret&&isEquals((JetFilterExpression)info1.getReference(),(JetFilterExpression)info2.getReference());
					}
				}
			}
		}else
		{
			// Any set type other than 139265 is compared as a top-N node, by its top-N info and
			// its value.
			JetTopNSortExpression chk1=((JetTopNSortExpression)exp1);
			JetTopNSortExpression chk2=((JetTopNSortExpression)exp2);
			ret=ret&&(chk1.getTopNInfo()==chk2.getTopNInfo());
			ret=ret&&(chk1.getValue()==chk2.getValue());
		}
		return ret;
	}
	private static boolean isEquals(JetCaculateExpression exp1,JetCaculateExpression exp2)
	{
		// The operator is compared first, then the children position by position; a calculate code
		// other than the three listed yields false.
		boolean ret=exp1.getOperator()==exp2.getOperator();
		switch(exp1.getType())
		{
		case 147456:
			{
				JetSingleCaculateExpression chk1,chk2;
				chk1=(JetSingleCaculateExpression)exp1;
				chk2=(JetSingleCaculateExpression)exp2;
				ret=ret&&isEquals(chk1.getExpression(),chk2.getExpression());
			}
			break;
		case 278528:
			{
				JetBinaryCaculateExpression chk1,chk2;
				chk1=(JetBinaryCaculateExpression)exp1;
				chk2=(JetBinaryCaculateExpression)exp2;
				ret=ret&&isEquals(chk1.getExpression1(),chk2.getExpression1());
				ret=ret&&isEquals(chk1.getExpression2(),chk2.getExpression2());
			}
			break;
		case 540672:
			{
				JetTripleCaculateExpression chk1,chk2;
				chk1=(JetTripleCaculateExpression)exp1;
				chk2=(JetTripleCaculateExpression)exp2;
				ret=ret&&isEquals(chk1.getExpression1(),chk2.getExpression1());
				ret=ret&&isEquals(chk1.getExpression2(),chk2.getExpression2());
				ret=ret&&isEquals(chk1.getExpression3(),chk2.getExpression3());
			}
			break;
		default:
			ret=false;
			break;
		}
		return ret;
	}
	private static boolean isEquals(JetTupleExpression exp1,JetTupleExpression exp2)
	{
		// Condition codes are picked out by the 0x101002 mask; every other tuple type is compared
		// as logic, and unlisted codes give false.
		if(exp1.getOperator()!=exp2.getOperator())
		{
			return false;
		}
		boolean ret=true;
		int type=exp1.getType();
		if((type&0x101002)==1052674)
		{
			switch(type)
			{
			case 1183746:
				{
					JetSingleConditionExpression chk1,chk2;
					chk1=(JetSingleConditionExpression)exp1;
					chk2=(JetSingleConditionExpression)exp2;
					ret=ret&&isEquals(chk1.getExpression(),chk2.getExpression());
				}
				break;
			case 1314818:
				{
					JetBinaryConditionExpression chk1,chk2;
					chk1=(JetBinaryConditionExpression)exp1;
					chk2=(JetBinaryConditionExpression)exp2;
					ret=ret&&isEquals(chk1.getExpression1(),chk2.getExpression1());
					ret=ret&&isEquals(chk1.getExpression2(),chk2.getExpression2());
				}
				break;
			case 1576962:
				{
					JetTripleConditionExpression chk1,chk2;
					chk1=(JetTripleConditionExpression)exp1;
					chk2=(JetTripleConditionExpression)exp2;
					ret=ret&&isEquals(chk1.getExpression1(),chk2.getExpression1());
					ret=ret&&isEquals(chk1.getExpression2(),chk2.getExpression2());
					ret=ret&&isEquals(chk1.getExpression3(),chk2.getExpression3());
				}
				break;
			default:
				ret=false;
				break;
			}
		}else
		{
			switch(type)
			{
			case 1183745:
				{
					JetSingleLogicExpression chk1,chk2;
					chk1=(JetSingleLogicExpression)exp1;
					chk2=(JetSingleLogicExpression)exp2;
					ret=ret&&isEquals(chk1.getExpression(),chk2.getExpression());
				}
				break;
			case 1314817:
				{
					JetBinaryLogicExpression chk1,chk2;
					chk1=(JetBinaryLogicExpression)exp1;
					chk2=(JetBinaryLogicExpression)exp2;
					ret=ret&&isEquals(chk1.getExpression1(),chk2.getExpression1());
					ret=ret&&isEquals(chk1.getExpression2(),chk2.getExpression2());
				}
				break;
			case 3149825:
				{
					JetMultiLogicExpression chk1,chk2;
					chk1=(JetMultiLogicExpression)exp1;
					chk2=(JetMultiLogicExpression)exp2;
					JetFilterExpression[] subs1=chk1.getExpressions(),subs2=chk2.getExpressions();
					// Multi children are compared in order, so the same children in a different
					// order are unequal.
					if(subs1.length!=subs2.length)
					{
						ret=false;
					}else
					{
						for(int i=0;i<subs1.length;i++)
						{
							ret=ret&&isEquals(subs1[i],subs2[i]);
						}
					}
				}
				break;
			default:
				ret=false;
				break;
			}
		}
		return ret;
	}
	private static boolean isEquals(JetVariableExpression exp1,JetVariableExpression exp2)
	{
		// The data type must match for every variable kind. The string fields below are compared
		// by calling equals on the first expression's values, so those values must be non-null.
		boolean ret=exp1.getDataType()==exp2.getDataType();
		int type=exp1.getType();
		switch(type)
		{
		case 32770:
			{
				JetConstantExpression chk1,chk2;
				chk1=(JetConstantExpression)exp1;
				chk2=(JetConstantExpression)exp2;
				ret=ret&&chk1.isSpecialField()==chk2.isSpecialField();
				ret=ret&&chk1.getName().equals(chk2.getName());
				ret=ret&&chk1.getValueString().equals(chk2.getValueString());
			}
			break;
		// The three formula codes share one comparison; only the query-info formula 32896 also
		// compares getQueryInfoProperty.
		case 32772:
		case 33024:
		case 32896:
			{
				JetFormulaExpression chk1,chk2;
				chk1=(JetFormulaExpression)exp1;
				chk2=(JetFormulaExpression)exp2;
				ret=ret&&chk1.getName().equals(chk2.getName());
				ret=ret&&chk1.getFormulaName().equals(chk2.getFormulaName());
				if(type==32896)
				{
					ret=ret&&chk1.getQueryInfoProperty().equals(chk2.getQueryInfoProperty());
				}
			}
			break;
		case 32776:
			{
				JetParameterExpression chk1,chk2;
				chk1=(JetParameterExpression)exp1;
				chk2=(JetParameterExpression)exp2; 
				ret=ret&&chk1.getName().equals(chk2.getName());
				ret=ret&&chk1.isDirectRef()==chk2.isDirectRef();
				ret=ret&&chk1.getParaValue().equals(chk2.getParaValue());
			}
			break;
		// References compare name, attribute name and the column attributes. The qualified flag is
		// ignored for 32832, and the query-info property is checked only for 32800.
		case 32769:
		case 32800:
		case 32832:
			{
				JetReferenceExpression chk1,chk2;
				chk1=(JetReferenceExpression)exp1;
				chk2=(JetReferenceExpression)exp2; 
				ret=ret&&chk1.getName().equals(chk2.getName());
				if(type!=32832)
				{
					ret=ret&&chk1.isQualifyName()==chk2.isQualifyName();
				}
				ret=ret&&chk1.getAtrributeName().equals(chk2.getAtrributeName());
				ret=ret&&chk1.getLength()==chk2.getLength();
				ret=ret&&chk1.isCaseSensitive()==chk2.isCaseSensitive();
				ret=ret&&chk1.getPrecision()==chk2.getPrecision();
				ret=ret&&chk1.getScale()==chk2.getScale();
				ret=ret&&chk1.isCurrency()==chk2.isCurrency();
				ret=ret&&chk1.isNullable()==chk2.isNullable();
				if(type==32800)
				{
					ret=ret&&chk1.getQueryInfoProperty().equals(chk2.getQueryInfoProperty());
				}
			}
			break;
		// Items are compared only after the names and sizes match, pairwise by index through the
		// public isEquals.
		case 32784:
			{
				JetVariableListExpression chk1,chk2;
				chk1=(JetVariableListExpression)exp1;
				chk2=(JetVariableListExpression)exp2;
				ret=ret&&chk1.getName().equals(chk2.getName());
				ret=ret&&chk1.variableListSize()==chk2.variableListSize();
				if(ret)
				{
					int sz=chk1.variableListSize();
					for(int i=0;i<sz;i++)
					{
						ret=ret&&isEquals(chk1.getVariableListItem(i),chk2.getVariableListItem(i));
					}
				}
			}
			break;
		default:
			ret=false;
			break;
		}
		
		return ret;
	}
	
	/**删除一个And的多重逻辑表达式树中的相同的叶子部分
	 * @param multiExp - 原表达式
	 * @param delVar - 删除的部分
	 * @return 删除后的结果
	 */
	public static JetMultiLogicExpression removeSameVarsInMultiAndExpression(JetMultiLogicExpression multiExp,JetVariableExpression delVar)
	{
		int operator=multiExp.getOperator();
		// Only this one operator value is accepted; any other value throws
		// IllegalArgumentException before anything is copied.
		if(operator!=-2125463550)
			throw new IllegalArgumentException("The input doesnot AND Logic");
		// The kept children are added to this dup as the same objects, not as deep copies; this
		// method only reads the input's children.
		JetMultiLogicExpression retMulti=multiExp.dup();
		JetFilterExpression[] exps=multiExp.getExpressions();
		for(JetFilterExpression exp:exps)
		{
			if(!isVariableFilter(exp))
			{
				throw new IllegalArgumentException("The input contains NOT variable expression");
			}else
			{
				// This goes through the public isEquals, so children of another kind are kept.
				// Every child equal to delVar is removed, not just the first.
				if(!isEquals(exp,delVar))
				{
					retMulti.addExpression((JetVariableExpression)exp);
				}
			}
		}
		
		return retMulti;
	}
	
	/**穷举树中的所有变量表达式
	 * @param filter - 表达式树
	 * @return filter为null时返回null
	 */
	public static List<JetVariableExpression> getAllVariableExpressions(JetFilterExpression filter)
	{
		// Null input gives null, not an empty list. Otherwise the list holds the leaf nodes
		// themselves in depth-first, left-to-right order, with repeats kept.
		if(filter!=null)
		{
			List<JetVariableExpression> result=new Vector<JetVariableExpression>();
			putVariableExpressions(result,filter);
			return result;
		}
		return null;
	}
	/**
	 * Uses the same branch order as the resource walkers but has no null check, so it expects
	 * non-null children. A variable list node is itself a variable (0x8010 has the 0x8000 bit), so
	 * it is added as one entry and its items are not visited.
	 */
	private static void putVariableExpressions(List<JetVariableExpression> result,JetFilterExpression filter)
	{
		if(isCaculateFilter(filter))
		{
			int type=filter.getType();
			if(type==278528)
			{
				putVariableExpressions(result,((JetBinaryCaculateExpression)filter).getExpression1());
				putVariableExpressions(result,((JetBinaryCaculateExpression)filter).getExpression2());
			}else if(type==147456)
			{
				putVariableExpressions(result,((JetSingleCaculateExpression)filter).getExpression());
			}else if(type==540672)
			{
				putVariableExpressions(result,((JetTripleCaculateExpression)filter).getExpression1());
				putVariableExpressions(result,((JetTripleCaculateExpression)filter).getExpression2());
				putVariableExpressions(result,((JetTripleCaculateExpression)filter).getExpression3());
			}
		}
		else if(isSetFilter(filter))
		{
			int type=filter.getType();
			if(type==139265)
			{
				putVariableExpressions(result,((JetSortExpression)filter).getExpression());
				Vector sortInfos=((JetSortExpression)filter).getSortInfoList();
				int size=sortInfos.size();
				for(int i=0;i<size;i++)
				{
					putVariableExpressions(result,((JetSortInfo)sortInfos.get(i)).getReference());
				}
			}
			else if(type==139266)
			{
				putVariableExpressions(result,((JetTopNSortExpression)filter).getExpression());
			}
		}
		else if(isTupleFilter(filter))
		{
			if(isTupleBoolanFilter(filter))
			{
				if(isTupleConditionFilter(filter))
				{
					int type=filter.getType();
					if(type==1314818)
					{
						putVariableExpressions(result,((JetBinaryConditionExpression)filter).getExpression1());
						putVariableExpressions(result,((JetBinaryConditionExpression)filter).getExpression2());
					}else if(type==1183746)
					{
						putVariableExpressions(result,((JetSingleConditionExpression)filter).getExpression());
					}else if(type==1576962)
					{
						putVariableExpressions(result,((JetTripleConditionExpression)filter).getExpression1());
						putVariableExpressions(result,((JetTripleConditionExpression)filter).getExpression2());
						putVariableExpressions(result,((JetTripleConditionExpression)filter).getExpression3());
					}
				}
				else if(isLogicFilter(filter))
				{
					int type=filter.getType();
					if(type==1314817)
					{
						putVariableExpressions(result,((JetBinaryLogicExpression)filter).getExpression1());
						putVariableExpressions(result,((JetBinaryLogicExpression)filter).getExpression2());
					}else if(type==1183745)
					{
						putVariableExpressions(result,((JetSingleLogicExpression)filter).getExpression());
					}else if(type==3149825)
					{
						JetMultiLogicExpression mExp=(JetMultiLogicExpression)filter;
						JetFilterExpression[] subs=mExp.getExpressions();
						for(int i=0;i<subs.length;i++)
						{
							putVariableExpressions(result,subs[i]);
						}
					}
				}
			}
		}
		else if(isVariableFilter(filter))
		{
			result.add((JetVariableExpression)filter);
		}
		else if(isMultiFilter(filter))
		{
			int type=filter.getType();
			if(type==3149825)
			{
				JetMultiLogicExpression mExp=(JetMultiLogicExpression)filter;
				JetFilterExpression[] subs=mExp.getExpressions();
				for(int i=0;i<subs.length;i++)
				{
					putVariableExpressions(result,subs[i]);
				}
			}
		}
	}
	
	
	/**检查表达式中涉及到的非打包的数据库字段、公式、参数列表
	 * @param result [0]-公式，[1]-数据库字段，[2]-参数，[3]-限定名数据库字段
	 * @param filter
	 */
	private static synchronized void addResourceList_new(List<String>[] result,JetFilterExpression filter)
	{
		// if param filter is null,it just a leaf to return directly
		if(filter==null)
		{
			return;
		}
		
		//deal with all cases of filter
		if(isCaculateFilter(filter))
		{
			int type=filter.getType();
			if(type==278528)
			{
				addResourceList_new(result,((JetBinaryCaculateExpression)filter).getExpression1());
				addResourceList_new(result,((JetBinaryCaculateExpression)filter).getExpression2());
			}else if(type==147456)
			{
				addResourceList_new(result,((JetSingleCaculateExpression)filter).getExpression());
			}else if(type==540672)
			{
				addResourceList_new(result,((JetTripleCaculateExpression)filter).getExpression1());
				addResourceList_new(result,((JetTripleCaculateExpression)filter).getExpression2());
				addResourceList_new(result,((JetTripleCaculateExpression)filter).getExpression3());
			}
		}
		else if(isSetFilter(filter))
		{
			int type=filter.getType();
			if(type==139265)
			{
				addResourceList_new(result,((JetSortExpression)filter).getExpression());
				Vector sortInfos=((JetSortExpression)filter).getSortInfoList();
				int size=sortInfos.size();
				for(int i=0;i<size;i++)
				{
					addResourceList_new(result,((JetSortInfo)sortInfos.get(i)).getReference());
				}
			}
			else if(type==139266)
			{
				addResourceList_new(result,((JetTopNSortExpression)filter).getExpression());
			}
		}
		else if(isTupleFilter(filter))
		{
			if(isTupleBoolanFilter(filter))
			{
				if(isTupleConditionFilter(filter))
				{
					int type=filter.getType();
					if(type==1314818)
					{
						addResourceList_new(result,((JetBinaryConditionExpression)filter).getExpression1());
						addResourceList_new(result,((JetBinaryConditionExpression)filter).getExpression2());
					}else if(type==1183746)
					{
						addResourceList_new(result,((JetSingleConditionExpression)filter).getExpression());
					}else if(type==1576962)
					{
						addResourceList_new(result,((JetTripleConditionExpression)filter).getExpression1());
						addResourceList_new(result,((JetTripleConditionExpression)filter).getExpression2());
						addResourceList_new(result,((JetTripleConditionExpression)filter).getExpression3());
					}
				}
				else if(isLogicFilter(filter))
				{
					int type=filter.getType();
					if(type==1314817)
					{
						addResourceList_new(result,((JetBinaryLogicExpression)filter).getExpression1());
						addResourceList_new(result,((JetBinaryLogicExpression)filter).getExpression2());
					}else if(type==1183745)
					{
						addResourceList_new(result,((JetSingleLogicExpression)filter).getExpression());
					}else if(type==3149825)
					{
						JetMultiLogicExpression mExp=(JetMultiLogicExpression)filter;
						JetFilterExpression[] subs=mExp.getExpressions();
						for(int i=0;i<subs.length;i++)
						{
							addResourceList_new(result,subs[i]);
						}
					}
				}
			}
		}
		else if(isVariableFilter(filter))
		{
			int type=filter.getType();
			if(type==32770)
			{
				// 常量不涉及资源
			}else if(type==32772||
					type==33024)
			{
				addToResult(result[RES_FORMULA],((JetFormulaExpression)filter).getFormulaName());
			}else if(type==32776)
			{
				Vector names=((JetParameterExpression)filter).getParaValue();
				for(int i=0;i<names.size();i++)
				{
					addToResult(result[RES_PARAMETER],(String)names.get(i));
				}
			}else if(type==32769
					|| type==32832)
			{
				JetReferenceExpression refExp=((JetReferenceExpression)filter);
				String refMappingName=refExp.getAtrributeName();
				// Example: a qualified reference with attribute t.c goes to list 3, and an
				// unqualified one named c goes to list 1.
				if(refExp.isQualifyName())
				{
					addToResult(result[REF_DBFIELD_QUALIFED],refMappingName);
				}else{
					addToResult(result[RES_DBFIELD],refMappingName);
				}
			}else if(type==32784)
			{
				int size=((JetVariableListExpression)filter).variableListSize();
				for(int i=0;i<size;i++)
				{
					addResourceList_new(result,((JetVariableListExpression)filter).getVariableListItem(i));
				}
			}
		}
		else if(isMultiFilter(filter))
		{
			int type=filter.getType();
			if(type==3149825)
			{
				JetMultiLogicExpression mExp=(JetMultiLogicExpression)filter;
				JetFilterExpression[] subs=mExp.getExpressions();
				for(int i=0;i<subs.length;i++)
				{
					addResourceList_new(result,subs[i]);
				}
			}
		}
	}
	
	public static String stringValueOf(JetFilterExpression expression)
	{
		// Builds a debug string. Variable leaves get a short tag (@C, @F, @Fd, @Fq, @P, @R, @Rd,
		// @Rq, @VL) followed by name and details, and inner nodes wrap their children recursively.
		// Example: a constant named n with value 5 that is not special gives @C-n:5(false).
		int type=expression.getType();
		if((type&0x8000)==32768)
		{
			if(type==32770)
			{
				JetConstantExpression exp=(JetConstantExpression)expression;
				return "@C-"+exp.getName()+":"+exp.getValueString()+"("+exp.isSpecialField()+")";
			}
			else if(type==32772){
				
				JetFormulaExpression exp=(JetFormulaExpression)expression;
				return "@F-"+exp.getName()+":"+exp.getFormulaName();
			}
			else if(type==33024){
				
				JetFormulaExpression exp=(JetFormulaExpression)expression;
				return "@Fd-"+exp.getName()+":"+exp.getFormulaName();
			}
			else if(type==32896){
				
				JetFormulaExpression exp=(JetFormulaExpression)expression;
				return "@Fq-"+exp.getName()+":"+exp.getFormulaName()+",q={"+exp.getQueryInfoProperty()+"}";
			}
			else if(type==32776){
				
				JetParameterExpression exp=(JetParameterExpression)expression;
				return "@P-"+exp.getName()+":"+exp.getParaValue()+"("+exp.isDirectRef()+")";
			}
			else if(type==32769){
				
				JetReferenceExpression exp=(JetReferenceExpression)expression;
				return "@R-"+exp.getName()+":"+exp.getAtrributeName()+"("+exp.isQualifyName()+")";
			}else if(type==32832){
				
				JetReferenceExpression exp=(JetReferenceExpression)expression;
				return "@Rd-"+exp.getName()+":"+exp.getAtrributeName()+"("+exp.isQualifyName()+")";
			}
			else if(type==32800){
				
				JetReferenceExpression exp=(JetReferenceExpression)expression;
				return "@Rq-"+exp.getName()+":"+exp.getAtrributeName()+"("+exp.isQualifyName()+")"+",q={"+exp.getQueryInfoProperty()+"}";
			}
			else if(type==32784){
				
				JetVariableListExpression exp=(JetVariableListExpression)expression;
				int sz=exp.variableListSize();
				StringBuffer bufs=new StringBuffer();
				bufs.append("@VL-").append(exp.getName()).append(":[");
				for(int i=0;i<sz;i++)
				{
					// Items are joined with commas inside brackets, for example
					// @VL-v:[@C-a:1(false),@C-b:2(false)].
					bufs.append(stringValueOf(exp.getVariableListItem(i)));
					if(i<sz-1)
					{
						bufs.append(",");
					}
				}
				bufs.append("]");
				return bufs.toString();
			}
			else
			{
				return "<UNKOWN>";
			}
		}
		else if((type&0x101001)==1052673)
		{
			// The logic check runs after the variable check; any logic type other than binary and
			// single is rendered as multi.
			StringBuffer buffer=new StringBuffer();
			if(type==1314817)
			{
				JetBinaryLogicExpression exp=(JetBinaryLogicExpression)expression;
				// If the operator name lookup throws ConditionException, the text already appended
				// stays and the exception message follows it, so the output may be partial instead
				// of the call failing.
				try {
					buffer.append("(");
					buffer.append(stringValueOf(exp.getExpression1())).append(" ");
					buffer.append(OperatorTypes.getOpTypeName(exp.getOperator()));
					buffer.append(" ").append(stringValueOf(exp.getExpression2()));
					buffer.append(")");
				} catch (ConditionException e) {
					buffer.append(e.getMessage());
				}
			}else if(type==1183745)
			{
				JetSingleLogicExpression exp=(JetSingleLogicExpression)expression;
				try {
					buffer.append("(");
					buffer.append(OperatorTypes.getOpTypeName(exp.getOperator()));
					buffer.append(" ").append(stringValueOf(exp.getExpression()));
					buffer.append(")");
				} catch (ConditionException e) {
					buffer.append(e.getMessage());
				}
			}else{
				JetMultiLogicExpression exp=(JetMultiLogicExpression)expression;
				try {
					// Multi logic renders as OP(a,b,c), with the operator name before the
					// comma-separated children.
					buffer.append(OperatorTypes.getOpTypeName(exp.getOperator()));
					buffer.append("(");
					JetFilterExpression[] subs=exp.getExpressions();
					for(int i=0;i<subs.length;i++)
					{
						buffer.append(stringValueOf(subs[i]));
						if(i<subs.length-1)
						{
							buffer.append(",");
						}
					}
					buffer.append(")");
				} catch (ConditionException e) {
					buffer.append(e.getMessage());
				}
			}
			return buffer.toString();
		}
		else if((type&0x101002)==1052674)
		{
			// Binary conditions render as (a OP b), single ones as OP(a), and any other condition
			// type as a triple, a OP(b,c).
			StringBuffer buffer=new StringBuffer();
			if(type==1314818)
			{
				JetBinaryConditionExpression exp=(JetBinaryConditionExpression)expression;
				try {
					buffer.append("(");
					buffer.append(stringValueOf(exp.getExpression1())).append(" ");
					buffer.append(OperatorTypes.getOpTypeName(exp.getOperator()));
					buffer.append(" ").append(stringValueOf(exp.getExpression2()));
					buffer.append(")");
				} catch (ConditionException e) {
					buffer.append(e.getMessage());
				}
			}else if(type==1183746)
			{
				JetSingleConditionExpression exp=(JetSingleConditionExpression)expression;
				try {
					buffer.append(OperatorTypes.getOpTypeName(exp.getOperator()));
					buffer.append("(").append(stringValueOf(exp.getExpression()));
					buffer.append(")");
				} catch (ConditionException e) {
					buffer.append(e.getMessage());
				}
			}else
			{
				JetTripleConditionExpression exp=(JetTripleConditionExpression)expression;
				try {
					buffer.append(stringValueOf(exp.getExpression1()));
					buffer.append(OperatorTypes.getOpTypeName(exp.getOperator()));
					buffer.append("(").append(stringValueOf(exp.getExpression2()));
					buffer.append(",").append(stringValueOf(exp.getExpression3()));
					buffer.append(")");
				} catch (ConditionException e) {
					buffer.append(e.getMessage());
				}
			}
			return buffer.toString();
		}
		else if((type&0x2000)==8192)
		{
			// For a sort, each JetSortInfo is appended through its toString; any set type other
			// than 139265 is rendered as top-N.
			StringBuffer buffer=new StringBuffer();
			if(type==139265)
			{
				JetSortExpression exp=(JetSortExpression)expression;
				try {
					buffer.append(OperatorTypes.getOpTypeName(exp.getOperator()));
					buffer.append("( ").append(stringValueOf(exp.getExpression()));
					List infos=exp.getSortInfoList();
					for(int i=0;i<infos.size();i++)
					{
						JetSortInfo sinfo=(JetSortInfo)infos.get(i);
						buffer.append(",").append(sinfo);
					}
					buffer.append(")");
				} catch (ConditionException e) {
					buffer.append(e.getMessage());
				}
			}else
			{
				JetTopNSortExpression exp=(JetTopNSortExpression)expression;
				try {
					buffer.append(OperatorTypes.getOpTypeName(exp.getOperator()));
					buffer.append("( ").append(stringValueOf(exp.getExpression()));
					buffer.append(", ").append(exp.getTopNInfo());
					buffer.append(")");
				} catch (ConditionException e) {
					buffer.append(e.getMessage());
				}
			}
			return buffer.toString();
		}
		else
		{
			// Every type not matched above lands here and is cast to a calculate node; codes other
			// than binary and single are rendered as triple. Example: a binary calculate gives
			// OP(a b), with its operands separated by a space, not a comma.
			JetCaculateExpression calc=(JetCaculateExpression)expression;
			StringBuffer buffer=new StringBuffer();
			try {
				buffer.append(OperatorTypes.getOpTypeName(calc.getOperator()));
				if(type==278528)
				{
					JetBinaryCaculateExpression exp=(JetBinaryCaculateExpression)calc;
					buffer.append("(").append(stringValueOf(exp.getExpression1()));
					buffer.append(" ").append(stringValueOf(exp.getExpression2()));
					buffer.append(")");
				}else if(type==147456)
				{
					JetSingleCaculateExpression exp=(JetSingleCaculateExpression)calc;
					buffer.append("(").append(stringValueOf(exp.getExpression()));
					buffer.append(")");
				}else{
					JetTripleCaculateExpression exp=(JetTripleCaculateExpression)calc;
					buffer.append("(").append(stringValueOf(exp.getExpression1()));
					buffer.append(",").append(stringValueOf(exp.getExpression2()));
					buffer.append(",").append(stringValueOf(exp.getExpression3()));
					buffer.append(")");
				}
			} catch (ConditionException e) {
				buffer.append(e.getMessage());
			}
			return buffer.toString();
		}
	}
}
