/*
 * Holds a group of Disposables so they can be disposed together, and the group itself can be
 * disposed only once. Add and delete check a volatile flag, then repeat the check inside a lock,
 * so calls made after disposal usually return without locking. Once disposed, the container
 * rejects new items by disposing them immediately.
 */
package pelvelor;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.disposables.DisposableContainer;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Created lazily on the first add and set to null on dispose; it is guarded by this object's
     * lock.
     */
    List<Disposable> disposables;

    volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> ds = disposables;
                    if (ds == null) {
                        ds = new LinkedList<Disposable>();
                        disposables = ds;
                    }

                    ds.add(d);

                    return true;
                }
            }
        }

        d.dispose();
        return false;
    }

    @Override
    public boolean delete(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> ds = disposables;
            if (ds == null || !ds.remove(d)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean remove(Disposable d) {
        // Unlike delete, remove also disposes the item, and only when it was actually held.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Disposes each item even when earlier ones throw. Fatal errors are rethrown at once, a single
     * ordinary error is rethrown (wrapped if checked), and several are thrown together as a
     * CompositeException.
     */
    void disposeAll(List<Disposable> ds) {
        if (ds == null) {
            return;
        }
        List<Throwable> errors = null;

        for (Disposable d : ds) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> ds;
        // The list is detached under the lock but disposed after the lock is released. Item
        // dispose code therefore runs without holding the lock, and a second call already sees
        // disposed set.
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            ds = disposables;
            disposables = null;
        }

        disposeAll(ds);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
