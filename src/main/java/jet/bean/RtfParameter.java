/*
 * Holds two flags for an RTF export, both false until set, with plain setters, getters and a copy
 * method.
 */
package jet.bean;

import java.io.Serializable;

/**
 * Options of an export to RTF: flow layout and no margin.
 */
public class RtfParameter implements Serializable
{
    private boolean rtfFlow;
    private boolean noMargin;

    public void setRtfFlow(boolean rtfFlow)
    {
        this.rtfFlow = rtfFlow;
    }

    public boolean isRtfFlow()
    {
        return rtfFlow;
    }

    public void setNoMargin(boolean noMargin)
    {
        this.noMargin = noMargin;
    }

    public boolean isNoMargin()
    {
        return noMargin;
    }

    /**
     * Both fields are primitives, so the copy shares no state with this object.
     */
    public RtfParameter copy()
    {
        RtfParameter ret = new RtfParameter();
        ret.rtfFlow = this.rtfFlow;
        ret.noMargin = this.noMargin;
        return ret;
    }
}
