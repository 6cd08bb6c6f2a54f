/*
 * Pairs a value with the ObjectTag that carries its key and metadata; both are set only in the
 * constructor and never changed.
 */
package jet.server.cluster.blocks;

import java.io.Serializable;

class ClusterObject<K,V> implements Serializable {

	private ObjectTag<K> objectTag;
	
	private V value;


	public ClusterObject(ObjectTag tag,V value){
		this.objectTag=tag;
		this.value=value;
	}

	public ObjectTag<K> getObjectTag() {
		return objectTag;
	}

	public V getValue() {
		return value;
	}
	
}
