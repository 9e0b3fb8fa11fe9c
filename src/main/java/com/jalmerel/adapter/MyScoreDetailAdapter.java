/*
 * Turns score records grouped under string keys into one flat list. In that list, the first record
 * of each group carries a title showing its date. groupList remembers every key received so far,
 * ordered in reverse of natural string order, while list holds the rows the ListView reads.
 * setData either replaces everything (refresh) or appends a page, and mapToList writes the
 * showTitle flag onto the entities that getView later reads. When an appended page starts with the
 * key that was last held, that first title is suppressed so the group simply continues.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.entity.MyScoreDetailEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class MyScoreDetailAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private TreeMap<String, List<MyScoreDetailEntity>> groupList;
    private ArrayList<MyScoreDetailEntity> list;

    public MyScoreDetailAdapter(Context context)
    {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        groupList = new TreeMap<>(new Comparator<String>()
        {
            @Override
            public int compare(String lhs, String rhs)
            {
                // Negating compareTo reverses the order, so key "b" sorts before "a" and lastKey()
                // is the smallest key received.
                return -lhs.compareTo(rhs);
            }
        });
        list = new ArrayList<>();
    }

    @Override
    public int getCount()
    {
        if (list != null)
        {
            return list.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public MyScoreDetailEntity getItem(int position)
    {
        // An empty list gives null. getView only asks for positions below getCount, so it receives
        // a real entity.
        if (list == null || list.size() == 0)
        {
            return null;
        } else
        {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Rows follow the iteration order of the passed map itself, which uses its own comparator, not
     * groupList's.
     */
    public void setData(TreeMap<String, List<MyScoreDetailEntity>> inList, boolean isRefresh)
    {
        assembleList(inList, isRefresh);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_score_detail_list, parent, false);
            holder = ViewHolder.findViewAndCache(convertView);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        MyScoreDetailEntity entity = getItem(position);
        // The title row is the whole rl_month layout, so it is hidden entirely on rows inside a
        // group.
        if (entity.isShowTitle())
        {
            holder.mLayout.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(entity.getDate());
        } else
        {
            holder.mLayout.setVisibility(View.GONE);
        }

        holder.mNameView.setText(entity.getRemark());
        // Negative values already carry their own minus sign, and zero counts as a gain. Example:
        // -5 shows "-5", 0 shows "+0" and 3 shows "+3".
        if (entity.getIntegral() < 0)
        {
            holder.integralText.setText(entity.getIntegral() + "");
            holder.integralText.setTextColor(mContext.getResources().getColor(R.color.score_detail_fu));
        } else
        {
            holder.integralText.setText("+" + entity.getIntegral());
            holder.integralText.setTextColor(mContext.getResources().getColor(R.color.score_detail_zheng));
        }
        return convertView;
    }

    public void assembleList(TreeMap<String, List<MyScoreDetailEntity>> map, boolean isRefresh)
    {
        List<MyScoreDetailEntity> inList = new ArrayList<>();
        if (isRefresh)
        {
            // A refresh drops all earlier groups and rows, then flattens the new map with the
            // first title shown.
            groupList.clear();
            groupList.putAll(map);
            list.clear();
            inList = mapToList(map, false);
        } else
        {
            if (map != null && map.size() > 0)
            {
                // the new page continues the last group already shown, so its first title is hidden
                boolean isinclude = groupList.lastKey().equals(map.firstKey());
                // The comparison uses groupList before the page is merged in. Merging first would
                // change lastKey to a key from the new page.
                if (isinclude)
                {
                    inList = mapToList(map, true);
                } else
                {
                    inList = mapToList(map, false);
                }
                // A repeated key replaces that key's list in groupList, but rows already added to
                // list stay in place.
                groupList.putAll(map);
            }
        }
        // Rows are only ever appended, after the clear on refresh, so earlier pages keep their
        // positions.
        list.addAll(inList);
    }

    private List<MyScoreDetailEntity> mapToList(TreeMap<String, List<MyScoreDetailEntity>> map, boolean isDelFirst)
    {
        List<MyScoreDetailEntity> tList = new ArrayList<>();
        // m counts the groups visited, so only the first group's first row depends on isDelFirst,
        // and every later group's first row always gets a title.
        int m = 0;
        for (String k : map.keySet())
        {
            List<MyScoreDetailEntity> list1 = map.get(k);
            // Example: keys A with 2 records and B with 1, with isDelFirst true, give A0 no title,
            // A1 no title and B0 a title.
            for (int i = 0; i < list1.size(); i++)
            {
                MyScoreDetailEntity entity = list1.get(i);
                StringBuffer sb = new StringBuffer(k.trim());
                if (m == 0 && i == 0)
                {
                    if (isDelFirst)
                    {
                        entity.setShowTitle(false);
                    } else
                    {
                        entity.setShowTitle(true);
                    }
                } else if (m != 0 && i == 0)
                {
                    entity.setShowTitle(true);
                } else
                {
                    entity.setShowTitle(false);
                }
                tList.add(entity);
            }
            m++;
        }
        return tList;
    }

    /**
     * mLayout is the container of tvTitle and is the part getView shows or hides.
     */
    public static class ViewHolder
    {
        public TextView tvTitle;
        public TextView mNameView;
        public TextView integralText;
        public RelativeLayout mLayout;

        public static ViewHolder findViewAndCache(View convertView)
        {
            ViewHolder holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mNameView = (TextView) convertView.findViewById(R.id.name_text);
            holder.integralText = (TextView) convertView.findViewById(R.id.integral_text);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_month);
            convertView.setTag(holder);
            return holder;
        }
    }
}
