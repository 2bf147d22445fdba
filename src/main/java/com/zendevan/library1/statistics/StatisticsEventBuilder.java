/*
 * Fluent builder: each setter returns the builder so the fields can be chained, and send ends the
 * chain and dispatches the event.
 */
package com.zendevan.library1.statistics;

/**
 * One statistics event, filled field by field and sent.
 */
public interface StatisticsEventBuilder {
    StatisticsEventBuilder setColumn1(String column1);

    StatisticsEventBuilder setPosition(String position);

    StatisticsEventBuilder setExtra(String extra);

    StatisticsEventBuilder setEventName(String eventName);

    void send();
}
