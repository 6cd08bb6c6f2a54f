package jet.portlet.factory.impl;

import java.util.Properties;

import jet.portlet.factory.ServiceFactory;

import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.soap.SoapConstants;
import org.codehaus.xfire.transport.http.CommonsHttpMessageSender;

/**
 * Makes XFire SOAP client proxies of the services published under the root URL "ws.root.url"
 * (each service at &lt;root&gt;/services/&lt;name&gt;).
 */
public class XFireServiceFactory implements ServiceFactory {

	private String rootUrl = "";

	public XFireServiceFactory() {
	}

	public void init(Properties props) {
		String url = props == null ? null : props.getProperty("ws.root.url");
		rootUrl = url == null ? "" : url;
	}

	public Object getService(String serviceName, Class serviceEndPointType) throws Exception {
		Service model = new ObjectServiceFactory().create(serviceEndPointType);
		String root = rootUrl.endsWith("/") ? rootUrl.substring(0, rootUrl.length() - 1) : rootUrl;
		Object service = new XFireProxyFactory().create(model, root + "/services/" + serviceName);
		Client client = Client.getInstance(service);
		// the report server's HTTP server answers no "100 Continue": the request is sent at once
		client.setProperty(CommonsHttpMessageSender.DISABLE_EXPECT_CONTINUE, "true");
		// the services send binary data as MTOM attachments (JRWebServiceServlet)
		client.setProperty(SoapConstants.MTOM_ENABLED, "true");
		return service;
	}
}
