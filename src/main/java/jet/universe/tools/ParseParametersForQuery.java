package jet.universe.tools;

/**
 * Finds the parameters a catalog query uses.
 */
public class ParseParametersForQuery implements IParseParametersForQuery {
}
