/*
 * Builds the data engine's expression objects: the variable expressions (references, constants,
 * formulas, value lists), then the condition, logic and sort expressions that combine them. Each
 * create method wraps its arguments in a new implementation object and returns it. Nothing is
 * cached or shared between calls, so two calls with equal arguments give two distinct objects.
 * Operators passed in come from an operator factory such as OperatorFactoryImpl, so an
 * expression's meaning is carried by its operator, not by the expression class.
 */
package com.mirevo.dataservice.expression;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.ITopNExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.set.op.ITopNOperator;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IIn;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.universe.JetUUniverse;
import com.mirevo.dataservice.expression.set.SortExpressionImpl;
import com.mirevo.dataservice.expression.tuple.BinaryConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.BinaryLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.MultiLogicExpressionImpl;
import com.mirevo.dataservice.expression.tuple.SingleConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.TripleConditionExpressionImpl;
import com.mirevo.dataservice.expression.variable.FormulaImpl;
import com.mirevo.dataservice.expression.variable.VariableListImpl;
import com.mirevo.dataservice.expression.variable.ConstantImpl;
import com.mirevo.dataservice.expression.variable.ReferenceImpl;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * Makes the expressions of a catalog data source, resolving names through the catalog and
 * its business logic.
 */
public class ExpressionFactoryImpl implements IExpressionFactory {

	/**
	 * All three are final and set only in the constructor, so one factory stays bound to a single
	 * catalog, data source and business logic for its whole life.
	 */
	private final JetUUniverse catalog;
	private final String dataSource;
	private final JBusinessLogic businessLogic;

	/**
	 * Stores the values as given, with no null checks.
	 */
	public ExpressionFactoryImpl(JetUUniverse catalog, String dataSource, JBusinessLogic businessLogic) {
		this.catalog = catalog;
		this.dataSource = dataSource;
		this.businessLogic = businessLogic;
	}

	/**
	 * Delegates with bQualified false, so a plain name yields the same kind of reference as the
	 * two-argument form called with false.
	 */
	public IReference createReference(String name) throws ConditionException {
		return createReference(name, false);
	}

	/**
	 * The factory does no lookup of the name itself; the name and flag go straight into a new
	 * ReferenceImpl.
	 */
	public IReference createReference(String name, boolean bQualified) throws ConditionException {
		return new ReferenceImpl(name, bQualified);
	}

	public IReference createDataContainerReference(String name) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The one-argument form leaves the special-field choice to ConstantImpl's own one-argument
	 * constructor rather than passing false.
	 */
	public IConstant createConstant(String value) throws ConditionException {
		return new ConstantImpl(value);
	}

	/**
	 * Passes the flag through unchanged, so the caller decides whether the value text names a
	 * special field.
	 */
	public IConstant createConstant(String value, boolean bSpecialField) throws ConditionException {
		return new ConstantImpl(value, bSpecialField);
	}

	/**
	 * Wraps the formula name in a new FormulaImpl; the factory does not check that a formula of
	 * that name exists.
	 */
	public IFormula createFormula(String name) throws ConditionException {
		return new FormulaImpl(name);
	}

	public IParameter createParameter(String name, boolean bQualified) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** An empty list; its values are added to it (values is not read). */
	public IVariableList createVariableList(String values) throws ConditionException {
		return new VariableListImpl();
	}

	/**
	 * Pairs a one-operand condition operator, such as one from
	 * OperatorFactoryImpl.createSingleConsitionOp, with its single operand.
	 */
	public ISingleConditionExpression createSingleConditionExp(ISingleConditionOperator op, IVariableExpression exp) throws ConditionException {
		return new SingleConditionExpressionImpl(op, exp);
	}

	/**
	 * The operands keep the order they are passed in, so exp1 is the left side of op and exp2 the
	 * right.
	 */
	public IBinaryConditionExpression createBinaryConditionExp(IBinaryConditionOperator op, IVariableExpression exp1, IVariableExpression exp2) throws ConditionException {
		return new BinaryConditionExpressionImpl(op, exp1, exp2);
	}

	/**
	 * IN reuses BinaryConditionExpressionImpl, with the tested expression first and the value list
	 * where the second operand goes; the IIn operator comes from createInOp or createNotInOp.
	 */
	public IBinaryConditionExpression createBinaryInExp(IIn op, IVariableExpression exp, IVariableList values) throws ConditionException {
		return new BinaryConditionExpressionImpl(op, exp, values);
	}

	/**
	 * Wraps the operator and its three operands, keeping the order in which they are passed.
	 */
	public ITripleConditionExpression createTripleConditionExp(ITripleConditionOperator op, IVariableExpression exp1, IVariableExpression exp2, IVariableExpression exp3) throws ConditionException {
		return new TripleConditionExpressionImpl(op, exp1, exp2, exp3);
	}

	public ISingleLogicExpression createSingleLogicExp(ISingleLogicOperator op, IBooleanExpression exp) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	public IBinaryLogicExpression createBinaryLogicExp(IBinaryLogicOperator op, IBooleanExpression exp1, IBooleanExpression exp2) throws ConditionException {
		// Joins two boolean expressions; op is an AND or OR operator from
		// OperatorFactoryImpl.createBinaryLogicOp.
		return new BinaryLogicExpressionImpl(op, exp1, exp2);
	}

	/**
	 * The array is stored as passed, so an empty or null array reaches MultiLogicExpressionImpl
	 * unchecked.
	 */
	public IMultiLogicExpression createMultiLogicExp(IMultiLogicOperator op, IExpression[] exps) throws ConditionException {
		return new MultiLogicExpressionImpl(op, exps);
	}

	/**
	 * The sort keys travel inside the operator's ISortInformationCollector, so the expression
	 * needs only op.
	 */
	public ISortExpression createSortExp(ISortOperator op) throws ConditionException {
		return new SortExpressionImpl(op);
	}

	public ITopNExpression createTopNExp(ITopNOperator op) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}
}
