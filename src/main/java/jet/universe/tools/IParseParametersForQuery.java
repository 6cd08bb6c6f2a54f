package jet.universe.tools;

/**
 * Finds the parameters a catalog query uses.
 */
public interface IParseParametersForQuery {
}
