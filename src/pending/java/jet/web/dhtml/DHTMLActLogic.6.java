package jet.web.dhtml;

import com.mirevo.util.JDLog;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.DSGMap;
import jet.datastream.DSMarker;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.gmap.JetRptGMap;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;
import jet.web.dhtml.pro.E;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;
import jet.web.dhtml.scene.bsfilter.BSFilterScene;

/**
 * Turns browser sort, filter and map requests into report engine actions, keyed by numeric
 * operation codes passed to submitAction.
 */
public class DHTMLActLogic
{
	private DesignService ds = null;
	private void sortComponent(Hashtable param, String comp, String cols[], String orders[]) throws ConditionException, JDException, JRScheduleException {

		String rptSetId = (String) param.get("rpt_set_id");
		String rptName =  (String) param.get("rpt_name");
		String subRptKey =  (String) param.get("engine_keyword");
		JetRptObject compObj = getComponentByName(rptSetId, rptName, subRptKey, comp);
		// Dispatch on the component's type; any type not listed below is rejected with a
		// JDException.
		if (compObj instanceof JetRptGroupPanel)
		{
			sortGroupPanel(param, (JetRptGroupPanel)compObj, cols, orders);
		}
		else if (compObj instanceof JetRptDetailPanel)
		{
			// sort on the section that contains the detail panel
			while (!(compObj instanceof JetRptSectionObject ))
			{
				compObj = (JetRptObject)compObj.getParent();
			}
			browserSort(param, compObj, cols, orders);
		}
		else if (compObj instanceof JetRptCTHdDBField)
		{
			sortCrosstab(param, (JetRptCTHdDBField)compObj, cols, orders);
		}
		else if (compObj instanceof JetRptNewTable)
		{
			browserSort(param, compObj, cols, orders);
		}
		else if (compObj instanceof JetRptSectionObject)
		{
			browserSort(param, (JetRptSectionObject)compObj, cols, orders);
		}
		else
			throw new JDException();
	}

	private void sortDataSet(Hashtable param, String comp, String cols[], String orders[]) throws ConditionException, JDException, JRScheduleException
	{
		// Operation 48 is the data set sort; sortDetail sends the same kind of request with
		// operation 10.
		int op = 48;
		Hashtable returnParam = null;

		param.put("comp_name", comp);
		String sessionid = (String)param.get("sessionid");
		String rptSetId = (String)param.get("rpt_set_id");
		String rptName = (String)param.get("rpt_name");
		String subRptKey = null;
		IExpression exp = DExpression.setSortConditions(RptToolkit.getExpression(ds,rptSetId, rptName,subRptKey, comp),cols,orders);

		// When no expression comes back, filter_expression is not set here, so any value already
		// in param is sent unchanged.
		if (exp != null)
			param.put("filter_expression", exp);
		submitAction(sessionid, rptSetId, rptName, op, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortDetail(Hashtable param, JetRptObject comp,String cols[], String orders[]) throws ConditionException, JDException, JRScheduleException
	{
		Hashtable returnParam = null;
		String sessionid = (String)param.get("sessionid");
		String rptSetId = (String)param.get("rpt_set_id");
		String rptName = (String)param.get("rpt_name");
		String subRptKey = null;
		param.put("comp_name", comp.getInstName());
		IExpression exp = DExpression.setSortConditions(RptToolkit.getExpression(ds, rptSetId, rptName,subRptKey, comp.getInstName()),cols,orders);
		if (exp != null)
			param.put("filter_expression", exp);

		submitAction(sessionid, rptSetId, rptName, 10, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortCrosstab(Hashtable param, JetRptCTHdDBField comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		String[] CTHdDBFieldInstNames = new String[1];
		String[] CTHdDBFieldMappingNames = null;
		String[] CTHdDBFieldOrders = null;
		CTHdDBFieldInstNames[0] = comp.getInstName();

		// A crosstab header sorts on exactly one column, with cols[0] as the mapping name. Null
		// cols or orders send empty arrays, which asks to remove the sort.
		if(cols != null && orders != null)
		{//have a cols
			if(orders.length != 1)
			{//but the number of cols not match the number of orders
				if(!JDLog.isError(2))
				{
				}
				else
					JDLog.error(2, 2910285);
				throw new JDException(910065);
			}

			CTHdDBFieldMappingNames = new String[1];
			CTHdDBFieldOrders = new String[1];

			//set order's value
			if(orders[0].equalsIgnoreCase(DHTMLConstant.ASCENDING))
				CTHdDBFieldOrders[0] = "ASCENDING";
			else
				CTHdDBFieldOrders[0] = "DESCENDING";

			//set mappingName's value
			CTHdDBFieldMappingNames[0] = cols[0];
		}
		else
		{//no columns given: unsort request
			CTHdDBFieldMappingNames = new String[0];
			CTHdDBFieldOrders = new String[0];
		}
		// comp_name is an array here, unlike the plain string that the other sort methods send.
		param.put("comp_name", CTHdDBFieldInstNames);
		param.put("field_name", CTHdDBFieldMappingNames);
		param.put("sort_type", CTHdDBFieldOrders);
		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 67, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortNewTable(Hashtable param, JetRptNewTable comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		param.put("comp_name", comp.getInstName());

		if(cols != null && orders != null)
		{
			// The caller's orders array is rewritten in place, for example {"asc", "x"} becomes
			// {"ASCENDING", "DESCENDING"} when "asc" matches ASCENDING.
			for(int i = 0; i < orders.length; ++i)
			{
				//set order's value
				if(orders[i].equalsIgnoreCase(DHTMLConstant.ASCENDING))
					orders[i] = "ASCENDING";
				else
					orders[i] = "DESCENDING";
			}
		}
		else
		{
			cols = new String[0];
			orders = new String[0];
		}

		param.put("field_name", cols);
		param.put("sort_type", orders);
		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 69, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortSectionObject(Hashtable param, JetRptSectionObject comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		param.put("comp_name", comp.getInstName());

			// orders is indexed by cols' length, so it must have at least as many entries as cols;
			// extra orders are ignored. When either array is empty, no sort_container is sent.
			if(cols != null && orders != null && cols.length >= 1 && orders.length >= 1)
			{
				JetRptSortContainer sortContainer = new JetRptSortContainer();
				for(int i = 0; i < cols.length; ++i)
				{
					JetRptSort sort = new JetRptSort(cols[i], orders[i].equalsIgnoreCase(DHTMLConstant.ASCENDING));
					sortContainer.add(sort);
				}
				param.put("sort_container", sortContainer);
			}

		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 82, param, returnParam,(String)param.get("resumeAction"));
	}
	
	private void browserSort(Hashtable param, JetRptObject comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		param.put("comp_name", comp.getInstName());

			// Same rule as sortSectionObject: orders must be at least as long as cols, and no
			// sort_container is sent for an empty request. Both use operation 82.
			if(cols != null && orders != null && cols.length >= 1 && orders.length >= 1)
			{
				JetRptSortContainer sortContainer = new JetRptSortContainer();
				for(int i = 0; i < cols.length; ++i)
				{
					JetRptSort sort = new JetRptSort(cols[i], orders[i].equalsIgnoreCase(DHTMLConstant.ASCENDING));
					sortContainer.add(sort);
				}
				param.put("sort_container", sortContainer);
			}

		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 82, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortGroupPanel(Hashtable param, JetRptGroupPanel comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		param.put("comp_name", comp.getInstName());

			// A group panel sorts on one column only; further columns and orders are ignored.
			// is_asc is sent as the string "true" or "false", not a Boolean.
			if(cols != null && orders != null && cols.length >= 1 && orders.length >= 1)
			{
				param.put("mapping_name", cols[0]);
				param.put("is_asc", orders[0].equalsIgnoreCase(DHTMLConstant.ASCENDING)?"true":"false");
			}

		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 83, param, returnParam,(String)param.get("resumeAction"));
	}

	private JetRptObject getComponentByName(String rptSetId,String rptName,String subRptKey,String comName) throws JRScheduleException
	{
		JDLog.indent("send to DesignService");
		if (JDLog.isTrace(5))
			JDLog.trace(5, 5910291);

		if (JDLog.isTrace(5))
			JDLog.trace(5, 34930230, "" + rptSetId);

		JDLog.deIndent("send to DesignService");
		JetRptReport rpt = ds.getReport(rptSetId, rptName,subRptKey);
		JetRptObject comp = RptToolkit.getComponentByName(rpt, comName);
		return comp;
	}
	
	private String getCatalogImageURI(DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,String iconURL,Propertiable v,String sessionId,String rptsetid)
	throws JDException
	{
		// an empty cached path marks an image that could not be loaded
		String path = dRptSet.getCatalogImagePath(iconURL);
		if (path != null)
		{
			if (path.equals(""))
			{
				iconURL = null;
			}
			else
				iconURL = path;
			return iconURL;
		}
		Image image = (Image)v.getObject();
		if (image == null)
		{
			// Cache the failure as "" so later markers using the same image skip the load and also
			// get null.
			dRptSet.setCatalogImagePath(iconURL,"");
			E.L("Get Catalog Image: "+iconURL+" is null.");
			iconURL = null;
		}
		else
		{
			int type = ExportRuntimeInfo.GetImageType(image, null);
			String exp = ExportRuntimeInfo.GetImageExp(type);
			byte[] body = ExportRuntimeInfo.GetImageBody(image, type);
			
			String servletUri = DHTMLService.getInstance().getDHTMLConfig().getDHTMLServletUrl(sessionId, rptsetid);
			String url = ExportRuntimeInfo.BuildDynamicSrc(body, exp, dRpt.getPath(), false, servletUri, ExportRuntimeInfo.GetDynamicResourceQueryMap(sessionId, rptsetid, dRpt.getRptId()), servletUri, sessionId);
			dRptSet.setCatalogImagePath(iconURL, url);
			iconURL = url;
		}
		return iconURL;
	}
	
	private void buildGoogleMapIconData(StringBuffer buf,DSMarker mk,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,
			Propertiable v,String sessionId,String rptsetid,String ImageWidth,String ImageHeight)
	throws JDException
	{
		// a value without a scheme is a catalog image name
		String iconURL = v.toString();
		if (iconURL.indexOf(":") == -1)
		{
			iconURL = getCatalogImageURI(dRptSet, dRpt, iconURL, v, sessionId, rptsetid);
		}
		
		if (iconURL!=null)
		{
			// The icon defaults to 12 by 12 when the size property is absent or blank. A
			// non-numeric value makes Integer.parseInt throw NumberFormatException.
			int iconW = 12;
			v = mk.getPropertyByName(ImageWidth);
			String iconWS = v!=null?v.toString():null;
			if (iconWS!=null && iconWS.trim().length()>0)
			{
				iconW = Integer.parseInt(iconWS);
			}

			int iconH = 12;
			v = mk.getPropertyByName(ImageHeight);
			String iconHS = v!=null?v.toString():null;
			if (iconHS!=null && iconHS.trim().length()>0)
			{
				iconH = Integer.parseInt(iconHS);
			}
			
			// Only the height property name decides between a shadow and an icon entry. Callers
			// pass "ShadowHeight" for shadows and "ImageHeight" for icons.
			if (ImageHeight.startsWith("Shadow"))
			{
				buf.append("shadow:{");
			}
			else
				buf.append("icon:{");
			
			buf.append("uri:\""+DHTMLUtil.toScriptString(iconURL)+"\",");
			buf.append("dimension:["+iconW+","+iconH+"]");
			// The trailing comma is needed because the marker object always continues with
			// invisible, and with children when there are any.
			buf.append("},");
		}
	}

	private void buildGoogleMapMarker(StringBuffer buf,Vector children,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,String sessionId,String rptsetid)
	throws JDException 
	{
		// Non-marker children are skipped. The started flag puts commas only between emitted
		// markers, for example "[{..},{..}]".
		buf.append("children:[");
		boolean started = false;
		for (int i=0;i<children.size();i++)
		{
			Object dsobj = children.get(i);
			if (dsobj instanceof DSMarker)
			{
				if (!started)
				{
					started = true;
				}
				else
					buf.append(",");
					
				DSMarker mk = (DSMarker)dsobj;
				Propertiable v = null;
				buf.append("{type:\"Marker\",");
				
				buf.append("location:["+mk.getLat()+","+mk.getLng()+"],");

				v = mk.getPropertyByName("MarkTip");
				buf.append("title:\""+DHTMLUtil.toScriptString(v.toString())+"\",");
				
				v = mk.getPropertyByName("Image");
				if (v!=null)
				{
					buildGoogleMapIconData(buf,mk,dRptSet,dRpt,v,sessionId,rptsetid,"ImageWidth","ImageHeight");
				}
				
				v = mk.getPropertyByName("Shadow");
				if (v!=null)
				{
					buildGoogleMapIconData(buf,mk,dRptSet,dRpt,v,sessionId,rptsetid,"ShadowWidth","ShadowHeight");
				}
				
				// Invisible is read before the recursion because v is reused. Its value goes out
				// unquoted, so it must be a script literal such as true or false.
				v = mk.getPropertyByName("Invisible");
				
				Vector cs = mk.getChildren();
				if (cs!=null && cs.size() > 0)
				{
					// Nested markers are emitted as a children list inside this marker, ending
					// with "]," before the invisible entry.
					buildGoogleMapMarker(buf,cs,dRptSet,dRpt,sessionId,rptsetid);
				}
				
				String invisible = v!=null?v.toString():"false";
				buf.append("invisible:"+invisible+"");

				buf.append("}");
			}
		}
		buf.append("],");
	}

	private Hashtable getGoogleMapData(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		try
		{
			String sessionId = (String) oriParams.get("sessionid");
			String rptsetid =  (String) oriParams.get("rptsetid");
			String rptname = (String) oriParams.get("rptname");
			String dsid = (String) oriParams.get("dsid");
			DToolkit.getSubReportKey(dRpt,dsid); 
			String uid = (String)oriParams.get("uid");
			returnParam.put("uid", uid);
			
			JRObjectResult jrObj=dRpt.getRstObj(dsid);
			// dsid must name a Google map result: both casts fail with ClassCastException
			// otherwise, and that is wrapped in a JDException below.
			JetRptObject target=(JetRptObject)jrObj.getTemplate();
			DSGMap dsGMap=(DSGMap)jrObj;
			JetRptGMap gMap=(JetRptGMap)target;

			StringBuffer buf = new StringBuffer();
			buf.append("{");
			Vector children = dsGMap.getChildren();
			if (children!=null && children.size() > 0)
			{
				buildGoogleMapMarker(buf,children,dRptSet,dRpt,sessionId,rptsetid);
			}
			
			JetProperty property = gMap.nameToProperty("MapType");
			String MapType = property.toUnitString();
			// MapType is appended unquoted as the last member, so the object reads like
			// {children:[...],MapType:x}.
			buf.append("MapType:"+MapType+"");

			buf.append("}");

			returnParam.put("data", buf.toString());
			returnParam.put("targeturi", "actionjsp/get_google_map_data.jsp");
		}
		catch(Exception e){
			if(!JDLog.isError(2))
			{
			}
			else
				JDLog.error(2, 2910036,e);

			throw new JDException(e);
		}
		return returnParam;
	}
	protected Hashtable doFilter(Hashtable oriParams, DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt)
	throws JDException
	{
		Hashtable returnParam = new Hashtable();
		RptToolkit.pushFilterParam(dRptSet, oriParams);
		try
		{
			final String isDataSet =	(String) oriParams.get(DHTMLConstant.URI_ISDATASET);
			// Operation 47 filters a data set and 84 filters a report; only the exact string
			// "true" selects 47.
			final int op = (isDataSet != null && isDataSet.equals("true"))?47:84;
			Hashtable param = null;
			param = (Hashtable)oriParams.get("jrd.param.engparams");

			// Parameter sources in order of precedence: explicit engine parameters, then the
			// filter scene, then parameters assembled from the request.
			if (param == null)
			{
				String sceneid=(String) oriParams.get("sceneid");
				UIScene scene = (sceneid != null )?dSession.getSceneContainer().getUIScene(sceneid):null;
				if ( scene != null)
				{
					BSFilterScene bsFilterScene=(BSFilterScene) scene;
					// Parameters are taken from the scene before it may be destroyed. When a scene
					// is found, the cut_scene request value must be present.
					param = bsFilterScene.toFilterActionParameter();
					String cut_scene = (String)oriParams.get("cut_scene");
					if (cut_scene.equals("true"))
					{
						bsFilterScene.destroy();
					}
				}
				else
				{
					param = DHTMLAssembler.getDoFilterParams(ds, oriParams);
				}
			}
			String sessionid = (String) oriParams.get("sessionid");
			String rptsetid = (String) oriParams.get("rptsetid");
			String rptname = (String) oriParams.get("rptname");

			submitAction(sessionid, rptsetid, rptname, op, param, returnParam,(String)oriParams.get("resumeAction"));
			returnParam.put("refreshDIVs","|report||mainmenu||mainmenu||commontoolbar||toctree|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		}
		catch(Exception e){
			if(!JDLog.isError(2))
			{
			}
			else
				JDLog.error(2, 2910036,e);

			throw new JDException(e);
		}
		// Runs only after a successful submit, because every failure above is rethrown.
		resetMasterCursor(dSession, dRpt);
		return returnParam;
	}

	private Hashtable edit_bcfilter(Hashtable oriParams) throws JDException
	{
		try
		{
			Hashtable returnParam = new Hashtable();

			DHTMLSession dSession = (DHTMLSession)oriParams.get("session");
			String sceneid = (String)oriParams.get("sceneid");
			UIScene scene = (sceneid != null ) ? dSession.getSceneContainer().getUIScene(sceneid) : null;
			Hashtable retParams = new Hashtable();
			// pre_expression is sent only when the scene exists and holds expression info;
			// otherwise the action starts with no previous expression.
			if(scene != null)
			{
				BCFilterScene bcFilterScene = (BCFilterScene)scene;
				IExpressionInfo iInfo = bcFilterScene.getIExpressionInfo();
				if (iInfo != null)
					retParams.put("pre_expression", iInfo);
			}

			String comp = (String)oriParams.get("comp");
			retParams.put("comp_name", comp);
			String sessionid = (String)oriParams.get("sessionid");
			String rptsetid = (String)oriParams.get("rptsetid");
			String rptname = (String)oriParams.get("rptname");
			String dsid = (String) oriParams.get("dsid");
			DHTMLRptSheet dRpt=(DHTMLRptSheet) oriParams.get("rptsheet");
			String engineKey = DToolkit.getSubReportKey(dRpt,dsid);
			// engine_keyword is sent only for a sub-report key; the main report omits it.
			if(engineKey!=null)
				retParams.put("engine_keyword", engineKey);
			retParams.put("rpt_set_id", rptsetid);
			retParams.put("rpt_name", rptname);

			submitAction(sessionid, rptsetid, rptname, 103, retParams, returnParam,(String)oriParams.get("resumeAction"));
			returnParam.put("refreshDIVs","|report||mainmenu||mainmenu||commontoolbar||toctree|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			return returnParam;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if(!JDLog.isError(2))
			{
			}
			else
				JDLog.error(2, 2910048, e);

			throw new JDException(e);
		}
	}
}
