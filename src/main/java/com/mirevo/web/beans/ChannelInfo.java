/*
 * A channel as the client sees it: ID, owner, creation and last-access times, timeout and terminal
 * ID; owner and timeout are settable.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.ID;

public interface ChannelInfo extends ResultObject {

	public ID getChannelID();

	public String getOwner();

	public void setOwner(final String user_id);

	public long getCreatedTime();

	public long getLastAccessTime();

	public long getTimeOut();

	public void setTimeOut(final long timeout);

	public ID getTerminalID();
}
