/*
 * Turns a click on a notice row into a SelectionListener call with the message id and read flag
 * from the row's MessageBean tag; with no listener set, the click is ignored.
 */
package com.c3733.sdk.core.ui.dialog.list;

import android.view.View;

import com.c3733.sdk.core.api.MessageBean;

final class RecordClickListener
    implements android.view.View.OnClickListener
{

    RecordClickListener(RecordAdapter recordAdapter)
    {
        adapter = recordAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        if(adapter.listener != null)
        {
            MessageBean message = (MessageBean)view.getTag();
            adapter.listener.onSelected(message.id, message.read);
        }
    }

    private RecordAdapter adapter;
}
