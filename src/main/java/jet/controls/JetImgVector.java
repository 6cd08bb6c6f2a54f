package jet.controls;

import java.util.Vector;

/**
 * A list of images, by name, found under a resource path or embedded.
 */
public class JetImgVector extends JetVector {
	private static final long serialVersionUID = 1L;

	private String resourcePath;
	private boolean embed;
	private Vector imageTypes = new Vector();

	public JetImgVector() {
	}

	public JetImgVector(JetObject owner, String name) {
		super(owner, name);
	}

	public Vector getImgNameList() {
		return get();
	}

	public void setImgNameList(Vector names) {
		set(names);
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String path) {
		resourcePath = path;
	}

	public boolean isEmbed() {
		return embed;
	}

	/** The format of each embedded image, in list order. */
	public Vector getImageTypeVec() {
		return imageTypes;
	}
}
