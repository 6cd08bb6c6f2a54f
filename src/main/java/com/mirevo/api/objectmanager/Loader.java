package com.mirevo.api.objectmanager;

public interface Loader {
}
