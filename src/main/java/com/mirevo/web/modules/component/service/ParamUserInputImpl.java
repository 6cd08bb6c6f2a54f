/*
 * Carries one parameter's user input: a value or expression, an expression name, a selected date
 * and a date pattern. parse(String) reads the text as a JSONObject and hands it to
 * parse(JSONObject), which fills each field through its setter.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.util.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jet.parameter.UserInput;

public class ParamUserInputImpl implements UserInput {
    
    private String userInput = null;
    
    private boolean isExp = false;
    
    
    private String expName;
    
    private Date sDate;
    
    private String pattern;
    
    @Override
    public boolean isExpression() {
        return isExp;
    }

    
    @Override
    public String getUserInput() {
        return userInput;
    }

    
    @Override
    public String getExpressionName() {
        return expName;
    }

    
    @Override
    public Date getSelectedDate() {
        return sDate;
    }

    public void setExpression(boolean isExp){
        this.isExp = isExp;
    }
    
    public void setExpressionName(String expName){
        this.expName = expName;
    }
    
    public void setSelectedDate(Date sDate){
        this.sDate = sDate;
    }
    
    public void setUserInput(String userInput){
        this.userInput = userInput;
    }
    
    public static ParamUserInputImpl parse(JSONObject o){
        ParamUserInputImpl us = new ParamUserInputImpl();
        // Only a non-blank expression value marks the input as an expression and becomes the user
        // input; otherwise userInput stays null and isExp stays false.
        String exp = o.optString("jrs.param.exp$", null);        
        if(exp != null && exp.trim().length() != 0){
            us.setExpression(true);
            us.setUserInput(exp);
        }
        String sDate = o.optString("SelectedDate");
        if (sDate != null){            
            // The date is always read as MM/dd/yyyy, whatever the pattern key holds.
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            try {
                us.setSelectedDate(df.parse(sDate));
            } catch (ParseException e) {
                // Text that does not match the format leaves the date null instead of failing the
                // parse.
                us.setSelectedDate(null);
            }
        }
        us.setExpressionName(o.optString("expName"));
        // When the key is absent, the pattern falls back to the same MM/dd/yyyy format used to
        // read SelectedDate.
        us.setPattern(o.optString("pattern", "MM/dd/yyyy"));
        return us;
    }
    
    public static ParamUserInputImpl parse(String s){
        JSONObject o = new JSONObject(s);
        
        return parse(o);
    }


	public String getPattern() {
		return pattern;
	}


	public void setPattern(String s) {
		pattern = s;
	}

}
