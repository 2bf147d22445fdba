/*
 * Immutable triple of a value, a time and the TimeUnit that time is measured in, with equality and
 * hashing over all three.
 */
package app.scheduler;

import io.reactivex.annotations.NonNull;

import java.util.concurrent.TimeUnit;

import app.common.ObjectChecks;

public final class TimedValue<T> {
    public final T value;

    public final long time;

    public final TimeUnit unit;

    /**
     * Only unit is null-checked; a null value is still tolerated by equals, which compares through
     * ObjectChecks.equal, and by hashCode, which hashes it as 0.
     */
    public TimedValue(@NonNull T t, long j, @NonNull TimeUnit timeUnit)
    {
        this.value = t;
        this.time = j;
        this.unit = ObjectChecks.requireNonNull(timeUnit, "unit is null");
    }

    @NonNull
    public T getValue()
    {
        return this.value;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj instanceof TimedValue)
        {
            TimedValue<?> other = (TimedValue<?>) obj;
            if (ObjectChecks.equal(value, other.value) && time == other.time && ObjectChecks.equal(unit, other.unit))
            {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode()
    {
        int i;
        if (value != null)
        {
            i = value.hashCode();
        } else
        {
            i = 0;
        }
        return (i * 31 + (int)(time ^ time >>> 31)) * 31 + unit.hashCode();
    }

    public long getTime()
    {
        return time;
    }

    @NonNull
    public TimeUnit getUnit()
    {
        return unit;
    }

    /**
     * TimeUnit.convert truncates toward zero: time 1500 in MILLISECONDS read as SECONDS gives 1,
     * and results beyond the long range saturate at Long bounds instead of overflowing.
     */
    public long getTimeIn(@NonNull TimeUnit timeunit)
    {
        return timeunit.convert(time, unit);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("Timed[time=").append(time).append(", unit=").append(unit).append(", value=").append(value).append("]").toString();
    }
}
