package jet.universe.tools;

/**
 * Makes the parameter finder of a catalog query.
 */
public class ParseParametersForQueryFactory {
}
