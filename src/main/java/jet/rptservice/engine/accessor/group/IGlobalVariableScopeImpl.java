package jet.rptservice.engine.accessor.group;

public class IGlobalVariableScopeImpl {
}
