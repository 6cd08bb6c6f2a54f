/*
 * Holds the settings used to create a data service. The JDBC driver config and CRD manager are
 * fixed at construction, the temporary path is given there but can be reset, and the rest are set
 * through setters. Until a setter runs, the service is single-threaded with thread priority 5,
 * cache zip is off, and sort memory and timeout are 0.
 */
package jet.dataservice.api;

import com.mirevo.api.crd.CRDManager;
import com.mirevo.common.api.JdbcDriversConfig;

public class DataServiceConfig{

	private static final boolean DEF_SINGLETHREAD = true;
	private static final int DEF_THREADPRIORITY = 5;

	private boolean isSingleThread = DEF_SINGLETHREAD;
	private int threadPriority = DEF_THREADPRIORITY;
	private String temporaryPath = null;
	private JdbcDriversConfig jdcf = null;
	private boolean cacheZip;
	private CRDManager crdm;
	private int sortMemorySize;
	private int timeout;


    /**
     * String keys for the settings; this class never reads them, so any code that looks settings
     * up by key relies on these exact texts.
     */
    public final static String JDBC_DRIVERS_CONFIG = "JdbcDriversConfig";
    public final static String CACHE_ZIP = "CacheZip";
    public final static String SINGLE_THREAD = "SingleTread";
    public final static String THREAD_PRIORITY = "ThreadPriority";
    public final static String SORT_MEMORY_SIZE = "SortMemorySize";
    public final static String THREAD_TIMEOUT = "TimeOut";

	public DataServiceConfig(JdbcDriversConfig jdcf, String tempPath,CRDManager crdm){
		this.jdcf = jdcf;
		this.temporaryPath = tempPath;
		this.crdm = crdm;
	}

	public CRDManager getCRDManager() {
		return crdm;
	}

	/**
	 * The value is stored as given, with no unit or range check; 0 is the default.
	 */
	public void setTimeOut(int to) {
		timeout = to;
	}

	public int getTimeOut() {
		return timeout;
	}

	public void setSortMem(int size) {
		sortMemorySize = size;
	}

	public int getSortMem() {
		return sortMemorySize;
	}

	public JdbcDriversConfig getJdbcDriversCofig() {
		return jdcf;
	}

	public void setCacheZip(boolean cz) {
		cacheZip = cz;
	}

	public boolean isCacheZip() {
		return cacheZip;
	}

	public void setSingleThread(boolean sst) {
		isSingleThread = sst;
	}

	public boolean isSingleThread() {
		return isSingleThread;
	}

	public void setThreadPriority(int pri) {
		threadPriority = pri;
	}

	public int getThreadPriority() {
		return threadPriority;
	}

	public void setTemporaryPath(String stp) {
		temporaryPath = stp;
	}

	public String getTemporaryPath() {
		return temporaryPath;
	}
}
