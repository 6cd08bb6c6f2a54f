package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.HelpService;
import com.mirevo.web.modules.webreport.RemoteHelpService;

import java.rmi.RemoteException;

import jet.JException;
import jet.server.service.ProxyManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.server.service.rmi.RemoteManagedService;

/**
 * Forwards help lookups to the remote adapter. A RemoteException becomes a WRException with code
 * 131074.
 */
public final class ProxyHelpService implements HelpService, ProxyManagedService {

    private RemoteHelpService service;

    /**
     * The default constructor.
     */
    public ProxyHelpService() {
    }

    /* (non Javadoc)
    * Provides an empty implementation of Service
    */
    public void init(ServiceEnv env) throws JException {}

    /* (non Javadoc)
    * Provides an empty implementation of Service
    */
    public void start() {}

    /* (non Javadoc)
    * Provides an empty implementation of this method
    */
    public void stop() {
    }

    /**
     * Sets a remote adapter.
     * @param service a remote managed object
     */
    public void setRemoteManagedService(RemoteManagedService service) {
        // Must run before getHelpPath or getRealPath, otherwise service is null. A service of
        // another type throws ClassCastException.
        this.service = (RemoteHelpService)service;
    }

    /* (non Javadoc)
    * Provides an empty implementation of this method
    */
    public ServiceSummary getSummary() {
        // Returns null; callers must handle it.
        return null;
    }

    /* (non Javadoc)
    * Provides an empty implementation of this method
    */
    public String getType() {
        return null;
    }

    /**
     * Gets the help path of a given help id.
     * @param helpId
     * @return
     */
    public String getHelpPath(String helpId) {
        try {
            // The help id is passed through without checks, and the remote result comes back
            // unchanged.
            return service.getHelpPath(helpId);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Gets the real path of a given help file.
     * @param path
     * @return
     */
    public String getRealPath(String path) {
        try {
            return service.getRealPath(path);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }
}
