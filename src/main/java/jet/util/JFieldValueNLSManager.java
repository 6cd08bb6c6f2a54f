package jet.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Translates the values of data fields for a language: by the data mapping file bound to the
 * field, or by mappings set here (self-defined). Managers are stored as serialized objects.
 */
public class JFieldValueNLSManager implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private Hashtable selfDefined = new Hashtable();

	public JFieldValueNLSManager() {
	}

	/** Maps the value text to translated. */
	public void putSelfDefinedMapping(String text, String translated) {
		if (text != null && translated != null)
			selfDefined.put(text, translated);
	}

	public boolean isContainSelfDefinedMapping() {
		return !selfDefined.isEmpty();
	}

	/** The translation of text that the data mapping file mappingFile gives, or null. */
	public String getFieldBindNLSValue(String mappingFile, String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void writeFieldValueNLSManager(JFieldValueNLSManager[] managers, OutputStream out) throws IOException {
		ObjectOutputStream oo = new ObjectOutputStream(out);
		oo.writeObject(managers);
		oo.flush();
	}

	public static JFieldValueNLSManager[] readFieldValueNLSManager(InputStream in) throws IOException, ClassNotFoundException {
		return (JFieldValueNLSManager[]) new ObjectInputStream(in).readObject();
	}
}
