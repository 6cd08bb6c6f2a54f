/*
 * Collects chart placements for an Excel export and treats charts that name a data container in
 * their BoundDataContainer property as dynamic, tying them to that container's ExcelGroup. Each
 * container has its own scene: a group stack, an ExcelGroup, a chart table and an instance name.
 * handleSceneOb saves and restores these through sceneTable, so nearly every entry point first
 * switches to the container it concerns. Field and group begin/end events feed the active
 * ExcelGroup, and charts arrive through addChart. getCurPageChartInfo and getAllChartInfo pass
 * each group's ready charts to the parent's writer queue.
 */
package jet.export.excel.chart;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelChartInfo;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.chart.ChartInfo;
import jet.util.Propertiable;

public class DyChart extends NmChart {
  public DyChart(ExcelCache excelCache)
  {
    super(excelCache);
    // Root group used for dynamic charts registered without a group, and passed to
    // refreshChartToReady in getAllChartInfo to flush charts still waiting at that level.
    nullGroup = new NmChart.GroupInfo(null,null);
  }
  
  /**
   * Dynamic charts that are waiting for their container, keyed by chart key, each as {ChartInfo,
   * DynamicChartInfo, ChartDataInfo}. It is set to null once readyWrite has processed it, and from
   * then on addToNeedHandleTable stops queueing.
   */
  private Hashtable needHandle = new Hashtable();
  
  /**
   * Runs in two phases. First it attaches each pending chart to the used container whose instance
   * name matches its bind name. Then, for every used container, it drops charts that the
   * container's group reports as not dynamic from all dynamic-chart tables and clears that group's
   * cache.
   */
  public void readyWrite(){
	super.readyWrite();
	
    if(needHandle!=null){
      Enumeration en = needHandle.keys();
      while(en.hasMoreElements()){
        String key = (String)en.nextElement();
        Object[] temp = (Object[])needHandle.get(key);
        DynamicChartInfo dyInfo = (DynamicChartInfo)temp[1];
        String bind = dyInfo.bindObj;
        boolean notAdd = true;
        for(int i=0;i<usedContainer.size();i++){
          DSTemplatible tempKey = (DSTemplatible)usedContainer.get(i);
          String insn = tempKey.getInstName();
          // Matching ignores case here, while hasChartBindTo compares names exactly.
          if(insn.equalsIgnoreCase(bind)){
           // Switching scenes first makes addToCurGroup store the chart in the bound container's
           // ExcelGroup and record that container as its owner.
           handleSceneOb(tempKey);
           this.addToCurGroup(key, (ChartInfo)temp[0],
        		   dyInfo, nullGroup,
        		   (ChartDataInfo)temp[2]);
           notAdd = false;
           break;
          }
        }
        // The error is logged only when no used container has the bind name and isError is set.
        // Either way the pending entry is discarded.
        if(notAdd && isError){
        	JRLog.error(3, 2402325, new Object[]{bind,dyInfo.chartTemplatible,dyInfo.toString()}, null);
        }
      }
      needHandle = null;
    }
    // handleSceneOb must run before curExcelGroup is read, because curExcelGroup always belongs to
    // the scene switched to last.
    for(int i=0;i<usedContainer.size();i++){
        DSTemplatible key = (DSTemplatible)usedContainer.get(i);
        this.handleSceneOb(key);
        if(curExcelGroup!=null){
          curExcelGroup.checkDy();
          List notDy = curExcelGroup.getNotDyChart();
          if(notDy!=null){
            for(int k=0;k<notDy.size();k++) {
              Object notKey = notDy.get(k);
              Object[] dyEntry = (Object[])dyChart.remove(notKey);
              dyChartBindTo.remove(notKey);
              // A key that the group lists but dyChart no longer holds yields a null entry. Its
              // container lookup is then skipped, and only the two map removals take effect.
              Object containerKey = dyEntry==null ? null : ((DynamicChartInfo)dyEntry[1]).bindObj;
              if(containerKey!=null && obBindCharts.containsKey(containerKey)){
                List conList = (List)obBindCharts.get(containerKey);
                conList.remove(notKey);
                // Drops a container's list once its last chart is removed, so obBindCharts never
                // keeps empty lists.
                if(conList.size()==0){
                  obBindCharts.remove(containerKey);
                }
              }
            }
          }
          curExcelGroup.clear(); // 此处清空图表的缓存
        }
     }
  }
  
  public boolean hasDynamicChart(){
    return dyChart.size()==0?false:true;
  }
  
  /**
   * Scans every registered dynamic chart for one whose bind name equals the instance name of the
   * object's template. It returns false at once when no dynamic chart exists.
   */
  public boolean hasChartBindTo(JRObjectResult object){
    if(hasDynamicChart()){
      Enumeration en = dyChart.elements();
      String ins = object.getTemplate().getInstName();
      while(en.hasMoreElements()){
        DynamicChartInfo info = (DynamicChartInfo)((Object[])en.nextElement())[1];
        if(info.bindObj.equals(ins)){
         return true;
        }
      }
      return false;
    }
    else{
      return false;
    }
  }
  
  protected void searchNewTable(DSTableObject table){
    super.searchNewTable(table);
  }
  
  protected void searchSectionObj(DSSubReport subReport){
    super.searchSectionObj(subReport);
  }
  
  /**
   * Queues a dynamic chart until readyWrite links it to a container. After readyWrite the chart is
   * not stored, and an error is logged only if isError is set.
   */
  protected void addToNeedHandleTable(String key,ChartInfo chartInfo,
                                    DynamicChartInfo dyInfo,
                                    ChartDataInfo chartData){
     if(needHandle!=null){
       Object[] temp = {chartInfo,dyInfo,chartData};
       needHandle.put(key, temp);
     }
     else{
    	 if(isError) {
    		 JRLog.error(LogError, 2402326);
    	 }
     }
  }
  
  /**
   * Maps a bind container name to the list of dynamic chart keys bound to it.
   */
  private Hashtable obBindCharts = new Hashtable();
  
  /**
   * Registering the same key twice replaces its dyChart entry but adds the key to the container's
   * list a second time.
   */
  private void putToDyTable(String key,ChartInfo chartInfo,
                            DynamicChartInfo dyInfo,
                            ChartDataInfo chartDataInfo){
    Object[] temp = {chartInfo,dyInfo,chartDataInfo};
    dyChart.put(key, temp);
    String bind = dyInfo.bindObj;
    List tempList;
    if(obBindCharts.containsKey(bind)){
      tempList = (List)obBindCharts.get(bind);
    }
    else{
      tempList = new ArrayList();
    }
    tempList.add(key);
    obBindCharts.put(bind, tempList);
  }
  
  protected void addToCurGroup(DSField field,GroupInfo group,int subIndex){
    curExcelGroup.addFiled(field, group, subIndex);
  }
  
  /**
   * Registers the chart in the dynamic tables, hands it to the active ExcelGroup and records
   * curSubRptKey as its owner. Callers must have switched to the right scene beforehand.
   */
  protected void addToCurGroup(String key,ChartInfo chartInfo,
                               DynamicChartInfo dyInfo,
                               GroupInfo group,
                               ChartDataInfo chartDataInfo){
  
    putToDyTable(key,chartInfo,dyInfo,chartDataInfo);
    curExcelGroup.addChart(key, chartInfo, dyInfo,group,chartDataInfo);
    dyChartBindTo.put(key, curSubRptKey);
  }
  
  /**
   * Nests a new ExcelGroup for this group inside the active one and makes the group's info the
   * current top of the stack.
   */
  protected void putToGroups(DSGroup group){
    String gn = group.getName();
    String sp = group.getBeginSpecialFInfo();
    curExcelGroup.add(new ExcelGroup(gn, sp, commu));
    GroupInfo info = new GroupInfo(gn,sp);
    curGroups.push(info);
    curGroup = info;
  }
  
  /**
   * Pop must leave at least one entry, the root pushed by handleSceneOb, or peek throws
   * EmptyStackException.
   */
  protected void popGroups(){
    curGroups.pop();
    curGroup = (GroupInfo)curGroups.peek();
  }
  
  /**
   * Ignores fields that are not data fields and fields from containers that were never registered
   * through handleSceneOb. Otherwise it records the field in the owning container's ExcelGroup
   * under the field's group, or under nullGroup when there is none.
   */
  public void addField(DSField field,String sheetName,int row,int col,
                       DSTemplatible container,DSGroup group,int subIndex){
    if(!(field instanceof DSDBField)){
      return;
    }
    if(!usedContainer.contains(container)){
      return;
    }
    if(!curSubRptKey.equals(container)){
      handleSceneOb(container);
    }
    GroupInfo groupInfo;
    if(group==null){
     groupInfo = nullGroup;
    }
    else{
      String sp = group.getBeginSpecialFInfo();
      // An empty begin-special string is treated the same as a missing one.
      if(sp==null||sp.length()==0){
        sp = null;
      }
      groupInfo = new GroupInfo(group.getName(),sp);
    }
    curExcelGroup.addField((DSDBField)field, sheetName, row,
                                   col, groupInfo,subIndex);
  }

  /**
   * Keeps the container's group stack in step with the data stream. A begin marker with flag -1
   * pushes, an end marker with flag 1 pops, and events from unregistered containers are ignored.
   */
  public void handleGroup(DSGroup group,DSTemplatible container){
    if(!usedContainer.contains(container)){
      return;
    }
    if(!curSubRptKey.equals(container)){
      handleSceneOb(container);
    }
    if(isGpBegin(group.getObjectType(), group)){
      String gn = group.getName();
      String sp = group.getBeginSpecialFInfo();
      GroupInfo info = new GroupInfo(gn,sp);
      curGroups.push(info);
      curGroup = info;
    }
    else if(isGpEnd(group.getObjectType(), group)){
      // The finished group is popped before refreshChartToReady, so charts waiting on that group
      // can move to ready before curGroup falls back to the enclosing group.
      curGroup = (GroupInfo)curGroups.pop();
      curExcelGroup.refreshChartToReady(curGroup);
      curGroup = (GroupInfo)curGroups.peek();
    }
  }
  
  /**
   * Left empty, so cross tabs are not searched for charts here.
   */
  protected void searchCrossTab(DSCrossTab tab){}
  
  /**
   * Keys under which getChartSummaryInfo stores the Y1 and Y2 summary lists.
   */
  private Integer Y1Key = new Integer(0);
  private Integer Y2Key = new Integer(1);
  
  /**
   * Returns null when BoundDataContainer is absent or empty, which marks the chart as not dynamic.
   * Otherwise it builds a DynamicChartInfo from the chart template, the bind name, category and
   * series with their special-field strings, copies of the Y1/Y2 summary lists, and the Y1/Y2
   * series values.
   */
  protected DynamicChartInfo getDyInfo(DSChartPlatform platform,
                                              int subIndex,int tempIndex){
    Propertiable prop = platform.getPropertyByName("BoundDataContainer");
    String bind = null;
    if(prop!=null){
     bind = prop.getObject().toString();
    }
    if(bind==null || bind.length()==0){
      return null;
    }
    else{
      DynamicChartInfo dyChartInfo = new DynamicChartInfo();
      String catSpec = platform.getCatSecF();
      String serSpec = platform.getSeriSpecF();
      dyChartInfo.setChartTemplatible(platform.getTemplate());
      Hashtable temp = commu.getChartSummaryInfo(subIndex,tempIndex);
      dyChartInfo.setBindKey(bind);
      ChartDefinition chartDefinition = platform.getDataLoader().getChartDefinition();
      Map y1map = chartDefinition.getY1Datasets();
      Map y2map = chartDefinition.getY2Datasets();
      dyChartInfo.setCategory(chartDefinition.getCategory(),catSpec);
      dyChartInfo.setSeriesName(chartDefinition.getSeries(),serSpec);
      if(temp!=null){
        List v1 = (List)temp.get(Y1Key);
        // Only non-empty summary lists are copied, so an empty list leaves that axis unset rather
        // than set to an empty list.
        if(v1!=null&&v1.size()!=0){
          List n1 = new ArrayList();
          n1.addAll(v1);
          dyChartInfo.setY1(n1);
        }
        List v2 = (List)temp.get(Y2Key);
        if(v2!=null&&v2.size()!=0){

          List n2 = new ArrayList();
          n2.addAll(v2);
          dyChartInfo.setY2(n2);
        }
      }
      ArrayList tempS = null;
      // Flattens all dataset lists and keeps element 1 of each String[]. For example, two map
      // entries holding {a,b} and {c,d},{e,f} give {b,d,f}, in the map's iteration order.
      if(y1map!=null){
        Collection c = y1map.values();
        Object[] el = c.toArray();

        tempS = new ArrayList();
        for(int i=0;i<el.length;i++){
          List v = (List)el[i];
          for(int k=0;k<v.size();k++){
            tempS.add(v.get(k));
          }
        }
      }
      if(tempS!=null && tempS.size()!=0){
        String[] first = new String[tempS.size()];
        for(int i=0;i<tempS.size();i++){
          String[] tempv = (String[])tempS.get(i);
          first[i] = tempv[1];
        }
        dyChartInfo.setY1SeriesValue(first);
      }
      tempS = null;
      if(y2map!=null){
        Collection c = y2map.values();
        Object[] el = c.toArray();

        tempS = new ArrayList();
        for(int i=0;i<el.length;i++){
          List v = (List)el[i];
          for(int k=0;k<v.size();k++){
            tempS.add(v.get(k));
          }
        }
      }
      if(tempS!=null && tempS.size()!=0){
        String[] first = new String[tempS.size()];
        for(int i=0;i<tempS.size();i++){
          String[] tempv = (String[])tempS.get(i);
          first[i] = tempv[1];
        }
        dyChartInfo.setY2SeriesValue(first);
      }
      tempS = null;
      return dyChartInfo;
    }
  }
  
  /**
   * Always sets all three encodings from the chart's properties. Series names use
   * SeriesValueEncoding when that property exists; every other encoding uses GroupValueFormat.
   * SwapGroup is applied only when present.
   */
  protected ChartDataInfo getChartData(DSChartPlatform chart){
    ChartData data = new ChartData();
    data.setCategory(chart.getCategories());
    data.setSeriesName(chart.getSerieses());
    data.setSeriseValue(chart.getDataCube());
    if(chart.getPropertyByName("SeriesValueEncoding")!=null){
      data.setCatEncode((String)chart.getPropertyByName("GroupValueFormat").getObject());
      data.setSerEncode((String)chart.getPropertyByName("SeriesValueEncoding").getObject());
      data.setSerValueEncode((String)chart.getPropertyByName("GroupValueFormat").getObject());
    }
    else{
      data.setCatEncode((String)chart.getPropertyByName("GroupValueFormat").getObject());
      data.setSerEncode((String)chart.getPropertyByName("GroupValueFormat").getObject());
      data.setSerValueEncode((String)chart.getPropertyByName("GroupValueFormat").getObject());
    }
    Propertiable prop = chart.getPropertyByName("SwapGroup");
    if(prop!=null){
      data.setIsSwap((Boolean)prop.getObject());
    }
    return data;
  }
  
  /**
   * Registers the container, then switches scenes if needed. It saves the outgoing scene under the
   * old key and either restores the stored scene for the new key or creates a fresh one. Calling
   * it again with the active key only registers the key.
   */
  protected void handleSceneOb(DSTemplatible key){
    if(!usedContainer.contains(key)){
      usedContainer.add(key);
    }
    if(curSubRptKey==null || !curSubRptKey.equals(key)){
      if(curSubRptKey!=null){
        // The list order must match the restore indices 0 to 3 below.
        List store = new ArrayList(3);
        store.add(groupChart);
        store.add(curExcelGroup);
        store.add(curGroups);
        store.add(curInstanceName);
        sceneTable.put(curSubRptKey, store);
      }
      
      if(sceneTable.containsKey(key)){
        List store = (List)sceneTable.get(key);
        groupChart = (Hashtable)store.get(0);
        curExcelGroup = (ExcelGroup)store.get(1);
        curGroups = (Stack)store.get(2);
        curInstanceName = (String)store.get(3);
        // The restored curGroup is whatever group was open when this container was last left.
        curGroup = (GroupInfo)curGroups.peek();
      }
      else{
        groupChart = new Hashtable();
        curExcelGroup = new ExcelGroup(null, null, commu);
        curGroups = new Stack();
        // A new scene starts with a root GroupInfo on its stack, which popGroups and the end
        // branch of handleGroup rely on to peek safely.
        curGroup = new GroupInfo(null,null);
        curGroups.push(curGroup);
        curInstanceName = key.getInstName();
      }
      curSubRptKey=key;
    }
  }
  
  /**
   * Accepts only group begin markers carrying flag -1; isGpEnd below accepts only end markers
   * carrying flag 1.
   */
  protected boolean isGpBegin(int type,JRObjectResult o){
    if(super.isGpBegin(type, o)){
      if(((DSGroup)o).getFlag()==-1){
        return true;
      }
      else{
        return false;
      }
    }
    else{
      return false;
    }
  }
  
  protected boolean isGpEnd(int type,JRObjectResult o){
    if(super.isGpEnd(type, o)){
      if(((DSGroup)o).getFlag()==1){
        return true;
      }
      else{
        return false;
      }
    }
    else{
      return false;
    }
  }
  
  /**
   * Visits every container's scene and moves its ready charts into the writer queue before the
   * parent builds the page list. The last container's scene stays active afterwards.
   */
  public List getCurPageChartInfo() {
    for (int i = 0; i < usedContainer.size(); i++)
    {
      DSTemplatible con = (DSTemplatible)usedContainer.get(i);
      this.handleSceneOb(con);
      List list = curExcelGroup.getReadyWriteChart();
      if (list != null) {
        for (int k = 0; k < list.size(); k++)
        {
          ExcelChartInfo excelChartInfo = (ExcelChartInfo)list.get(k);
          
          addToReadyWriter(excelChartInfo);
        }
      }
    }
    return super.getCurPageChartInfo();
  }
  
  public List getAllChartInfo()
  {
    for (int i = 0; i < usedContainer.size(); i++)
    {
      DSTemplatible con = (DSTemplatible)usedContainer.get(i);
      this.handleSceneOb(con);
      // Flushing against the root group first releases charts whose groups never closed, so the
      // complete list includes them.
      this.curExcelGroup.refreshChartToReady(nullGroup);
      List list = this.curExcelGroup.getReadyWriteChart();
      if (list != null) {
        for (int k = 0; k < list.size(); k++)
        {
          ExcelChartInfo excelChartInfo = (ExcelChartInfo)list.get(k);
          
          addToReadyWriter(excelChartInfo);
        }
      }
    }
    return super.getAllChartInfo();
  }
  
  /**
   * A chart key found in dyChartBindTo is dynamic. It is routed to its owning container's group
   * with its stored chart data. Any other chart is written at once, as an image when it is in
   * notSupportChart and as chart info otherwise.
   */
  public void addChart(DSChartPlatform chart, LocInfo localInfo, short sheetNum, String sheetName, int pageNumber, int subIndex)
  {
    Object key = getKey(chart, pageNumber);
    XlsChartInofImp chartInfo = new XlsChartInofImp();
    chartInfo.setSheetNum(sheetNum);
    chartInfo.setLoc(localInfo);
    chartInfo.setSheetName(sheetName);
    if (dyChartBindTo.containsKey(key)) {
      DSTemplatible bindTo = (DSTemplatible)dyChartBindTo.get((String)key);
      if (!curSubRptKey.equals(bindTo)) {
        handleSceneOb(bindTo);
      }
      chartInfo.setChartTemp(chart.getTemplate());
      chartInfo.setKey(key);
      
      chartInfo.setChartInfo((ChartInfo)supportChart.get((String)key));
      chartInfo.setSubIndex(subIndex);
      
      ChartDataInfo dataInfo = (ChartDataInfo)((Object[])dyChart.get((String)key))[2];
      chartInfo.setChartData(dataInfo);
      // When the group does not accept the chart, it goes straight to the writer queue so that it
      // is not lost.
      if (!curExcelGroup.addChart(chartInfo, curGroup)) {
        addToReadyWriter(chartInfo);
      }
    } else {
      if (notSupportChart.containsKey((String)key)) {
        chartInfo.setImage((Image)notSupportChart.get((String)key));
      } else {
        chartInfo.setChartInfo((ChartInfo)supportChart.get((String)key));
      }
      addToReadyWriter(chartInfo);
    }
  }
  
  /**
   * Active scene state. These fields are swapped as a unit by handleSceneOb and stored in
   * sceneTable.
   */
  private Hashtable groupChart;
  private Hashtable sceneTable = new Hashtable();
  private ExcelGroup curExcelGroup;
  /**
   * Registered dynamic charts: key to {ChartInfo, DynamicChartInfo, ChartDataInfo}. The same entry
   * layout is used by needHandle.
   */
  private Hashtable dyChart = new Hashtable();
  private Stack curGroups;
  private String curInstanceName;
  private Object curSubRptKey;
  /**
   * Chart key to the container object that owned the scene when the chart was registered.
   */
  private Hashtable dyChartBindTo = new Hashtable();
  
  /**
   * Containers in the order they were first seen. Both readyWrite and the chart-listing methods
   * iterate over it.
   */
  private ArrayList usedContainer = new ArrayList();
  
  /**
   * Adds the chart key, sub-report index, sheet name and chart template to the bound-chart view
   * the writer reads.
   */
  interface XlsChartInfo
    extends BindChartInfo
  {
    Object getKey();
    
    int getSubIndex();
    
    String getSheetName();
    
    DSTemplatible getChartTemp();
  }
  
    /**
     * Mutable holder filled by addChart. Dynamic charts get a key, template, sub index and chart
     * data, while static ones get only location, sheet and either an image or chart info.
     */
    class XlsChartInofImp implements XlsChartInfo {
	      private Object key;
	      private LocInfo loc;
	      private short sheetNum;
	      private ChartInfo info;
	      private Image image;
	      private int subIndex;
	      private ChartDataInfo chartData;
	      private String sheetName;
	      private DSTemplatible chartTemp;
	
	      public XlsChartInofImp() {
	      }
	
	      public void setKey(Object key) {
	         this.key = key;
	      }
	
	      public void setChartTemp(DSTemplatible template) {
	    	  this.chartTemp = template;
	      }
	
	      public DSTemplatible getChartTemp(){
	    	  return chartTemp;
	      }
	
	      public void setSheetName(String name) {
	    	  this.sheetName = name;
	      }
	
	      public String getSheetName() {
	          return sheetName;
	      }
	
	      public void setSubIndex(int index) {
	         this.subIndex = index;
	      }
	
	      public int getSubIndex(){
	         return this.subIndex;
	      }
	
	      public void setLoc(LocInfo localInfo) {
	         this.loc = localInfo;
	      }
	
	      public void setImage(Image img)
	      {
	        this.image = img;
	      }
	      
	      public void setSheetNum(short sheetNumber)
	      {
	        this.sheetNum = sheetNumber;
	      }
	      
	      public void setChartInfo(ChartInfo chartInfo)
	      {
	        this.info = chartInfo;
	      }
	      
	      public Object getKey()
	      {
	        return this.key;
	      }
	      
	      public short getSheetNum()
	      {
	        return this.sheetNum;
	      }
	      
	      /**
	       * Charts without support are carried as images, so a non-null image selects the image
	       * path.
	       */
	      public boolean isImage()
	      {
	        if (this.image != null) {
	          return true;
	        }
	        return false;
	      }
	      
	      public ChartInfo getChartInfo()
	      {
	        return this.info;
	      }
	      
	      public Image getImage()
	      {
	        return this.image;
	      }
	      
	      public LocInfo getLocInfo()
	      {
	        return this.loc;
	      }
	      
	      public ChartDataInfo getChartData()
	      {
	        return this.chartData;
	      }
	      
	      public void setChartData(ChartDataInfo chartDataInfo)
	      {
	        this.chartData = chartDataInfo;
	      }
	   
	}
	
    /**
     * Chart data snapshot built by getChartData. The list fields hold the references returned by
     * the chart platform, and the encoding fields keep their initial strings only until
     * getChartData sets them.
     */
    class ChartData implements ChartDataInfo {
  	      private List cat;
  	      private List seriesName;
  	      private List seriesValue;
  	      private String catEncode = "XXXXXXXXX...";
  	      private String serEncode = "XXXXXXXXX...";
  	      private String serValueEncode = "XXXXXXXXX...";
  	      private boolean isSwap;
  	
  	      public ChartData() {
  	      }
  	
  	      public boolean isSwap() {
  	          return isSwap;
  	      }
  	
  	      void setIsSwap(boolean swap) {
  	         this.isSwap = swap;
  	      }
  	
  	      void setCatEncode(String encoding) {
  	         this.catEncode = encoding;
  	      }
  	
  	      void setSerEncode(String encoding) {
  	         this.serEncode = encoding;
  	      }
  	
  	      void setSerValueEncode(String encoding) {
  	         this.serValueEncode = encoding;
  	      }
  	
  	      void setCategory(List category) {
  	         this.cat = category;
  	      }
  	
  	      public List getCategory() {
  	            return cat;
  	      }
  	
  	      void setSeriesName(List seriesn) {
  	         this.seriesName = seriesn;
  	      }
  	
  	      public List getSeriesName() {
  	          return seriesName;
  	      }
  	
  	      void setSeriseValue(List seriesv) {
  	         this.seriesValue = seriesv;
  	      }
  	
  	      public List getSeriesValue() {
  	         return seriesValue;
  	      }
  	
  	      public String getCatEncode() {
  	         return catEncode;
  	      }
  	
  	      public String getSerEncode() {
  	         return serEncode;
  	      }
  	
  	      public String getSerValueEncode() {
  	         return serValueEncode;
  	      }
}
}
