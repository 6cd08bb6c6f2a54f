/*
 * Wraps a JNode tree whose children are data sources and whose grandchildren are resource handles
 * carrying values. setDataSourcesTree keeps the given tree and builds a second tree from clones of
 * its root, of each data source and of each handle. getDataSourcesTree returns the given tree when
 * includeAll is true and the rebuilt one otherwise. Lookups place a data source node under a fresh
 * "root" node and hand it to DataSourceImpl, which reads names, handles and subtrees from it.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.Iterator;

import jet.webreport.CatalogInfo;
import jet.webreport.util.JNode;

public final class CatalogInfoImpl
    implements CatalogInfo, Serializable
{
    /**
     * Expects a root whose first child is the data source; ds is taken as child 0 in the
     * constructor.
     */
    public class DataSourceImpl
        implements DataSource, Serializable
    {

        public String getName()
        {
            return ds.getName();
        }

        public String[] getResourceHandleNames()
        {
            return ds.getChildNames();
        }

        public String getResourceHandle(String handleName)
        {
            return ds.getChild(handleName).getValue();
        }

        public JNode getDataSourceTree()
        {
            return dsroot;
        }

        /**
         * Scans the data source's children for the first whose value equals handle and returns it
         * under a new "root" node; with no match the root comes back with no children.
         */
        public JNode getResourceTree(String handle)
        {
            Iterator it = ds.getChildren();
            JNode hdnode = null;
            do
            {
                if(!it.hasNext())
                {
                    hdnode = null;
                    break;
                }
                hdnode = (JNode)it.next();
                if(hdnode.getValue().equals(handle))
                    break;
            } while(true);
            JNode hdroot = new JNode("root");
            if(hdnode != null)
                hdroot.addChild(hdnode);
            return hdroot;
        }

        private static final long serialVersionUID = -4048995406151466428L;
        private JNode dsroot;
        private JNode ds;

        public DataSourceImpl(JNode dsroot)
        {
            this.dsroot = dsroot;
            ds = dsroot.getChild(0);
        }
    }


    public CatalogInfoImpl()
    {
    }

    public String[] getDataSourceNames()
    {
        return dstree.getChildNames();
    }

    public DataSource getDataSource(String dsName)
    {
        JNode dsnode = dstree.getChild(dsName);
        JNode dsroot = new JNode("root");
        dsroot.addChild(dsnode);
        return new DataSourceImpl(dsroot);
    }

    /**
     * Searches each data source's children in order and returns the first data source holding a
     * child whose value equals rcName. If handles "rc1" and "rc2" sit under "dsA", "rc2" returns
     * "dsA" wrapped under a new root; with no match the result is null.
     */
    public DataSource getDataSourceByRCName(String rcName)
    {
        Iterator it = dstree.getChildren();
        JNode dsnode = null;
        JNode dsroot = new JNode("root");
        while(it.hasNext())
        {
            dsnode = (JNode)it.next();
            Iterator i = dsnode.getChildren();
            while(i.hasNext())
            {
                JNode rc = (JNode)i.next();
                String value = rc.getValue();
                if(rcName.equals(value))
                {
                    dsroot.addChild(dsnode);
                    return new DataSourceImpl(dsroot);
                }
            }
        }
        return null;
    }

    /**
     * The given tree is stored as is, and the second tree is rebuilt from scratch on every call.
     */
    public void setDataSourcesTree(JNode dstree)
    {
        this.dstree = dstree;
        dstree0 = JNode.clone(dstree);
        for(Iterator it = dstree.getChildren(); it.hasNext();)
        {
            JNode ds = (JNode)it.next();
            JNode jn0 = JNode.clone(ds);
            for(Iterator it1 = ds.getChildren(); it1.hasNext();)
            {
                JNode handle = (JNode)it1.next();
                JNode jn1 = JNode.clone(handle);
                jn0.addChild(jn1);
            }

            dstree0.addChild(jn0);
        }

    }

    public JNode getDataSourcesTree(boolean includeAll)
    {
        return includeAll ? dstree : dstree0;
    }

    public JNode getDataSourcesTree()
    {
        return getDataSourcesTree(false);
    }

    /**
     * Runs from finalize and drops the references to both trees.
     */
    private void clear()
    {
        dstree = null;
        dstree0 = null;
    }

    protected void finalize()
        throws Throwable
    {
        clear();
        super.finalize();
    }

    private static final long serialVersionUID = -2622558924431943870L;
    private JNode dstree;
    private JNode dstree0;


}
