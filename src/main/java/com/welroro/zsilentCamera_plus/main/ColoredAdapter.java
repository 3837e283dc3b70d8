/*
 * SimpleAdapter that lets the base class bind each row and then paints the row text light grey.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

class ColoredAdapter extends SimpleAdapter 
{
	final OptionActivity activity;
	ColoredAdapter(OptionActivity activity, Context context, List data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		this.activity=activity;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // The cast requires each row layout's root view to be a TextView. The colour is set again
         // on every call because recycled views come back through convertView.
         TextView textView=(TextView)super.getView(position, convertView, parent);
         textView.setTextColor(Color.rgb(222, 222, 222));
         return textView;
    }

}
