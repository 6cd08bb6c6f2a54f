package jet.icontrols;

/**
 * A query that parameters of a data container belong to.
 */
public interface QueryInfo {
}
