/*
 * Holds an ordered list of child result objects under one parent and keeps each child's parent
 * link in step with that list. It serializes the children after the inherited properties as a
 * count followed by each child's own record. Reading mirrors this: count and type widths depend on
 * the stream version, and each child is built through DSPage or read as a user-defined object,
 * then attached with add. propLength must stay in step with writeProperties. Painting walks the
 * children in reverse, fixing up position and height once for children flagged as needing it, and
 * then draws each visible child into its own clipped graphics.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.VersionControlable;

public class DSContainer extends JRVisiableResult implements DSContainable{
    /**
     * Children in stream and paint order; each element is cast to JRObjectResult everywhere it is
     * read.
     */
    Vector children = new Vector(10);
    Locale locale;
    TimeZone timezone;
    /**
     * Null is ignored. A duplicate is appended again rather than rejected.
     */
    public void add(JRObjectResult child) {
        if (child == null) return;
        children.addElement(child);
        child.setParent(this);
    }
    /**
     * Only the first occurrence is removed, and only that child loses its parent; a child not in
     * the list is left untouched.
     */
    public void remove(JRObjectResult child) {
        int index = children.indexOf(child);
        if (index >= 0) {
            children.removeElementAt(index);
            child.setParent(null);
        }
    }
    public void removeAll() {
        // Walks from the end so removing element i never shifts the indices still to be visited.
        for (int i = children.size() - 1; i >= 0; i--) {
            JRObjectResult child = (JRObjectResult) children.elementAt(i);
            children.removeElementAt(i);
            child.setParent(null);
        }
    }
    public Vector getChildren() {
        return children;
    }
    /**
     * locale and timezone are handed to every child created here, so they must be set before
     * reading; otherwise the children get nulls.
     */
    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);
        int iChildrenCount;
        int ver = ((VersionControlable)in).getVersion();
        // older stream versions store the counts and types as shorts
        if ((ver < 262160) && (ver!=0))
            iChildrenCount = in.readShort();
        else
            iChildrenCount = in.readInt();
        for (int i = 0; i < iChildrenCount; i++) {
            int objectType;
            if ( (ver < 131097) && (ver!=0))
                objectType = in.readShort();
            else
                objectType = in.readInt();
            JRObjectResult dsObject;
            // types with the 0x1000 flag are read as user-defined objects
            if ((objectType & 0x1000) == 0) {
                dsObject = DSPage.createJRObjectResult(objectType, locale, timezone);
                dsObject.read(in, ds);
            } else {
                dsObject = DSPage.readUDO(in, ds);
            }
            this.add(dsObject);
        }
    }
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
        int iSize = children.size();
        // 0x7FFF is the largest value a short holds; the count below is still written as an int in
        // every case.
        if ((iSize > 0x7FFF) && JRLog.isTrace(5)) {
            JRLog.trace(
                5,  5300028,  new Object[] {this,new Integer( iSize) });
        }
        out.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            ((JRObjectResult) children.elementAt(i)).write(out);
        }
    }
    protected int propLength() {
        int length = super.propLength();
        // Four bytes for the int child count written by writeProperties.
        length += 4;
        int iSize = children.size();
        for (int i = 0; i < iSize; i++) {
            length += ((JRObjectResult) children.elementAt(i)).length();
        }
        return length;
    }
    public void dump(PrintStream stream) {
        int iSize = children.size();
        for (int i = 0; i < iSize; i++) {
            ((JRObjectResult) children.elementAt(i)).dump(stream);
        }
    }
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
    public Locale getLocale() {
        return locale;
    }
    public void setTimeZone(TimeZone timezone) {
        this.timezone = timezone;
    }
    public TimeZone getTimeZone() {
        return timezone;
    }
    public Object clone() {
        return dup(new DSContainer());
    }
    /**
     * Children are cloned one by one and added through add, so each copy's parent is the new
     * container. Locale and time zone references are shared, not copied.
     */
    public DSContainer dup(DSContainer obj) {
        super.dup(obj);
        for (int i = 0; i < children.size(); i++) {
            obj.add((JRObjectResult) ((JRObjectResult) children.elementAt(i)).clone());
        }
        obj.locale = this.locale;
        obj.timezone = this.timezone;
        return obj;
    }
    /**
     * Only the children are consulted: the result is true as soon as any child is dirty, and false
     * for an empty container.
     */
    public boolean isDirty() {
        boolean ret = false;
        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
              if (((JRObjectResult) e.nextElement()).isDirty()) {
                  return true;
              }
        }
        return ret;
    }
    public void paint(Graphics g) {
        int res = this.getResolution();
        Unit.convertUnitToPixel(getStartYPos(), res);
        int i = children.size();
        // Last child first; since later drawing covers earlier drawing, lower-indexed children end
        // up on top.
        while (--i >= 0) {
            int parentPageHeaderHeightExceptMainRpt = -1 ;
            JRObjectResult obj = (JRObjectResult) children.elementAt(i);
            int totalH=0;
            int ht=0;
            boolean mustShrink=true;
            JRVisiableResult dsChild;
            // A reference keeps its full height below, and its referenced data is the object whose
            // position is adjusted.
            if(obj instanceof DSReference){
                mustShrink=false;
                dsChild=(JRVisiableResult)((DSReference)obj).getRefData();
            }else{
                dsChild=(JRVisiableResult)obj;
            }

            int yy = dsChild.getY();
            // Positions are adjusted once per child: setAd(false) below clears the flag.
            if (dsChild.isNeedAd()){
                if(dsChild.getStartYPos() !=0){
                    yy = 0;
                    int repeatHeight = 0;
                    if (obj instanceof DSSection) {
                        JRObjectResult temp = (JRObjectResult) ((DSSection) dsChild).getParent();
                        if (temp.getObjectType() == 33 && ((DSSubReport) temp).getTemplate().getEmbedded(temp)) {
                            repeatHeight =
                                Math.max(0, ((DSSection) dsChild).getY() - ((DSSubReport) temp).getStartYPos());
                        }
                    }
                    // parentPageHeaderHeightExceptMainRpt is always -1 here, so totalH equals
                    // repeatHeight. For example, section y 500 and embedded subreport start 300
                    // give repeatHeight 200, so yy becomes 200.
                    totalH = Math.max(parentPageHeaderHeightExceptMainRpt, repeatHeight);

                    if (totalH > 0){
                         yy = totalH;
                    }else {
                        yy = 0;
                    }
                }else{
                    // Makes y relative to this container: child y 1200 with container start 1000
                    // gives 200.
                    yy = yy - getStartYPos();
                }

                // Clipped to the room left below yy: container height 800, yy 200 and child height
                // 700 give 600.
                if(mustShrink)
                    ht = Math.min(getHeight() - yy, dsChild.getHeight());
                else
                    ht = dsChild.getHeight();
                dsChild.setY(yy);
                dsChild.setHeight(ht);
                dsChild.setAd(false);
            }

            if (obj instanceof JRVisiableResult) {
                JRVisiableResult child = (JRVisiableResult) obj;
                boolean b = child.getTemplate().getInvisible(child);
                if (!b) {
                    Rectangle bound = child.getBounds();
                    // Each child paints in its own bounds-relative graphics, disposed even if
                    // painting throws.
                    Graphics g1 = g.create(bound.x, bound.y, bound.width, bound.height);
                    try {
                        child.paint(g1);
                    } finally {
                        g1.dispose();
                    }
                }
            }
        }
    }
}
