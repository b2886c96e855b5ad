/*
 * Builds and shows a one-button alert dialog; the class keeps no state between calls.
 */
package com.selrerix.creflodollar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

    /**
     * Shows a dialog with an OK button; status picks a success or a failure icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // A null status throws here when it is unboxed; true gives the info icon and false the
        // alert icon.
        alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info
                : android.R.drawable.ic_dialog_alert);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing is all that OK does, and the dialog has no other button.
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
}
