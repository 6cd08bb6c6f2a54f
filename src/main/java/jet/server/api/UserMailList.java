package jet.server.api;

/**
 * The mail addresses of the users.
 */
public interface UserMailList {
}
