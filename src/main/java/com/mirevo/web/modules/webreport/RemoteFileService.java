/*
 * Declares the handle-based file operations of FileService as RMI remote calls: a client opens a
 * path to get a handle, then passes it to each later length, position, seek, read, write and close
 * call.
 */
package com.mirevo.web.modules.webreport;

import com.mirevo.web.modules.webreport.FileService;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The FileService over RMI.
 */
public interface RemoteFileService extends Remote {

	public boolean exists(String fileName) throws RemoteException;

	/**
	 * The handle crosses the network, which its Serializable type allows.
	 */
	public FileService.Handle open(String fileName, String mode) throws FileNotFoundException, RemoteException;

	public long length(FileService.Handle file) throws IOException, RemoteException;

	public long getpos(FileService.Handle file) throws IOException, RemoteException;

	public void seek(FileService.Handle file, long offs) throws IOException, RemoteException;

	public byte[] read(FileService.Handle file, int len) throws IOException, RemoteException;

	public void write(FileService.Handle file, byte[] buf) throws IOException, RemoteException;

	public void close(FileService.Handle file) throws IOException, RemoteException;
}
