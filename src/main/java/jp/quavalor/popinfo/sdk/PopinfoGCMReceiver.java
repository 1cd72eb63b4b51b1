package jp.quavalor.popinfo.sdk;

/** Broadcast receiver for GCM messages. */
public final class PopinfoGCMReceiver extends ServiceStarterReceiver {

}
