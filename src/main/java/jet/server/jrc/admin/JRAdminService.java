package jet.server.jrc.admin;

import jet.server.api.admin.SecurityAdminService;

import jet.server.api.admin.AdminService;

import jet.server.api.admin.cfg.ConfigService;

import jet.server.jrserver.JRRptServer;

public class JRAdminService implements AdminService {

	public JRAdminService(JRRptServer jRRptServer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getConnectionInfoProviderService() {
		throw new UnsupportedOperationException("not written yet");
	}

	private final ConfigService configService = new JRConfigService();

	public ConfigService getConfigService() {
		return configService;
	}

	public SecurityAdminService getSecurityAdminService() {
		throw new UnsupportedOperationException("not written yet");
	}
}
