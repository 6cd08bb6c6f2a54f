package com.mirevo.web.service;

import com.mirevo.web.vfs.VFileSystem;

import java.io.File;
import java.util.List;

import jet.dataservice.api.JDataService;
import jet.server.jrserver.JRRptServer;
import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

/**
 * The context of the web modules' services (dashboards and their components) in the report
 * server: the server, its data service, the temporary folder and the virtual file system. The
 * last context made (by the server's service manager at its start) is the one getInstance gives.
 */
public final class ServiceContext {

	private static ServiceContext instance;

	private final ServiceEnv SEnv;
	private final File tempDir;
	private VFileSystem vfs;

	/**
	 * Makes the context on the server's environment; its temporary folder is "dsh" in the
	 * server's temporary path, made when missing.
	 */
	public ServiceContext(ServiceEnv SEnv) {
		this.SEnv = SEnv;
		this.tempDir = new File(SEnv.getTempPath() + "dsh" + File.separator);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		this.vfs = new VFileSystem();
		synchronized (ServiceContext.class) {
			instance = this;
		}
	}

	/**
	 * The context; null before one is made or after destroy.
	 */
	public static synchronized ServiceContext getInstance() {
		return instance;
	}

	public JRRptServer getJRRptServer() {
		return SEnv.getRptServer();
	}

	/**
	 * The first data service of the server whose summary is null, or null when there is none.
	 */
	public JDataService getDataService() {
		List<ManagedService> list = getJRRptServer().getServiceManager().listServices("jet.dataservice.api.JDataService");
		for (ManagedService s : list) {
			ServiceSummary sum = s.getSummary();
			if (sum == null) {
				return (JDataService) s;
			}
		}
		return null;
	}

	public File getTempDir() {
		return tempDir;
	}

	public VFileSystem getVFS() {
		return vfs;
	}

	/**
	 * Destroys the file system; getInstance gives null afterwards.
	 */
	public void destroy() {
		if (vfs != null) {
			vfs.destroy();
			vfs = null;
		}
		synchronized (ServiceContext.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
