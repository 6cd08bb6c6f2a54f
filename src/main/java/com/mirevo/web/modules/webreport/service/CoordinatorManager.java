package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.UserInfo;
import com.mirevo.web.util.HashManager;
import com.mirevo.web.util.ID;

/**
 * CoordinatorManager class manages Coordinators.
 */
public final class CoordinatorManager extends HashManager
{
    /**
     * Holds the most recently constructed manager. destroy clears it.
     */
    private static CoordinatorManager instance = null;

    public static CoordinatorManager getInstance ()
    {
        return instance;
    }

    /**
     * Constructs CoordinatorManager.
     */
    public CoordinatorManager ()
    {
        instance = this;
    }

    public void destroy ()
    {
        super.destroy ();
        instance = null;
    }

    public Coordinator createCoordinator (UserInfo owner)
    {
        Coordinator o = new Coordinator (owner);
        // Registered before it is returned, so getCoordinator can find it by its ID at once.
        super.put (o);
        return o;
    }

    public Coordinator getCoordinator (ID gid)
    {
        return (Coordinator) super.get (gid);
    }

    /**
     * Removes a Coordinator which has been created previously.
     * @param gid ID of the Coordinator object.
     */
    public void closeCoordinator (ID gid)
    {
        super.remove (gid);
    }
}
