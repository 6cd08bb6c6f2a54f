/*
 * Builds a Designer for the DHTML front end by resolving which catalog file to open and creating a
 * DHTMLCatalogAPI for it, and closes it down again. Both constructors check the environment, take
 * identity from DesignerUserInfo and call checkUser when credentials are present. They then choose
 * the catalog: the first accepts a .clx report set's bound universe or a file with or without
 * .cat, and the second normalises the name against a suffix. When no file matches, catapi stays
 * null but catName is still set. exit and exitAndSave close the open report set or report panels,
 * then quit the catalog.
 */
package jet.api;

import java.io.File;
import java.util.Enumeration;

import jet.Env;
import jet.jetc.ReadFailureException;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;

public class DHTMLDesigner extends Designer{

	public DHTMLDesigner(String currentPath,String strCatalogName,DesignerUserInfo ui)throws ReadFailureException,UniverseFileException{
		super();
		File f = new File(currentPath, strCatalogName);
		Env.checkEnv(null);
		if(ui!=null){
			// 特定调用者id且无密码时，作为callerid处理
			if(ui.key == null && ui.uid!=null && (ui.uid.equals("Pasdf56q890weB2s5fC43fDE") || ui.uid.equals("89Sfdswer470eGs190dfew324C"))){
				callerid = ui.uid;
			}else{
				uid = ui.uid;
				key = ui.key;
			}
		}

		// checkUser runs only when both uid and key are set, or when callerid is set; a plain uid
		// with a null key skips the check.
		if((uid!=null && key!=null) || callerid!=null){
			checkUser();
		}

		// The path is joined by hand, adding a separator only when currentPath lacks a trailing
		// one, so data and report.clx give data/report.clx.
		if(strCatalogName.endsWith(".clx")) // 从clx报表集中取绑定的catalog
		{
			String sFileName = strCatalogName;
			if (!(currentPath.endsWith(File.separator)))
				sFileName = File.separator + sFileName;
			sFileName = currentPath + sFileName;
			try {
				// The catalog comes from the report set, so no separate .cat file is needed. If
				// the set has no bound universe, catapi stays null.
				JetRptReportSet put = ReportTools.loadReportSet(sFileName,null,true,null);
				if (put != null){
					JetUUniverse cat = put.getBindUniverse();
					if(cat!=null)
						this.catapi = new DHTMLCatalogAPI(cat,currentPath,strCatalogName,null);
				}
			} catch (ReadFailureException ex) {                
				throw ex;
			}

		}
		else if(f.exists()){
			this.catapi = new DHTMLCatalogAPI(currentPath,strCatalogName);
		}
		else{
			// Falls back to the name with .cat appended, so both report and report.cat find
			// report.cat.
			f = new File(currentPath, strCatalogName+".cat");
			if(f.exists()){
				this.catapi = new DHTMLCatalogAPI(currentPath,strCatalogName+".cat");
			}
		}
		
		catName=strCatalogName;
	}
	public DHTMLDesigner(String currentPath,String strCatalogName,String strSuffix,DesignerUserInfo ui)throws ReadFailureException,UniverseFileException{
		File f;
        // With no suffix, the name is cut at its first .cat.xml, or failing that its first .cat,
        // and that ending becomes the suffix. For example, sales.cat.xml gives sales with
        // .cat.xml, and plain sales gives sales with .cat.
        if(strSuffix==null)
        {
            int idx=strCatalogName.indexOf(".cat.xml");
            strSuffix=".cat.xml";

            if(idx==-1)
            {
                idx=strCatalogName.indexOf(".cat");
                strSuffix=".cat";
            }
            if(idx!=-1)
                strCatalogName=strCatalogName.substring(0,idx);
            f=new File(currentPath,strCatalogName+strSuffix);
        }
        else if(".cat.xml".equals(strSuffix)||".cat".equals(strSuffix))
        {
            // An explicit .cat or .cat.xml suffix first strips any such ending from the name so it
            // is not doubled; for example, sales.cat with .cat.xml checks sales.cat.xml.
            int idx=strCatalogName.indexOf(".cat.xml");
            if(idx==-1)
                idx=strCatalogName.indexOf(".cat");
            if(idx!=-1)
                strCatalogName=strCatalogName.substring(0,idx);
            f=new File(currentPath,strCatalogName+strSuffix);
        }
        else
        {
            // For any other suffix, existence is checked on the name as given. DHTMLCatalogAPI
            // then appends the suffix unless the name ends in .cat or .cat.xml.
            f=new File(currentPath,strCatalogName);
        }
        Env.checkEnv(null);
		if(ui!=null){
			// 特定调用者id且无密码时，作为callerid处理
			if(ui.key == null && ui.uid!=null && (ui.uid.equals("Pasdf56q890weB2s5fC43fDE") || ui.uid.equals("89Sfdswer470eGs190dfew324C"))){
				callerid = ui.uid;
			}else{
				uid = ui.uid;
				key = ui.key;
			}
		}
        
		if((uid!=null && key!=null) || callerid!=null){
			checkUser();
		}

		if(f.exists()){
			// The stripped name and the suffix are passed separately and joined again inside
			// DHTMLCatalogAPI.
			this.catapi = new DHTMLCatalogAPI(currentPath,strCatalogName,strSuffix);
		}
		// catName holds the name after any .cat or .cat.xml ending has been stripped.
		catName = strCatalogName;
	}

	@Override
	public void exitAndSave() {
		Enumeration e = handles.keys();
		String handle = null;
				Object obj = null;
        clearMsg();
        // An open report set takes precedence over individual panels. setHandle is cleared only if
        // closeReportSet reports success.
        if(setHandle!=null)
        {
            if(closeReportSet())
                setHandle=null;
        } else {
    		// Only handles whose objects are JetRptReportPanel instances are closed.
    		while (e.hasMoreElements()) {
    			handle = (String) e.nextElement();
    			obj = handles.get(handle);
    			if (obj instanceof JetRptReportPanel)
    				close(handle);
    		}
        }
        if (catapi != null)
            catapi.quit();
	}
	@Override
	public void exit()
	{
        Enumeration e=handles.keys();
        String handle=null;
        Object obj=null;
        clearMsg();
        if(setHandle!=null)
        {
            if(closeReportSet())
                setHandle=null;
        } else {
	        while (e.hasMoreElements()) {
	            handle = (String) e.nextElement();
	            obj = handles.get(handle);
	            if (obj instanceof JetRptReportPanel)
	                close(handle);
	        }
        }
        // catapi is not null-checked here. For a designer with no catalog, the resulting exception
        // is recorded through setError instead of being thrown.
        try {
            catapi.quit();
        } catch (Exception ex) {
            setError(ex);
        }
        
	}
    
}
