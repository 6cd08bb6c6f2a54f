package jet.server.jrserver;

import java.util.Enumeration;

import jet.connect.jdbms.JResultSet;

public class JRResultSet implements Enumeration{
	private JResultSet rs = null;
	private boolean advanced = false;
	private boolean hasNext = false;
	
	public JRResultSet(JResultSet rs){
		this.rs = rs;
	}

	public boolean hasMoreElements() {
		// Advances the cursor once per record; repeated calls before nextElement keep the same record.
		if (!advanced) {
			hasNext = rs.nextRecord()!=-1;
			advanced = true;
		}
		return hasNext;
	}

  public Object nextElement() {
	  advanced = false;
	  return new JRCompletedTaskRecord(rs.getValueArray());
  }
}
