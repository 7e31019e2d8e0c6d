/*
 * Lists HistoryModel records in a RecyclerView, and each row shows a record's event, type and deal
 * time in three text views. The public records list is the only data source: getItemCount returns
 * its size and bindItemView reads the entry at the given position. Rows have no click handling.
 */
package com.bridatix.app.ia4person.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridatix.app.ia4person.Model.HistoryModel;
import com.bridatix.app.ia4person.R;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoDoRecordAdapter extends RecyclerView.Adapter
{
    /**
     * Filled from outside; every position below its size must hold a record, since binding reads
     * the entry at each position without checks.
     */
    public List<HistoryModel> records = new ArrayList<>();

    LayoutInflater inflater;
    Context        context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because inflateViewHolder is the only place holders are created.
        bindItemView((PersonInfoDoRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    public PersonInfoDoRecordAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    public PersonInfoDoRecordViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row that parent's layout params.
        View itemView = inflater.inflate(R.layout.item_person_info_do_record, viewGroup, false);

        PersonInfoDoRecordViewHolder holder = new PersonInfoDoRecordViewHolder(itemView);
        return holder;
    }

    public void bindItemView(PersonInfoDoRecordViewHolder viewHolder, int position)
    {
        HistoryModel model = records.get(position);

        // The record's event is shown in the status field.
        viewHolder.statusText.setText(model.event);
        viewHolder.typeText.setText(model.type);
        viewHolder.timeText.setText(model.dealtime);
    }

    @Override
    public int getItemCount()
    {
        return records.size();
    }

    public class PersonInfoDoRecordViewHolder extends RecyclerView.ViewHolder
    {
        public TextView statusText;
        public TextView typeText;
        public TextView timeText;

        /**
         * Looks up the three views once per holder, so each bind only sets text.
         */
        public PersonInfoDoRecordViewHolder(View itemView)
        {
            super(itemView);

            statusText = itemView.findViewById(R.id.item_person_info_do_record_statusTextView);
            typeText   = itemView.findViewById(R.id.item_person_info_do_record_typeTextView);
            timeText  = itemView.findViewById(R.id.item_person_info_do_record_timeTextView);
        }
    }
}
