package jet.server.jrc.security.custom.db;

public class SecurityDBEnv {

	/** Whether the realms use the server's own (built-in) security data. */
	public static boolean isBuiltinAPI = true;

	public static void addOriginalDBGetter(String realmName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void loadDefaultAcl(String realmName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void init() {
		throw new UnsupportedOperationException("not written yet");
	}
}
