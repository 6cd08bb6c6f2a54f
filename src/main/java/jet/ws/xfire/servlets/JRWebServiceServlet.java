/*
 * Publishes SOAP web services through the XFire servlet. init runs the base servlet setup first,
 * loads the HTTP environment from the system properties and then registers the services. Each
 * registration follows the same steps: build an ObjectServiceFactory on the XFire transport
 * manager that skips java.lang.Comparable methods, create a service from an interface under a
 * name, point it at its implementation class, turn MTOM on and add it to the controller's service
 * registry. The "jrserver", ActiveReportService and FileAccessService services are registered
 * unconditionally; the profiling service is registered only when a server property enables it.
 */
package jet.ws.xfire.servlets;

import javax.servlet.ServletException;

import jet.server.ServerEnv;
import jet.server.api.http.HttpUtil;
import jet.server.log.ServiceLogger;
import jet.server.profiling.ws.impl.JReportServerProfilingWsImpl;
import jet.server.profiling.ws.service.JReportServerProfilingWs;
import jet.webreport.ActiveReportService;
import jet.webreport.FileAccessService;
import jet.webreport.service.ActiveReportServiceImpl;
import jet.webreport.service.FileAccessServiceImpl;
import jet.ws.xfire.server.impl.JReportServerWsImpl;
import jet.ws.xfire.server.service.JReportServerWs;

import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.codehaus.xfire.transport.http.XFireServlet;

public class JRWebServiceServlet extends XFireServlet{ 
    public void init() throws ServletException {
        // The base init prepares the XFire instance and controller that the registrations reach
        // through getXFire and getController, so it has to run before SEDU.
        super.init();
    	HttpUtil.initEnv(System.getProperties());
        SEDU();
    }

    private void SEDU() throws ServletException {
        addIgnoredMethods();
        create("ActiveReportService", ActiveReportService.class, ActiveReportServiceImpl.class);
        create("FileAccessService", FileAccessService.class, FileAccessServiceImpl.class);
        try {
            // The flag defaults to false when unset; an exception while reading it or registering
            // the service is logged, and servlet start-up carries on.
            if( ServerEnv.getServerProps().getProperty("server.profiling.enable", false) )
                create("ProfilingService", JReportServerProfilingWs.class, JReportServerProfilingWsImpl.class);
        } catch (Exception e) {
            ServiceLogger.logError(e);
        }
    }

    private void addIgnoredMethods() throws ServletException {
        // Same steps as create, with the fixed name "jrserver" and the JReportServerWs interface.
        ObjectServiceFactory factory = new ObjectServiceFactory(getXFire().getTransportManager(), null);
        factory.addIgnoredMethods("java.lang.Comparable");
        Service service = factory.create(JReportServerWs.class, "jrserver", null, null);
        service.setProperty("xfire.serviceImplClass", JReportServerWsImpl.class);
        service.setProperty("mtom-enabled", "true");
        getController().getServiceRegistry().register(service);
    }

    /**
     * creates and registers a service
     * 
     * @param name the name of the service
     * @param serviceInterface the interface of the service
     * @param implClass the implementing class
     * @throws ServletException
     */
    private void create(String name, Class serviceInterface, Class implClass)
            throws ServletException {
        ObjectServiceFactory factory = new ObjectServiceFactory(getXFire().getTransportManager(), null);
        factory.addIgnoredMethods("java.lang.Comparable");
        Service service = factory.create(serviceInterface, name, null, null);
        service.setProperty("xfire.serviceImplClass", implClass);
        service.setProperty("mtom-enabled", "true");
        getController().getServiceRegistry().register(service);
    }

}
