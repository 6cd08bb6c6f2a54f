package jet.server.api;

/**
 * A recipient of the results of a bursting report.
 */
public interface BurstingRecipientInfo {
}
