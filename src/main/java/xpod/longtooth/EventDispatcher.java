/*
 * Delivers posted events to one listener, in queue order, on the thread that runs run. run blocks
 * on the queue, and an event with id -1 stops the loop and discards whatever is still queued.
 */
package xpod.longtooth;

import java.util.concurrent.LinkedBlockingQueue;

/** EventDispatcher: A runnable object to dispatch event */
final class EventDispatcher
    implements Runnable
{
    private EventListener listener;
    /**
     * Package-visible so that LongToothCore.postEvent can add events directly.
     */
    LinkedBlockingQueue<Event> queue;
    private boolean running;

    EventDispatcher(EventListener listener)
    {
        this.listener = listener;
        this.queue = new LinkedBlockingQueue<Event>();
    }

    @Override
    public final void run()
    {
        running = true;

        while (running)
        {
            try
            {
                Event event = queue.take();

                if (event.id == -1)
                {
                    running = false;
                    queue.clear();
                    break;
                }

                listener.onEvent(event.id, event.type, event.arguments);
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }
        }
    }

    final class Event
    {
        int id;
        Object type;
        Arguments arguments;

        Event(int id, Object type, Arguments arguments)
        {
            this.id = id;
            this.type = type;
            this.arguments = arguments;
        }
    }
}
