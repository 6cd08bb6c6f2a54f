/*
 * Collects report charts for spreadsheet export and later hands them out with their sheet
 * positions. register walks a page's sections, bodies, containers, subreports and tables, builds
 * an ExcelChartWriter for each exportable chart it reaches, and stores its chart info in
 * supportChart or, if the writer reports an error, its error image in notSupportChart, under a
 * positional key. addChart rebuilds that key, queues the stored item in readyWriter, and
 * getCurPageChartInfo drains the queue. Keys carry a running counter, so readyWrite must reset the
 * counters between the two passes for the keys to match. Group, dynamic-chart and cross-tab work
 * goes through protected hooks that do nothing or return null here.
 */
package jet.export.excel.chart;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.Chart;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelChartInfo;
import jet.export.excel.api.LocInfo;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.relayout.table.LogicGroup;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;

public class NmChart implements Chart {
	private int pn;
	/**
	 * Counts how often each base key has been issued by getKey; readyWrite clears it.
	 */
	private Hashtable chartIndexs=new Hashtable();
	 /**
	  * Error images of charts the writer could not build, keyed like supportChart; addChart and
	  * getChartInfo check this map first.
	  */
	 protected Hashtable notSupportChart=new Hashtable();
	 protected Hashtable supportChart=new Hashtable();
	 protected Communicator commu;
	 /**
	  * Group context handed to detail and group rows or sections; nullGroup is handed to global
	  * ones instead.
	  */
	 protected GroupInfo curGroup;
	 protected GroupInfo nullGroup;
	 protected static int LogError =2;
	 protected static boolean isError=JRLog.isError(LogError);
	 /**
	  * Turned on when any subreport or container reached during registration is split by the
	  * cache; nothing in this class turns it off again.
	  */
	 private boolean beSplit=false;
	 protected ExcelCache excelCache;
	 private ChartFactory factory;	
	 /**
	  * Charts queued for output; null until the first item is added and again after each drain.
	  */
	 protected List<ExcelChartInfo> readyWriter;

	public NmChart(ExcelCache excelCache){
		this.excelCache=excelCache;
	}

	public void setCommunicator(Communicator comm) {
		this.commu=comm;
	}
	
	/**
	 * Goes through getKey, which advances that key's counter, so each call uses up one occurrence
	 * just as a register or addChart lookup does.
	 */
	public Object getChartInfo(DSChartPlatform chart, int pageNum) {
		 String key=getKey(chart,pageNum);
		  if(notSupportChart.containsKey(key)){
			  return notSupportChart.get(key);
		  }else{
			  return supportChart.get(key);
		  }
	}
	
	/**
	 * Must run after register and before the addChart calls, so that getKey issues the same
	 * suffixed keys again starting from _0.
	 */
	public  void readyWrite() {
		this.chartIndexs.clear();
	}
	
	/**
	 * Only top-level objects whose type has the 0x200 bit (searched as sections, with subIndex -1)
	 * or equals 262177 (searched as a body, with its data stream's sub index) are visited. pn is
	 * kept so every chart found below this page is keyed with it.
	 */
	public void register(DSPage page, int pageNum) {
		this.pn=pageNum;
		for(int i=0;i<page.size();i++){
			JRObjectResult o=getRealObject(page.getObject(i));
			if (!isExport(o)) {
				continue;
			}
			int type=o.getObjectType();
			if((type&0x200)==512){
				searchContainer((DSSection)o,-1);
			}else if(type==262177){
				DSBody body=(DSBody)o;
				searchContainer(body, body.getDataStream().getSubIndex());
			}
		}
	}
	
	/**
	 * Resolves each child's references, skips those not exported, and passes the rest to
	 * treatObject with the caller's subIndex.
	 */
	private void searchContainer(DSContainer container,int subIndex) {
		List children=zOrder(container.getChildren());
		int size=children.size();
		
		for(int i=0;i<size;i++){
			JRObjectResult o=getRealObject((JRObjectResult)children.get(i));
			if (!isExport(o)) {
				continue;
			}
			int type=o.getObjectType();
			treatObject(o, type,subIndex);
		}
	}

	private List zOrder(List list) {
		return list;
	}

	/**
	 * Objects with the 0x20 bit are dispatched by exact type: crosstabs, subreports and new tables
	 * get their own searches, three codes are ignored, and any other is searched as a generic
	 * container. Type 71 is a chart, built at once; when getDyInfo yields data it goes to
	 * addToNeedHandleTable. Other types are ignored.
	 */
	private void treatObject(JRObjectResult object, int type,int subIndex) {
		if((type&0x20)==32){
             switch (type) {
			case 34:
				searchCrossTab((DSCrossTab)object);
				break;
			case 36:
			case 40:
			case 33554465:
				break;
			case 45:
				searchSectionObj((DSSubReport)object);	
				// The split check comes after the subreport has been searched and can only turn
				// beSplit on.
				if(excelCache.isSplit(object)){
					  beSplit=true;			  
				 }
				break;
			case 262179:
				searchNewTable((DSTableObject)object);
				break;
			default:
				searchContainer((DSContainer)object,subIndex);
				
				if(excelCache.isSplit((DSContainer)object)){
					  beSplit=true;			  
				 }
				break;
			}
		}else if(type==71){
			DSChartPlatform chart=(DSChartPlatform)object;
			String key=getKey(chart,pn);
			ExcelChartWriter chartW = new ExcelChartWriter(factory, excelCache);
			chartW.createChartInfo(chart);
			if(chartW.isError()){
				notSupportChart.put(key, chartW.getErrorImage());
			}else{
				int tempIndex=chart.getTemplateIndex();
				DynamicChartInfo dyInfo=getDyInfo(chart,subIndex,tempIndex);
				supportChart.put(key, chartW.getChartInfo());
				if(dyInfo!=null){
				      addToNeedHandleTable(key,chartW.getChartInfo(),dyInfo,getChartData(chart));
				}
			}
		}

	}

	protected void addToNeedHandleTable(String key,ChartInfo chartInfo, DynamicChartInfo dyInfo,ChartDataInfo chartData) {
		
	}
	
	protected void searchCrossTab(DSCrossTab tab) {
		return;
	}

	// Builds a unique key per chart occurrence by appending a running counter.
	protected String getKey(DSChartPlatform chart, int pgN) {
		// Example: template 3 at x 10, y 20 on page 1 gives 3*10*20*1_0 on the first call and
		// 3*10*20*1_1 on the next, so two charts at the same spot stay distinct as long as both
		// passes visit them in the same order.
		String key=chart.getTemplateIndex()+"*"+chart.getX()+"*"+chart.getY()+"*"+pgN;
		if(chartIndexs.get(key)!=null){
			int indx=((Integer)chartIndexs.get(key)).intValue()+1;
			chartIndexs.put(key, new Integer(indx));
			key=key+'_'+indx;
		}else{
			chartIndexs.put(key, new Integer(0));
			key=key+'_'+0;
		}
		return key;
	}
	
	
	/**
	 * Returns null here, so both chart paths skip dynamic registration.
	 */
	protected DynamicChartInfo getDyInfo(DSChartPlatform chart, int subIndex,int tempIndex) {
		return null;
	}

	protected ChartDataInfo getChartData(DSChartPlatform chart) {
		return null;
	}

	/**
	 * Walks the table's visible rows in order: logic objects of type 1 carry groups that open or
	 * close group context, and the others are rows dispatched by their data-stream type. An empty
	 * table returns before handleScene runs.
	 */
	protected void searchNewTable(DSTableObject dstable) {
		 int subIndex=dstable.getSubIdx(); 
		 List children=dstable.getChildren();
		 if(children.size()==0){
			 return;
		 }
		 handleScene(dstable);		
		 VisibleRowTable table = VisibleRowTable.getInstance(dstable,excelCache,(byte)1);
		 	while(table.hasMoreChild()){
				LogicObj logicObj=table.nextChild();
				if(logicObj.getType()==1){
					DSGroup group=((LogicGroup)logicObj).getGroup();
					if(isGpBegin(group.getObjectType(),group)){
						putToGroups(group);
					}else if(isGpEnd(group.getObjectType(),group)){
			        	popGroups();
					}
				}else{
					LogicRow row=(LogicRow)logicObj;
					int type=row.getDSObjectType();
					switch(type){
				     // Detail rows store their charts but pass addChart false, so no dynamic data
				     // is attached; 16777220 and 16777221 rows use nullGroup.
				     case 16777217:
				    	 searchDetailChart(row,subIndex);
						 break;
				     case 16777220:
				     case 16777221:
				    	 searchGlobalChart(row,subIndex);
				    	 break;
				     default:
						searchGroupChart(row,subIndex);
						 break;
					}
				}
			}
	}

	private void searchGroupChart(LogicRow row,int subIndex) {
		searchTableRow(row,curGroup,true,subIndex);
	}
	
	private void searchDetailChart(LogicRow row,int subIndex) {
		searchTableRow(row,curGroup,false,subIndex);

	}
	
	private void searchGlobalChart(LogicRow row,int subIndex) {
		searchTableRow(row,nullGroup,true,subIndex);

	}
	
	/**
	 * Fields (0x100 bit) go to the group hook, charts (type 71) to handleChart, and anything else
	 * back into treatObject, which lets containers nested inside cells be searched.
	 */
	private void searchTableRow(LogicRow row,GroupInfo info, boolean addChart,int subIndex) {
		while(row.hasMoreChild()){
			TableCellWrap cell=row.nextChild();
			List list=cell.getChildren();
			for(int k=0;k<list.size();k++){
				JRObjectResult obj=(JRObjectResult)list.get(k);
				if(!isExport(obj)){
					continue;
				}
				int type=obj.getObjectType();
				if((type&0x100)==256){
					addToCurGroup((DSField)obj,info,subIndex);
				}else if(type==71){
					handleChart((DSChartPlatform)obj,addChart,info,subIndex);
				}else{
					treatObject(obj, type,subIndex);
				}
			}
		}
	}
	
	private void searchGroupChart(DSTableRow row,int subIndex) {
		searchTableRow(row,curGroup,true,subIndex);
	}
	
	private void searchDetailChart(DSTableRow row,int subIndex) {
		searchTableRow(row,curGroup,false,subIndex);

	}
	
	private void searchGlobalChart(DSTableRow row,int subIndex) {
		searchTableRow(row,nullGroup,true,subIndex);
	}
	
	/**
	 * Same dispatch as the LogicRow version, but over the row's cells directly, skipping cells
	 * that are not exported.
	 */
	private void searchTableRow(DSTableRow row,GroupInfo info, boolean addChart,int subIndex) {
		List children=row.getChildren();
		if(children.size()==0){
			return;
		}
		for(int i=0;i<children.size();i++){
			DSTableCell cell=(DSTableCell)children.get(i);
			if(!isExport(cell)){
				continue;
			}
			List list=cell.getChildren();
			for(int k=0;k<list.size();k++){
				JRObjectResult obj=(JRObjectResult)list.get(k);
				if(!isExport(obj)){
					continue;
				}
				int type=obj.getObjectType();
				if((type&0x100)==256){
					addToCurGroup((DSField)obj,info,subIndex);
				}else if(type==71){
					handleChart((DSChartPlatform)obj,addChart,info,subIndex);
				}else{
					treatObject(obj, type,subIndex);
				}
			}
		}
	}
	
	/**
	 * Children come sorted by reOrder; each is either a group marker, which opens or closes group
	 * context, or an exported section dispatched by type: 2561 to 2564 as global, 519 as detail,
	 * any other section type as a group section. Non-section objects are skipped.
	 */
	protected void searchSectionObj(DSSubReport subReport) {
		    JRObjectResult[] objs=reOrder(subReport.getChildren());
		    int obSize=0;
		    if(objs!=null){
		    	obSize=objs.length;
		    }
		    if(obSize==0){
		    	return;
		    }
		    int subIndex=subReport.getSubIdx();
		    for(int i=0;i<obSize;i++){
		    	// handleScene runs before every child, not once per subreport.
		    	handleScene(subReport);
		        JRObjectResult obj=objs[i];
		        int type=obj.getObjectType();
		        if(isGroup(type)){
		            	if(isGpBegin(type,obj)){
		            		putToGroups((DSGroup)obj);
		            		continue;
		            	}
		        		if(isGpEnd(type,obj)){
		       				popGroups();
		        		}
		        }else{
					if(!isExport(obj)){
						continue;
					}
				    if((type&0x200)==512){
			            switch(type){
					    case 2561:
					    case 2562:
					    case 2563:
					    case 2564: 
					    	searchGlobalChart((DSSection)obj,subIndex);
					    	break;
					    case 519: 
					    	searchDetailChart((DSSection)obj,subIndex);
					    	break;
					    default:
					    	searchGroupChart((DSSection)obj,subIndex);
					    	break;
					    }
				   }
		        }
      }
	}

	/**
	 * Same dispatch as searchTableRow, over children sorted by order, so a section's fields reach
	 * the group hook before any chart or nested container is handled.
	 */
	private void searchSection(DSSection section,GroupInfo info, boolean addChart,int subIndex) {
		List children=order(section.getChildren());
		for(int i=0;i<children.size();i++){
		   	JRObjectResult obj=getRealObject((JRObjectResult)children.get(i));
			if(!isExport(obj)){
				continue;
			}
			int type=obj.getObjectType();
			if((type&0x100)==256){
				addToCurGroup((DSField)obj,info,subIndex);
			}else if(type==71){
				handleChart((DSChartPlatform)obj,addChart,info,subIndex);
			}else{
				treatObject(obj, type,subIndex);
			}
		}
	}
	
	// Fields and charts first, other objects afterwards.
	private List order(List children) {
		// Relative order inside each of the two groups is kept, and the returned list holds
		// resolved objects rather than references.
		List ret=new Vector(children.size());
		List containers=new Vector();
		for(int i=0;i<children.size();i++){
			JRObjectResult obj=getRealObject((JRObjectResult)children.get(i));
			if(((obj.getObjectType()&0x100)==256)||obj.getObjectType()==71){
				ret.add(obj);				
			}else{
				containers.add(obj);
			}
		}	
		ret.addAll(containers);
		return ret;
	}
	
	// Follows references until a non-reference or a reference to a chart is reached.
	private JRObjectResult getRealObject(JRObjectResult obj) {
		JRObjectResult ret=obj;
		int type=ret.getObjectType();
		// A non-reference comes back unchanged; chains of references to references are followed to
		// their end.
		while(type==8192){
			if(((DSReference)ret).getRefData() instanceof DSChartPlatform){
				break;
			}else{
				ret=((DSReference)ret).getRefData();
				type=ret.getObjectType();
			}
		}		
		return ret;
	}

	/**
	 * Unlike the chart branch of treatObject, dynamic data is asked for only when addChart is true
	 * and is tied to the given group through addToCurGroup. The key is taken before building, so a
	 * failed chart still uses up its occurrence number.
	 */
	private void handleChart(DSChartPlatform chart,boolean addChart, GroupInfo info,int subIndex) {
		String key=getKey(chart,pn);
		ExcelChartWriter chartW=getWrite(chart);
		if(chartW.isError()){
			notSupportChart.put(key, chartW.getErrorImage());			
		}else{
			supportChart.put(key, chartW.getChartInfo());
			if(addChart){
			    DynamicChartInfo dyInfo=getDyInfo(chart,subIndex,chart.getTemplateIndex());
			    if(dyInfo!=null){
			    	addToCurGroup(key,chartW.getChartInfo(),dyInfo,info,getChartData(chart));
			    }
			}
		}
		
     }
	
	private void searchGlobalChart(DSSection section,int subIndex) {
		searchSection(section,nullGroup, true,subIndex);
	}

	protected void addToCurGroup(String key,ChartInfo chartInfo, DynamicChartInfo dyInfo, GroupInfo group,ChartDataInfo chartDataInfo) {
	      return;
	}

	private ExcelChartWriter getWrite(DSChartPlatform chart) {
		 ExcelChartWriter ret=new ExcelChartWriter(factory,excelCache);
	     ret.createChartInfo(chart);		
	     return ret;
	}

	protected void addToCurGroup(DSField field,GroupInfo group,int subIndex) {
		return;
	}

	private void searchDetailChart(DSSection section,int subIndex) {
		searchSection(section,curGroup, false,subIndex);
	}
	
	private void searchGroupChart(DSSection section,int subIndex) {
		searchSection(section,curGroup, true,subIndex);
	}

	protected void popGroups() {
		return;
	}

	protected void putToGroups(DSGroup group) {
		return;
	}

	// Page footers are moved to the position of the first one, in reverse order.
	private JRObjectResult[] reOrder(List children) {
		// Returns null for no children, which searchSectionObj treats as nothing to do.
		int objectSize=children.size();
		if(objectSize==0){
			return null;
		}
		JRObjectResult[] objects=new JRObjectResult[objectSize];
		boolean notRe=false;
		if(notRe){
			for(int i=0;i<objectSize;i++){
				JRObjectResult o=getRealObject((JRObjectResult)children.get(i));
				objects[i]=o;
			}
			return objects;
		}
		Vector pageFooters=new Vector();
		Vector others=new Vector();
		int bPFIndex=-1;
		for(int i=0;i<objectSize;i++){
			JRObjectResult o=getRealObject((JRObjectResult)children.get(i));
			int type=o.getObjectType();
			if(type==2564){
				if(bPFIndex==-1){
					bPFIndex=others.size();
				}
				pageFooters.add(o);
		   }else{
			    others.add(o);
		   }
		}	
		// Example: children A, F1, B, F2, C with F1 and F2 of type 2564 give others A, B, C and
		// bPFIndex 1; inserting F2 and then F1 from that index yields A, F2, F1, B, C.
		for(int i=pageFooters.size()-1;i>=0;i--){
			others.add(bPFIndex,pageFooters.get(i));
			bPFIndex++;
		}
		others.copyInto(objects);
		return objects;
	}
	
	/**
	 * The scene hook receives the template of the subreport or table; handleSceneOb does nothing
	 * here.
	 */
	private void handleScene(DSSubReport subrpt) {
		DSTemplatible key=getSubrptSummKey(subrpt);
		this.handleSceneOb(key);
	}
	
	private void handleScene(DSTableObject table) {
		DSTemplatible key=getTableKey(table);
		this.handleSceneOb(key);
	}
	
	protected void handleSceneOb(DSTemplatible key) {
		
	}
	 
	private DSTemplatible getSubrptSummKey(DSSubReport subrpt) {
		return subrpt.getTemplate();
	}
	
	private DSTemplatible getTableKey(DSTableObject table) {
		return table.getTemplate();
	}
	
	public boolean hasDynamicChart() {
		return false;
	}

	public boolean hasChartBindTo(JRObjectResult object) {
		return false;
	}
	

	protected boolean isGpBegin(int type, JRObjectResult o) {
		return isGroup(type);
	}
	private boolean isGroup(int type) {
		// True only when all bits of 44 (0x2C) are set in the type.
		return (type & 44) == 44;
	}
	
	/**
	 * Starts from the cache's own decision and then excludes a fixed list of object types even
	 * when the cache would export them.
	 */
	private final boolean isExport(JRObjectResult o) {
        boolean isExport = this.excelCache.isExport(o);
        if(isExport) {
            switch(o.getObjectType()) {
                case 18:
                case 19:
                case 20:
                case 22:
                case 23:
                case 40:
                case 128:
                case 129:
                case 65540:
                case 65541:
                case 65542:
                case 262184:
                case 262185:
                case 33554465:
                    isExport=false;
                    break;
            }
        }
        return isExport;
    }
	
	protected  boolean isGpEnd(int type,JRObjectResult o) {
		return isGroup(type);
	}
	
	/**
	 * Holds a group name and an extra function text, each upper-cased when given so later
	 * comparisons can ignore case; null inputs leave the fields null.
	 */
	class GroupInfo {
		private String gn;
		private String sp;
		
		GroupInfo(String gname,String specialFun){
			if(gname!=null){
				gn=gname.toUpperCase();
			}
			if(specialFun!=null){
				sp=specialFun.toUpperCase();
			}
			
		}
		
		public String getName(){
			return gn;
		}
		
		public String getSp(){
			return sp;
		}
	}

	/**
	 * Data attached to a dynamic chart; isDetail starts true and turns false once either Y series
	 * list is set.
	 */
	class DynamicChartInfo {
		String seriesCols;
		String catCols;
		String bindObj;
		boolean isDetail=true;
		String[] y1;
		String[] y2;
		List y1Sum;
		List y2Sum;
		DSTemplatible chartTemplatible;
		private boolean hasCatSpF;
		private boolean hasSerSpF;		
		
		public String toString(){
			String ret="Ser("+seriesCols+")"+"Cat("+catCols+")"+"bind("+bindObj+")"+"isDetail("+isDetail+")"+"templatible("+chartTemplatible+")";
			return ret;
		}

		public boolean needDynamic() {
			return true;
		}

		public boolean hasCatSpFun() {
			return hasCatSpF;
		}
		
		public boolean hasSerSpFun() {
			return hasSerSpF;
		}

		public void setChartTemplatible(DSTemplatible temp) {
			chartTemplatible=temp;
		}

		public void setBindKey(String bind) {
			bindObj=bind;
		}

		/**
		 * Example: series region with spec sum gives REGION SUM and sets hasSerSpF; a null or
		 * empty spec leaves the upper-cased series alone.
		 */
		public void setSeriesName(String series,String spec) {
			if(series!=null){
				seriesCols=series.toUpperCase();
			}else{
				seriesCols=null;
			}
			if((spec!=null)&&(spec.length()!=0)){
				seriesCols=seriesCols+" "+spec.toUpperCase();
				hasSerSpF=true;
			}
		}

		public void setCategory(String category,String spec) {
			if(category!=null){
				catCols=category.toUpperCase();
			}else{
				catCols=null;
			}
			if((spec!=null)&&(spec.length()!=0)){
				catCols=catCols+" "+spec.toUpperCase();
				hasCatSpF=true;
			}
		}

		public void setY1(List y1Series) {
			isDetail=false;
			y1Sum=y1Series;
		}

		public void setY2(List y2Series) {
			isDetail=false;
			y2Sum=y2Series;
		}

		public void setY1SeriesValue(String[] first) {
			this.y1=first;
		}

		public void setY2SeriesValue(String[] second) {
			this.y2=second;
		}
	}

	public void addField(DSField field, String sheetName, int row, int col,
			DSTemplatible container, DSGroup group, int subIndex) {

	}

	public void handleGroup(DSGroup group, DSTemplatible container) {
	}

	/**
	 * Must meet charts in the same order register did, since getKey here advances the counters
	 * that readyWrite cleared. The error image takes precedence; a key in neither map is only
	 * logged and nothing is queued.
	 */
	public void addChart(DSChartPlatform chartPlatform, LocInfo localInfo, short sheetNum, String sheetName, int pageNumber, int subIndex) {
        String chartKey=getKey(chartPlatform,pageNumber);
	    if(this.notSupportChart.containsKey(chartKey)){	
	    	this.addToReadyWriter(new XlsChart(sheetNum,(Image)notSupportChart.get(chartKey),localInfo));
	    }else{
	    	if(this.supportChart.containsKey(chartKey)){
	    		this.addToReadyWriter(new XlsChart(sheetNum,(ChartInfo)supportChart.get(chartKey),localInfo));
	    	}else{
	    		JRLog.error(LogError, "This is chart("+chartPlatform+") is missing");
	    	}
	    }
	}

	/**
	 * Null entries are dropped; the list is created on first use.
	 */
	protected void addToReadyWriter(ExcelChartInfo excelChartInfo) {
		if(excelChartInfo!=null){
			if(this.readyWriter==null){
				readyWriter=new ArrayList<ExcelChartInfo>();
			}
	        this.readyWriter.add(excelChartInfo);
		}
	}

	/**
	 * Returns a copy of the queue and drops the queue, so each chart is handed out once; null
	 * means nothing was queued since the last call.
	 */
	public List<ExcelChartInfo> getCurPageChartInfo() {
		if (readyWriter!=null) {
			List<ExcelChartInfo> list = new ArrayList<ExcelChartInfo>(readyWriter.size());
			for(int i = 0;i < readyWriter.size();++i)
				list.add(readyWriter.get(i));
			readyWriter = null;
			return list;
		}
		return null;
	}

	/**
	 * Drains the same queue as getCurPageChartInfo, so calling either one empties it for the
	 * other.
	 */
	public List<ExcelChartInfo> getAllChartInfo() {
		return getCurPageChartInfo();
	}
	
	/**
	 * Pairs a sheet number and location with either chart info or an error image; isImage tells
	 * which of the two is set.
	 */
	private class XlsChart implements ExcelChartInfo{
	    private short sheetNum;
	    private ChartInfo chartInfo;
	    private boolean isIamge=false;
	    private Image image;
	    private LocInfo loc;
		XlsChart(short sheetN,ChartInfo chartInfo,LocInfo local){
			this.sheetNum=sheetN;
			this.loc=local;
	        this.chartInfo=chartInfo;
		}
		XlsChart(short sheetN,Image imag,LocInfo local){
			this.sheetNum=sheetN;
			this.loc=local;
	        this.image=imag;
	        this.isIamge=true;
		}
		public short getSheetNum() {
			return sheetNum;
		}
		public boolean isImage() {
			return isIamge;
		}
		public ChartInfo getChartInfo() {
			return chartInfo;
		}
		public Image getImage() {
		    return image;
		}
		public LocInfo getLocInfo() {
			return this.loc;
		}
		
	}
	
	public boolean beSplit(){
		return this.beSplit; 
	}

	/**
	 * Every ExcelChartWriter built while registering receives the factory held at that time, so
	 * set it before register.
	 */
	public void setChartFactory(ChartFactory factory) {
		this.factory=factory;
	}
	
}
