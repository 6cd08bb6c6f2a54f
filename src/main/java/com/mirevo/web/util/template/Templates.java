package com.mirevo.web.util.template;

/**
 * A page template of the studio, known by its name (the name of the UI model it renders).
 */
public final class Templates {

	private final String name;

	public Templates(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The ViewLogic holding a slot for each slot this template names.
	 */
	public ViewLogic createViewLogic() {
		throw new UnsupportedOperationException("not written yet");
	}
}
