package jet.api;

/**
 *	Designer对象的用户信息。
 *<code>
 *	DesignerUserInfo ui = new DesignerUserInfo("user001","password");
 *</code>
 */
public class DesignerUserInfo{

 	/**
	 * 用户名。
	 */
	public	String	uid;
	
	/**
	 * 用户密码。如果此项为null，那么认为程序没有启动用户权限控制功能
	 */

	public	String key;
	
	/**
	 *构造函数。
	 *@param uid 用户id
	 */
	public DesignerUserInfo(String uid){
		this(uid,null);
	}

	/**
	 *构造函数。
	 *@param uid 用户id
	 *@param key 用户密码
	 */
	public DesignerUserInfo(String uid,String key){
		this.uid = uid;
		this.key = key;
	}
}
