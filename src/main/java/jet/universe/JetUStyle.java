package jet.universe;

/**
 * A catalog style.
 */
public interface JetUStyle {
}
