/*
 * Keeps a process-wide registry of named realms, looked up without regard to case, and mirrors
 * additions and removals to other cluster members through a shared map keyed by the lower-cased
 * realm name. Every registry method except clearAll takes the Realm.class lock. Local add and
 * remove publish to the map through RealmClusterMapListener. Events from other members update the
 * registry directly without publishing again, so a change does not echo back. Each realm carries a
 * scheme, basic or digest, which travels with it in the map.
 */
package jet.server.jrc.security;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.cluster.ClusterException;
import jet.server.api.exception.BadRealmException;
import jet.server.api.exception.NoSuchRealmException;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.cluster.blocks.MapFlags;
import jet.server.cluster.blocks.MapListenerAdapter;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.log.ServiceLogger;

public class Realm {
	public static final int SCHEME_BASIC = 0;
	public static final int SCHEME_DIGEST = 1;
	/**
	 * Shared by all instances. Names are unique ignoring case, which add enforces by looking the
	 * name up first.
	 */
	protected static Vector realms = new Vector();
	protected String name;
	
	protected File realmDir;
	protected int scheme = SCHEME_BASIC;

	public Realm() {
		this("");
	}

	public Realm(String name) {
		this.name = name;
	}

	public static Vector list() {
		synchronized (Realm.class) {
			Vector v = new Vector();
			for (int i = 0; i < realms.size(); i++) {
				v.addElement(((Realm) realms.elementAt(i)).getName());
			}

			return v;
		}

	}

	/**
	 * Any value other than the two scheme constants falls back to SCHEME_BASIC, so setScheme(5)
	 * stores 0.
	 */
	public synchronized void setScheme(int scheme) {
		this.scheme = scheme;
		if (this.scheme != SCHEME_BASIC && this.scheme != SCHEME_DIGEST) {
			this.scheme = SCHEME_BASIC;
		}
	}

	public int getScheme() {
		return scheme;
	}

	public static void clearAll() {
		realms.removeAllElements();
	}

	/**
	 * Returns the first realm whose name equals the argument ignoring case. A null or unmatched
	 * name ends in NoSuchRealmException, which add and the listener use as the not-found signal.
	 */
	public static Realm get(String name) throws NoSuchRealmException, BadRealmException {
		synchronized (Realm.class) {
			for (int i = 0; i < realms.size(); i++) {
				Realm r = (Realm) realms.elementAt(i);
				if (r.getName().equalsIgnoreCase(name))
					return r;
			}
			
			throw new NoSuchRealmException(620003, new Object[] { name }, null);
		}
	}

	/**
	 * A name that is already registered, in any case, is ignored without error and is not
	 * published. Only a new realm is appended and then announced to the cluster.
	 */
	public static void add(Realm realm) {
		synchronized (Realm.class) {
			try {
				Realm.get(realm.getName());
			} catch (NoSuchRealmException e) {
				realms.addElement(realm);
				RealmClusterMapListener.getInstance().addRealmNotify(realm);
			} catch (BadRealmException e) {
				ServiceLogger.logError(e);
			}
		}
	}
	
	/**
	 * An unknown name is only logged. The cluster is notified only after the local removal.
	 */
	public static void remove(String realmName) {
		synchronized (Realm.class) {
			try {
				Realm r = Realm.get(realmName);
				realms.removeElement(r);
				RealmClusterMapListener.getInstance().removeRealmNotify(r);
			} catch (NoSuchRealmException ex1) {
				ServiceLogger.logError(ex1, 3);
			} catch (BadRealmException ex2) {
				ServiceLogger.logError(ex2, 3);
			}
		}
	}

	/**
	 * Iterates over a copy taken under the lock, so later registry changes do not affect it.
	 */
	public static Iterator getRealmNames() {
		synchronized (Realm.class) {
			Vector v = new Vector();
			for (int i = 0; i < realms.size(); i++) {
				Realm r = (Realm) realms.elementAt(i);
				v.addElement(r.getName());
			}
			return v.iterator();
		}
	}

	public final String getName() {
		return name;
	}

	protected final synchronized void setName(String name) {
		this.name = name;
	}

	protected synchronized void init(Properties props) throws BadRealmException, NoSuchRealmException {
	}

	protected synchronized void setRealmDir(File realmDir) {
		this.realmDir = realmDir;
	}

	
	public synchronized File getRealmDir() {
		return realmDir;
	}

	public String toString() {
		return "Realm:" + hashCode() + " " + name;
	}
	
	public static class RealmClusterMapListener extends MapListenerAdapter<String, Properties> {
		private static RealmClusterMapListener instance;
		private ClusterMap<String, Properties> allRealmsInfo;
		
		/**
		 * A new instance is built whenever an earlier one failed to obtain the map, so each call
		 * retries attaching to the cluster map until one attempt succeeds.
		 */
		public static RealmClusterMapListener getInstance() {
			if (instance == null || instance.allRealmsInfo == null) {
				instance = new RealmClusterMapListener();
			}
			return instance;
		}
		
		private RealmClusterMapListener() {
			try {
				allRealmsInfo = MapFactory.getMap(MapAttr.ALL_REALMS_INFO);
				allRealmsInfo.addListener(this);
			} catch (ClusterException e) {
				ServiceLogger.logError(e);
			}
		}
		
		/**
		 * Events raised by this member's own puts are skipped. A put that replaces an existing
		 * value (prev not null) counts as an update, not as a new realm.
		 */
		@Override
		public void afterPut(String mapName, int sourceMember, String key, Properties value, Properties prev, MapFlags flags) {
			if (isLocalEvent(sourceMember)) return;
			if (prev == null) {
				clusterAddedRealm(value);
			}
		}

		/**
		 * Creates a SharedPasswordRealm2 for a realm first seen on another member, with the scheme
		 * falling back to SCHEME_BASIC when it is missing or unparsable. A local realm that
		 * already has that name is left untouched.
		 */
		public void clusterAddedRealm(Properties realmProp) {
			String realmName = realmProp.getProperty("name");
			int scheme = CSUtil.parseInt(realmProp.getProperty("scheme"), SCHEME_BASIC);
			ServiceLogger.logDebug("Realm:: cluster added realm: " + realmName);
			synchronized (Realm.class) {
				try {
					get(realmName);
					ServiceLogger.logDebug("Realm:: local exists realm: " + realmName);
				} catch (NoSuchRealmException e1) {
					SharedPasswordRealm2 realm = new SharedPasswordRealm2(realmName);
					realm.setScheme(scheme);
					// Appended directly rather than through add, so the realm is not published
					// back to the map.
					realms.add(realm);
					realm.save();
					
					// Data access and user managers are set up only after the realm is registered
					// and saved. A manager failure is logged and leaves the realm registered.
					SecurityDBEnv.addOriginalDBGetter(realmName);
					try {
						UserDataToolkit.addAllManager(realmName);
					} catch (Exception e) {
						ServiceLogger.logError(e);
					}
				} catch (BadRealmException e1) {
					ServiceLogger.logError(e1);
				}				
			}
		}

		/**
		 * Mirrors a remote removal: the realm is dropped locally, then its user data and its
		 * manager are deleted. removeRealmNotify is not called, so nothing is published again. A
		 * realm that is already absent is only logged at debug level.
		 */
		@Override
		public void afterRemove(String mapName, int sourceMember, String key, Properties prev, MapFlags flags) {
			if (isLocalEvent(sourceMember)) return;
			if (prev != null) {
				String realmName = prev.getProperty("name");
				ServiceLogger.logDebug("Realm:: cluster removed realm: " + realmName);
				synchronized (Realm.class) {
					try {
						Realm r = get(realmName);
						realms.remove(r);
						UserDataToolkit.deleteRealmData(realmName);
						UserDataToolkit.removeManager(realmName);
					} catch (NoSuchRealmException e1) {
						ServiceLogger.logDebug("Realm:: local not exists realm: " + realmName);
					} catch (BadRealmException e1) {
						ServiceLogger.logError(e1);
					}
					
				}
			}
		}
		
		void addRealmNotify(Realm realm) {
			ServiceLogger.logDebug("Realm:: local added realm: " + realm.getName());
			// Without a cluster map the realm stays known only to this member.
			if (allRealmsInfo == null) return;
			Properties p = new Properties();
			p.put("name", realm.getName());
			p.put("scheme", String.valueOf(realm.getScheme()));
			// The lower-cased key matches the case-insensitive lookup, so realms differing only in
			// case share one map entry. The "name" property keeps the original case, and
			// clusterAddedRealm parses the "scheme" string back to an int.
			allRealmsInfo.put(realm.getName().toLowerCase(), p);
		}
		
		void removeRealmNotify(Realm realm) {
			ServiceLogger.logDebug("Realm:: local removed realm: " + realm.getName());
			if (allRealmsInfo == null) return;
			allRealmsInfo.remove(realm.getName().toLowerCase());
		}
	}
}
