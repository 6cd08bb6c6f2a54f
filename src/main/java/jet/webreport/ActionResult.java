package jet.webreport;

/**
 * The result of an action of the active report service: its type, error code and message, the
 * channel it concerns and the values it returns by key.
 */
public interface ActionResult {
	public int getErrorCode();

	public String getErrorMessage();

	public int getResultType();

	public String getChannelID();

	public String getResultFile();
}
