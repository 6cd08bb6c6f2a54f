/*
 * Keeps the UIScene objects of one session in a Hashtable keyed by scene id, and looks them up
 * through getUIScene.
 */
package jet.web.dhtml.scene.main;

import java.util.Hashtable;

import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;

/**
 * The scenes of one session of the web viewer.
 */
public class SessionScene implements UISceneContainer {
	private String sessionId;
	private Hashtable scenes = new Hashtable();

	public SessionScene(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public UIScene getUIScene(String id) {
		// A null id returns null before the lookup, because Hashtable rejects null keys.
		return id == null ? null : (UIScene) scenes.get(id);
	}

	public Hashtable DispatchMessage(Event event) {
		throw new UnsupportedOperationException("not written yet");
	}
}
