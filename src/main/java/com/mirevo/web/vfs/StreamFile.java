package com.mirevo.web.vfs;

import com.mirevo.web.WRException;

import java.io.InputStream;

/**
 * A file whose content a provider gives, with its content type (null when unknown).
 */
public class StreamFile extends VFile {

	private InputStreamProvider provider;
	private final String contentType;

	public StreamFile(VFile parent, String name, InputStreamProvider provider, String contentType) {
		super(parent, name);
		this.provider = provider;
		this.contentType = contentType;
	}

	public boolean isDirectory() {
		return false;
	}

	public String getContentType() {
		return contentType;
	}

	public InputStream getInputStream() throws WRException {
		return provider != null ? provider.getInputStream() : null;
	}

	/**
	 * Also destroys the provider.
	 */
	public void destroy() {
		InputStreamProvider p = provider;
		provider = null;
		if (p != null) {
			p.destroy();
		}
		super.destroy();
	}
}
