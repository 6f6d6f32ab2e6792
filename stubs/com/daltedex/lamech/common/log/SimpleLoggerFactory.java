// Stand-in for the maker's push SDK log (com.daltedex.lamech): wraps a printer as a logger.
package com.daltedex.lamech.common.log;

public class SimpleLoggerFactory {
    public static TLog.ISimpleLogger createSimpleLogger(final TLog.ISimpleLogger printer) {
        return new TLog.ISimpleLogger() {
            @Override
            public void print(TLog.LogLevel level, String tag, String msg) {
                if (printer != null) {
                    printer.print(level, tag, msg);
                }
            }
        };
    }
}
