package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Vector;

import jet.bean.JREngine;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RuntimeEnv;
import jet.universe.JetUUniverse;

/*The Report Set Class  can be treated as a parameter form.
 So, we can use the environment that is created for the Report Set to create a Parameter Environment
 This class basically extends the ParameterFormEnvImpl class
 most of its operations are same as any other class of the ParameterFormEnvImpl type.

 */
public class ParameterFormReportSetEnvImpl extends ParameterFormEnvImpl {
	private JREngine eng;

	public ParameterFormReportSetEnvImpl(JetUUniverse unv, JetRptReportSet rptset, RuntimeEnv runenv, JDataService ds, CatalogKey catalogKey)
	{
		this.unv = unv;
		this.rptset = rptset;
		this.runenv = runenv;
		this.ds = ds;
		this.catalogKey = catalogKey;
		init();
	}

	/**
	 * A short-lived engine loads the report set's parameters, and exit() is called after the try
	 * block, whether loading succeeded or failed.
	 */
	void init()
	{
		//the report set will be treated as a parameterform.
		this.eng = new JREngine(null, "89Sfdswer470eGs190dfew324C","89Sfdswer470eGs190dfew324C");
		this.eng.setUnvAndRptSet(unv, rptset);
		// With no runenv, the engine keeps its own locale, user and security defaults.
		if (runenv != null)
		{
			this.eng.setLocale(runenv.getLocale());
			this.eng.setUserName(runenv.getUserName());
			this.eng.setSecurityContext(runenv.getSecurityContext());
			// Static call, so this setting is not tied to this engine instance.
			JREngine.setSecurityData(runenv.getSecurityData());
			this.eng.setLimitedRecNum(runenv.getLimitedRecordNumber());

			//set the NLS information, get nlsParam from runenv
			if(runenv.getNLSParam() != null)
				eng.setNLSApplyParamInfo(runenv.getNLSParam());
		}
		// The data service is attached only when both it and the catalog key are present.
		if ( this.ds != null && this.catalogKey != null )
			eng.setDataService(catalogKey, this.unv, this.ds);

		try
		{
			Vector temp = eng.getReportParams((String)null, (String)null, (String)null, true);
			// Shallow Hashtable clone: the table survives the engine's exit, but the ParamDesc
			// objects are shared with the engine's buffer.
			paramBuff = (Hashtable)eng.getRptSetEngine().getParamsBuffer().clone();
			if (temp != null)
			{
				if (curParams == null)
					curParams = new Vector();
				for (int i=0; i<temp.size(); i++)
					curParams.add(paramBuff.get(((ParamDesc)temp.get(i)).getName().toUpperCase()));
			}
			if (JRLog.isTrace(6))JRLog.trace(6, "ParamFormReportsetEnvImpl:init()@curParams:"+curParams+",paramBuff="+paramBuff);
		}
		catch(Exception e)
		{
			// On failure paramBuff and curParams may stay null.
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}

		eng.exit();
	}

	@Override
	public String[ ] updateParams(){
		super.updateParams() ;
			return null ;
	}
}
