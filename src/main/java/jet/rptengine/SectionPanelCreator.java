/*
 * Builds the result of one report section as a JDSSection, given a record, a parent result and a
 * parent layout manager. init(engine, record, ...) gets a section result from the recycler or
 * creates one, and sorts the template's children into simple objects, which are created directly,
 * and a group handed to a BasicFlowLayoutManager with a SectionABSCompManager. It then binds a
 * data stream from the parent page or subreport and sizes the section from the child bounds.
 * doLayout runs the inherited flow layout over that group, correcting for borders and the end
 * offset of the last page. loadSequese merges both result lists into the section in template
 * order. The child lists are cached until bInit is cleared, and bFirst separates the first layout
 * pass from later passes.
 */
package jet.rptengine;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainable;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptObject;
import jet.report.JetRptRectangle;
import jet.report.JetRptSection;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.FlowContainerCreator;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.JSectionObjectFLM;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SectionABSCompManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;

/* 该类对整个section进行处理，比如处理绝对定位的对象，因为绝对定位要涉及section的所有子对象 */
public class SectionPanelCreator extends FlowContainerCreator{
	/**
	 * The same template as the inherited template field, kept with its section type so
	 * section-only members can be reached.
	 */
	private JetRptSection rpt = null;
	private int secType;                             //该section的类型
	private JDSSection dsSection = null;             //结果
	/**
	 * When true and the parent layout is a JSectionObjectFLM, the new section and its invisibility
	 * are reported back to that parent.
	 */
	private boolean backDSToParentBreaker;
	private JReportEngine engine = null;
	private DSContainable parentDSObj = null;
	private LayoutManager parentFLM = null;          //父布局
	private JSectionObjectFLM secParentFLM = null;   //父布局为JSectionObjectFLM时的引用
	private BasicFlowLayoutManager curFLM;           //每个section都可以认为是一个真正的flowContainer,他拥有自己的layoutManager
	/**
	 * Starts as UNKNOWN (-1); this class only stores it through the accessors below.
	 */
	private short bControlByPage = -1;

	public static final short UNKNOWN       = -1;
	public static final short NOT_CONTROLBYPAGE       = 0;
	public static final short CONTROLBYPAGE   = 1;

	public SectionPanelCreator(){

	}

	/**
	 * The template must be a JetRptSection; any other type fails at the cast.
	 */
	public SectionPanelCreator(JRObjectTemplate template,ExecuteEnv env){
		this.env        = env;
		this.template = (JetRptRectangle)template;
		rpt = (JetRptSection)template;
	}

	/**
	 * env is not taken here, so setEnv must be called before either init, since both read it.
	 */
	public SectionPanelCreator(JRObjectTemplate template){
		this.env        = env;
		this.template = (JetRptRectangle)template;
		rpt = (JetRptSection)template;
	}

	public void setEnv(ExecuteEnv env){
		this.env = env;
	}

	public BasicFlowLayoutManager getCurFLM(){
		return curFLM;
	}

	/**
	 * tempAbs is a clone of absDolayout, so per-record removals never shrink the cached list. Only
	 * formula-suppressed objects whose formula is true for currentRecord are removed.
	 */
	public void removeSuppressedFObj(ArrayList tempAbs) {
		for (int i = 0; i < suppressedF.size(); i++) {
			JRObjectTemplate jrObj = (JRObjectTemplate)suppressedF.get(i);
			if (this.env.isSuppressed(jrObj, (JRecord) this.currentRecord)) {
				tempAbs.remove(jrObj);
			}
		}
	}


	private ArrayList simpleChildren = new ArrayList(); //放子节点里的简单元素
	private ArrayList absDolayout = new ArrayList();    //子节点里除了简单节点的其他节点
	private ArrayList suppressedF = new ArrayList();
	/**
	 * The children are sorted only once per creator; a suppressed section clears this flag so the
	 * next visible pass sorts them again.
	 */
	boolean bInit = false;
	boolean bSupp = false;

    /**
     * The section is hidden by its own formula, or, when the engine has no records, by its
     * suppress-if-no-record setting evaluated against the same record.
     */
    public boolean sectionIsSuppressed(){
        boolean curFlag = false;
        curFlag = this.env.isSuppressed(this.template, (JRecord) this.currentRecord);
        if (!curFlag && this.env.isNoRecord())
            curFlag = this.env.isSuppressIfNoRecord(this.template, (JRecord) this.currentRecord);
        return curFlag;
    }

	@Override
	public void init(LayoutManager parentFLM){
		// A suppressed section drops its cached lists and builds no layout manager, so curFLM
		// keeps whatever it held before.
		bSupp = sectionIsSuppressed();
		if (bSupp) {
			simpleChildren = new ArrayList();
			absDolayout = new ArrayList();
			suppressedF = new ArrayList();
			bInit = false;
			return;
		}
		if (!bInit){
			JRObjectTemplate jrObj = null;
			int objType = -1 ;
			int iSize = template.getChildren().size();
			for(int i=0;i<iSize;i++){
				JetRptObject jetObj = (JetRptObject)template.getChildren().get(i);
				if(jetObj instanceof JRObjectTemplate){
					jrObj = (JRObjectTemplate)jetObj;
					objType = jrObj.getObjectType();
					// Objects hidden for lack of records or excluded from DHTML export are
					// dropped. The listed object types go to the layout manager, and every other
					// type becomes a simple child.
					if ((this.env.isNoRecord() && this.env.isSuppressIfNoRecord(jrObj, (JRecord) this.currentRecord)) || isSuppressedForExportType(jrObj)) {
						/*跳过*/
					} else if (objType == 33554465 ||
							objType == 71 ||
							objType == 40 || objType == 46 ||
							objType == 262179 || objType == 45 ||
							objType == 33 || objType == 34 ||
							objType == 262181)
					{
						// Statically suppressed objects (bNSuppressed) that have no suppression
						// formula are discarded. Formula-suppressed objects are kept in both lists
						// so they can be hidden or shown per record.
						if (!jrObj.bFSuppressed) {
							if (!jrObj.bNSuppressed) {
								absDolayout.add(jrObj);
							}
						} else { //按公式隐藏的对象也放在absDolayout里
							suppressedF.add(jrObj);
							absDolayout.add(jrObj);
						}
					} else {
						simpleChildren.add(jrObj);
					}
				}
			}
			bInit = true;
		}
		// Only sections with layout-managed children get their own curFLM. Otherwise curFLM stays
		// null and the section counts as finished.
		if(absDolayout.size()>0){
			ArrayList tempAbs = (ArrayList)absDolayout.clone();
			// On the first pass the layout manager, its result container and the
			// absolute-component manager are built. Later passes reuse them and only rebind the
			// record and the parent's node.
			if(curFLM==null){
				curFLM = new BasicFlowLayoutManager();
				curFLM.setEnv(this.env);
				curFLM.setCurrentRecord((JRecord) this.currentRecord);
				curFLM.currentNode     = parentFLM.getCurrentNode(this.template);

				curFLM.init(this.rpt, this.env);
				curFLM.currentResult   = (DSContainer)(this.env.engine.getRecycler()).recycleADSObject(this.rpt.getObjectType());

				curFLM.currentResult.setTemplate(this.rpt);
				this.layoutManager     = curFLM;
				this.layoutManager.absManager =  new SectionABSCompManager();
				this.layoutManager.absManager.setLayoutManager(curFLM);
				// Suppressed objects are removed before setUnprocessedChildren, so the manager
				// never lays them out for this record.
				removeSuppressedFObj(tempAbs);
				this.layoutManager.absManager.init();
				this.layoutManager.absManager.setUnprocessedChildren(tempAbs);
			}else{
				curFLM.setCurrentRecord((JRecord) this.currentRecord);
				curFLM.currentNode     = parentFLM.getCurrentNode(this.template);
				curFLM.init(this.rpt, this.env );
				removeSuppressedFObj(tempAbs);
				this.layoutManager.absManager.init();
				this.layoutManager.absManager.setUnprocessedChildren(tempAbs);
			}
			if(parentFLM instanceof JSectionObjectFLM)
				this.layoutManager.absManager.setIterateLastTime(((JSectionObjectFLM)parentFLM).isCurSecIterateLastTime());
		}
	}

	public void init(JReportEngine engine , JRecord record , DSContainable parent,
					 LayoutManager parentFLM,
		             int type, boolean backDSToParentBreaker) throws UserException, DSException,
                                                                     JRStopEngineException,JRScheduleException{
		// Resets the per-pass flags so doLayout treats the next call as a first layout.
		existUpdateArea = false;
		bFirst          = true;
		this.engine = engine;
		this.parentFLM = parentFLM;
		this.currentRecord = record;
		this.parentDSObj = parent;
		this.secType   = type;
		this.backDSToParentBreaker = backDSToParentBreaker;
		boolean horizontal = false;
		if(parentFLM instanceof JSectionObjectFLM){
			secParentFLM = (JSectionObjectFLM)parentFLM;
			secParentFLM.setSecInvisible(false);
		}
		if(secParentFLM!=null)horizontal = secParentFLM.isHorizontal();

		//回收利用DSSection
		boolean recycled = false;

		// Only a cached detail panel in a vertical flow is taken through recycleSection. When the
		// recycler reports reuse through its rec flag, the flag is consumed, and recycled skips
		// child sorting and simple-child creation below.
		if (type == 519 && (this.rpt instanceof JetRptDetailPanel)) {
			boolean cache = false;
			JetRptDetailPanel temp = (JetRptDetailPanel) this.rpt;
			cache = temp.bNCache;
			if (cache && !horizontal) {
				dsSection = this.engine.getRecycler().recycleSection(temp);
				if(this.engine.getRecycler().rec){
					recycled = true;
					this.engine.getRecycler().rec = false;
				}
			}else{
				dsSection = new JDSSection();
			}
		}else{
		    dsSection   = (JDSSection)(this.engine.getRecycler()).recycleADSObject(type);
		}
		// A recycled result may carry state from an earlier record, so its index, parent,
		// calculated flag and maybe-suppressed list are reset here.
		dsSection.setRecordIndex(record.getPosition());
		dsSection.setParent(parent);
		dsSection.setCalculated(false);
		dsSection.clearMaySuppressedObjs();
		dsSection.setTemplate(this.rpt);
		dsSection.isDHTML = this.engine.isDHTML;
		dsSection.setCreator(this);

		// Fresh lists for this pass; loadSequese consumes them and then they are set to null.
		simpleList= new ArrayList();
		absDolayoutList = new ArrayList();
		if(!recycled)
		   init(parentFLM);

		boolean bNoBuffer = false;
		//查询不走buffer时，在这里计算公式
		if(parentFLM instanceof JSectionObjectFLM && ((JSectionObjectFLM)parentFLM).getBEmpty()==1){
			if(this.layoutManager == null) this.layoutManager = this.parentFLM;
			this.env.calculatePLFormula(this.layoutManager,this.rpt,this);
			record = layoutManager.getCurrentRecord();
			this.env.initialFormulaValueStorage(this,this.parentFLM);
			bNoBuffer = true;
			if(record instanceof RecordWithoutBuffer){
				this.env.engine.setCurrentRecord(record);
            }
		}

		// A page passes its own stream down. A subreport uses the stream at its subIdx, or stream
		// 0 when subIdx is -1. Object type 45 prefers the parent layout's curSubDS when that is
		// set.
		if(parent instanceof DSPage){
			dsSection.setDataStream(((DSPage)parent).getDataStream());
		}else if(parent instanceof DSSubReport){
            if(((DSSubReport)parent).getObjectType() == 45){
                if(this.secParentFLM.curSubDS == null){
                    int subidx = ((DSSubReport)parent).getSubIdx();
                    if (subidx != -1) {
                        dsSection.setDataStream(this.engine.communicator.getDataStream(subidx));
                    } else {
                        dsSection.setDataStream(this.engine.communicator.getDataStream(0));
                    }
                }else{
                    dsSection.setDataStream(this.secParentFLM.curSubDS);
                }
            }else{
                int subidx = ((DSSubReport)parent).getSubIdx();
                if (subidx != -1) {
                    dsSection.setDataStream(this.engine.communicator.getDataStream(subidx));
                } else {
                    dsSection.setDataStream(this.engine.communicator.getDataStream(0));
                }
            }
		}

		if(this.secParentFLM != null && this.backDSToParentBreaker){
			this.secParentFLM.setCurrentDSSection(dsSection);
			// The invisibility is re-evaluated against this section's result, so the parent's flag
			// follows the current record.
			if (this.rpt.getInvisible(dsSection)) {
				this.secParentFLM.setSecInvisible(true);
			}else{
				this.secParentFLM.setSecInvisible(false);
			}
		}

		if (!bSupp) {
			//为简单对象生成结果并放入当前section，同时计算section的大小
			int wh = horizontal?dsSection.getInnerWidth():dsSection.getInnerHeight();
			int hw = horizontal?dsSection.getInnerHeight():dsSection.getInnerWidth();
			wh = wh!=-1?wh:horizontal?this.rpt.iNWidth :this.rpt.iNHeight ;
			hw = hw!=-1?hw:horizontal?this.rpt.iNHeight :this.rpt.iNWidth ;
			if(!recycled){
				int nSize = simpleChildren.size();
				for(int i = 0;i < nSize;i++){
					Object child = simpleChildren.get(i);
					if(child instanceof JRObjectTemplate){
						JRObjectTemplate jchild = (JRObjectTemplate)child;
						// Children missing from fldToX get Integer.MIN_VALUE. A mapped value of -1
						// means no result is created for that child.
						int xPos = Integer.MIN_VALUE;
						if(this.engine.fldToX != null){
							Integer integer = (Integer)this.engine.fldToX.get(jchild);
							if(integer!=null){
								xPos = integer.intValue();
							}
						}
						JRVisiableResult dsComp = null;
						if(xPos != -1){
				        	dsComp = (JRVisiableResult)JRObjectResultCreater.createJRObjectResult(engine, jchild,record,dsSection,parentFLM,xPos);
						}
						if(dsComp!=null){

							//宽度已经在engine中指定
				        	Object obj = this.engine.getWidthFldInTable().get(jchild.hashCode());
				        	// A width the engine fixed for this template, keyed by its hashCode,
				        	// overrides the created width.
				        	if(obj!=null){
				        		int wd = ((Integer)obj).intValue();
				        		dsComp.setWidth(wd);
				        	}

							// Statically hidden children are skipped. Formula-hidden ones are
							// created but registered so the section can hide them later.
							if(!jchild.bFSuppressed && !isSuppressedByFormulaForExportType(jchild)){
								if(jchild.bNSuppressed || isSuppressedForExportType(jchild)){
									continue;
								}
                            }else{
								dsSection.addMaySuppressedObj(dsComp);
							}

							//生成对象加入布局
							simpleList.add(dsComp);

							Rectangle ir = dsComp.getInnerBounds();
							//记录初始位置
							Rectangle r= new Rectangle( ir.x != -1?ir.x:jchild.iNX ,ir.y != -1?ir.y:jchild.iNY ,ir.width != -1?ir.width:jchild.iNWidth,ir.height != -1?ir.height:jchild.iNHeight);
							wh = Math.max(wh,horizontal?r.x + r.width : r.y + r.height);
							hw = Math.max(hw,horizontal ? r.y + r.height :  r.x + r.width);
						}
					}
                }
			}
            if (horizontal) {
                this.dsSection.setWidth(wh);
            } else {
                this.dsSection.setHeight(wh);
            }

            // A parent subreport with a new page size fixes the cross dimension, overriding the
            // template width or height.
            if (this.parentDSObj instanceof JDSSubReport) {
                JDSSubReport parentSubReport = (JDSSubReport) this.parentDSObj;
                if (parentSubReport.getNewPageSize() != -1) {
                    if (horizontal) {
                        this.dsSection.setHeight(parentSubReport.getNewPageSize());
                    } else {
                        this.dsSection.setWidth(parentSubReport.getNewPageSize());
                    }
                }
            }
			if(env.isLogicPage()){
				if(!horizontal) {
				    this.dsSection.setWidth(hw);
				} else {
				    this.dsSection.setHeight(hw);
                }
			}
		}

		// Formula values are prepared only after sizing and only for the no-buffer path above.
		if(bNoBuffer)env.prepareFormulaValue(this,this.dsSection,record);
		// Layout runs only for a visible section that owns a layout manager. The parent decides
		// whether an update area exists.
		if(this.curFLM!=null && !bSupp){
			if(this.secParentFLM != null)
				doLayout(this.secParentFLM.isExistUpdateArea());
			else
				doLayout(false);
		}
		// When nothing is left to lay out, or there is no update area, the lists are merged now.
		// Otherwise a later doLayout with the update area merges them.
		if(isFinish() || !existUpdateArea){//整个返回的情况
			loadSequese();
			simpleList = null;
			absDolayoutList = null;
		}
	}
	@Override
	public JReportEngine getEngine() {
		return this.env.engine;
	}

	@Override
	public Record getCurrentRecord() {
		return this.currentRecord;
	}

	public void absManagerInit(){
		if(this.curFLM!=null){
			layoutManager.absManager.init();
		}
	}

	boolean bFirst  = true;  //是否为第一次布局
	boolean existUpdateArea = false;
	public boolean isExistUpdateArea(){
	    return this.existUpdateArea;
	}
	@Override
	public JRVisiableResult doLayout(boolean bPrep)throws UserException, DSException, JRStopEngineException,JRScheduleException{
		// buseUpdateArea keeps the previous pass's flag. The new flag comes from bPrep, or on the
		// first pass from the parent's isUpdateable.
		boolean buseUpdateArea = existUpdateArea;
		existUpdateArea = bPrep;
		if(this.bFirst && !existUpdateArea && this.secParentFLM != null){
			existUpdateArea = this.secParentFLM.isUpdateable(this.rpt);
		}
		if (this.curFLM != null) {
			// Children from an earlier pass are cleared first, so the relayout does not append
			// duplicates.
			if(this.curFLM.currentResult!=null){//重新布局前清空
				this.curFLM.currentResult.getChildren().clear();
			}
			// rect holds x, y, width, height in that order, and cutBorder shrinks it in place.
			int [] rect = this.parentFLM.getContainerPosition(this.dsSection);
			if (getBorderWidth() > 0)
				rect = cutBorder(buseUpdateArea, rect);
			this.curFLM.setAvailableSpace(rect[0],rect[1],rect[2],rect[3]);
			if(this.curFLM.currentNode!=null)this.curFLM.currentNode.setTempXY(rect[0],rect[1]);
			this.curFLM.absManager.setMoveDownWholly(buseUpdateArea);
		}
		DSContainer flowAndAbs = null;
		try{
			// The inherited layout gets true only on a first pass with an update area. A
			// scheduling failure is rethrown as UserException 300015 with the original as its
			// cause.
			flowAndAbs = (DSContainer)super.doLayout(bFirst && existUpdateArea);
		}
		catch(JRScheduleException e){
			UserException userE = new UserException(300015);
			userE.initCause(e);
			throw userE;
		}
		boolean horizontal = false;
		if (secParentFLM != null) {
			horizontal = secParentFLM.isHorizontal();
		}
		int wh = horizontal?dsSection.getInnerWidth():dsSection.getInnerHeight();
		int hw = horizontal?dsSection.getInnerHeight():dsSection.getInnerWidth();
		wh = wh!=-1?wh:horizontal?this.rpt.iNWidth :this.rpt.iNHeight;
		hw = hw!=-1?hw:horizontal?this.rpt.iNHeight :this.rpt.iNWidth;
		Vector children = flowAndAbs==null?null:flowAndAbs.getChildren();
		int iSize = children==null?0:children.size() ;
		// A positive end of the last page shifts every child down by that amount, so a continued
		// section starts below the content already placed.
		int endyoflastpage = dsSection.getEndYOfLastPage();
		for(int i=0;i<iSize;i++){
			JRVisiableResult child = (JRVisiableResult)children.elementAt(i);
			JRObjectTemplate jchild = ((JRObjectTemplate)child.getTemplate());
			if(child!=null){
				//宽度已经在engine中指定
				Object obj = this.engine.getWidthFldInTable().get(jchild.hashCode());
				if(obj!=null){
					int wd = ((Integer)obj).intValue();
					child.setWidth(wd);
				}
				// Layout children are recorded only on the first pass or under an update area,
				// with the same suppression rules as simple children. Other passes only resize the
				// section.
				if (bFirst || buseUpdateArea) {
					if (!jchild.bFSuppressed && !isSuppressedByFormulaForExportType(jchild)) {
						if(jchild.bNSuppressed || isSuppressedForExportType(jchild)){
							continue;
						}
					}else{
						this.dsSection.addMaySuppressedObj(child);
					}
					this.absDolayoutList.add(child);
				}
				if(endyoflastpage>0)
					child.setY(endyoflastpage + child.getY());
				Rectangle ir = child.getInnerBounds();
				//记录初始位置
				Rectangle r= new Rectangle( ir.x != -1?ir.x:jchild.iNX ,ir.y != -1?ir.y:jchild.iNY ,ir.width != -1?ir.width:jchild.iNWidth,ir.height != -1?ir.height:jchild.iNHeight);
				wh = Math.max(wh,horizontal?r.x + r.width : r.y + r.height);
				hw = Math.max(hw,horizontal ? r.y + r.height :  r.x + r.width);
				// The leading border offset is applied only to continued sections.
				if ((getBorderWidth() > 0) && (endyoflastpage > 0))
					setChildrenPosWithBorder(child);
			}
		}
		// The border is added back on later passes, or when the content outgrows the template. For
		// example, on a first vertical pass with template height 100 and wh = 120, only the bottom
		// border is added.
		if (getBorderWidth() > 0) {
			if (((!bFirst) || needRestoreBorder(wh, horizontal)))
				wh = restoreBorder(wh);
			if(env.isLogicPage()){
				hw = restoreBorderOnLogicPg(hw);
			}
		}
		if(horizontal)
			dsSection.setWidth(wh);
		else
			dsSection.setHeight(wh);
		if(env.isLogicPage()) {
		    if (!horizontal) {
		        this.dsSection.setWidth(hw);
		    } else {
		        this.dsSection.setHeight(hw);
            }
		}
		bFirst = false;
		// The merge uses the flag from before this pass, so it runs on the pass after the update
		// area was set.
		if(buseUpdateArea){//整个返回的情况
			loadSequese();
			simpleList = null;
			absDolayoutList = null;
		}
		return dsSection;
	}
	@Override
	public JRObjectTemplate getTemplate(){
		return this.rpt;
	}

	public JDSSection getResult(){
		return dsSection;
	}

	/**
	 * stateCode 0 marks a finished layout; a section without its own layout manager is treated as
	 * finished.
	 */
	private boolean isFinish(){
		//有自己的布局且尚未完成时返回false
		if(this.curFLM!=null && getStateCode()!= 0)return false ;
		return true;
	}

	@Override
	public void finish(){
		this.stateCode = 0;
	}

	@Override
	public void clear(){
		dsSection = null;
		parentFLM = null;
		parentDSObj = null;
        secParentFLM = null;
        curFLM = null;
		layoutManager = null;
	}

	private List simpleList = null;
	private List absDolayoutList = null;

	/**
	 * A two-way merge by template index in which ties go to the layout list. For example, simple
	 * indexes [1,4] and layout indexes [2,3] give 1,2,3,4. Both lists must be non-null.
	 */
	public void loadSequese(){
		//按模板中的顺序合并简单对象与布局对象
		int i=0 , j = 0 , m = simpleList.size() , n = absDolayoutList.size();
		JRVisiableResult simpletemp = null, abstemp = null;
		while(i < m && j < n){
			simpletemp = (JRVisiableResult)simpleList.get(i);
			abstemp = (JRVisiableResult)absDolayoutList.get(j);
			if(simpletemp.getTemplateIndex() < abstemp.getTemplateIndex()){
				dsSection.add(simpletemp);
				i++;
			}else{
				dsSection.add(abstemp);
				j++;
			}
		}
		for(;i<m;i++){
			dsSection.add((JRVisiableResult)simpleList.get(i));
        }
		for(;j<n;j++){
			dsSection.add((JRVisiableResult)absDolayoutList.get(j));
        }
		if(m>0 ||n >0)dsSection.setHasChild(true);
	}

	/**
	 * True only when ExportToDHTML is statically false and the engine is in DHTML mode. A
	 * formula-driven property yields false and is handled by the next method.
	 */
	protected boolean isSuppressedForExportType(JRObjectTemplate template) {
		Propertiable isToDHTML = template.getPropertyByName("ExportToDHTML");
		boolean ret = false;
		if(isToDHTML.isChangeByOther())return ret;
		if(!(Boolean)isToDHTML.getObject() && this.engine.isDHTML()){
			ret = true;
        }
		return ret;
	}

	/**
	 * In DHTML mode a formula-driven ExportToDHTML makes the object maybe-suppressed rather than
	 * skipped.
	 */
	protected boolean isSuppressedByFormulaForExportType(JRObjectTemplate template) {
		boolean ret = false;;
		if(this.engine.isDHTML){
			Propertiable isToDHTML = template.getPropertyByName("ExportToDHTML");
			if(isToDHTML.isChangeByOther())ret = true;
		}
		return ret;
	}

	public short isControlByPage() {
    	return bControlByPage;
    }

	public void setControlByPage(short bControlByPage) {
    	this.bControlByPage = bControlByPage;
    }

    /**
     * result is the same array as rect, so the caller's array is changed. Horizontal flows lose
     * the right border, plus the left on later passes. Vertical flows lose the bottom, plus the
     * top only when the pass is neither first nor under an update area.
     */
    private int [] cutBorder(boolean buseUpdateArea, int [] rect){
		int[] result = rect;
		if (secParentFLM != null) {
			if (secParentFLM.isHorizontal()){
				//水平方向情况下, 处理左边和右边的边
				if(!bFirst)
					result[2] -= getLeftBorderWidth();
				result[2] -= getRightBorderWidth();
			}else {
				//竖直方向情况下, 处理上边和下边的边
				if(!(bFirst || buseUpdateArea))
					result[3] -= getTopBorderWidth();
				result[3] -= getBottomBorderWidth();
			}
		}else {
			result[3] -= getBottomBorderWidth();
		}
		return result;
	}

	/**
	 * Adds the trailing border across the flow: bottom for horizontal, otherwise right.
	 */
	private int restoreBorderOnLogicPg(int hw) {
						int ret =hw;
						if (secParentFLM != null) {
							if (secParentFLM.isHorizontal())
								ret += getBottomBorderWidth();
							else
								ret += getRightBorderWidth();
						}else {
	
							ret += getRightBorderWidth();
						}
						return ret;
	
		}

	/**
	 * Mirrors cutBorder, but the top or left border is added on every non-first pass, whether or
	 * not an update area exists.
	 */
	private int restoreBorder(int wh) {
		int ret = wh;
		if (secParentFLM != null) {
			if (secParentFLM.isHorizontal()) {
				if (!bFirst)
					ret += getLeftBorderWidth();
				ret += getRightBorderWidth();
			}else {
				if (!(bFirst))
					ret += getTopBorderWidth() ;
				ret += getBottomBorderWidth();
			}
		}else {
			ret += getBottomBorderWidth();
		}
		return ret;
	}

	/**
	 * True when the content extent along the flow exceeds the template's width or height.
	 */
	private boolean needRestoreBorder(int height, boolean horizontal){
		int templateH = horizontal? rpt.iNWidth : rpt.iNHeight;
		if (height > templateH)
			return true;
		return false;
	}

	/**
	 * Moves a continued child past the leading border: right for horizontal flows, down for
	 * vertical.
	 */
	private void setChildrenPosWithBorder(JRVisiableResult child){
		if(secParentFLM != null){
			if(secParentFLM.isHorizontal()){
				child.setX(child.getX() + getLeftBorderWidth());
			}else{
				child.setY(child.getY() + getTopBorderWidth());
			}
		}
	}

	private int getBorderWidth(){
		int ret = ((Integer)template.borderWidth.getObject()).intValue();
		return ret;
	}

	/**
	 * A side of type 5 counts three times the border width, so a width of 2 gives 6.
	 */
	private int getBorderWidth(int type){
		int ret = getBorderWidth();
		return (type == 5) ? 3*ret : ret;
	}

	/**
	 * Each side's type 0 means that side has no border and contributes 0.
	 */
	private int getTopBorderWidth(){
		int type = ((Integer) template.top.getObject()).intValue();
		if ( type != 0)
			return getBorderWidth(type) ;
		else
			return 0;
	}

	private int getLeftBorderWidth(){
		int type = ((Integer) template.left.getObject()).intValue();
		if ( type != 0)
			return getBorderWidth(type) ;
		else
			return 0;
	}

	private int getRightBorderWidth(){
		int type = ((Integer) template.right.getObject()).intValue();
		if (type != 0)
			return getBorderWidth(type);
		else
			return 0;
	}

	private int getBottomBorderWidth(){
		int type = ((Integer) template.bottom.getObject()).intValue();
		if (type != 0)
			return getBorderWidth(type) ;
		else
			return 0;
	}
}
