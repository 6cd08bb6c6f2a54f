package com.mirevo.validation;

/**
 * What a Validator checks.
 */
public interface ValidationContext {
}
