package jet.web.dhtml.scene;

import java.util.Hashtable;

/**
 * Holds the scenes of a session by id and passes events to them.
 */
public interface UISceneContainer {
	/** The scene of the id; null when none. */
	public UIScene getUIScene(String id);

	/** Passes event to the scene it is for; returns the return parameters of the request. */
	public Hashtable DispatchMessage(Event event);
}
