package jet.export.xml;

import java.util.Vector;

import jet.JResource;
import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;

/**
 * Reads report files written as XML back into report objects.
 */
public class XMLToObject {

	/**
	 * The XML tag of an object type: the tag JResource names for it, else the type itself.
	 */
	public static String getTag(String objType) {
		String tag = JResource.getXMLTag(objType);
		if (tag != null) {
			tag = tag.trim();
		}
		return (tag == null || tag.length() == 0) ? objType : tag;
	}

	/**
	 * A new, empty object of the kind that the XML tag stands for.
	 */
	public static JetObject createObject(String tag) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Reads the XML file and writes the report objects it holds to the binary file.
	 * @return the names of the files written; the last one is the binary file
	 */
	public static Vector toObject(String xmlFileName, String binaryFileName)
			throws LoadXSDException, WriteFailureException, ReadFailureException {
		throw new UnsupportedOperationException("not written yet");
	}
}
