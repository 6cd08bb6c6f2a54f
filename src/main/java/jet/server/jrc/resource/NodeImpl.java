package jet.server.jrc.resource;

import java.security.acl.Acl;
import java.security.acl.Permission;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.server.api.PathInfo;
import jet.server.db.resource.NodeRecord;
import jet.server.intf.resource.Node;
import jet.server.intf.security.User;

/**
 * NodeImpl is the general class for Folder and ResourceImpl.
 */
public abstract class NodeImpl  implements Node ,Cloneable{

    private NodeRecord nodeRecord;
    private String absolutePath = "";
    private Acl acl = null;
    private Node parent = null;
    private boolean root = false;
    private String owner = null;
    private Node dynamicRoot = null;
    protected boolean fakeNode = false;
    public NodeImpl() {
    }

    public String getDescription() {
        return nodeRecord.getDescription();
    }

    /**
     * Builds a node for a path with a fresh record; ACL ID -1 means the node has no ACL of its
     * own. Such a node is never root.
     */
    public NodeImpl(String path){
        this.absolutePath = path;
        nodeRecord = new NodeRecord();
        nodeRecord.setAclID(-1);
    }

    /**
     * Only a non-dynamic record can be root, and it is root when its parent ID is -1. A root's
     * name is always forced to the empty string, so root paths never carry a name segment.
     */
    public NodeImpl(NodeRecord record) {
        nodeRecord = record;
        if(!nodeRecord.isDynamic()){
            root = nodeRecord.getParentID() == -1;
        }
        if(root && nodeRecord.getName().length() != 0){
            nodeRecord.setName("");
        }
    }

    public boolean setAcl(Acl acl,User client) {
        this.acl = acl;
        return true;
    }

    public Acl getAcl() {
        return acl;
    }

    public boolean removeAcl(User user) {
        acl = null;
        return true;
    }

    public String getName() {
        return nodeRecord.getName();
    }

    public void rename(String name) {
        nodeRecord.setName(name);
    }

    /**
     * get absolute path
     * @return String
     */
    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     *get parent node
     * @return Node
     */
    public Node getParent(){
        return parent;
    }

    /**
     * The owner is inherited from the new parent only while this node has none, so an explicit
     * owner is never replaced; in that case aParent must not be null.
     */
    public void setParent(Node aParent){
        parent=aParent;
        if(getOwnerName() == null){
            this.owner = aParent.getOwnerName();
        }
    }

    /**
     * Drops the record, ACL, parent and dynamic root references; absolute path and owner are kept.
     */
    public void remove(){
        this.nodeRecord = null;
        this.acl = null;
        this.parent = null;
        this.dynamicRoot = null;
    }

    public String getCreatorName(){
        return nodeRecord.getCreatorName();
    }

    public long getCreateTime(){
        return nodeRecord.getCreateTime().getTime();
    }

    /**
     * @param _user User
     * @param _permission Permission to require
     * @return boolean
     */
    public boolean checkPermission(User _user,Permission _permission){
        // Checked in this order: admin, record creator, this node's ACL, and only then the parent.
        // A node without an ACL defers to its parent, so the check climbs until some ancestor has
        // an ACL or an earlier test succeeds.
        if(isValidAdminUser(_user)){
            return true;
        }else if(this.nodeRecord.getCreatorName() != null && this.nodeRecord.getCreatorName().equals(_user.getName())){
            return true;
        }else{
            if(this.acl != null){
                return acl.checkPermission(_user,_permission);
            }else{
                //No ACL on this node, so use the parent's permission
                return parent != null && parent.checkPermission(_user,_permission);
            }
        }
    }

    /**
     * Always false in this class, so only creator and ACL checks grant access here.
     */
    protected boolean isValidAdminUser(User _user){
        return false;
    }
    
    /**
     * equals
     * Two nodes are equal when their record IDs are equal.
     * @param obj Object
     * @return boolean
     */
    public boolean equals(Object obj){
        // Identity is the record ID alone; path, name and parent are not compared.
        if(!(obj instanceof NodeImpl)){
            return false;
        }
        NodeImpl node = (NodeImpl)obj;
        return this.getID() == node.getID();
    }

    public int hashCode(){
        return getID();
    }

    public int getID(){
        return nodeRecord.getID();
    }

    /**
     * check if the node is root
     * @return boolean
     */
    public boolean isRoot(){
        return root;
    }

    public int getParentID(){
        // A root reports its own ID as its parent ID, so callers never get -1 back for a root.
        return isRoot() ? getID() : nodeRecord.getParentID();
    }

    /**
     * get node type to indicate what type the node is
     * @return byte
     */
    public byte getNodeType(){
        return nodeRecord.getNodeType();
    }

    protected void setNodeType(byte nodeType){
        nodeRecord.setNodeType(nodeType);
    }

    public PathInfoImpl getPathInfo(String userName){
        PathInfoImpl pathInfo = new PathInfoImpl();
        pathInfo.setID(nodeRecord.getID());
        pathInfo.setDescription(nodeRecord.getDescription());
        pathInfo.setName(nodeRecord.getName());
        pathInfo.setNodeType(nodeRecord.getNodeType());
        pathInfo.setPath(getAbsolutePath());
        pathInfo.setUserID(userName);

        pathInfo.setIsDynamic(isDynamic());
        pathInfo.setEnableLinkedCatalog(isEnableLinkedCatalog());
        pathInfo.setLinkedCatalog(getLinkedCatalog(),getLinkedCatalogID());
        pathInfo.setUseInherited(isUseInherited());

        // A root has no parent, so its parent path stays unset.
        if(!isRoot()){
            pathInfo.setParentPath(parent.getAbsolutePath());
        }

        pathInfo.setIsFakeNode(fakeNode);
        // Reads custom field values from the database each time a PathInfo is built.
        pathInfo.initCustomFieldValue();
        return pathInfo;
    }

    public String toString(){
        return "record=" + nodeRecord + ", absolutePath=" + absolutePath + ", acl=" + acl;
    }

    /**
     * set absolute path
     * @param absolutePath String
     */
    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setDescription(String description) {
        nodeRecord.setDescription(description);
    }

    public abstract PathInfo toPathInfo(String userID);

    public int getAclID() {
        return nodeRecord.getAclID();
    }

    public void setAclID(int aclID) {
        nodeRecord.setAclID(aclID);
    }

    public String getOwnerName() {
        return owner;
    }

    public void setOwnerName(String aOwner) {
        owner = aOwner;
    }

    public boolean isOwnerOrCreator(String userName) {
        return (getOwnerName() != null && getOwnerName().equals(userName))
                || (nodeRecord.getCreatorName() != null && nodeRecord.getCreatorName().equals(userName));
        
    }

    /**
     * <pre>
    Set Node Properties for user to edit of Node; the name and the
    description can be modified.
    The name is not changed when the node is an alias.
     * </pre>
     * @param htProps Hashtable
     * @return boolean
     */
    public boolean setNodeProperties(Hashtable htProps) {
        // Keys jrs.node_name and jrs.node_desc are optional; a missing key leaves that property
        // untouched. Returns true only if something actually changed.
        String name = (String) htProps.get("jrs.node_name");
        String desc = (String) htProps.get("jrs.node_desc");
        //If the node is an alias, its name is not modified.
        boolean isAlias = CSUtil.getBoolean((String) htProps.get("jrs.is_alias"), false);

        boolean changed = false;

        //1.check name setting
        if(!isAlias && name != null && name.trim().length() > 0){//if setting new name.
            name = name.trim();
            // Names are trimmed and compared ignoring case, so a case-only rename such as "Sales"
            // to "sales" is not applied.
            if( !name.equalsIgnoreCase( nodeRecord.getName() )){//if the name is not same with current name
                changed = true;//needed to be modified.
                //Here consider the childMap to be replaced
                if(parent.getNodeType() == 1){
                    ((FolderImpl)parent).replaceChildName(nodeRecord.getName(),name);
                }
                // The parent folder (node type 1) must re-key its child map under the old name
                // first, so the record is renamed only afterwards.
                nodeRecord.setName(name);
            }
        }

        //2.check description setting
        if(desc != null ){
            // An empty string is stored as given; a description differing only in case is not
            // treated as a change.
            if( nodeRecord.getDescription() == null
                    || !desc.equalsIgnoreCase(nodeRecord.getDescription()) ){
                changed = true;
                nodeRecord.setDescription(desc);
            }
        }

        return changed;
    }

    /**
     * check the Node if dynamic or not.
     *
     * @return boolean
     */
    public boolean isDynamic() {
        return nodeRecord.isDynamic();
    }

    /**
     * The record is cloned too, so that changes made through the clone
     * do not modify the record of the original node.
     * @return Object
     */
    public Object clone()
    {
               // super.clone is shallow, so the ACL, parent and dynamic root stay shared with the
               // original; only the record is copied.
               Node obj = null;
        try{
            obj = (Node) super.clone();
            ( (NodeImpl) obj).nodeRecord = (NodeRecord) nodeRecord.clone();
        }
        catch (CloneNotSupportedException e){
          e.printStackTrace();
        }

        return obj;
    }

    public boolean isEnableLinkedCatalog(){
        return nodeRecord.isEnableLinkedCatalog();
    }
    
    public void setEnableLinkedCatalog(boolean isLinkFile){
        nodeRecord.setEnableLinkedCatalog(isLinkFile);
    }
    
    public String getLinkedCatalog(){
        return nodeRecord.getLinkedCatalog();
    }
    
    public int getLinkedCatalogID(){
        return nodeRecord.getLinkedCatalogID();
    }
    
    public void setLinkedCatalog(String linkedFilePath,int fileID){
        nodeRecord.setLinkedCatalog(linkedFilePath,fileID);
    }
    
    public boolean isUseInherited(){
        return nodeRecord.isUseInherited();
    }
    
    public void setUseInherited(boolean isUseInherited){
        nodeRecord.setUseInherited(isUseInherited);
    }


}
