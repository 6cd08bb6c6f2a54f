/*
 * Lazily loads one SendFileAuthorizor from a class named by a system property and caches it in a
 * static field.
 */
package jet.server.api;

import jet.server.log.ServiceLogger;

public class SendFileAuthorizorFactory
{
	private static SendFileAuthorizor auth = null;
	
	public static SendFileAuthorizor getInstance()
	{
		if(auth == null)
		{
			String externalAuth = System.getProperty("com.mirevo.sendfileAuth");
			
			if(externalAuth != null)
			{
				try
				{
					auth = (SendFileAuthorizor)Class.forName(externalAuth).newInstance();
				}
				catch(Throwable t)
				{
					ServiceLogger.logError(t);
				}
			}
		}
		
		// Null when the property is unset or loading failed. The failure is logged and retried on
		// the next call.
		return auth;
	}
}
