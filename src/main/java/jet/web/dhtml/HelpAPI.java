package jet.web.dhtml;

import java.io.IOException;

/**
 * The help of the web viewer.
 */
public interface HelpAPI {
	public char[] copyText(String translate) throws IOException;

	public byte[] copyOctet(String translate) throws IOException;
}
