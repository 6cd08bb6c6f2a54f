/*
 * Holds the per-report design information for one report of a report set: tables of summary, data
 * container, subreport and group data, plus lazily built caches of the report's filter controls,
 * parameter controls and parameter fields. The report object is looked up through the owning
 * RptSetDirectInfo by report name each time a cache is built, so both must be set before any cache
 * method runs. getAllCacheObjects fills the three lists in one walk of the report tree.
 * getHtDcToFilterControls then maps each data container instance name to the filter controls
 * applied to it, which getFilterControl and getAdditionalFieldIntrocudedByFilterControl read.
 * Cloning copies the tables and re-resolves cached objects against a new report set.
 */
package jet.rptservice.pub;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.OnScreenFilter;
import jet.reportLogic.objectLogic.ControlObjectLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.api.RptSetDirectInfo;
import jet.util.TreeIterater;

public class ReportDirectInfo
        extends ReportStructureInfo{
    
    /**
     * Source of the report set; the cache builders find the report through it by rptName.
     */
    private RptSetDirectInfo rptSetDirectInfo;
    private String rptName;
    
    private Vector vecSubReports;
    
    /**
     * Leaves the report set and the name null; clone uses it and sets both fields right after.
     */
    ReportDirectInfo(){
    }
    
    public ReportDirectInfo(RptSetDirectInfo rptSetDirectInfo, String rptReportName){
        this.rptSetDirectInfo = rptSetDirectInfo;
        this.rptName = rptReportName;
    }
    
    private Hashtable htChartSummaryInfo = new Hashtable();
    private Hashtable htFldSummaryInfo = new Hashtable();
    private Hashtable htDataContainerDirectInfo = new Hashtable();
    private Hashtable htSubRptParams = new Hashtable();
    private Vector vecSubRptLinkParams = new Vector();
    private Vector vecSubRptReturnValues = new Vector();
    private Hashtable htSubRptAvlGrp = new Hashtable();
    private Hashtable htParamToSubRpt = new Hashtable();
    private Hashtable htSubRptImpParmVal = new Hashtable();
    private Hashtable htSubRptParmLAuto = new Hashtable();
    private Vector vecGroupParams = new Vector();
    private Hashtable htBrowsSortContainer = new Hashtable();
    private Hashtable htBrowseFilterInfo = new Hashtable();
    
    public String getRptName(){
        return rptName;
    }
    
    public ReportDirectInfo cloneIt(RptSetDirectInfo newRptSetDirectInfo){
        return (ReportDirectInfo)clone(newRptSetDirectInfo);
    }
    
    /**
     * Each table is copied shallowly: the copy gets its own Hashtable or Vector, but the keys and
     * values are the same objects, so changing a stored value is seen by both instances. The
     * structure tree is copied through its own cloneIt. htDcToFilterControls is not copied, so the
     * clone rebuilds it on first use from its own report.
     */
    public Object clone(RptSetDirectInfo newRptSetDirectInfo) {
        ReportDirectInfo ret = new ReportDirectInfo();
        ret.rptSetDirectInfo = newRptSetDirectInfo;
        ret.rptName = rptName;
        if(vecSubReports!=null)
            ret.vecSubReports = (Vector)vecSubReports.clone();
        ret.htChartSummaryInfo = (Hashtable)htChartSummaryInfo.clone();
        ret.htFldSummaryInfo = (Hashtable)htFldSummaryInfo.clone();
        if(dcStruRootNode!=null)
            ret.dcStruRootNode = dcStruRootNode.cloneIt();
        ret.htDataContainerDirectInfo = (Hashtable)htDataContainerDirectInfo.clone();
        ret.htSubRptParams = (Hashtable)htSubRptParams.clone();
        ret.vecSubRptLinkParams = (Vector)vecSubRptLinkParams.clone();
        ret.vecSubRptReturnValues = (Vector)vecSubRptReturnValues.clone();
        ret.htSubRptAvlGrp = (Hashtable)htSubRptAvlGrp.clone();        
        ret.htParamToSubRpt = (Hashtable)htParamToSubRpt.clone();        
        ret.htSubRptImpParmVal = (Hashtable)htSubRptImpParmVal.clone();  
        ret.htSubRptParmLAuto = (Hashtable)htSubRptParmLAuto.clone();
        ret.vecGroupParams = (Vector)vecGroupParams.clone();
        ret.htBrowsSortContainer = (Hashtable)htBrowsSortContainer.clone();
        ret.htBrowseFilterInfo = (Hashtable)htBrowseFilterInfo.clone();
        
        // Cached objects belong to this instance's report, so each one is replaced by the object
        // with the same instance name in the new set's report, and the clone never refers to the
        // old report's controls. This needs the report to exist in the new set whenever a cache
        // list is non-null.
        JetRptReport newRptReport= newRptSetDirectInfo.getReportSet().getReport(rptName);
        if(allFilterControls!=null){
            ret.allFilterControls = new Vector();
            for(JetRptFilterControl fc:allFilterControls){
                ret.allFilterControls.add((JetRptFilterControl) newRptReport.nameToObject(fc.getInstName()));
            }
        }
        if(allParamCtrls!=null){
            ret.allParamCtrls = new Vector();
            for(JetRptRefParameterField pf:allParamCtrls){
                ret.allParamCtrls.add((JetRptRefParameterField) newRptReport.nameToObject(pf.getInstName()));
            }
        }
        
        if(allParamFields!=null){
            ret.allParamFields = new Vector();
            for(JetRptParameterField pf:allParamFields){
                ret.allParamFields.add((JetRptParameterField) newRptReport.nameToObject(pf.getInstName()));
            }
        }
        
        return ret;
    }
    
    public void setContainerDirectInfo(String dcInstName, DataContainerDirectInfo containerDirectInfo){
        htDataContainerDirectInfo.put(dcInstName, containerDirectInfo);
    }
    
    public DataContainerDirectInfo getContainerDirectInfo(String dcInstName){
        return (DataContainerDirectInfo)htDataContainerDirectInfo.get(dcInstName);
    }

    /**
     * These getters return the live tables, not copies; callers fill and change them in place.
     */
    public Hashtable getSubRptParams() {
        return htSubRptParams;
    }

    public Vector getSubRptLinkParams() {
        return vecSubRptLinkParams;
    }

    public Vector getSubRptReturnValues() {
        return vecSubRptReturnValues;
    }

    public Hashtable getSubRptAvlGrp() {
        return htSubRptAvlGrp;
    }
    public Hashtable getParamToSubRpt(){
        return htParamToSubRpt;
    }
    public Hashtable getSubRptImpParmVal(){
        return htSubRptImpParmVal;
    }
    public Hashtable getSubRptParmLAuto(){
        return htSubRptParmLAuto;
    }
    public Vector getGroupParams(){
        return vecGroupParams;
    }
    
    public Hashtable getBrowsSortContainer(){
        return htBrowsSortContainer;
    }
    
    public Hashtable getBrowseFilter(){
        return htBrowseFilterInfo;
    }
    
     /**
      * Lazily built caches where null means not built yet; nothing resets them, so they reflect
      * the report as it was on first use.
      */
     private  Hashtable<String ,List<JetRptFilterControl>> htDcToFilterControls = null;
     private List<JetRptFilterControl> allFilterControls = null;
     private List<JetRptRefParameterField> allParamCtrls = null;
     private List<JetRptParameterField> allParamFields = null;

    /**
     * <p>this method is used to get hashtable which contains all the dc name
     * and its corresponding filter controls info</p>
     * @return the hashtable which contains all the dc name(key) and a vector contains all the corresponding filter controls(value)
     */
    public  Hashtable<String ,List<JetRptFilterControl>> getHtDcToFilterControls(){
        // Built only once. For each filter control, the control logic returns the data containers
        // the control applies to, and the control is appended to the list of each of those
        // containers. A control applying to "dc1" and "dc2" appears in both lists, and a container
        // with no control gets no key.
        if (htDcToFilterControls == null){
            htDcToFilterControls = new Hashtable();
        
            for(JetRptFilterControl fc : getAllFilterControl()){
                
                ControlObjectLogic ctLogic = ObjectLogicFactory.getControlObjectLogic();
                JetRptReport report = rptSetDirectInfo.getReportSet().getReport(rptName);
                
                List<JetRptDataContainer> containers = ctLogic.getOnScreenFilterAppliedTo(fc,report, true);
                for (JetRptDataContainer dc : containers){
                    String dcName = dc.getInstName();
                    List<JetRptFilterControl> controls = htDcToFilterControls.get(dcName);
                    if (controls == null){
                        controls = new Vector<JetRptFilterControl>();
                        htDcToFilterControls.put(dcName, controls);
                    }
                    controls.add(fc);
                }
            }
        }
        return htDcToFilterControls;
    }
        
    
    
    
    /**
     * <p>this method is used to get all filter controls which applied to corresponding data container.
     * the parameter dcInstName is the data container instance name of data container directinfo</p>
     * @param dcInstName the data container instance name of data container directinfo
     * @return the all filter controls which applied to corresponding data container
     */
    public List<JetRptFilterControl> getFilterControl(String dcInstName){
        
        // Returns null, not an empty list, for a container that no filter control applies to.
        return getHtDcToFilterControls().get(dcInstName);
    }

    
    private void getAllCacheObjects(){
        // If any list is missing, all three are rebuilt together, so they always come from the
        // same walk of the tree.
        if (allFilterControls == null || allParamCtrls == null || allParamFields == null){
            allFilterControls = new Vector(0);
            allParamCtrls = new Vector(0);
            allParamFields = new Vector(0);
            JetRptReport rptReport = rptSetDirectInfo.getReportSet().getReport(rptName);
            TreeIterater iterater = new TreeIterater(rptReport, false);
            JetObject obj;
            // The iterator marks the end of the tree by returning null.
            while ((obj= (JetObject) iterater.next())!=null){
                // The else-if chain puts each object into at most one list, checked in this order.
                if (obj instanceof JetRptFilterControl){
                    allFilterControls.add((JetRptFilterControl)obj); 
                }
                else if (obj instanceof JetRptParameterField){
                    allParamFields.add((JetRptParameterField)obj);
                }
                else if (obj instanceof JetRptRefParameterField){
                    allParamCtrls.add((JetRptRefParameterField)obj); 
                }
                    
                
            }
        }
    }
    
    /**
     * <p>this method is used to get all parameter controls which belong to current report </p>
     * @return all parameter controls which belong to current report
     */
    public List<JetRptRefParameterField> getAllParameterCtrls(){
        
        getAllCacheObjects();
        
        return allParamCtrls;
    }
    
     /**
     * <p>this method is used to get all parameter fields which belong to current report </p>
     * @return all parameter fields which belong to current report
     */
    public List<JetRptParameterField> getAllParameterFields(){
        
        getAllCacheObjects();
        return allParamFields;
    }
    
    /**
     * <p>this method is used to get all filter controls which belong to current report </p>
     * @return all filter controls which belong to current report
     */
     public List<JetRptFilterControl> getAllFilterControl(){
        
        getAllCacheObjects();
                
        return allFilterControls;
    }
     
    public List<ColumnNameDataResourceTypeInfo> getAdditionalFieldIntrocudedByFilterControl(JetRptDataContainer dataContainer){

            String dcInstName = dataContainer.getInstName();
            List<JetRptFilterControl> fcs = getFilterControl(dcInstName);
            // With no applicable filter controls there are no extra columns, so an empty list is
            // returned without calling the tool.
            if (fcs == null)
                return new Vector();
            // Copied into a List<OnScreenFilter> because Java generics do not accept a
            // List<JetRptFilterControl> where a List<OnScreenFilter> is expected, even though each
            // control is added here as an OnScreenFilter.
            List<OnScreenFilter> onScreenFilters = new Vector<OnScreenFilter>();
            for(JetRptFilterControl fc : fcs){
                onScreenFilters.add(fc);
            }
            return OnScreenFilterTool.getColumnNameForOnScreenFilter(onScreenFilters, dataContainer);

    }
    
    
    private JetRptDataContainer  tryToGetDataContainer(String instName){
        
        return null;
    }

    public Collection<DataContainerDirectInfo> getContainerDirectInfos(){
        // Returns the Hashtable's live values view, so removing an element from it removes that
        // entry from this report's table.
        return htDataContainerDirectInfo.values();
    }
    
    /**
     * Finds the container by name in the structure tree and returns the direct info of the parent
     * node's container. Returns null when there is no tree, the name is not in it, the node is the
     * root, or no direct info is registered for the parent's container.
     */
    public DataContainerDirectInfo getContainerParentDirectInfos(String dcInstName){
        if(dcStruRootNode!=null){
            DataConatinerStructureNode node = dcStruRootNode.findSubNodeByName(dcInstName);
            DataConatinerStructureNode parentNode = null;
            if(node!=null){
                parentNode = (DataConatinerStructureNode)node.getParent();
                if(parentNode!=null){
                    return getContainerDirectInfo(parentNode.getDataContainerInstName());
                }
            }
        }
        
        return null;
    }
    
    /** Iterate tree. */
    private class TreeIterator{
        TreeIterator(DataConatinerStructureNode node,boolean postOrder){
            nodes=new Vector();
            collect(node,postOrder);
        }

        private int position=0;
        private Vector nodes=null;

        void collect(DataConatinerStructureNode node,boolean postOrder){
            if(node==null)  return;
            if(!postOrder)  nodes.addElement(node);
            DataConatinerStructureNode[] children=node.getChildren();
            if(children!=null)
                for(int i=0;i<children.length;i++)   collect(children[i],postOrder);
            if(postOrder)  nodes.addElement(node);
        }
        boolean         hasNext()   {   return(position<nodes.size());                      }
        DataConatinerStructureNode         next()      {   return((DataConatinerStructureNode)nodes.elementAt(position++));}
        void            reset()     {   position=0;                                         }
    }
    
}
