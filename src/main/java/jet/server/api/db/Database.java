package jet.server.api.db;

/**
 * The database that holds the server's own tables (security, versions, tasks).
 */
public interface Database {
}
