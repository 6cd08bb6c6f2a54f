/*
 * Manages per-user DHTML preferences for one realm on top of the shared preference base class,
 * under the name dhtmlPreference and in the realm's DHTML cluster map. Application defaults come
 * from a properties resource loaded relative to this class, overlaid by server installation
 * properties for those keys only. The public load and remove methods delegate to the base class.
 */
package jet.server.jrserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.UserPreferenceManager;
import jet.server.api.cluster.ClusterException;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;

public class JRUserDHTMLPreferenceManager extends JRUserPreferenceManagerBase implements UserPreferenceManager
{
	private static final String DHTML_PREFERENCE_NAME = "dhtmlPreference";
    
	private static String DEFAULTPREFER = "dhtmlprefer.default.properties";
	JRUserDHTMLPreferenceManager(String remoteRealmsPath, String realmName) throws Exception {
		super(remoteRealmsPath, realmName, DHTML_PREFERENCE_NAME);
    }
	
	JRUserDHTMLPreferenceManager(String realmPath) throws Exception{
		// Splits a realm path into its canonical parent folder and last name, e.g. /data/realms/r1
		// gives /data/realms and r1; getCanonicalPath may throw IOException.
		super(new File(realmPath).getParentFile().getCanonicalPath(), new File(realmPath).getName(), DHTML_PREFERENCE_NAME);
	}

	public void loadDefaultPref()
	{
		super.getDefaultUserPreference();
	}
	
	public void loadPreference(String userName)
	{
		super.getUserPreference(userName);
	}
	
	public void removePreferencesByValidUserNames(Enumeration validUserNames)
	{
		super.unloadInvlaidUserPreferences(validUserNames);
	}

	@Override
	protected ClusterMap getPrefClusterMap() throws ClusterException {
		return MapFactory.getMapForRealm(realmName, MapAttr.DHTML_PREFERENCE_MANAGER);
	}
	@Override
	protected boolean isFilterInvalidKeysOnSave() {
		return true;
	}

	@Override
	protected Properties getAppDefaultPref() {
		// dhtmlprefer.default.properties
		Properties defaults = getProperties(DEFAULTPREFER);
		
		// server installation properties
		ExProperties installPref = ServerEnv.getInstallProps();
		if ( installPref != null && installPref.size() > 0 )
		{
			// only copy properties defined in installation properties and in dhtmlprefer.default.properties
			Properties tmp = new Properties();
			tmp.putAll(installPref);
			// Keeps only installation keys already in the defaults, e.g. defaults {a=1, b=2} and
			// install {b=9, c=3} give {a=1, b=9}.
			tmp.keySet().retainAll(defaults.keySet());
			defaults.putAll(tmp);
		}
		return defaults;
	}
	

	// Loads the properties resource relative to the calling class.
	public static Properties getProperties(String file) {
		// stack[0] is this method and stack[1] its direct caller, whose class is used to resolve
		// the resource name relative to its package.
		StackTraceElement stack[] = (new Throwable()).getStackTrace();
	    Class  o = null;
	    try {
			// If the class cannot be found, o stays null and the next line throws
			// NullPointerException.
			o = Class.forName(stack[1].getClassName());
		} catch (ClassNotFoundException e1) {
		}
	    InputStream ins = o.getResourceAsStream(file);
		Properties props = new Properties();
		try {
			// On IOException the trace is printed and whatever was read so far is returned.
			props.load(ins);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				// Errors from close are ignored so the loaded properties are still returned.
				ins.close();
			} catch (Exception e) {
			}
		}
		return props;
	}
}
