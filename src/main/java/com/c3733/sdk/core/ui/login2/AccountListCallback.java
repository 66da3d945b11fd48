/*
 * Handles the reply to the sub-account list request for an AccountListView. On success it builds
 * one DrawableUtil per entry of the "list" array, flags the entry whose id matches "last_login",
 * and hands the list to the owner's adapter. Every outcome first stops the list's load-more
 * indicator and dismisses the loading dialog. If the adapter already has rows, errors show as a
 * toast. Otherwise a retry/cancel dialog appears, backed by AccountDialogCallback, so retry calls
 * loadAccounts again.
 */
package com.c3733.sdk.core.ui.login2;

import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountListCallback extends ResultCallback
{
    // Flags the sub-account that matches the last logged-in one.
    private static void markLastLogin(List list, DrawableUtil lastLogin) {
        // Nothing is marked when the list is null or empty, or when lastLoginTime is zero or
        // negative.
        if(list == null || list.isEmpty() || lastLogin.lastLoginTime <= 0L) {
            return;
        }

        Iterator iterator = list.iterator();

        // Walks the list until the first item whose id equals lastLogin.id. Only that first match
        // is flagged, and later items with the same id stay unflagged.
        do
        {
            if(!iterator.hasNext())
            {
                return;
            }

            DrawableUtil xiaohao = (DrawableUtil)iterator.next();

            if(xiaohao.id != lastLogin.id)
            {
                continue;
            }

            xiaohao.isLastLogin = true;

            break;
        }
        while(true);
    }

    /**
     * The view whose listView, adapter and listener this callback updates.
     */
    private AccountListView owner;

    AccountListCallback(AccountListView listView)
    {
        owner = listView;
    }

    @Override
    public final void onFailure(int code, String errorMsg)
    {
        owner.listView.finishLoadMore();
        LoadingDialog.dismiss();

        // An empty adapter means there is nothing on screen, so a modal retry dialog takes the
        // place of the toast.
        if (owner.adapter.getCount() != 0)
        {
            SdkUtils.showToast(errorMsg);
        }
        else
        {
            (new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext())).showConfirmWithCancel(
                    Strings.dialogTitle,
                    TextUtils.isEmpty(errorMsg) ? Strings.defaultError : errorMsg,
                    Strings.retry,
                    Strings.cancel,
                    new AccountDialogCallback(owner));
        }
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        owner.listView.finishLoadMore();
        LoadingDialog.dismiss();

        // If canClose() is false, the reply is dropped once the spinner is cleared.
        // AccountListView.canClose also returns false when its own listener is null.
        if (!owner.listener.canClose())
        {
            return;
        }

        if (response.isSuccess())
        {
            try
            {
                JSONArray xiaoHaoList =  response.getJSONArray("list");
                // list stays null when getJSONArray gives null. markLastLogin then returns at once
                // and setItems receives null.
                List list = null;
                if(xiaoHaoList != null) {
                    list = new ArrayList();
                    int len = xiaoHaoList.length();

                    for(int i = 0; i < len; ++i)
                    {
                        JSONObject itemJSON = xiaoHaoList.getJSONObject(i);
                        DrawableUtil xiaohao = new DrawableUtil(itemJSON);
                        list.add(xiaohao);
                    }
                }


                // Any exception thrown while parsing here lands in the catch below, so setItems is
                // not called and the adapter keeps its previous rows.
                JSONObject lastLoginAPI = response.getJSONObject("last_login");
                DrawableUtil lastLogin = new DrawableUtil(lastLoginAPI);

                markLastLogin(list, lastLogin);
                owner.adapter.setItems(list);
            }
            catch (Exception e)
            {
                Logger.logException(e);

                // Same toast-or-dialog split as onFailure, using the parse-error string.
                if (owner.adapter.getCount() != 0)
                {
                    SdkUtils.showToast(Strings.dataParseError);
                }
                else
                {
                    (new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext())).showConfirmWithCancel(
                            Strings.dialogTitle,
                            TextUtils.isEmpty(Strings.dataParseError) ? Strings.defaultError : Strings.dataParseError,
                            Strings.retry,
                            Strings.cancel,
                            new AccountDialogCallback(owner));
                }
            }
        }
        else
        {
            // For a server-side failure the reply's message takes the role of errorMsg and falls
            // back to Strings.defaultError when empty.
            String errorMsg = response.getMessage();

            if (owner.adapter.getCount() != 0)
            {
                SdkUtils.showToast(errorMsg);
            }
            else
            {
                (new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext())).showConfirmWithCancel(
                        Strings.dialogTitle,
                        TextUtils.isEmpty(errorMsg) ? Strings.defaultError : errorMsg,
                        Strings.retry,
                        Strings.cancel,
                        new AccountDialogCallback(owner));
            }
        }
    }
}
