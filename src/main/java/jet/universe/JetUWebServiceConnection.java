package jet.universe;

import javax.xml.namespace.QName;

import jet.JRException;
import jet.universe.webservice.policy.JetUPolicyMap;
import jet.universe.webservice.wsdl_1.JetUDefinition;

import com.mirevo.dataservice.api.wsdl20.Description;

/**
 * A web service connection of the catalog, described by a WSDL document.
 */
public class JetUWebServiceConnection extends JetUXMLConnection {

	protected String uri;
	protected int uriType;
	protected int wsdlTimeOut;

	public JetUWebServiceConnection() {
		super();
	}

	/** A connection to the WSDL document at the URI (given as uriType tells), read within the time out. */
	public JetUWebServiceConnection(String uri, int uriType, String user, String password, int wsdlTimeOut)
			throws JRException {
		super();
		this.uri = uri;
		this.uriType = uriType;
		this.wsdlTimeOut = wsdlTimeOut;
	}

	/** The WSDL description read into memory. */
	public Description getMemDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** A connection to an operation of a service (WSDL 2.0). */
	public JetUWSOperationConnection createOperationConnection(QName serviceName, QName operationName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** A connection to an operation of a port type of a service (WSDL 1.1). */
	public JetUWSOperationConnection createOperationConnection(QName serviceName, QName portTypeName,
			QName operationName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getWsdlVersion() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addOperationConnection(JetUWSOperationConnection con) {
		add(con);
	}

	/** The WSDL 1.1 definition of the service. */
	public JetUDefinition getDefinition() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The policies of the service. */
	public JetUPolicyMap getJetUPolicyMap() {
		throw new UnsupportedOperationException("not written yet");
	}
}
