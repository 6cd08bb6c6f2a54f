package jet.objectman;

/**
 * Keeps the resources (catalogs, reports) that the engines share.
 */
public interface ObjectManager {
}
