/*
 * Yields header names by index from the live MimeHeaders, so a name appears once per field holding
 * it, and a call past the end throws NoSuchElementException.
 */
package server.servlet.http;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class MimeHeadersEnumerator implements Enumeration {
	private MimeHeaders headers;

	private int count;

	MimeHeadersEnumerator(MimeHeaders headers){
		this.headers = headers;
	}

	public boolean hasMoreElements(){
		return count < headers.size();
	}
	
	public Object nextElement(){
		String header = headers.getHeaderName(count++);
		if (header == null) {
			throw new NoSuchElementException("MimeHeadersEnumerator");
		}
		return header;
	}
}
