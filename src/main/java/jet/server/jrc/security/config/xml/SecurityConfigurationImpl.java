package jet.server.jrc.security.config.xml;

import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import jet.JSRuntimeException;
import jet.server.jrc.security.config.intf.SecurityConfiguration;
import jet.server.jrc.security.custom.db.group.GroupProviderDBImpl;
import jet.server.jrc.security.custom.db.role.RoleProviderDBImpl;
import jet.server.jrc.security.custom.db.user.UserProviderDBImpl;

/**
 * The classes of the security providers, read from security.xml in the given directory: each
 * <provider name="..." class="..."/> names the class of one provider. A provider the file does not
 * name (or a missing file) is the built-in one, which keeps its data in the server's database.
 */
public class SecurityConfigurationImpl implements SecurityConfiguration {

	public static final String FILE_NAME = "security.xml";

	private static final String[] NAMES = { "authentication_provider", "authorization_provider", "user_provider", "user_permission_provider",
			"user_privilege_provider", "role_provider", "role_permission_provider", "role_privilege_provider", "group_provider",
			"group_permission_provider", "group_privilege_provider", "role_group_relation_provider", "role_user_relation_provider",
			"group_user_relation_provider" };

	private static final String USER = UserProviderDBImpl.class.getName();

	private static final String ROLE = RoleProviderDBImpl.class.getName();

	private static final String GROUP = GroupProviderDBImpl.class.getName();

	private static final String[] DEFAULT_CLASSES = { USER, USER, USER, USER, USER, ROLE, ROLE, ROLE, GROUP, GROUP, GROUP, ROLE, ROLE, GROUP };

	/** provider name -> class name, as the file gives them */
	private Hashtable classNames = new Hashtable();

	public SecurityConfigurationImpl(String path) {
		File f = new File(path, FILE_NAME);
		if (!f.exists())
			return;
		try {
			NodeList providers = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("provider");
			for (int i = 0; i < providers.getLength(); i++) {
				Element e = (Element) providers.item(i);
				String className = e.getAttribute("class").trim();
				if (className.length() > 0)
					classNames.put(e.getAttribute("name").trim(), className);
			}
		} catch (Exception e) {
			throw new JSRuntimeException(e);
		}
	}

	/** @return the class the file names for the provider, or null. */
	public String getClassName(String name) {
		return (String) classNames.get(name);
	}

	/** The built-in classes, by the index of {@link #getAllNames()}. */
	public String[] getDefaultClasses() {
		return DEFAULT_CLASSES;
	}

	public String[] getAllNames() {
		return NAMES;
	}

	private boolean isBuiltin(int index) {
		String className = getClassName(NAMES[index]);
		return className == null || className.equals(DEFAULT_CLASSES[index]);
	}

	public boolean useBuiltinAuthorizationProvider() {
		return isBuiltin(1);
	}

	/** The users, roles and groups are the built-in ones, in the server's database. */
	public boolean useBuiltinAPI() {
		return isBuiltin(2) && isBuiltin(5) && isBuiltin(8);
	}
}
