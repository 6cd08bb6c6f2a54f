/*
 * Reads and sets the mail server, port, mailbox, format and compression; getMailFormats lists the
 * formats.
 */
package jet.server.api.admin.cfg;

import java.util.Vector;

/**
 * The configuration of the mail the server sends.
 */
public interface ConfigurationMail {

	public String getMailServer();

	public void setMailServer(String server);

	public int getMailPort();

	public void setMailPort(int port);

	public String getMailBox();

	public void setMailBox(String mailBox);

	/**
	 * The getter is named getDefaultMailFormat but pairs with setMailFormat; the format is an int
	 * code.
	 */
	public int getDefaultMailFormat();

	public void setMailFormat(int format);

	public Vector getMailFormats();

	public boolean getEnableCompress();

	public void setEnableCompress(boolean enable);
}
