package com.mirevo.web.modules.webreport;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

/**
 * Files of the report server, read and written through handles.
 */
public interface FileService {

	/**
	 * Names an open file; handles are equal when they name the same file.
	 */
	public interface Handle extends Serializable {
	}

	/**
	 * An open file, read and written at its position.
	 */
	public interface FileStream {

		public void close() throws IOException;

		public long length() throws IOException;

		public void seek(long pos) throws IOException;

		public long getpos() throws IOException;

		public byte[] read(int len) throws IOException;

		public void write(byte[] data) throws IOException;
	}

	public boolean exists(String path);

	public Handle open(String path, String mode) throws FileNotFoundException;

	public long length(Handle h) throws IOException;

	public long getpos(Handle h) throws IOException;

	public void seek(Handle h, long l) throws IOException;

	public byte[] read(Handle h, int n) throws IOException;

	public void write(Handle h, byte[] b) throws IOException;

	public void close(Handle h) throws IOException;

	public FileStream getFileStream(Handle h) throws FileNotFoundException;

	public FileStream openEx(String path, String m) throws FileNotFoundException;
}
