/*
 * Collects UserInput values and a timestamp baseline for a parameter, returns the values as an
 * array and writes everything as JSON in toString. The list starts empty, but setUserInputValue
 * may replace it with null; the getter, addUserInputValue and toString each handle that case.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import jet.parameter.UserInput;
import jet.util.ParameterValueDesc;

public class ParamValueDescImpl implements ParameterValueDesc {

    private List<UserInput> us = new ArrayList<UserInput>();
    
    private Timestamp tbLine = null;
       
    @Override
    public UserInput[] getUserInputValue() {        
        // A null list gives null and an empty list a zero-length array; each call returns a new
        // array.
        if (us != null){
            return us.toArray(new UserInput[us.size()]);
        }
        return null;        
    }
    
    /**
     * The list is kept by reference, so later changes made by the caller show up here.
     */
    public void setUserInputValue(List<UserInput> us){
        this.us = us;
    }

    public void addUserInputValue(UserInput u) {
        if (us == null){
            us = new ArrayList<UserInput>();
        }
        us.add(u);
    }
    
    @Override
    public Timestamp getTimeBaseline() {
        return tbLine;
    }
        
    public void setTimeBaseLine(Timestamp tbLine){
        this.tbLine = tbLine;        
    }
    
    @Override
    public String toString(){
        JSONObject o = new JSONObject();
        o.put("timebase", tbLine);
        JSONArray arra = new JSONArray();        
        // A null list yields an empty us array. Each entry records four UserInput fields, and a
        // ParamUserInputImpl's pattern is not written.
        for (UserInput u : this.us != null ? this.us : new ArrayList<UserInput>()){
            JSONObject jo = new JSONObject();
            jo.put("expName", u.getExpressionName());
            jo.put("userInput", u.getUserInput());
            jo.put("isExp", Boolean.valueOf(u.isExpression()));
            jo.put("sDate", u.getSelectedDate());
            arra.put(jo);
        }
        o.put("us", arra);
        return o.toString();
    }
}
