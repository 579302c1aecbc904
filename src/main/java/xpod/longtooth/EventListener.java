package xpod.longtooth;

/** Callback handler of code logic */
interface EventListener
{
    /**
     * Called on the dispatcher thread, one event at a time, in posting order.
     */
    void onEvent(int id, Object sourceId, Arguments arguments);
}
