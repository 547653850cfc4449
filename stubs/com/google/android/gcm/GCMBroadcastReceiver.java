// Stand-in for the GCM client's GCMBroadcastReceiver (com.google.android.gcm), declared by the app's
// manifest for the push broadcasts: it starts the app's <package>.GCMIntentService with the
// broadcast's intent, which GCMBaseIntentService then dispatches.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(service);
	}

}
