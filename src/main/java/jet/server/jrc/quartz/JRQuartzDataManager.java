/*
 * An interface with no members, so implementing it adds no methods.
 */
package jet.server.jrc.quartz;

public interface JRQuartzDataManager {
}
