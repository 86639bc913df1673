/*
 * Builds, without showing it, a dialog that lists the lock type names from resources and answers a
 * pick with a toast.
 */
package com.quavetia.water.drop.lock.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Dialogs {
	public static AlertDialog getChangePasswordDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(R.string.old_main_choose_lock_type);
		builder.setItems(R.array.lock_type_names, new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indexes 0 and 1 follow the order of R.array.lock_type_names. Choosing any other
				// entry only closes the dialog.
				if(which==0)
				{
					Toast.makeText(context, "Password is Selected..", 2000).show();
				}
				else if(which==1)
				{					
					Toast.makeText(context, "Pattren is Selected..", 2000).show();
				}
			}
		});
		return builder.create();
	}
}
