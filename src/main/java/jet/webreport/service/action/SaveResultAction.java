package jet.webreport.service.action;

import java.util.Hashtable;
import java.util.Map;

import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.service.Action;
import jet.webreport.service.ActionEnv;
import jet.webreport.service.ActionResultImpl;

/**
 * Saves the result of the channel's active sheet as the web viewer's save does (its action 51,
 * option_format 2 PDF, 5 text, 6 Excel, with its export settings) to a file of the sheet's
 * result folder, the channel's result file path. The result names that file.
 */
public class SaveResultAction implements Action {
	private ActionEnv env;

	public SaveResultAction(ActionEnv env) {
		this.env = env;
	}

	public ActionResult doAction(ActionParameter params) throws Exception {
		DHTMLService service = (DHTMLService) env.getObject("DHTMLService");
		Map parameters = params.getParameters();
		Hashtable save = parameters == null ? new Hashtable() : new Hashtable(parameters);
		save.put("op", "51");
		save.put("sessionid", env.getChannelID());
		save.put("rptsetid", env.getReportID());
		save.put("rptname", env.getActiveSheetID());
		Hashtable answer = service.dispatch(save);

		ActionResultImpl result = new ActionResultImpl(0);
		result.setChannelID(env.getChannelID());
		result.setResultByKey("file", answer.get("download_filename"));
		return result;
	}
}
