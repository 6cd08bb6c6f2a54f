package jet.web.dhtml;

/**
 * Base of the custom web actions: holds the web viewer service they act on and the logic that
 * runs them.
 */
public abstract class WebActionBase {
	protected DHTMLService service;
	protected DHTMLActLogic actLogic;

	/** Takes the web viewer service and the logic that runs the actions. */
	public void init() {
		service = DHTMLService.getInstance();
		actLogic = new DHTMLActLogic(service.ds);
	}
}
