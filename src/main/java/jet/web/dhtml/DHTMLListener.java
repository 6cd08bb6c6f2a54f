package jet.web.dhtml;

/**
 * Hears the events of the reports of the web viewer service.
 */
public class DHTMLListener {
	private DHTMLService service;

	public DHTMLListener(DHTMLService service) {
		this.service = service;
	}
}
