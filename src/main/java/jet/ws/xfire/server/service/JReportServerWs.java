package jet.ws.xfire.server.service;

/**
 * The core web service of the report server ("jrserver").
 */
public interface JReportServerWs {
}
