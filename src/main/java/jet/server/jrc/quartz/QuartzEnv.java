/*
 * Builds the Quartz scheduler configuration and holds two static references, the database and the
 * schedule controller. createScheduler reads bin/quartz.properties under the report home and
 * passes it through buildDefaultEnv. That method copies a few tunable values with defaults and
 * sets the job store, delegate, data source and lock SQL from the database product name.
 * createScheduler then adds the instance name and id and initializes a StdSchedulerFactory.
 * setDatabase must be called before createScheduler, since buildDefaultEnv reads the product name
 * from the stored database.
 */
package jet.server.jrc.quartz;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import jet.ReportEnv;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.db.core.DatabaseImpl;
import jet.server.intf.jrs.ScheduleControllerService;
import jet.server.log.ServiceLogger;
import jet.server.util.CreateDefExProperties;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.simpl.SimpleThreadPool;

/* 
 * 该类为quartz调用缺省值
 * 1. ConnectionProvider: JRConnectionProvider
 * 2. DataSource: quartzDS
 * 3. Job Store Class: JRJobStoreSupport
 * 4. JDBC Delegate Class (未在quartz.properties中指定时):
 *    DB2: org.quartz.impl.jdbcjobstore.DB2v8Delegate
 *    Oracle: org.quartz.impl.jdbcjobstore.oracle.OracleDelegate
 *    HSQL: org.quartz.impl.jdbcjobstore.HSQLDBDelegate
 *    SQL Server/Sybase: org.quartz.impl.jdbcjobstore.MSSQLDelegate
 *    Other: org.quartz.impl.jdbcjobstore.StdJDBCDelegate
 * 5. table prefix: JR_QRTZ_
 * 6. select lock : 
 *    Microsoft Sql Server: 'SELECT * FROM JR_QRTZ_LOCKS WITH(ROWLOCK, UPDLOCK) WHERE LOCK_NAME = ?'
 *    Other("SELECT * FROM JR_QRTZ_LOCKS WHERE LOCK_NAME = ? FOR UPDATE")
 */                                  
public class QuartzEnv
{
    public static final String PROPERTIES_FILE = "org.quartz.properties";
	// jdbcjobstore properties
	private static final String PROP_CONNECTION_PROVIDER_CLASS = "connectionProvider.class";

	// quartz表名前缀
	public static final String PROP_JOB_STORE_TABLE_PREFIX = "JR_QRTZ_";

	public static final String TRIGGER_PREFIX = "JR_TRG_";
	public static final String BASIC_TRIGGER_PREFIX = "JR_BASIC_TRG_";
	public static final String JOB_PREFIX = "JR_JOB_";
	public static final String DETAULT_TRIGGER_GROUP = "JR_DETAULT_GROUP";
	// lock name
	public static final String LOCKS_TRIGGER_ACCESS = "TRIGGER_ACCESS";
	public static final String LOCKS_JOB_ACCESS = "JOB_ACCESS";
	public static final String LOCKS_CALENDAR_ACCESS = "CALENDAR_ACCESS";
	public static final String LOCKS_STATE_ACCESS = "STATE_ACCESS";
	public static final String LOCKS_MISFIRE_ACCESS = "MISFIRE_ACCESS";
    
	// static db variable
	private static DatabaseImpl db = null;

	// 调度控制器服务
	private static ScheduleControllerService scheduleController = null;

	/**
	* <p>getQuartzPropName.</p>
	*
	* @return the path of bin/quartz.properties under the report home.
	*/
	public static String getQuartzPropName()
	{
	   String path = ReportEnv.homePath;
	   // A trailing separator is not doubled: a home of /opt/rep or /opt/rep/ both give
	   // /opt/rep/bin/quartz.properties.
	   if (!path.endsWith(File.separator))
		  path = path + File.separator;
	   return path+"bin"+File.separator+"quartz.properties";
	}

	/**
	 * 创建一个Scheduler实例
	 * @param schedulerName Scheduler实例的名字
	 * @param schedulerID   Scheduler实例的id
	 * @return     Scheduler实例
	 * @exception  SchedulerException
	 */
	public static Scheduler createScheduler(String schedulerName, String schedulerID) throws SchedulerException
	{
	   String quartzName = QuartzEnv.getQuartzPropName();
	   ExProperties quartzProps = new CreateDefExProperties(true);
	   try
	   {
		  // A read failure is wrapped in a SchedulerException, so callers see one exception type.
		  quartzProps.load(quartzName);
	   }
	   catch (IOException e)
	   {
		  throw new SchedulerException(e);
	   }
       
	   StdSchedulerFactory factory=new StdSchedulerFactory();
	   // Only the keys buildDefaultEnv copies or sets reach the factory; other keys in the file
	   // are not passed on.
	   Properties properties=buildDefaultEnv(quartzProps);
       properties.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, schedulerName);
       properties.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_ID, schedulerID);

	   factory.initialize(properties);
	   return factory.getScheduler();
	}

	public static Properties buildDefaultEnv(ExProperties prop) throws SchedulerException
	{
		// Fails on a null source rather than building a configuration from defaults alone.
		if (null == prop)
			throw new SchedulerException("The properites of quartz.properties is null");

		// Each tunable key is read with a default passed to ExProperties: 10 threads, 2000 ms idle
		// wait, 15000 ms cluster check-in interval, 20 misfires per pass, 10000 ms misfire
		// threshold.
		Properties props = new Properties();

		// for threadPool
		int tmp =
			prop.getProperty("org.quartz.threadPool.threadCount", 10);
		props.setProperty("org.quartz.threadPool.threadCount", String.valueOf(tmp));

		tmp = prop.getProperty("org.quartz.scheduler.idleWaitTime", 2000);
		props.setProperty("org.quartz.scheduler.idleWaitTime", String.valueOf(tmp));

		props.setProperty("org.quartz.threadPool.threadPriority", "5");
        // Thread priority, pool class and the clustering flag below are set in code; clustering
        // follows ServerEnv.isClusterEnabled(), not the file.
        props.setProperty("org.quartz.threadPool.class", SimpleThreadPool.class.getName());

		// for cluster
		props.setProperty("org.quartz.jobStore.isClustered", String.valueOf(ServerEnv.isClusterEnabled()));
		tmp =
			prop.getProperty(
				"org.quartz.jobStore.clusterCheckinInterval",
				15000);

		props.setProperty("org.quartz.jobStore.clusterCheckinInterval", String.valueOf(tmp));

		tmp =
			prop.getProperty("org.quartz.jobStore.maxMisfiresToHandleAtATime", 20);
		props.setProperty("org.quartz.jobStore.maxMisfiresToHandleAtATime", String.valueOf(tmp));

		tmp = prop.getProperty("org.quartz.jobStore.misfireThreshold", 10000);
		props.setProperty("org.quartz.jobStore.misfireThreshold", String.valueOf(tmp));

		// for jobstore
		String delegateClass = prop.getProperty("org.quartz.jobStore.driverDelegateClass", "");
		// An empty delegate setting, which is also the default for a missing one, triggers
		// auto-selection from the database product name.
		ServiceLogger.logDebug(4610021, delegateClass, 6);
        String dbName = db.getProductDBName();
		if (null == delegateClass || 0 == delegateClass.length())
		{
			// Each branch matches the product name ignoring case, or by a case-sensitive prefix:
			// "Oracle9" matches, while "oracle 9" falls through to StdJDBCDelegate.
			if (dbName.equalsIgnoreCase("DB2") || dbName.startsWith("DB2"))
				delegateClass = "org.quartz.impl.jdbcjobstore.DB2v8Delegate";
			else if (dbName.equalsIgnoreCase("Oracle") || dbName.startsWith("Oracle"))
				delegateClass = "org.quartz.impl.jdbcjobstore.oracle.OracleDelegate";
			else if (dbName.equalsIgnoreCase("HSQL Database Engine")|| dbName.startsWith("HSQL Database Engine"))
				delegateClass = "org.quartz.impl.jdbcjobstore.HSQLDBDelegate";
			else if (dbName.equalsIgnoreCase("Microsoft SQL Server")
							|| dbName.startsWith("Microsoft SQL Server")
							|| dbName.equalsIgnoreCase("SQL Server")
							|| dbName.startsWith("SQL Server")
							|| dbName.equalsIgnoreCase("Adaptive Server Enterprise")
							|| dbName.startsWith("Adaptive Server Enterprise"))
				delegateClass = "org.quartz.impl.jdbcjobstore.MSSQLDelegate";
			else
				delegateClass = "org.quartz.impl.jdbcjobstore.StdJDBCDelegate";
		}
		ServiceLogger.logDebug(4610021, delegateClass, 6);
		props.setProperty("org.quartz.jobStore.driverDelegateClass", delegateClass);
		props.setProperty("org.quartz.jobStore.class", JRJobStoreSupport.class.getName());
		// The lock SQL below spells out JR_QRTZ_LOCKS, so a different prefix needs those strings
		// changed too.
		props.setProperty("org.quartz.jobStore.tablePrefix", PROP_JOB_STORE_TABLE_PREFIX);
		// With useProperties false, job data is not limited to String values.
		props.setProperty("org.quartz.jobStore.useProperties", "false");
		props.setProperty("org.quartz.jobStore.dontSetAutoCommitFalse", "false");
		props.setProperty("org.quartz.jobStore.txIsolationLevelSerializable", "true");
		// the scheduler takes the next trigger under the lock that a trigger is stored under: HSQLDB
		// shows the row of a trigger not yet stored whole, which taken then never fires
		props.setProperty("org.quartz.jobStore.acquireTriggersWithinLock", "true");
		// quartzDS names the data source whose connection provider is JRConnectionProvider; the
		// two keys must use the same name.
		props.setProperty("org.quartz.jobStore.dataSource", "quartzDS");
		props.setProperty(
			"org.quartz.dataSource.quartzDS." + PROP_CONNECTION_PROVIDER_CLASS,
			JRConnectionProvider.class.getName());

		String lockSQL = null;
		// Only names matching Microsoft SQL Server get the hint form; "SQL Server" and Adaptive
		// Server Enterprise names get MSSQLDelegate above but the FOR UPDATE form here.
		if (dbName.equalsIgnoreCase("Microsoft SQL Server") || dbName.startsWith("Microsoft SQL Server"))
			lockSQL = "SELECT * FROM JR_QRTZ_LOCKS WITH(ROWLOCK, UPDLOCK) WHERE LOCK_NAME = ?";
		else
			lockSQL = "SELECT * FROM JR_QRTZ_LOCKS WHERE LOCK_NAME = ? FOR UPDATE";

		props.setProperty("org.quartz.jobStore.selectWithLockSQL", lockSQL);

		return props;
	}

	/**
	 * Must be called before createScheduler or buildDefaultEnv.
	 */
	public static void setDatabase(DatabaseImpl db)
	{
		QuartzEnv.db = db;
	}

	public static DatabaseImpl getDatabase()
	{
		return db;
	}

	/**
	 * <p>getScheduleController.</p>
	 *
	 * @return a {@link jet.server.intf.jrs.ScheduleControllerService} object.
	 */
	public static ScheduleControllerService getScheduleController()
	{
		return scheduleController;
	}

	/**
	 * <p>setScheduleController.</p>
	 *
	 * @param scheduleController a {@link jet.server.intf.jrs.ScheduleControllerService} object.
	 */
	public static void setScheduleController(ScheduleControllerService scheduleController)
	{
		// Static, so one controller is shared by every caller of getScheduleController.
		QuartzEnv.scheduleController = scheduleController;
	}

}
