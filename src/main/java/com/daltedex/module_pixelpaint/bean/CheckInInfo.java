/*
 * Holds a list of daily check-in entries, each pairing a day string with an index, with accessors
 * and a toString for logging.
 */
package com.daltedex.module_pixelpaint.bean;

import java.util.List;

public class CheckInInfo {
    /**
     * Null until set; toString then prints it as null.
     */
    private List<DailyCheckInInfo> checkin_info;
    public List<DailyCheckInInfo> getcheckin_info() {
        return checkin_info;
    }
    public void setcheckin_info(List<DailyCheckInInfo> checkin_info) {
        this.checkin_info = checkin_info;
    }
    @Override
    public String toString() {
        return "CheckInInfo{" +
                "checkin_info=" + checkin_info +
                '}';
    }
    /**
     * One day's entry: the day's text and its position index, both mutable after construction.
     */
    public static class DailyCheckInInfo{
        private String today;
        private int index;

        /**
         * The only constructor takes both values, so the class has no no-argument constructor.
         */
        public DailyCheckInInfo(String today, int index) {
            this.today = today;
            this.index = index;
        }

        public String getToday() {
            return today;
        }

        public void setToday(String today) {
            this.today = today;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public String toString() {
            return "DailyCheckInInfo{" +
                    "today=" + today +
                    ", index=" + index +
                    '}';
        }
    }
}
