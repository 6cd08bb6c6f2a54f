/*
 * Records one channel: its ID, a terminal ID, the owner, creation and last-access times in epoch
 * milliseconds, and a timeout. update() stamps the access time while holding the object's lock.
 * toJSONObject writes both IDs, the owner when set, and both times formatted with the shared df
 * pattern.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ChannelInfoImpl implements ChannelInfo {

	private ID channel_id;
	private String user_id;
	private long createTime;
	private long accessTime;
	/**
	 * The timeout stays 0 until setTimeOut is called.
	 */
	private long timeout;
	private ID tid;

	public ChannelInfoImpl( final ID channel_id, final ID tid) {
		this.channel_id=channel_id;
		this.tid = tid;
		createTime=System.currentTimeMillis();
		accessTime=createTime;
	}
	public ID getChannelID() {
		return channel_id;
	}

	public String getOwner() {
		return user_id;
	}

	public void setOwner( final String user_id) {
		this.user_id=user_id;
	}

	public long getCreatedTime() {
		return createTime;
	}

	public long getLastAccessTime() {
		return accessTime;
	}

	public long getTimeOut() {
		return timeout;
	}

	public void setTimeOut( final long timeout) {
		this.timeout=timeout;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public ChannelInfoImpl update() {
		synchronized (this) {
			accessTime=System.currentTimeMillis();
		}
		return this;
	}

	public ID getTerminalID() {
		return tid;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public Object toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();

		// channel_id and tid are dereferenced here, so both must be non-null.
		root.put( "channel", channel_id.toString());
		root.put( "terminal", tid.toString());
		if (user_id != null)
			root.put( "owner", user_id);
		// SimpleDateFormat is not thread-safe. Locking the shared static df serializes its use
		// across all instances, so any other code using df must lock it too.
		synchronized (df) {
			root.put( "access", df.format(new Date(accessTime)));
			root.put( "create", df.format(new Date(createTime)));
		}
		return root;
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (JSONException e) {}
		return getClass().getName() + '@' + Integer.toHexString(hashCode());
	}
	public static final SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private static final long serialVersionUID = 8273793741936410461L;
}
