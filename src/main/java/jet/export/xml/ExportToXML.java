package jet.export.xml;

import java.util.Vector;

import jet.bean.XmlParameter;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.util.EngineErrorListener;

/**
 * Exports the report result of a communicator to XML files (with its schema when the parameter
 * names one).
 */
public class ExportToXML implements OutputControl {

	/**
	 * Exports the result of the communicator as the parameter says.
	 * @return the names of the files written
	 */
	public static Vector export(Communicator comm, XmlParameter param) throws ExpException {
		return export(comm, param, null);
	}

	/**
	 * Exports the result of the communicator as the parameter says; the listeners (may be null)
	 * are told of the errors met.
	 * @return the names of the files written
	 */
	public static Vector export(Communicator comm, XmlParameter param, EngineErrorListener[] listeners)
			throws ExpException {
		throw new UnsupportedOperationException("not written yet");
	}
}
