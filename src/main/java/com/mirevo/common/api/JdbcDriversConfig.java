/*
 * Declares no members; it only gives implementers a common type.
 */
package com.mirevo.common.api;

public interface JdbcDriversConfig {
}
