/*
 * Shows the intent's msg extra as a long toast, with the service as context. A toast needs a
 * thread with a Looper, such as one reached through a Handler.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Intent;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
   final PopinfoService service;
   private final Intent intent;

   ToastRunnable(PopinfoService svc, Intent intent) {
      this.service = svc;
      this.intent = intent;
   }

   @Override
   public final void run() {
      Toast.makeText(service, intent.getStringExtra("msg"), Toast.LENGTH_LONG).show();
   }
}
