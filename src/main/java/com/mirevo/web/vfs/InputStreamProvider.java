package com.mirevo.web.vfs;

import com.mirevo.web.WRException;
import com.mirevo.web.util.Discardable;

import java.io.InputStream;

/**
 * Gives the content of a StreamFile.
 */
public interface InputStreamProvider extends Discardable {

	public InputStream getInputStream() throws WRException;
}
