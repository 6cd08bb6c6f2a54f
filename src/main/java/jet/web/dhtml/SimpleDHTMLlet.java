package jet.web.dhtml;

import javax.servlet.http.HttpServlet;

import jet.server.api.ExpiryListener;
import jet.server.api.UserSession;

/**
 * remove itself from the session's expiry listeners when expire
 * 
 */
public class SimpleDHTMLlet extends HttpServlet implements ExpiryListener
{
	public void expire( UserSession us )
	{
		us.removeExpiryListener( this );
	}
}
