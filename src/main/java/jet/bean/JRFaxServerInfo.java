package jet.bean;

/**
 * Fax server settings for exporting a report to a fax server.
 */
public class JRFaxServerInfo {
}
