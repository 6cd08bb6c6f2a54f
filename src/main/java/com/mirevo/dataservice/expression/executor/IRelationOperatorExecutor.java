/*
 * Contract for running one relation operator: execute returns the resulting relation data, and
 * cancel receives a cancel event.
 */
package com.mirevo.dataservice.expression.executor;

import com.mirevo.dataservice.relational.IRelationData;
import jet.dataengine.listener.CancelEvent;

public interface IRelationOperatorExecutor {

	void cancel(CancelEvent cancelEvent);

	IRelationData execute();
}
