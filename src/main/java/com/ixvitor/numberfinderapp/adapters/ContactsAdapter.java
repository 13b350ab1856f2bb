/*
 * Shows a list of NFContact entries as rows of name and number, and turns a tap on a row into a
 * search request through the SearchListener given at construction. onCreateViewHolder inflates
 * list_item_contact, and the ViewHolder looks up the row's views once. onBindViewHolder then fills
 * them for each position from the contacts list, which the adapter keeps by reference, so later
 * changes to that list show after the RecyclerView is notified.
 */
package com.ixvitor.numberfinderapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.helpers.SearchLoggerHelper;
import com.ixvitor.numberfinderapp.models.NFContact;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {


    /**
     * Package-private and read only when a row is tapped, so it may be null at construction.
     */
    SearchListener searchListener;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    private List<NFContact> contacts;

    public ContactsAdapter(final List<NFContact> list, final SearchListener searchListener) {
        this.contacts = list;
        this.searchListener = searchListener;
    }

    @Override
    public ContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // inflate layout
        final View view = inflater.inflate(R.layout.list_item_contact, parent, false);
        return new ContactsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactsAdapter.ViewHolder holder, int position) {
        // Any exception while reading or binding the row is printed and swallowed, so a recycled
        // holder then keeps the name and number from its earlier bind.
        try {
            final NFContact contact = contacts.get(position);

            holder.name.setText(contact.name);
            holder.number.setText(contact.msisdn);

            // The listener is checked at tap time, so with a null listener rows do nothing. The
            // search is tagged "search_from_contacts", with no ad provider or transaction, and
            // the number is not parsed for its country.
            holder.frame.setOnClickListener((v) -> {
                if (searchListener != null) {
                    searchListener.onSearch(contact.msisdn, SearchLoggerHelper.SEARCH_CONTACTS, null, null, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (contacts == null)
            return 0;
        return contacts.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. picture is looked up here but
     * never set by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout frame;
        public TextView name, number;
        public ImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);

            // The list_item_contact layout must contain views with these ids for the casts to
            // succeed.
            frame = (LinearLayout) itemView.findViewById(R.id.frame);
            name = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.number);
            picture = (ImageView) itemView.findViewById(R.id.picture);
        }

    }
}
