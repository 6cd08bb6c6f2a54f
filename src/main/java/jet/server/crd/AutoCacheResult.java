package jet.server.crd;

import java.io.Serializable;
import java.util.Date;

import jet.cache.Cache;
import jet.dataservice.api.autocachekey.JAutoCacheKey;

/**
 * A query result that the server cached on its own (auto cache): its key, its file, its size,
 * how often and when it was last used, and when it expires.
 */
public class AutoCacheResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final JAutoCacheKey queryKey;

	/** Milliseconds after its making that the result expires; 0 for never. */
	private long expireAfter;

	private final int type;

	private final long size;

	private final long createTime = System.currentTimeMillis();

	private Date recentUsaged = new Date(createTime);

	private int refrencedCount;

	private boolean expired;

	private String persistFile;

	/** The cache of the file streams of this member; not shared with the others. */
	private transient Cache crdCache;

	public AutoCacheResult(JAutoCacheKey queryKey, long expireAfter, int type, int size) {
		this.queryKey = queryKey;
		this.expireAfter = expireAfter;
		this.type = type;
		this.size = size;
	}

	public JAutoCacheKey getQueryKey() {
		return queryKey;
	}

	public int getType() {
		return type;
	}

	/** @return the size of the result in bytes. */
	public long getSize() {
		return size;
	}

	public String getPersistFile() {
		return persistFile;
	}

	public void setPersistFile(String persistFile) {
		this.persistFile = persistFile;
	}

	public void setCRDCache(Cache crdCache) {
		this.crdCache = crdCache;
	}

	public Cache getCRDCache() {
		return crdCache;
	}

	/** Marks the result as expired, or not. */
	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	/** Sets after how many milliseconds from its making the result expires; 0 for never. */
	public void setExpired(long expireAfter) {
		this.expireAfter = expireAfter;
	}

	public boolean isExpired() {
		return expired || (expireAfter > 0 && System.currentTimeMillis() - createTime > expireAfter);
	}

	/** Counts one more use of the result, now. */
	public synchronized void increaseRefrenced() {
		refrencedCount++;
		recentUsaged = new Date();
	}

	/** Gives one use back. */
	public synchronized void release() {
		if (refrencedCount > 0)
			refrencedCount--;
	}

	public synchronized int getRefrencedCount() {
		return refrencedCount;
	}

	/** @return when the result was last used. */
	public Date getRecentUsaged() {
		return recentUsaged;
	}
}
