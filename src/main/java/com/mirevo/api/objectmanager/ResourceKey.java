package com.mirevo.api.objectmanager;

import java.io.Serializable;

/** Key of a resource that the object manager loads and caches. */
public interface ResourceKey extends Serializable {
}
