package jet.cs;

/**
 * Constants of the server clients.
 */
public class CSConst {
	/** The end of a line of the texts the clients write: the system's line separator. */
	public static final String LINE = System.getProperty("line.separator", "\n");
}
