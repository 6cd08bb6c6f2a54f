package jet.server.jrc.quartz;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.quartz.JobDetail;
import org.quartz.JobPersistenceException;
import org.quartz.SchedulerConfigException;
import org.quartz.Trigger;
import org.quartz.core.SchedulingContext;
import org.quartz.impl.jdbcjobstore.JobStoreTX;
import org.quartz.spi.ClassLoadHelper;
import org.quartz.spi.SchedulerSignaler;

/**
 * The scheduler's job store in the server's database (through JRConnectionProvider): its
 * JR_QRTZ_ tables are made at first start from the statements shipped beside this class (those of
 * PostgreSQL on a PostgreSQL database, else those of HSQLDB).
 */
public class JRJobStoreSupport extends JobStoreTX {

	public void initialize(ClassLoadHelper loadHelper, SchedulerSignaler signaler) throws SchedulerConfigException {
		// The store reads its tables as it starts (volatile jobs are cleaned there).
		try {
			createTables();
		} catch (Exception e) {
			throw new SchedulerConfigException("The tables of the job store can't be made", e);
		}
		super.initialize(loadHelper, signaler);
	}

	/**
	 * A trigger that stays after its run (a repeat task) keeps the outcome of that run, which its
	 * job set on it.
	 */
	protected void triggeredJobComplete(Connection conn, SchedulingContext ctxt, Trigger trigger, JobDetail jobDetail, int triggerInstCode) throws JobPersistenceException {
		super.triggeredJobComplete(conn, ctxt, trigger, jobDetail, triggerInstCode);
		try {
			if (triggerInstCode == Trigger.INSTRUCTION_NOOP && trigger instanceof JRTrigger && getDelegate().triggerExists(conn, trigger.getName(), trigger.getGroup()))
				storeTrigger(conn, ctxt, trigger, jobDetail, true, STATE_PAUSED.equals(getDelegate().selectTriggerState(conn, trigger.getName(), trigger.getGroup())) ? STATE_PAUSED : STATE_WAITING, false, false);
		} catch (SQLException e) {
			throw new JobPersistenceException(e.getMessage(), e);
		}
	}

	private void createTables() throws JobPersistenceException, SQLException, IOException {
		Connection conn = getConnection();
		try {
			DatabaseMetaData md = conn.getMetaData();
			String locks = QuartzEnv.PROP_JOB_STORE_TABLE_PREFIX + "LOCKS";
			ResultSet rs = md.getTables(null, null, md.storesLowerCaseIdentifiers() ? locks.toLowerCase() : locks, null);
			boolean exists = rs.next();
			rs.close();
			if (exists)
				return;
			BufferedReader in = new BufferedReader(new InputStreamReader(JRJobStoreSupport.class.getResourceAsStream(
					md.getDatabaseProductName().startsWith("PostgreSQL") ? "tables_postgresql.sql" : "tables_hsqldb.sql"), "UTF-8"));
			Statement st = conn.createStatement();
			try {
				for (String line; (line = in.readLine()) != null;) {
					line = line.trim();
					if (line.endsWith(";"))
						st.executeUpdate(line.substring(0, line.length() - 1));
				}
			} finally {
				st.close();
				in.close();
			}
			commitConnection(conn);
		} finally {
			cleanupConnection(conn);
		}
	}
}
