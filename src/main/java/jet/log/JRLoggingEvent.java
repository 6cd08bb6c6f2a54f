package jet.log;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A logging event of the product's loggers, the kind JRMemoryAppender keeps per engine.
 */
public class JRLoggingEvent extends LoggingEvent {
	public JRLoggingEvent(String fqnOfCategoryClass, Category logger, Priority level, Object message, Throwable throwable) {
		super(fqnOfCategoryClass, logger, level, message, throwable);
	}
}
