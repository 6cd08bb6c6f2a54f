/*
 * Keeps an ordered list of header fields in a growable array; the first count slots are live, and
 * later slots may hold reset fields kept for reuse. read parses a header block line by line from a
 * servlet input stream, joining continuation lines, until a blank line; write emits the live
 * fields and then that blank line. Single-value lookups and the put setters act on the first field
 * whose nameEquals matches, while appendHeader and read add fields even when the name is already
 * present.
 */
package server.servlet.http;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;

public class MimeHeaders{
	private MimeHeaderField[] headers = new MimeHeaderField[8];

	private int count;
	private byte[] buf = new byte[512];

	public MimeHeaders(int bufsize)
	{
	}

	public MimeHeaders()
	{
		this(512);
	}

	public void clear()
	{
		for (int i = 0; i < count; i++) {
			headers[i].reset();
		}
		count = 0;
	}

	public int size()
	{
		return count;
	}
	
	public Enumeration names(){
		return new MimeHeadersEnumerator(this);
	}

	public void putHeader(String name, String value)
	{
		putHeader(name).setValue(value);
	}

	public void putIntHeader(String name, int intValue)
	{
		putHeader(name).setIntValue(intValue);
	}

	public void putDateHeader(String name, long time)
	{
		putHeader(name).setDateValue(time);
	}

	public void putDateHeader(String name)
	{
		putHeader(name).setDateValue();
	}

	public String getHeader(String name)
	{
		MimeHeaderField value = find(name);
		if (value != null) {
			return value.getValue();
		} else {
			return null;
		}
	}

	public String[] getHeaders(String name)
	{
		Vector v = new Vector();
		String[] ret = null;
		for (int i = 0; i < count; i++) {
			if (headers[i].nameEquals(name)) {
				v.addElement(headers[i].getValue());
			}
		}
		if (v.size() > 0) {
			ret = new String[v.size()];
			v.copyInto(ret);
		}
		return ret;
	}

	public int getIntHeader(String name) throws NumberFormatException
	{
		MimeHeaderField value = find(name);
		if (value != null) {
			return value.getIntValue();
		} else {
			return -1;
		}
	}

	public long getDateHeader(String name) throws IllegalArgumentException
	{
		MimeHeaderField value = find(name);
		if (value != null) {
			return value.getDateValue();
		} else {
			return -1;
		}
	}

	public String getHeaderName(int index)
	{
		if (index >= 0 && index < count) {
			return headers[index].getName();
		} else {
			return null;
		}
	}

	public String getHeader(int index)
	{
		if (index >= 0 && index < count) {
			return headers[index].getValue();
		} else {
			return null;
		}
	}

	protected MimeHeaderField getField(int index)
	{
		if (index >= 0 && index < count) {
			return headers[index];
		} else {
			return null;
		}
	}


	public int getFieldCount(String name) 
	{
		int ret = 0;
		for (int i = 0; i < count; i++) {
			if (headers[i].nameEquals(name)) {
				ret++;
			}
		}
		return ret;
	}

	protected MimeHeaderField find(String name)
	{
		for (int i = 0; i < count; i++) {
			if (headers[i].nameEquals(name)) {
				return headers[i];
			}
		}
		return null;
	}

	public void removeHeader(String name)
	{
		for (int i = 0; i < count; i++) {
			if (headers[i].nameEquals(name)) {
				MimeHeaderField mh = headers[i];
				mh.reset();
				// Swaps the last live field into this slot and parks the reset one just past
				// count, so order changes: removing A from [A, B, C] leaves [C, B].
				headers[i] = headers[--count];
				headers[count] = mh;
				// the moved-in header has not been checked yet
				i--;
			}
		}
	}

	public boolean containsHeader(String name)
	{
		if (find(name) != null) {
			return true;
		} else {
			return false;
		}
	}

	public void read(ServletInputStream in) throws IOException
	{
		byte[] buf;
		// The shared buffer is reused only while no fields are held, so a second read does not
		// overwrite bytes read for fields already held.
		if (count == 0) {
			buf = this.buf;
		} else {
			buf = new byte[this.buf.length];
		}
		
		int off = 0;
		int org;
		int read;
		// the header line not parsed yet: a line starting with a space or tab goes on with it
		int start = -1;
		while (true) {
			org = off;
			while (true) {
				read = buf.length - off;
				if (read > 0) {
					read = in.readLine(buf, off, read);
					// End of stream before the blank line that ends the block is reported as a
					// reset connection.
					if (read == -1) {
						throw new IOException("Connection reset.");
					}
				}
				off += read;
				if (read == 0 || buf[off-1] == (byte)'\n') {
					break;
				}
				// The line filled the buffer without its newline, so the local array doubles,
				// keeping what was read, and reading continues at off.
				byte[] newbuf = new byte[buf.length*2];
				System.arraycopy(buf, 0, newbuf, 0, buf.length);
				buf = newbuf;
			}
			// Strips the newline and any carriage return before it; the next line is read at off
			// and overwrites them, so a folded header ends up contiguous.
			--off;
			if (off > org && buf[off-1] == (byte)'\r') {
				--off;
			}

			// A pending header is parsed once the blank line, or a line not starting with a space
			// or tab, arrives. Example: "A: x\r\n", " y\r\n", "B: z\r\n" leave "A: x y" at 0..6
			// when B arrives, so parse gets offset 0 and length 6.
			if (start >= 0 && (off == org || (buf[org] != (byte)' ' && buf[org] != (byte)'\t'))) {
				putHeader().parse(buf, start, org-start);
				start = -1;
			}
			if (off == org) {
				break;
			} else if (start < 0) {			
				start = org;
			}
		}
	}

	public void write(ServletOutputStream out) throws IOException
	{
		for (int i = 0; i < count; i++) {
			headers[i].write(out);
		}
		out.println();
	}

	/**
	 * Reuses the first field with this name, so the put methods overwrite instead of adding; later
	 * fields with the same name keep their values.
	 */
	protected MimeHeaderField putHeader(String name)
	{
		MimeHeaderField mh = find(name);
		if (mh == null) {
			mh = putHeader();
			mh.setName(name);
		}
		return mh;
	}

	void appendHeader(String name, String value)
	{
		MimeHeaderField newmh = putHeader();
		newmh.setName(name);
		newmh.setValue(value);
	}

	protected MimeHeaderField putHeader()
	{
		int len = headers.length;
		if (count == len) {
			MimeHeaderField[] tmp = new MimeHeaderField[count*2];
			System.arraycopy(headers, 0, tmp, 0, len);
			headers = tmp;
		}
		MimeHeaderField mh;
		// Reuses a parked field at slot count when present; the returned field counts as live
		// before the caller fills it.
		if ((mh = headers[count]) == null) {
			headers[count] = mh = new MimeHeaderField();
		}
		count++;
		return mh;
	}

	/**
	 * Concatenates each field's getBytes output starting at off; buf must be large enough, and the
	 * total byte count is returned.
	 */
	public int getAll(byte[] buf,int off)
	{
		int org = off;
		for (int i = 0; i < count; i++) {
			off += headers[i].getBytes(buf, off);
		}
		return off - org;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		for (int i = 0; i < count; i++) {
			buf.append("{");
			buf.append(headers[i].toString());
			buf.append("}");
			if (i < count-1) {
				buf.append(",");
			}
		}
		buf.append("}");
		return buf.toString();
	}

	public void dump(PrintStream out)
	{
		for (int i = 0; i < count; i++) {
			out.println(headers[i]);
		}
	}
}
