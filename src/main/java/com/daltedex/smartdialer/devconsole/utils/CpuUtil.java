/*
 * Adds up a process's CPU time by parsing four counters from the single line of its stat file
 * under /proc. Any failure gives 0.
 */
package com.daltedex.smartdialer.devconsole.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU time of a process, read from /proc/PID/stat.
 */
public class CpuUtil {
    /**
     * The process's user, system and waited-for children's times in clock ticks, or 0 when the
     * pid is not positive or the file cannot be read.
     */
    public static long getProcCpuTime(int pid) {
        if (pid <= 0) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            // The name in parentheses may hold spaces, so the fields are counted after its end.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // fields[11] to fields[14] are file fields 14 to 17: utime, stime, cutime and cstime.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12])
                    + Long.parseLong(fields[13]) + Long.parseLong(fields[14]);
        } catch (Exception e) {
            // A null line, a process that has gone, or a bad number all end up here and give 0,
            // the same as an invalid pid.
            return 0;
        }
    }
}
