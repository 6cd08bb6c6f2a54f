/*
 * Builds one result object for a template without a layout pass of its own. init stores the parent
 * layout manager and sets up formula value storage, so it must run before doLayout. doLayout
 * builds the result from the parent's current record and current result, stamps it with the
 * template and its index, and prepares formula values. For object type 128 it also sets
 * link-report data.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptForm;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.JCommunicator;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * template creator which can not layout(just simple transitive)
 */
public class SimpleComponentCreator extends AbstractCreator {
	
	private JRObjectTemplate template;	
	private JRVisiableResult dsObj = null;	
	private LayoutManager parentPageFLM;
	
	/**
	 * Cleared once the template is found to belong to no form, so later setFormInfo calls skip the
	 * lookup.
	 */
	private boolean boundForm = true;
	
	public SimpleComponentCreator(JRObjectTemplate template, ExecuteEnv env){
		this.template = template;
		this.env = env;
	}
	
	@Override
	public JRVisiableResult doLayout(boolean bPrep) throws UserException,
			JRScheduleException, DSException, JRStopEngineException {
		JRLog.indent("simpleComponentCreator");
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 6300048, template);
		}
		
		dsObj = (JRVisiableResult) JRObjectResultCreater.createJRObjectResult(env.engine,
					template,parentPageFLM.getCurrentRecord(), parentPageFLM.currentResult, parentPageFLM);

		// When nothing is created, no template, formula or link data is set.
		if(dsObj==null){
			JRLog.deIndent("simpleComponentCreator");
			return null;
		}
		// copy template info to the result
		dsObj.setTemplate(template);
		dsObj.setTemplateIndex(template.getTemplateIndex());
		env.prepareFormulaValue(this, dsObj, parentPageFLM.getCurrentRecord());
		JRLog.deIndent("simpleComponentCreator");
		if(template.getObjectType() == 128){ // linked report
			setLinkReport(dsObj, env, parentPageFLM.getCurrentRecord());
		}
		return dsObj;
	}
	
	/**
	 * set the belonging form info for current result
	 */
	private JRVisiableResult setFormInfo(JRVisiableResult dsObj){
		int dsFormIndex = -1;
		if(boundForm){
			FormCreator formCreator = ((JCommunicator)env.engine.getCommunicator()).getFormCreator();
			if(formCreator.isContainRpt(this.template)){
				dsFormIndex = formCreator.getDSFormIndex(this.template);
			}else{
				JetRptForm jrForm = ObjectLogicFactory.getFormLogic().getObjectBelongFrom(this.template);
				if(jrForm == null){
					boundForm = false;
				}else{
					formCreator.addRpt(this.template, jrForm);
					dsFormIndex = formCreator.getDSFormIndex(jrForm);
				}
			}
			
			if(dsFormIndex!=-1){
				((DSMultiValueContainer)dsObj).setFormIndex(dsFormIndex);
			}
		}
		
		return dsObj;
	}
	
	@Override
	public void init(LayoutManager parentPageFLM) throws JRScheduleException, JRStopEngineException {
		this.parentPageFLM = parentPageFLM;
		env.initialFormulaValueStorage(this, parentPageFLM);
	}
	
	@Override
	public JRObjectTemplate getTemplate() {
		return template;
	}
}
