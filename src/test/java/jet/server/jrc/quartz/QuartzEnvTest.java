/*
 * These tests build scheduler settings with QuartzEnv.buildDefaultEnv from a file of properties
 * and the static database that QuartzEnv holds. Each test replaces that database, usually with a
 * stub that reports only a product name, and puts the original back afterwards. Values from the
 * file win, and settings the file leaves out take defaults. The delegate and the row-lock SQL are
 * chosen by the product name.
 */
package jet.server.jrc.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import jet.cs.ExProperties;
import jet.server.db.core.DatabaseImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.quartz.SchedulerException;

/**
 * The scheduler's settings: a few tunings come from quartz.properties (with defaults), the job
 * store, table prefix and data source are fixed, and the JDBC delegate and the row-lock statement
 * follow the product of the server's database. Without a licence the scheduler is never clustered.
 */
class QuartzEnvTest {

	/**
	 * JUnit makes a new instance for each test, so this holds the database from before that test,
	 * and restore puts it back. The next test then does not see the stub.
	 */
	private final DatabaseImpl saved = QuartzEnv.getDatabase();

	@AfterEach
	void restore() {
		QuartzEnv.setDatabase(saved);
	}

	private static DatabaseImpl product(String name) {
		// Only getProductDBName is overridden, because the delegate and the lock statement are
		// chosen from the product name.
		return new DatabaseImpl("x", "x", "", "") {
			public synchronized String getProductDBName() {
				return name;
			}
		};
	}

	private static String delegate(String product) throws SchedulerException {
		QuartzEnv.setDatabase(product(product));
		// The file is empty, so the delegate comes from the product name alone.
		return QuartzEnv.buildDefaultEnv(new ExProperties()).getProperty("org.quartz.jobStore.driverDelegateClass");
	}

	@Test
	void settingsForTheServersOwnDatabase() throws Exception {
		QuartzEnv.setDatabase(new DatabaseImpl("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:quartzenv", "sa", ""));
		ExProperties file = new ExProperties();
		file.setProperty("org.quartz.threadPool.threadCount", "3");
		file.setProperty("org.quartz.jobStore.misfireThreshold", "60000");
		Properties p = QuartzEnv.buildDefaultEnv(file);
		assertEquals("3", p.getProperty("org.quartz.threadPool.threadCount"));
		assertEquals("60000", p.getProperty("org.quartz.jobStore.misfireThreshold"));
		// The file leaves idleWaitTime out, so the default of 2000 ms is used.
		assertEquals("2000", p.getProperty("org.quartz.scheduler.idleWaitTime"));
		// No licence is passed in this test, so clustering stays off.
		assertEquals("false", p.getProperty("org.quartz.jobStore.isClustered"));
		assertEquals("org.quartz.impl.jdbcjobstore.HSQLDBDelegate", p.getProperty("org.quartz.jobStore.driverDelegateClass"));
		assertEquals(JRJobStoreSupport.class.getName(), p.getProperty("org.quartz.jobStore.class"));
		assertEquals("JR_QRTZ_", p.getProperty("org.quartz.jobStore.tablePrefix"));
		assertEquals(JRConnectionProvider.class.getName(), p.getProperty("org.quartz.dataSource.quartzDS.connectionProvider.class"));
		// For HSQLDB the lock row is taken with a plain FOR UPDATE.
		assertEquals("SELECT * FROM JR_QRTZ_LOCKS WHERE LOCK_NAME = ? FOR UPDATE",
				p.getProperty("org.quartz.jobStore.selectWithLockSQL"));

		// Settings cannot be built without a file; the call throws SchedulerException.
		assertThrows(SchedulerException.class, () -> QuartzEnv.buildDefaultEnv(null));
	}

	@Test
	void theDelegateAndLockFollowTheDatabaseProduct() throws Exception {
		// A DB2 product name selects the DB2v8 delegate.
		assertEquals("org.quartz.impl.jdbcjobstore.DB2v8Delegate", delegate("DB2/LINUXX8664"));
		// "Oracle" selects the Oracle delegate, while "oracle9" and PostgreSQL fall back to
		// StdJDBCDelegate.
		assertEquals("org.quartz.impl.jdbcjobstore.oracle.OracleDelegate", delegate("Oracle"));
		// Adaptive Server Enterprise is given the MSSQL delegate.
		assertEquals("org.quartz.impl.jdbcjobstore.MSSQLDelegate", delegate("Adaptive Server Enterprise"));
		assertEquals("org.quartz.impl.jdbcjobstore.StdJDBCDelegate", delegate("oracle9"));
		assertEquals("org.quartz.impl.jdbcjobstore.StdJDBCDelegate", delegate("PostgreSQL"));

		QuartzEnv.setDatabase(product("Microsoft SQL Server"));
		ExProperties file = new ExProperties();
		// A delegate named in the file overrides the one chosen by product. The lock statement
		// still follows the product: SQL Server gets the ROWLOCK, UPDLOCK hint.
		file.setProperty("org.quartz.jobStore.driverDelegateClass", "my.Delegate");
		Properties p = QuartzEnv.buildDefaultEnv(file);
		assertEquals("my.Delegate", p.getProperty("org.quartz.jobStore.driverDelegateClass"));
		assertEquals("SELECT * FROM JR_QRTZ_LOCKS WITH(ROWLOCK, UPDLOCK) WHERE LOCK_NAME = ?",
				p.getProperty("org.quartz.jobStore.selectWithLockSQL"));
	}
}
