/*
 * Shows a list of day strings, padding single characters with a leading zero. The selected row is
 * drawn in yellow, and other rows get back the text colors captured from the layout. The selected
 * index lives here, and setSelectedPosition redraws the list. todayPosition starts at -1 and is
 * only stored and returned for callers.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayAdapter extends BaseListAdapter<String> {
    /**
     * An int defaults to 0, so the first day is drawn selected before any call to
     * setSelectedPosition.
     */
    private int selectedPosition; // 当前选中的位置
    private int todayPosition = -1; // 今天所在的位置，初始为 -1
    private Context context9;

    public DayAdapter(Context context, List<String> items) {
        super(context, items);
        this.context9 = context; // 保存 context
    }

    static class DayViewHolder {
        TextView dayView;
        /**
         * The text colors read right after inflation, so a non-selected row can be restored after
         * a recycled view was turned yellow.
         */
        ColorStateList defaultColors;
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void bindDay(DayViewHolder holder, int position) {
        String dayItem = items.get(position);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd");
        String day = dateFormat1.format(new Date());
        // A single character such as "7" becomes "07"; longer strings and null are shown as given,
        // so the date-based value computed just above is always overwritten.
        if (dayItem != null && dayItem.length() < 2) {
            day = "0" + dayItem;
        } else {
            day = dayItem;
        }
        holder.dayView.setText(day);
    }

    private void bindViews(DayViewHolder holder, View convertView) {
        holder.dayView = (TextView) convertView.findViewById(R.id.sethometv);
        holder.defaultColors = holder.dayView.getTextColors();
    }

    public int getTodayPosition() {
        return todayPosition; // 获取今天的位置
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder holder;

        if (convertView == null) {
            holder = new DayViewHolder();
            convertView = inflater.inflate(R.layout.livedayitem, null);
            bindViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DayViewHolder) convertView.getTag();
        }

        // The color is set on every call because a view reused from another position keeps
        // whatever color it had.
        if (position == selectedPosition) {
            holder.dayView.setTextColor(Color.YELLOW);

        } else {
            holder.dayView.setTextColor(holder.defaultColors);
        }

        bindDay(holder, position);
        return convertView;
    }
    public void setTodayPosition(int todayPosition) {
        this.todayPosition = todayPosition;

    }
}
