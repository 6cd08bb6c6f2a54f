package jet.web.dhtml;

/**
 * The web viewer service as the report server holds it.
 */
public interface SimpleDHtmlAPI {
}
