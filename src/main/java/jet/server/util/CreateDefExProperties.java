package jet.server.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jet.cs.ExProperties;

/**
 * Properties whose file is made (empty) when it is loaded and does not exist yet, if so asked.
 */
public class CreateDefExProperties extends ExProperties {

	private static final long serialVersionUID = 1L;

	private final boolean createFile;

	public CreateDefExProperties(boolean createFile) {
		super();
		this.createFile = createFile;
	}

	public void load(String fileName) throws IOException {
		File file = new File(fileName);
		if (!file.exists() && createFile) {
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.exists())
				parent.mkdirs();
			new FileOutputStream(file).close();
			return;
		}
		super.load(fileName);
	}
}
