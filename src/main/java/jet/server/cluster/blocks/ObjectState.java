/*
 * The state an ObjectTag holds; every new tag starts as READY.
 */
package jet.server.cluster.blocks;

enum ObjectState {

	READY, 
	VERIFY,
	UNAVAILABLE

}
