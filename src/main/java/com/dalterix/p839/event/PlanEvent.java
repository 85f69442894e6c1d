package com.dalterix.p839.event;

import com.dalterix.p839.commondata.Plan;

/**
 * A care reminder was added or changed (TYPE_ADDORCHANGE) or deleted (TYPE_DELORCHANGE, with the
 * deleted plan), so the reminder alarm must be set again or cancelled.
 */
public class PlanEvent extends BaseEvent {
    public enum Type {
        TYPE_ADDORCHANGE, TYPE_DELORCHANGE
    }

    public Type type;
    public Plan plan;

    public PlanEvent(Type type) {
        this.type = type;
    }
}
