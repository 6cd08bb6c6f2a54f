/*
 * Extends Realm to map a realm name to a directory and to save and load the realm's name,
 * directory and scheme as EncodeExProperties. The constructors build realmDir from
 * ServerEnv.realmsPath or from a given home path. getProperties creates the realm directory under
 * ServerEnv.realmsPath if it is missing. load restores the name and directory, and reads the
 * scheme only when that directory exists.
 */
package jet.server.jrc.security;

import java.io.File;
import java.io.IOException;

import jet.cs.EncodeExProperties;
import jet.server.ServerEnv;
import jet.server.api.exception.BadRealmException;
import jet.server.log.ServiceLogger;

public class SharedPasswordRealm2 extends Realm{
	
	public SharedPasswordRealm2(String name){
		super(name);
		// A null name throws NullPointerException here; a blank name returns before realmDir is
		// set.
		if (name.trim().length() == 0)
			return;	
		//取系统realm的存放路径
        String homePath = ServerEnv.realmsPath + name + File.separator;      
        realmDir = new File(homePath);
	}
	
	public SharedPasswordRealm2(String homePath, String name){
		super(name);
		if (name.trim().length() == 0)
			return;	
		//取指定目录下realm的存放路径
        String realmPath = homePath + name + File.separator;      
        realmDir = new File(realmPath);
	}

	public synchronized void save() {
		try	{
			UserDataToolkit.saveRealmProperties(getProperties(), name);
		} catch (Exception ex1) {
			// Failures are logged with the realm name and printed, never thrown to the caller.
			ServiceLogger.logError(3630072, name, 3);
			ex1.printStackTrace();
		}
	}
	
	public synchronized void oldSave(String path){
		try	{
			UserDataToolkit.saveOldRealmProperties(getProperties(), path, name);
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
	}
	
	/** 
	 * @Title: getProperties 
	 * @Description: 生成realm的配置信息（name、dir、scheme），必要时创建realm目录
	 * @throws IOException
	 * @throws BadRealmException
	 */
	public synchronized EncodeExProperties getProperties() throws IOException, BadRealmException {
		EncodeExProperties eep = new EncodeExProperties();
		// Always under ServerEnv.realmsPath, even for a realm built with another home path.
		String rdir = ServerEnv.realmsPath + name + File.separator;
		File f = new File(rdir);
		if (!f.exists()) {
			f.mkdirs();
		}
		eep.setProperty("name", name);
		eep.setProperty("dir", rdir + " ");
		eep.setProperty("scheme", scheme);
		return eep;
	}

	public synchronized void load(String propfile) {
		String path = null;
		try {
			EncodeExProperties eep = new EncodeExProperties();
			eep.load(new File(propfile));
			name = eep.getProperty("name", "");
			path = ServerEnv.realmsPath + name + File.separator;
			realmDir = new File(path);
			// When the directory is absent, name and realmDir are already updated but scheme keeps
			// its previous value.
			if (!realmDir.exists()) {
				return;
			}
			scheme = eep.getProperty("scheme",0);
		} catch (IOException ex) {
			// Only IOException is caught; fields set before the failure keep their new values.
			ServiceLogger.logError(ex);
		}
	}
}
