/*
 * Serialises a Vector of RSDRptInfo report index records to and from a binary stream. The stream
 * starts with a flag that is true when the vector is null. Otherwise a count follows, then each
 * record's page index, view name, report name, id and block index, in an order that load and save
 * must keep in step.
 */
package jet.ie;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 记录报表的索引信息(RSDRptInfo)，保存在Vector中。
 */
public class RSDIndexInfo implements RSDObject
{
    /**
     * Null is a valid state; it is written and read back as the leading true flag.
     */
    private Vector indexInfo;
    
    public void setSrc(Object obj)
    {
        indexInfo = (Vector)obj;
    }
    
    public Object getSrc()
    {
        return indexInfo;
    }
    
    public void save(DataOutputStream out) throws VersionException
    {
        RSDRptInfo  rptInfo = null;
        
        try
        {
            if (indexInfo == null)
            {
                out.writeBoolean(true);
                return;
            }
            
            out.writeBoolean(false);
            out.writeInt(indexInfo.size());
            
            for (int i=0; i<indexInfo.size(); i++)
            {
                rptInfo = (RSDRptInfo)indexInfo.get(i);
                out.writeInt(rptInfo.getPIndex());
                // writeUTF throws a NullPointerException on a null string, so each record's three
                // strings must be non-null.
                out.writeUTF(rptInfo.getViewName());
                out.writeUTF(rptInfo.getRptName());
                out.writeUTF(rptInfo.getId());
                out.writeInt(rptInfo.getSIndex());
            }
        }
        catch (IOException e)
        {
            throw new VersionException(e);
        }
    }
    
    
    public Object load(DataInput in) throws VersionException
    {
        int size = 0;
        int pIndex = -1;//页号
        String viewName = null;
        String rptName = null;
        String sId = null; //SOID
        int sIndex = -1;  //区块索引
        RSDRptInfo rptInfo = null;
        
        try
        {
            // A true flag leaves the vector null and returns null, which mirrors what save writes
            // for a null vector.
            boolean isNull = in.readBoolean();
            if (isNull)
            {
                indexInfo = null;
                return null;
            }
            // A fresh Vector replaces any earlier content, so loading never appends to previous
            // records.
            indexInfo = new Vector();
            
            size = in.readInt();
            
            for (int i=0; i<size; i++)
            {
                pIndex = in.readInt();
                viewName = in.readUTF();
                rptName = in.readUTF();
                sId = in.readUTF();
                sIndex = in.readInt();
                
                rptInfo = new RSDRptInfo(pIndex, viewName, rptName, sId, sIndex);
                indexInfo.add(rptInfo);
            }
        }
        catch (IOException e)
        {
            throw new VersionException(e);
        }
        return indexInfo;
    }
    
    
    /**
     * 不做任何处理。
     * 
     * @return 始终为false。
     */
    public boolean manage() throws VersionException
    {
        return false;
    }
    
 
    public void clear()
    {
        if (indexInfo!=null)
        {
            indexInfo.clear();
            indexInfo = null;
        }
    }

}
