/*
 * Base for subjects that receive T values as an Observer and emit R values as an Observable, with
 * a way to wrap them for serialized calls.
 */
package subject;

import rx.Observable;
import rx.Observer;

public abstract class BaseSubject<T, R> extends Observable<R> implements Observer<T> {

    public BaseSubject(OnSubscribe<R> onSubscribe) {
        super(onSubscribe);
    }

    public abstract boolean hasObservers();

    public final SerializedSubject<T, R> toSerialized() {
        // The exact-class check avoids wrapping an already serialized subject twice.
        if (getClass() == SerializedSubject.class) {
            return (SerializedSubject<T, R>) this;
        }
        return new SerializedSubject<T, R>(this);
    }
}
