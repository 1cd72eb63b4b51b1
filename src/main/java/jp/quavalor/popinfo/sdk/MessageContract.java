package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

final class MessageContract implements BaseColumns
{
    static Uri getMessagesUri(Context context)
    {
        String packageName = context.getPackageName();
        return Uri.parse("content://" + packageName + ".popinfo/messages");
    }
}
