package jet.server.userman;

import java.io.File;

import jet.cs.EncodeExProperties;

/**
 * A realm of the former security data whose users share one password file.
 */
public class SharedPasswordRealm extends Realm {

	public SharedPasswordRealm(String name) {
		super(name);
	}

	/**
	 * Loads the realm from its former files: the realm.properties file given (name, scheme,
	 * "user.count" and "user.<i>." name, fullname, description, email, disabled, "group.count"
	 * and "group.<i>." name, "member.count", "member.<j>"), under the data folder given, whose
	 * password.properties (user name = password) the users share.
	 */
	public synchronized void loadOld(String dataDir, String realmFile) throws Exception {
		EncodeExProperties p = new EncodeExProperties();
		p.load(new File(realmFile));
		name = p.getProperty("name", "");
		scheme = p.getProperty("scheme", SCHEME_BASIC);
		EncodeExProperties passwords = new EncodeExProperties();
		if (new File(dataDir, "password.properties").isFile())
			passwords.load(new File(dataDir, "password.properties"));
		for (int i = 0; i < p.getProperty("user.count", 0); i++) {
			UserImpl user = new UserImpl(p.getProperty("user." + i + ".name", ""));
			user.setFullname(p.getProperty("user." + i + ".fullname", ""));
			user.setDescription(p.getProperty("user." + i + ".description", ""));
			user.setEmail(p.getProperty("user." + i + ".email", ""));
			user.setDisabled(Boolean.valueOf(p.getProperty("user." + i + ".disabled", "false")).booleanValue());
			user.setAuthInfo(passwords.getProperty(user.getName(), ""));
			users.put(user.getName(), user);
		}
		for (int i = 0; i < p.getProperty("group.count", 0); i++) {
			GroupImpl group = new GroupImpl(p.getProperty("group." + i + ".name", ""));
			for (int j = 0; j < p.getProperty("group." + i + ".member.count", 0); j++)
				group.addMember(getUser(p.getProperty("group." + i + ".member." + j, "")));
			groups.put(group.getName(), group);
		}
	}
}
