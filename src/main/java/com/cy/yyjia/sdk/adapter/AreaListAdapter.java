/*
 * Supplies one row per MobileArea, showing the dialing code and area name in a single TextView.
 * The list is kept by reference, so later changes to it show up after the adapter is notified.
 */
package com.cy.yyjia.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.utils.ResUtil;

import java.util.List;

/**
 * 手机号区号列表
 */
public class AreaListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MobileArea> areas;

    public AreaListAdapter(Context context, List<MobileArea> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id, so ids stay stable only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated; the text is
        // rewritten on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "yyj_sdk_item_area_code"), parent, false);
        }
        // Example: areaCode "44" and areaName "UK" give the row text "+44 UK".
        MobileArea area = areas.get(position);
        ((TextView) convertView.findViewById(ResUtil.getId(context, "tv_name"))).setText("+" + area.getAreaCode() + " " + area.getAreaName());
        return convertView;
    }
}
