/*
 * Hands out open RandomAccessFile streams by int handle, keeping every open stream in one map
 * shared by all instances of the service. Callers open a file with open or openEx, which registers
 * the stream under its hashCode; the other handle methods look the stream up with getFileStream
 * and delegate to it. A class-wide user count goes up in getInstance and the constructor and down
 * in release and destroy. Only the destroy that brings it to zero closes the remaining streams.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jet.webreport.FileAccessService;

public class FileAccessServiceImpl implements FileAccessService {
	/**
	 * First instance built; its handles map is the one later instances adopt.
	 */
	private static FileAccessServiceImpl instance;
	/**
	 * Number of current users, guarded by the class lock together with instance.
	 */
	private static int count = 0;

	/**
	 * The first construction creates the map; a later one (the field starts null) takes the first
	 * instance's map, so handles opened through one object resolve through all.
	 */
	public FileAccessServiceImpl() {
		synchronized (FileAccessServiceImpl.class) {
			if (instance == null) {
				handles = new HashMap();
				count++;
				instance = this;
			} else {
				count++;
				if (handles == null) {
					handles = instance.handles;
				}
			}
		}
	}

	public static FileAccessService getInstance() {
		synchronized (FileAccessServiceImpl.class) {
			// The constructor counts this first user itself, so count rises once per call either
			// way.
			if (instance == null) {
				instance = new FileAccessServiceImpl();
			} else {
				count++;
			}
			return instance;
		}
	}
	public static void release(){
		synchronized (FileAccessServiceImpl.class) {
			count--;			
		}
	}
	public void destroy() {
		// only the last user closes all open streams
		synchronized (FileAccessServiceImpl.class) {
			count--;
			if(count>0)
				return;
		}
		Iterator iterator;
		// A copy of the keys is taken because each close removes its own entry from handles, which
		// would otherwise disturb the iteration.
		synchronized (handles) {
			iterator = new ArrayList(handles.keySet()).iterator();
		}
		while (iterator.hasNext()) {
			Integer key = (Integer) iterator.next();
			FileStream f = (FileStream) handles.get(key);
			try {
				f.close();
			} catch (IOException e) {}
			iterator.remove();
		}
	}
	
	public boolean exists(String filePath){
		File f = new File(filePath);
		return f.exists();
	}

	public FileStream openEx(String filePath, String mode)
			throws FileNotFoundException {
		FileStream file = new FileStreamImpl(filePath, mode);
		synchronized (handles) {
			handles.put(new Integer(file.hashCode()), file);
		}
		return file;
	}

	/**
	 * The handle is the stream's hashCode, the key openEx stored it under.
	 */
	public int open(String filePath, String mode) throws FileNotFoundException {
		FileStream file = openEx(filePath, mode);
		int handle = file.hashCode();
		return handle;
	}

	public void close(int handle) throws IOException {
		getFileStream(handle).close();
	}

	public long getpos(int handle) throws IOException {
		return getFileStream(handle).getpos();
	}

	public long length(int handle) throws IOException {
		return getFileStream(handle).length();
	}

	public byte[] read(int handle, int len) throws IOException {
		return getFileStream(handle).read(len);
	}

	public void seek(int handle, long pos) throws IOException {
		getFileStream(handle).seek(pos);
	}

	public void write(int handle, byte[] data) throws IOException {
		getFileStream(handle).write(data);
	}

	/**
	 * An unknown or already closed handle gives FileNotFoundException carrying the handle number.
	 */
	public FileStream getFileStream(int handle) throws FileNotFoundException {
		Integer key = new Integer(handle);
		synchronized (handles) {
		if (!handles.containsKey(key))
			throw new FileNotFoundException("" + key);
		return (FileStream) handles.get(key);
		}
	}

	private class FileStreamImpl implements FileStream {
		private RandomAccessFile raf = null;

		public FileStreamImpl(String filePath, String mode)
				throws FileNotFoundException {
			try {
				this.raf = new RandomAccessFile(filePath, mode);
			} catch (FileNotFoundException e) {
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
				throw new FileNotFoundException("Can not find file " + e.getMessage());
			}
		}

		/**
		 * Removing the entry afterwards means the handle no longer resolves.
		 */
		public void close() throws IOException {
			raf.close();
			raf = null;

			synchronized (handles) {
				handles.remove(new Integer(hashCode()));
			}
		}

		public long length() throws IOException {
			return raf.length();
		}

		public long getpos() throws IOException {
			return raf.getFilePointer();
		}

		public void seek(long pos) throws IOException {
			raf.seek(pos);
		}

		public byte[] read(int len) throws IOException {
			byte[] buf;
			// Reads at most the bytes left. For example, length 100, position 90 and len 20 give a
			// 10-byte array; at or past (a seek may go there) the end of file the array is empty.
			long r = Math.max(0, length() - getpos());
			if (r > len)
				buf = new byte[len];
			else
				buf = new byte[(int) r];
			raf.read(buf);
			return buf;
		}

		public void write(byte[] data) throws IOException {
			raf.write(data);
		}
	};

	private HashMap handles;

	/**
	 * Counts as one user leaving, as destroy does.
	 */
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}
}
