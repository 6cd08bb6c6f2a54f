package jet.webreport;

/**
 * Id, owner and access times of a report channel.
 */
public interface ReportChannelInfo {
	public String getChannelID();

	public long getCreatedTime();

	public long getLastAccessTime();

	public String getOwner();

	/** True when the channel was not accessed within its time out. */
	public boolean isExpired();
}
