package com.mirevo.api.objectmanager;

public class CatalogKeyImp {
}
