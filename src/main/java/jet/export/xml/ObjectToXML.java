package jet.export.xml;

import java.util.Vector;

import jet.jetc.WriteFailureException;

/**
 * Writes the report objects of a binary report file as XML.
 */
public class ObjectToXML {

	/**
	 * Reads the binary file and writes its objects to the XML file.
	 * @return the names of the files written; the last one is the XML file
	 */
	public static Vector JetFileToXML(String binaryFileName, String xmlFileName)
			throws WriteFailureException, LoadXSDException {
		throw new UnsupportedOperationException("not written yet");
	}
}
