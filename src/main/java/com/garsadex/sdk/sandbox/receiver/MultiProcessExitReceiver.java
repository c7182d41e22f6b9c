package com.garsadex.sdk.sandbox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.garsadex.sdk.utils.ProcessCompat;

/** Ends the app's other processes when the main one says so, so that none keeps decrypted files open. */
public class MultiProcessExitReceiver extends BroadcastReceiver {
    static final String ACTION = "com.garsadex.action.MULTI_PROCESS_EXIT";

    public static void register(Context context) {
        if (!ProcessCompat.isMainProcess(context)) {
            context.registerReceiver(new MultiProcessExitReceiver(), new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Process.killProcess(Process.myPid());
    }
}
