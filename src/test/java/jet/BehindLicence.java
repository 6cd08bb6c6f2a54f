package jet;

import java.lang.reflect.Field;

import jet.server.ServerEnv;

/**
 * Tests begin behind the licence check: sets on ReportEnv and ServerEnv, by reflection, the state
 * that a passed check leaves (its flag and the licence values a job reads). No key is made.
 */
public final class BehindLicence {

	private BehindLicence() {
	}

	/** The state of a passed check of the licence of user id u1: 10 users, 2 CPUs, 10 engines, live, ad hoc and dashboard. */
	public static void pass() {
		set(ReportEnv.class, "uid", "u1");
		set(ReportEnv.class, "users", 10);
		set(ReportEnv.class, "cpu", 2);
		set(ReportEnv.class, "r", 10);
		set(ReportEnv.class, "live", true);
		set(ReportEnv.class, "webAdHoc", true);
		set(ReportEnv.class, "dashBoard", true);
		set(ReportEnv.class, "licenceChecked", true);
		set(ServerEnv.class, "adHocUser", 10);
		set(ServerEnv.class, "licenceChecked", true);
	}

	/** Back to the state before any check. */
	public static void reset() {
		set(ReportEnv.class, "licenceChecked", false);
		set(ServerEnv.class, "licenceChecked", false);
	}

	/** Sets one licence value, e.g. set(ReportEnv.class, "users", 1). */
	public static void set(Class owner, String name, Object value) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
