package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.FieldAction;

/**
 * Creates one parameter field, bound to a data source name and a parameter name.
 */
public class CreateRefParameterFieldActionBuilder extends CreatingActionBuilder {

    private String paramName;
    private String dsName;
    private int renderType;
    
    /**
     *Creates a Builder to build an atomic action for creating referent parameter field.
     *Note: The default value of renderType is 15.
     */
    public CreateRefParameterFieldActionBuilder( String paramName ){
        // Uses the default data source name "Data Source 1" and render type 15.
        this("Data Source 1", paramName, 15);
    }
    
    /**
     *Creates a Builder to build an atomic action for creating referent parameter field.
     *Note: The default value of renderType is 15.
     */
    public CreateRefParameterFieldActionBuilder( String dataSourceName, String paramName){
        this(dataSourceName, paramName, 15);
    }

    /**
     *Creates a Builder to build an atomic action for creating referent parameter field.
     *@param renderType the render type of the field
     */
    protected CreateRefParameterFieldActionBuilder( String dataSourceName, String paramName, int renderType )throws ActionBuilderException{
        this.paramName = paramName;    
        this.dsName = dataSourceName;
        this.renderType = renderType;
    }

    public Action build() {
        FieldAction fAction = new FieldAction();
        // 73: parameter field type
        fAction.prepareToCreate(73,dsName, paramName, renderType);
        
        getAction().addAtomicAction(fAction);
        return getAction();
    }

}
