package jet.universe.psql;

/**
 * Finds the names (tables, columns, formulas) a query refers to.
 */
public class RptPsqlNameFinder {
}
