package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * The week's timetable: list holds one list of courses per weekday, Monday first.
 */
public class CoursesData {

    private List<List<data>> list;

    public static class data {
        private String name;
        private String startTime;
        private String endTime;

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * day indexes list with Monday as 0. A day outside the list throws, and so does a list that
     * was never filled.
     */
    public List<data> getList(int day) {
        return list.get(day);
    }
}
