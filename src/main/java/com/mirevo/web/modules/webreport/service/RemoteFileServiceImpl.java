/*
 * Exposes file operations over RMI by forwarding each call unchanged to a FileServiceImpl injected
 * through setManagedService. The Handle returned by open is passed back on later length, getpos,
 * seek, read, write and close calls, so the remote caller holds it between calls. Clients reach it
 * through the proxy class named by getProxyClass.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.modules.webreport.FileService;
import com.mirevo.web.modules.webreport.RemoteFileService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.server.service.ManagedService;
import jet.server.service.rmi.RemoteManagedService;

public final class RemoteFileServiceImpl extends UnicastRemoteObject
  implements RemoteFileService, RemoteManagedService
{
  private static final long serialVersionUID = -9120486501615242900L;

  /**
   * Transient, so it is excluded from serialization; every call fails with NullPointerException
   * until setManagedService has set it.
   */
  private transient FileService service;

  /**
   * The UnicastRemoteObject constructor exports this object, which is why it can throw
   * RemoteException.
   */
  public RemoteFileServiceImpl()
    throws RemoteException
  {
  }

  public boolean exists(String fileName)
    throws RemoteException
  {
    return this.service.exists(fileName);
  }

  public FileService.Handle open(String fileName, String mode)
    throws FileNotFoundException, RemoteException
  {
    return this.service.open(fileName, mode);
  }

  public long length(FileService.Handle file)
    throws IOException, RemoteException
  {
    return this.service.length(file);
  }

  public long getpos(FileService.Handle file)
    throws IOException, RemoteException
  {
    return this.service.getpos(file);
  }

  public void seek(FileService.Handle file, long offs)
    throws IOException, RemoteException
  {
    this.service.seek(file, offs);
  }

  public byte[] read(FileService.Handle file, int len)
    throws IOException, RemoteException
  {
    return this.service.read(file, len);
  }

  public void write(FileService.Handle file, byte[] buf)
    throws IOException, RemoteException
  {
    this.service.write(file, buf);
  }

  public void close(FileService.Handle file)
    throws IOException, RemoteException
  {
    this.service.close(file);
  }

  public void setManagedService(ManagedService service)
  {
    // The cast accepts only FileServiceImpl; any other ManagedService throws ClassCastException.
    this.service = ((FileServiceImpl)service);
  }

  public String getProxyClass()
    throws RemoteException
  {
    return "com.mirevo.web.modules.webreport.client.ProxyFileService";
  } 
}
