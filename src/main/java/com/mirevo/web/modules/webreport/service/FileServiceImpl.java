/*
 * Gives callers access to files through opaque handles. open wraps a RandomAccessFile in a
 * FileStreamImpl, stores it in the handles map under a new FileHandle built from a unique ID, and
 * returns that handle. length, getpos, seek, read and write look up the stream under the map's
 * lock and delegate to it. close removes the entry before closing the stream, and stop closes
 * every stream still open and drops the map and the singleton.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.modules.webreport.FileHandle;
import com.mirevo.web.modules.webreport.FileService;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;

import jet.JException;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

public final class FileServiceImpl implements FileService , ManagedService
{
	private static FileServiceImpl instance = null;

	public static FileServiceImpl getInstance ()
	{
		synchronized (FileServiceImpl.class)
		{
			if (instance == null)
			{
				instance = new FileServiceImpl ();
			}
		}
		return instance;
	}

	private ServiceEnv SEnv = null;
	private HashMap <FileService.Handle,FileService.FileStream> handles = null;

	/**
	 * Shares the class lock with getInstance; only the first construction creates the map and
	 * becomes the instance.
	 */
	public FileServiceImpl ()
	{
		synchronized (FileServiceImpl.class)
		{
			if (instance != null) return;
			handles = new HashMap <FileService.Handle,FileService.FileStream> ();
			instance = this;
		}
	}

	public String getRemoteClass ()
	{
		return "com.mirevo.web.modules.webreport.service.RemoteFileServiceImpl";
	}

	public String getType ()
	{
		return FileService.class.getName ();
	}

	public ServiceSummary getSummary ()
	{
		return null;
	}

	public void init (ServiceEnv SEnv) throws JException
	{
		this.SEnv = SEnv;
	}

	public void start ()
	{
		Logger.logI ("A-0-FileService.start");
	}

	public void stop ()
	{
		Logger.logI ("B-*-FileService.stop ...");
		
		// Entries are removed through the iterator while the map is walked. A failing close is
		// ignored, so the remaining streams still get closed.
		for (final Iterator <FileService.Handle> it=handles.keySet ().iterator (); it.hasNext ();)
		{
			final FileService.Handle key = it.next ();
			final FileService.FileStream f = handles.get (key);
			try
			{
				f.close ();
			}
			catch (IOException e)
			{
			}
			it.remove ();
		}
		handles = null;

		instance = null;
	}

	public boolean exists (String filePath)
	{
		File f = new File (filePath);
		return f.exists ();
	}

	public FileService.Handle open (String filePath, String mode) throws FileNotFoundException
	{
		return openEx0 (filePath , mode);
	}

	public long length (FileService.Handle handle) throws IOException
	{
		return getFileStream (handle).length ();
  }

	public long getpos (FileService.Handle handle) throws IOException
	{
		return getFileStream (handle).getpos ();
	}
	
	public void seek (FileService.Handle handle, long pos) throws IOException
	{
		getFileStream (handle).seek (pos);
	}

	public byte [ ] read (FileService.Handle handle, int len) throws IOException
	{
		return getFileStream (handle).read (len);
	}

	public void write (FileService.Handle handle, byte [ ] data) throws IOException
	{
		getFileStream (handle).write (data);
	}

	public void close (FileService.Handle handle) throws IOException
	{
		FileService.FileStream fs = null;

		synchronized (handles)
		{
			// An unknown or already closed handle raises FileNotFoundException carrying the
			// handle's text.
			if (!handles.containsKey (handle))
				throw new FileNotFoundException (handle.toString ());

			fs = handles.remove (handle);
		}
		// The stream is closed outside the lock, after it has left the map, so other handle
		// operations are not blocked by the I/O.
		fs.close ();
	}

	public FileService.FileStream openEx (String filePath , String mode) throws FileNotFoundException
	{
		return getFileStream (openEx0 (filePath , mode));
	}

	private FileService.Handle openEx0 (String filePath, String mode) throws FileNotFoundException
	{
		FileService.Handle handle = null;
		// The file is opened before the lock is taken; if RandomAccessFile throws, no handle is
		// created or stored.
		FileService.FileStream file = new FileStreamImpl (filePath , mode);

		synchronized (handles)
		{
			handle = new FileHandle (Tools.getUniqueID ());
			handles.put (handle , file);
		}
		return handle;
	}

	public FileService.FileStream getFileStream (FileService.Handle handle) throws FileNotFoundException
	{
		FileService.FileStream stream;

		synchronized (handles)
		{
			if (!handles.containsKey (handle))
				throw new FileNotFoundException (handle.toString ());

			stream = handles.get (handle);
		}
		return stream;
	}


	private class FileStreamImpl implements FileService.FileStream
	{
		private RandomAccessFile raf = null;

		public FileStreamImpl (String filePath , String mode) throws FileNotFoundException
		{
			// The mode string goes straight to RandomAccessFile, which accepts modes such as "r"
			// and "rw" and throws IllegalArgumentException for others.
			raf = new RandomAccessFile (filePath , mode);
		}

		public void close () throws IOException
		{
			if (raf == null) return;
			raf.close ();
			// After close, any further call on this stream other than close throws NullPointerException.
			raf = null;
		}

		public long length () throws IOException
		{
			return raf.length ();
		}

		public void seek (long pos) throws IOException
		{
			raf.seek (pos);
		}

		public long getpos () throws IOException
		{
			return raf.getFilePointer ();
		}

		public byte [ ] read (int len) throws IOException
		{
			// Never reads past the end of the file. Example: length 100, position 90, len 32 gives
			// r = 10 and a 10-byte buffer. At the end of the file the result is an empty array.
			final long r = length () - getpos ();
			final byte buf [ ];

			if (r > len)
			{
				buf = new byte [len];
			}
			else
			{
				buf = new byte [(int)r];
			}
			raf.read (buf);
			return buf;
		}

		public void write (byte [ ] data) throws IOException
		{
			raf.write (data);
		}
	}
}
