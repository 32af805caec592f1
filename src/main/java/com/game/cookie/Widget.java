/*
 * Home-screen widget whose icon opens the app's launch activity, bringing an existing instance to
 * the top instead of stacking another.
 */
package com.game.cookie;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.appgame7.cookiestory.R;

public class Widget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		int len =  appWidgetIds.length;
		
		for(int i=0;i<len;++i) {
			int appWidgetId = appWidgetIds[i];
			
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// Request code 0 with FLAG_UPDATE_CURRENT gives every widget the same PendingIntent,
			// updated to match this intent.
			PendingIntent launchAppIntent = PendingIntent.getActivity(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		    RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
		    updateViews.setOnClickPendingIntent(R.id.app_icon, launchAppIntent);
		    appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
	}
}
