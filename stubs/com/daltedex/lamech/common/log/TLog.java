// Stand-in for the maker's push SDK log (com.daltedex.lamech): messages go to the registered logger.
package com.daltedex.lamech.common.log;

public class TLog {
    public enum LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

    public interface ISimpleLogger {
        void print(LogLevel level, String tag, String msg);
    }

    private static ISimpleLogger sLogger;

    public static void registerLogger(ISimpleLogger logger) {
        sLogger = logger;
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) {
            sLogger.print(LogLevel.INFO, tag, msg);
        }
    }
}
