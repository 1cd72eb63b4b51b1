/*
 * Draws the home screen widget with an icon, a default text and a tap action that launches the
 * host app. It then sends an UPDATE_WIDGET intent so the SDK can fill in its content.
 */
package jp.quavalor.popinfo.sdk;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public final class PopinfoWidget extends AppWidgetProvider {
   @Override
   public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);

      AppWidgetManager manager = AppWidgetManager.getInstance(context);

      RemoteViews views = new RemoteViews(context.getPackageName(),
         DefaultSettings.getResourceId(context, "popinfo_widget", "layout"));

      // A result of 0 means there is no popinfo_default_icon drawable, so the app's own icon is
      // used instead.
      int icRes = DefaultSettings.getResourceId(context, "popinfo_default_icon", "drawable");
      if (icRes == 0) {
         icRes = context.getApplicationInfo().icon;
      }

      views.setImageViewResource(DefaultSettings.getResourceId(context, "icon", "id"), icRes);
      views.setTextViewText(DefaultSettings.getResourceId(context, "message", "id"),
         DefaultSettings.getDefaultText(context));

      Intent pIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent and refreshes its
      // extras on each update, rather than creating a new one.
      PendingIntent pending = PendingIntent.getActivity(context, 0, pIntent,
         PendingIntent.FLAG_UPDATE_CURRENT);
      views.setOnClickPendingIntent(DefaultSettings.getResourceId(context, "background", "id"),
         pending);
      // Applies the same views to every widget id passed in.
      manager.updateAppWidget(appWidgetIds, views);

      // Sent after the default views are in place, so the widget already shows the default text
      // while this update is handled.
      DefaultSettings.sendIntentAction(context, "jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET");
   }
}
