/*
 * Builds and shows each SDK dialog chosen by a numeric id, and returns the shown dialog or null.
 * Ids 0, 1 and 2 form an agreement chain. Each either shows its dialog, whose listener later
 * requests the next id, or skips straight to the next id when no agreement is needed. The chain
 * ends in PopinfoHelper.refreshEnabled and PopinfoManager.refreshIfReady. The other ids show
 * progress or error dialogs, and the error dialogs 7, 8 and 13 finish the activity on OK. Every
 * case catches WindowManager.BadTokenException, which show() throws when the activity's window can
 * no longer host a dialog, and yields null instead.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * 各種ダイアログを作成します。
 */
final class DialogFactory {

    /**
     * Null results from an id outside 0–13, from a chain that ends at id 2 without a dialog, or
     * from a failed show(). Progress dialogs (4, 5, 9) are ProgressDialog, a subclass of
     * AlertDialog, so the caller can dismiss them through the returned value.
     */
    static AlertDialog createDialog(Activity ctx, int id) {
        AlertDialog dialog = null;
        String message;

        switch(id) {
	        // 利用規約同意ダイアログ
	        case 0:
	            try {
	                PopinfoHelper.attach(ctx);
	                // The terms dialog appears only when the app uses location and
	                // POPINFO_SKIP_INIT_AGREEMENT is false; otherwise control goes straight to the
	                // push dialog (id 1).
	                if (MetaDataReader.usesLocation(ctx) && !MetaDataReader.getBooleanMetaData(ctx, "POPINFO_SKIP_INIT_AGREEMENT")) {
	                    // The resource key grows by suffix: with analytics and Wi-Fi both on it
	                    // becomes popinfo_init_agreement_message_analytics_wifi, and with only
	                    // Wi-Fi it becomes popinfo_init_agreement_message_wifi.
	                    message = "popinfo_init_agreement_message";
	                    if (MetaDataReader.getBooleanMetaData(ctx, "POPINFO_USES_ANALYTICS")) {
	                        message = message + "_analytics";
	                    }
	                    if (MetaDataReader.getBooleanMetaData(ctx, "POPINFO_USES_WIFI")) {
	                        message = message + "_wifi";
	                    }
	                    // Not cancelable, so the back key cannot dismiss it; the only way on is
	                    // OK, whose AgreementClickListener opens id 1.
	                    dialog = new AlertDialog.Builder(ctx)
	                        .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_information", "string"))
	                        .setMessage(DefaultSettings.getStringResource(ctx, message, "string"))
	                        .setIcon(android.R.drawable.ic_dialog_info)
	                        .setCancelable(false)
	                        .setPositiveButton(android.R.string.ok, new AgreementClickListener(ctx))
	                        .show();
	                } else {
	                    // The recursive call's dialog, or null, becomes this call's result.
	                    dialog = DialogFactory.createDialog(ctx, 1);
	                }
		    	} catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // プッシュ通知同意ダイアログ
	        case 1:
	            try {
	            	// When no push agreement is needed, this jumps to the location dialog; the
	            	// break then leaves the switch carrying the id-2 result.
	            	if (!PreferenceStore.needsPushAgreement(ctx)){
	            		dialog = DialogFactory.createDialog(ctx, 2);
	            		break;
	            	}
	            	
	            	// The message variant follows the stored pop-up setting.
	            	if (PreferenceStore.getBoolean(ctx, "popinfo_popup_enabled")) {
		                message = "popinfo_init_push_message";
	                }
	            	else {
	            		message = "popinfo_init_push_message_no_popup";
	            	}

	            	// One listener serves both buttons; it tells OK from the negative button by
	            	// the which argument and opens id 2 either way.
	            	PushAgreementClickListener listener = new PushAgreementClickListener(ctx);

	                dialog = new AlertDialog.Builder(ctx)
	                        .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_init_push_title", "string"))
	                        .setMessage(DefaultSettings.getFormattedString(ctx, message, new Object[]{DefaultSettings.getAppName(ctx)}))
	                        .setIcon(android.R.drawable.ic_dialog_info)
	                        .setCancelable(false)
	                        .setPositiveButton(android.R.string.ok, listener)
	                        .setNegativeButton(DefaultSettings.getString(ctx, "popinfo_init_dont_allow"), listener)
	                        .show();
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	            
	        // 位置情報同意ダイアログ
	        case 2:
	            try {
	            	// With no location agreement needed, the chain ends here with the same refresh
	            	// pair the location listener runs after an answer, and dialog stays null.
	            	if (!PreferenceStore.needsLocationAgreement(ctx)) {
	            		PopinfoHelper.refreshEnabled(ctx);
	            		PopinfoManager.refreshIfReady(ctx);
	            		break;
	            	}
                	// The listener stores the location and Wi-Fi choice from the button pressed,
                	// then runs the refresh pair.
                	LocationAgreementClickListener listener = new LocationAgreementClickListener(ctx);
	                
	                if (MetaDataReader.getBooleanMetaData(ctx, "POPINFO_USES_WIFI")) {
	                    message = "popinfo_init_location_message_wifi";
	                } else {
	                    message = "popinfo_init_location_message";
	                }
	                dialog = new AlertDialog.Builder(ctx)
	                    .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_init_location_title", "string"))
	                    .setMessage(DefaultSettings.getFormattedString(ctx, message, new Object[]{DefaultSettings.getAppName(ctx)}))
	                    .setIcon(android.R.drawable.ic_dialog_info)
	                    .setCancelable(false)
	                    .setPositiveButton(android.R.string.ok, listener)
	                    .setNegativeButton(DefaultSettings.getString(ctx, "popinfo_init_dont_allow"), listener)
	                    .show();
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // セグメント設定ダイアログ
	        case 3:
	            try {
	                // The flag is written before show(), so it stays set even when show() fails
	                // and null is returned.
	                PreferenceStore.putBoolean(ctx, "popinfo_segment_initialized", true);
	                dialog = new AlertDialog.Builder(ctx)
	                    .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_init_segment_title", "string"))
	                    .setMessage(DefaultSettings.getFormattedString(ctx, "popinfo_init_segment_message", new Object[]{DefaultSettings.getAppName(ctx)}))
	                    .setIcon(android.R.drawable.ic_dialog_info)
	                    .setCancelable(false)
	                    .setPositiveButton(android.R.string.ok, new SegmentDialogClickListener(ctx))
	                    .setNegativeButton(DefaultSettings.getStringResource(ctx, "popinfo_init_skip", "string"), null)
	                    .show();
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // 受信中
	        case 4:
	            try {
	                // No title; the caller must keep the returned dialog to dismiss it.
	                dialog = ProgressDialog.show(ctx, null, DefaultSettings.getString(ctx, "popinfo_receiving"));
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // 通信中
	        case 5:
	            try {
	                dialog = ProgressDialog.show(ctx, null, DefaultSettings.getString(ctx, "popinfo_message_connecting"));
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // ネットワークエラー
	        case 6:
	            try {
	                // Cancelable with a null OK listener, so both OK and back only close it and
	                // the activity stays open.
	                dialog = new AlertDialog.Builder(ctx)
	                    .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_error", "string"))
	                    .setMessage(DefaultSettings.getStringResource(ctx, "popinfo_message_error_network", "string"))
	                    .setIcon(android.R.drawable.ic_dialog_alert)
	                    .setPositiveButton(android.R.string.ok, null)
	                    .show();
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // ネットワークエラー(閉じると画面を終了)
	        case 7:
	            try {
	                // Same text as id 6 but not cancelable; OK finishes the activity through
	                // FinishClickListener.
	                dialog = new AlertDialog.Builder(ctx)
	                    .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_error", "string"))
	                    .setMessage(DefaultSettings.getStringResource(ctx, "popinfo_message_error_network", "string"))
	                    .setIcon(android.R.drawable.ic_dialog_alert)
	                    .setCancelable(false)
	                    .setPositiveButton(android.R.string.ok, new FinishClickListener(ctx))
	                    .show();
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // 情報が見つからない
	        case 8:
	            try {
	                // Not cancelable, so back cannot skip NotFoundClickListener, which finishes
	                // the activity on OK.
	                dialog = new AlertDialog.Builder(ctx)
	                    .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_error", "string"))
	                    .setMessage(DefaultSettings.getStringResource(ctx, "popinfo_message_not_found", "string"))
	                    .setIcon(android.R.drawable.ic_dialog_alert)
	                    .setCancelable(false)
	                    .setPositiveButton(android.R.string.ok, new NotFoundClickListener(ctx))
	                    .show();
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // 保存中
	        case 9:
	            try {
	                dialog = ProgressDialog.show(ctx, null, DefaultSettings.getString(ctx, "popinfo_saving"));
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	        // 保存失敗
	        case 10:
	            try {
	                // Cancelable and without a listener: the save failure is only reported.
	                dialog = new AlertDialog.Builder(ctx)
	                    .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_error", "string"))
	                    .setMessage(DefaultSettings.getStringResource(ctx, "popinfo_saving_failed", "string"))
	                    .setIcon(android.R.drawable.ic_dialog_alert)
	                    .setPositiveButton(android.R.string.ok, null)
	                    .show();
	            } catch (WindowManager.BadTokenException e) {
	                dialog = null;
	            }
	            break;
	            
	        // 未登録
	        case 11:
	        	try {
	                // An informational notice that OK or back closes with no further action.
	                dialog = new AlertDialog.Builder(ctx)
	                    .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_information", "string"))
	                    .setMessage(DefaultSettings.getStringResource(ctx, "popinfo_not_registered", "string"))
	                    .setIcon(android.R.drawable.ic_dialog_info)
	                    .setPositiveButton(android.R.string.ok, null)
	                    .show();
	        	} catch (WindowManager.BadTokenException e) {
	            	dialog = null;
	        	}
	        	break;
	           	
        	// popinfo ID 表示
        	case 12:
	        	try {
	        		// The field shows the stored popinfo_id, and its hint appears only when that
	        		// value is empty.
	        		final EditText input = new EditText(ctx);
	        		input.setText(PreferenceStore.getStringValue(ctx, "popinfo_id"));
	        	    input.setHint(DefaultSettings.getStringResource(ctx, "popinfo_about_no_token", "string"));
	                // create() instead of show(), because the view must be attached before the
	                // dialog is shown.
	                AlertDialog alertDialog = new AlertDialog.Builder(ctx)
	                    .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_about_token_title", "string"))
	                    .setMessage(DefaultSettings.getStringResource(ctx, "popinfo_about_token_message", "string"))
	                    .setIcon(android.R.drawable.ic_dialog_info)
	                    .setPositiveButton(android.R.string.ok, null)
	                    .create();
	                dialog = alertDialog;
	                // Spacing is 8 on the left and right and 0 on the top and bottom.
	                dialog.setView(input, 8, 0, 8, 0);
	                dialog.show();
	        	} catch (WindowManager.BadTokenException e) {
	            	dialog = null;
	        	}
	        	break;
            // WebView エラー
            case 13:
                try {
                    // Not cancelable; OK finishes the activity through WebviewErrorClickListener.
                    dialog = new AlertDialog.Builder(ctx)
                        .setTitle(DefaultSettings.getStringResource(ctx, "popinfo_error", "string"))
                        .setMessage(DefaultSettings.getStringResource(ctx, "popinfo_webview_error", "string"))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new WebviewErrorClickListener(ctx))
                        .show();
                } catch (WindowManager.BadTokenException e) {
                    dialog = null;
                }
                break;
        }
        return dialog;
    }
}
