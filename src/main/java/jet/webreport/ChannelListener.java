package jet.webreport;

/**
 * Registered with a report channel to hear of it.
 */
public interface ChannelListener {
}
