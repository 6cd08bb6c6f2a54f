package jet.universe;

/**
 * A catalog node that can be copied under a new free name.
 */
public interface JetUCloneable {

	JetUDBTreeNode copy();
}
