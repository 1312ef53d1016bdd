/*
 * Stand-in for the orchestrator server's reservation time slot.
 */
package com.ibm.tivoli.orchestrator.sp.reservation;

import java.sql.Timestamp;

public class SPTimeslot {
    private final Timestamp startTime;
    private final Timestamp endTime;

    public SPTimeslot(Timestamp startTime, Timestamp endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public Timestamp getEndTime() {
        return endTime;
    }
}
