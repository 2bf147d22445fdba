/*
 * Wraps a subject so that subscriptions go straight to the wrapped source, while onNext, onError
 * and onCompleted pass through a SerializedObserver. That observer serializes calls arriving from
 * different threads before they reach the source.
 */
package subject;

import rx.Subscriber;
import rx.observers.SerializedObserver;

public class SerializedSubject<T, R> extends BaseSubject<T, R> {

    public final BaseSubject<T, R> source;

    public final SerializedObserver<T> observer;

    /**
     * 订阅时转交给 source，事件经 observer 转发给 source
     * @param source 被包装的对象
     */
    public SerializedSubject(final BaseSubject<T, R> source) {
        super(new OnSubscribe<R>() {
            @Override
            public void call(Subscriber<? super R> actual) {
                // unsafeSubscribe skips the SafeSubscriber wrapping that subscribe would add.
                source.unsafeSubscribe(actual);
            }
        });
        this.source = source;
        this.observer = new SerializedObserver<T>(source);
    }

    @Override
    public boolean hasObservers() {
        return source.hasObservers();
    }

    @Override
    public void onCompleted() {
        observer.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onNext(T o) {
        observer.onNext(o);
    }
}
