/*
 * Holds one entry of a table-of-contents tree: its label, display text, page number, position and
 * child nodes. outputProps serializes the node for TOCNodeBuilder to read back. After layout a
 * node can still point at the field or result object it came from. update and
 * refreshCurrentPageNode use that object, along with its section, subreport and page ancestors, to
 * settle the value, x and y; they then drop the reference and recurse into the children. Nodes
 * whose object is listed through setRemoveDSObjs are detached during update, and
 * refreshCurrentPageNode prunes children with an empty display value.
 */
package jet.datastream;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.JRecord;

import util.Node;
import util.RandomAccessStream;
import util.StreamObject;

public class TOCNode extends StreamObject {
    String img = "";
    String value = "";
    String anchor = "";
    String name = "";
    String nodeDisplayValue= "";
    /**
     * Stays -1 until a page is assigned. refreshCurrentPageNode may raise it to the parent's page
     * and compares it with the page being refreshed.
     */
    int page = -1;
    DSField field;
    boolean tocAnchor;
    String format;
    /**
     * Position written by outputProps. setXY fixes it only on the first layout, and later passes
     * shift it by section heights and the page header height.
     */
    int x = -1;
    int y = -1;
    int layoutTimeX = -1;
    int layoutTimeY = -1;
    int tempX = -1;
    int tempY = -1;
    boolean firstLayout = true;
    /**
     * Result object the node was placed from. Each use in update or refreshCurrentPageNode is
     * followed by setting it to null, so a position is derived from it at most once.
     */
    public JRVisiableResult dsObj = null;
    boolean needRefresh = true;
    int objType = 0;
    Vector tempXY = null;
    private boolean have = false;
    /**
     * Height of the page's header section, -1 until found. refreshCurrentPageNode copies it into
     * each child before the child refreshes.
     */
    int pageHeader = -1;
    /**
     * Child count recorded after the last pruning pass; removeSomeNullNode skips its work until
     * the count grows past this.
     */
    private int tempNodeLength = 0;

    /**
     * Counts the three strings outputProps writes plus a fixed 16 alongside its four int fields.
     * img, anchor and format are not counted, as outputProps does not write them.
     */
    public int getLength() {
        int length = RandomAccessStream.getLength(value)
                    + RandomAccessStream.getLength(name)
                    + 16
                    + RandomAccessStream.getLength(nodeDisplayValue);

        return length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public DSField getField() {
        return field;
    }

    /**
     * field must not be null, since its template is asked for the format at once. The field also
     * becomes dsObj, which later drives the position.
     */
    public void setField(DSField field) {
        this.field = field;

        this.format = field.getTemplate().getFormat(field);
        dsObj = field;
    }

    List removeDSObjs = null;
    public void setRemoveDSObjs(List dsObjs){
        removeDSObjs = dsObjs;
    }

    /**
     * Matches by identity, not equals, against the listed result objects.
     */
    public boolean isRemoveTocNode(){
        if(removeDSObjs != null){
            for(int i=0; i<removeDSObjs.size(); i++){
                Object obj = removeDSObjs.get(i);
                if(dsObj != null && dsObj == obj){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The value is recomputed from the field's calculate record. y then grows by the height of the
     * sections and subreports above dsObj's section, as summed by getSectionH.
     */
    public void update(){
        if(!this.isRemoveTocNode()){
            if(field != null){
              JRecord r = field.getCalculateRecord();
              value = field.getText(r);
            }
            field = null;
            if(dsObj != null){
                y += this.getSectionH(dsObj);
                dsObj = null;
            }
            // Runs from the last child to the first because a child may call parent.remove on
            // itself here, which shifts only the children after it.
            for(int i=length-1; i>=0; i--){
                ((TOCNode)nodes[i]).setRemoveDSObjs(removeDSObjs);
                ((TOCNode)nodes[i]).update();
            }
        }else{
            // A removed node detaches itself, and its children are not updated.
            parent.remove(this);
            field = null;
            dsObj = null;
        }
        removeDSObjs = null;
    }

    public String getFormat() {
        return format;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
    }

    public void setTocAnchor(boolean toc) {
        tocAnchor = toc;
    }

    public boolean getTocAnchor() {
        return tocAnchor;
    }

    public int getType() { return 43; }

    public void setNodeDisplayValue(String name) {
        nodeDisplayValue

          = name;
    }

    public String getNodeDisplayValue() {
       return nodeDisplayValue;
    }

    /**
     * Sums getLength over this node and every descendant, recursively.
     */
    public int getTotalLength() {
        int length = 0;
        Node [] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++) {
            length += ((TOCNode)nodes[i]).getTotalLength();
        }
        return getLength() + length;
    }

    /**
     * The write order must match the newest-format reads in TOCNodeBuilder.createObject: value,
     * name, page, display value, x, y, objType.
     */
    protected void outputProps(RandomAccessStream out)
        throws java.io.IOException {
        super.outputProps(out);
        out.writeString(value);
        out.writeString(name);
        out.writeInt(page);
        out.writeString(nodeDisplayValue);
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(objType);

    }

    public Object clone(){
        return dup(new TOCNode());
    }

    /**
     * Copies the written properties into node and rebuilds every child as a fresh TOCNode. field,
     * dsObj, format and layout-time values are not copied, so the copy starts with firstLayout
     * true.
     */
    public TOCNode dup(TOCNode node){
        node.setImg(img);
        node.setValue(value);
        node.setAnchor(anchor);
        node.setName(name);
        node.setPage(page);
        node.setNodeDisplayValue(nodeDisplayValue);
        node.setX(x);
        node.setY(y);
        node.setObjType(objType);
        int i, children;
        children = getNodeCount();
        if (children > 0) {

            for(i=0; i<children; i++){
                TOCNode child = new TOCNode();
                node.add(((TOCNode)getNode(i)).dup(child));
            }
        }
        return node;
    }

    public void setX(int x){
        this.x = x;
    }

    public void setY(int y){
        this.y = y;
    }

    public int getX(){
        return x;
    }

    public int getY(){
        return y;
    }

    public void setTempXY(int x, int y){
        tempXY = new Vector();
        if(tempXY != null){
            int[] xy = new int[2];
            xy[0] = x;
            xy[1] = y;
            tempXY.add(xy);
        }
    }

    /**
     * Returns {0, 0} when no pair was stored.
     */
    private int[] getTempXY(){
        int[] xy = new int[2];

        if(tempXY == null || tempXY.size() == 0)
            return xy;
        else
            xy = (int[])tempXY.elementAt(0);
        return xy;
    }

    public int getObjType(){
        return objType;
    }
    public void setObjType(int type){
        objType = type;
    }

    /**
     * Uses a scratch stream of initial size 255 for the node's output and closes it afterwards.
     */
    public static void output(DataOutput out, TOCNode obj)
                                            throws IOException {
        RandomAccessStream stream = new RandomAccessStream(255);
        obj.output(out, stream);
        stream.close();
    }

    /**
     * Only the first call after construction or setIsFirstLayout(true) moves x and y. Every call
     * updates the layout-time pair.
     */
    public void setXY(int x, int y){
        if(firstLayout){
            this.x = x;
            this.y = y;
            firstLayout = false;
        }
        layoutTimeX = x;
        layoutTimeY = y;
    }

    public int getLayoutTimeX(){
        return layoutTimeX;
    }

    public int getLayoutTimeY(){
        return layoutTimeY;
    }

    public void setIsFirstLayout(boolean first){
        firstLayout = first;
    }

    /**
     * Shifts the whole subtree by the same offset.
     */
    public void updataChildrenNodeXY(int offsetX, int offsetY){

        x += offsetX;
        y += offsetY;
        for(int n=0; n < getNodeCount(); n++){
            ((TOCNode)getNode(n)).updataChildrenNodeXY(offsetX, offsetY);
        }
    }

    /**
     * A child never keeps a page lower than its parent's page. Only nodes on the given page have
     * their position recomputed, but pruning and recursion reach every node.
     */
    public void refreshCurrentPageNode(int page){
        if(((TOCNode)this.getParent()) != null && ((TOCNode)this.getParent()).page > this.page)
            this.page = ((TOCNode)this.getParent()).page;
        // For a node of this object type, pageHeader becomes the height of the last object on
        // dsObj's page whose template type is 514. The object is then dropped, so the positioning
        // branch below does not use it.
        if((this.getObjType() == 262177) && dsObj != null){
            DSPage currentPage = (DSPage)dsObj.getParent();
            for(int i=0; i<currentPage.objects.size(); i++){
                if(currentPage.getObject(i).getTemplate().getObjectType() == 514){
                    pageHeader = ((DSSection)currentPage.getObject(i)).getHeight();
                }
            }
            dsObj = null;
        }
        if(this.page == page){
            if(dsObj != null && objType != 262177){
                int [] xy = new int[2];
                int H = this.getSectionH(dsObj);
                if(H == 0)
                    xy = getNodeAbsXY(dsObj);
                x = dsObj.getX() + xy[0];
                // Example with a section height: dsObj y 10, H 30, pageHeader 20 gives y = 60.
                // With H 0, ancestor offsets (5, 40), dsObj y 10 and a previous y of 3 give y =
                // 53, so the old y is kept as an offset.
                y = H > 0 ? dsObj.getY() + H + pageHeader : dsObj.getY() + xy[1] + y;
                dsObj = null;
            }else if(dsObj == null && getParent() != null && (objType == 45 || objType == 44)){
                y += pageHeader;
            }else{
                y += pageHeader;
            }
        }
        // Pruning runs before the children are counted, so removed children are not refreshed.
        this.removeSomeNullNode();
        length = getNodeCount();
        for(int i=0; i<length; i++){
            TOCNode tmpNode = (TOCNode)getNode(i);
            tmpNode.pageHeader = pageHeader;
            tmpNode.refreshCurrentPageNode(page);
        }
    }

    /**
     * Removes every child whose display value is null or empty. The first loop only finds the
     * first such child so the second loop can start there.
     */
    private void removeSomeNullNode(){
        int length = getNodeCount();
        int nullNode = 0;
        int nullNodeFirstN = 0;
        if(tempNodeLength >= length)
            return;
        for(int i=0; i<length; i++){
            TOCNode tmpNode = (TOCNode)getNode(i);
            if(tmpNode.getNodeDisplayValue() == null || "".equals(tmpNode.getNodeDisplayValue())){
                nullNodeFirstN = i;
                have = true;
                break;
            }
        }
        if(have){
            Vector nullNodeID = new Vector();
            for(int i=nullNodeFirstN; i<length; i++){
                TOCNode tmpNode = (TOCNode)getNode(i);
                if(tmpNode.getNodeDisplayValue() == null || "".equals(tmpNode.getNodeDisplayValue())){
                    nullNode++;
                    nullNodeID.add(new Integer(i));
                }
            }
            for(int i=0; i<nullNode; i++){
                // Each earlier removal shifts later children left by one. For example, empty
                // children at 1 and 3 are removed at indexes 1 and then 2.
                remove((TOCNode)getNode(((Integer)nullNodeID.get(i)).intValue()-i));
            }
            have = false;
        }
        tempNodeLength = getNodeCount();
    }
    /**
     * Sums getX and getY of each ancestor until it reaches a DSPage or a null parent, or until the
     * object itself has type 262177. For example, an object in a section at (0,100) inside a
     * subreport at (20,50) on a page gives (20,150).
     */
    private int[] getNodeAbsXY(JRVisiableResult obj){
        int [] xy = new int[2];
        if(obj.getParent() != null && obj.getObjectType() != 262177 && !(obj.getParent() instanceof DSPage)){
             int[] temp = new int[2];
             temp = getNodeAbsXY((JRVisiableResult)obj.getParent());
             xy[0] = ((JRVisiableResult)obj.getParent()).getX() + temp[0];
             xy[1] = ((JRVisiableResult)obj.getParent()).getY() + temp[1];
        }
        return xy;
    }

    /**
     * Returns 0 unless obj sits in a DSSection. If the section's parent is a page, the result is
     * the section's y. Otherwise that parent is cast to DSSubReport, and the result is its y plus
     * the heights of the visible sections and subreports before the section, plus the same measure
     * for the subreport itself.
     */
    private int getSectionH(JRVisiableResult obj){
        int h = 0;
       if(obj.getParent() != null && obj.getParent() instanceof DSSection){

            JRObjectResult temp = null;
            DSPage page = null;
            if(((DSSection)obj.getParent()).getParent() != null){
                if(!(((DSSection)obj.getParent()).getParent() instanceof DSPage))
                    temp = (JRObjectResult)((DSSection)obj.getParent()).getParent();
                else
                    page = (DSPage)((DSSection)obj.getParent()).getParent();
            }
            int childL = 0;
            if(temp != null && ((DSSubReport)temp).getChildren() != null)
                childL = ((DSSubReport)temp).getChildren().size();
            int sectionH = 0;
            if(temp != null)
                sectionH = ((DSSubReport)temp).getY();

            // Example: subreport y 40 with visible earlier siblings of heights 15 and 25 gives 80.
            // An invisible sibling adds nothing.
            for(int i=0; i<childL; i++){
                if(((DSSubReport)temp).getChildren().get(i).equals(obj.getParent())){
                    break;
                }else{
                    if(((DSSubReport)temp).getChildren().get(i) instanceof DSSection){
                        DSSection tempSection = (DSSection)((DSSubReport)temp).getChildren().get(i);
                        boolean invisiable = tempSection.getTemplate().getInvisible(tempSection);
                        if(!invisiable)
                            sectionH += ((DSSection)((DSSubReport)temp).getChildren().get(i)).getHeight();
                    }else if(((DSSubReport)temp).getChildren().get(i) instanceof DSSubReport){
                        DSSubReport tempSection = (DSSubReport)((DSSubReport)temp).getChildren().get(i);
                        boolean invisiable = tempSection.getTemplate().getInvisible(tempSection);
                        if(!invisiable)
                            sectionH += ((DSSubReport)((DSSubReport)temp).getChildren().get(i)).getHeight();
                    }
                }
            }
            if(page != null)
                sectionH = ((DSSection)obj.getParent()).getY();
            h = sectionH;
            // Recursion climbs through nested subreports and stops at one of type 262177 or one
            // not inside a section.
            if(temp != null && temp.getObjectType() != 262177)
                h += getSectionH((JRVisiableResult)temp);
        }
        return h;
    }

    //set all need fresh TOCNode
    public void setIsRefreshAllNode(boolean refresh){
        // Sets the flag on this node and every descendant, depth-first.
        this.needRefresh = refresh;
        int length = this.getNodeCount();
        for(int i=0; i<length; i++){
            ((TOCNode)getNode(i)).setIsRefreshAllNode(refresh);
        }
    }

    /**
     * Gives this node and every descendant the same page number.
     */
    public void updataAllNodePageNum(int num){
        this.page = num;
        int length = this.getNodeCount();
        for(int i=0; i<length; i++){
            ((TOCNode)getNode(i)).updataAllNodePageNum(num);
        }
    }
}
