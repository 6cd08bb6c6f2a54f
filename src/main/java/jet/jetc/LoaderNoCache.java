package jet.jetc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jet.controls.JetObject;

/**
 * Loads a report set, report, catalog or library component from its JetC file (see JetCWriter),
 * reading the file each time.
 */
public class LoaderNoCache {
	protected String filePath;
	protected boolean editable;

	public LoaderNoCache() {
	}

	/** A loader of the file at path. */
	public LoaderNoCache(String path) {
		filePath = path == null ? null : new File(path).getAbsolutePath();
	}

	/** A loader of the file name in the folder dir. */
	public LoaderNoCache(String dir, String name) {
		filePath = (dir == null ? new File(name) : new File(dir, name)).getAbsolutePath();
	}

	/** A loader of the file at path; editable makes the loaded objects editable. */
	public LoaderNoCache(String path, boolean editable) {
		this(path);
		this.editable = editable;
	}

	/**
	 * The folder of the file this loader reads, ending with the separator: the path the names of
	 * the files beside it (as the report sets of subreports) are put after.
	 */
	public String getFilePath() {
		return filePath == null ? null : new File(filePath).getParent() + File.separator;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Loads the tree and initializes it (afterInit on each object).
	 */
	public JetObject load() throws ReadFailureException {
		JetObject root = loadNoInit();
		JetObject.afterNewTree(root);
		return root;
	}

	/** Loads the tree without initializing it. */
	public JetObject loadNoInit() throws ReadFailureException {
		InputStream in = null;
		try {
			in = open();
			JetCReader reader = new JetCReader();
			reader.setEditable(editable);
			return (JetObject) reader.read(in);
		} catch (IOException e) {
			throw new ReadFailureException(e);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Loads the tree without initializing it. The file holds no locale-dependent text, so the
	 * locale does not change what is read.
	 */
	public JetObject loadNoInit(Locale locale) throws ReadFailureException {
		return loadNoInit();
	}

	/** The stream of the file. */
	protected InputStream open() throws IOException, ReadFailureException {
		if (filePath == null)
			throw new ReadFailureException("no file to load");
		File f = new File(filePath);
		if (!f.isFile())
			throw new ReadFailureException("no such file: " + filePath);
		return new FileInputStream(f);
	}
}
