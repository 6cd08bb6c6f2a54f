package jet.convert;

/**
 * A node of the description of a report or of its data.
 */
public interface NodeInfo {
}
