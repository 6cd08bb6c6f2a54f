/*
 * Maps the mail settings to keys of the shared server properties. The getters return a key's value
 * or a default (empty server and mailbox, port 25, mailconfig.DefaultFormat, no compression), and
 * the setters write the same keys.
 */
package jet.server.jrserver.cfg;

import java.util.Vector;

import jet.cs.ExProperties;
import jet.export.mail.mailconfig;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationMail;

/**
 * The mail settings of the server, as its settings (bin/server.properties) hold them.
 */
public class JRConfigurationMail implements ConfigurationMail {

	/**
	 * Fetched on every call, so no copy of the properties is held here.
	 */
	private static ExProperties props() {
		return ServerEnv.getServerProps();
	}

	public String getMailServer() {
		return props().getProperty("mail.server", "");
	}

	public void setMailServer(String server) {
		props().setProperty("mail.server", server);
	}

	public int getMailPort() {
		return props().getProperty("mail.port", 25);
	}

	public void setMailPort(int port) {
		props().setProperty("mail.port", port);
	}

	public String getMailBox() {
		return props().getProperty("mail.box", "");
	}

	public void setMailBox(String mailBox) {
		props().setProperty("mail.box", mailBox);
	}

	/**
	 * Reads the same mail.format key that setMailFormat writes, falling back to
	 * mailconfig.DefaultFormat.
	 */
	public int getDefaultMailFormat() {
		return props().getProperty("mail.format", mailconfig.DefaultFormat);
	}

	public void setMailFormat(int format) {
		props().setProperty("mail.format", format);
	}

	public Vector getMailFormats() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getEnableCompress() {
		return props().getProperty("mail.compress", false);
	}

	public void setEnableCompress(boolean enable) {
		props().setProperty("mail.compress", enable);
	}
}
