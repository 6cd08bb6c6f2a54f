/*
 * Creates report objects from names, flags and property tables. Most public methods run one
 * builder from jet.reportLogic.builder through build() and doAction(), cast element 0 of the
 * returned list to the expected report type, and then pass that object and the caller's Hashtable
 * to setProperties, which writes each entry into the matching property. The three-vector
 * createSectionObject goes further: it nests group and detail panels, inserts labels, fields and
 * summaries into header, detail and footer, and lays sections and fields out on an even grid. The
 * class holds no state, so its methods can be called in any order.
 */
package jet.reportLogic.service;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.report.JetRptArcShape;
import jet.report.JetRptBarcode;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.gmap.JetRptGMap;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.CreateDetailPanelActionBuilder;
import jet.reportLogic.builder.CreateFieldActionBuilder;
import jet.reportLogic.builder.CreateGroupPanelActionBuilder;
import jet.reportLogic.builder.CreateOtherObjectActionBuilder;
import jet.reportLogic.builder.CreatePagePanelActionBuilder;
import jet.reportLogic.builder.CreateReportActionBuilder;
import jet.reportLogic.builder.CreateRptSetActionBuilder;
import jet.reportLogic.builder.CreateSectionObjActionBuilder;
import jet.reportLogic.builder.CreateSubReportActionBuilder;
import jet.reportLogic.builder.CreateTableActionBuilder;
import jet.reportLogic.builder.CreateTabulaActionBuilder;
import jet.reportLogic.builder.InsertDetailPanelActionBuilder;
import jet.reportLogic.builder.InsertGroupPanelActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * 创建各种对象的分支
 */
public class CreateObjectService {
	/**
	 * 报表集
	 * @param name 报表集在集合中的显示名称
	 * @param tempPath 模板路径
	 * @return 生成的报表集
	 */
	public Object createReportSet(String name,String desc,Object cube, String tempPath){
		// Like the other creators, this takes element 0 of the list that doAction returns and
		// drops any further elements; report sets and reports get no property table, so their
		// state comes only from the builder arguments.
		return new CreateRptSetActionBuilder(name,desc,cube,tempPath).build().doAction().get(0);	
	}
	
	public Object createReport(String name,String desc){
		return new CreateReportActionBuilder(name,desc).build().doAction().get(0);
	}
	/**
	 * 根据指定的数据源及查询生成数据集。
	 * @param catalogName 目录名称
	 * @param dsName 数据源名称
	 * @param queryName 查询配置名称
	 * @return 生成的数据集服务端封装类对象
	 */
	public Object createQueryDataSet(String catalogName,String dsName,String queryName){
		// The three names go to the builder as one array in this order, with a leading 1;
		// createModelingDataSet passes 0 with a two-element array, so the builder must read the
		// array positions to match.
		String[] params = {catalogName,dsName,queryName} ;
		return new CreateDataSetActionBuilder(1,params).build().doAction().get(0);	
	}
	
	/**
	 * 根据模型显示名称生成数据集。
	 * @param dbName 模型所在集合的显示名称
	 * @param modelName 模型的显示名称
	 * @return 生成的数据集服务端封装类对象
	 */
	public Object createModelingDataSet(String dbName,String modelName){
		String[] params = {dbName,modelName};
		return new CreateDataSetActionBuilder(0,params).build().doAction().get(0);		
	}
	
	/**
	 * 页面页眉
	 * @param createWithHeader
	 * @param createWithFooter
	 * @param properties
	 * @return
	 */
	public Object createPagePanel(boolean createWithHeader,boolean createWithFooter,Hashtable properties){
		// The cast assumes the page panel builder returns a JetRptPagePanel first; properties are
		// applied only after the header and footer flags have shaped the panel.
		JetRptPagePanel p=(JetRptPagePanel)new CreatePagePanelActionBuilder(createWithHeader,createWithFooter).build().doAction().get(0);
		setProperties(p,properties);
		return p;
	}
	
	/**
	 * 创建分页符后的开始标识
	 * @param properties
	 * @return
	 */
	public Object createPageStart(Hashtable properties){
		// The number passed to CreateOtherObjectActionBuilder decides what is built, so the cast
		// on the result has to match it; the page end, page breaker, paragraph, shape, picture,
		// map and barcode creators follow the same pattern with their own numbers.
		JetRptPageStart ps=(JetRptPageStart)new CreateOtherObjectActionBuilder(16).build().doAction().get(0);
		setProperties(ps,properties);
		return ps;
	}
	
	/**
	 * 创建结束标识
	 * @param properties
	 * @return
	 */
	public Object createPageEnd(Hashtable properties){
		JetRptPageEnd pe=(JetRptPageEnd)new CreateOtherObjectActionBuilder(17).build().doAction().get(0);
		setProperties(pe,properties);	
		return pe;
	}
	
	/**
	 * 分页符
	 * @param properties
	 * @return
	 */
	public Object createPageBreaker(Hashtable properties){
		JetRptPageBreaker pb=(JetRptPageBreaker)new CreateOtherObjectActionBuilder(18).build().doAction().get(0);
		setProperties(pb,properties);
		return pb;
	}
	
	/**
	 * 插入子报
	 * @param name 子报表集名称
	 * @param repName 子报名称
	 * @param viewName 子报视图名称
	 * @param displayName 对象在父报中的显示名称
	 * @param subLinkContainers 链接信息
	 * @param paramLinks 传参信息
	 * @param returnValueContainers 取值信息
	 * @param properties 属性
	 */
	public Object createSubReport(String name,String repName,String viewName,String displayName,
			List subLinkContainers,List paramLinks, List returnValueContainers, Hashtable properties)
	{
		// The link, parameter and return-value lists go to the builder unchanged and are not
		// checked here; properties are set only after the builder has finished.
		JetRptSubReport sr =(JetRptSubReport)new CreateSubReportActionBuilder(name,repName,viewName,displayName,
					subLinkContainers,	paramLinks, returnValueContainers).build().doAction().get(0);
		setProperties(sr,properties);	
		return sr;
	}
	/**
	 * 创建区域对象
	 * @param info 信息Bean，包括区域数量及各部分信息
	 * @return 创建好的区域对象
	 */
	public Object createSectionObject(SectionObjectInfo info) {
		// No property table is taken, so everything the section object needs must already be in
		// info.
		JetRptSectionObject so = (JetRptSectionObject)new CreateSectionObjActionBuilder(info).build().doAction().get(0);	
		return so;
	}
	
	/**
	 * 创建区域对象
	 * @param createWithHeader 是否需要创建头部
	 * @param createWithFooter 是否需要创建尾部
	 * @param createWithDetail 是否需要创建主体，此标识位对应的主体部分不会创建分组面板
	 * @param properties 属性
	 * @return
	 */
	public Object createSectionObject(boolean createWithHeader,
			boolean createWithFooter, boolean createWithDetail,
			Hashtable properties) {
		JetRptSectionObject so = (JetRptSectionObject)new CreateSectionObjActionBuilder(createWithHeader,createWithFooter,createWithDetail).build().doAction().get(0);	
		setProperties(so,properties);
		return so;
	}	
	
	/*
	 * 向区域对象中生成分组面板，明细面板，两个标题部分的标签及一个细节的默认字段
	 * @param labelInSection 标识位，表示创建的标签是在区域头部还是尾部的，如果为true，则标签被创建在区域的头尾中，每个数据列中只有一个标签，
	 *						这时不会创建分组面板，如果是false，则创建的区域没有被任何板件摸盖，而是要放到板件中
	 * @param properties 属性表
	 * @param groups 要创建的分组面板信息
	 * @param labels 区域标题中创建的标签
	 * @param fields 细节中创建的默认字段
	 * @param summaries 尾部中创建的概要字段
	 * @return 返回创建的区域对象
	 */
	public Object createSectionObject(boolean labelInSection, Hashtable properties,Vector groups, Vector labels, Vector fields, Vector summaries)
	{
		// Labels go into the header and summaries into the footer; where these two panels come
		// from depends on labelInSection.
		JetRptSectionObject so = null;
		JetRptHeaderPanel header;
		JetRptFooterPanel footer;
		/*
		 * 如果标签在头尾中时创建的区域是不需要创建分组面板的，创建时使用的是构造函数是针
		 * 对组件的默认创建，Header和Footer从Section的Page中取出，一个页面中只会存在一个板件
		 * 的头和尾。注意，创建Section和Page时不需要传入属性，区域的属性有显示组件时再设置，页
		 * 面没必要设置属性，所有板件共有的属性都放在Section中
		 */
		if(labelInSection)
		{
			so = (JetRptSectionObject)new CreateSectionObjActionBuilder(true,true,false).build().doAction().get(0);
			// lastElement picks the page's header and footer, which the (true, true, false) build
			// creates.
			header = (JetRptHeaderPanel)so.getPage().getHeaders().lastElement();
			footer = (JetRptFooterPanel)so.getPage().getFooters().lastElement();
		}
		else
		{
			/*
			 * 如果标签不在头尾中，则创建的SectionObject先不生成组件板件，这时头尾会各有
			 * 一个板件，以后就会在板件中生成默认字段标签和概要，创建Section时同样不传入属性，
			 */
			so = (JetRptSectionObject)new CreateSectionObjActionBuilder(false,false,false).build().doAction().get(0);
			// In this branch groups must hold at least one JetRptGroupPanel, because
			// Vector.lastElement throws NoSuchElementException on an empty vector and the cast
			// needs a group panel. Labels and summaries then go into the innermost group's last
			// header and last footer.
			header = (JetRptHeaderPanel)((JetRptGroupPanel)groups.lastElement()).getHeaders().lastElement();
			footer = (JetRptFooterPanel)((JetRptGroupPanel)groups.lastElement()).getFooters().lastElement();				
		}
		//设置属性
		this.setProperties(so, properties);
		int height = so.height.getUnit();
		// Passing null here is allowed because setProperties returns at once on a null table; the
		// detail panel is created before the group chain so that it can be inserted at the end of
		// that chain.
		JetRptDetailPanel detail =(JetRptDetailPanel)createDetailPanel(null);
		//如果是组件，number表在组的头尾中创建的时候标签和概要字段将放到组的头尾中，要先创建分组，如果不放在头尾则不先创建分组面板，直接创建明细
		if(groups.size()>0)
		{
			// Groups are nested in vector order: groups[0] goes into the section object and each
			// later group into the one before it, so the last group is the innermost one and
			// receives the detail panel.
			new InsertGroupPanelActionBuilder(null, so, groups.get(0), 0).build().doAction();
			for(int i=1;i<groups.size();i++)		
			{
				new InsertGroupPanelActionBuilder(null, groups.get(i-1), groups.get(i), 0).build().doAction();
			}
			new InsertDetailPanelActionBuilder(null, groups.lastElement(), detail, 0).build().doAction();
		}
		else
		{
			new InsertDetailPanelActionBuilder(null, so, detail, 0).build().doAction();
		}
		
		//将各种类型的默认字段插入到板件中，注意三个放将会在不同的容器中
		int i;
		// Each vector is walked from its last element to its first, and every insertion uses the
		// same 0 arguments; labels go to the header, fields to the detail panel and summaries to
		// the footer.
		for(i=labels.size()-1;i>-1;i--)
		{
			new InsertOtherObjectActionBuilder(null, header, labels.get(i), 0, 0, 0).build().doAction();
		}
		for(i=fields.size()-1;i>-1;i--)
		{
			new InsertOtherObjectActionBuilder(null, detail, fields.get(i), 0, 0, 0).build().doAction();
		}
		for(i=summaries.size()-1;i>-1;i--)
		{
			new InsertOtherObjectActionBuilder(null, footer, summaries.get(i), 0, 0, 0).build().doAction();
		}	
		//修改区域部分的高度信息
		Vector v = so.getSections();
		int width = so.width.get();
		height = so.height.get()/v.size();
		for(i=0;i<v.size();i++)
		{
			JetRptSection section=(JetRptSection)v.get(i);
			section.width.set(width);
			section.height.set(height);
		}
		/*
		 * 组件的标题在创建好后会占满所在区域的高度，如果多个标签或字段一起出现，就需要把高度
		 * 减小些，给它们一个空间排列，这里需要按字段数量最大的一个分段来划分空间，然后依次顺序
		 * 排列。先要计算字段数量最大的一个数，标签数量和概要数量可能都为零，做这个计算比较麻烦
		 */
		int x; 		
		// x becomes the largest of the three counts, which is the number of equal columns the
		// width is split into; at least one of the vectors must be non-empty for the division that
		// follows.
		x = (labels.size()>fields.size())?((labels.size()>summaries.size())?labels.size():summaries.size())
			:((fields.size()>summaries.size())?fields.size():summaries.size());
		/*
		 * 将此数量做为分段的数量，然后计算每个数据字段的起始位置和宽高，其中宽等于SO的宽除以数
		 * 据字段数量，高等于SO的高除以部件数量。先把标签放到头部中，因为这个时候他们是可见的，然后
		 * 也是把字段放到细节中去，最后排列好概要
		 */
		width = so.width.get()/x;
		for(i=0,x=0;i<labels.size();i++,x+=width)
		{
			// The casts require labels to hold JetRptTextField objects and fields to hold
			// JetRptDBField objects; every item is placed at y 0 inside its own panel.
			JetRptField field=(JetRptTextField)labels.get(i);
			field.x.set(x);
			field.y.set(0);
			field.width.set(width);
			field.height.set(height);	
		}
		for(i=0,x=0;i<fields.size();i++,x+=width)
		{
			JetRptField field=(JetRptDBField)fields.get(i);
			field.x.set(x);
			field.y.set(0);
			field.width.set(width);
			field.height.set(height);	
		}
		/*
		* 如果字段比概要多，则只排列最后的概要，字段应为概要段的上个数量减概要的数量*宽，
		* 如果多的是标签或概要，这不管它们，只排列字段和概要好了。
		*/
		if(fields.size()>summaries.size())
			x=width*(fields.size()-summaries.size());
		else
			x=0;
		for(i=0;i<summaries.size();i++,x+=width)
		{
			JetRptField field=(JetRptField)summaries.get(i);
			field.x.set(x);
			field.y.set(0);
			field.width.set(width);
			field.height.set(height);	
		}
		return so;
	}

	/**
	 * 创建分组面板
	 * @param dsName 所属数据集
	 * @param groupedField 所选分组字段
	 * @param showGroupName 是否显示组名
	 * @param createWithHeader 是否带有组头
	 * @param createWithFooter 是否具有组尾
	 * @param properties 属性
	 * @return 分组面板对象
	 */
	public Object createGroupPanel(String dsName,String groupedField,boolean showGroupName,boolean createWithHeader,boolean createWithFooter,Hashtable properties){
		JetRptGroupPanel gp=(JetRptGroupPanel)new CreateGroupPanelActionBuilder(dsName,groupedField).build().doAction().get(0);	
		// The builder always gives a header holding the group name and a footer; what was not asked for is taken off.
		if(!showGroupName)
			gp.getHeader().remove((JetObject)gp.getHeader().getChildren().get(0));
		if(!createWithHeader)
			gp.remove(gp.getHeader());
		// Only the last footer is removed, so a panel with several footers keeps the others.
		if(!createWithFooter)
			gp.remove((JetObject)gp.getFooters().lastElement());
		setProperties(gp,properties);	
		return gp;
	}

	/**
	 * 创建明细面板
	 * @param properties 属性
	 * @return 明细面板对象
	 */
	public Object createDetailPanel(Hashtable properties){
		JetRptDetailPanel dp =(JetRptDetailPanel)new CreateDetailPanelActionBuilder().build().doAction().get(0);
		setProperties(dp,properties);			
		return dp;
	}
	
	public Object createDBField(String dsName,String fieldName,Hashtable properties, int renderType){
		// The code 26 goes with the JetRptDBField cast; the system field, parameter field and
		// label creators use 30, 31 and 37 with the same argument layout and pass null where there
		// is no data set.
		JetRptDBField dbf = (JetRptDBField)new CreateFieldActionBuilder(26,dsName,fieldName,renderType).build().doAction().get(0);
		setProperties(dbf,properties);
		return dbf;
	}

	public Vector createDBFields(String[] dsName,String[] fieldName,Hashtable properties, int renderType){
		// The arrays are paired by index and the count comes from fieldName, so dsName needs at
		// least as many entries. The one property table is applied to every field, so all of them
		// get the same values, and an empty fieldName gives an empty Vector.
		int len = fieldName.length;
		Vector v=new Vector(len);
		for(int i=0;i<len;i++){
			JetRptDBField f = (JetRptDBField)new CreateFieldActionBuilder(26,dsName[i],fieldName[i],renderType).build().doAction().get(0);
			setProperties(f,properties);
			v.add(f);
		}
		return v;
	}
	
	/**
	 * 创建系统字段
	 * @param SysFieldType 名称
	 * @param properties 属性
	 * @return 系统字段对象
	 */
	public Object createSystemField(String SysFieldType,Hashtable properties, int renderType){
		// No data set is passed, and the system field type travels in the field-name slot.
		JetRptSystemField sf = (JetRptSystemField)new CreateFieldActionBuilder(30,null,SysFieldType,renderType).build().doAction().get(0);
		setProperties(sf,properties);
		return sf;
	}	
	/**
	 * 参数字段
	 * @param fieldName 字段名称
	 * @param properties 属性
	 * @return 参数字段对象
	 */
	public Object createParameterField(String fieldName,Hashtable properties, int renderType){		
		JetRptParameterField pf=(JetRptParameterField)new CreateFieldActionBuilder(31,null,fieldName,renderType).build().doAction().get(0);					
		setProperties(pf,properties);	
		return pf;
	}
	
	/**
	 * 交叉表
	 * @param columns 所选列字段
	 * @param rows 所选行字段
	 * @param aggregations 选择的统计项
	 * @param isVertical 是否竖向放置
	 * @param boundary 边界
	 * @param properties
	 * @return
	 */
	public Object createCrosstable(Vector columns,Vector rows, Vector aggregations, boolean isVertical, int boundary,Hashtable properties){		
		JetRptCTCrossTab ct=(JetRptCTCrossTab)new CreateCrossTabActionBuilder(columns,rows,aggregations,isVertical,boundary).build().doAction().get(0);
		setProperties(ct,properties);
		return ct;		
	}
	
	/**
	 * 创建表格
	 * @param info 信息Bean，包括区域信息以及各部分信息
	 * @param compTitleInfo
	 * @return 创建好的表格对象
	 */
	public Object createTable(TableInfo info ,DisplayFieldInfo compTitleInfo){
		// As with the info-based section object, no property table is applied; compTitleInfo goes
		// to the builder together with info.
		JetRptNewTable nt =(JetRptNewTable)new CreateTableActionBuilder(info,compTitleInfo).build().doAction().get(0);
		return nt;				
	}
	
	/**
	 * 创建表格（通过快速制表）
	 * @param columnNum
	 * @param properties
	 * @param compTitleInfo
	 * @return
	 */
	public Object createTable(int columnNum,Hashtable properties,DisplayFieldInfo compTitleInfo){
		// w, h and isH start at 0, 0 and false and keep those values when a key is missing or
		// holds some other type.
		int w = 0;
		int h = 0;
		boolean isH = false;
		if(properties!=null)
		{
			// Width, Height and horizontal may arrive as Strings, parsed with Integer.parseInt or
			// Boolean.parseBoolean, or as Integer and Boolean objects; a non-numeric Width string
			// throws NumberFormatException.
			if(properties.get("Width") instanceof String)
				w = Integer.parseInt((String)properties.get("Width"));
			else if(properties.get("Width") instanceof Integer)
				w = ((Integer)properties.get("Width")).intValue();
			if(properties.get("Height") instanceof String)
				h = Integer.parseInt((String)properties.get("Height"));
			else if(properties.get("Height") instanceof Integer)
				h = ((Integer)properties.get("Height")).intValue();
			if(properties.get("horizontal") instanceof String)
				isH = Boolean.parseBoolean((String)properties.get("horizontal"));
			else if(properties.get("horizontal") instanceof Boolean)
				isH = ((Boolean)properties.get("horizontal")).booleanValue();
		}
		else if(columnNum> 0)
		{
			w = columnNum*6000;
			h = 3000;
		}
		JetRptNewTable nt =(JetRptNewTable)new CreateTableActionBuilder(columnNum,w,h,isH,compTitleInfo).build().doAction().get(0);
		// The same table is applied again after the build, so Width, Height and horizontal also
		// pass through setProperties and must exist as properties of the table object.
		setProperties(nt,properties);
		return nt;	
	}
	//快速制表
	/**
	 * 创建制表
	 * @param columnNumber 列数
	 * @param rowNumber	行数
	 * @param properties
	 * @return
	 */
	public Object createTabula(int columnNumber,int rowNumber,Hashtable properties)
	{
		JetRptTabular tb=(JetRptTabular)new CreateTabulaActionBuilder(columnNumber,rowNumber).build().doAction().get(0);	
		setProperties(tb,properties);
		return tb;		
	}
	
	public Object createChart(){
		return null;		
	}
	
	public Object createParagraph(Hashtable properties){
		JetRptParagraph pr=(JetRptParagraph)new CreateOtherObjectActionBuilder(35).build().doAction().get(0);
		setProperties(pr,properties);	
		return pr;		
	}
	
	public Object createNavigator(){
		return null;
	}
	/**
	 * 创建标签
	 * @param labeltext 输入的内容
	 * @param properties 属性
	 * @return 标签对象
	 */
	public Object createLabel(String labeltext,Hashtable properties, int renderType){		
		JetRptTextField tf =(JetRptTextField)new CreateFieldActionBuilder(37,null,labeltext,renderType).build().doAction().get(0);
		setProperties(tf,properties);
		return tf;
	}
	
	public Vector createLabels(String[] labeltext,Hashtable properties, int renderType){		
		int len = labeltext.length;
		Vector v=new Vector(len);
		for(int i=0;i<len;i++){
			JetRptTextField f =(JetRptTextField)new CreateFieldActionBuilder(37,null,labeltext[i],renderType).build().doAction().get(0);
			setProperties(f,properties);
			v.add(f);
		}		
		return v;
	}	
	
	public Object createChartLabel(Hashtable properties){
		return null;
	}
	
	public Object createArcSharp(Hashtable properties){
		JetRptArcShape as=(JetRptArcShape)new CreateOtherObjectActionBuilder(39).build().doAction().get(0);
		setProperties(as,properties);
		return as;
	}
	
	public Object createOvalSharp(Hashtable properties){
		JetRptOvalShape os =(JetRptOvalShape)new CreateOtherObjectActionBuilder(42).build().doAction().get(0);
		setProperties(os,properties);
		return os;
	}
	
	public Object createRoundBoxSharp(Hashtable properties){
		JetRptRoundBoxShape bbs=(JetRptRoundBoxShape)new CreateOtherObjectActionBuilder(43).build().doAction().get(0);
		setProperties(bbs,properties);
		return bbs;
	}
	
	public Object createPicture(Hashtable properties){
		JetRptPicture pc=(JetRptPicture)new CreateOtherObjectActionBuilder(45).build().doAction().get(0);
		setProperties(pc,properties);
		return pc;
	}
	
	public Object createMap(Hashtable properties){
		JetRptMap map=(JetRptMap)new CreateOtherObjectActionBuilder(46).build().doAction().get(0);			
		setProperties(map,properties);
		return map;
	}
	
	public Object createBarcode(Hashtable properties){
		JetRptBarcode bc=(JetRptBarcode)new CreateOtherObjectActionBuilder(48).build().doAction().get(0);	
		setProperties(bc,properties);
		return bc;		
	}	
	
	/**
	 * 属性设置
	 * @param obj
	 * @param properties
	 */
	private void setProperties(JetRptObject obj,Hashtable properties){
		// A null object or a null table does nothing, which is why the three-vector
		// createSectionObject can pass null for the detail panel.
		if(obj==null || properties==null)
			return;
		Enumeration keys = properties.keys();	
		while(keys.hasMoreElements()){
			// Every key must be a String naming a property in obj.getProperties(), because prop is
			// dereferenced directly.
			String key = (String) keys.nextElement();
			Object value = properties.get(key);
			JetProperty prop = (JetProperty) obj.getProperties().get(key);
			// String values on a JetUnitNumber go through setUnitValue and other Strings through
			// set; any non-String value, such as an Integer or Boolean, goes through setObject.
			if (value instanceof String) {
				if(prop instanceof JetUnitNumber)
					prop.setUnitValue((String)value);
				else
					prop.set((String) value);
			} else {
				prop.setObject(value);
			}
		}	
	}

	//高级图形
	public Object createGMap(GMapInfo info)
	{
		// This object is built through the GMap logic from ObjectLogicFactory rather than a
		// builder, and no property table is applied.
		JetRptGMap GMap = ObjectLogicFactory.getGMapLogic().createGMap(info);
		return GMap;
	}

	
}
