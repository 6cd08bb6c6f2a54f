package jet.universe.psql;

import toolkit.db.PsqlSelColumn;

/**
 * A selected column of a query that is a catalog formula.
 */
public class RptPsqlFormulaColumn extends PsqlSelColumn {
}
