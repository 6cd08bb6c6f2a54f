package jet.server.jrserver;

import java.util.Enumeration;

import jet.connect.jdbms.JResultSet;

public class JRResultSet implements Enumeration{
	private JResultSet rs = null;
	
	public JRResultSet(JResultSet rs){
		this.rs = rs;
	}

	public boolean hasMoreElements() {
		// Advances the cursor; calling it twice without nextElement skips a record.
		return rs.nextRecord()!=-1;
	}

  public Object nextElement() {
	  return new JRCompletedTaskRecord(rs.getValueArray());
  }
}
