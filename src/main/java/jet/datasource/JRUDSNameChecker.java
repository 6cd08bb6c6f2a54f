package jet.datasource;

/**
 * Checks the names given to user data source entities.
 */
public interface JRUDSNameChecker {
}
