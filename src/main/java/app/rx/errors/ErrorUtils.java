package app.rx.errors;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import observers.ErrorObserver;
import rx.Observer;
import rx.exceptions.CompositeException;
import rx.exceptions.OnCompletedFailedException;
import rx.exceptions.OnErrorFailedException;
import rx.exceptions.OnErrorNotImplementedException;
import rx.exceptions.OnErrorThrowable;

/**
 * Helpers for rethrowing fatal errors and delivering errors to observers.
 */
public final class ErrorUtils {
	/**
	 * Creating an instance always throws; every member is static.
	 */
	public ErrorUtils() {
		throw new IllegalStateException("No instances!");
	}

	/**
	 * Throws an exception if a non-empty throwable list is given.
	 *
	 * @param exs
	 *            Exceptions to throw. A single exception is rethrown as is when unchecked,
	 *            otherwise wrapped in a {@link RuntimeException}; several are thrown as a
	 *            {@link CompositeException}.
	 */
	public static void throwAll(List<? extends Throwable> exs) {
		// A null list and an empty list both mean there is nothing to throw.
		if (exs == null || exs.isEmpty()) {
			return;
		}
		if (exs.size() == 1) {
			Throwable t = exs.get(0);
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			// A single checked exception is wrapped so this method needs no throws clause.
			throw new RuntimeException(t);
		}
		// Two or more throwables, checked or not, always become one CompositeException.
		throw new CompositeException(exs);
	}

	/**
	 * Rethrows fatal errors, otherwise passes the error with the value attached to the observer.
	 */
	public static void deliverErrorWithValue(Throwable original, ErrorObserver<?> o, Object value) {
		// Fatal types reach the caller, so the observer never receives them.
		rethrowFatal(original);
		o.onError(OnErrorThrowable.addValueAsLastCause(original, value));
	}

	/**
	 * Rethrows fatal errors, otherwise passes the error with the value attached to the observer.
	 */
	public static void deliverErrorWithValue(Throwable original, Observer<?> o, Object value) {
		rethrowFatal(original);
		o.onError(OnErrorThrowable.addValueAsLastCause(original, value));
	}

	/**
	 * Rethrows the fatal exceptions.
	 *
	 * @param original
	 *            exception to consider
	 */
	public static void rethrowFatal(Throwable original) {
		// Any other throwable, or null, falls through and the method returns normally.
		if (original instanceof OnErrorNotImplementedException) {
			throw (OnErrorNotImplementedException) original;
		}
		if (original instanceof OnErrorFailedException) {
			throw (OnErrorFailedException) original;
		}
		if (original instanceof OnCompletedFailedException) {
			throw (OnCompletedFailedException) original;
		}
		if (original instanceof VirtualMachineError) {
			throw (VirtualMachineError) original;
		}
		if (original instanceof ThreadDeath) {
			throw (ThreadDeath) original;
		}
		if (original instanceof LinkageError) {
			throw (LinkageError) original;
		}
	}

	/**
	 * Rethrows fatal errors, otherwise passes the error to the observer.
	 */
	public static void deliverError(Throwable original, Observer<?> o) {
		rethrowFatal(original);
		o.onError(original);
	}

	/**
	 * Rethrows fatal errors, otherwise passes the error to the observer.
	 */
	public static void deliverError(Throwable original, ErrorObserver<?> o) {
		rethrowFatal(original);
		o.onError(original);
	}


	/**
	 * Maximum number of causes followed when walking a cause chain.
	 */
	public static final int MAX_CAUSE_DEPTH = 25;

	/**
	 * Adds the {@code cause} instance as the last {@link Throwable#getCause cause}
	 * to the {@code t}.
	 * <p>
	 * It will try to figure out the last {@link Throwable#getCause cause} by iterating the
	 * causes of {@code t}.
	 */
	public static void attachCause(Throwable t, Throwable cause) {
		//checks for possible cycles and limits excessive looping
		Throwable result = t;
		Set<Throwable> seen = new HashSet<>();
		int depth = 0;
		// Walks to the deepest throwable whose getCause is null; after 25 hops the method returns
		// and t is left unchanged.
		while (true) {
			if (result.getCause() == null) {
				break;
			}
			//chain too deep, give up
			if (depth++ >= ErrorUtils.MAX_CAUSE_DEPTH) {
				return;
			}
			result = result.getCause();
			//detected a cycle
			if (seen.contains(result.getCause())) {
				break;
			}
			seen.add(result.getCause());
		}

		try {
			// initCause throws if that throwable's cause was already set, even to null, or if
			// cause is the same object; the failure is swallowed.
			result.initCause(cause);
		} catch (Throwable e) {
			//the cause cannot be set, nothing to do
		}
	}

	/**
	 * Rethrows {@code t}, wrapping checked exceptions in a {@link RuntimeException}.
	 */
	public static RuntimeException propagate(Throwable t) {
		// This method never returns normally; the return type lets callers write throw
		// propagate(t).
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		} else if (t instanceof Error) {
			throw (Error) t;
		} else {
			throw new RuntimeException(t);
		}
	}

	/**
	 * Returns the root cause of {@code t}, or {@code t} itself if it has no cause.
	 * If the chain is deeper than {@link #MAX_CAUSE_DEPTH}, a new {@link RuntimeException}
	 * is returned instead.
	 *
	 * @return the root cause of {@code t}
	 * @see Throwable#getCause()
	 */
	public static Throwable getRootCause(Throwable t) {
		Throwable result = t;
		int depth = 0;
		// A null t fails on the first getCause call.
		while (true) {
			if (result.getCause() == null) {
				break;
			}
			//chain too deep
			if (depth++ >= MAX_CAUSE_DEPTH) {
				return new RuntimeException("Stack too deep to get final cause");
			}
			result = result.getCause();
		}
		return result;
	}
}
