package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import jet.webreport.DrillableInfo;
import jet.webreport.beans.Name;

public final class DrillableInfoImpl extends Name implements DrillableInfo, Serializable {
    private static final long serialVersionUID = 969845266890558333L;
    private Collection drillto = new ArrayList();


    /**
     * Default constructor
     */
    public DrillableInfoImpl() {
        this("", "");
    }

    /**
     * Constructor copying the names of the given name
     */
    public DrillableInfoImpl(Name compName) {
        this(compName.getName(), compName.getDispName());
    }

    /**
     * Constructor with internal name
     *
     * @param instName internal name
     */
    public DrillableInfoImpl(String instName) {
        // The display name defaults to the internal name.
        this(instName, instName);
    }

    /**
     * Constructor with internal and display name
     *
     * @param instName internal name
     * @param dispName display name
     */
    public DrillableInfoImpl(String instName, String dispName) {
        super(instName, dispName);
    }

    /**
     * Returns the collection of dimensions
     * that can be used to drill to.
     */
    @Override
    public Collection getDrillToDimensions() {
        // Returns the live collection, not a copy, so callers that add or remove entries change
        // this object's drill-to dimensions.
        return drillto;
    }


    public void setDrillToDimensions(Collection drillto) {
        // Keeps the given reference as is; passing null makes the getter return null.
        this.drillto = drillto;
    }
}
