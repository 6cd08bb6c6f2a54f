package jet.universe.tools;

/**
 * Helpers over the catalog: parameter descriptions, business logic and views, fields.
 */
public class UniverseTools {
}
