package jet.server.lease;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.server.cluster.ClusterEnv;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapFactory;
import jet.server.log.ServiceLogger;

/**
 * Keeps the leases of this member: every check interval it takes each free or expired lease and
 * renews those it holds, in the cluster map "JR_LEASES". The actions of a lease's type run
 * (activate) while this member holds it and pause when it lost it.
 * <p>
 * Settings: "valid_time" (seconds a lease holds, 300), "max_lease_count" (how many check rounds
 * a holder keeps a lease before it gives the others a chance, 0 for no end) and
 * "dead_lease_check_interval" (seconds between rounds, 30).
 */
public class JRLeaseBasicThread extends Thread {

	private static final String MAP_NAME = "JR_LEASES";

	private final Properties config = new Properties();

	private final Vector<JRLease> leases = new Vector<JRLease>();

	private final Hashtable<String, Vector<JRLeaseAction>> actions = new Hashtable<String, Vector<JRLeaseAction>>();

	private final Hashtable<String, Boolean> held = new Hashtable<String, Boolean>();

	private final Hashtable<String, Integer> rounds = new Hashtable<String, Integer>();

	/** Who holds a lease, till when. */
	private static class Holder implements Serializable {
		private static final long serialVersionUID = 1L;
		final int member;
		final long until;

		Holder(int member, long until) {
			this.member = member;
			this.until = until;
		}
	}

	public JRLeaseBasicThread(Properties prop) {
		super("JRLeaseThread");
		setDaemon(true);
		config.setProperty("valid_time", "300");
		config.setProperty("max_lease_count", "0");
		config.setProperty("dead_lease_check_interval", "30");
		if (prop != null)
			config.putAll(prop);
	}

	/** @return the settings of the thread. */
	public Properties getConfig() {
		return config;
	}

	/**
	 * Adds a lease to keep; where tryNow is true, this member tries to take it at once.
	 */
	public void addLease(JRLease lease, boolean tryNow) {
		leases.addElement(lease);
		if (tryNow)
			check(lease);
	}

	/** Registers an action that runs on the holder of the leases of the type. */
	public void registerAction(String leaseType, JRLeaseAction action) {
		Vector<JRLeaseAction> v = actions.get(leaseType);
		if (v == null) {
			v = new Vector<JRLeaseAction>();
			actions.put(leaseType, v);
		}
		if (!v.contains(action))
			v.addElement(action);
		if (Boolean.TRUE.equals(held.get(leaseType)))
			action.activate();
		else
			action.pause();
	}

	private long number(String key, long def) {
		try {
			return Long.parseLong(config.getProperty(key));
		} catch (RuntimeException e) {
			return def;
		}
	}

	public void run() {
		while (!isInterrupted()) {
			for (int i = 0; i < leases.size(); i++)
				check(leases.elementAt(i));
			try {
				Thread.sleep(Math.max(1, number("dead_lease_check_interval", 30)) * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Takes or renews the lease where this member may, and runs or pauses its actions. */
	private synchronized void check(JRLease lease) {
		boolean mine;
		try {
			ClusterMap<String, Holder> map = MapFactory.getMap(MAP_NAME);
			int me = ClusterEnv.getMemberID();
			long now = System.currentTimeMillis();
			long until = now + lease.getValidTime() * 1000L;
			synchronized (map) {
				Holder h = map.get(lease.getType());
				mine = h != null && h.member == me;
				long max = number("max_lease_count", 0);
				int count = rounds.containsKey(lease.getType()) ? rounds.get(lease.getType()).intValue() : 0;
				if (mine && max > 0 && count >= max) {
					map.remove(lease.getType());
					rounds.remove(lease.getType());
					mine = false;
				} else if (mine || h == null || h.until < now) {
					map.put(lease.getType(), new Holder(me, until));
					rounds.put(lease.getType(), Integer.valueOf(mine ? count + 1 : 1));
					mine = true;
				}
			}
		} catch (Exception e) {
			ServiceLogger.logError(e);
			mine = false;
		}
		boolean was = Boolean.TRUE.equals(held.get(lease.getType()));
		held.put(lease.getType(), Boolean.valueOf(mine));
		if (mine != was) {
			Vector<JRLeaseAction> v = actions.get(lease.getType());
			if (v != null)
				for (int i = 0; i < v.size(); i++) {
					if (mine)
						v.elementAt(i).activate();
					else
						v.elementAt(i).pause();
				}
		}
	}
}
