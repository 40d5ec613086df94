/*
 * Keeps idle objects of any type in per-class synchronized lists within a ConcurrentHashMap.
 * obtain reuses the front entry or falls back to the no-argument constructor. release stores the
 * object as it is, with no reset, so an obtained object may still carry the state it had when
 * released.
 */
package uk.co.solrotix.mirage.client.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

/**
 * A simple object pooling/recycling mechanism.
 */
@Slf4j
public class ObjectPool
{
    private ConcurrentHashMap<Class, List> instances;

    public ObjectPool()
    {
        this.instances = new ConcurrentHashMap<>();
    }

    public final <T> T obtain(Class<T> clazz)
    {
        List instanceList;
        if (
            ((instanceList = this.instances.get(clazz)) != null) &&
            !instanceList.isEmpty()
            )
        {
            T object = null;
            try
            {
                // If a concurrent caller took the last entry after the isEmpty check, remove
                // throws, object stays null and a new instance is built below.
                object = (T) instanceList.remove(0);
            }
            catch (Exception e)
            {
                // just don't error ...
            }

            if (object != null)
            {
                return object;
            }
        }

        try
        {
            // Any construction failure, such as a missing no-argument constructor, is logged and
            // rethrown as a RuntimeException.
            return clazz.newInstance();
        }
        catch (Exception e)
        {
            log.error("Error instantiating [{}]", clazz.getName());
            throw new RuntimeException(e);
        }
    }

    public final <T> void release(T instance)
    {
        // The runtime class is the key, so obtain must ask for the exact class that was released
        // to get it back.
        Class clazz = instance.getClass();
        if (!this.instances.containsKey(clazz))
        {
            // Synchronized list so concurrent add/remove calls are safe
            this.instances.put(clazz, Collections.synchronizedList(new ArrayList<>()));
        }
        this.instances.get(clazz)
            .add(instance); // this is a synchronized list, so no need for external sync
    }
}
