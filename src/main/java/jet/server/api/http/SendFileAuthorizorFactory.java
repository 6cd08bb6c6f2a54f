/*
 * Lazily builds one shared SendFileAuthorizor and returns it from then on. If a system property
 * names a class that loads and instantiates, that class is used. Otherwise it falls back to
 * JRSendFileAuthorizor, logging any load failure.
 */
package jet.server.api.http;

import jet.server.jrserver.http.JRSendFileAuthorizor;
import jet.server.log.ServiceLogger;

public class SendFileAuthorizorFactory {
	private static SendFileAuthorizor auth = null;
	
	public SendFileAuthorizorFactory() {
		
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SendFileAuthorizor getInstance(){
		if (auth == null){
			String externalAuth = System.getProperty("com.mirevo.sendfileAuth");
			if (externalAuth != null){
				try{
					auth = (SendFileAuthorizor) Class.forName(externalAuth).newInstance();
				} catch (Throwable t){
					//fail to load class
					auth = new JRSendFileAuthorizor();
					ServiceLogger.logError(t);
				}
			} else {
				auth = new JRSendFileAuthorizor();
			}
		}
		return auth;
	}

}
