package jet.universe;

import java.util.Vector;

/**
 * A folder of the catalog's document tree.
 */
public class JetUDocFolder extends JetUDocNode {

	public JetUDocFolder() {
		super();
	}

	public JetUDocFolder(String strName, String strDesc) {
		super(strName, strDesc);
	}

	/** Adds a folder at the given locator (path); gives it. */
	public JetUDocFolder addFolder(String locator) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Adds a report document with its attributes. */
	public void addReport(String name, String path, String catalog, String desc, String author, String type,
			String format, long created, long modified, long size) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The documents of this folder and its sub-folders. */
	public Vector getAllDocFiles() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The node at the given locator (path), null if there is none. */
	public JetUDocNode getChildByLocator(String locator) {
		throw new UnsupportedOperationException("not written yet");
	}
}
