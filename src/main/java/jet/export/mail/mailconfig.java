package jet.export.mail;

/**
 * Defaults of the mail format (the format codes of jet.bean.MailInformation).
 */
public class mailconfig {

	/** The format a new mail starts with. */
	public static final int DefaultFormat = 0;

	/** The format taken when a stored mail setting holds none or an unreadable one. */
	public static final int defaultIndex = 1;
}
