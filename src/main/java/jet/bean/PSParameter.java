/*
 * Holds one serializable no-margin flag; copy() returns a new instance with the same value, so
 * later changes to either leave the other untouched.
 */
package jet.bean;

import java.io.Serializable;

public class PSParameter implements Serializable
{
    private boolean noMargin;

    public void setNoMargin(boolean noMargin)
    {
        this.noMargin=noMargin;
    }

    public boolean isNoMargin()
    {
        return noMargin;
    }

    public PSParameter copy()
    {
        PSParameter ret = new PSParameter();
        ret.noMargin = this.noMargin;
        return ret;
    }

}
