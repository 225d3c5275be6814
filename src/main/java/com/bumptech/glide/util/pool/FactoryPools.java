/*
 * Wraps an androidx Pools.Pool so that acquire creates a new object through a Factory when the
 * backing pool is empty, and release runs a Resetter before handing the object back. Objects that
 * implement Poolable also get their StateVerifier recycled flag cleared on acquire and set on
 * release. The simple and synchronized variants differ only in the backing pool. List pools are
 * synchronized and clear each list on release.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * A single instance serves every element type, because reset never touches its argument;
     * noOpResetter() casts it to the caller's T.
     */
    private final static Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int size, @NonNull Factory<T> factory) {
        // SimplePool does no locking, so this pool suits single-thread use; createSynchronizedPool
        // wraps a SynchronizedPool instead.
        return createPool(new Pools.SimplePool<T>(size), factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size, @NonNull Factory<T> factory) {
        return createPool(new Pools.SynchronizedPool<T>(size), factory);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        // size is the most idle lists kept, and clearing on release means an acquired list comes
        // back empty.
        return createPoolWithResetter(new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                }, new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool(){
        // Keeps at most 20 idle lists; once the backing pool is full, a further release returns
        // false and the list is not kept.
        return createListPool(20);
    }

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> createPool(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        // Poolable objects need no reset here, since FactoryPool tracks their recycled state
        // through the verifier.
        return createPoolWithResetter(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> createPoolWithResetter(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) noOpResetter;
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
        @NonNull Resetter<T> resetter){
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }


        @Override
        public T acquire() {
            // The backing pool returns null when it holds nothing, which is the only case where
            // the factory is called.
            T result = pool.acquire();
            if (result == null){
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    String string = "Created new ";

                    Object resultClass = result.getClass();
                    String message = string + resultClass;
                }
            }

            // Runs for reused and newly created objects alike, so every handed-out Poolable is
            // marked in use.
            if (result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)result).getStateVerifier().setRecycled(false);
            }

            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The object is marked recycled and reset even when the backing pool then refuses it.
            // SimplePool throws IllegalStateException if the same instance is released twice.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)instance).getStateVerifier().setRecycled(true);
            }

            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Factory<T>{
        T create();
    }

    public interface Poolable {
        @NonNull
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }
}
