package jet.server.api;

/**
 * Makes the user mail list (class named by the system property com.mirevo.mailListFactory).
 */
public interface UserMailListFactory {

	public UserMailList getInstance(Object arg);
}
