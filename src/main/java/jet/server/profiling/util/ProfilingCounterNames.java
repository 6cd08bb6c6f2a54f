package jet.server.profiling.util;

/**
 * The names of the profiling counters of the server.
 */
public enum ProfilingCounterNames {
	totalcompletedtasks, numberofreportsperminute, totalnumberofpageexported, exportpagesperminute,
	successfultasks, ondemandtasks, taskaveragepages, taskmaximumpages, taskaverageruntime,
	taskmaximumruntime, taskaveragewaittime, taskmaxwaittime, taskaverageenginetime,
	taskmaximumenginetime, averageconcurrentengines, maximumconcurrent
}
