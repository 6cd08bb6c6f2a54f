/*
 * Records, per report name, the views that belong to it, and attaches a Communicator and a
 * JFieldValueNLSManager to each report/view pair. Three independent maps hold this: a
 * report-to-view-list map, and two two-level maps keyed first by report and then by view. All
 * three maps are created lazily on the first write, so every getter must cope with a missing map
 * and returns null rather than an empty result. Registering a view and attaching objects to it are
 * separate calls with no link between them, so an object can be set for a view that was never
 * registered.
 */
package jet.rptservice.pub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.util.JFieldValueNLSManager;

/*
 * RSTInfo.java
 *
 * Currently support if there are duplicate views with the same name, then
 *   the communicator of one view will be overrided by another
 *
 */
public class RSTInfo
{
    /**
     * Both maps are created on first write; mCommunicator maps a report name to an inner map of
     * view name to Communicator.
     */
    private Map mReportInfo = null,//report name -> Vector of view names
            mCommunicator = null;
    /**
     * Maps a report name to an inner map of view name to JFieldValueNLSManager, also created on
     * first write.
     */
    private Map mNLSManager;
    
    public void setReportViewName(String pRPT,String pView){
        if(mReportInfo==null)
            mReportInfo = new HashMap();
        
        Vector vViewName = null;
        if(mReportInfo.containsKey(pRPT)){
            vViewName = (Vector)mReportInfo.get(pRPT);
        }else{
            vViewName = new Vector();
            mReportInfo.put(pRPT,vViewName);
        }
        // Keeps the view list free of duplicates, compared with equals, so registering ("r","v")
        // twice leaves a single "v" under "r".
        if(!vViewName.contains(pView)){
            vViewName.addElement(pView);
        }
    }
    
    /**
     * Returns null, not an empty array, until some view has been registered; the order follows
     * HashMap iteration, not registration order.
     */
    public String[] getReportNames(){
        if(mReportInfo==null)
            return null;
        String[] ret = new String[mReportInfo.size()];
        int indx=0;
        Iterator it = mReportInfo.keySet().iterator();
        while(it.hasNext()){
            ret[indx++] = (String) it.next();
        }
        return ret;
    }
    
    public String[] getReportViewNames(String pRPT){
        if(mReportInfo!=null && mReportInfo.containsKey(pRPT)){
            Vector vViewName = (Vector)mReportInfo.get(pRPT);
            // Returns a new array, so changing it does not alter the stored view list.
            return (String[])vViewName.toArray(new String[0]);
        }else
            return null;
    }
    
    public void setCommunicator(String pRPT,String pView,Communicator pComm){
        if(mCommunicator==null)
            mCommunicator = new HashMap();
        Map mComm = null;
        if(mCommunicator.containsKey(pRPT)){
            mComm = (Map)mCommunicator.get(pRPT);
        }else{
            mComm = new HashMap();
            mCommunicator.put(pRPT,mComm);
        }
        // A second call for the same report and view replaces the earlier Communicator.
        mComm.put(pView,pComm);
    }
    
    public Communicator getCommunicator(String pRPT,String pView){
        if(mCommunicator==null)
            return null;
        if(!mCommunicator.containsKey(pRPT))
            return null;
        Map mComm = (Map)mCommunicator.get(pRPT);
        return (Communicator) mComm.get(pView);
    }
    
    /**
     * Does nothing when the pair is absent, and never touches the registered view list in
     * mReportInfo.
     */
    public void removeCommunicator(String pRPT,String pView){
        if(mCommunicator==null)
            return;
        if(!mCommunicator.containsKey(pRPT))
            return;
        Map mComm = (Map)mCommunicator.get(pRPT);
        if(!mComm.containsKey(pView))
            return;
        mComm.remove(pView);
        // Drops the report entry once its last view is removed, so a later getCommunicator for
        // that report takes the early null return.
        if(mComm.isEmpty())
            mCommunicator.remove(pRPT);
    }
    
    public void setNLSManager(String pRPT,String pView,JFieldValueNLSManager pNLSManager){
        if(mNLSManager == null)
            mNLSManager = new HashMap();
        Map map = null;
        if(mNLSManager.containsKey(pRPT)){
            map = (Map)mNLSManager.get(pRPT);
        }
        else{
            map = new HashMap();
            mNLSManager.put(pRPT, map);
        }
        map.put(pView, pNLSManager);
    }
    
    public JFieldValueNLSManager getNLSManager(String pRPT,String pView){
        if(mNLSManager==null)
            return null;
        if(!mNLSManager.containsKey(pRPT))
            return null;
        Map map = (Map)mNLSManager.get(pRPT);
        return (JFieldValueNLSManager) map.get(pView);
    }
    
    public void removeNLSManager(String pRPT,String pView){
        if(mNLSManager==null)
            return;
        if(!mNLSManager.containsKey(pRPT))
            return;
        Map map = (Map)mNLSManager.get(pRPT);
        if(!map.containsKey(pView))
            return;
        map.remove(pView);
        // Same cleanup as for communicators: an emptied report entry is removed from the outer
        // map.
        if(map.isEmpty())
            mNLSManager.remove(pRPT);
    }
    
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        // When no view was ever registered, only this text is written, even if communicators or
        // NLS managers have been set.
        if(mReportInfo==null){
            sb.append("blank report info!!!");
        }else{
            Iterator it = mReportInfo.keySet().iterator();
            while(it.hasNext()){
                String pRPT = (String)it.next();
                sb.append("report name: "+pRPT+"\n");
                Vector vViewName = (Vector)mReportInfo.get(pRPT);
                sb.append(" view name: \n");
                StringBuffer sb1 = new StringBuffer("[");
                for(int j=0;j<vViewName.size();j++){
                    sb1.append((String)vViewName.elementAt(j));
                    // The view list is never empty, because a list is only created together with
                    // its first view, so the closing bracket is always written; views "a" and "b"
                    // give "[a,b]".
                    if(j==vViewName.size()-1){
                        sb1.append("]");
                    }else{
                        sb1.append(",");
                    }
                }
                sb.append("    "+sb1.toString()+"\n");
            }
            sb.append("communicator:\n");
            if(mCommunicator!=null){
                Iterator rptIt = mCommunicator.keySet().iterator();
                while(rptIt.hasNext()){
                    String rptName = (String)rptIt.next();
                    sb.append("  rptName: "+rptName+"\n");
                    Map map = (Map)mCommunicator.get(rptName);
                    Iterator viewIt = map.keySet().iterator();
                    while(viewIt.hasNext()){
                        String viewName = (String)viewIt.next();
                        Communicator comm = (Communicator)map.get(viewName);
                        sb.append("    viewName: "+viewName+"\n");
                        sb.append("      comm: "+comm+"\n");
                    }
                }
            }
           
            sb.append("nls manager:\n");
            if(mNLSManager!=null){
                Iterator rptIt = mNLSManager.keySet().iterator();
                while(rptIt.hasNext()){
                    String rptName = (String)rptIt.next();
                    sb.append("  rptName: "+rptName+"\n");
                    Map map = (Map)mNLSManager.get(rptName);
                    Iterator viewIt = map.keySet().iterator();
                    while(viewIt.hasNext()){
                        String viewName = (String)viewIt.next();
                        JFieldValueNLSManager nm = (JFieldValueNLSManager)map.get(viewName);
                        sb.append("    viewName: "+viewName+"\n");
                        sb.append("      nlsManager: "+nm+"\n");
                    }
                }
            }
        }
        return sb.toString();
    }
}
