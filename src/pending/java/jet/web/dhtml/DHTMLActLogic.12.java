package jet.web.dhtml;
import com.mirevo.util.JDLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.naming.EnumerationConstant;
import jet.report.JetRptObject;
import jet.report.mode.renderer.JetRptBarCodeRender;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.mode.renderer.JetRptDDListRender;
import jet.report.mode.renderer.JetRptHiddenRenderer;
import jet.report.mode.renderer.JetRptImageBtnRender;
import jet.report.mode.renderer.JetRptImageRender;
import jet.report.mode.renderer.JetRptListRender;
import jet.report.mode.renderer.JetRptRadioBtnRender;
import jet.report.mode.renderer.JetRptRankRender;
import jet.report.mode.renderer.JetRptResetBtnRender;
import jet.report.mode.renderer.JetRptSubmitBtnRender;
import jet.report.mode.renderer.JetRptTextAreaRender;
import jet.report.mode.renderer.JetRptTextFieldRender;
import jet.report.mode.renderer.JetRptTextRender;
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.FlyFormulaInfo;
import jet.server.api.UserPreferenceManager;
import jet.util.ColorToolKit;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;
import jet.web.dhtml.scene.filter.Editor;
import jet.webreport.service.FlyResourceScopeImpl;

public class DHTMLActLogic
{
	private DesignService ds=null;
	
	/**
	 * 插入图片行为 
	 * @param oriParams	: hashtable - 初始数据
	 * @param session	: 会话
	 * @param rptSet	: 报表组
	 * @param rpt		: 报表
	 * @return			: hashtable 处理结果 
	 * @throws JDException
	 */
	private Hashtable insertPicture(Hashtable oriParams,DHTMLSession session,DHTMLRptSet rptSet,DHTMLRptSheet rpt)
		throws JDException
	{
		Hashtable returnParam = new Hashtable();
		Hashtable engineParams = new Hashtable();
		int op;
		try
		{
			op=DHTMLAssembler.getInsertComponentParams(oriParams,engineParams);
		}
		catch(Exception e)
		{
			if(JDLog.isError(2)){
				JDLog.error(2,2910048,e);
			}
			throw new JDException(e);
		}
		String sessionid=(String)oriParams.get("sessionid");
		String rptsetid=(String)oriParams.get("rptsetid");
		String rptname=(String)oriParams.get("rptname");
		submitAction(sessionid,rptsetid,rptname,op ,engineParams, returnParam, (String)oriParams.get("resumeAction"));
		
		returnParam.put("refreshDIVs","|report||mainmenu||commontoolbar||toctree|");					
		returnParam.put("targeturi","actionjsp/refresh.jsp");
		return returnParam;
	}
	
	private Hashtable convertQuery(Hashtable oriParams,DHTMLSession session,DHTMLRptSet rptSet,DHTMLRptSheet rpt)
		throws JDException
	{
		Hashtable returnParam = new Hashtable();
		//未给出组件名时，根据dsid查找组件名
		String comName = (String)oriParams.get("com_inst_name");
		String dsid = (String)oriParams.get("dsid");
		String subRptkey = DToolkit.getSubReportKey(rpt, dsid);
		if((comName == null || comName.equals("")) && (dsid != null && !dsid.equals("")))
		{
			Map objMap = rpt.getRstIdMap();
			Object obj = objMap.get(dsid);
			if(obj != null && obj instanceof JRObjectResult){
				comName = ((JRObjectResult)obj).getTemplate().getInstName();
			}
		}
		try
		{			
			if((oriParams.get("isShowDlg"))!=null){
				UserPreferenceManager dhtmPM=session.getDHTMLPreferenceManager();
				String user=session.getUserName();
				boolean isShowDlg=((String)oriParams.get("isShowDlg")).equalsIgnoreCase("true");
				Properties properties=dhtmPM.getUserPreference(user);
				properties.setProperty("dhtml.convertquery_prompt",String.valueOf(isShowDlg));
				try {
					dhtmPM.saveUserPreference(user,properties);
				} catch (Exception e) {
					if(JDLog.isError(2)){
						JDLog.error(2,e);
					}
				}
			}
			
			//先取到交叉表层级的组件，并设置ComInstName
			JetRptReport jetReport = ds.getReport(rptSet.getRptSetId(), rpt.getRptId(),subRptkey);
			JetRptObject target = (JetRptObject) jetReport.nameToObject(comName);
			JetRptObject temp = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"Chart","CrossTab","NewTable","SectionObject"});
			comName = temp.getInstName();
			boolean canConvertToRC  = ds.canConvertToRC(rptSet.getRptSetId(),rpt.getRptId(),comName,subRptkey);
			if(canConvertToRC){
				ds.toBusinessCubeComp(rptSet.getRptSetId(), rpt.getRptId(), comName,subRptkey);
			}
		}
		catch(JRScheduleException e)
		{
			if(JDLog.isError(2)){
				JDLog.error(2,e);
			}
			throw new JDException(e);
		}
		Object actionOp = oriParams.get("actionop");
		Object convertURL = oriParams.get("convertURL");
		if(convertURL != null)
		{
			returnParam = oriParams;
			returnParam.put("targeturi","actionjsp/convertquery.jsp");
		}
		else if(actionOp != null)
		{
			oriParams.put("op",actionOp);
			returnParam = DHTMLActLogic.this.dispatch(oriParams);
		}
		String refreshParam = null;
		if((refreshParam = (String)returnParam.get("refreshDIVs")) != null)
		{
			returnParam.put("refreshDIVs",refreshParam+"|dsotree|");//刷新数据集对象树
		}
		returnParam.put("com_inst_name",comName);
		if(returnParam.get("comp_style_current_style") == null)
			returnParam.put("comp_style_current_style",oriParams.get("comp_style_current_style")==null?"":oriParams.get("comp_style_current_style"));
		try {
			rpt.clearDrillPath(comName);
			ds.clearUndoRedoStack(rptSet.getRptSetId());
			rpt.addDrillPath(comName, ds.getDrillPathInfo(rptSet.getRptSetId(), rpt.getRptId(),subRptkey,comName));
			rpt.setSelectedComp(subRptkey,comName);
		} catch (JRScheduleException e1) {
			if(JDLog.isError(2)){
				JDLog.error(2,2910053,e1);
			}
			throw new JDException(e1);
		}
		
		return returnParam;
	}
	/**
	 * 重新设置报表的总页数，pipeline模式下置为-1
	 */
	protected void resetPipeLinePage(DHTMLRptSheet dRpt){
		if(dRpt == null){return;}
		Communicator jc = ds.getCommunicator(dRpt.getRptSetId(),dRpt.getRptId());
		if(dRpt.isPipeLineMode()){
			dRpt.setTotalPageNum(-1);
		}else{
			dRpt.setTotalPageNum(dRpt.getTotalPageNum(jc));
		}	
	}
	/**
	 * 根据类型创建对应的渲染对象，未知类型返回null
	 */
	private JetRptObject getRenderObj(int renderType){
		JetRptObject renderObj = null;
		switch(renderType){
			case 0:
				renderObj = new JetRptTextRender();	break;
			case 1:
				 renderObj = new JetRptRankRender();    break;
            case 2:
                 renderObj = new JetRptBarCodeRender();  break;
            case 3:
                 renderObj = new JetRptImageRender();   break;
            case 4:
				 renderObj = new JetRptTextFieldRender();   break;

            case 5:
                 renderObj = new JetRptTextAreaRender();    break;

            case 6:
		         renderObj = new JetRptChkBoxRender(); break;

            case 7:
				 renderObj = new JetRptRadioBtnRender();   break;
            case 8:
                 renderObj = new JetRptListRender();       break;

            case 9:
                 renderObj = new JetRptDDListRender();     break;

            case 10:
                 renderObj = new JetRptImageBtnRender();   break;

            case 11:
                 renderObj = new JetRptButtonRender();     break;

            case 12:
				renderObj = new JetRptSubmitBtnRender();  break;

            case 13:
				renderObj = new JetRptResetBtnRender();   break;

            case 14:
				renderObj = new JetRptHiddenRenderer();   break;

            default:
		}
		return renderObj;
	}
	
	private void setFilterScene(DHTMLSession dSession,Hashtable params,Hashtable retParams) throws JDException
	{
		try {
			String sceneid = (String) params.get("sceneid");
			UIScene scene = (sceneid != null)?dSession.getSceneContainer().getUIScene(sceneid):null;
			if(scene != null){
				BCFilterScene bcFilterScene = (BCFilterScene)scene;
				IExpressionInfo iInfo = bcFilterScene.getIExpressionInfo();
				if(iInfo != null)
				{
					retParams.put("pre_expression",iInfo);
				}
			}
			if((params.get("pre_expression"))!=null){
				retParams.put("pre_expression",params.get("pre_expression"));
			}
			if(scene != null){
				scene.destroy();
			}
		}
		catch(Exception e){
			throw new JDException(e);
		}
	}
	
	private void startPipelineTask(DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt){
		boolean isPipelineMode = dRptSet.isPipeLineMode();//是否是PipeLine模式
		if(isPipelineMode){
			dRpt.setFinishPipeline(false);
			Communicator comm = ds.getCommunicator(dRptSet.getRptSetId(),dRpt.getRptId());
			if(comm instanceof JCommunicator){
				if(dRpt.isOnDemandMode()){ //on demand view时 视为主驱动组breaked了。
					dRpt.setFinishPipeline(((JCommunicator)comm).isTouchGroupsBreak());
				}else{
					dRpt.setFinishPipeline(comm.isEngineFinished());
				}
			}else{
				dRpt.setFinishPipeline(true);
			}
		}		
	}	

	private String getStyleGroup(int type)
	{
		String styleName = "None";
		switch(type)
		{
			case 0:
				styleName = "defined\u0007html\u0007export\u0007style";
				break;
			case 2:
				styleName = "defined\u0007pdf\u0007export\u0007style";
				break;
			case 3:
				styleName = "defined\u0007ps\u0007export\u0007style";
				break;
			case 4:
				styleName = "defined\u0007rtf\u0007export\u0007style";
				break;
			case 5:
				styleName = "defined\u0007text\u0007export\u0007style";
				break;
			case 6:
				styleName = "defined\u0007excel\u0007export\u0007style";
				break;
			case 7:
				styleName = "defined\u0007xml\u0007export\u0007style";
				break;
		}
		return styleName;
	}	

	private Hashtable saveConditionToTemplate(Hashtable oriParams,DHTMLSession session,DHTMLRptSet rptSet,DHTMLRptSheet rpt)  throws Exception{
		Vector data = getConditionInfo(oriParams, session);
		JetRptObject obj = getTemplate(oriParams, rpt);
		Hashtable retParams = new Hashtable();
		
		Hashtable params = new Hashtable();
		params.put("rpt_set_id",oriParams.get("rptsetid"));
		params.put("rpt_name",oriParams.get("rptname"));
		params.put("field_name",obj.getInstName());
		params.put("condition_format_info",(ConditionalFormatInfo[])data.toArray(new ConditionalFormatInfo[0]));
	
		String engineKeyword = DToolkit.getSubReportKey(rpt, (String)oriParams.get("dsid"));
		if(engineKeyword != null){
			params.put("engine_keyword", engineKeyword);
		}
		
		String sessionid=(String)oriParams.get("sessionid");
		String rptsetid=(String)oriParams.get("rptsetid");
		String rptname=(String)oriParams.get("rptname");
		submitAction(sessionid,rptsetid,rptname,107 ,params, retParams, null);
		
		retParams.put("refreshDIVs","|report||mainmenu||commontoolbar|");
		retParams.put("targeturi","actionjsp/refresh.jsp");
		return retParams;
	}
	
	private JetRptObject getTemplate(Hashtable oriParams,DHTMLRptSheet dRpt){
		JetRptObject obj = null;
		String dsId = (String)oriParams.get("dsid");
		if(dsId != null)
		{
			JRObjectResult tmp = dRpt.getRstObj(dsId);
			obj = (JetRptObject)tmp.getTemplate();
		}			
		return obj;
	}
	
	private Vector getConditionInfo(Hashtable oriParams,DHTMLSession dSession)throws Exception
	{
		int length = Integer.parseInt((String) oriParams.get("propObjLength"));
		Vector ret = new Vector();		
		for(int i = 0;i != length;i++)
		{
			String id = (String)oriParams.get("sceneid"+i);			
			
			String fontFace = (String) oriParams.get("fontFace" + i);
			String border = (String) oriParams.get("border" + i);
			String fontSize = (String) oriParams.get("fontSize" + i);
			String bold = (String) oriParams.get("bold" + i);
			String underline = (String) oriParams.get("underline" + i);
			String italic = (String) oriParams.get("italic" + i);
			String foreground = (String) oriParams.get("foreground" + i);
			String background = (String) oriParams.get("background" + i);
			
			Editor editor = (Editor)dSession.getSceneContainer().getUIScene(id);
			IExpression iep = editor.toIExpression();
			ConditionalFormatInfo cfInfo = createConditionalFormatInfo(iep,fontFace,border,fontSize,bold,underline,italic,foreground,background);
			ret.add(cfInfo);
		}
		return ret;
	}
	
	private ConditionalFormatInfo createConditionalFormatInfo(IExpression iep,String fontFace,String border,String fontSize,String bold,String underline,String italic,String foreground,String background)
	{
		int bID = getBorder(border);
		Color fg = getColor(foreground);
		Color bg = getColor(background);
		int fontSizeInt = Unit.convertInchToUnit(new Double(fontSize).doubleValue()/72);
		return new ConditionalFormatInfo(iep,bID,bID,bID,bID,fontFace,fontSizeInt,Boolean.valueOf(bold).booleanValue(),Boolean.valueOf(italic).booleanValue(),Boolean.valueOf(underline).booleanValue(),fg,bg);
	}
	
	private Color getColor(String color)
	{
		return ColorToolKit.stringToColor(color);
	}
	
	private int getBorder(String border)
	{
		int ret = 0;
		String[] names = EnumerationConstant.BORDERSTYLE_STR_NAMES;
		for(int i = 0;i != names.length;i++)
		{
			if(names[i].equalsIgnoreCase(border.trim()))
			{
				ret = i;
				break;
			}
		}		
		return ret;
	}
	/**
	 * 描述：根据action的类型，以及在报表中的位置来判断是否要刷新整个页面 
	 */
	private boolean isRefreshForAction(Hashtable oriParams,DHTMLRptSheet dRpt){
		boolean isRefresh = true;
		try{
			if(oriParams.containsKey("force_refresh") && oriParams.get("force_refresh").equals("true")){
				return true;
			}
			int op = DHTMLAssembler.getOP(oriParams);
			String dsId = (String) oriParams.get("dsid");
			if(dRpt == null){
				dRpt = (DHTMLRptSheet)oriParams.get("rptsheet");
			}
		
			Map objMap = dRpt.getRstIdMap();
			Object obj = objMap.get(dsId);
			if(obj==null || obj instanceof Containable || ! (obj instanceof JRVisiableResult)){
				return true;
			}
			JRVisiableResult jrObj = (JRVisiableResult) obj;
			Propertiable prop = jrObj.getPropertyByName("position");
			if(prop == null){return true;}
			int position = (Integer)prop.getObject();
			if(position == 1){return true;}
			//向上查找父对象，位于特定类型的区域内时需要刷新
			Containable o = jrObj.getParent();
			while(o != null){
				if(o instanceof JRVisiableResult){
					int type = ((JRVisiableResult)o).getObjectType();
					if(type == 515 || type == 518 
							|| type == 519 || type == 16777217
							|| type == 16777218 || type == 16777219){
						return true;
					}	
				}
				o = ((JRObjectResult)o).getParent();
				if(o instanceof DSPage){break;}
			}	
			JRVisiableResult parent = (JRVisiableResult)jrObj.getParent();
			int pWidth = Unit.convertUnitToPixel(parent.getWidth(),dRpt.getEngineRes());
			int pheight = Unit.convertUnitToPixel(parent.getHeight(),dRpt.getEngineRes());
			int x = Unit.convertUnitToPixel(jrObj.getX(),dRpt.getEngineRes());
			int y = Unit.convertUnitToPixel(jrObj.getY(),dRpt.getEngineRes());
			int width = Unit.convertUnitToPixel(jrObj.getWidth(),dRpt.getEngineRes());
			int height = Unit.convertUnitToPixel(jrObj.getHeight(),dRpt.getEngineRes());
			switch(op){
				case 32:{
					String offsetX = DHTMLAssembler.transActualPixel(oriParams.get("offsetX"),dRpt);
					String offsetY =  DHTMLAssembler.transActualPixel(oriParams.get("offsetY"),dRpt);
					x += Integer.parseInt(offsetX);
					y += Integer.parseInt(offsetY);
					break;
				}
				case 33:{
					if(o instanceof JRVisiableResult){
						int type = ((JRVisiableResult)o).getObjectType();
						if(type == 257 ){	return true;}
						String widthStr = DHTMLAssembler.transActualPixel(oriParams.get("width"),dRpt);
						String heightStr =  DHTMLAssembler.transActualPixel(oriParams.get("height"),dRpt);
						width = Integer.parseInt(widthStr);
						height = Integer.parseInt(heightStr);
					}					
					break;
				}
				case 133:{
					String xStr = ((String[])oriParams.get("X"))[0];
					String yStr = ((String[])oriParams.get("Y"))[0];
					x = Integer.parseInt(xStr);
					y = Integer.parseInt(yStr);
					break;
				}
				case 122: break;
				default:{
					return true;						
				}
			}
		
		
			if(y + height < pheight && x + width < pWidth){	return false;}
			}catch (Exception e){
				if(JDLog.isError(2)){
					JDLog.error(2,e);
				}
				isRefresh = true;
			}
		if(!isRefresh){
			Communicator jc = ds.getCommunicator(dRpt.getRptSetId(),dRpt.getRptId());
			try{
				dRpt.exportReport(jc);
			}catch(JDException e){
				e.printStackTrace();
			}

		}
		return isRefresh;		
	}
	
	private Hashtable preSaveFlyFormula(Hashtable oriParams) throws JDException
	{
		String sessionid=(String)oriParams.get("sessionid");
		String rptsetid=(String)oriParams.get("rptsetid");
		String rptname=(String)oriParams.get("rptname");
		String oriQName = DHTMLUtil.unescape((String)oriParams.get("oriQName"));
		String displayName = DHTMLUtil.unescape((String)oriParams.get("displayName"));
		String expression = DHTMLUtil.unescape((String)oriParams.get("expression"));
		String rcName = (String)oriParams.get("rcName");
		FlyFormulaInfo info = null;
		FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
		scope.setResourceType(1);//formula
		scope.setReportName(rptname);
		scope.setBLName(rcName);
		scope.setResourceType(1);
		boolean isNameValid=false;
		boolean isCorrect=false;
		try {
			isNameValid=oriQName.equals(displayName)||ds.checkFlyResourceName(rptsetid,scope,displayName);//names
		} catch (Throwable e) {
		}//名称是否合法
		try {
			if(oriQName!=null&&oriQName.equals("")) oriQName=null;
			isCorrect=ds.checkFlyFormulaSyntax(rptsetid,scope,expression,oriQName);//built-in validate 
		} catch (JRScheduleException e) {
		}//语义是否合法
		boolean success=isNameValid&&isCorrect;
		Hashtable returnParam = new Hashtable();
		returnParam.put("success",String.valueOf(success));
		returnParam.put("name",String.valueOf(isNameValid));
		returnParam.put("correct",String.valueOf(isCorrect));
		returnParam.put("displayName",displayName);
		returnParam.put("targeturi","actionjsp/save_formula.jsp");
		return returnParam;
	}
	
	
	private Hashtable addFlyFormula(Hashtable oriParams) throws JDException
	{
		String sessionid=(String)oriParams.get("sessionid");
		String rptsetid=(String)oriParams.get("rptsetid");
		String rptname=(String)oriParams.get("rptname");
		String displayName = DHTMLUtil.unescape((String)oriParams.get("displayName"));
		String expression = DHTMLUtil.unescape((String)oriParams.get("expression"));
		String rcName = (String)oriParams.get("rcName");
		FlyFormulaInfo info = null;
		FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
		scope.setResourceType(1);//formula
		scope.setReportName(rptname);
		scope.setBLName(rcName);

		try{			
			boolean valid = ds.checkFlyResourceName(rptsetid,scope,displayName);//Names
			if(!valid){
				int i=1;
				while(!ds.checkFlyResourceName(rptsetid,scope,displayName+"_"+i)){ //避免重复
					i++;
				}
				info = new FlyFormulaInfo(displayName+"_"+i,expression);
			}else{
				info = new FlyFormulaInfo(displayName,expression);
			}
			ds.addFlyFormula( rptsetid, scope,info);
		}
		catch(Throwable e)
		{
			if(JDLog.isError(2)){
				JDLog.error(2,e);
			}
			throw new JDException(e);
		}
		
		Hashtable returnParam = new Hashtable();
		returnParam.put("refreshDIVs","|dsotree||mainmenu||commontoolbar|");//刷新数据集对象树
		returnParam.put("targeturi","actionjsp/refresh.jsp");
		return returnParam;
	}
}
