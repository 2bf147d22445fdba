/*
 * Builds a subject that records its events in a list, wraps it with toSerialized and checks the
 * wrapper. Wrapping the wrapper returns the same object, and events pass through in order. Nothing
 * reaches the source after completion. Subscribing to the wrapper reaches the source's subscribe
 * function once.
 */
package subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/** A serialized wrapper forwards events to its source and subscribes through it. */
public class SerializedSubjectTest {

    /**
     * The subs::add passed to super is the subscribe function, so every subscriber that reaches
     * the source is appended to the list given here.
     */
    static class Recording extends BaseSubject<String, String> {
        final List<String> events = new ArrayList<>();
        final List<Subscriber<? super String>> subscribers = new ArrayList<>();

        Recording(List<Subscriber<? super String>> subs) {
            super(subs::add);
        }

        @Override public boolean hasObservers() { return !subscribers.isEmpty(); }
        @Override public void onCompleted() { events.add("done"); }
        @Override public void onError(Throwable e) { events.add("error"); }
        @Override public void onNext(String s) { events.add(s); }
    }

    @Test
    public void wrapperForwardsToSourceAndDoesNotNest() {
        List<Subscriber<? super String>> subs = new ArrayList<>();
        Recording source = new Recording(subs);
        // The wrapper's events are checked on source.events below, showing that they are forwarded
        // to the source.
        SerializedSubject<String, String> serialized = source.toSerialized();
        // Asking a serialized subject for its serialized form returns itself, so wrappers never
        // nest.
        assertSame(serialized, serialized.toSerialized());

        serialized.onNext("a");
        serialized.onNext("b");
        serialized.onCompleted();
        // Sent after onCompleted; the expected list shows it never reaches the source, although
        // Recording itself would accept it.
        serialized.onNext("late");
        assertEquals(List.of("a", "b", "done"), source.events);

        serialized.subscribe(new Subscriber<String>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { }
            @Override public void onNext(String s) { }
        });
        // One subscription through the wrapper adds exactly one entry to subs.
        assertEquals(1, subs.size());
    }
}
