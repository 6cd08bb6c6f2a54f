/*
 * Pairs an operation code with a parameter table and returns both through the IActionParameter
 * getters; the table is stored as given, without a copy, so later changes the caller makes to it
 * are visible.
 */
package com.mirevo.web.modules.component.service.util;

import java.util.Hashtable;

import jet.rptservice.api.IActionParameter;

public class IActionParameterImpl implements IActionParameter
{
    private int op = 0;
    private Hashtable<String, Object> params = null;

    public IActionParameterImpl(int op, Hashtable<String, Object> params)
    {
        this.op = op;
        this.params = params;
    }

    @Override
    public int getOp()
    {
        return op;
    }

    @Override
    public Hashtable<String, Object> getParams()
    {
        return params;
    }
}
