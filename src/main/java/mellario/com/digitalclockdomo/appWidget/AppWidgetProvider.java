/*
 * Draws a digital clock face into a bitmap and pushes it to every instance of the home-screen
 * widget. The lifecycle callbacks start and stop WidgetService, whose once-per-second
 * "appWidget.UPDATE_ALL" broadcast lands in onReceive and triggers a redraw through upDateView.
 * onUpdate builds the widget views with a tap broadcast, draws once, hands the views to each
 * widget id and restarts the service if it is not running. onAppWidgetOptionsChanged writes the
 * text sizes into ProviderUtil's static fields, which upDateView reads along with the bitmap width
 * and height. The bitmap, canvas, paint, font and views are cached in instance fields between
 * calls.
 */
package mellario.com.digitalclockdomo.appWidget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.appWidget.service.WidgetService;
import mellario.com.digitalclockdomo.appWidget.utils.ProviderUtil;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetProvider extends android.appwidget.AppWidgetProvider {

    /**
     * Set up with the tap intent in onUpdate, or created in upDateView when null; reused for every
     * later redraw while it stays non-null.
     */
    private RemoteViews remoteViews;
    private String CLICK_ACTION = "appWidget.CLICK";
    /**
     * Must equal the action WidgetService's timer broadcasts, or the clock is never redrawn.
     */
    private String ACTION_UPDATE_ALL = "appWidget.UPDATE_ALL";

    /**
     * Replaced on every upDateView call after the previous one is recycled; onDisabled recycles
     * the last one.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private Typeface font;

    /**
     * Supplies the skin colour and the typeface setting read while drawing.
     */
    private GlobalConfigure globalConfigure=GlobalConfigure.getInstance();

    /**
     * 返回该服务是否已经开启
     */
    private boolean isServiceRunning(final Context context) {
        // Scans the running services for WidgetService by its fully qualified class name;
        // Integer.MAX_VALUE puts no cap on how many entries are returned.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo task : info) {
            // This literal must be updated if WidgetService is renamed or moved, or the service is
            // started again on every onUpdate.
            if ("mellario.com.digitalclockdomo.appWidget.service.WidgetService".equals(task.service.getClassName())) return true;
        }
        return false;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Reads the options stored for this id rather than newOptions; the minimum sizes are in
        // dp.
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

        // Pick the text size from the widget's minimum size
        if(width<=236||height<=82){
            // Either dimension being small picks the smaller size: width 200 with height 100 gives
            // 320 and 160, while width 250 with height 100 gives 340 and 170.
            ProviderUtil.textSize=320;
            ProviderUtil.secondTextSize=ProviderUtil.textSize/2;
        }else {
            ProviderUtil.textSize=340;
            ProviderUtil.secondTextSize=ProviderUtil.textSize/2;
        }
        // Redraws at once so the new size shows without waiting for the next tick.
        upDateView(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {

        // Called when the last widget instance is removed; stopping the service ends the
        // once-per-second broadcasts.
        context.stopService(new Intent(context, WidgetService.class));

        if(bitmap!=null&&!bitmap.isRecycled())
            bitmap.recycle();

        EventTrackingConfigure.CoreEvent.trackUnActiveDesktopWidget(context);

        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {

        // From Android O a background start must use startForegroundService; the service calls
        // startForeground in onCreate on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, WidgetService.class));
        } else {
            context.startService(new Intent(context, WidgetService.class));
        }

        EventTrackingConfigure.CoreEvent.trackActiveDesktopWidget(context);

        super.onEnabled(context);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);

        // super.onReceive has already dispatched the standard widget broadcasts to onUpdate,
        // onEnabled and the others; only the two custom actions are checked here.
        if (intent.getAction().equals(CLICK_ACTION)) {

        } else if (intent.getAction().equals(ACTION_UPDATE_ALL)) {
            //更新时间
            upDateView(context);
        }

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them

        super.onUpdate(context, appWidgetManager, appWidgetIds);


        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);


        Intent clickIntent = new Intent(CLICK_ACTION);
        // The request code is the image view id, and FLAG_UPDATE_CURRENT reuses any existing
        // pending intent for this broadcast.
        PendingIntent pend2 = PendingIntent.getBroadcast(context, R.id.widgetImageView, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widgetImageView, pend2);

        // upDateView already pushes its views to every instance by ComponentName; the loop below
        // then sends the views to each id in this call.
        upDateView(context);

        for (int appWidgetId : appWidgetIds) {

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        }

        Log.v("===service===", "更新窗口");

        // onEnabled runs only for the first instance, so this restarts the ticking service if it
        // has been killed.
        if(!isServiceRunning(context)){
            Log.v("===service===", "开启服务");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, WidgetService.class));
            } else {
                context.startService(new Intent(context, WidgetService.class));
            }
        }
    }

    /**
     * Draws "HH:mm" at ProviderUtil.textSize and then ":ss" at secondTextSize right after it, both
     * on a baseline at the bitmap's bottom edge, and pushes the image to all instances. With
     * textSize 340 the seconds are drawn at 170, starting at the measured width of the hours and
     * minutes.
     */
    public void upDateView(Context context) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(":ss");

        Date mydate = new Date(System.currentTimeMillis());


        // Each call allocates a new bitmap of ProviderUtil.width by ProviderUtil.height, so the
        // old one is recycled first to release its pixels.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(ProviderUtil.width, ProviderUtil.height, Bitmap.Config.ARGB_8888);

        // First call, or views, canvas or paint not yet created; the typeface setting is read only
        // in this branch, so a changed setting takes effect only when these fields are rebuilt.
        if (canvas == null || remoteViews == null || paint == null) {

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            String typefacePath = "Digital-7Mono-Italic";
            if (GlobalConfigure.getInstance().isItalicTypeface()) {
                typefacePath = "Digital-7Mono";
            }

            font = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + typefacePath + ".ttf");

            canvas = new Canvas(bitmap);

            paint = new Paint();
            paint.setTypeface(font);


            paint.setTextSize(ProviderUtil.textSize);
            paint.setColor(globalConfigure.getSkinColor());
            String timeS = simpleDateFormat.format(mydate);
            // Using the full height as the baseline puts the bottom of the digits on the bitmap's
            // bottom edge.
            canvas.drawText(timeS, 0, ProviderUtil.height, paint);
            // Measured at the large size so the smaller seconds text starts where the minutes end.
            float x = paint.measureText(timeS);

            paint.setTextSize(ProviderUtil.secondTextSize);
            canvas.drawText(simpleDateFormat2.format(mydate), x, ProviderUtil.height, paint);

            remoteViews.setImageViewBitmap(R.id.widgetImageView, bitmap);

            canvas.save();

        } else {

            // The canvas still points at the bitmap recycled above, so it is rebound to the new
            // one before drawing.
            canvas.setBitmap(bitmap);
            paint.setTypeface(font);

            paint.setTextSize(ProviderUtil.textSize);
            paint.setColor(globalConfigure.getSkinColor());
            String timeS = simpleDateFormat.format(mydate);
            canvas.drawText(timeS, 0, ProviderUtil.height, paint);
            float x = paint.measureText(timeS);

            paint.setTextSize(ProviderUtil.secondTextSize);
            canvas.drawText(simpleDateFormat2.format(mydate), x, ProviderUtil.height, paint);

            remoteViews.setImageViewBitmap(R.id.widgetImageView, bitmap);

            canvas.save();

        }

        // Targets every instance of this provider in one call instead of by widget id.
        ComponentName componentName = new ComponentName(context, AppWidgetProvider.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
    }

}
