/*
 * Keeps column-level security settings for datasets in a Hashtable and moves them to and from a
 * binary stream. Each key is built from an index, a dataset name and that name's length, and each
 * value is a CLSInfo. load reads a count, then for each entry a UTF key, two flags and a counted
 * list of field names. save writes the same layout back, so the two must change together.
 * getClsInfo rebuilds a key to look an entry up, and clear drops the table entirely, after which
 * load creates a new one.
 */
package jet.ie;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * 读写RSO文件中字段列安全(CLS)相关的配置，并保存在一个Hashtable中。
 * 其中，key为 索引+数据集名称+数据集名称的字符串长度 拼接而成的字符串。
 * 其值为CLSInfo，包含doCls、denyAll及被过滤的字段列表。
 */
public class RSDCLSInfos implements RSDObject
{

    /**
     * Can become null after clear or setSrc(null); load recreates it, but save and getClsInfo's
     * lookup expect it to be non-null.
     */
    private Hashtable clsInfos = new Hashtable();
    
    /* (non-Javadoc)
     * @see jet.ie.RSDObject#getSrc()
     */
    public Object getSrc()
    {
        return clsInfos;
    }

    /* (non-Javadoc)
     * @see jet.ie.RSDObject#manage()
     */
    public boolean manage() throws VersionException
    {
        return false;
    }

    /* (non-Javadoc)
     * @see jet.ie.RSDObject#setSrc(java.lang.Object)
     */
    public void setSrc(Object obj)
    {
        clsInfos = (Hashtable) obj;
    }

    /* (non-Javadoc)
     * @see jet.ie.RSDObject#load(java.io.DataInput)
     */
    public Object load(DataInput in) throws VersionException
    {
        try
        {
            // Entries are added to whatever the table already holds, so loading twice into the
            // same object merges the two, and later keys replace equal ones.
            int size = in.readInt();
            for (int i=0;i<size;i++)
            {
                String key = in.readUTF();
                CLSInfo info = new CLSInfo();
                info.setDoCls(in.readBoolean());
                info.setDenyAll(in.readBoolean());
                int length = in.readInt();
                // A negative count would otherwise just skip the loop without notice; rejecting it
                // turns a corrupt stream into a VersionException.
                if (length < 0)
                {
                    throw new IOException("Invalid field count: " + length);
                }
                List fields = new ArrayList();
                for (int j=0;j<length;j++)
                {
                    fields.add(in.readUTF());
                }
                String[] deniedFld = (String[]) fields.toArray(new String[fields.size()]);
                info.setDeniedFld(deniedFld);
                if (clsInfos == null)
                {
                    clsInfos = new Hashtable();
                }
                clsInfos.put(key, info);
            }
            return clsInfos;
        } catch (IOException e)
        {
            throw new VersionException(e);
        }

    }

    /* (non-Javadoc)
     * @see jet.ie.RSDObject#save(java.io.DataOutputStream)
     */
    public void save(DataOutputStream out) throws VersionException
    {
        try
        {
            Enumeration keys = clsInfos.keys();
            out.writeInt(clsInfos.size());
            while (keys.hasMoreElements())
            {
                // Keys are written in Hashtable enumeration order, not insertion order; load does
                // not care about order because it rebuilds the table by key.
                String key = (String) keys.nextElement();
                out.writeUTF(key);
                CLSInfo info = (CLSInfo) clsInfos.get(key);
                out.writeBoolean(info.isDoCls());
                out.writeBoolean(info.isDenyAll());
                String[] deniedFld = info.getDeniedFld();
                int len = 0;
                // A null field list is written as a zero count, so after a round trip it comes
                // back as an empty array rather than null.
                len = (null == deniedFld)?0:deniedFld.length;
                out.writeInt(len);
                if (deniedFld != null)
                {
                    for (int i = 0; i < deniedFld.length; i++)
                        out.writeUTF(deniedFld[i]);
                }
            }
        } catch (IOException e)
        {
            throw new VersionException(e);
        }
    }

    public CLSInfo getClsInfo(int index,String datasetName)
    {
        if (clsInfos != null)
        { 
             // For index 2 and dataset "Sales" the key is "2Sales5", and it must match the string
             // stored in the table; an unknown key yields null, while a null table yields a fresh
             // default CLSInfo.
             String key = index + datasetName + datasetName.length();
             
             return (CLSInfo) clsInfos.get(key);
        }else
        {
            return new CLSInfo();
        } 
    }

    public void clear()
    {
        if (clsInfos!=null)
        {
            clsInfos.clear();
            clsInfos = null;
        }
    }

}
