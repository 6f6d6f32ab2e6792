package com.daltedex.smartdialer.bean;

/**
 * The feeds-home config as the server answers it: {"result": {"time_Interval", "time_counts",
 * "time_back"}}.
 */
public class ConfgBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int time_Interval;
        private int time_counts;
        private int time_back;

        public int getTime_Interval() {
            return time_Interval;
        }

        public int getTime_counts() {
            return time_counts;
        }

        public int getTime_back() {
            return time_back;
        }
    }
}
