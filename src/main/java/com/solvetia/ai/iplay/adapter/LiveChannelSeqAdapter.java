/*
 * Lists channels with a sequence number and a name, marking the channel whose sequence equals
 * selectedSeq. setSelectedSeq changes that sequence and redraws. Each bind sets both the text and
 * the background, so a recycled row loses any earlier mark.
 */
package com.solvetia.ai.iplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.LiveChannelInfo;

import java.util.List;

public class LiveChannelSeqAdapter extends InflatingListAdapter<LiveChannelInfo> {

  static class ViewHolder {
    TextView seqText, nameText;
  }

  private Context hostContext;
  private String selectedSeq = "";

  public LiveChannelSeqAdapter(Context context, List<LiveChannelInfo> list, String selectedSeq) {
    super(context, list);
    this.selectedSeq = selectedSeq;
    this.hostContext = context;
  }

  private void bindViews(ViewHolder holder, View view) {
    holder.seqText = view.findViewById(R.id.seq);
    holder.nameText = view.findViewById(R.id.name);
  }

  @SuppressLint("NewApi")
  private void bindChannel(ViewHolder holder, int index) {
    LiveChannelInfo channel = items.get(index);
    // The selected row shows no number, only the selected background. Sequences are compared as
    // strings, so "07" and "7" do not match.
    if (channel.getSeq().equals(selectedSeq)) {
      holder.seqText.setText("");
      holder.seqText.setBackground(hostContext.getResources().getDrawable(R.drawable.text_bg_selected_shape));//设置背景;
    } else {
      holder.seqText.setText(channel.getSeq());
      holder.seqText.setBackground(hostContext.getResources().getDrawable(R.drawable.text_bg_shape));//设置背景;
    }
    holder.nameText.setText(channel.getDname());
  }

  public void setSelectedSeq(String selectedSeq) {
    // Stores the new sequence and redraws all rows, so the old mark clears and the new one
    // appears.
    this.selectedSeq = selectedSeq;
    super.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Counts the inherited items list.
    return super.getCount();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder;
    View view;

    if (convertView == null) {
      holder = new ViewHolder();
      view = inflateRow(R.layout.channel_seq_list_item);
      bindViews(holder, view);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }

    bindChannel(holder, position);

    return view;
  }

}
