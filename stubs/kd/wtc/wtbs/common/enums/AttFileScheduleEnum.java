// Stand-in for the attendance base services' kinds of attendance-file schedule.
package kd.wtc.wtbs.common.enums;

public enum AttFileScheduleEnum {
    CARD
}
