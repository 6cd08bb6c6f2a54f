package jet.report.ole;

/**
 * The file extensions (lower case) that pick the player of an OLE object.
 */
public class OLEObjectConstant {

	/** Played by the Flash player. */
	public static final String[] FLASH_SUPPORT_EXTENSION = { "swf" };

	/** Run as a Java applet. */
	public static final String[] APPLET_SUPPORT_EXTENSION = { "class" };

	/** Played by the RealPlayer plug-in. */
	public static final String[] REAL_SUPPORT_EXTENSION = { "rm", "ram", "ra", "rpm" };

	/** Played by the Windows Media Player. */
	public static final String[] MEDIA_SUPPORT_EXTENSION = { "avi", "asf", "wmv", "wma", "mpg", "mpeg", "mp3",
			"wav", "mid" };
}
