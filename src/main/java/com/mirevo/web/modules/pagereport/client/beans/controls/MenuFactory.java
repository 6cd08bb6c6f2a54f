package com.mirevo.web.modules.pagereport.client.beans.controls;

/**
 * Makes the context menus of a page report client.
 */
public interface MenuFactory {
}
