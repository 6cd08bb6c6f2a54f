package jet.server.jrserver.http;

import jet.server.api.http.SendFileAuthorizor;

/**
 * The server's own authorizer of the files it sends, used when no other is configured.
 */
public class JRSendFileAuthorizor implements SendFileAuthorizor {

	public JRSendFileAuthorizor() {
	}
}
