/*
 * Holds a catalog path, name and user info, and creates Designer instances bound to them, each
 * tagged with a user id and a reference back to this factory. Two tables track locks: userList is
 * keyed by user id, and lockList maps an object handle to UserData whose uID names the holder. The
 * lock queries only read these tables.
 */
package jet.api;

import java.util.Hashtable;

import jet.Env;
import jet.jetc.ReadFailureException;
import jet.universe.exception.UniverseFileException;

/**
 *	Designer工厂类，用于创建共享同一用户参数的Designer实例，并记录对象锁。
 *<p>用户参数由{@link DesignerUserInfo}打包传入。</p>
 * See Also: {@link Designer}
 * See Also: {@link DesignerUserInfo}
 */
public class DesignerFactory{

	String path;
	String name;
	String errorInfo;
	Hashtable lockList = new Hashtable();
	Hashtable userList = new Hashtable();
	DesignerUserInfo userInfo;

	/**
	 *构造函数。
	 *@param path catalog文件相对路径。
	 *@param name catalog文件名。
	 *@param userInfo 用户权限参数。
	 */
	public DesignerFactory(String path,String name,DesignerUserInfo userInfo) throws DesignerErrorException{
		this.path=path;
		this.name=name;
		Env.checkEnv(null);
		this.userInfo = userInfo;
	}

	/**
	 *获得一个Designer实例。
	 *@param userID Designer实例对应用户的id。
	 *@return 新的Designer实例。
	 */
	public Designer getWorkBench(String userID)throws DesignerErrorException{
		Designer ds = null;
		try {
			// Every designer shares the same userInfo. Read and universe-file failures are wrapped
			// in DesignerErrorException.
			ds = new Designer(path,name,userInfo);
			ds.setUserID(userID);
			ds.setFactory(this);
		}catch(ReadFailureException r){
			throw new DesignerErrorException(r);
		}catch(UniverseFileException u){
			throw new DesignerErrorException(u);
		}
		return ds;
	}

	/** 用户是否持有锁。*/
	boolean hasLock(String uID){
		// A null id returns false before reaching Hashtable.get, which rejects null keys.
		if(uID != null)
			return userList.get(uID) != null;
		else
			return false;
	}

	/** 对象是否已被锁定。*/
	boolean isLock(String handle){
		return lockList.get(handle) != null;
	}

	/** 对象是否被指定用户锁定。*/
	boolean isLock(String handle,String uID){
		if(handle != null) {
			UserData ud = (UserData)lockList.get(handle);
			// A null uID makes equals return false, so no handle counts as locked by a null user.
			return ud != null && ud.uID.equals(uID);
		} else
			return false;

	}

	private String checkUser(DesignerUserInfo userInfo){
		return null;
	}
}
