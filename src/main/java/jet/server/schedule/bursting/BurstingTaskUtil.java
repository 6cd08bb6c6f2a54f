package jet.server.schedule.bursting;

import java.util.Properties;
import jet.server.jrc.engine.JREngineContext;
import jet.server.schedule.jrtasks.PublishRptTask;

public class BurstingTaskUtil {

	public static PublishRptTask createSubTask(Properties properties, Object object, JREngineContext context, Object object2, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}
}
