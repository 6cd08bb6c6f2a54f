/*
 * Represents a condition tree in which each node is either an atom leaf or an operator with a list
 * of child expressions. In JSON an atom is an object and an operator is an array whose first
 * element is the operator and whose other elements are the children, so ["and", {...}, ["or",
 * {...}, {...}]] is an and node with two children, the second of them an or node. parse accepts
 * this form as JSON values or as text and recurses through parse1; toJSONObject reverses it.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Expression implements ResultObject {
    private static final long serialVersionUID = 8406345085445742774L;
    private String op;
    private List<Expression> exps;
    private Atom atom;

    /**
     * Operator nodes get an empty child list, while atom nodes keep exps null, which is why setOP
     * and addExpression reject atoms.
     */
    public Expression(String op) {
        this.op = op;
        exps = new ArrayList<Expression>();
    }

    public Expression(Atom atom) {
        this.atom = atom;
    }


    public String getOP() {
        return this.op;
    }

    public void setOP(String op) {
        if (this.isAtom()) {
            throw new UnsupportedOperationException();
        }
        this.op = op;
    }

    public boolean isAtom() {
        return (atom != null);
    }

    public Atom getAtom() {
        return this.atom;
    }

    public List<Expression> getExpressions() {
        return this.exps;
    }

    public Expression addExpression(Expression exp) {
        if (this.isAtom()) {
            throw new UnsupportedOperationException();
        }
        this.exps.add(exp);
        // Returns this, so adding children can be chained.
        return this;
    }

    public String toString() {
        try {
            Object o = toJSONObject();
            return o.toString();
        } catch (Exception e) {
            return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
        }
    }

    public Object toJSONObject() throws JSONException {
        return isAtom() ? this.atom.toJSONObject() : toJSONObject0();
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    private JSONArray toJSONObject0() throws JSONException {
        JSONArray root = new JSONArray();
        root.put(this.op);
        if (exps != null) {
            Iterator<Expression> it = exps.iterator();
            while (it.hasNext()) {
                Expression exp = it.next();
                root.put(exp.toJSONObject());
            }
        }
        return root;
    }

    public static Expression parse(Object o) throws JSONException {
        if (o instanceof JSONObject) {
            return parse0((JSONObject) o);
        }
        if (o instanceof JSONArray) {
            return parse1((JSONArray) o);
        }
        if (o instanceof String) {
            // Text is trimmed and must start with { or [; any other string, and also null or any
            // other type, ends in the RuntimeException below.
            String json = ((String) o).trim();
            if (json.startsWith("{")) {
                return parse0(new JSONObject(json));
            }
            if (json.startsWith("[")) {
                return parse1(new JSONArray(json));
            }
        } else if (o instanceof Expression) {
            return (Expression) o;
        } else if (o instanceof Atom) {
            return new Expression((Atom) o);
        }
        throw new RuntimeException(o + " is not a valid expression.");
    }

    private static Expression parse0(JSONObject o) throws JSONException {
        return new Expression(Atom.parse(o));
    }

    private static Expression parse1(JSONArray o) throws JSONException {
        if (o.length() == 0) {
            // An empty array gives an operator node with an empty op and no children.
            return new Expression("");
        }
        Expression exp = new Expression(o.optString(0));
        int len = o.length();
        // Children start at index 1 because index 0 holds the operator. Each child is parsed
        // recursively, so a child given as plain text such as x throws.
        for (int i = 1; i < len; i++) {
            Object e = o.opt(i);
            exp.addExpression(parse(e));
        }
        return exp;
    }

    /**
     * Destroys the children depth first, then removes them and drops the child list, then clears
     * the atom. Afterwards isAtom is false, and toJSONObject writes only the op.
     */
    public void destroy() {
        if (exps != null) {
            Iterator<Expression> it = exps.iterator();
            while (it.hasNext()) {
                Expression e = it.next();
                e.destroy();
                it.remove();
            }
            exps = null;
        }
        if (atom != null) {
            atom = null;
        }
    }
}
