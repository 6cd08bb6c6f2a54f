/*
 * Bundles a uid, key, caller id, JDBC driver configuration and cache-zip flag. Fields a
 * constructor does not set stay null or false. The fields have package access and no getters, so
 * only jet.bean code can read them.
 */
package jet.bean;

import com.mirevo.common.api.JdbcDriversConfig;

public class EngineProperties {
	
	String uid;
	String key;
	String callerid;
	JdbcDriversConfig jdc;
	boolean isCacheZip;
	
	
	
	public EngineProperties(JdbcDriversConfig jdc){
		this.jdc=jdc;
	}
	public EngineProperties(String uid,String key,String callerid,JdbcDriversConfig jdc){
		this.jdc=jdc;
		this.uid=uid;
		this.key=key;
		this.callerid=callerid;
	}
	public EngineProperties(String uid,String key,String callerid,JdbcDriversConfig jdc,boolean isCacheZip){
		this.jdc=jdc;
		this.uid=uid;
		this.key=key;
		this.callerid=callerid;
		this.isCacheZip=isCacheZip;
	}

}
