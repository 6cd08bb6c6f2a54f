package jet.universe;

import java.io.File;

import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;

/**
 * Makes a catalog file from another one: the source catalog is read (and so brought to the
 * current version) and written under the target name, with its formula files. The source
 * catalog file stays as it is.
 */
public class ConvertCat {

	/** The full name of the catalog file read. */
	protected String srcFileName;
	/** The full name of the catalog file written. */
	protected String destFileName;

	public ConvertCat(String srcFileName, String destFileName) {
		this.srcFileName = srcFileName;
		this.destFileName = destFileName;
	}

	/** Reads the source catalog and writes it to the target file. */
	public void convert() throws ReadFailureException, UniverseFileException, WriteFailureException,
			FMLFileException {
		JetUUniverse universe = JetUUniverse.LoadUniverse(srcFileName);
		universe.SaveTo(new File(destFileName));
	}
}
