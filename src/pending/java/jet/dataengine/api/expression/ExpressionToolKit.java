package jet.dataengine.api.expression;

import java.util.List;
import java.util.Vector;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IReference;
import jet.reportset.JetRptReport;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

public class ExpressionToolKit {

	public void buildAndExpression(ITupleExpression iTupleExpression, IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression buildAndExpression(IExpression iExpression, IExpression iExpression1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IBooleanExpression buildAndExpression(IBooleanExpression iBooleanExpression, IBooleanExpression iBooleanExpression1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression buildOrExpression(IExpression iExpression, IExpression iExpression1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void buildOrExpression(IBooleanExpression iBooleanExpression, IBooleanExpression iBooleanExpression1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean checkSPFieldInExp(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression cloneExpression(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression compressExpression(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean containedTupleExp(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String[] getDependentForNames(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String[] getDependentForNames(IBooleanExpression iBooleanExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String[] getDependentParNames(IBooleanExpression iBooleanExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDependentRefNames(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String[] getDependentRefNames(IBooleanExpression iBooleanExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector getFormulaChildren(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector getParameterChildren(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List getQueryInfoChildren(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector getRefChildren(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getSubExpsofMultiExp(IUnCheckedMultiExpression iUnCheckedMultiExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void getUnCheckedVariableExpressions(IUnCheckedExpression iUnCheckedExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isBinaryConditionExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isBinaryExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isBinaryLogicExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isBinaryTupleExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isBooleanExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isConstant(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isFormula(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isMultiExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isMultiLogicExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isParameter(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isReference(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isRelationExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isRelationModelExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isSetExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isSingleConditionExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isSingleExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isSingleLogicExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isSingleRelationExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isSingleTupleExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isSortExp(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isTripleConditonExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isTripleExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isTripleTupleExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isTupleExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isVariableExp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isVariableList(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression newExpWithQualifyNameExp(JetUUniverse jetUUniverse, JetRptReport jetRptReport, String s, String s3, int i, String s5, IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression newExpWithQualifyNameExp(JetUUniverse jetUUniverse, JetRptReport jetRptReport, String s, String s3, int i, String s5, IExpression iExpression, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression parseStringToIExpression(String s, JetUUniverse jetUUniverse, String s2, String s3, JetUFormula[] jetUFormula) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void rename(IReference iReference, String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void rename(IFormula iFormula, String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void replaceAllName(IUnCheckedExpression iUnCheckedExpression, String s, String s2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void replaceAllName(JetUDatabase jetUDatabase, ITupleExpression iTupleExpression) {
		throw new UnsupportedOperationException("not written yet");
	}
}
