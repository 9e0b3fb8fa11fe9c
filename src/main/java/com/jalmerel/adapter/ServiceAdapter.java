/*
 * Binds a list of service entries into grid cells, each showing an icon drawable and a name from
 * the entry's resource ids. Cell height is set once, when the cell is inflated, to a third of the
 * layout width given to the constructor.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.jalmerel.R;
import com.jalmerel.entity.ServiceEntity;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {

    static int heightTextView;
    GridView mGv;
    private List<ServiceEntity> servicesEntities;
    private LayoutInflater inflater;
    private Context context;
    private int numFlushTextView = 0;
    private int layoutWith;


    public ServiceAdapter(Context context, List<ServiceEntity> servicesEntities, int layoutWidth) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.servicesEntities = servicesEntities;
        // Kept for cell height: a width of 900 gives each newly inflated cell a height of 300.
        this.layoutWith = layoutWidth;


    }

    @Override
    public int getCount() {
        // The list is used as given and must not be null; getCount, getItem and getView read it
        // directly.
        return servicesEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return servicesEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HolderView holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item_allservice, viewGroup, false);
            holder = new HolderView(convertView);
            // Only fresh views get the height; recycled views already carry it from their
            // inflation.
            ViewGroup.LayoutParams params = holder.ll.getLayoutParams();
            params.height = layoutWith / 3;
            holder.ll.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }


        ServiceEntity serviceEntity = servicesEntities.get(i);
        // getIcon and getName hold resource ids, so the name is resolved through the context.
        holder.serviceIcon.setImageResource(serviceEntity.getIcon());
        holder.tvName.setText(context.getString(serviceEntity.getName()));


        return convertView;
    }
}
