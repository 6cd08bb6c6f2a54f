package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.FileService;
import com.mirevo.web.modules.webreport.RemoteFileService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import jet.JException;
import jet.server.service.ProxyManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.server.service.rmi.RemoteManagedService;

/**
 * Forwards every FileService call to the remote adapter. A RemoteException is rethrown as an
 * unchecked WRException with code 131074, the same code used by every proxy in this package.
 */
public final class ProxyFileService implements FileService, ProxyManagedService {

    private RemoteFileService service;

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
    public void stop() {}

    /**
     * Sets a remote adapter.
     * @param service a remote managed object
     */
    public void setRemoteManagedService(RemoteManagedService service) {
        // Must run before any file call, otherwise service is null. A service that is not a
        // RemoteFileService throws ClassCastException here.
        this.service = (RemoteFileService)service;
    }

    /* (non Javadoc)
    * Provides an empty implementation of this method
    */
    public ServiceSummary getSummary() {
        // Callers get null and must handle it.
        return null;
    }

    /* (non Javadoc)
    * Provides an empty implementation of this method
    */
    public String getType() {
        // Callers get null and must handle it.
        return null;
    }

    /**
     * Checks the existence of a given file.
     * @param path
     * @return
     */
    public boolean exists(String path) {
        try {
            // Only a transport failure becomes a WRException. The remote result comes back
            // unchanged.
            return service.exists(path);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Opens a file in the given mode.
     * @param path
     * @param mode
     * @return
     * @throws FileNotFoundException
     */
    public Handle open(String path, String mode) throws FileNotFoundException {
        try {
            // RemoteException is a subclass of IOException, so it must be caught here to be
            // wrapped. A FileNotFoundException from the remote side still propagates as declared.
            return service.open(path, mode);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Gets the size of a given file.
     * @param h
     * @return
     * @throws IOException
     */
    public long length(Handle h) throws IOException {
        try {
            // Handles come from open() on the same remote service. The proxy keeps no local file
            // state.
            return service.length(h);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Gets the current file pointer of a given file
     * @param h
     * @return
     * @throws IOException
     */
    public long getpos(Handle h) throws IOException {
        try {
            return service.getpos(h);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Sets the offset of a given file
     * @param h
     * @param l
     * @throws IOException
     */
    public void seek(Handle h, long l) throws IOException {
        try {
            service.seek(h, l);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Reads from a given file.
     * @param h
     * @param n
     * @return
     * @throws IOException
     */
    public byte[] read(Handle h, int n) throws IOException {
        try {
            // The byte array comes back from the remote call unchanged; n is forwarded as given.
            return service.read(h, n);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Writes to a given file.
     * @param h
     * @param b
     * @throws IOException
     */
    public void write(Handle h, byte[] b) throws IOException {
        try {
            service.write(h, b);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Closes a file.
     * @param h
     * @throws IOException
     */
    public void close(Handle h) throws IOException {
        // A RemoteException becomes an unchecked WRException, while any other IOException
        // propagates as declared. Callers that only catch IOException will not see the wrapped
        // failure.
        try {
            service.close(h);
        } catch (RemoteException e) {
            throw new WRException(131074, e);
        }
    }

    /**
     * Gets a FileStream of a given file.
     * @param h
     * @return
     * @throws FileNotFoundException
     */
    public FileStream getFileStream(Handle h) throws FileNotFoundException {
        // Streams are not available through this proxy; this always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Opens an InputStream/OutputStream.
     * @param path
     * @param m
     * @return
     * @throws FileNotFoundException
     */
    public FileStream openEx(String path, String m) throws FileNotFoundException {
        // Always throws; use open() with read/write/close instead.
        throw new UnsupportedOperationException();
    }
}
