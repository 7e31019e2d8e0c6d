/*
 * Supplies a two-page fragment pager, with a SelectFragment at page 0 and a HelpFragment at page
 * 1. It also builds a custom tab view with an icon and a label for each index, using the context
 * given to the constructor. getCount fixes the page count at 2.
 */
package com.bridatix.app.ia4person.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridatix.app.ia4person.Fragment.HelpFragment;
import com.bridatix.app.ia4person.Fragment.SelectFragment;
import com.bridatix.app.ia4person.R;

public class PageMainAdapter extends FragmentPagerAdapter
{
    Context context;

    public PageMainAdapter(FragmentManager fm, Context context)
    {
        super(fm);

        this.context = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Positions 0 and 1 each get a new fragment; any other position returns null.
        return position == 0 ? new SelectFragment() : 1 == position ? new HelpFragment() : null;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Gives no text title for any page; the tab labels are set in the views from
        // createTabView.
        return null;
    }

    @Override
    public int getCount()
    {
        return 2;
    }

    public View createTabView(int index)
    {
        // Inflated with a null root, so the view is not attached to any parent and has no layout
        // params from one.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_menu, null);

        ImageView imageView = view.findViewById(R.id.tab_item_menuImageView);
        TextView  textView  = view.findViewById(R.id.tab_item_menuTextView);

        // Any index other than 0 or 1 keeps the layout's default icon and text.
        switch (index)
        {
            case 0:
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_menu_search_sel));
                // Index 0 is labelled "query" and index 1 "help".
                textView.setText("查询");
                break;
            case 1:
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_menu_help_sel));
                textView.setText("帮助");
                break;
        }

        return view;
    }
}
