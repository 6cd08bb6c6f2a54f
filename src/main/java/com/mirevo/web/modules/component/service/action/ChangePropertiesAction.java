/*
 * Applies a property change request to a report component. _doAction parses the jrd_objdef
 * parameter into a PropertiesDef and finds the engine for the dashboard and jrd_lcid IDs.
 * buildMultiCompPropsParamInfo then groups the changes into one MultiCompPropsParamInfo per
 * affected component: the target, its parent or its child. These go with operation 115 to the
 * inherited doAction0, and only a successful result resyncs the edited object in the WebReport.
 * Image properties are copied into the dashboard's temp folder by copyImage, which first checks
 * that the name resolves inside both folders.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.ReportSynTool;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import jet.report.JetRptObject;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportset.JetRptReport;

public class ChangePropertiesAction extends ReportAction{

	protected ActionResult _doAction(ActionParameter param){
		// Accepts a JSONObject, a JSON string or an already built PropertiesDef; any other type is
		// cast to PropertiesDef. Failures here and below are returned as an error result rather
		// than thrown.
		Object objDef = param.getParameter("jrd_objdef");//may be a json obj
		if(objDef == null)
			return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
		PropertiesDef propDef = null;
		try{
			if(objDef instanceof JSONObject)
				propDef = PropertiesDef.parse((JSONObject)objDef);
			else if(objDef instanceof String)
				propDef = PropertiesDef.parse((String)objDef);
			else
				propDef = (PropertiesDef)objDef;
		}catch(JSONException e){
			WRException we = new WRException(196610, e);
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
		String compName = propDef.getName();
		String dashID = (String)param.getParameter("jrd_dsbid");		
		String lcID = (String)param.getParameter("jrd_lcid");		
		LCEngineImpl lcEngine = this.getLCEngine(dashID, lcID);
		WebReport report = lcEngine.getWebReport();

		Hashtable<String, Object> engineParams = new Hashtable<String, Object>();
		engineParams.put("rpt_name", lcEngine.getCurrentReportSheet());
		engineParams.put("comp_name", compName);
		// Operation code passed to the engine together with the per-component parameter array
		// built below.
		engineParams.put("OP", 115);

		Collection<MultiCompPropsParamInfo> mParams = null;
		try{
			mParams = buildMultiCompPropsParamInfo(propDef, compName, report, E.getUserInfo().getUserID(), dashID);
			MultiCompPropsParamInfo mParamArray[] = mParams.toArray(new MultiCompPropsParamInfo[0]);
			engineParams.put("multiple_component_properties_info", mParamArray);
		}catch(WRException e){
			Logger.logE(e);
			return new ActionResultImpl(e);
		}

		// Only an error code of 0 triggers the resync of the edited component; if that resync
		// fails, error 16711681 replaces the successful result.
		ActionResultImpl res = super.doAction0(param, engineParams);
		if( res.getErrorCode() == 0 ){
			try{
				ReportSynTool.synEditReportObject( report, compName);
			}catch(Exception e){
				WRException we = new WRException(16711681, e);
				Logger.logE(we);
				return new ActionResultImpl(we);
			}
		}
		return res;
	}

	protected Collection<MultiCompPropsParamInfo> buildMultiCompPropsParamInfo(PropertiesDef propDef, String compName, WebReport wrpt, String user, String dashID)
		throws WRException
	{
		// Keyed by component name, so all changes aimed at one component end up in a single entry;
		// the target's own entry is created first and is always in the returned collection.
		Map<String, MultiCompPropsParamInfo> mParams = new HashMap<String, MultiCompPropsParamInfo>();

		MultiCompPropsParamInfo self = new MultiCompPropsParamInfo();
		self.setCompName(compName);
		mParams.put(compName, self);
		if((propDef.get("renderType")) != null){
			// renderType and Src are removed from propDef here, so the loop below does not process
			// them a second time.
			int renderType = Integer.parseInt( propDef.removeProperty("renderType").getStringValue());
			self.setRenderType(renderType);
			// image render types
			if((renderType == 10) || (renderType == 3)){
				Property src = propDef.removeProperty("Src");
				String imageName = src != null ? src.stringValue() : null;
				if(src!=null){
					Property fromURL = propDef.get("fromURL");
					// The image is copied only when fromURL is present and false; a missing
					// fromURL leaves the file where it is, but Src is still recorded as a render
					// property.
					if( (fromURL != null ) && (fromURL.booleanValue() == false)){
						copyImage(dashID, imageName);

						if(src.isChangedByOther()){
							self.putRender_mark(src.getName(), "true");
							self.putRenderChangeByFlag(src.getName(), src.getOtherType());
						}
					}
					self.putRender_property(src.getName(), src.getStringValue());
				}
			}
		}

		//check the change of ShowLegend to modify the paper bounds of chart BEFORE the paper bounds of legend on.
		JetRptReport rpt = wrpt.getJetRptSet().getCurReport();
		JetRptObject obj = (JetRptObject)rpt.nameToObject(compName);
		if(obj instanceof JetRptChartPlatform){
			PropertyImpl showLegendProp = (PropertyImpl)propDef.get("ShowLegend");
			if(showLegendProp != null){
				boolean showLegend = Boolean.parseBoolean(showLegendProp.getStringValue());
				ComponentKit.reloadPaperBoundsByShowLegend((JetRptChartPlatform)obj, mParams, showLegend);
			}
		}

		// Maps the placement name to a code: Top 1, Right 2, Bottom 3, Left 4. Any other value
		// except Auto keeps 0, and Auto skips the bounds reload entirely. The legend's parent is
		// cast to the chart platform whose bounds are reloaded.
		if(obj instanceof JetRptChartLegend && (propDef.get("Placement")) != null){
			PropertyImpl legendPlacementProp = (PropertyImpl)propDef.get("Placement");
			if(!legendPlacementProp.getValue().toString().equalsIgnoreCase("Auto")){
				int newPlacement = 0;
				String legendPlacement = legendPlacementProp.getValue().toString();
				if(legendPlacement.equalsIgnoreCase("Top"))
					newPlacement = 1;
				else if(legendPlacement.equalsIgnoreCase("Right"))
					newPlacement = 2;
				else if(legendPlacement.equalsIgnoreCase("Bottom"))
					newPlacement = 3;
				else if(legendPlacement.equalsIgnoreCase("Left"))
					newPlacement = 4;
				ComponentKit.reloadPaperBoundsByLegendPlacement( (JetRptChartPlatform) obj.getParent(), mParams, newPlacement);
			}
		}

		Iterator<String> names = propDef.getAllPropertyNames();

		while(names.hasNext()){
			String name = names.next();
			PropertyImpl prop = (PropertyImpl)propDef.get(name);
			int type = prop.getType();
			Object value = prop.getValue();
			// unit property
			if(type == 4){
				// Font sizes arrive in points and are converted with Point2Unit, with an empty or
				// blank value counting as 0. Every other unit value is an inch Double converted
				// with convertInchToUnit. For example "12" becomes Point2Unit(12).
				if(name.indexOf("FontSize")!= -1){
					String fontSizeStr = prop.getStringValue();//the fontSize use 'Point' in property panel, others use 'inch'.
					int fontSize = 0;
					if(fontSizeStr != null && fontSizeStr.trim().length()>0 )
						fontSize = Integer.parseInt(fontSizeStr);
					prop.setValue(TemplateKit.Point2Unit(fontSize));
				}else
					prop.setValue(Unit.convertInchToUnit(((Double)value).doubleValue()));
			}
			// resource property
			if(type == 7)
				copyImage(dashID, (String)value);

			// The checks route a property to the parent's entry, the child's entry, the target's
			// render settings or the target's own properties, in that order. Properties that fail
			// validateProperty against the current report are skipped without error.
			if(prop.isParentProperty()){
				String parentN = prop.getParent();
				if(!TemplateKit.validateProperty(prop.getName(), parentN, rpt))
					continue;
				MultiCompPropsParamInfo parentV = mParams.get(parentN);
				// Parent and child entries are created on first use, so several properties for the
				// same parent share one entry.
				if(parentV==null){
					parentV = new MultiCompPropsParamInfo();
					parentV.setCompName(parentN);
					mParams.put(parentN, parentV);
				}
				parentV.putProperty(prop.getName(),prop.getStringValue());
				if(prop.isChangedByOther()){
					parentV.putMark(prop.getName(), "true");
					parentV.putChangeByFlag(prop.getName(), prop.getOtherType());
				}
			}else if(prop.isChildProperty()){
				String childN = prop.getChild();
				if(!TemplateKit.validateProperty(prop.getName(), childN, rpt))
					continue;
				MultiCompPropsParamInfo childV = mParams.get(childN);
				if(childV==null){
					childV = new MultiCompPropsParamInfo();
					childV.setCompName(childN);
					mParams.put(childN, childV);
				}
				childV.putProperty(prop.getName(),prop.getStringValue());
				if(prop.isChangedByOther()){
					childV.putMark(prop.getName(), "true");
					childV.putChangeByFlag(prop.getName(), prop.getOtherType());
				}
			}else if(prop.isRenderProperty()){
					self.putRender_property(prop.getName(), prop.getStringValue());
					if(prop.isChangedByOther()){
						self.putRender_mark(prop.getName(), "true");
						self.putRenderChangeByFlag(prop.getName(), prop.getOtherType());
					}
			}
			else{
				if(!TemplateKit.validateProperty(prop.getName(), compName, rpt))
					continue;
				self.putProperty(prop.getName(), prop.getStringValue());
				// Records the component name in inherited fields when a Format property or a
				// crosstab total position property changes.
				if(prop.getName().equalsIgnoreCase("Format"))	this.formattedField=compName;
				if(prop.getName().equalsIgnoreCase("RowTotalOnTop")) ctInst=compName;
				if(prop.getName().equalsIgnoreCase("ColumnTotalOnLeft")) ctInst=compName;
				// A property changed by another one carries a "true" mark and the type of that
				// other property.
				if(prop.isChangedByOther()){
					self.putMark(prop.getName(), "true");
					self.putChangeByFlag(prop.getName(), prop.getOtherType());
				}
			}
		}
		return mParams.values();
	}

	/** This method copies the image from the temp dir into the dashboard's temp folder. Both paths are absolute paths to the file. */
	void copyImage(String dashID,String imageName)throws WRException{
		String user=E.getUserInfo().getUserID();
		String srcPath=E.getTempDir().getPath();
		String targetPath=ResourceKit.getDTempPath(this.proc.getName(), dashID);
		try {
			// Both the temp source folder and the dashboard target folder must contain the
			// resolved name, or else error 262155 is thrown. Other failures are wrapped in the
			// same code, and every error is logged before being rethrown.
			if(!isInsideFolder(srcPath, imageName) || !isInsideFolder(targetPath, imageName))
				throw new WRException(262155, "Invalid image name: " + imageName);
			ResourceKit.copyResource2DashboardFolder(user,
					srcPath + File.separator + imageName,
					targetPath + File.separator + imageName);
		} catch (WRException e) {
			Logger.logE(e);
			throw e;
		} catch (Exception e) {
			WRException we = new WRException(262155, e);
			Logger.logE(we);
			throw we;
		}
	}

	/**
	 * Canonicalizes the base and the joined file, which resolves ".." and links, then compares
	 * paths with a trailing separator added to the base, so a sibling folder sharing its prefix
	 * does not match. With base /t/d, a.png gives /t/d/a.png and passes, ../x.png gives /t/x.png
	 * and fails, and /t/dd/... fails against /t/d/.
	 */
	private static boolean isInsideFolder(String base, String name) throws IOException {
		File baseDir = new File(base).getCanonicalFile();
		File file = new File(baseDir, name).getCanonicalFile();
		// A base that already ends with the separator, such as the filesystem root, is used as it
		// is.
		return file.getPath().startsWith(baseDir.getPath().endsWith(File.separator)
				? baseDir.getPath() : baseDir.getPath() + File.separator);
	}
}
