/*
 * Base for builders that create objects: it reports builder type 1 and owns one Action, made with
 * the builder, to which each subclass's build appends atomic actions.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

public abstract class CreatingActionBuilder implements ActionBuilder {

    // 1: creation builder
    private int builderType = 1;
    private Action action = new Action();

    protected CreatingActionBuilder() {
        super();
    }

    public int getBuilderType() {
        return this.builderType;
    }

    public Action getAction() {
        return this.action;
    }
}
