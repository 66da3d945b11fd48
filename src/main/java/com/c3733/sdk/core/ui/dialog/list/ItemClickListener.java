/*
 * Handles the two actions of one RebateApplyItemView row for the item it was built with. The
 * primary action picks its path from the item's applyType; the secondary action opens a titled
 * page through the host's showMessage.
 */
package com.c3733.sdk.core.ui.dialog.list;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.bean.NewsItem;
import com.c3733.sdk.core.ui.rebate.RebateItemListener;
import com.c3733.sdk.core.util.LoadingDialog;

final class ItemClickListener
    implements RebateItemListener
{

    ItemClickListener(ItemAdapter itemAdapter, NewsItem newsItem, int position)
    {
        adapter = itemAdapter;
        item = newsItem;
        this.position = position;
    }

    @Override
    public final void onPrimaryAction()
    {
        // With no applyType the item opens the same way as the default case, through showDialog
        // with its id and both titles.
        if(item.applyType == null)
        {
            adapter.host.showDialog(item.newsId, item.title, item.titleGame);
        } else
        {
            switch(item.applyType.type)
            {
            default:
                adapter.host.showDialog(item.newsId, item.title, item.titleGame);
                break;

            // Type 1 does nothing; type 2 shows a loading dialog and sends a readCard request for
            // this item, and ItemRequestCallback handles the reply.
            case 1:
                break;

            case 2:
                LoadingDialog.show();
                SdkApiClient.readCard(item.newsId, new ItemRequestCallback(adapter));
                break;
            }
        }
    }

    @Override
    public final void onSecondaryAction()
    {
        // The entry is read from the adapter's list at the stored position, not from the item held
        // in this listener.
        if(adapter.host != null)
            adapter.host.showMessage(((NewsItem)adapter.items.get(position)).titleUrl, ((NewsItem)adapter.items.get(position)).className);
    }

    private ItemAdapter adapter;
    private NewsItem item;
    private int position;
}
