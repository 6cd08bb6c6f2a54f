/*
 * Holds the metadata kept beside a value: its key, a deleted flag, a state, a millisecond
 * timestamp with the member ID that last stamped it, and user flags. Each constructor starts the
 * tag READY and stamps it with ClusterEnv.getMemberID(). markTag restamps the tag, compareTo
 * orders tags by timestamp, and assignFrom copies one tag's metadata onto another.
 */
package jet.server.cluster.blocks;

import java.io.Serializable;

import jet.server.cluster.ClusterEnv;

class ObjectTag<T> implements Serializable,Cloneable,Comparable<ObjectTag> {

	private T key;

	/**
	 * if the tag is deleted.
	 */
	private boolean deleted;

	private ObjectState state;

	/**
	 * the last modify time of the data
	 */
	private long tag;
	
	/**
	 * some flags of the data
	 */
	private Object[] userFlags;

	
	/**
	 * The member that made the last change.
	 */
	private int lastModifier;

	/**
	 * Transient, so it is not serialized; a deserialized tag holds 0 here, because this
	 * initializer does not run on deserialization.
	 */
	private transient int fromMember=-1;

	
	public static ObjectTag createTag(Object[] userFlags){
		ObjectTag tag=new ObjectTag();
		tag.setUserFlags(userFlags);
		return tag;
	}

	
	public ObjectTag(){
		state=ObjectState.READY;
		markTag(ClusterEnv.getMemberID());
	}
	
	public ObjectTag(T key){
		this.key=key;
		state=ObjectState.READY;
		markTag(ClusterEnv.getMemberID());
	}
	

	@Override
	public String toString() {
		StringBuilder stb=new StringBuilder();
		stb.append("[");
		stb.append("tag="+tag+", ");
		stb.append("state="+state+", ");
		stb.append("deleted="+deleted+", ");
		stb.append("lastModifier="+lastModifier);
		stb.append("]");
		return stb.toString();
	}
	
	@Override
	public Object clone() {
		try {
			// Object.clone makes a shallow copy, so the clone shares key and userFlags with the
			// original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public int compareTo(ObjectTag anotherTag){
		// Orders only by timestamp and ignores key, state and modifier, so two tags stamped in the
		// same millisecond compare as 0.
		return (tag<anotherTag.tag)?-1:((tag==anotherTag.tag)?0:1);
	}


	/**
	 * Copies every field except key and fromMember; the userFlags array is shared, not duplicated.
	 */
	public void assignFrom(ObjectTag src){
		if(src==this){
			return;
		}
		this.state=src.state;
		this.deleted=src.deleted;
		this.tag=src.tag;
		this.lastModifier=src.lastModifier; 
		this.userFlags=src.userFlags;
	}




	public void markTag(int memberID){
		// The stamp is wall-clock milliseconds, so it goes backward if the system clock does.
		tag=System.currentTimeMillis();
		lastModifier=memberID;
	}

	public void markState(ObjectState state){
		this.state=state;
	}



	public void markDeleted(boolean isDeleted){
		this.deleted=isDeleted;
	}



	public long getTag() {
		return tag;
	}



	public boolean isDeleted() {
		return deleted;
	}


	public ObjectState getState() {
		return state;
	}

	public boolean isReady(){
		return state==ObjectState.READY;
	}


	public int getLastModifier() {
		return lastModifier;
	}



	public void setLastModifier(int modifier) {
		this.lastModifier = modifier;
	}



	public T getKey() {
		return key;
	}


	public void setKey(T key) {
		this.key = key;
	}


	public Object[] getUserFlags() {
		return userFlags;
	}


	public void setUserFlags(Object[] userFlags) {
		this.userFlags = userFlags;
	}


	public int getFromMember() {
		return fromMember;
	}


	public void setFromMember(int from) {
		fromMember=from;	
	}

}
