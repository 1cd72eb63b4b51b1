/*
 * Entry points for push setup. Each public action first checks isPushEnabled, which depends on the
 * push_enabled resource and the OS version. When push is allowed, PushRegistrar.getInstance picks
 * a registrar from the stored id and the user setting, and the action is delegated to it.
 * showPushDialog asks the user once, on first run; the dialog's listeners then save the answer and
 * call register.
 */
package jp.co.cyrenia.lib.c2dm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.cyrenia.artist.uverworld.R;
import jp.co.cyrenia.artist.uverworld.activity.InfoListActivity;

/**
 * PUSH通知の登録処理と確認ダイアログを扱う。
 *
 */
public final class PushHelper {

    /**
     * PUSHが有効なら登録を行う。
     *
     * @param context Context
     */
    public static void register(Context context) {
        // Without this check, devices or builds without push support would still reach the
        // registrar.
        if (isPushEnabled(context)) {
            PushRegistrar.getInstance(context).register();
        }
    }

    /**
     * PUSHが有効なら登録を再試行する。
     *
     * @param context Context
     */
    public static void retry(Context context) {
        if (isPushEnabled(context)) {
            PushRegistrar.getInstance(context).retry();
        }
    }

    /**
     * 初回起動時はPUSH利用の確認ダイアログを表示し、それ以外は登録を行う。
     *
     * @param context Context
     */
    public static void showPushDialog(Context context) {
        if (isPushEnabled(context)) {
            // isFirstRun also stores is_first as false, so the dialog appears at most once even if
            // it is dismissed without a choice.
            if (PushPreferences.isFirstRun(context)) {
                if (isPushEnabled(context)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.use_push_message);
                    builder.setPositiveButton(R.string.yes,
                        new PushDialogYesListener(context));
                    builder.setNegativeButton(R.string.no,
                        new PushDialogNoListener(context));

                    builder.show();
                }
            } else {
                // Later runs skip the question and register using the saved user setting.
                register(context);
            }
        }
    }

    /**
     * お知らせ一覧画面を開くIntentを作成する。
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createInfoListIntent(final Context context) {

        Intent intent = new Intent(context, InfoListActivity.class);
        // NEW_TASK lets a non-activity context, such as a service, start the screen. CLEAR_TOP
        // reuses an existing InfoListActivity and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * リソース設定でPUSHが有効かつOSが対応しているかを返す。
     *
     * @param context Context
     * @return 可否
     */
    public static boolean isPushEnabled(final Context context) {

        // parseBoolean is true only for "true" in any letter case; any other resource text turns
        // push off.
        boolean enabled = Boolean.parseBoolean(context.getResources().getString(R.string.push_enabled));

        if (enabled) {
            Integer.toString(Build.VERSION.SDK_INT);

            // API level 8 (FROYO) is the lowest level that reports push as available; older
            // devices get false even when the resource allows push.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                return true;
            }
        }
        return false;
    }
}
