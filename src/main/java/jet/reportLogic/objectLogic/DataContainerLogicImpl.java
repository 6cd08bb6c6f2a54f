/*
 * Answers data-binding questions for report data containers and edits the filter, sort, link,
 * resource-attribute and message-to-action children held beneath them. Most queries start from
 * getUsedDataSet, which climbs through inheriting ancestors via getDataContainer until a container
 * with its own dataset is found; name lists are then read from a DataContainerInfo built for the
 * container. Filters are JetRptTypedFilterExpression children picked by a used-type code: 17 for
 * the data filter, 257 for the drill filter, and a caller-supplied code for browser filters. Each
 * set method creates, replaces or removes that child and returns an expression, and structural
 * edits go through basicComponentLogic add and remove calls.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.controls.JetBLColumnVector;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnVector;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.formula.Aggregation;
import jet.formula.FormulaInfo;
import jet.formula.ParamDesc;
import jet.ireport.IReport;
import jet.lc.LCObject;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCrosstab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptExdColumns;
import jet.report.JetRptField;
import jet.report.JetRptMap;
import jet.report.JetRptMsgToActionItem;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParamLink;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReturnValue;
import jet.report.chart.JetRptChartPlatform;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.filter.tuple.JetLogicExpression;
import jet.report.gmap.JetRptGMap;
import jet.report.mode.common.RptAction;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptDataSets;
import jet.reportset.JetRptExtendsDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**Data logic of a data container object.*/
class DataContainerLogicImpl
	extends ContainerLogicImpl
	implements DataContainerLogic, JetFilterExpLogic{
	
    /*
     * get the used query name.
     * @see DataContainerLogic#getUsedQueryName(JetRptDataContainer)
     */    
    public String getUsedQueryName(JetRptDataContainer dataContainer){
        // Delegates to getUsedDataSet, so the query name comes from the nearest non-inheriting
        // ancestor's dataset or from the report body fallback; null when no dataset resolves.
        DataSet resultDataset=getUsedDataSet(dataContainer);
        String result=null;
        if(resultDataset!=null){
            result=resultDataset.getQueryName();
        }
        return result;
    }
    
    /**
     * Returns the nearest ancestor data container, or null when there is none. A plain page panel,
     * either the component itself or an ancestor, hands the lookup to the page logic; section page
     * panels do not. With skipSection, section, group and page panel ancestors are climbed past.
     */
    public JetRptDataContainer getDataContainer(JetObject posterityComponent,boolean skipSection){   
        if(posterityComponent==null) {
        	return null;
        }
         if(posterityComponent instanceof JetRptPagePanel && !(posterityComponent instanceof JetRptSectionPagePanel)){
              return ObjectLogicFactory.getPageLogic().getDataContainer((JetRptPagePanel)posterityComponent,skipSection);
         }

         // The search starts at the parent, so a data container passed in is never returned as its
         // own container.
         JetObject parent=(JetObject)posterityComponent.getParent();
        // The loop stops at the first container that qualifies, or runs past the root, where
        // parent becomes null and null is returned through the cast below.
        while(parent!=null){
            if(parent instanceof JetRptDataContainer){
                    // The empty branch keeps climbing past a section, a group panel or a page panel.
                    if(skipSection&&(parent instanceof JetRptSection||parent instanceof JetRptBreakContainer))
                       {}//do nothing.
                        else
                       break;
            }
            else if(parent instanceof JetRptPagePanel){
                return ObjectLogicFactory.getPageLogic().getDataContainer((JetRptPagePanel)parent,skipSection);
            }
            parent=(JetObject)parent.getParent();
        }
        // Either the qualifying container or null after climbing past the root.
        return (JetRptDataContainer)parent;
    }
    
    /*
     * Get the used dataset.
     * @see DataContainerLogic#getUsedDataSet(JetRptDataContainer)
     */    
    public DataSet getUsedDataSet(JetRptDataContainer dataContainer){
      DataSet result=null;
      JetRptDataContainer resultDataContainer=dataContainer;
      // Walks upward from the given container. The first container whose dataInherit flag is false
      // supplies its bound dataset. Inheriting containers defer to the next ancestor, and sections
      // and break containers are skipped because getDataContainer is called with skipSection true.
      while(resultDataContainer!=null){
          boolean isDatasetInherit=isInheritDataSet(resultDataContainer);
          if(!isDatasetInherit){
              // The bound dataset may itself be null; the loop still stops here and the report
              // fallback below then applies.
              result=(DataSet)resultDataContainer.dataSet.getObject();  
              break;
          }
          resultDataContainer=getDataContainer(resultDataContainer,true);
      }
      // If the chain yields no dataset, a report that is an LCObject falls back to its body's own
      // dataset; any other report gives null.
      if(result==null){
        IReport iRpt=ObjectLogicFactory.getBasicComponentLogic().getIReportOf(dataContainer);
        if(iRpt instanceof LCObject){
            result=((LCObject)iRpt).getContent().getBody().getSelfUsedDataSet();
        }
      }
      return result;
    }
    
    /**
     * get the used datasource name
     * @see DataContainerLogic#getUsedDatasourceName(JetRptDataContainer)
     */    
    public String getUsedDatasourceName(JetRptDataContainer dataContainer){
        // Null when no dataset resolves through getUsedDataSet.
        DataSet resultDataset=getUsedDataSet(dataContainer);
        return resultDataset==null?null:resultDataset.getDataSourceName();
    }
     
    /**
     * Unlike getDataContainer, the search includes the component itself, returning it when it is
     * already a report panel; null when no report panel is on the path to the root.
     */
    protected JetRptReportPanel getReport(JetObject posterityComponent){
        JetObject parent=posterityComponent;
        while(parent!=null&&!(parent instanceof JetRptReportPanel)){
            parent=(JetObject)parent.getParent();
        }
        return (JetRptReportPanel)parent;
    }
        
    /*
     * get the used catalog name.
     * @see DataContainerLogic#getUsedCatalogName(JetRptDataContainer)
     */    
    public String getUsedCatalogName(JetRptDataContainer dataContainer){
        // Same resolution as getUsedQueryName, reading the catalog name instead.
        DataSet resultDataset=getUsedDataSet(dataContainer);
        String result=null;
        if(resultDataset!=null){
            result=resultDataset.getCatalogName();
        }
        return result;
    }
    
    /*
     * get the data container according to the object type.
     */
    protected JetRptDataContainer getDataContainer(JetObject posterity,int objectType){
       // Starts from the component itself when it is a data container, otherwise from its nearest
       // container. It then climbs with skipSection false until the object type matches, returning
       // null when no ancestor matches.
       JetRptDataContainer result;
       if(posterity instanceof JetRptDataContainer){
            result=(JetRptDataContainer)posterity;
        }else{
            result=getDataContainer(posterity,false);
        }
       while(result!=null&&result.getObjectType()!=objectType){
            result=getDataContainer(result,false);
        }
       return result;
    }
     
    /*
     * @see JetFilterExpLogic#getIExpression(JetRptDataContainer)
     */
    public IExpression getIExpression(JetRptDataContainer dataContainer)throws ConditionException{
        // Reads only the data filter (type 17) and converts it against the used dataset. A
        // ConditionException from this conversion reaches the caller, whereas the helper
        // converters further down log such failures and return null.
        JetFilterExpression filterExp=getJetFilterExpression(dataContainer);
        return JetFilterExpressionToolKit.convertToIExpression(getUsedDataSet(dataContainer),filterExp);
    }
    
    public IExpression clearIExpression(JetRptDataContainer dataContainer){
        // The removed filter is converted back to an IExpression; a conversion failure is logged
        // and gives null.
        JetFilterExpression oldFilterExp=clearJetFilterExpression(dataContainer);
        return convertExpressionJtoI(oldFilterExp);
    }
    
    public IExpression setIExpression(JetRptDataContainer dataContainer,IExpression expression){
        // Converts in both directions. A null result from converting the new expression removes
        // the data filter. The value returned is the previous filter or, when none existed, the
        // one just added, in IExpression form.
        JetFilterExpression oldFilterExp=setJetFilterExpresstion(dataContainer,convertExpressionItoJ(expression));
        return convertExpressionJtoI(oldFilterExp);
    }
    
    public List getUsedMappingNames(JetRptDataContainer dataContainer,boolean includingInheritDataSet){
       // Fixes onlyInherit to true and keeps anonymous parameters.
       return getUsedMappingNames(dataContainer,includingInheritDataSet,true);
    }
    
    public Map<Integer, List<String>> getUsedResouceNames(JetRptDataContainer dataContainer, boolean includingInheritDataSet) {
    	// Key 0 holds all resource names. Key 1 holds the union of dimension, detail and measure
    	// names in that order, with duplicates dropped by mergeList. Children are always included;
    	// the flag becomes onlyInherit.
    	Map<Integer, List<String>> ret = new HashMap<Integer, List<String>>();
    	DataContainerInfo info = DataContainerInfoFactory.newInstance().createDataContainerInfo(dataContainer, true,includingInheritDataSet);
    	Vector mappingNames = info.getAllResourcNames(true);
    	ret.put(0, mappingNames);
    	
    	List<String> temp = new ArrayList<String>();
    	mergeList(temp, info.getDimensionNames(true));
    	mergeList(temp, info.getDetailInfoNames(true));
    	mergeList(temp, info.getMeasureNames(true));
    	ret.put(1, temp);
    	
    	return ret;
    }	
    
	public List getUsedMappingNames(JetRptDataContainer dataContainer,boolean includeingInheritDataSet, IntVector types){
		// Collects names for each requested type code in the order given, without duplicates. The
		// flag is passed as includingChildren with onlyInherit true. Codes 100 to 105 share one
		// block and differ only in which formula type they keep.
		DataContainerInfo info=DataContainerInfoFactory.newInstance().createDataContainerInfo(dataContainer,includeingInheritDataSet,true);
		Vector ret=new Vector(0);
		
		Vector fmls=null;
		DataSet dataset=null;
		
		// Example: for types [0, 103], database field names are added first, then only formulas
		// whose ReportTools formula type equals 103.
		for(int i=0; i<types.size(); i++){
			int type=types.elementAt(i);
			switch(type){
			case 0://dbfield
				mergeList(ret,info.getDbFields(includeingInheritDataSet));
				break;
			case 1://parameter
				// Only the parameter table's keys are used; its values are ignored here.
				Hashtable params=info.getParameters(includeingInheritDataSet, true);
	            Enumeration keys=params.keys();
	            while(keys.hasMoreElements()){
	                Object key=keys.nextElement();
	                if(!ret.contains(key)) ret.add(key);
	            }
	            break;
			case 100://formula
			case 101://page
			case 102://global
			case 103://group
			case 104://table
			case 105://Pass2:
			{
				// Formula names and the dataset are fetched once and reused when several formula
				// type codes are requested.
				if(fmls==null){
					fmls=info.getFmlNames(includeingInheritDataSet);
					dataset=getUsedDataSet(dataContainer);
				}
		        // A null dataset or name list makes the loop add nothing.
		        for(int j=0; dataset!=null&&fmls!=null&&j<fmls.size(); j++){
		            String name=(String)fmls.get(j);
		            JetUResourceEntity entity=dataset.getResourceByName(name);
		        
		            // Names that do not resolve to a JetUFormula are skipped.
		            if (entity instanceof JetUFormula){
		            	int fType=ReportTools.getFormulaType(dataset.getCurrentUniverse(),dataset.getDataSourceName(),(JetUFormula)entity);
		            	if(fType==type&&!ret.contains(name)) ret.add(name);
		            }
		        }
		        break;
			}
			// Codes outside the listed ones add nothing.
			default:
				break;
			}
		}
		return ret;
    }

    /**
     * Appends each item of list that ret does not already contain, keeping first-seen order. The
     * contains check scans ret for every item, and list must be non-null.
     */
    private void mergeList(List ret, List list){
    	for(int i=0; i<list.size(); i++){
		    if(!ret.contains(list.get(i))) 
		    	ret.add(list.get(i));
		}
    }

    public List getUsedMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit){
        // Keeps anonymous parameters by default.
        return getUsedMappingNames(dataContainer , includingChildren , onlyInherit , true);
    }
    
    public List getUsedMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit, boolean includeAnonymousParameter){
        // Names come from getAllResourcNames. When anonymous parameters are excluded, each
        // parameter key whose descriptor is anonymous is removed from that list.
        DataContainerInfo info=DataContainerInfoFactory.newInstance().createDataContainerInfo(dataContainer,includingChildren,onlyInherit);
        Vector mappingNames=info.getAllResourcNames(includingChildren);
        if( ! includeAnonymousParameter ){ 
            Hashtable params=info.getParameters(includingChildren,true);
            Enumeration keys=params.keys();
            while(keys.hasMoreElements()){
                Object key=keys.nextElement();
                ParamDesc paramDesc = (ParamDesc)params.get(key);
                if(isAnonymousParameter(paramDesc)){
                    // Vector.remove(Object) drops only the first occurrence of the key.
                    mappingNames.remove(key);
                }
            }
        }
        return mappingNames;
    }
    private boolean isAnonymousParameter(ParamDesc pDesc){
   	    // A parameter counts as anonymous only when it is cascading and not also set as a
   	    // parameter. Every other combination returns false.
   	    if(pDesc.isCascading()&& ! pDesc.isSetAsParameter() ){
   	        return true;
   	    }
   	    return false;
   	}

    /**Returns the field names of current data container that can be used by in rl filter too
     * @param dataContainer The DataContainer object to be processed
     * @return A List of String for resource names
     */
    public List getResourceNamesForRLFilter(JetRptDataContainer dataContainer,boolean includingInheritDataSet){
    	// Fixes includingChildren to true; the caller's flag becomes onlyInherit.
    	return getResourceNamesForRLFilter(dataContainer, true, includingInheritDataSet);
    }
    
    /**Returns the field names of current data container that can be used by in rl filter too
     * @param dataContainer The DataContainer object to be processed
     * @return A List of String for resource names
     */
    public List getResourceNamesForRLFilter(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit){
        // Starts from every resource name and removes those not usable in an RL filter: names the
        // dataset cannot resolve, non-comparable SQL types, summaries, parameters, and formulas of
        // pass2, page, global or group type.
        DataContainerInfo info=DataContainerInfoFactory.newInstance().createDataContainerInfo(dataContainer,includingChildren, onlyInherit);
        List names=info.getAllResourcNames(includingChildren);
        DataSet dataset=getUsedDataSet(dataContainer);
        
        String name=null;
        JetUResourceEntity entity=null;
        int sqltype=0;
        
        // Iterates from the end so that removals do not shift the positions still to be visited.
        for(int i=names.size()-1; i>=0; i--){
            name= (String)names.get(i);
            entity=dataset.getResourceByName(name);
            if(entity==null){
                names.remove(name);
            }else{
                // Comparability is tested first, so a summary or parameter of a non-comparable
                // type is dropped by this branch before its own branch is reached.
                sqltype=entity.getColDesc().getSqlType();
                if(! DataTypeUtils.isCompareAble(sqltype)){
                    names.remove(name);
                }else if (entity instanceof JetUSummary) {
                    //summaries cannot be used for RL Filter
                    names.remove(name);
                }else  if (entity instanceof JetUFormula){
                    int fType=ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(),(JetUFormula)entity);
                    // Type codes follow the labels in getUsedMappingNames: 105 pass2, 103 group,
                    // 102 global and 101 page. Plain formula (100) and table (104) formulas are
                    // kept.
                    boolean isPass2Formula=(fType==105);
                    boolean isGroupFormula=(fType==103);
                    boolean isGlobalFormula=(fType==102);
                    boolean isPageLevelFormula=(fType==101);
                    if(  isPass2Formula || isPageLevelFormula || isGlobalFormula||isGroupFormula){
                        names.remove(name);
                    }
                }else if(entity instanceof JetUParameter){
                    //parameter is not allowed for RL filter
                    names.remove(name);
                }
            }
        }
        
        return names;
    }
    
    /**
     * Returns database field names only.
     */
    public List getUsedDBMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit){
        DataContainerInfo info=DataContainerInfoFactory.newInstance().createDataContainerInfo(dataContainer,includingChildren,onlyInherit);
        return info.getDbFields(includingChildren);
    }
    
    public List getUsedFormulaMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit){
        // Summaries are included by default.
        return getUsedFormulaMappingNames(dataContainer,includingChildren,onlyInherit,true);
    }
    
    /**
     * Returns the formula field names of current data container
     * @param dataContainer The DataContainer object to be processed
     * @param includingSummary if true , the result may contains summary fields
     * @return A List of String for resource names
     */
    public List getUsedFormulaMappingNames(JetRptDataContainer dataContainer,boolean includingChildren,boolean onlyInherit,boolean includingSummary){
        DataContainerInfo info=DataContainerInfoFactory.newInstance().createDataContainerInfo(dataContainer,includingChildren,onlyInherit);
        // When summaries are excluded, each name that resolves to a JetUSummary is removed,
        // walking backwards so removals do not disturb the indices still to be visited.
        Vector names=info.getFmlNames(includingChildren);
        if(!includingSummary){
            DataSet dataset= getUsedDataSet(dataContainer);
            for(int i=names.size()-1;i>=0;i--){
                JetUResourceEntity en=dataset.getResourceByName((String)names.elementAt(i));
                if(en instanceof JetUSummary){
                    names.remove(names.elementAt(i));
                }
            }
        }
        
        return names;
    }
    
    /**
     * Keys are parameter names; the same arguments are used by the anonymous-parameter filter
     * above.
     */
    public Hashtable getUsedParameterMappingNames(JetRptDataContainer dataContainer, boolean includingChildren, boolean onlyInherit){
        DataContainerInfo info=DataContainerInfoFactory.newInstance().createDataContainerInfo(dataContainer,includingChildren, onlyInherit);
        return info.getParameters(includingChildren,true);
    }
    
    public List getPosterityDataContainer(JetRptDataContainer dataContainer,
        boolean includingSelfBindDataSetDataContainer){
        // Walks the subtree in TreeIterater order. With the flag set, every descendant data
        // container is returned. Otherwise only descendants resolving to the same dataset instance
        // are returned, and a descendant with a different dataset has its whole branch skipped, so
        // nothing beneath it is considered even if it shares the outer dataset.
        Vector retVec=new Vector();
        TreeIterater iterater=new TreeIterater(dataContainer,false);
        //first object is myself , skip it
        iterater.next();
        JetObject obj=(JetObject)iterater.next();
        if(includingSelfBindDataSetDataContainer){
            while(obj!=null){
                if(obj instanceof JetRptDataContainer){
                    retVec.add(obj);
                }
                obj=(JetObject)iterater.next();
            }
        }else{
            DataSet dataSet=this.getUsedDataSet(dataContainer);
            JetRptDataContainer dc;
            while(obj!=null){
                if(obj instanceof JetRptDataContainer){
                    dc=(JetRptDataContainer)obj;
                    // Identity comparison: an equal but distinct DataSet object counts as
                    // different.
                    if(this.getUsedDataSet(dc)==dataSet){
                        retVec.add(obj);
                    }else{
                        iterater.skipBranch();
                    }
                }
                obj=(JetObject)iterater.next();
            }
        }
        return retVec;
    }
    
    public boolean isInheritDataSet(JetRptDataContainer dataContainer){
        // Reads the dataInherit flag; true makes getUsedDataSet look past this container to an
        // ancestor.
        return dataContainer.dataInherit.get();
    }
    
    
    public Object[] formatDataContainerLink(JetRptDataContainer dataContainer, List subLinks,List paramLinks,List returnValues){
        // Replaces all sub-links, parameter links and return values. Existing ones are detached
        // first and returned as three vectors in slots 0, 1 and 2. The given lists are then
        // attached in order, and a null list attaches nothing of its kind.
        Vector children=dataContainer.getChildren();
        Vector removeSubLinks=new Vector(1);
        Vector removeParamLinks=new Vector(1);
        Vector removeReturnValues=new Vector(1);
        Object[] result=new Object[3];
        Object child;
        // Iterates a clone because remove changes the live children vector; walking the original
        // would skip the element that follows each removal.
        Vector childrenClone=(Vector)children.clone();
        
        for(int i=0; i<childrenClone.size();i++){
            child=childrenClone.elementAt(i);
            if(child instanceof JetRptSubLink){
               // Stores the value that remove returns for each detached child.
               removeSubLinks.add(basicComponentLogic.remove((JetObject)child));
            }else if(child instanceof JetRptParamLink){
               removeParamLinks.add(basicComponentLogic.remove((JetObject)child));
            }else if(child instanceof JetRptSubReturnValue){
               removeReturnValues.add(basicComponentLogic.remove((JetObject)child));
            }
        }
        
        result[0]=removeSubLinks;
        result[1]=removeParamLinks;
        result[2]=removeReturnValues;
        
        if(subLinks!=null){
            for(int i=0;i<subLinks.size();i++){
                basicComponentLogic.add(dataContainer,(JetObject)subLinks.get(i));
            }
        }
        if(paramLinks!=null){
            for(int i=0;i<paramLinks.size();i++){
                    basicComponentLogic.add(dataContainer,(JetObject)paramLinks.get(i));
            }
        }
        if(returnValues!=null){
            for(int i=0;i<returnValues.size();i++){
                    basicComponentLogic.add(dataContainer,(JetObject)returnValues.get(i));
            }
        }
        return result;
    }
    
    public JetRptDataContainer getDataContainerLinkTarget(JetRptDataContainer dataContainer){
        if(dataContainer==null) return null;
        // Nearest ancestor container, skipping sections and break containers; null input gives
        // null.
        return this.getDataContainer(dataContainer,true);
    }
    
    /**
     * Returns those mapping names from IExpression filter that used in current data container object.
     * @param dataContainer
     * @return A list of the used mapping names
     */
    public List<String> getUsedMappingNamesInIExpression(JetRptDataContainer dataContainer){
        // Only the data filter (type 17) is inspected; browser and drill filters are read
        // elsewhere.
        JetFilterExpression filterExp= getJetFilterExpression(dataContainer);
        return JetFilterExpressionToolKit.getFilterResourceList(getUsedDataSet(dataContainer),filterExp);
    }
    
    public IExpression setBrowserIExpression(JetRptDataContainer dataContainer,IExpression expression,int browserUsedType){
        // Round-trips through JetFilterExpression. The result is the previous browser filter of
        // that type or, when none existed, the new one, converted back with failures giving null.
        JetFilterExpression retJFilterExp=setBrowserJetFilterExpression(dataContainer, convertExpressionItoJ(expression), browserUsedType);
        return convertExpressionJtoI(retJFilterExp);
    }
    
    public IExpression clearBrowserIExpression(JetRptDataContainer dataContainer,int browserUsedType){
        JetFilterExpression retJFilterExp=clearBrowserJetFilterExpression(dataContainer, browserUsedType);
        return convertExpressionJtoI(retJFilterExp);
    }
    
    public IExpression getBrowserIExpression(JetRptDataContainer dataContainer,int browserUsedType){
        JetFilterExpression retJFilterExp=getBrowserJetFilterExpression(dataContainer, browserUsedType);
        return convertExpressionJtoI(retJFilterExp);
    }
    
    public IExpression setDrillIExpression(JetRptDataContainer dataContainer,IExpression expression){
        // The null check avoids converting an absent filter. Simplification of logic filters
        // happens inside setDrillJetFilterExpression, so the value returned may differ from the
        // argument.
        JetFilterExpression retJFilterExp=setDrillJetFilterExpression(dataContainer,convertExpressionItoJ(expression));
        if(retJFilterExp!=null){
            return convertExpressionJtoI(retJFilterExp);
        }
        return null;
    }
    
    public IExpression clearDrillIExpression(JetRptDataContainer dataContainer){
        JetFilterExpression retJFilterExp=clearDrillJetFilterExpression(dataContainer);
        if(retJFilterExp!=null){
            return convertExpressionJtoI(retJFilterExp);
        }
        return null;
    }
    
    public IExpression getDrillIExpression(JetRptDataContainer dataContainer){
        JetFilterExpression retJFilterExp=getDrillJetFilterExpression(dataContainer);
        if(retJFilterExp!=null){
            return convertExpressionJtoI(retJFilterExp);
        }
        return null;
    }
     
    /**Returns the column names of the browser filter
     * @param dataContainer The DataContainer Object to be processed
     * @param browserUsedType
     * @return A list of the used column names
     */
    protected List getUsedMappingNamesInBrowserIExpression(JetRptDataContainer dataContainer,int browserUsedType){
        // Only the first child matching the given type is read; an empty Vector stands for no
        // filter.
        JetRptTypedFilterExpression typedFilter=this.getTypedFilterExpression(dataContainer, browserUsedType);
        if(typedFilter==null) return new Vector();
        return JetFilterExpressionToolKit.getFilterResourceList(getUsedDataSet(dataContainer), typedFilter.getJetFilterExpression());
    }
    
    /**Returns the column names of the browser filter
     * @param dataContainer
     * @return A list of the used column names
     */
    public List<String> getUsedMappingNamesInBrowserIExpression(JetRptDataContainer dataContainer){
        // Unlike the typed overload, this gathers names from every child whose isBrowserUsedType
        // is true. Children are visited from last to first, so names from later filters come first
        // in the list.
        DataSet dataset=getUsedDataSet(dataContainer);
        List children = dataContainer.getChildren();
        List<String> retList=new Vector<String>();
        int size=children.size();
        JetRptTypedFilterExpression typedExp=null;
        for(int i=size-1;i>=0;i--){
            if(children.get(i) instanceof JetRptTypedFilterExpression){
                typedExp=(JetRptTypedFilterExpression) children.get(i);
                if(typedExp.isBrowserUsedType()){
                    // The cast holds because retList was created as a Vector above.
                    JetFilterExpressionToolKit.addResourceList(dataset,(Vector) retList,typedExp.getJetFilterExpression());
                }
            }
        }
        return retList;
    }
    
    public List<String> getUsedMappingNamesInDrillIExpression(JetRptDataContainer dataContainer){
        DataSet dataset=getUsedDataSet(dataContainer);
        // 257 is the drill slot, shared with the drill set, clear and get methods.
        JetRptTypedFilterExpression typedFilter=this.getTypedFilterExpression(dataContainer, 257);
        if(typedFilter==null) return new Vector<String>();
        List<String> retList=new Vector<String>();
        JetFilterExpressionToolKit.addResourceList(dataset, (Vector)retList, typedFilter.getJetFilterExpression());        
        return retList;
    }
    
    
    /**
     * Returns the first child for which isSearchedType(usedType) holds; later matches are ignored,
     * so at most one filter per type is reachable. The lock is this logic object, not the
     * container.
     */
    protected synchronized JetRptTypedFilterExpression getTypedFilterExpression(JetRptDataContainer dataContainer,int usedType){
        Vector children=dataContainer.getChildren();
        int iSize=children.size();
        Object obj=null;
        for(int i=0;i<iSize;i++){
            obj=children.get(i);
            if(obj instanceof JetRptTypedFilterExpression){
               if(((JetRptTypedFilterExpression)obj).isSearchedType(usedType)){
                  return ((JetRptTypedFilterExpression)obj);
               }
            }
        }
        return null;
    }
    
    protected synchronized JetRptTypedFilterExpression createTypedFilterExpression(int usedType ){
    	// Synchronized on this logic object, like the lookup above.
    	return JetFilterExpressionFactory.createTypedFilterExpression(usedType);
    }
    
    /**
     * A ConditionException is logged and turns into null, which setJetFilterExpresstion and the
     * other set methods treat as a request to remove the filter.
     */
    protected synchronized JetFilterExpression convertExpressionItoJ(IExpression iExpression){
        try{
            return JetFilterExpressionFactory.createFromIExression(iExpression);
        }catch(ConditionException e){
            JRLog.error(3 , e);
       }
       return null;
    }
    
    /**
     * A ConditionException is logged and gives null, so callers cannot tell a failed conversion
     * from an empty result.
     */
    protected synchronized IExpression convertExpressionJtoI(JetFilterExpression jExpression){
        IExpression iExp=null;
        try{
            iExp = JetFilterExpressionToolKit.convertToIExpression(jExpression);
         }catch(ConditionException e){
            JRLog.error(3 , e);
         }
        return iExp;
    }
    
    //data filter
    public JetFilterExpression getJetFilterExpression(JetRptDataContainer dataContainer){
        // 17 is the used type of the plain data filter, shared with the clear and set methods
        // below.
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer, 17);
        if(typedExp!=null){
            return typedExp.getJetFilterExpression();
        }
        return null;
    }
    
    public JetFilterExpression clearJetFilterExpression(JetRptDataContainer dataContainer){
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer, 17);
        if(typedExp!=null){
            // The expression is read from the holder after the holder has been removed from the
            // container.
            basicComponentLogic.remove(typedExp);
            return typedExp.getJetFilterExpression();
        }
        return null;
    }
    
    //Convert filter
    public JetFilterExpression setJetFilterExpresstion(JetRptDataContainer dataContainer,JetFilterExpression expression){
        // Four cases. With no holder, a null expression returns null, and otherwise a holder is
        // created, given the expression, attached, and the new expression is returned. With a
        // holder, null removes the whole holder and a value swaps the holder's child expression;
        // both return the previous expression.
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer, 17);
        
        if(typedExp==null){//如果原来不存在则创建一个
            if(expression==null) return null;
            typedExp=this.createTypedFilterExpression(17);
            // The expression is placed in the holder before the holder is attached to the
            // container.
            basicComponentLogic.add(typedExp, expression);
            basicComponentLogic.add(dataContainer, typedExp);
            return expression;
        }
        
        JetFilterExpression oldFilterExp=typedExp.getJetFilterExpression();
        if(expression==null){
            basicComponentLogic.remove(typedExp);
        }else{
            // The old expression is removed from the holder, then the new one is added, so the
            // same holder object stays attached.
            basicComponentLogic.remove(oldFilterExp);
            basicComponentLogic.add(typedExp, expression);
        }
        return oldFilterExp;
    }
    
    public JetFilterExpression getBrowserJetFilterExpression(JetRptDataContainer dataContainer,int browserUsedType){
        // Read-only; returns null when the container has no filter of that type.
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer, browserUsedType);
        if(typedExp==null) return null;
        return typedExp.getJetFilterExpression();
    }
    
    public JetFilterExpression clearBrowserJetFilterExpression(JetRptDataContainer dataContainer,int browserUsedType){
        // The whole holder is removed, and its expression is returned for the caller to keep or
        // convert.
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer,browserUsedType);
        if(typedExp==null) return null;
        JetFilterExpression oldFilterExp=typedExp.getJetFilterExpression();
        basicComponentLogic.remove(typedExp);
        return oldFilterExp;
    }
    
    /**
     * Sets a JetFilterExpression object to the corresponding JetRptTypedFilterExpression
     * @param dataContainer The DataContainer Object to be processed.
     * @param expression The JetFilterExpression Object to be set
     * @param browserUsedType Flag for determing the position of the JetFilterExpression in {@link JetRptDataContainer#getChildren()}
     * @return The old JetFilterExpression if for the corresponding JetRptTypedFilterExpression, return null if no such JetRptTypedFilterExpression Object found
     */
    public JetFilterExpression setBrowserJetFilterExpression(JetRptDataContainer dataContainer,JetFilterExpression expression,int browserUsedType){
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer,browserUsedType);
        // With no holder of browserUsedType, a non-null expression gets a new holder and is itself
        // returned; a null expression changes nothing.
        if(typedExp==null){
            if(expression!=null){
                typedExp=this.createTypedFilterExpression(browserUsedType);
                basicComponentLogic.add(typedExp, expression);
                basicComponentLogic.add(dataContainer, typedExp);
                return expression;
            }
            return null;
        }
        JetFilterExpression jOldExp=typedExp.getJetFilterExpression();
        if(expression!=null){
            basicComponentLogic.remove(jOldExp);
            basicComponentLogic.add(typedExp, expression);
        }else{
            basicComponentLogic.remove(typedExp);
        }
        return jOldExp;
    }
    
    public JetFilterExpression clearDrillJetFilterExpression(JetRptDataContainer dataContainer){
        // Same pattern as the browser clear, fixed to the drill type 257.
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer,257);
        if(typedExp==null) return null;
        JetFilterExpression oldFilterExp=typedExp.getJetFilterExpression();
        basicComponentLogic.remove(typedExp);
        return oldFilterExp;
    }
    
    public JetFilterExpression setDrillJetFilterExpression(JetRptDataContainer dataContainer,JetFilterExpression expression){
        // Logic filters are simplified before being stored, so the stored and returned expression
        // can be a different object from the argument.
        if(expression!=null&&JetFilterExpressionToolKit.isLogicFilter(expression))
            expression=JetFilterExpressionToolKit.simplifyLogicExpression((JetLogicExpression)expression);
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer,257);
        
        if(typedExp==null){
            if(expression!=null){
                typedExp=this.createTypedFilterExpression(257);
                basicComponentLogic.add(typedExp, expression);
                basicComponentLogic.add(dataContainer, typedExp);
                return expression;
            }
            return null;
        }
        
        JetFilterExpression jOldExp=typedExp.getJetFilterExpression();
        if(expression!=null){
            basicComponentLogic.remove(jOldExp);
            basicComponentLogic.add(typedExp, expression);
        }else{
            basicComponentLogic.remove(typedExp);
        }
        return jOldExp;
    }
    
    public JetFilterExpression getDrillJetFilterExpression(JetRptDataContainer dataContainer){
        JetRptTypedFilterExpression typedExp=this.getTypedFilterExpression(dataContainer, 257);
        if(typedExp==null) return null;
        return typedExp.getJetFilterExpression();
    }
  
    /**
     * @see DataContainerLogic#getDataContainerType(JetRptDataContainer)
     */
    public int getDataContainerType(JetRptDataContainer dataContainer){
        // Scans the container and the descendants that inherit its data for two kinds of binding:
        // mapping names, from column properties and non-BV charts, and BL names, from BL-column
        // properties and BV charts. The two flags are then reduced to a type code.
        int result=0;
        
        boolean hasMappingName=false;
        boolean hasBLName=false;
        
        JetProperty property=null;
        String propertyValue=null;
        // Depth-first scan using a stack of child vectors, seeded with a one-element vector
        // holding the container itself so its own properties count too.
        JetObject root=dataContainer;
        Vector rootVector=new Vector(1);
        rootVector.add(root);
        JetObject child=null;
        Stack childStack=new Stack();
        childStack.add(rootVector);
        Vector children=null;
        int sp=0;
        OUTER:do{
            children=(Vector)childStack.pop();
            
            sp=children.size();
            // Children in each vector are visited from last to first.
            while(--sp>=0){
                child=(JetObject)children.get(sp);
                
                // A skipped container's subtree is skipped as well, because its children are never
                // pushed.
                if(child!=dataContainer && (child instanceof JetRptDataContainer) && !((JetRptDataContainer)child).dataInherit.get()) {
                    continue;//skip data containers bound to their own dataset
                }
                // Charts are decided by their isBVData flag rather than by a property scan: set
                // means BL names, clear means mapping names.
                if(child instanceof JetRptChartPlatform){
                    if(((JetRptChartPlatform)child).isBVData.get()){
                        hasBLName=true;
                    }else{
                        hasMappingName=true;
                    }            
                }
                else if(child instanceof JetRptMap){
                    // A map overrides earlier findings: the BL flag is cleared and the mapping
                    // flag follows whether the map has summaries. The break abandons the rest of
                    // this vector and the map's children, but vectors already on the stack are
                    // still scanned.
                    hasBLName=false;
                    hasMappingName = ((JetRptMap)child).getSummaries().length > 0;
                    break;
                }else{
                    // Every property is examined. A column-bound property with non-empty text sets
                    // the mapping flag, and a BL-column one sets the BL flag. Vector-valued forms
                    // count only when some element is non-empty.
                    Iterator iProp=child.getProperties().values().iterator();
                    while(iProp.hasNext()){
                        property=(JetProperty)iProp.next();
                        propertyValue=property.toUnitString();
                        if(property instanceof JetColumnable && propertyValue!=null && propertyValue.length()>0){
                            if(property instanceof JetColumnVector){
                                if(hasDataInJetVector( (Vector)property.getValue()) ){
                                    hasMappingName=true;
                                }
                            }else{
                                hasMappingName=true;
                            }
                        }else if(property instanceof JetBLColumnable && propertyValue!=null && propertyValue.length()>0){
                            if(property instanceof JetBLColumnVector){
                                if(hasDataInJetVector( (Vector)property.getValue()) ){
                                    hasBLName=true;
                                }
                            }else{
                                hasBLName=true;
                            }
                        }
                        // Once both flags are set the scan stops at once, so no later map can
                        // reset them.
                        if(hasMappingName&&hasBLName){
                            break OUTER;
                        }
                    }
                }
                if(hasMappingName&&hasBLName){
                    break OUTER;
                }
                // Children are pushed only after the node's own checks left the decision open.
                if(child.getChildren()!=null&&child.getChildren().size()!=0){
                    childStack.add(child.getChildren());
                }
            }
        }while((!hasMappingName || !hasBLName)&& childStack.size()!=0);
        childStack.clear();
        childStack=null;        
        
        // The dataset matters only to break the tie when both kinds of names were found.
        DataSet dataset=getUsedDataSet(dataContainer);
        // 0 when neither flag is set, 1 for mapping names only, 2 for BL names only. With both,
        // the result is 1 when the dataset's resource type is 0 and 2 otherwise, including when no
        // dataset resolves. Example: a BV chart plus a field with a column property sets both
        // flags, so a dataset of resource type 0 yields 1.
        if(!hasMappingName){
            if(!hasBLName){
                result= 0;
            }else{
                result= 2;
            }
        }else{
            if(!hasBLName){
                result= 1;
            }else{       
                if(dataset!=null && dataset.getDataResourceType()==0){
                    result= 1;
                }else{
                    result= 2;
                }
            }
        }
        return result;
    }
    
    /*
     * Check if a JetVector contains any non-empty value.
     */
    private boolean hasDataInJetVector(Vector v){
        // True when some element is non-null with a non-empty toString; an empty vector or an
        // all-empty one gives false. After the first non-empty element clears hasNoValue, the &&
        // skips testing the rest, though the loop still runs to the end.
        int size=v.size();
        boolean hasNoValue=true;
        for(int i=0;i<size;i++){
            hasNoValue=hasNoValue&&(v.elementAt(i)==null||v.elementAt(i).toString().length()==0);
        }
        if(!hasNoValue) {
            return true;
        }
        return false;
    }
    
    /**
     * Property names, resolved from IDs in the static block, that getDataControlType reports as
     * controlled by the parent; the initial capacity does not limit the set.
     */
    private final static HashSet controlByParent=new HashSet(11);
    /**
     * Checked before controlByParent, so a name present in both is reported as self-controlled.
     */
    private final static HashSet controlBySelf=new HashSet(0);

    static{
        // Names are looked up from numeric property IDs once, when the class loads.
        controlByParent.add(PropertyNameConstant.getNameByID(504));
        controlByParent.add(PropertyNameConstant.getNameByID(1085));
        controlByParent.add(PropertyNameConstant.getNameByID(1628));
        controlByParent.add(PropertyNameConstant.getNameByID(1629));
        controlByParent.add(PropertyNameConstant.getNameByID(1637));
        controlByParent.add(PropertyNameConstant.getNameByID(663));
        controlByParent.add(PropertyNameConstant.getNameByID(665));
        controlByParent.add(PropertyNameConstant.getNameByID(10));
        controlByParent.add(PropertyNameConstant.getNameByID(522));
        controlByParent.add(PropertyNameConstant.getNameByID(1498));
        controlByParent.add(PropertyNameConstant.getNameByID(1436));
        controlByParent.add(PropertyNameConstant.getNameByID(1624));
    }
        
    /**
     * Returns 1 for self-controlled names and for any property of a report body, 0 for the
     * parent-controlled names, and 2 for everything else.
     */
    public int getDataControlType(JetRptObject rptObject, String propertyName) {
        if(controlBySelf.contains(propertyName)||rptObject instanceof JetRptReportBody){
            return 1;
        }
        if(controlByParent.contains(propertyName)) return 0;
        return 2;
    }
    
    public int getDataControlType(JetRptObject rptObject, int propertyID){
        // Finds the name whose primitive-property ID equals propertyID by enumerating the object's
        // table. When no key maps to that ID, the empty name is passed on. A null or empty table
        // also passes the empty name.
        Hashtable primprops=rptObject.getPrimProp();
        int value=-1;
        String propertyName="";
        if(primprops!=null&&primprops.size()>0){
            Enumeration keys=primprops.keys();
            while(keys.hasMoreElements()){
                propertyName=(String)keys.nextElement();
                value=((Integer)primprops.get(propertyName)).intValue();
                if(value==propertyID) break;
            }
            // Without this reset, propertyName would still hold the last key enumerated even
            // though its ID did not match.
            if(value!=propertyID) propertyName="";
        }
        return getDataControlType(rptObject,propertyName);
    }
    
    public boolean isBlankDataContainer(JetRptDataContainer dc){
      // Counts BL column names and mapping names from an info object built with children included.
      // The container is blank when both lists are empty or both are absent.
      DataContainerInfo dcInfo = DataContainerInfoFactory.newInstance().createDataContainerInfo(dc,true,true,false);
      Vector blnames = dcInfo.getBlColumnNames(true);
      Vector mappingNames = dcInfo.getMappingNames(true);
      return blnames == null && mappingNames == null? true :  blnames.size() + mappingNames.size() ==0;
    }

    public boolean isParallel(JetRptDataContainer dc) {
        // Only sections and new tables are checked. The iterator starts at dc itself, and nested
        // sections or tables have their branches skipped so their parallel panels do not count.
        // The first parallel detail or group panel found returns true.
        if(dc instanceof JetRptSectionObject || dc instanceof JetRptNewTable) {
            TreeIterater t = new TreeIterater(dc, false);
            JetObject o;
            while((o = (JetObject) t.next()) != null) {
                if(o != dc && (o instanceof JetRptSectionObject || o instanceof JetRptNewTable)) {
                    t.skipBranch();
                }
                if(o instanceof JetRptParallelDetailPanel ||
                   o instanceof JetRptParallelGroupPanel) {
                    return true;
                }
            }
        }
        return false;
    }

    public List getUsedMappingNamesInSortContainer(JetRptDataContainer dataContainer) {
        // Each sort column is upper-cased, so columns differing only in case collapse into one
        // entry; order follows the sort children.
        Vector v = new Vector();
        JetRptSortContainer sc = getSortContainer(dataContainer);
        if(sc == null) {
            return v;
        }
        Vector sorts = sc.getChildren();
        
        for(int i = 0;sorts != null && i < sorts.size();i ++){
            Object o = sorts.elementAt(i);
            if(o instanceof JetRptSort) {
                String column = ((JetRptSort)o).getColumn().toUpperCase();
                if(!v.contains(column)){
                    v.add(column);
                }
            }
        }       
        return v;
    }    

    /**
     * Returns the first sort container child; any further ones are ignored.
     */
    public JetRptSortContainer getSortContainer(JetRptDataContainer dataContainer) {
        Vector children = dataContainer.getChildren();
        
        for(int i =0;children != null && i < children.size();i ++){
            Object obj = children.elementAt(i);
            if(obj instanceof JetRptSortContainer){
                return (JetRptSortContainer)obj;
            }
        }
        return null;
    }   
    
    public boolean isDataContainerComponent(Object o){
        if(o==null) return false;
        // Recognises five component kinds, a narrower set than isBindDataContainer, which also
        // accepts paragraphs, tabulars, report bodies, crosstabs, multi-value containers and
        // gmaps.
        return (  o instanceof JetRptNewTable
               || o instanceof JetRptChartPlatform
               || o instanceof JetRptCrosstab
               || o instanceof JetRptSectionObject
               || o instanceof JetRptMap
                 );
    }
    
    public JetRptDataContainer getBindDataContainer(JetObject obj){
        JetRptDataContainer c;
        // Starts at the object itself when it is a container, else at its nearest ancestor
        // container with sections skipped. A container that isBindDataContainer rejects defers to
        // its parent, and a paragraph whose parent is a table cell resolves through the cell
        // instead. The recursion ends when a parent is null.
        if(obj instanceof JetRptDataContainer){
            c = (JetRptDataContainer)obj;     
        }else{
            c = getDataContainer(obj,true);
        }
        if(c==null) return null;
        if(isBindDataContainer(c)){
            if(c instanceof JetRptParagraph && 
               c.getParent() != null && 
               c.getParent() instanceof JetRptTableCell){
                return getBindDataContainer((JetObject)c.getParent());
            }            
            return c;
        }
        JetObject o = (JetObject)c.getParent();
        if(o!=null){
            return getBindDataContainer(o);
        }
        return null;
    }
    
    public boolean isBindDataContainer(JetRptObject obj){
        if(obj instanceof JetRptDataContainer){
            // Only data containers of the ten listed kinds qualify; anything else, including
            // objects that are not data containers, gives false.
            if(   obj instanceof JetRptSectionObject 
               || obj instanceof JetRptNewTable
               || obj instanceof JetRptChartPlatform
               || obj instanceof JetRptParagraph
               || obj instanceof JetRptTabular
               || obj instanceof JetRptReportBody
               || obj instanceof JetRptCTCrossTab
               || obj instanceof JetRptMap
               || obj instanceof JetRptMultiValueContainer
               || obj instanceof JetRptGMap){
                return true;
            }
            return false;
        }else{
            return false;
        }
    }

    public List getChildBindableDataContainer(JetRptDataContainer parentDataContainer){
        // Collects the topmost bindable containers below parentDataContainer. The search does not
        // descend into a bindable container, so nested bound containers are reached only by
        // calling again on each result, as hasPageLevelSecurity does.
        List result=new ArrayList();
        this.getChildBindableDataContainer(parentDataContainer.getChildren(),result);
        return result;
    }
    
    private void getChildBindableDataContainer(List elementList,List result){
        if(elementList==null) return;
        Iterator it = elementList.iterator();
        while(it.hasNext()){
            Object o = it.next();
            if(o instanceof JetRptObject){
                JetRptObject oo = (JetRptObject)o;
                if(isBindDataContainer(oo)){
                    result.add(oo); 
                }else{
                    // Non-bindable containable objects are searched through, page starts are
                    // searched through their page panel's children, and page ends contribute
                    // nothing.
                    if(o instanceof JetContainable){
                        this.getChildBindableDataContainer(((JetContainable)o).getChildren(),result);
                    }
                    else if(o instanceof JetRptPageStart){
                        this.getChildBindableDataContainer(  ((JetRptPageStart)o).getPagePanel().getChildren(),result);
                    }
                    else if(o instanceof JetRptPageEnd){
                    }
                }
            }
        }
    }

    public List getAvailableRscListForConditionFM(JetRptField field, boolean fromBl) throws UnsupportedOperationException {
        JetRptDataContainer dc = getBindDataContainer(field);
        // Charts are rejected with an exception before any dataset lookup.
        if(dc instanceof JetRptChartPlatform){
            throw new UnsupportedOperationException();
        }        
        List result = new Vector();
        DataSet dataset = this.getUsedDataSet(dc);
        // No dataset means no candidates, so an empty list is returned.
        if(dataset == null){
            return result;
        }
        // Candidates are the resources available to the dataset's query; each must also pass
        // isValid.
        Vector rscs = dataset.getCurrentUniverse().getAvailableResourceEntitys(dataset.getDataSourceName(), dataset.getQueryName());

        // Without fromBl, each valid resource is listed by its upper-case name.
        if(!fromBl){
            JetUResourceEntity en=null;        
            for(int i = 0; i < rscs.size(); i++){
                en = (JetUResourceEntity) rscs.get(i);
                if(isValid(dataset, en)){
                    result.add(en.getResourceNameInUpperCase());
                }
            }
        }
        else{
            JBusinessLogic bl=ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataset);
            Object o;
            JetUResourceEntity en;
            // With fromBl, every node of the business-logic tree is visited. Only nodes of element
            // type 4 or 7 are used, listed by BL qualified name when their referenced mapping name
            // resolves to a valid available resource.
            TreeIterater iterater = new TreeIterater(bl,false);
            while((o = iterater.next()) != null){
                if(o instanceof BLNode){
                    BLNode obj = (BLNode)o;
                    if(obj.getElementType() == 4 || obj.getElementType() == 7){
                        String blColName = ((DataElementInfo)obj).getBLQualifyName();
                        String refMappingName = ((DataElementInfo)obj).getRefMappingName();

                        en=dataset.getResourceByName(refMappingName);
                        if(en == null){
                            continue;
                        }

                        // A mapping name that resolves but is not among the query's available
                        // resources is not listed.
                        if(rscs.contains(en)){
                            if(isValid(dataset, en)){
                                result.add(blColName);  
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    
    private boolean isValid(DataSet dataset,JetUResourceEntity en){
        // Database fields always pass and parameters never do. Summaries pass only when not
        // dynamic and without a group-by field. Formulas defer to the formula check, and any other
        // kind fails.
        if(en instanceof JetUDBField){
            return true;
        }
        if(en instanceof JetUParameter){
            return false;
        }
        if(en instanceof JetUSummary){
            JetUSummary sum=(JetUSummary) en;
            if(isDynamicSummary(sum)){
                return false;
            }
            String bkFld=sum.getGroupByFld();
            if(bkFld==null||bkFld.trim().length()==0){
                return true;    
            }
        }else if(en instanceof JetUFormula){
            if(isValid(  dataset,(JetUFormula) en)){
                return true;
            }
        }
        return false;
    }
    
    private boolean isValid(DataSet dataset,JetUFormula fml){
        // A formula that failed to parse is rejected. Otherwise references are checked in order,
        // and the first decisive one ends the check: a database field or plain formula (type 100)
        // continues, a dynamic summary or any other formula type or unresolved name rejects, and a
        // non-dynamic ungrouped summary accepts at once.
        FormulaInfo formulainfo = fml.getFormulaInfo();
        if(formulainfo.parseOK){
            Vector refFmls=formulainfo.refFormula;
            String key;
            JetUResourceEntity en;
            for(int i=0;refFmls!=null&&i<refFmls.size();i++){
                key=(String)refFmls.elementAt(i);
                en=dataset.getResourceByName(key);
                if(en instanceof JetUDBField){
                    continue;
                }
                else if(en instanceof JetUSummary){
                    JetUSummary sum=(JetUSummary) en;
                    if(isDynamicSummary(sum)){
                        return false;
                    }
                    // A grouped, non-dynamic summary matches neither return and falls through to
                    // the next reference. Example: references [a database field, a grouped
                    // summary] both continue, so the formula passes.
                    String bkFld=sum.getGroupByFld();
                    if(bkFld==null||bkFld.trim().length()==0){
                        return true;   
                    }
                }
                else if (en instanceof JetUFormula){
                    int fmlType=ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(),(JetUFormula)en );
                    if(fmlType==100){
                        continue;
                    }
                    return false;
                }
                else{
                    return false;
                }
            }
        }else{
            return false;
        }
        // Reached when there are no references or when every reference was skipped.
        return true;
    }

    protected boolean isDynamicSummary(JetUSummary sum) {
        // True when any aggregation the summary references has a dynamic descriptor; a null
        // summary gives false. refAggregation is read without a null check.
        boolean ret = false;
        if(sum != null){
            FormulaInfo fInfo = sum.getFormulaInfo();
            Vector aggs = fInfo.refAggregation;
            int size = aggs.size();
            for(int i = 0; i < size; i++){
                Aggregation sumfunc = (Aggregation)aggs.elementAt(i);
                if(sumfunc.getAggDesc().isDynamicSummary()){
                    ret = true;
                    break;
                }
            } 
        }
        return ret;
    }
        
    public boolean hasPageLevelSecurity(JetRptDataContainer dataContainer){
        // Sections and new tables report their own isSecurity flag. The check then recurses
        // through the bindable containers directly below, so a flag anywhere in the
        // bound-container tree makes the result true.
        if(dataContainer instanceof JetRptSectionObject){
            if(((JetRptSectionObject)dataContainer).isSecurity()){
                return true;
            }
        }else if(dataContainer instanceof JetRptNewTable){
            if(((JetRptNewTable)dataContainer).isSecurity()){
                return true;
            }
        }
        List childDataContainers=getChildBindableDataContainer(dataContainer);
        Iterator it = childDataContainers.iterator();
        while (it.hasNext()) {
            JetRptDataContainer o=(JetRptDataContainer)it.next();
            if(this.hasPageLevelSecurity(o)){
                return true;
            }
        }
        
        return false;
    }
    
    public int boundedSpecialDataset(JetRptDataContainer dataContainer){
        // Captured before dataInherit is cleared below, so the based type can record it: 1 when
        // inherited, 2 when the container had its own binding.
        boolean isInherit = dataContainer.dataInherit.booleanValue();
        DataSet ds = (DataSet)dataContainer.dataSet.getObject(); 
        // Returns 2 when the container is already bound to an extends dataset, 3 when no dataset
        // resolves, 4 when the resolved dataset has no parent collection, and 100 after the new
        // dataset has been bound.
        if( ds == null || !ds.isExtends() ){
            ds = (JetRptDataSet)this.getUsedDataSet(dataContainer);//this special dataset maybe inherit from parent
        }else{//already bound to a special dataset
            return 2;
        }
        if(ds != null ){
            JetRptDataSets datasets =(JetRptDataSets)((JetRptObject)ds).getParent();//don't use getUsedparent way
            if(datasets != null){
                JetRptExtendsDataSet newDS=new JetRptExtendsDataSet();
                newDS.setEditable();
                // Unwraps one extends level, and a second when that base is itself based with type
                // 1. Example: E1 is based on E0, and E0 is based on D with type 1, so ds moves
                // from E1 to E0 and then to D.
                if( (ds).isExtends() ){
                    ds = ((JetRptExtendsDataSet)ds).getBasedDataSet();
                    if(ds.isExtends() && ((JetRptExtendsDataSet)ds).getBasedType() == 1){
                        ds = ((JetRptExtendsDataSet)ds).getBasedDataSet();
                    }
                }
                int type = isInherit ? 1 : 2 ;
                newDS.setBasedOnDataSet(ds,type);
                // The container's flag and binding switch to the new dataset, and then the new
                // dataset is registered in the same collection as the original.
                dataContainer.dataInherit.set(false);
                dataContainer.dataSet.setObject(newDS);
                datasets.addDataSet(newDS);
            }else{
                //parent of the dataset not found
                return 4;
            }
        }else{
            //dataset not found
            return 3;
        }
        return 100; 
    }
    
    public void removeboundedSpecialDataSet(JetRptDataContainer dataContainer){
        // Undoes boundedSpecialDataset. It restores the based dataset and sets dataInherit from
        // the based type, true only for type 1. The extends dataset is removed only when nothing
        // references it any more, and a container not bound to an extends dataset is left
        // unchanged.
        DataSet ds = (DataSet)dataContainer.dataSet.getObject();
        if(ds!=null && ds.isExtends()){
            DataSet oldDataset = ((JetRptExtendsDataSet)ds).getBasedDataSet();
            boolean oldIsInherit = ((JetRptExtendsDataSet)ds).getBasedType() == 1;
            dataContainer.dataSet.setObject(oldDataset);
            dataContainer.dataInherit.set(oldIsInherit);
            if( ( (JetRptObject)ds ).getRefObjects().size()==0 ){
                basicComponentLogic.remove((JetRptObject)ds);
            }
        }
    }
    
    /**
     * Since JetRptExdColumns can be shared, here , we unset JetRptExdColumns from current data container directly.
     * @see DataContainerLogic#removeResourceAttrs(JetRptDataContainer)
     */
    public void removeResourceAttrs(JetRptDataContainer dataContainer){
        JetRptExdColumns columns= dataContainer.getColumnAttrs();
        if(columns==null) return;
        // Locks the columns object so that this method and addResourceAttrsBack do not interleave
        // on the same columns.
        synchronized(columns){
            //check if this columns is  shared
            Vector refObjs=columns.getRefObjects();
            boolean shared=false;
            // With exactly one reference, the columns are not treated as shared. Otherwise a
            // reference counts as sharing when it is not this container and its root is a report
            // or report set; references in other trees are ignored.
            if(refObjs.size()!=1){
                for(int i=0;i<refObjs.size();i++){
                    JetObject refObject=(JetObject)refObjs.elementAt(i);
                    JetObject root=JetObject.getRoot(refObject);
                    if(root!=null&&(root instanceof IReport||root instanceof JetRptReportSet)){
                        if(!refObject.equals(dataContainer)){
                            shared=true;
                            break;
                        }
                    }
                }    
            }
            if(shared){
                //columns use in other place, we should clone it.
                if(JRLog.isTrace(6)){
                    JRLog.trace(6, "JetRptExdColumns "+columns.getInstName()+" is shared");
                }
                // The container receives a deep copy before the original is removed from its
                // parent, so the container still has column attributes afterwards.
                JetRptExdColumns newColumns=(JetRptExdColumns)columns.deepDup();
                dataContainer.setColumnAttrs(newColumns);
            }
            
            basicComponentLogic.remove(columns);
        }
    }

    /**
     * @see DataContainerLogic#addResourceAttrsBack(JetRptDataContainer)
     */
    public boolean addResourceAttrsBack(JetRptDataContainer dataContainer){
        // Returns false when there is no container, no columns or no dataset; otherwise the
        // columns are attached under the dataset and true is returned.
        if(dataContainer==null||dataContainer.getColumnAttrs()==null) return false;
        DataSet dataset=this.getUsedDataSet(dataContainer);
        if(dataset==null) return false;
        JetRptExdColumns columns=dataContainer.getColumnAttrs();
        synchronized(columns){
            JetRptExdColumns columnsX=columns;
            // Columns that already have a parent are deep-copied and the copy is bound to the
            // container, so the original stays where it is.
            if(columns.getParent()!=null){//shared
                columnsX=(JetRptExdColumns)columns.deepDup();
                dataContainer.setColumnAttrs(columnsX);
            }
            // The dataset is cast to JetContainable, so it must be containable for the add to
            // happen.
            basicComponentLogic.add((JetContainable)dataset,columnsX);

            return true;
        }
    }
    
    /**
     * 
     * Removes the actions of all message to action items from the Action container object. 
     * @param dc
     */
    public void removeAllActionInMtoAItemFromActionContainer(JetRptDataContainer dc){
        // Each item is repointed to a clone of its action, and the original action is removed from
        // the report's action container; without a report only the cloning happens.
        List<JetRptMsgToActionItem> items = dc.getAllMessageToItemList();
        IReport rpt = basicComponentLogic.getIReportOf(dc);
        RptAction action = null;
        for(JetRptMsgToActionItem item : items){
            action = item.getRefAction();
            item.resetRefAction(action.cloneThis());
            if(rpt != null){
                ObjectLogicFactory.getEventActionLogic()
                    .removeActionFromActionContainer(rpt.getActionContainer(), action);
            }
        }
    }
    
    /**
     * 
     * Appends all message to item's action object to the Action container object. 
     * @param dc
     */
    public void  appendAllActionInMtoAItemToActionContainer(JetRptDataContainer dc){
        // Adds each item's action to the report's action container. When the container returns a
        // different object, the item is repointed to it. Nothing happens when the container has no
        // report.
        List<JetRptMsgToActionItem> items = dc.getAllMessageToItemList();
        IReport rpt = basicComponentLogic.getIReportOf(dc);
        RptAction newAct = null;
        RptAction addAct = null;
        if(rpt != null){
            for(JetRptMsgToActionItem item : items){
                newAct = item.getRefAction();
                addAct = ObjectLogicFactory.getEventActionLogic()
                            .addActionToActionContainer(rpt.getActionContainer(), newAct);
                if(newAct != addAct){
                    item.resetRefAction(addAct);                
                }
            }
        }
    }
    
    /**
     * 
     * 重置MessageToAction Item对象。
     *
     * @param dc
     * @param newItems
     */
    public void resetMessageToActionItems(JetRptDataContainer dc,List<JetRptMsgToActionItem> newItems){
        // Matches new items to existing ones by index. The first min(new, existing) pairs are
        // updated in place by copying the message ID and name and swapping actions in the report's
        // container. Extra existing items are removed, and extra new items are rebuilt and
        // attached.
        if(dc==null) return;
        // A null list counts as empty, so every existing item is removed.
        int nSize = newItems == null ? 0 : newItems.size();
        IReport rpt = basicComponentLogic.getIReportOf(dc);
        List<JetRptMsgToActionItem> existed = dc.getAllMessageToItemList();
        int eSize = existed.size();
        int minSize = nSize > eSize ? eSize : nSize;
        JetRptMsgToActionItem newItem, oldItem;
        RptAction addAct,oldAct,newAct;
        for (int n = 0; n < minSize; n++) {
            newItem = newItems.get(n);
            oldItem = existed.get(n);
            oldItem.resetMessage(newItem.getMessageId(), newItem.getMessageName());
            oldAct = oldItem.getRefAction();
            newAct = newItem.getRefAction();
            // The old action is taken from the item before it is repointed, so it can still be
            // removed from the report's container below.
            oldItem.resetRefAction(newAct);
            if( rpt != null ){
                ObjectLogicFactory.getEventActionLogic().removeActionFromActionContainer(rpt.getActionContainer(), oldAct);
                addAct = ObjectLogicFactory.getEventActionLogic().addActionToActionContainer(rpt.getActionContainer(), newAct);
                if(addAct != newAct){
                    oldItem.resetRefAction(addAct);
                }                
            }
        }
        // minSize equals nSize when there are no more new items than existing ones. Example: 3
        // existing and 1 new update index 0 and remove indices 1 and 2; 1 existing and 3 new
        // update index 0 and add new items 1 and 2.
        if(minSize == nSize){
            //remove 
            for (int n = minSize; n < eSize; n++) {
                oldItem = existed.get(n);
                oldAct = oldItem.getRefAction();
                // The item's action reference is cleared before the item is detached.
                oldItem.resetRefAction(null);
                basicComponentLogic.remove(oldItem);
                if( rpt != null ){
                    ObjectLogicFactory.getEventActionLogic().removeActionFromActionContainer(rpt.getActionContainer(), oldAct);        
                }                
            }
        }else{
            //add
            for (int n = minSize; n < nSize; n++) {
                newItem = newItems.get(n);
                newAct = newItem.getRefAction();
                // A fresh editable item is built from the caller's message ID, name and action,
                // and that fresh item is the one attached.
                newItem = buildMessageToActionItem(newItem.getMessageId(),newItem.getMessageName(),newAct);
                basicComponentLogic.add(dc, newItem);
                if( rpt != null ){
                    addAct = ObjectLogicFactory.getEventActionLogic().addActionToActionContainer(rpt.getActionContainer(), newAct);
                    // If the container returns a different action object, the fresh item is
                    // repointed to it.
                    if(addAct != newAct){
                        newItem.resetRefAction(addAct);
                    }                
                }
            }   
        }
    }    
    
    protected final JetRptMsgToActionItem buildMessageToActionItem(int msgId ,String msgName,RptAction action){
        // Builds an editable item from the message ID, name and action.
        JetRptMsgToActionItem item = new JetRptMsgToActionItem(msgId,msgName,action);
        item.setEditable();
        return item;
    }
    
    public JetRptSortContainer setSortContainer(JetRptDataContainer obj,JetRptSortContainer sortContainer){
        // Any existing sort container is removed first, so passing null just clears it; otherwise
        // the result of the add call is returned.
        JetRptSortContainer sc = getSortContainer(obj);
        if(sc != null){
            removeSortContainer(obj);
        }
        if(sortContainer == null) return null;                         
        return (JetRptSortContainer)ObjectLogicFactory.getBasicComponentLogic().add(obj,sortContainer);
    }

    public JetRptSortContainer removeSortContainer(JetRptDataContainer object) {
        // Removes and returns only the first sort container child, or null when there is none.
        Vector children = object.getChildren();
        
        for(int i =0;children != null && i < children.size();i ++){
            Object obj = children.elementAt(i);
            if(obj instanceof JetRptSortContainer){
                return (JetRptSortContainer)ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)obj);
            }
        }
        return null;        
    }
    
}
