/*
 * Stand-in for the superbus command bus library (co.touchlab.android.superbus), which no registry
 * serves: the type of a command that the bus runs in the background.
 */
package co.touchlab.android.superbus;

import android.content.Context;

public abstract class Command {

    /** Does the command's work, on the bus thread. */
    public abstract void callCommand(Context context);
}
