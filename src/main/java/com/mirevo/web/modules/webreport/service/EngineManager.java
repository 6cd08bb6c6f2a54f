/*
 * Creates studio and wizard engines for a coordinator and registers each one in the inherited
 * HashManager container under its ID. Engines are looked up and removed by that ID. The
 * constructor publishes the singleton returned by getInstance, and destroy clears the container
 * and resets it to null.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.util.HashManager;
import com.mirevo.web.util.ID;

public class EngineManager extends HashManager
{
    private static EngineManager instance = null;

    public static EngineManager getInstance ()
    {
        return instance;
    }

    public EngineManager ()
    {
        instance = this;
    }

    public void destroy ()
    {
        super.destroy ();
        instance = null;
    }

    /**
     * Both factories return an engine that is already registered, so getEngine finds it by its ID
     * until closeEngine removes it.
     */
    public StructuredEngine createStudioEngine (Coordinator coordinator , WebReport report)
    {
        final StructuredEngine engine = new StudioEngine (coordinator , report);
        super.put (engine);

        return engine;
    }

    public StructuredEngine createWizardEngine (Coordinator coordinator , WebReport report)
    {
        final StructuredEngine engine = new WizardEngine (coordinator , report);
        super.put (engine);

        return engine;
    }

	public StructuredEngine getEngine (ID engine_id)
	{
		return (StructuredEngine)super.get (engine_id);
	}

	public void closeEngine (ID engine_id)
	{
		super.remove (engine_id);
	}
}
