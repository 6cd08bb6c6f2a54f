/*
 * Holds one alias entry as plain mutable fields: a principal name and type, the alias path, its
 * parent path, the target resource path and a hidden flag. The accessors drop the usual get and is
 * prefixes.
 */
package jet.server.jrc.resource;

import java.io.Serializable;

import jet.server.api.admin.ResourceAlias;

/**
 * Alias implementation.
 *
 */
public class ResourceAliasImpl implements ResourceAlias, Serializable {
    private String  principalName = null;
    private byte    principalType = 0;
    private String  aliasName = null;
    private String  parentName = null;
    private String  realResource = null;
    private boolean hidden = false;

    /**
     * Parameter names differ from the fields: principalPath goes to aliasName, read by
     * aliasPath(); parentPath goes to parentName; targetPath goes to realResource, read by
     * resourcePath().
     */
    public ResourceAliasImpl(String principalName, byte type, String principalPath, String parentPath, String targetPath, boolean hidden){
        this.principalName = principalName;
        this.principalType = type;
        this.aliasName = principalPath;
        this.parentName = parentPath;
        this.realResource = targetPath;
        this.hidden = hidden;
    }

    public String principalName(){
        return principalName;
    }

    public void setPrincipalName(String pName){
        principalName = pName;
    }

    public byte principalType(){
        return principalType;
    }

    public void setPrincipalType(byte pType){
        principalType = pType;
    }

    public String aliasPath(){
        return aliasName;
    }

    public void setAliasPath(String name){
        aliasName = name;
    }

    public String parentPath(){
        return parentName;
    }

    public void setParentPath(String parentPath){
        parentName = parentPath;
    }

    public String resourcePath(){
        return realResource;
    }

    public void setResourcePath(String resPath){
        realResource = resPath;
    }

    public boolean hidden(){
        return hidden;
    }

    public void setHiddenValue(boolean hidden){
        this.hidden = hidden;
    }

    public String toString(){
        // Leaves out parentName, so two aliases that differ only in their parent path print the
        // same.
        return "principalName="+principalName+", principalType="+principalType+", aliasName="+aliasName
                +", realResource="+realResource+", hidden="+hidden;
    }
}
