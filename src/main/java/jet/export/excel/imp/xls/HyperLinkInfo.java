/*
 * Holds a link target, tooltip and type supplied through the HyperLink interface; ImgInfo turns
 * these into an HLink record when asked for its link.
 */
package jet.export.excel.imp.xls;

import jet.export.excel.api.HyperLink;

public class HyperLinkInfo implements HyperLink {
    private String link;
    private String tooltip;
    private int tp;
    private boolean reuse = false;

    HyperLinkInfo(String link, String tip, int type) {
        setLinkString(link);
        tooltip = tip;
        tp = type;
    }

    void setLinkString(String link) {
        this.link = link;
    }

    public String getLinkString() {
        return link;
    }

    void setType(int type) {
        tp = type;
    }

    public int getType() {
        return tp;
    }

    void setToolTip(String tip) {
        tooltip = tip;
    }

    public String getToolTip() {
        return tooltip;
    }

    /**
     * Setting reuse to true clears the link and tooltip but keeps the type; ImgInfo.setAsDefault
     * calls this before it drops its reference.
     */
    public void setCanBeReuse(boolean reuse) {
        this.reuse = reuse;
        if (canBeReues()) {
            setDefault();
        }
    }

    private void setDefault() {
        link = null;
        tooltip = null;
    }

    boolean canBeReues() {
        return reuse;
    }

    /**
     * The copy shares the same strings and type, and its reuse flag starts out false.
     */
    HyperLinkInfo copy() {
        return new HyperLinkInfo(link, tooltip, tp);
    }
}
