package jet.server.crd;

import java.io.InputStream;
import java.io.Serializable;

import com.mirevo.api.crd.CRDResult;

import jet.dataservice.api.JParameterCRD;
import jet.dataservice.impl.DataResultImpl;

import jet.cache.Cache;

/**
 * The result of a CRD (cached report data) of one result version: its file, the stream to read
 * it from, its type, how many use it, and whether it expired.
 */
public class CRDSimpleResult implements CRDResult, Serializable {

	private static final long serialVersionUID = 1L;

	private final CRDResultKey resultKey;

	private final int type;

	private String persistFile;

	private transient InputStream stream;

	private boolean expired;

	private int refrencedCount;

	/** The cache of the file streams of this member; not shared with the others. */
	private transient Cache crdCache;

	public CRDSimpleResult(CRDResultKey resultKey, int type) {
		this.resultKey = resultKey;
		this.type = type;
	}

	public CRDResultKey getResultKey() {
		return resultKey;
	}

	public int getType() {
		return type;
	}

	public String getPersistFile() {
		return persistFile;
	}

	public void setPersistFile(String persistFile) {
		this.persistFile = persistFile;
	}

	public InputStream getStream() {
		return stream;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public void setCRDCache(Cache crdCache) {
		this.crdCache = crdCache;
	}

	public Cache getCRDCache() {
		return crdCache;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	/** Counts one more use of the result. */
	public synchronized void increaseRefrenced() {
		refrencedCount++;
	}

	public synchronized int getRefrencedCount() {
		return refrencedCount;
	}

	/** @return the data of the result, read from its file. */
	public DataResultImpl generateDataResult() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** @return the CRD of the result's parameters. */
	public JParameterCRD getPrameterCRD() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Gives one use back, and frees the data where none uses it any more. */
	public void releaseDataResult() {
		throw new UnsupportedOperationException("not written yet");
	}
}
