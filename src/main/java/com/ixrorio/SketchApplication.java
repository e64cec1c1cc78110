/*
 * Replaces the default uncaught-exception handler so that a crash starts DebugActivity with the
 * error's stack trace as a string extra. An alarm is set with a one-shot pending intent and the
 * process is then killed, so the report opens in a new process. The handler that was in place
 * before is kept in a field.
 */
package com.ixrorio;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SketchApplication extends Application
{
    /**
     * The default handler that was active before onCreate ran.
     */
    private Thread.UncaughtExceptionHandler _handler;
    @Override
    public void onCreate() {
        _handler= Thread.getDefaultUncaughtExceptionHandler();


        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException

            (Thread thread, Throwable error) {

                        // The trace goes in under the "error" extra, with CLEAR_TASK set on the
                        // launch intent.
                        Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("error", getStackTrace(error));

                // Schedule DebugActivity to show the crash report after the process is killed
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 11111, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                // Trigger time 1000 is counted in milliseconds on the elapsed-realtime clock since
                // boot, so it is already past and the alarm is delivered as soon as possible.
                mgr.set(AlarmManager.ELAPSED_REALTIME, 1000, pendingIntent);

                        // Killing the process right after setting the alarm leaves the pending
                        // intent to start DebugActivity in a fresh process.
                        android.os.Process.killProcess(android.os.Process.myPid());



                        System.exit(2);

                    _handler.uncaughtException(thread, error);

            }
        });
        super.onCreate();
    }

    private String getStackTrace(final Throwable throwable) {

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable t= throwable;
        // Prints each throwable in the cause chain in turn into one buffer, stopping when getCause
        // returns null.
        while (t != null) {
            t.printStackTrace(printWriter);
            t = t.getCause();
        }
        String stacktrace = writer.toString();
        printWriter.close();
        return stacktrace;
    }
}
