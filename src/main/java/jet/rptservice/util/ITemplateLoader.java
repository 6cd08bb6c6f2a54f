package jet.rptservice.util;


/**
 * Loads the templates (report sets) a report service runs.
 */
public interface ITemplateLoader {

}
