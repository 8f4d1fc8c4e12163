/*
 * Application subclass that starts ACRA crash reporting and, once at startup, works out static UI
 * values that any class can read: a screen size bucket and title, body and button text sizes
 * chosen from it. It also holds static references to the application context and to a current
 * context that callers may replace, plus currency and decimal formatting helpers. The text-size
 * getters return zero until onCreate has run. onTerminate deletes the cache directory recursively
 * through trimCache and deleteDir.
 */
package net.norterel.ssreservademesa;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.text.NumberFormat;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Crash reports collect the listed fields, including the last 400 logcat lines with only
 * ActivityManager info and MyApp debug tags kept. The user is asked through a dialog built from
 * the resources below.
 */
@ReportsCrashes(
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.AVAILABLE_MEM_SIZE,
                ReportField.BRAND,
                ReportField.BUILD,
                ReportField.DEVICE_FEATURES,
                ReportField.DEVICE_ID,
                ReportField.DISPLAY,
                ReportField.DUMPSYS_MEMINFO,
                ReportField.ENVIRONMENT,
                ReportField.SETTINGS_GLOBAL,
                ReportField.SETTINGS_SECURE,
                ReportField.SETTINGS_SYSTEM,
                ReportField.SHARED_PREFERENCES,
                ReportField.USER_COMMENT,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT },
        logcatArguments = { "-t", "400", "-v", "long", "ActivityManager:I", "MyApp:D", "*:S" },
        mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.DIALOG, // DIALOG | TOAST | NOTIFICATION | SILENT
        reportType = HttpSender.Type.JSON,
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
        resDialogIcon = R.drawable.error,
        resDialogNegativeButtonText = R.string.crash_dialog_btnCancel,
        resDialogPositiveButtonText = R.string.crash_dialog_btnOk,
        resDialogText = R.string.crash_dialog_text,
        resDialogTitle = R.string.crash_dialog_title
)
public class SSRestoAndroidApp extends Application {

    // Defaults to normal so a read before onCreate still gets a valid bucket.
    private static int screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
    private static int textSizeTitle;
    private static int textSizeBody;
    private static int textSizeButton;
    private static Context context;
    // Unlike context, this one is replaced by setCurrentContext; onCreate seeds it with the
    // application context.
    private static Context currentContext;

    // Uses the default locale's currency format fixed to exactly two decimals, so 3.5 prints with
    // two fraction digits and the locale's symbol.
    public static String formatCurrency(double value){
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(value);
    }

    public static String formatFloat(double value){
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(value);
    }

    public static int getScreenSize(){
        return screenSize;
    }

    public static int getTextSizeTitle(){
        return textSizeTitle;
    }

    public static int getTextSizeBody(){
        return textSizeBody;
    }

    public static int getTextSizeButton(){
        return textSizeButton;
    }

    public static Context getAppContext(){
        return SSRestoAndroidApp.context;
    }

    public static Context getCurrentContext(){
        return SSRestoAndroidApp.currentContext;
    }

    public static void setCurrentContext(Context c){
        SSRestoAndroidApp.currentContext = c;
    }

    // Any exception while locating or deleting the cache is swallowed, so a cleanup failure never
    // reaches the caller.
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        }
        catch (Exception e) { }
    }

    // Depth-first: children are deleted before their parent, and the first child that cannot be
    // deleted stops the walk with false, leaving the rest in place. A plain file skips the loop
    // and is deleted directly.
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ACRA is initialised first so a crash in the rest of onCreate is already reported.
        ACRA.init(this);
        context = getApplicationContext();
        currentContext = getApplicationContext();

        // Masking screenLayout isolates the size bits; any size other than large, normal or small,
        // such as extra-large or undefined, ends up as normal.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            screenSize = Configuration.SCREENLAYOUT_SIZE_LARGE;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
        } else  if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            screenSize = Configuration.SCREENLAYOUT_SIZE_SMALL;
        } else {
            screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
        }

        // The model check comes before the size checks, so that model always gets 30/26/26
        // whatever its size bucket.
        if (Build.MODEL.trim().equalsIgnoreCase("TR71")){
            textSizeTitle = 30;
            textSizeBody = 26;
            textSizeButton = 26;
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            textSizeTitle = 22;
            textSizeBody = 18;
            textSizeButton = 18;
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE){
            textSizeTitle = 40;
            textSizeBody = 35;
            textSizeButton = 32;
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            textSizeTitle = 25;
            textSizeBody = 22;
            textSizeButton = 20;
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL){
            textSizeTitle = 20;
            textSizeBody = 16;
            textSizeButton = 14;
        } else {
            textSizeTitle = 25;
            textSizeBody = 22;
            textSizeButton = 20;
        }
    }

    @Override
    public void onTerminate() {
        try {
            Log.i("CACHE", "Limpando o cache...");
            // Failures are only logged, and super.onTerminate still runs afterwards.
            trimCache(this);
            Log.i("CACHE", "Cache limpo!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTerminate();
    }
}
