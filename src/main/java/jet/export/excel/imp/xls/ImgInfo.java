/*
 * Holds per-image export settings: the picture, a border supplied through LineStyle, a color style
 * and an optional hyperlink. setBorderStyle only stores the BorderInfo, so readyWrite must run
 * before the border getters are read; it copies the border's color, type and width into the plain
 * fields. Instances can be pooled: setCanbeReuse(true) resets every field except gws and the reuse
 * flag, and also releases the link for reuse. copy clones the settings without the image.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.awt.Image;

import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LineStyle;

class ImgInfo implements ExcelImageInfo {
    public static final short SOLID = 0, DOT = 2, DASH = 6, DASH_DOT = 8, LDASH = 7,
            LDASH_DOT = 9, LDASH_DOT_DOT = 10;
    public static final short AUTO = 0, GRAY = 4, BW = 6;

    private Color bColor;
    double bWeight;
    short bStyle;
    short color;
    private Image img;
    private GlobalWorksheet gws;

    private BorderInfo bd;
    private HyperLinkInfo link;

    private boolean reuse = false;

    /**
     * The link is marked reusable, which clears its strings, before this reference to it is
     * dropped.
     */
    void setAsDefault() {
        bColor = null;
        bWeight = 0;
        bStyle = 0;
        color = 0;
        img = null;
        bd = null;

        if (link != null) {
            link.setCanBeReuse(true);
            link = null;
        }
    }

    public ImgInfo(Image image, GlobalWorksheet gws) {
        img = image;
        this.gws = gws;
    }

    private ImgInfo() {
    }

    public Image getImg() {
        return img;
    }

    public short getBStyle() {
        return bStyle;
    }

    void setBStyle(short style) {
        bStyle = style;
    }

    public Color getBColor() {
        return bColor;
    }

    void setBColor(Color color) {
        bColor = color;
    }

    public double getBWeight() {
        return bWeight;
    }

    void setBWeight(double weight) {
        bWeight = weight;
    }

    public short getColor() {
        return color;
    }

    void setColor(short color) {
        this.color = color;
    }

    /**
     * The cast accepts only BorderInfo; any other LineStyle throws ClassCastException.
     */
    public void setBorderStyle(LineStyle lineStyle) {
        bd = (BorderInfo) lineStyle;
    }

    public void setImageColorStyle(short style) {
        setColor(style);
    }

    public void setLink(HyperLink link) {
        this.link = (HyperLinkInfo) link;
    }

    /**
     * Each call builds a fresh HLink with no cell range, so changes to a returned record are not
     * seen by later calls.
     */
    public HLink getLink() {
        if (link != null) {

            HLink ret = new HLink(link.getLinkString(), link.getType());

            return ret;
        } else {
            return null;
        }
    }

    void readyWrite() {
        if (bd != null) {
            setBColor(bd.getColor());
            setBStyle(bd.getType());
            setBWeight(bd.getWidth());
        }
    }

    /**
     * The copy leaves the image null and the reuse flag false. It shares the border object but
     * gets its own copy of the link.
     */
    ImgInfo copy() {
        ImgInfo ret = new ImgInfo();
        ret.bColor = bColor;
        ret.bd = bd;
        ret.bStyle = bStyle;
        ret.bWeight = bWeight;
        ret.color = color;

        ret.gws = gws;

        if (link != null) {
            ret.link = link.copy();
        }

        return ret;
    }

    void setCanbeReuse(boolean reuse) {
        this.reuse = reuse;
        if (reuse) setAsDefault();
    }

    boolean canbeReuse() {
        return reuse;
    }

    void setImage(Image image) {
        this.img = image;
    }

}
