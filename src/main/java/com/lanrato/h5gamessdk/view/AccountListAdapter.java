/*
 * Backs a list view with the caller's own account list, showing each name with a delete icon. The
 * adapter does not delete anything itself. A tap calls delete(position), then refreshes, then
 * calls empty() if the list is now empty. The callback must therefore remove the entry from this
 * same list, or neither the refresh nor the empty check will see it.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import java.util.List;

/**
 * 保存过的账号列表，每行可删除；删空时通知 empty()
 */
public class AccountListAdapter extends BaseAdapter {

    public interface Callback {
        void empty();

        void delete(int position);
    }

    private final Context context;
    private final List<Account> accounts;
    private final Callback callback;

    public AccountListAdapter(Context context, List<Account> accounts, Callback callback) {
        this.context = context;
        // Kept by reference, so the count and the rows follow whatever the caller's list holds at
        // each call.
        this.accounts = accounts;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts after a row above it is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. The text and click listener are set again on each bind, so the
        // click always carries the position this row now shows.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_item_account"), parent, false);
        ((TextView) row.findViewById(ResourceMan.getResourceId(context, "tv_account"))).setText(accounts.get(position).getName());
        row.findViewById(ResourceMan.getResourceId(context, "iv_delete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.delete(position);
                notifyDataSetChanged();
                if (accounts.isEmpty()) {
                    callback.empty();
                }
            }
        });
        return row;
    }
}
