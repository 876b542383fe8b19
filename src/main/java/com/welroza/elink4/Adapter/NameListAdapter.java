/*
 * Binds a list of strings to name_list rows, one string per row, and reports taps by position. It
 * keeps the caller's list reference rather than a copy. Callers change that list and then call
 * notifyDataSetChanged, and getItemCount reads its current size.
 */
package com.welroza.elink4.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welroza.elink4.R;

import java.util.List;

/**
 * Shows one text per row in the name_list row. A tap on a row is handed to onRowClick with the
 * row's position; a null onRowClick leaves the rows without a tap action.
 */
public class NameListAdapter extends RecyclerView.Adapter<NameListAdapter.ViewHolder> {

    /**
     * Implemented by screens that need to know which row was tapped. The position indexes the same
     * list the caller passed in.
     */
    public interface OnRowClick {
        void onRowClick(int position);
    }

    List<String> rows;
    OnRowClick onRowClick;

    public NameListAdapter(List<String> rows, OnRowClick onRowClick) {
        this.rows = rows;
        this.onRowClick = onRowClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.name_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tx.setText(rows.get(position));
        // The listener is set only when a handler exists. It reports the position captured at bind
        // time, and a refresh after the list changes rebinds the rows with current positions.
        if (onRowClick != null) {
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick.onRowClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tx;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tx = (TextView) itemView.findViewById(R.id.tx_name);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }
}
