/*
 * Opens PopinfoMessageView for a tapped list row. The row id is passed as the string extra id, src
 * is always _list, and the list's category and showAll flag are sent as category and category_all.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MessageItemClickListener implements AdapterView.OnItemClickListener
{
    final PopinfoList list;

    MessageItemClickListener(PopinfoList list)
    {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(this.list, PopinfoMessageView.class);
        intent.putExtra("id", String.valueOf(id));
        intent.putExtra("src", "_list");
        intent.putExtra("category", this.list.category);
        intent.putExtra("category_all", this.list.showAll);
        this.list.startActivity(intent);
    }

}
