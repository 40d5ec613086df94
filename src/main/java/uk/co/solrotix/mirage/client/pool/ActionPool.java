/*
 * Recycles Action instances by their concrete class. obtain returns a pooled instance if one is
 * available; otherwise it creates a new one through the no-argument constructor and gives it the
 * router's sender. release performs the action, resets the response of a ResponseAction, then
 * files the instance under its class. Idle instances live in a ConcurrentHashMap of synchronized
 * lists shared by both paths. The sender is set only at creation, so a recycled instance keeps the
 * sender it was first given.
 */
package uk.co.solrotix.mirage.client.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.network.ActionRouter;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

/**
 * A simple action pooling/recycling mechanism.
 */
@Slf4j
public class ActionPool
{
    private ActionRouter engine;
    private ConcurrentHashMap<Class<? extends Action>, List<Action>> pools;

    public ActionPool(ActionRouter engine)
    {
        this.engine = engine;
        this.pools = new ConcurrentHashMap<>();
    }

    public final <T extends Action> T obtain(Class<T> clazz)
    {
        if (clazz == null)
        {
            throw new NullPointerException("Cannot get new instance of a null Action class");
        }

        List<Action> instanceList;
        // The isEmpty check and the remove are separate steps, so another thread can empty the
        // list in between; remove(0) then throws, the catch leaves object null, and control falls
        // through to building a new instance.
        if (
            ((instanceList = this.pools.get(clazz)) != null) &&
                !instanceList.isEmpty()
            )
        {
            Action object = null;
            try
            {
                object = instanceList.remove(0);
            }
            catch (Exception e)
            {
                // just don't error ...
            }

            if (object != null)
            {
                return (T) object;
            }
        }

        try
        {
            // Needs an accessible no-argument constructor; any failure is logged and rethrown
            // wrapped in a RuntimeException.
            T object = clazz.newInstance();
            object.setActionSender(engine.getSender());
            return object;
        }
        catch (Exception e)
        {
            log.error("Error instantiating [{}]", clazz.getName());
            throw new RuntimeException(e);
        }
    }

    public final void release(Action instance)
    {
        // Returning an instance to the pool also fires it, so release doubles as the send step,
        // and obtain may hand the same object out again afterwards.
        instance.perform();

        // Reset the response before pooling
        if (instance instanceof ResponseAction)
        {
            ((ResponseAction)instance).getResponse()
                .reset();
        }

        // Keyed by runtime class, so a subclass instance lands in its own list and
        // obtain(Base.class) never returns it.
        Class clazz = instance.getClass();
        if (!this.pools.containsKey(clazz))
        {
            // Synchronized list so concurrent add/remove calls are safe
            this.pools.put(clazz, Collections.synchronizedList(new ArrayList<>()));
        }
        this.pools.get(clazz)
            .add(instance); // this is a synchronized list, so no need for external sync

        if (log.isTraceEnabled())
        {
            log.trace("[{}] pooled instances of [{}]", pools.get(clazz)
                .size(), instance);
        }
    }

    public final void clear()
    {
        // Drops every idle instance; later obtain calls construct fresh ones.
        pools.clear();
    }
}
