/*
 * Holds a list of RSDRptInfo entries and looks up a subreport set index by parent index, names and
 * id. Entries are tried in list order, and the first match wins.
 */
package jet.ie;

import java.util.Vector;

public class IndexInfos{
	private Vector _indexInfo=new Vector();
    private RSDRptInfo rptInfo;
    
    public void setInfos(Vector indexInfo)
    {
    	_indexInfo = indexInfo;
    }
    
    public Vector getInfos()
    {
    	return _indexInfo;
    }
    
    public synchronized int getIndex(int pIndex,String vName,String rName, String id) throws VersionException
    {
    	int index = -1;
    	if(_indexInfo!=null)
    	{
    		for(int i=0;i<_indexInfo.size();i++)
    		{
    			RSDRptInfo rptInfo = (RSDRptInfo)_indexInfo.get(i);
    			if(rptInfo.hasMappingRptSet(pIndex,vName,rName,id))
    			{
    				return rptInfo.getSIndex();
    			}
    		}
    	}
    	
    	// With no match a VersionException is thrown.
    	if(index == -1){
    		String exceptionMsg = "Subreport set index not found!!!";
    		throw new VersionException(new Exception(exceptionMsg));
    	}
    	
    	return index;
    }
    
}
