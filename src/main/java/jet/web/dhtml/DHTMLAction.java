package jet.web.dhtml;

/**
 * The actions the web viewer toolkit runs.
 */
public interface DHTMLAction {
}
