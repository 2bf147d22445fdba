/*
 * Gives static access to shared TaskScheduler instances and starts or stops them as a group. The
 * computation, io, new-thread and single schedulers are each built inside a nested holder class
 * and passed to SchedulerHooks through a Callable. The static field keeps whatever the init hook
 * returns. Each accessor then passes that stored scheduler through a second hook on every call.
 * The trampoline scheduler bypasses hooks entirely, and start() and shutdown() reach the others
 * through the accessors.
 */
package app.scheduler;

import app.hooks.SchedulerHooks;
import app.reactive.TaskScheduler;
import app.threads.IoTaskScheduler;
import app.threads.NewThreadTaskScheduler;
import app.threads.SchedulerPools;
import app.threads.TrampolineTaskScheduler;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class RxSchedulers {
    /**
     * Public, yet calling it always throws, so the class is only used through its static members.
     */
    public RxSchedulers() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Each Callable reads its holder's static field inside call(), so the JVM initializes that
     * holder class, and constructs its scheduler, at that first read rather than when RxSchedulers
     * itself loads.
     */
    public static final class ComputationCallable implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    public static final class ComputationHolder {
        public static final TaskScheduler instance = new io.reactivex.internal.schedulers.lI111lli_2();
    }

    public static final class IoCallable implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return IoHolder.instance;
        }
    }

    public static final class IoHolder {
        public static final TaskScheduler instance = new IoTaskScheduler();
    }

    public static final class NewThreadHolder {
        public static final TaskScheduler instance = new NewThreadTaskScheduler();
    }

    public static final class SingleCallable implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    public static final class SingleHolder {
        public static final TaskScheduler instance = new io.reactivex.internal.schedulers.lil1i_2();
    }

    public static final class NewThreadCallable implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

    @io.reactivex.annotations.NonNull
    public static final TaskScheduler computationScheduler = SchedulerHooks.initComputationScheduler(new ComputationCallable());

    @io.reactivex.annotations.NonNull
    public static final TaskScheduler ioScheduler = SchedulerHooks.initIoScheduler(new IoCallable());

    @io.reactivex.annotations.NonNull
    public static final TaskScheduler newThreadScheduler = SchedulerHooks.initNewThreadScheduler(new NewThreadCallable());

    @io.reactivex.annotations.NonNull
    public static final TaskScheduler singleScheduler = SchedulerHooks.initSingleScheduler(new SingleCallable());

    @io.reactivex.annotations.NonNull
    public static final TaskScheduler trampolineScheduler = TrampolineTaskScheduler.instance();

    /**
     * The hook is consulted on every call rather than once, so the returned scheduler is not fixed
     * at class initialization.
     */
    @io.reactivex.annotations.NonNull
    public static TaskScheduler computation() {
        return SchedulerHooks.onComputationScheduler(computationScheduler);
    }

    @io.reactivex.annotations.NonNull
    public static TaskScheduler fromExecutor(@io.reactivex.annotations.NonNull Executor executor) {
        return new ExecutorScheduler(executor, false);
    }

    /**
     * The one-argument overload fixes the flag to false; here the caller's z is passed through to
     * ExecutorScheduler unchanged. Both overloads build a new scheduler on every call.
     */
    @io.reactivex.annotations.Experimental
    @io.reactivex.annotations.NonNull
    public static TaskScheduler fromExecutor(@io.reactivex.annotations.NonNull Executor executor, boolean z) {
        return new ExecutorScheduler(executor, z);
    }

    @io.reactivex.annotations.NonNull
    public static TaskScheduler io() {
        return SchedulerHooks.onIoScheduler(ioScheduler);
    }

    @io.reactivex.annotations.NonNull
    public static TaskScheduler newThread() {
        return SchedulerHooks.onNewThreadScheduler(newThreadScheduler);
    }

    @io.reactivex.annotations.NonNull
    public static TaskScheduler single() {
        return SchedulerHooks.onSingleScheduler(singleScheduler);
    }

    /**
     * Stops the four hooked schedulers through their accessors, then trampoline, and the shared
     * SchedulerPools last; start() follows the same order.
     */
    public static void shutdown() {
        computation().shutdown();
        io().shutdown();
        newThread().shutdown();
        single().shutdown();
        trampoline().shutdown();
        SchedulerPools.shutdown();
    }

    public static void start() {
        computation().start();
        io().start();
        newThread().start();
        single().start();
        trampoline().start();
        SchedulerPools.start();
    }

    /**
     * Unlike the other accessors, no hook is applied, so this always returns the instance captured
     * from TrampolineTaskScheduler.instance() at class initialization.
     */
    @io.reactivex.annotations.NonNull
    public static TaskScheduler trampoline() {
        return trampolineScheduler;
    }
}
