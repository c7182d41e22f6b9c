package com.garsadex.sdk.sso.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** SSO's dialogs: a title and two buttons. */
public class SSODialog {
    public static class DialogBuilder {
        private final AlertDialog.Builder builder;

        public DialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public DialogBuilder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener l) {
            builder.setPositiveButton(text, l);
            return this;
        }

        public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener l) {
            builder.setNegativeButton(text, l);
            return this;
        }

        public Dialog create() {
            return builder.create();
        }
    }
}
