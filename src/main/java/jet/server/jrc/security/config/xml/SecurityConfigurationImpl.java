package jet.server.jrc.security.config.xml;

import jet.server.jrc.security.config.intf.SecurityConfiguration;

public class SecurityConfigurationImpl implements SecurityConfiguration {

	public SecurityConfigurationImpl(String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getClassName(String string) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDefaultClasses() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getAllNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean useBuiltinAuthorizationProvider() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean useBuiltinAPI() {
		throw new UnsupportedOperationException("not written yet");
	}
}
