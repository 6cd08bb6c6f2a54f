package jet.rptservice.design;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.formula.formulaExecutor.ExecFormulaFailedException;
import jet.jetc.ReadFailureException;
import jet.parameter.runtime.ParameterRuntime;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.impl.ParameterValueDescImpl;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.QueryParameterGraph;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.util.ExtParameterChangedListener;
import jet.util.ParameterValueDesc;

public class RelatedParamManager implements ExtParameterChangedListener {

	// value type: ParamDesc
	private Hashtable htAllParam;

	// value type: ParamDesc
	private Hashtable htCurParamDesc;
	private JetUUniverse catalog;

  private JetUUniverse outerCatalog;
  private final boolean isDynamicCurParam;
  private final Context context;


  public RelatedParamManager(JRptSetEngine rptSetEngine) {
    this.htAllParam = new Hashtable();
    this.htAllParam.putAll(rptSetEngine.getParamsBuffer());
    this.outerCatalog = rptSetEngine.getUniverse();
    this.isDynamicCurParam = true;
    this.context = new Context(rptSetEngine.getLocale(), rptSetEngine.getIDynamicQueryInfoProvider(), rptSetEngine.getUserName(), rptSetEngine.getSecurityContext(), rptSetEngine.getSecurityData());
  }

  public RelatedParamManager(JRptSetEngine rptSetEngine, Hashtable htAllParam, Hashtable htCurParamDesc) {
    this.htAllParam = new Hashtable();
    this.htAllParam.putAll(rptSetEngine.getParamsBuffer());
    if (htAllParam != null) {
      Iterator it = htAllParam.keySet().iterator();
      while (it.hasNext()) {
        Object key = it.next();
        if (!this.htAllParam.containsKey(key)) {
          this.htAllParam.put(key, htAllParam.get(key));
        }
      }
    }
    this.htCurParamDesc = htCurParamDesc;
    this.outerCatalog = rptSetEngine.getUniverse();
    this.isDynamicCurParam = false;
    this.context = new Context(rptSetEngine.getLocale(), rptSetEngine.getIDynamicQueryInfoProvider(), rptSetEngine.getUserName(), rptSetEngine.getSecurityContext(), rptSetEngine.getSecurityData());
  }

  /**
	 * @param paramDescs 所有参数描述
	 * @param catalogRealName 目录的真实名称
	 * @param locale 语言版本
	 */
	public RelatedParamManager(ParamDesc[] paramDescs, String catalogRealName,
                             Locale locale) throws ReadFailureException, UniverseFileException {
		if (paramDescs == null){
			throw new NullPointerException();
		}
		htAllParam = new Hashtable();
		for (int i = 0; i < paramDescs.length; i++) {
			htAllParam.put(paramDescs[i].getName().toUpperCase(), paramDescs[i]);
		}
		htCurParamDesc = new Hashtable();
		htCurParamDesc.putAll(htAllParam);
		catalog = ReportTools.loadUniverse(catalogRealName);
    this.isDynamicCurParam = false;
    this.context = new Context(locale, null, null, null, null);
	}

	private JetUUniverse getCatalog() {
    return outerCatalog == null ? catalog : outerCatalog;
	}

	/**
	 * 是否有联级参数 
	 *
	 * @param paramDescs 要检测的参数列表 
	 * @return -true,有联级参数.false,没有联级参数
	 */
	public static boolean hasCascadeParameter(ParamDesc[] paramDescs) {
		if (paramDescs == null) {
			throw new NullPointerException();
		}
		String name;
		for (int i = 0; i < paramDescs.length; i++) {
			//判断该参数的来源是不是参数
			if (paramDescs[i].isReferOther()) {
				Vector vImportName = paramDescs[i].getImportParams();
				for (int j = 0; j < vImportName.size(); j++) {
					name = (String) vImportName.elementAt(j);
					for (int k = 0; k < paramDescs.length; k++) {
						if (name.equalsIgnoreCase(paramDescs[k].getName())) {
							return true;
						}
					}
				}
			}
			//判断该参数的来源是否使用参数
        if (paramDescs[i].getBeColumn() == 4) {
          ParameterRuntime rt = paramDescs[i].getParameterRuntime();
          if (rt != null) {
            Vector<String> vParamNames = rt.getParamsUsedInQuery();
            if (vParamNames != null && !vParamNames.isEmpty()) {
              for (String paramName : vParamNames) {
                for (int k = 0; k < paramDescs.length; k++) {
                  if (paramName.equalsIgnoreCase(paramDescs[k].getName())) { return true; }
                }
              }
            }
          }
        }
      }
		return false;
	}

	public void release() {
		if (catalog != null) {
			catalog.free();
			catalog = null;
		}
    this.outerCatalog = null;
	}

	private QueryParameterGraph buildQueryParameterGraph(Hashtable<String, ParamDesc> htParam) {
		String[] paramNames = new String[htParam.size()];
		int index = 0;
		for (Iterator it = htParam.keySet().iterator(); it.hasNext();) {
			paramNames[index++] = (String) it.next();
		}

		QueryParameterGraph graph = new QueryParameterGraph(paramNames, htParam);
		return graph;
	}

	/**
	 * @param htNowParamDescToProcess一组正在操作或处理的参数描述对象,只供函数内部使用
	 */
	private void addReferedParameters(Hashtable htNowParamDescToProcess){
		if(htNowParamDescToProcess == null){
			return;
		}
		Vector vSortedParams = new Vector();
		Enumeration em = htNowParamDescToProcess.elements();
		ParamDesc param = null;
		while(em.hasMoreElements()){
			param = (ParamDesc)em.nextElement();
			if(param.getImportParams().size()!=0){
				param.addReferParamToVsortParams(this.htAllParam,htNowParamDescToProcess,vSortedParams);
			}
			ParameterRuntime pr = param.getParameterRuntime();
			if(pr!=null)
			{
				pr.cascadeParams(this.htAllParam,htNowParamDescToProcess,vSortedParams);
			}
		}
		for(int i = 0;i<vSortedParams.size();i++){
			ParamDesc refer = (ParamDesc)vSortedParams.get(i);
			if(htNowParamDescToProcess.get(refer.getName().toUpperCase()) == null){
				htNowParamDescToProcess.put(refer.getName().toUpperCase(),refer);
			}
		}
	}

	/**
	 *@param param要查找的参考此参数的参数
	 *@param graph参数关系图
	 *@param htParam所有参数图
	 */
	private Vector getSortedReferedByParams(ParamDesc param,
			QueryParameterGraph graph, Hashtable<String, ParamDesc> htParam) {
		Vector retVect = new Vector();

		Hashtable allReferedByParams = new Hashtable();

		//只有存在参考此参数的参数时才处理:
		if (param.isReferedBy() && param.getReferedBy() != null && !param.getReferedBy().isEmpty()) {

		//得到参考此参数的所有参数:
		getAllReferedByParams(allReferedByParams, param, this.htAllParam);

		//得到由参考此参数的所有参数组成的全序图:
		topoSort(retVect, allReferedByParams, param);

		/*
		 * 排序结果中包含要处理的参数本身:
		 * 现在先将其删去
		 */
		for (int i = 0; i < retVect.size(); i++) {
			ParamDesc para = (ParamDesc) retVect.get(i);
			String pName = para.getName();
			if (pName.toUpperCase().equals(param.getName().toUpperCase())) {
				retVect.remove(i);
				break;
			}
		}

		/*
		 * 去掉没有使用参数流的的参数
		 */
		for (int i = 0; i < retVect.size(); i++) {
			ParamDesc para = (ParamDesc) retVect.get(i);
			Vector importParams = para.getImportParams();
			if (importParams == null || importParams.isEmpty()) {
				retVect.remove(i);
				i--;
			}
		}
		}

		String[] queryReferedByParams = graph.getReferencedByParams(param.getName().toUpperCase());
		if (queryReferedByParams != null) {
			for (int i = 0; i < queryReferedByParams.length; i++) {
				ParamDesc pd = htParam.get(queryReferedByParams[i]);
				if (!retVect.contains(pd)) {
					retVect.add(pd);
				}
			}
		}
		return retVect;
	}

	/**
	 * 得到所有参考此参数的参数,包括被间接参考到的参数
	 *
	 * @param referedByParams,作为一个输出,将被参考的参数参数结果放入其中
	 * @param param要查找的参考此参数的参数
	 * @param allParams一个包括所有参数ParamDesc的hashtable
	 */
	private void getAllReferedByParams(Hashtable referedByParams,
			ParamDesc param, Hashtable allParams) {
		Vector params = (Vector) param.getReferedBy().clone();
		if (!referedByParams.containsKey(param)) {
			referedByParams.put(param, params);
		}
		ParamDesc para = null;
		for (int i = 0; i < params.size(); i++) {
			para = (ParamDesc) params.get(i);
			Vector referredBy = (para.getReferedBy() == null ? new Vector() : (Vector) para.getReferedBy().clone());
			if (allParams.containsKey(para.getName().toUpperCase())) {
				if (para.isReferedBy()) {
					this.getAllReferedByParams(referedByParams, para, allParams);
				}

				if (!referedByParams.containsKey(para)) {
					referedByParams.put(para, referredBy);
				}
			}
		}
	}

	/**
	 * 对参数顺序进行拓扑排序(参数越后面的依赖于前面的参数)
	 *
	 * @param sortedParams,作为一个结果参数,将排序结果放入其中
	 * @param referedByParams一个参数集合,值为各参数间的依赖关系
	 */
	private void topoSort(Vector sortedParams, Hashtable referedByParams,
			ParamDesc curParam) {
		ParamDesc para = null;
		Vector v = null;
		String pName = null;
		boolean hasCircle = true; //指有各元素的排序中有环存在的可能

		Enumeration e = referedByParams.keys();
		while (e.hasMoreElements()) {
			para = (ParamDesc) e.nextElement();

			v = (Vector) referedByParams.get(para);
			//如果没有任何依赖,表明是入度为0,可以直接放进结果列表
			if (v == null || v.isEmpty()) {
				referedByParams.remove(para);
				sortedParams.add(0, para); //放到队列最前面
				hasCircle = false; //表明经过一轮遍历,可以直接排列的元素已经找到
				break;
			}
		}
		if (referedByParams.size() > 0) { //还有元素没有放入结果列表,要形成树形排序
			/*一共有两种情况:
			 *   1.当前参数是链表中的一个元素
			 *    AA1-->BB1-->CC1-->DD1---->当前参数
			 *   2.当前参数不是入度为0的元素: 必定在有向图中具有另外的
			 *     一些出度,这些出度要优先于当前点排列
			 */
			if (hasCircle) {
				//递归处理
				Enumeration e1 = referedByParams.keys();

				// 从各依赖列表中清除当前参数,以便将后面的元素排列进来
				while (e1.hasMoreElements()) {
					para = (ParamDesc) e1.nextElement();

					v = (Vector) referedByParams.get(para);
					if ((v != null) && !v.isEmpty()) {
						for (int i = 0; i < v.size(); i++) {
							pName = ((ParamDesc)v.get(i)).getName().toUpperCase();
							if (curParam.getName().toUpperCase().equals(pName)) {
								v.remove(i);
							}
						}
					}
				}
				this.topoSort(sortedParams, referedByParams, curParam);
			}
			else {
				// 清除当前入度为0的元素节点,以便将后面的元素排列进来,从而达到拓扑排序的目的
				Enumeration e1 = referedByParams.keys();
				while (e1.hasMoreElements()) {
					ParamDesc p = (ParamDesc) e1.nextElement();

					v = (Vector) referedByParams.get(p);
					if ((v != null) && !v.isEmpty()) {
						for (int i = 0; i < v.size(); i++) {
							pName = ((ParamDesc) v.get(i)).getName().toUpperCase();
							if (para.getName().toUpperCase().equals(pName)) {
								v.remove(i);
							}
						}
					}
				}
				this.topoSort(sortedParams, referedByParams, para);
			}
		}
	}

	private static Vector HashtableValueToVector(Hashtable ht) {
		Vector result = new Vector();
		Iterator itrToFillList = ht.values().iterator();
		while (itrToFillList.hasNext()) {
			Object obj = itrToFillList.next();
			result.add(obj);
		}
		return result;
	}

	/**
	 * 返回当前要处理的参数,并加入它们所参考的参数.
	 *
	 * @param config,JDBC驱动器配置文件
	 */
	public ParamDesc[] setChoiceValues(JdbcDriversConfig config) throws SQLException, ClassNotFoundException, InvalidParameterException
	{
    Hashtable htTemp = isDynamicCurParam ? (Hashtable)htAllParam.clone() : (Hashtable)htCurParamDesc.clone();
    addReferedParameters(htTemp);
    //将Hashtable htTemp转换成paramDesc数组,返回给用户
    return toParamDescArray(htTemp);
	}

	/**
	 * 根据给出的参数排列组对参数进行排列
	 *
	 * @param pds参数列表
	 * @param sortNames排列组
	 * @return 排序后的参数列表
	 */
	public ParamDesc[] sortParamDescs(ParamDesc[] pds, List sortNames) {
		if(pds == null || pds.length == 0 || sortNames==null ||sortNames.isEmpty())
		{return pds;}
		HashMap hmParam = new HashMap();
		for(int i=0;i<pds.length;i++)
		{
			hmParam.put(pds[i].getName().toUpperCase(),pds[i]);
		}
		Vector vSort = new Vector();
		String sortName = null;
		ParamDesc pd = null;
		for(int i=0;i<sortNames.size();i++)
		{
			sortName = ((String)sortNames.get(i)).toUpperCase();
			if((pd=(ParamDesc)hmParam.remove(sortName))!=null)
			{
				vSort.addElement(pd);
			}
		}
		if(!hmParam.isEmpty())
		{//从hmParam中拿剩下的所有参数:
			for(Iterator it = hmParam.values().iterator();it.hasNext();)
			{
				vSort.addElement((ParamDesc)it.next());
			}
		}
		return (ParamDesc[])vSort.toArray(new ParamDesc[vSort.size()]);
	}

	private void setParamDescValue(Hashtable htProcessedParamDescs) {
		Enumeration enumKeys = htProcessedParamDescs.keys();
		while (enumKeys.hasMoreElements()) {
			Object objKey = enumKeys.nextElement();
			if (this.htCurParamDesc.containsKey(objKey)) {
				this.htCurParamDesc.put(objKey, htProcessedParamDescs.get(objKey));
			}
		}

	}

	/**
	 * @param htResult将所有的paramDesc存入hashtable中,value是paramDesc
	 */
	private ParamDesc[] toParamDescArray(Hashtable htResult) {
		ParamDesc[] result = new ParamDesc[htResult.size()];
		int nArrayIndex = 0;
		Iterator itrToFillList = htResult.values().iterator();
		while (itrToFillList.hasNext()) {
			ParamDesc pd = (ParamDesc) itrToFillList.next();
			result[nArrayIndex++] = pd;
		}
		return result;
	}

	@Override
	public Vector paramValueChanged(String paramName, String paramValue) {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "RelatedParamManager.paramValueChanged()..., paramName: " + paramName + " paramValue: " + paramValue);
    }
    ParameterValueDescImpl pvd = new ParameterValueDescImpl(paramValue);
		Vector<ParamDesc> v = null;
    try {
      v = paramValueChanged(paramName, pvd);
		} catch (InvalidParameterException e) {
      JRLog.trace(5, e);
    }

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "End of RelatedParamManager.paramValueChanged(), return: " + v);
    }
    return v;
	}

	@Override
	public Vector paramValueChanged(String paramName, String[] paramValues)
			throws InvalidParameterException {

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "RelatedParamManager.paramValueChanged()..., paramName: " + paramName + " paramValues: " + Tools.toString(paramValues));
    }
    ParameterValueDescImpl pvd = new ParameterValueDescImpl(paramValues);
		Vector<ParamDesc> v = paramValueChanged(paramName, pvd);

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "End of RelatedParamManager.paramValueChanged(), return: " + v);
    }
    return v;
	}

	@Override
	public Vector<ParamDesc> paramValueChanged(String paramName, ParameterValueDesc paramValue) throws InvalidParameterException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "RelatedParamManager.paramValueChanged()..., paramName: " + paramName + " paramValue: " + paramValue);
    }
    if (this.isDynamicCurParam) {
      JRLog.trace(6, "dynamic current param.");
			//从 htAllParam 中取得当前参数(原始状态,没有处理过):
  		ParamDesc pd = (ParamDesc)htAllParam.get(paramName.toUpperCase());
  		//构建一个基于htAllParam中的参数表的关系图
  		QueryParameterGraph graph = this.buildQueryParameterGraph(htAllParam);
  		//从参数关系图中查找当前参数的被关联参数:
  		Vector v = getSortedReferedByParams(pd, graph,htAllParam);
  		//加入当前查询节点:
  		v.insertElementAt(pd,0);

  		//用当前参数及其被关联参数重建htCurParamDesc
  		htCurParamDesc = new Hashtable();
  		if(v!=null){
        for(int i = 0 ; i< v.size();i++){
    		 pd = (ParamDesc)v.get(i);
  			 htCurParamDesc.put(pd.getName().toUpperCase(),pd);
  		   }
      }
		}
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "htCurParamDesc: " + htCurParamDesc);
    }

		//htTemp是htCurParamDesc的副本: key是参数名(大写), value是ParamDesc
    Hashtable htTemp = (Hashtable)htCurParamDesc.clone();
    ParamDesc pd = (ParamDesc)htTemp.get(paramName.toUpperCase());
    if (pd != null && !pd.isMultipleValue() && (paramValue.getUserInputValue() != null) && paramValue.getUserInputValue().length>1){
      throw new InvalidParameterException("single value parameter, don't support multi values.");
    }
    if(pd!=null){
		 try {
		  setValue(pd, paramValue);
		 }
		 catch (Exception exp) {
       JRLog.error(2, exp.getMessage(), exp);
		  return null;
		 }
    }

		//用上面的计算结果 更新 真正的参数hashtable
		setParamDescValue(htTemp);

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "current parameters: " + this.htCurParamDesc);
    }
    Vector v = HashtableValueToVector(htCurParamDesc);

    loadReferensedByParamsValues(paramName, v);


    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "End of RelatedParamManager.paramValueChanged(), return: " + v);
    }
    return v;
	}

private void loadReferensedByParamsValues(String paramName,Vector<ParamDesc> vParams) {
		if(vParams!=null && !vParams.isEmpty())
		{
			Hashtable<String,ParamDesc> htParams = new Hashtable<String,ParamDesc>();
			for(ParamDesc pd:vParams)
			{
				htParams.put(pd.getName().toUpperCase(),pd);
			}

			String upperCaseParamName = paramName.toUpperCase();
			String[] paramNames = new ParameterSortor(htParams.keySet().toArray(new String[0]),htParams).sort();

			for(int i=0;i<paramNames.length;i++){
				if(paramNames[i].equals(upperCaseParamName)){ continue; }

				ParamDesc pd = htParams.get(paramNames[i]);
				///加载参数值域:
				/*条件: 是需要重新加载值的:
				 *      且全选标识没有被设置
				 */
				boolean b = pd.needLoadValueList() && !pd.isAllSelected();
				if(b){
					if(pd.isMultipleValue() && pd.isAllowAll()){
					 pd.setAllSelected(true);
					}
					else{
						pd.getValues();
						boolean hasLoaded = !pd.needLoadValueList();
						if(hasLoaded){pd.setDefaultIndex(0);}
					}
				}
			}
		}
	}

	private void setValue(ParamDesc pd, ParameterValueDesc value) throws InvalidParameterException, ExecFormulaFailedException, ParseFormulaFailedException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "RelatedParamManager.setValue()..., pd: " + pd + " value: " + value);
    }
		if(pd.isMultipleValue()){
      JRLog.trace(6, "multiple value parameter.");
			if(pd.isAllowAll() && "\u0007".equals(value.getUserInputValue()[0].getUserInput())){
        JRLog.trace(6, "all value.");
				pd.setAllSelected(true);
			}
			else{
        JRLog.trace(6, "real value.");
				pd.setValue(value.getUserInputValue(),value.getTimeBaseline(),context.locale);
				pd.setAllSelected(false);
			}
		}else{
      JRLog.trace(6, "single value parameter.");
			pd.setValue(value.getUserInputValue()[0], value.getTimeBaseline(), context.locale);
		}
    JRLog.trace(6, "End of RelatedParamManager.setValue().");
	}


	private void setDefaultIndex(ParamDesc pd,int indx) {
		if (pd.isMultipleValue() && pd.isAllSelected()) {
			return;
		}
		pd.setDefaultIndex(indx);
	}

  private class Context {
    private final Locale locale;
    private final IDynamicQueryInfoProvider dqInfoProvider;
    private final String userName;
    private final SecurityContext secCxt;
    private final SecurityData secData;

    private Context(final Locale locale, final IDynamicQueryInfoProvider dqInfoProvider,
                    final String userName, final SecurityContext secCxt, final SecurityData secData) {
      this.locale = locale;
      this.dqInfoProvider = dqInfoProvider;
      this.userName = userName;
      this.secCxt = secCxt;
      this.secData = secData;
    }

  }
}
