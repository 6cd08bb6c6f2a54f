package jet.web.dhtml.scene;

/**
 * A scene of the ad hoc user interface of the web viewer: the state of a dialog or editor that
 * lives across requests of a session.
 */
public interface UIScene {
	/** Ends the scene and frees what it holds. */
	public void destroy();
}
