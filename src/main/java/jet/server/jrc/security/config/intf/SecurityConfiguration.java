/*
 * Names each security provider and gives its configured class, built-in default class and built-in
 * status.
 */
package jet.server.jrc.security.config.intf;

public interface SecurityConfiguration {

	boolean useBuiltinAPI();

	boolean useBuiltinAuthorizationProvider();

	String[] getAllNames();

	String[] getDefaultClasses();

	String getClassName(String string);
}
