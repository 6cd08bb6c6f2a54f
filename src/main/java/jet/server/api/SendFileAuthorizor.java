package jet.server.api;

/**
 * Decides whether a file may be sent to a client (class named by the system property com.mirevo.sendfileAuth).
 */
public interface SendFileAuthorizor {
}
