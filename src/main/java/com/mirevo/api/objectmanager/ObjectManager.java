package com.mirevo.api.objectmanager;

public interface ObjectManager {

	ResourceWrapper get(ResourceWrapper resourceWrapper);
}
