/*
 * A RecyclerView adapter that shows each CommunityModel's name in one row and reports row clicks
 * by position. The adapter itself is the click listener on every row it inflates. Binding stores
 * the row's position as that row's view tag, and onClick reads the tag back to pass the position
 * to the registered OnItemClickListener. The public models list is the only data source:
 * getItemCount returns its size and binding reads the entry at the position.
 */
package com.bridatix.app.ia4person.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridatix.app.ia4person.Model.CommunityModel;
import com.bridatix.app.ia4person.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    /**
     * Read by getItemCount and bindItemView; being public, it is filled from outside.
     */
    public List<CommunityModel> models = new ArrayList<>();

    LayoutInflater inflater;
    Context        context;

    /**
     * item点击事件
     * */
    public interface OnItemClickListener
    {
        public void onItemClick(View view, int position);
    }
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    OnItemClickListener listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because inflateViewHolder only ever creates CommunityViewHolder
        // instances.
        bindItemView((CommunityViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    public CommunityAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
    }

    public CommunityViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View itemView = inflater.inflate(R.layout.item_community, viewGroup, false);

        // One listener serves all rows, so the row is told apart only by the tag set in
        // bindItemView.
        itemView.setOnClickListener(this);

        CommunityViewHolder holder = new CommunityViewHolder(itemView);

        return holder;
    }

    public void bindItemView(CommunityViewHolder viewHolder, int position)
    {
        CommunityModel model = models.get(position);

        viewHolder.titleText.setText(model.getName());
        // The tag is set again on every bind because a recycled view can be rebound to another
        // position; onClick casts it back to Integer.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount()
    {
        return models.size();
    }

    @Override
    public void onClick(View v)
    {
        if (listener != null)
        {
            int position = (Integer) v.getTag();

            listener.onItemClick(v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public class CommunityViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;

        public CommunityViewHolder(View itemView)
        {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_communitTextView);
        }
    }
}
