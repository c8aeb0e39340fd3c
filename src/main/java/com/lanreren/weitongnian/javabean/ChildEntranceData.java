/*
 * Model of one class's attendance for one day: totals for arrival, absence and leaving, plus one
 * Data entry per child. Data turns its three raw state flags into one display state for coming in
 * and one for going home. In both, absence takes priority.
 */
package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * A class's attendance of one day: the counts and one Data per child.
 */
public class ChildEntranceData {

    /**
     * total has no setter, while arrive, absent and leave can be changed locally.
     */
    private int total;
    private int arrive;
    private int absent;
    private int leave;
    private List<Data> list;

    public static class Data {
        private String childId;
        private String name;
        private String remark;
        private int arriveState;
        private int leaveState;
        private int abbsentState;
        /**
         * select and firstLetter have setters and can be changed locally.
         */
        private boolean select;
        private String firstLetter;

        public String getChildId() {
            return childId;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public int getArriveState() {
            return arriveState;
        }

        public void setArriveState(int arriveState) {
            this.arriveState = arriveState;
        }

        public int getLeaveState() {
            return leaveState;
        }

        public void setLeaveState(int leaveState) {
            this.leaveState = leaveState;
        }

        public int getAbbsentState() {
            return abbsentState;
        }

        public void setAbbsentState(int abbsentState) {
            this.abbsentState = abbsentState;
        }

        /** 入园状态: 1 已入园, 2 未入园, 3 请假 */
        public int getComeState() {
            // Absence is checked first: abbsentState 1 with arriveState 1 gives 3. Only the value
            // 1 counts as set, so abbsentState 0 and arriveState 0 give 2, and arriveState 1 alone
            // gives 1.
            return abbsentState == 1 ? 3 : arriveState == 1 ? 1 : 2;
        }

        /** 离园状态: 1 已离园, 2 未离园, 3 请假 */
        public int getGoState() {
            // Same rule for leaving: abbsentState 1 gives 3 whatever leaveState is; otherwise
            // leaveState 1 gives 1 and any other value gives 2.
            return abbsentState == 1 ? 3 : leaveState == 1 ? 1 : 2;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }
    }

    public int getTotal() {
        return total;
    }

    public int getArrive() {
        return arrive;
    }

    public void setArrive(int arrive) {
        this.arrive = arrive;
    }

    public int getAbsent() {
        return absent;
    }

    public void setAbsent(int absent) {
        this.absent = absent;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public List<Data> getList() {
        return list;
    }
}
