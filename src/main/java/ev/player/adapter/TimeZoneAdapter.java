/*
 * Lists time zone IDs as their long daylight-time display names in the default locale, with at
 * most one highlighted row. setTimeZones and setTimeZonesWithSelection replace the base items and
 * redraw the list. getView inflates a fresh row on every call instead of reusing convertView, so a
 * highlighted background never carries over to another row.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneAdapter extends BaseListAdapter<String> {
    private int selectedIndex = -1;

    static class TimeZoneViewHolder {
        TextView nameText;
    }

    public TimeZoneAdapter(Context context, List<String> list) {
        super(context, list);
        this.context = context;
    }

    @SuppressLint("NewApi")
    private void bindHolder(TimeZoneViewHolder holder, int position) {
        // getTimeZone falls back to GMT for an unknown ID, so a bad entry shows GMT's name instead
        // of failing. Passing true asks for the daylight name, for example "Pacific Daylight Time"
        // for America/Los_Angeles.
        holder.nameText.setText(TimeZone.getTimeZone((String) this.items.get(position)).getDisplayName(true, TimeZone.LONG, Locale.getDefault()));
    }

    private void findViews(TimeZoneViewHolder holder, View convertView) {
        holder.nameText = (TextView) convertView.findViewById(R.id.item_txt_tText);
    }

    public void setTimeZones(List<String> list) {
        this.items = list;
        super.notifyDataSetChanged();
    }

    public void setTimeZonesWithSelection(List<String> list, int index) {
        this.items = list;
        this.selectedIndex = index;
        super.notifyDataSetChanged();
    }

    @Override
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeZoneViewHolder holder = new TimeZoneViewHolder();
        convertView = this.inflater.inflate(R.layout.list_item_time_zone, null);
        findViews(holder, convertView);
        convertView.setTag(holder);
        // selectedIndex starts at -1, so no row is highlighted until setTimeZonesWithSelection
        // supplies an index.
        if (position == this.selectedIndex && position != -1) {
            convertView.setBackground(this.context.getResources().getDrawable(2131099726));
            holder.nameText.setTextColor(-256);
        }
        bindHolder(holder, position);
        return convertView;
    }
}
