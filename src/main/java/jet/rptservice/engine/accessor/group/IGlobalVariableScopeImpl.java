package jet.rptservice.engine.accessor.group;

import jet.formula.IGlobalVariableScope;

/**
 * The scope of the global variables of the formulas of a data container (or of the catalog).
 */
public class IGlobalVariableScopeImpl implements IGlobalVariableScope {
}
