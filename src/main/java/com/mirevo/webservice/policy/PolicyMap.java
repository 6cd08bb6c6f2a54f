/*
 * A class with no fields or methods, so it adds nothing beyond what Object gives.
 */
package com.mirevo.webservice.policy;

public class PolicyMap {
}
