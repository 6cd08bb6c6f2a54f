package jet.server.cache.core.intf;

/**
 * An element of a cache: a value under a key.
 */
public interface CacheElement {

	Object getKey();

	Object getVal();
}
