package com.dalterix.p839.utils;

import android.content.Context;
import android.view.View;

import com.dalterix.p839.R;
import com.djr.baselib.widget.iosdialog.ActionSheetDialog;
import com.djr.baselib.widget.iosdialog.AlertDialog;

import java.util.List;

/**
 * The app's message, confirm and list dialogs, shown with the base library's iOS-style dialogs.
 */
public class DialogUtils {

    /**
     * A message with one OK button.
     */
    public static AlertDialog showMessage(Context context, String message) {
        return showMessage(context, message, null);
    }

    /**
     * A message with one OK button that runs the listener.
     */
    public static AlertDialog showMessage(Context context, String message, View.OnClickListener okListener) {
        AlertDialog dialog = new AlertDialog(context).builder()
                .setMsg(message)
                .setPositiveButton(context.getString(android.R.string.ok), okListener);
        dialog.show();
        return dialog;
    }

    /**
     * A question with OK, which runs the listener, and Cancel, which only closes it.
     */
    public static AlertDialog showConfirm(Context context, String message, View.OnClickListener okListener) {
        return showConfirm(context, message, okListener, null);
    }

    /**
     * A question with OK and Cancel, each running its listener.
     */
    public static AlertDialog showConfirm(Context context, String message, View.OnClickListener okListener,
                                          View.OnClickListener cancelListener) {
        return confirm(context, message, context.getString(android.R.string.ok), okListener, cancelListener);
    }

    /**
     * A question whose OK button leads to the phone's settings (the listener opens them); Cancel
     * only closes it.
     */
    public static AlertDialog showConfirm2(Context context, String message, View.OnClickListener settingsListener) {
        return confirm(context, message, context.getString(R.string.helpers_go_to_settings), settingsListener, null);
    }

    /**
     * A sheet of the items under the title, with a cancel entry. The listener gets the chosen
     * item's number, counted from 1.
     */
    public static ActionSheetDialog showListDialog(Context context, String title, List<String> items,
                                                   ActionSheetDialog.OnSheetItemClickListener listener) {
        ActionSheetDialog dialog = new ActionSheetDialog(context).builder()
                .setTitle(title)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        for (String item : items) {
            dialog.addSheetItem(item, ActionSheetDialog.SheetItemColor.Blue, listener);
        }
        dialog.show();
        return dialog;
    }

    private static AlertDialog confirm(Context context, String message, String okText,
                                       View.OnClickListener okListener, View.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog(context).builder()
                .setMsg(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(context.getString(android.R.string.cancel), cancelListener);
        dialog.show();
        return dialog;
    }
}
