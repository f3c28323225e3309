/*
 * Keeps one process-wide stack of activities in a static field, so that the top activity, or every
 * activity, can be finished from any code. push adds to the top, peek reads the top without
 * removing it, and finishTop and finishAll take an activity off the stack before calling finish on
 * it. All state is static; the singleton instance holds none.
 */
package com.tordalix.CDTravel;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack
{
  private static ActivityStack instance = null;
  /**
   * Created lazily by the first push; until then peek returns null and finishTop does nothing.
   */
  private static Stack activityStack;

  private ActivityStack() {}

  public static ActivityStack getInstance()
  {
    if (instance == null) {
      instance = new ActivityStack();
    }
    return instance;
  }

  public static void push(Activity activity)
  {
    if (activityStack == null) 
      activityStack = new Stack();
    activityStack.add(activity);
  }

  /**
   * lastElement throws on an empty stack, and the field is null before any push; the catch
   * swallows both, so the call is then a no-op.
   */
  public static void finishTop()
  {
    try
    {
      Activity activity = (Activity)activityStack.lastElement();
      if (activity != null) {
        activityStack.remove(activity);
        activity.finish();
      }
    }
    catch (Exception e)
    {
    }
  }

  public static Activity peek()
  {
    Activity activity = null;
    if ((activityStack != null) && (!activityStack.empty())) {
      activity = (Activity)activityStack.lastElement();
    }
    return activity;
  }

  public static void finishAll() {
    Activity activity = null;
    while (true) {
      activity = peek();
      // Each pass removes one entry, so the loop ends once the stack is empty or was never
      // created.
      if (activity == null) break; 
      if (activity != null) {
        try {
          activityStack.remove(activity);
          activity.finish();
        }
        catch (Exception e)
        {
        }
      }
    }
  }
}
