/*
 * Plain serializable holder for seven text fields and four boolean flags. All of them are public
 * and are set together through the single constructor.
 */
package jet.bean;

import java.io.Serializable;

public class JRCoverInfo implements Serializable {
	public String from;
	public String to;
	public String company;
	public String phone;
	public String date;
	public String re;
	public String comments;
	public boolean urgent;
	public boolean review;
	public boolean comment;
	public boolean reply;

	/**
	 * Arguments follow the field declaration order; strings or flags passed in swapped positions
	 * still compile because they share types.
	 */
	public JRCoverInfo(String from, String to, String company, String phone,
			     String date, String re, String comments,
				 boolean urgent, boolean review, boolean comment,
				 boolean reply) {
		this.from = from;
		this.to = to;
		this.company = company;
		this.phone = phone;
		this.date = date;
		this.re = re;
		this.comments = comments;
		this.urgent = urgent;
		this.review = review;
		this.comment = comment;
		this.reply = reply;
	}
}
