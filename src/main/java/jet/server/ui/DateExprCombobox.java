package jet.server.ui;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import jet.parameter.UserInput;
import jet.server.util.ParamUtil;

public class DateExprCombobox extends Combobox {

	private boolean dateTime;	
	
	public DateExprCombobox(String name, String value) {
		super(name, value);
	}
	
	protected String getDisplayValue(String value) {
		if ("\u0007".equals(value))
			return "<All>";
		
		String displayValue = null;
		if (value!=null) 
		{
			Iterator iter = dropDownList.iterator();
			while(iter.hasNext()) {
				String[] item = (String[]) iter.next(); 
				if(value.equals(item[0])) {
					displayValue = item[1];
					break;
				}
			}
		}
		else 
		{
			displayValue = "";
		}
		
		if( (displayValue == null || displayValue.trim().length() == 0) && value != null && value.trim().length() > 0)
		{
			try
			{
				UserInput input = ParamUtil.makeUserInput(value)[0];
				if(!input.isExpression())
					return value;
				else
					return input.getUserInput();
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
		}
		
		if(displayValue == null || displayValue.trim().length()==0)
			displayValue = value;		/*set to the value itself if display value null*/
		
		return displayValue;
	}

	public String getDisplayValue() {
		if (displayValue == null || displayValue.trim().length() == 0) 
			displayValue = getDisplayValue(value);
		return displayValue;
	}
	
	public boolean isDateTime() {
		return dateTime;
	}
	public void setDateTime(boolean dateTime) {
		this.dateTime = dateTime;
	}
	
	public void render(Writer out) throws IOException {
	}
}
