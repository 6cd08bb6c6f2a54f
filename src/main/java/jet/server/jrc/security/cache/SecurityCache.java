/*
 * Keeps user, role, group and ACL objects in four named caches obtained from one CacheManagement,
 * so security lookups can be answered from memory. Each kind has the same set of calls: a get and
 * a quiet get that share one private lookup, an update that wraps the object in a CacheElementImpl
 * keyed by its name, a remove by name, and a listing of all keys as strings. Either constructor
 * calls initCaches, which has to run first because every other method reaches a cache field that
 * it assigns. clear empties and dispose disposes all four caches.
 */
package jet.server.jrc.security.cache;

import jet.cs.jacl.JAcl;
import jet.server.ServerEnv;
import jet.server.cache.CacheManagement;
import jet.server.cache.core.CacheAttributesImpl;
import jet.server.cache.core.CacheElementImpl;
import jet.server.cache.core.ElementAttributesImpl;
import jet.server.cache.core.intf.Cache;
import jet.server.cache.core.intf.CacheElement;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.User;

public class SecurityCache
{
	/**
	 * Created by initCaches, one per SecurityCache instance.
	 */
	private CacheManagement cacheManager;

	private final String userCacheName = "security_user_cache";
	private final String roleCacheName = "security_role_cache";
	private final String groupCacheName = "security_group_cache";
	private final String aclCacheName = "security_acl_cache";

	/**
	 * Default capacities, used only by the no-argument constructor; the four-argument constructor
	 * ignores them.
	 */
	private final int userCapacity = 1000;
	private final int roleCapacity = 50;
	private final int groupCapacity = 50;
	private final int aclCapacity = 100;

	/**
	 * The same value goes into the attributes of all four caches.
	 */
	private final int diskLimit = 300;
	/**
	 * These starting values are overwritten in initCaches with
	 * ServerEnv.getSecurityCacheExpireTime(), so all three end up equal; expireTime goes into the
	 * cache attributes, while maxLifeTime and idleTime go into each element's
	 * ElementAttributesImpl.
	 */
	private int expireTime = 3 * 60;
	private int maxLifeTime = 10 * 60;
	private int idleTime = 5 * 60;

	/**
	 * Store user objects in this cache
	 */
	Cache userCache;

	/**
	 * Store role objects in this cache
	 */
	Cache roleCache;

	/**
	 * Store group objects in this cache
	 */
	Cache groupCache;

	/**
	 * Store JAcl objects in this cache
	 */
	Cache aclCache;

	public SecurityCache()
	{
		initCaches( userCapacity, roleCapacity, groupCapacity, aclCapacity );
	}

	public SecurityCache( int _userCapacity, int _roleCapacity, int _groupCapacity, int _aclCapacity )
	{
		initCaches( _userCapacity, _roleCapacity, _groupCapacity, _aclCapacity );
	}

	/**
	 * The timing values are read before any attributes are built, because each CacheAttributesImpl
	 * takes expireTime when it is constructed; reading them later would give the caches the
	 * starting value of 180.
	 */
	private void initCaches( int _userCapacity, int _roleCapacity, int _groupCapacity, int _aclCapacity )
	{
		expireTime = ServerEnv.getSecurityCacheExpireTime();
		maxLifeTime = ServerEnv.getSecurityCacheExpireTime();
		idleTime = ServerEnv.getSecurityCacheExpireTime();

		cacheManager = new CacheManagement();
		// The four caches differ only in name and capacity; the true flag and the true passed to
		// getCache are the same for each.
		CacheAttributesImpl cAttrs = new CacheAttributesImpl( userCacheName, _userCapacity, true, diskLimit, expireTime );
		userCache = cacheManager.getCache( cAttrs, true );

		cAttrs = new CacheAttributesImpl( roleCacheName, _roleCapacity, true, diskLimit, expireTime );
		roleCache = cacheManager.getCache( cAttrs, true );

		cAttrs = new CacheAttributesImpl( groupCacheName, _groupCapacity, true, diskLimit, expireTime );
		groupCache = cacheManager.getCache( cAttrs, true );

		cAttrs = new CacheAttributesImpl( aclCacheName, _aclCapacity, true, diskLimit, expireTime );
		aclCache = cacheManager.getCache( cAttrs, true );
	}


	public User getUser( String key )
	{
		return getUserInternal( key, false );
	}

	public User getQuietUser( String key )
	{
		return getUserInternal( key, true );
	}

	/**
	 * Returns null when the key has no element. The quiet flag only chooses getQuiet over get, so
	 * both public getters share the same cast and null handling.
	 */
	private User getUserInternal( String key, boolean quiet )
	{
		User user = null;
		CacheElement ce = null;
		if( quiet )
		{
			ce = userCache.getQuiet( key );
		}
		else
		{
			ce = userCache.get( key );
		}

		if( ce != null )
		{
			user = (User)ce.getVal();
		}
		return user;
	}

	/**
	 * Copies the keys into a String array of the same length, so an empty cache yields an empty
	 * array; the keys come from User.getName() in updateUser, so the cast holds.
	 */
	public String[] getAllUserNames()
	{
		Object[] names = userCache.getKeys();
		String[] userNames = new String[names.length];
		for( int i = 0; i < names.length; i++ )
		{
			userNames[i] = (String)names[i];
		}
		return userNames;
	}

	/**
	 * Null users are ignored. The key is user.getName(), which is the name getUser and removeUser
	 * must be given.
	 */
	public void updateUser( User user )
	{
		if( user == null )
			return;

		ElementAttributesImpl eAttrs = new ElementAttributesImpl( maxLifeTime, idleTime, true );
		CacheElementImpl ce = new CacheElementImpl( userCacheName, eAttrs, user.getName(), user );
		userCache.update( ce );
	}

	public void removeUser( String userName )
	{
		userCache.remove( userName );
	}


	public Role getRole( String key )
	{
		return getRoleInternal( key, false );
	}

	public Role getQuietRole( String key )
	{
		return getRoleInternal( key, true );
	}

	private Role getRoleInternal( String key, boolean quiet )
	{
		Role role = null;
		CacheElement ce = null;
		if( quiet )
		{
			ce = roleCache.getQuiet( key );
		}
		else
		{
			ce = roleCache.get( key );
		}

		if( ce != null )
		{
			role = (Role)ce.getVal();
		}
		return role;
	}

	public String[] getAllRoleNames()
	{
		Object[] names = roleCache.getKeys();
		String[] roleNames = new String[names.length];
		for( int i = 0; i < names.length; i++ )
		{
			roleNames[i] = (String)names[i];
		}
		return roleNames;
	}

	/**
	 * Null roles are ignored; the key is role.getName(), as getRole and removeRole expect.
	 */
	public void updateRole( Role role )
	{
		if( role == null )
			return;

		ElementAttributesImpl eAttrs = new ElementAttributesImpl( maxLifeTime, idleTime, true );
		CacheElementImpl ce = new CacheElementImpl( userCacheName, eAttrs, role.getName(), role );
		roleCache.update( ce );
	}

	public void removeRole( String roleName )
	{
		roleCache.remove( roleName );
	}


	public Group getGroup( String key )
	{
		return getGroupInternal( key, false );
	}

	public Group getQuietGroup( String key )
	{
		return getGroupInternal( key, true );
	}

	private Group getGroupInternal( String key, boolean quiet )
	{
		Group group = null;
		CacheElement ce = null;
		if( quiet )
		{
			ce = groupCache.getQuiet( key );
		}
		else
		{
			ce = groupCache.get( key );
		}

		if( ce != null )
		{
			group = (Group)ce.getVal();
		}
		return group;
	}

	public String[] getAllGroupNames()
	{
		Object[] names = groupCache.getKeys();
		String[] groupNames = new String[names.length];
		for( int i = 0; i < names.length; i++ )
		{
			groupNames[i] = (String)names[i];
		}
		return groupNames;
	}

	public void updateGroup( Group group )
	{
		if( group == null )
			return;

		ElementAttributesImpl eAttrs = new ElementAttributesImpl( maxLifeTime, idleTime, true );
		CacheElementImpl ce = new CacheElementImpl( groupCacheName, eAttrs, group.getName(), group );
		groupCache.update( ce );
	}

	public void removeGroup( String groupName )
	{
		groupCache.remove( groupName );
	}


	public JAcl getAcl( String key )
	{
		return getAclInternal( key, false );
	}

	public JAcl getQuietAcl( String key )
	{
		return getAclInternal( key, true );
	}

	/**
	 * Unlike the user, role and group lookups, a null key returns null here before the cache is
	 * touched.
	 */
	private JAcl getAclInternal( String key, boolean quiet )
	{
		if( key == null )
			return null;

		JAcl acl = null;
		CacheElement ce = null;
		String aclName = key;
		if( quiet )
		{
			ce = aclCache.getQuiet( aclName );
		}
		else
		{
			ce = aclCache.get( aclName );
		}

		if( ce != null )
		{
			acl = (JAcl)ce.getVal();
		}
		return acl;
	}

	/**
	 * Skips a null ACL or one with no name, since the name is the key; an ACL named
	 * JAcl{extendAcl} would share the key used by the extend-ACL methods.
	 */
	public void updateAcl( JAcl acl )
	{
		if( ( acl == null ) || ( acl.getName() == null ) )
			return;

		String name = acl.getName();
		ElementAttributesImpl eAttrs = new ElementAttributesImpl( maxLifeTime, idleTime, true );
		CacheElementImpl ce = new CacheElementImpl( aclCacheName, eAttrs, name, acl );
		aclCache.update( ce );
	}

	public void removeAcl( String name )
	{
		if( name == null )
			return;
		aclCache.remove( name );
	}


	public JAcl getExtendAcl()
	{
		return getExtendAclInternal( false );
	}

	public JAcl getQuietExtendAcl()
	{
		return getExtendAclInternal( true );
	}

	/**
	 * The extend ACL lives in the same aclCache under the fixed key JAcl{extendAcl}, so
	 * getAllAclNames lists it and clear removes it along with the named ACLs.
	 */
	private JAcl getExtendAclInternal( boolean quiet )
	{
		JAcl acl = null;

		String name = "JAcl{extendAcl}";
		CacheElement ce = null;
		if( quiet )
		{
			ce = aclCache.getQuiet( name );
		}
		else
		{
			ce = aclCache.get( name );
		}

		if( ce != null )
		{
			acl = (JAcl)ce.getVal();
		}

		return acl;
	}

	/**
	 * Stores under the fixed key whatever acl.getName() returns, so all three extend-ACL methods
	 * must keep using the same literal.
	 */
	public void updateExtendAcl( JAcl acl )
	{
		String name = "JAcl{extendAcl}";
		ElementAttributesImpl eAttrs = new ElementAttributesImpl( maxLifeTime, idleTime, true );
		CacheElementImpl ce = new CacheElementImpl( aclCacheName, eAttrs, name, acl );
		aclCache.update( ce );
	}

	public void removeExtendAcl()
	{
		aclCache.remove( "JAcl{extendAcl}" );
	}


	public String[] getAllAclNames()
	{
		Object[] names = aclCache.getKeys();
		String[] aclNames = new String[names.length];
		for( int i = 0; i < names.length; i++ )
		{
			aclNames[i] = (String)names[i];
		}
		return aclNames;
	}

	/**
	 * Empties all four caches in turn; the fields still refer to the same cache objects
	 * afterwards.
	 */
	public void clear()
	{
		userCache.removeAll();
		roleCache.removeAll();
		groupCache.removeAll();
		aclCache.removeAll();
	}

	/**
	 * Calls dispose on each of the four caches; cacheManager itself is not touched here.
	 */
	public void dispose()
	{
		userCache.dispose();
		roleCache.dispose();
		groupCache.dispose();
		aclCache.dispose();
	}

}
