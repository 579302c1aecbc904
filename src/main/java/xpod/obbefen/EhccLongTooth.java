/*
 * Sends queued requests to a remote service through LongTooth one at a time, resending the request
 * in flight when no answer comes. call enqueues an EhccObject and starts sending only if nothing
 * is in flight; each response then sends the next queued item until the queue is empty. A timer
 * thread ticks once a second and resends lastSending after TIMEOUT seconds of silence. All state
 * is static, so every instance shares one queue and one timer reference.
 */
package xpod.obbefen;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import xpod.longtooth.LongTooth;
import xpod.longtooth.LongToothException;
import xpod.longtooth.ServiceResponse;
import xpod.longtooth.ServiceResponseHandler;

public class EhccLongTooth
{
  static String                    remoteId      = null;
  static String                    serviceName   = null;

  /**
   * The timer resends once its counter exceeds this, so the default 5 gives a resend after about 6
   * silent seconds.
   */
  static int                       TIMEOUT       = 5;
  /**
   * With the default 10, the 11th timeout runs onTimeout and ehccContinue instead of a plain
   * resend, and the count starts over.
   */
  static int                       RECALL_COUNT  = 10;

  /**
   * Cleared only by a response whose attachment is this same object; the timer resends it while it
   * is non-null.
   */
  static EhccObject                lastSending   = null;
  static TimeoutThread             tThread       = null;

  static ConcurrentLinkedQueue<EhccObject> ehccQueue = new ConcurrentLinkedQueue<EhccObject>();

  /**
   * Stays true from the first send until a response finds the queue empty, so later calls only
   * enqueue.
   */
  static volatile boolean clientRunning = false;

  public EhccLongTooth( String remoteId, String serviceName )
  {
    EhccLongTooth.remoteId = remoteId;
    EhccLongTooth.serviceName = serviceName;

    tThread = new TimeoutThread()
    {
      public void onTimeout()
      {
        // resend the pending request once more
        if( lastSending != null )
          try
          {
            callEhcc( lastSending );
          }
          catch ( LongToothException e )
          {
            e.printStackTrace();
          }
      }
    };
    tThread.start();
  }

  public void setTimeout( int second )
  {
    TIMEOUT = second;
  }

  public void setRecallCount( int count )
  {
    RECALL_COUNT = count;
  }

  public synchronized void call( byte[] arguments, byte[] ehcc ) throws EhccException
  {
    String key = UUID.randomUUID().toString();
    HashMap<String, String> map = new HashMap<>();
    map.put( "key", key );

    EhccObject ehCC_obj = new EhccObject( remoteId, serviceName, arguments, ehcc, map );
    ehccQueue.add( ehCC_obj );
    System.out.println( "add queue:" + new String( arguments ) );
    // Uses the class monitor, as static synchronized callEhcc does, so the idle check and the
    // first send run together.
    synchronized( EhccLongTooth.class )
    {
      if( clientRunning == false )
      {
        try
        {
          callEhcc();
        }
        catch ( LongToothException e )
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Run after each response: sends the next item with a fresh retry count, or marks the client
   * idle when the queue is empty.
   */
  private static synchronized void callEhcc() throws LongToothException
  {
    if( ehccQueue.isEmpty() == false )
    {
      System.out.println( "queue size:" + ehccQueue.size() );
      EhccObject obj = ehccQueue.poll();
      tThread.restart();
      callEhcc( obj );

    }
    else
    {
      clientRunning = false;

    }
  }

  private static void callEhcc( EhccObject obj ) throws LongToothException
  {
    lastSending = obj;
    clientRunning = true;

    // Every send, resends included, resets the silence counter but not the retry count.
    tThread.clear();
    System.out.println( "EhccLongTooth.callEhcc(" + obj + ")" );

    LongTooth.call( obj.getRemoteId(), obj.getServiceName(), obj.getArguments(), obj.getIs(),
      lastSending, new ServiceResponseHandler()
      {

        @Override
        public void onResponse( ServiceResponse resp )
        {
          try
          {
            Object aObj = resp.getAttachment();
            // Matched by identity, so an older response leaves lastSending alone; the next queued
            // item is sent either way.
            if( aObj == lastSending )
            {
              lastSending = null;
              tThread.clear();
            }
            callEhcc();
          }
          catch ( LongToothException e )
          {
            e.printStackTrace();
          }
        }
      } );

  }

  public abstract class TimeoutThread extends Thread
  {
    int counter = 0;
    int times = 0;

    public void run()
    {
      while( true )
      {
        try
        {
          Thread.sleep( 1000 ); // 1 second
          counter++;
          if( counter > TIMEOUT && lastSending != null )
          {
            counter = 0;
            reCall();
          }
        }
        catch ( InterruptedException e )
        {
          e.printStackTrace();
        }
      }
    }

    public void clear()
    {
      counter = 0;
    }

    public void restart()
    {
      counter = 0;
      times = 0;
    }

    private void reCall()
    {
      times++;
      System.out.println( "EhccLongTooth.Timeout.recall[" + times + "]" );

      // Past the limit the request goes out twice more, once from onTimeout and once from
      // ehccContinue.
      if( times > RECALL_COUNT )
      {
        times = 0;
        onTimeout();
        ehccContinue();
      }
      else if( lastSending != null )
        try
        {
          callEhcc( lastSending );
        }
        catch ( LongToothException e )
        {
          e.printStackTrace();
        }
    }

    public void ehccContinue()
    {
      tThread.restart();
      try
      {
        callEhcc( lastSending );
      }
      catch ( LongToothException e )
      {
        e.printStackTrace();
      }
    }

    public abstract void onTimeout();
  }

}
