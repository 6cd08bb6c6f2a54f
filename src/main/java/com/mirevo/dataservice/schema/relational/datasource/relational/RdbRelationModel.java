/*
 * A class with no members, beside RdbConnection and RdbDataField.
 */
package com.mirevo.dataservice.schema.relational.datasource.relational;

public class RdbRelationModel {
}
