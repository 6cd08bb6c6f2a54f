package jet.server.cluster.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.server.cluster.ClusterEnv;
import jet.server.jrc.JRMember;

/**
 * JReport cluster member view.
 * 
 * The view has unique id and members.
 */
public class JRView implements Serializable{
	
	private static final long serialVersionUID = -2531191678544739052L;

	private String viewId;
	private boolean isMergeView;
	private int size;
	
	// The local member
	private JRMember localMember;
	
	// The coordinator, the first member of the view
	private JRMember coordinator;
	
	// JRMember history
	private List hisAllNodes=new ArrayList();
	
	// JRMember list of the view
	private List memberList = new ArrayList();
	// JRMember map of the view, id->JRMember
	private Map memberMap = new HashMap();
	// ids of the view members
	private List idList = new ArrayList();


	private List orginalMemberList;
	
	
	/**
	 * It is a default share memory node of the current member.
	 */
	private JRMember defaultShareMemoryNode;

	private List hisShareNodes=new ArrayList();
	
	private List shareMemoryNodes=new ArrayList();
	private List shareMemoryIds=new ArrayList();
	
	
	
	public JRView(JRMember localMember,String viewId,List memberList,boolean isMergeView){
		this(null, localMember, viewId, memberList, isMergeView);
	}
	
	public JRView(JRView originalView,JRMember localMember,String viewId,List memberList,boolean isMergeView){
		this.localMember=localMember;
		this.viewId=viewId;
		this.isMergeView=isMergeView;
		rebuildMembers(originalView, memberList);
		assignShareMemoryNodes(originalView);
	}

	
	private void rebuildMembers(JRView originalView,List memberList){
		hisAllNodes.clear();
		this.memberList.clear();
		memberMap.clear();
		idList.clear();
		coordinator=null;
		hisShareNodes.clear();
		shareMemoryNodes.clear();
		shareMemoryIds.clear();
		defaultShareMemoryNode = null;
		
		// Copied so reinit rebuilds from the same members even if the caller's list changes.
		this.orginalMemberList = new ArrayList(memberList);
		
		if(originalView!=null){
			hisAllNodes.addAll(originalView.hisAllNodes);
			hisShareNodes.addAll(originalView.hisShareNodes);
		}
		for(Iterator iter=memberList.iterator();iter.hasNext();){
			JRMember m=(JRMember)iter.next();
			int index=hisAllNodes.indexOf(m);
			if(index<0){
				hisAllNodes.add(m);
				continue;
			}
			// Same id and signature: take the newer object but keep its place.
			if(isSameMember(m, (JRMember)hisAllNodes.get(index))){
				hisAllNodes.set(index, m);
				continue;
			}
			// Equal but with another id or signature: treated as a new node and moved to the end.
			hisAllNodes.remove(index);
			hisAllNodes.add(m);
		}
		// Keeps history order, not the given order, so a member keeps its place across views
		// unless it returns with a different signature.
		List l=new ArrayList(hisAllNodes);
		l.retainAll(memberList);
		for(Iterator iter=l.iterator();iter.hasNext();){
			JRMember m=(JRMember)iter.next();
			this.memberList.add(m);
			idList.add(Integer.valueOf(m.getID()));
			memberMap.put(m.getID(),m);
		}
		size = this.memberList.size();
		// Order comes from history, so the coordinator is the longest-known member still present;
		// an empty member list throws here.
		this.coordinator = (JRMember)this.memberList.get(0);
		
	}
	
	
	/**
	 * Re-init all changed.
	 * @param originalView
	 */
	void reinit(JRView originalView){
		// Passing null below drops the carried-over default node; share-node history still comes
		// from originalView.
		rebuildMembers(originalView, this.orginalMemberList);
		assignShareMemoryNodes(null);
	}
	
	
	/**
	 * Duplicates are ignored; a new node moves to the end of the share-node history.
	 */
	void addShareMemoryNode(JRMember member){
		if(!shareMemoryNodes.contains(member)){
			shareMemoryNodes.add(member);
			shareMemoryIds.add(Integer.valueOf(member.getID()));
			hisShareNodes.remove(member);
			hisShareNodes.add(member);
		}
	}
	
	public String toString(){
		return String.format("%s%s(this=%d, m=%d, coor=%d):%s(%s)", isMergeView?"MergeView":"View",viewId,localMember.getID(),defaultShareMemoryNode.getID(),coordinator.getID(),idList,shareMemoryIds);
	}
	
	
	/**
	 * View id and local member are not compared; each member must match by id and signature.
	 */
	public boolean equals(Object obj){
		if(!(obj instanceof JRView)){
			return false;
		}
		JRView v=(JRView)obj;
		if(isMergeView()!=v.isMergeView()){
			return false;
		}
		if(size()!=v.size()){
			return false;
		}
		if(!getMembersIdSet().equals(v.getMembersIdSet())){
			return false;
		}
		
		for(Iterator iter=memberList.iterator();iter.hasNext();){
			JRMember m=(JRMember)iter.next();
			JRMember m2=v.getMemberById(m.getID());
			if(! (m.getSignature().equals(m2.getSignature())) ){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Get view id.
	 * @return
	 */
	public String getViewId(){
		return viewId;
	}
	
	/**
	 * Is that a merged view?
	 * @return
	 */
	public boolean isMergeView(){
		return isMergeView;
	}
	
	/**
	 * The number of the view members
	 * @return
	 */
	public int size(){
		return size;
	}

	/**
	 * Get local member of the view.
	 * @return
	 */
	public JRMember getLocalMember(){
		return localMember;
	}

	
	/**
	 * Get member which is coordinator.
	 * @return
	 */
	public JRMember getCoordinator(){
		return coordinator;
	}
	
	/**
	 * Is local member the coordinator? 
	 * @return
	 */
	boolean isLocalCoordinator(){
		return localMember.equals(coordinator);
	}
	
	
	/**
	 * Get member list.
	 * @return
	 */
	public List getMembers(){
		return Collections.unmodifiableList(memberList);
	}
	
	
	/**
	 * Get JRMember with special id,
	 * @param id
	 * @return
	 */
	public JRMember getMemberById(int id){
		return (JRMember)memberMap.get(id);
	}
	
	/**
	 * Get the id set of members.
	 * @return
	 */
	public Set getMembersIdSet(){
		return Collections.unmodifiableSet(memberMap.keySet());
	}
	
	
	/**
	 * Get default share memory node.
	 * @return
	 */
	JRMember getDefaultShareMemoryNode(){
		return defaultShareMemoryNode;
	}
	
	
	/**
	 * Is localMember the default share memory node.
	 * @return
	 */
	boolean isLocalDefaultShareMemoryNode(){
		return localMember.equals(defaultShareMemoryNode);
	}
	
	/**
	 * Get the data nodes on which the objects are stored.
	 * @return
	 */
	List getShareMemoryNodes(){
		return Collections.unmodifiableList(shareMemoryNodes);
	}
	
	
	/**
	 * Get the ids of the data nodes on which the objects are stored.
	 * @return
	 */
	List getShareMemoryIds(){
		return Collections.unmodifiableList(shareMemoryIds);
	}
	

	
	private void assignShareMemoryNodes(JRView origianlView){

		// how many nodes will be selected for storing obects
		int num=ClusterEnv.getShareMemoryNodeNum();
		if(num<0){
			// Negative means a percentage of the view size, e.g. -50 with 5 members gives
			// round(2.5) = 3.
			num=(int)Math.round(Math.abs(num)/100.0 * size);
		}else if(num==0){
			// Zero means every member.
			num=memberList.size();
		}
		// At least the configured minimum, but never more than the view size.
		num=Math.min(Math.max(ClusterEnv.getMinShareMemoryNodeNum(),num),size);
		
		// check if defaultShareMemoryNode in original view equals to the one in current view.
		// if yes,  use the node.
		if(origianlView!=null){
			// The old default node survives only if a member with its id and signature remains.
			JRMember originalDefaultNode=(JRMember)memberMap.get(origianlView.defaultShareMemoryNode.getID());
			if(originalDefaultNode!=null && originalDefaultNode.getSignature().equals(origianlView.defaultShareMemoryNode.getSignature())){
				defaultShareMemoryNode=originalDefaultNode;
			}
		}
		
		
		// check if the data nodes (that was storage nodes) are still alive, 
		// if yes, then keep them storage nodes.
		for(Iterator iter=hisShareNodes.iterator();iter.hasNext();){
			JRMember hisShareMemeber=(JRMember)iter.next();
			if(memberList.contains(hisShareMemeber)){
				JRMember member=((JRMember)memberList.get(memberList.indexOf(hisShareMemeber)));
				if(member.getSignature().equals(hisShareMemeber.getSignature())){
					shareMemoryNodes.add(member);
					shareMemoryIds.add(Integer.valueOf(member.getID()));
				}else{
					iter.remove(); //If the member was crashed and started, then that is a different node.
				}
			}
		}
		

		// If storage nodes' number is not enough, then add more to them.
		if(shareMemoryNodes.size()<num){
			for(Iterator iter=memberList.iterator();iter.hasNext();){
				JRMember member=(JRMember)iter.next();
				if(shareMemoryNodes.contains(member)){
					continue;
				}
				shareMemoryNodes.add(member);
				shareMemoryIds.add(Integer.valueOf(member.getID()));
				hisShareNodes.remove(member);
				hisShareNodes.add(member);
				if(shareMemoryNodes.size()==num){
					break;
				}
			}
		}

		//If the default node was not set, then assign one for local member.
		if(shareMemoryIds.contains(localMember.getID())){
			defaultShareMemoryNode=localMember;
		}else{
			if(defaultShareMemoryNode==null){
				// Spread by position, e.g. member index 4 with 3 storage nodes uses storage list
				// index 1.
				int index=memberList.indexOf(localMember)%shareMemoryNodes.size();
				defaultShareMemoryNode=(JRMember)shareMemoryNodes.get(index);
			}
		}

	}
	
	
	private static boolean isSameMember(JRMember a,JRMember b){
		return a.getID()==b.getID() && a.getSignature().equals(b.getSignature());
	}
	
	/**
	 * Ids in a but not in b; a null a gives an empty set, a null b all of a's ids.
	 */
	public static Set minus(JRView a,JRView b){
		Set set=new HashSet();
		if(a!=null){
			set.addAll(a.getMembersIdSet());
		}
		if(b!=null){
			set.removeAll(b.getMembersIdSet());
		}
		return set;
	}
	
	
}
