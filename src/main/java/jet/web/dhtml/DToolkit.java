/*
 * Helpers for the DHTML report sheet that turn a result object id (dsid) into its template's
 * instance name, bound column, enclosing component name or subreport key. They also map a
 * ReportRst error code to message codes, check a user's write permission, delete files
 * recursively, load navigation NLS properties for a locale string, read user preferences and
 * convert a ParamDesc into a ParamControlDef. All methods are static and share no state. The dsid
 * lookups go through DHTMLRptSheet.getRstObj and the result's template, then climb the container
 * tree through getParent.
 */
package jet.web.dhtml;

import com.mirevo.web.beans.ParamControlDef;
import com.mirevo.web.beans.ParameterInfoImpl;

import java.io.File;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.formula.ParamDesc;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReport;
import jet.rptservice.design.ReportRst;
import jet.server.api.Permissions;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpRptServer;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.util.Containable;

public class DToolkit {

	public static String getInstanceName(DHTMLRptSheet dRpt, String dsid){
		return dRpt.getInstanceName(dsid);
	}
	
	/**
	 * Finds the column a clicked object is bound to. The template is lifted to its enclosing
	 * crosstab-level component of the context-menu TopN types, and the column is read differently
	 * for a group panel, a section or a detail panel. Returns null when no such component exists
	 * or the target type matches no branch.
	 */
	public static String getColName(DHTMLRptSheet dRpt, String dsid){
		String col = null;
		
		JRObjectResult rObj = dRpt.getRstObj(dsid);
		JetRptObject target = (JetRptObject)(rObj.getTemplate());
		// obj is replaced by the component below, while target keeps the clicked object, so the
		// field type checks test the clicked object and not the component.
		JetRptObject obj = target;
		
		obj = RptToolkit.getCrosstabLevelComponentBySubObject(obj, DHTMLConstant.canDoTopNComponentTypes_fromContextMenu);
		if(obj == null){
			return null;
		}
		
		if (obj instanceof JetRptGroupPanel){
			if (target instanceof JetRptField){
				col = ((JetRptField) target).getColumnName(rObj);
				// When the field yields no runtime column, the group panel's groupBy column is
				// used instead.
				if (col == null)
					col = ((JetRptGroupPanel) obj).groupBy.get();
			}
			else if (target instanceof JetRptTextField){
				// Text fields carry their column in the BindColumn property rather than through
				// getColumnName.
				col = (String)((JetRptTextField)target).getPropertyByName("BindColumn").getObject();
			}
		}else if(obj instanceof JetRptSectionObject){
			if(target instanceof JetRptDBField)	{
				col = ((JetRptDBField) target).getColumnName(rObj);
			}	
			else if (target instanceof JetRptTextField)			
				col = (String)((JetRptTextField)target).getPropertyByName("BindColumn").getObject();
		}else if(obj instanceof JetRptDetailPanel){
			// Walks up from the detail panel to its first section ancestor, stopping at the report
			// root; if no section is met, col stays null.
			while(!(obj instanceof JetRptReport)){
				Containable cObj = obj.getParent();
				if(obj instanceof JetRptSectionObject){
					if(target instanceof JetRptDBField)
						col = ((JetRptDBField) target).getColumnName(rObj);
					else if (target instanceof JetRptTextField)
						col = (String)((JetRptTextField)target).getPropertyByName("BindColumn").getObject();
					// The break makes the nearest section ancestor win.
					break;
				}
				// Each parent is cast to JetRptObject, so every container on the way up must be
				// one.
				obj = (JetRptObject)cObj; 
			}	
		}
		
		return col;
	}

	/**
	 * Returns the instance name of the same component getColName resolves to, or null when the
	 * sheet, dsid, result object or template is missing or no qualifying component encloses the
	 * target.
	 */
	public static String getCompName(DHTMLRptSheet dRpt, String dsid){
		String compname = null;
		if (dRpt == null) {
			return null;
		}
		
		if (null != dsid){
			
			JRObjectResult rObj = dRpt.getRstObj(dsid);
			if (rObj == null)
				return null;
			
			JetRptObject target = (JetRptObject)(rObj.getTemplate());
			if (target == null)
				return null;
			
			JetRptObject obj = target;
			if (obj == null) {
				return null;
			}
	
			JetRptObject compObj = RptToolkit.getCrosstabLevelComponentBySubObject(obj, DHTMLConstant.canDoTopNComponentTypes_fromContextMenu);
			if (compObj == null) {
				return null;
			}
			compname = compObj.getInstName();	
			return compname;
		}
		return null;
	}

	
	/**
	 * Looks the dsid up in the sheet and delegates; a null result object gives null through the
	 * overload's check.
	 */
	public static String getSubReportKey(DHTMLRptSheet dRpt, String dsid) {
		JRObjectResult dsObj = dRpt.getRstObj(dsid);
		return getSubReportKey(dRpt, dsObj);
	}
	
	/**
	 * Climbs toward the DSPage and returns the engine keyword of the first DSSubReport whose
	 * template is a JetRptSubReport, or null once the page is reached. When the object is itself
	 * Containable the climb starts at it, so a subreport result can return its own key.
	 */
	public static String getSubReportKey(DHTMLRptSheet dRpt, JRObjectResult dsObj) {
		if (dsObj == null) {
			return null;
		}
		
		Containable dsParent = null;
		 
		if (dsObj instanceof Containable) { 
			dsParent = (Containable)dsObj;
		} else {
			dsParent = dsObj.getParent();
		}
		
		// With no parent, the object itself is used as the starting point.
		if (dsParent == null) {
			dsParent = (Containable)dsObj;
		}
		
		while (!(dsParent instanceof DSPage)) {
			if (dsParent instanceof DSSubReport) {
				JetRptObject tplObj = (JetRptObject)((JRObjectResult)dsParent).getTemplate();
				
				if (tplObj instanceof JetRptSubReport) {
					return ((DSSubReport)dsParent).getEngineKeyWord();
				}
			}
			// Each step casts the current container to JRObjectResult to reach its parent.
			dsParent = ((JRObjectResult)dsParent).getParent();
		}
		
		return null;
	}

	public static String getSubReportKeyByInstanceName(DHTMLRptSheet sheet, String instanceName) {
		return null;
	}
	
	
	
	/**
	 * Maps the result's error code to a message code: a null result gives 2910016, codes -1 and 1
	 * through 7 each get a fixed code, and any other value, such as 0, gives 0.
	 */
	public static int getReportRstErrorMsg(ReportRst rst) {
		int errorCode = 0;
		if (rst == null) {
			return 2910016;
		}
		switch(rst.getErrorCode()){
			case -1:
				errorCode = 2910032;
				break;
			case 1:
				errorCode = 2910041;
				break;
			case 2:
				errorCode = 2910042;
				break;
			case 3:
				errorCode = 2910047;
				break;
			case 4:
				errorCode = 2910050;
				break;
			case 5:
				errorCode = 2910054;
				break;
			case 6:
				errorCode = 2910055;
				break;
			case 7:
				errorCode = 2910056;
				break;
			default:
				break;
		}
		return errorCode;
	}
	
	/**
	 * Uses the same switch on the error code but yields the exception message code, with 0 for a
	 * null result or an unmapped code; for example, error code 3 gives 910070.
	 */
	public static int getReportRstExceptionMsg(ReportRst rst) {
		int exceptionCode = 0;
		if (rst == null) {
			return exceptionCode;
		}
		switch(rst.getErrorCode()){
			case -1:
				exceptionCode = 910067;
				break;
			case 1:
				exceptionCode = 910068;
				break;
			case 2:
				exceptionCode = 910069;
				break;
			case 3:
				exceptionCode = 910070;
				break;
			case 4:
				exceptionCode = 910071;
				break;
			case 5:
				exceptionCode = 910072;
				break;
			case 6:
				exceptionCode = 910073;
				break;
			case 7:
				exceptionCode = 910074;
				break;
			default:
				break;
		}
		
		return exceptionCode;
		
	}
	
	
	/**
	 * The user named admin is allowed outright; for others the server's resource manager decides,
	 * and an unknown user or resource counts as no permission. userName must be non-null because
	 * equals is called on it.
	 */
	public static boolean getDirWritePermission(String userName,String rootpath)
	{			
		if(userName.equals("admin"))
			return true;
		boolean perm1 = false;
		try
		{
			perm1 = DHTMLHttpUtil.getHttpRptServer(null).getResourceManager().checkPermission(userName, rootpath, Permissions.P_WRITE);
		}
		catch(NoSuchUserException e)
		{
			perm1 = false;
		}
		catch(UnknownResource e)
		{
			perm1 = false;
		}
		return perm1;		
	}
	
	/**
	 * Deletes depth-first, children before their directory, because File.delete does not remove a
	 * non-empty directory. The result of each delete is discarded, so failures pass silently.
	 */
	public static void deleteFile(String pathInfo)
	{
        File file = new File(pathInfo);
        if (file.isDirectory())
        {
            File[] list = file.listFiles();
            // listFiles can return null, for instance on an I/O error; then only the delete of the
            // directory itself is tried.
            if (list != null)
            {
                for (int i = list.length; --i >= 0;)
                    deleteFile(list[i].getAbsolutePath());
            }
        }
        file.delete();
	}
	
	/**
	 * Removes every regular file under the path but keeps the whole directory tree; a path naming
	 * a file deletes just that file.
	 */
	public static void deleteFileExceptFolder(String pathInfo)
	{
        File file = new File(pathInfo);
        if (file.isDirectory())
        {
            File[] list = file.listFiles();
            if (list != null)
            {
                for (int i = list.length; --i >= 0;)
                    deleteFileExceptFolder(list[i].getAbsolutePath());
            }
        }
        // This second isDirectory check is what spares folders after their contents are gone.
        if(!file.isDirectory())
        	file.delete();
	}
	
	
	
	
	/**
	 * Splits a locale string such as "fr_CA" on underscores into language and country. A string
	 * with no underscore gives a language-only Locale, parts after the second are ignored, and
	 * null falls back to "en".
	 */
	public static Properties getHTMLNavigateNLSProperties(String rptLocalStr) {
		String defaultLocalStr = "en";
		if (rptLocalStr != null) {
			String[] localStr = rptLocalStr.split("_");
			Locale loc = new Locale(localStr[0]);
			if (localStr.length == 1) {
				return NLSUtil.getHtmlNavNLS(new Locale(localStr[0]));
			} else {
				return NLSUtil.getHtmlNavNLS(new Locale(localStr[0], localStr[1]));
			}
		} else {
			return NLSUtil.getHtmlNavNLS(new Locale(defaultLocalStr));
		}
	}
	
	/**
	 * Reads one preference from the user's DHTML preference set, or from the default set when
	 * userName is null; a null key gives null.
	 */
	public static String getPreferenceValue(String userName, String preferenceKey) {
		HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(null);
		Properties preference = httpRptServer.getUserDHTMLPreferenceManager().getUserPreference(userName);
		
		// This branch assigns preference again, so the lookup above is always replaced.
		if (userName == null) {
			preference = httpRptServer.getUserDHTMLPreferenceManager().getDefaultUserPreference();
		} else {
			preference = httpRptServer.getUserDHTMLPreferenceManager().getUserPreference(userName);
		}

		return preferenceKey == null ? null : preference.getProperty(preferenceKey);
	}


	/**
	 * Builds a ParamControlDef around a ParameterInfoImpl filled from the descriptor. A parameter
	 * that is not cascading is still marked cascading when others refer to it: the first referrer
	 * becomes the next level, and the first imported parameter name becomes the previous level.
	 */
	public static ParamControlDef convertParamDesc(ParamDesc pd){
		ParamControlDef def = new ParamControlDef();
		ParameterInfoImpl param = new ParameterInfoImpl(pd.getName());
		param.setPromptText(pd.getPrompt());
		param.setIsCascading(pd.isCascading());
		param.setDataSource(pd.getDataSource());
		param.setNextCascadingName(pd.getNextLevel());
		param.setPrevCascadingName(pd.getPreviousLevel());
		if(!pd.isCascading()){
			Vector refers = pd.getReferedBy();
			if( refers != null && refers.size()>0 ){
				param.setIsCascading(true);
				ParamDesc nextP = (ParamDesc)refers.get(0);
				param.setNextCascadingName(nextP.getName());
			}
			
			Vector imports = pd.getImportParams();
			if( imports != null && imports.size()>0 ){
				String prevP = (String)imports.get(0);
				param.setPrevCascadingName(prevP);
			}
			
		}
		param.setSqlType(ParameterInfoImpl.mapSqlType(pd.getType()));
		// This reads pd.isCascading(), so the promotion to cascading above never makes a parameter
		// anonymous.
		boolean isAnonymous = (pd.isCascading()&&(!pd.isSetAsParameter()));
		param.setIsAnonymous(isAnonymous);
		param.setBindColName(pd.getColumn());
				
		
		def.setParameterInfo(param);
		return def;
	}
	
	
}
