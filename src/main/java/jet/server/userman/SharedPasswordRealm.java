package jet.server.userman;

/**
 * A realm of the former security data whose users share one password file.
 */
public class SharedPasswordRealm extends Realm {

	public SharedPasswordRealm(String name) {
		super(name);
	}

	/**
	 * Loads the realm from its former files: the realm.properties file given, under the data
	 * folder given.
	 */
	public synchronized void loadOld(String dataDir, String realmFile) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}
}
