package jet.rptservice.structurengine.engine.infocenter;

import java.util.Hashtable;
import java.util.Vector;

import jet.formula.JetRptFormula;
import jet.report.JetRptDataContainer;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportCenter;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.pub.DataContainerRunInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.pub.ReportStructureInfo;
import jet.rptservice.structurengine.engine.SReportEngine;
import jet.rptservice.util.ReportTools;

/**
 * Per-report structure state: the data container tree and the run info taken from a view center.
 * Both stay null until refresh() and become null again after clearMem().
 */
public class SReportCenter implements IReportCenter {
	//the name of the report
	private String rptName;

	//reference to the report object
	private JetRptReport report;

	//reference to the report engine that generate this object
	private SReportEngine rptEngine;
	private DataContainerNode dataContainerRoot;
	
	private ReportRunInfo rptInfo;
	
	public SReportCenter(JetRptReport report, SReportEngine rptEngine, ReportDirectInfo rptDirInfo, ReportFullInfo rptFullInfo) {
    rptName = rptDirInfo.getRptName();
    this.report = report;
    this.rptEngine = rptEngine;
	}

	/**
	 * @return a list of names, which is the name of the report's
	 * views. the order of the names does not has to be
	 * any particular order.
	 */
	@Override
	public String[] getViewNames() {
	  return rptEngine.getViewNames();
	}

	/**
	 * rebuilds the data container tree from the view center's run info.
	 */
	public void refresh(SReportViewCenter viewCenter) {
	  // Must run before getMappingNames, getFormulas, getCFFormulas or getFlyFormulas. Those read
	  // dataContainerRoot and rptInfo, and getMappingNames and getFormulas do not check them for
	  // null.
	  rptInfo = viewCenter.getReportRunInfo();
	  ReportFullInfo rptFullInfo = rptInfo.getRptFullInfo();
	  dataContainerRoot = genDataContainerNode(report, rptFullInfo);
	}

	private DataContainerNode genDataContainerNode(JetRptReport rpt, ReportFullInfo rptFullInfo) {
	  return ReportStructureInfo.getDataContainerNode(report, rptFullInfo);
	}

	/**
	 * returns the name for the report
	 */
	public String getRptName() {
    return rptName;
	}

	/**
	 * Returns null both when dcName is not in the tree and when it has no merged sub containers,
	 * so callers never get an empty array.
	 */
	private String[] getAllMergedSubDcInstNames(String dcName) {
	  DataContainerNode node = dataContainerRoot.findNodeByName(dcName);
	  if(node == null){
	    return(null);
	  }
	  Vector<String> vDcName = node.getAllMergedSubDcInstNames();
	  return vDcName.isEmpty() ? null : vDcName.toArray(new String[0]);
	}
	
  /**
   * Returns null only when dcName is unknown or has no merged sub containers. If none of them has
   * run info, or mappingType is outside 0..4, it returns an empty vector.
   */
  Vector<String> getMappingNames(String dcName, int mappingType) {
    //dcName: dataContainer's inst name, which should be in report.
    //return 1) all mapping names list from dc and all sub dcs which is
    //merged into dcName.

    //get all sub dc names under dcName
    String[] dcNames = getAllMergedSubDcInstNames(dcName);
    if(dcNames == null){
      return(null);
    }
    Vector<String> vRet = new Vector<String>();

    //aggregate all mapping names
    for(int i = 0; i < dcNames.length; i++) {
      DataContainerRunInfo dcInfo = rptInfo.getContainerRunInfo(dcNames[i]);
      if(dcInfo == null) {
        continue;//no run info for this dataContainer
      }
  	  Vector<String> v = null;
      switch(mappingType) {
        case 0://db fields
          v = dcInfo.getAllDbFields();
        break;
        case 1://parameters
          v = dcInfo.getParameterNames();
        break;
        case 2://formulas
        case 3:
        case 4:
          Vector<JetRptFormula> vFormula = getRptFormulas(mappingType, dcInfo);
          v = getFormulaNames(vFormula);
        break;
        default:
        break;
      }

      //keep one copy of each name
	  if(v != null) {
    	// Removing before adding keeps one copy of each name, placed at its last occurrence. For
    	// example, [a,b] merged with [b,c] gives [a,c] and then [a,b,c]. Duplicates inside v
    	// itself are kept.
    	vRet.removeAll(v);//remove duplicated items
		vRet.addAll(v);//add
      }
    }
    return(vRet);
  }

  /**
   * Unlike getMappingNames, an empty result comes back as null rather than as an empty vector.
   */
  Vector getFormulas(String dcName, int type) {
    //type: formula type, see getRptFormulas().
    //return the merged formula list, or null if it is empty

    //get all sub dc names under dcName
    String[] dcNames = getAllMergedSubDcInstNames(dcName);
    if(dcNames == null){
      return(null);
    }
    Vector vRet = new Vector();

    for(int i = 0; i < dcNames.length; i++) {
      DataContainerRunInfo dcInfo = rptInfo.getContainerRunInfo(dcNames[i]);
      // getRptFormulas returns null for a null dcInfo, so containers without run info are skipped
      // here as well.
      Vector<JetRptFormula> v = getRptFormulas(type, dcInfo);
      if(v != null) {
        vRet.removeAll(v);//remove duplicated items
        vRet.addAll(v);//add 1 copy
      }
    }

    return vRet.isEmpty() ? null : vRet;
  }

  /**
   * Returns null only for a missing dcInfo. Any type other than 2, 3 or 4 gives an empty vector.
   */
  private Vector<JetRptFormula> getRptFormulas(int type, DataContainerRunInfo dcInfo) {
    if(dcInfo == null){
      return(null);
    }
    Vector<JetRptFormula> v;
    switch(type){
      case 2://by-record formulas
        v = dcInfo.getByRecordFormulas(0);
      break;
      case 3://const formulas
        v = dcInfo.getConstFormulas();
      break;
      case 4://global formulas
        v = dcInfo.getGlobalFormulas();
      break;
      default:
        v = new Vector<JetRptFormula>();
    }
    return v;
  }

  /**
   * Null in gives null out, so missing run info stays distinguishable from a container with no
   * formulas.
   */
  private Vector<String> getFormulaNames(Vector<JetRptFormula> vFormula) {
    if(vFormula == null) {
      return null;
    }
    Vector<String> vName = new Vector<String>();
    for (JetRptFormula f : vFormula) {
      vName.add(f.getName());
    }
    return vName;
  }

	DataContainerNode getRootDataContainer() {
	  return dataContainerRoot;
	}

	/**
	 * clear the memory of this object. 
	 */
	public void clearMem() {
	  dataContainerRoot = null;
	  rptInfo = null;
	}

  /**
   * Returns null before refresh() or after clearMem(), otherwise a possibly empty table.
   * dataSetName must not be null. Containers are visited children first, and putAll overwrites, so
   * on a duplicate key the entry seen last wins.
   */
  Hashtable getCFFormulas(String dataSetName/*DataSet inst name*/) {
	  if(dataContainerRoot == null){
		  return(null);
	  }
  	TreeIterator ti = new TreeIterator(dataContainerRoot, true);
    Hashtable ht = new Hashtable();
    while(ti.hasMoreElements()){
      DataContainerNode node = (DataContainerNode)ti.nextElement();
      String dcName = node.getContainerName();
      JetRptDataContainer dc = (JetRptDataContainer)report.nameToObject(dcName);
      if(dc == null){
        continue;
      }
      JetRptDataSet dataSet;
      dataSet = (JetRptDataSet)ReportTools.getDataSet(dc);
      if(dataSet == null){
        continue;
      }
      if(dataSetName.equals(dataSet.getInstName()) == false){
        continue;
      }

      //aggregate the formulas of all merged sub dcs
      String[] dcNames = getAllMergedSubDcInstNames(dcName);
      if(dcNames == null || dcNames.length <= 0){
        continue;
      }
      
      for(int i = 0; i < dcNames.length; i++) {
        DataContainerRunInfo info = rptInfo.getContainerRunInfo(dcNames[i]);
        if(info == null){
          continue;
        }
        Hashtable tmpFormulas = info.getCFFormulas();
        if(tmpFormulas != null){
          ht.putAll(tmpFormulas);
        }
      }
    }
    return(ht);
  }

  /**
   * Same walk and overwrite rule as getCFFormulas, but collects fly formulas.
   */
  Hashtable getFlyFormulas(String dataSetName/*DataSet inst name*/){
	  if(dataContainerRoot == null){
		  return(null);
	  }
    TreeIterator ti = new TreeIterator(dataContainerRoot, true);
    Hashtable ht = new Hashtable();
    while(ti.hasMoreElements()){
      DataContainerNode node = (DataContainerNode)ti.nextElement();
      String dcName = node.getContainerName();
      JetRptDataContainer dc = (JetRptDataContainer)report.nameToObject(dcName);
      if(dc == null){
        continue;
      }
      JetRptDataSet dataSet;
      dataSet = (JetRptDataSet)ReportTools.getDataSet(dc);
      if(dataSet == null){
        continue;
      }
      if(dataSetName.equals(dataSet.getInstName()) == false){
        continue;
      }

      //aggregate the formulas of all merged sub dcs
      String[] dcNames = getAllMergedSubDcInstNames(dcName);
      if(dcNames == null || dcNames.length <= 0){
        continue;
      }

      for(int i = 0; i < dcNames.length; i++) {
        DataContainerRunInfo info = rptInfo.getContainerRunInfo(dcNames[i]);
        if(info == null){
          continue;
        }
        Hashtable tmpFormulas = info.getFlyFormulas();
        if(tmpFormulas != null){
          ht.putAll(tmpFormulas);
        }
      }
    }
    return(ht);
  }
  

	/**
	 * Takes a snapshot of the tree when constructed, so later changes to the tree are not seen.
	 * isDeepPriority true lists children before their parent, false lists the parent first. With
	 * root R and leaf children A, B: true gives A, B, R and false gives R, A, B.
	 */
	private class TreeIterator{
		TreeIterator(DataContainerNode root, boolean isDeepPriority){
			v = new Vector<Object>();
			initTree(root, isDeepPriority);
		}
		private int pos = 0;
		private Vector v = null;

		void initTree(DataContainerNode node, boolean isDeepPriority){
			if(node == null){
				return;
			}
			if(isDeepPriority == false){
				v.addElement(node);
			}
			DataContainerNode[] children = node.getChildren();
			if(children != null){
				for(int i = 0; i < children.length; i++){
					initTree(children[i], isDeepPriority);
				}
			}
			if(isDeepPriority == true){
				v.addElement(node);
			}
		}

		boolean hasMoreElements(){
			return pos < v.size();
		}
		Object nextElement(){
			return v.elementAt(pos ++);
		}
		void reset(){
			pos = 0;
		}
	}
}
