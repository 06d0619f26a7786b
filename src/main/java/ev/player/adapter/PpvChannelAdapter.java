/*
 * Binds live channel rows in the same way as the plain channel list, adding a PPV badge, a
 * two-icon favourite state, and event-name replacement for channels in the PPV category. The
 * constructor starts an asynchronous HTTP request. If its JSON reply holds at least one entry,
 * that reply replaces the application-wide ppvList. bindHolder reads this list on every bind, so
 * event names appear only in rows drawn after the reply arrives. The nested SAX task collects EPG
 * display names that contain sports or PPV keywords into the application's tagList. Its callbacks
 * share the currentElement field to know which element the text belongs to.
 */
package ev.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.LiveChannelInfo;
import com.solvetia.ai.iplay.model.PPVEpgInfo;
import com.solvetia.ai.iplay.util.FavoriteChannelManager;
import com.solvetia.ai.iplay.util.ImageLoaderHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PpvChannelAdapter extends BaseListAdapter<LiveChannelInfo> {
    /**
     * Child views are looked up once for each inflated row. favoriteIcon and favoritedIcon are
     * shown alternately, never both at once.
     */
    static class PpvViewHolder {
        ImageView favoriteIcon;
        ImageView favoritedIcon;
        ImageView logoView;
        TextView nameText;
        ImageView ppvIcon;
        TextView seqText;
    }

    private Context adapterContext;
    /**
     * The name of the element the SAX handler is currently inside. It is set on each start tag and
     * cleared on each end tag, and the characters callback uses it to decide whether text belongs
     * to a display-name element.
     */
    private String currentElement;
    private Map<String, Integer> channelIndexMap;
    /**
     * Compared with each channel's seq to mark the current row. The empty default matches only a
     * channel whose seq is empty.
     */
    private String selectedSeq = "";
    private String[] seqs = new String[0];

    public PpvChannelAdapter(Context context, List<LiveChannelInfo> channelList, String selected) {
        super(context, channelList);
        selectedSeq = selected;
        adapterContext = context;

        // The request is only queued here. The constructor returns before any schedule exists, so
        // the first rows are bound with plain channel names.
        fetchPpvSchedule();
    }

    /** 读取assets中的文本文件，各行直接拼接 */
    public String readAssetText(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // 获取AssetManager实例
            AssetManager assetManager = context.getAssets();
            // 打开文件
            InputStream inputStream = assetManager.open(fileName);
            // 创建BufferedReader以读取文本文件
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // 逐行读取文件内容并追加到StringBuilder中
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an IOException, such as a missing asset, the trace is printed and whatever was
            // read so far is returned. That is an empty string if opening the file failed.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * Sends a POST with an empty form body. OkHttp runs the callbacks on a background thread. A
     * failure only prints a message and leaves ppvList unchanged.
     */
    private void fetchPpvSchedule() {

        // 创建 OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY) // 设置代理为 NO_PROXY，即不使用代理
                .build();


        // 创建 FormBody 对象，表示表单数据
        FormBody formBody = new FormBody.Builder()
                .build();
        // 创建 Request 对象
        Request request = new Request.Builder()
                .url("http://api.schedule-host.example:8080/api/schedules/ppv_today.php")
                .post(formBody) // 设置请求方法为 POST，并携带表单数据
                .build();
        // 发送请求
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 处理请求失败的情况
                System.out.println("连接失败");

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read outside the try block, so an error while reading it leaves
                // onResponse instead of reaching the catch below.
                String res=response.body().string();
                try {
                    Gson gson = new Gson();
                    PPVEpgInfo ppvEpgInfo = gson.fromJson(res,new TypeToken<PPVEpgInfo>() {
                    }.getType());
                    // The shared list is replaced only when the reply parses to a non-empty ppv
                    // list. A null result or an empty list keeps the previous entries, and
                    // malformed JSON ends in the empty catch.
                    if (ppvEpgInfo!=null&&ppvEpgInfo.getPpv().size()>0){
                        // Clearing before addAll keeps entries from an earlier fetch from piling
                        // up alongside the new ones.
                        MyApplication.getInstance().ppvList.clear();//清空之前
                        MyApplication.getInstance().ppvList.addAll(ppvEpgInfo.getPpv());
                    }
                } catch (Exception e) {
                    // 处理 API 请求失败的情况
                }
            }
        });

    }
    private void bindHolder(PpvViewHolder ppvViewHolder, int position) {


        ppvViewHolder.ppvIcon.setVisibility(View.INVISIBLE);
        LiveChannelInfo channel = items.get(position);
        // Same rule as the plain adapter: the selected row shows a blank number with the alternate
        // background.
        if (channel.getSeq().equals(selectedSeq)) {
            ppvViewHolder.seqText.setText("");
            ppvViewHolder.seqText.setBackground(adapterContext.getResources().getDrawable(2131230948));
        } else {
            ppvViewHolder.seqText.setText(channel.getSeq());
            ppvViewHolder.seqText.setBackground(adapterContext.getResources().getDrawable(2131230947));
        }

        // The badge appears only when classify id is 1002 and pbid is positive. The else branch
        // resets recycled rows that showed it before.
        if (channel.getClassifyId() == 1002 && channel.getPbid() > 0) {
            ppvViewHolder.ppvIcon.setVisibility(View.VISIBLE);
        } else {
            ppvViewHolder.ppvIcon.setVisibility(View.INVISIBLE);
        }
        // Matching is by display name, and exactly one of the two favourite icons ends up visible
        // on every row.
        if (FavoriteChannelManager.favoriteKeys.contains(channel.getDname())) {
            ppvViewHolder.favoriteIcon.setVisibility(View.INVISIBLE);
            ppvViewHolder.favoritedIcon.setVisibility(View.VISIBLE);
        } else {
            ppvViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
            ppvViewHolder.favoritedIcon.setVisibility(View.INVISIBLE);
        }

        // Set first, so a PPV channel with no matching schedule entry, or any row bound before the
        // fetch finishes, still shows its channel name.
        ppvViewHolder.nameText.setText(channel.getDname());
        if (channel.getClassifyId() == MyApplication.playOrgInfo.getPpvid())//PPV分类的频道：用当日赛事名替换频道名
        {
            // Linear scan in which the first entry whose channel_id equals the channel's alias
            // wins. Later duplicates are ignored, and the string match is case-sensitive.
            for (PPVEpgInfo.PpvBean ppvBean:MyApplication.getInstance().ppvList){
                System.out.println("进来"+ppvBean.getChannel_id()+"别名"+channel.getAlias());

                if (ppvBean.getChannel_id().equals(channel.getAlias())){
                    ppvViewHolder.nameText.setText(ppvBean.getName());

                    break;
                }
            }

        }
        ImageLoaderHelper.getInstance().displayDefault(ppvViewHolder.logoView, channel.getIco(), 0);
    }

    private void findViews(PpvViewHolder ppvViewHolder, View convertView) {
        ppvViewHolder.logoView = (ImageView) convertView.findViewById(R.id.item_iv_logo);
        ppvViewHolder.seqText = (TextView) convertView.findViewById(R.id.item_txt_seq);
        ppvViewHolder.nameText = (TextView) convertView.findViewById(R.id.item_txt_name);
        ppvViewHolder.favoriteIcon = (ImageView) convertView.findViewById(R.id.item_iv_favorite);
        ppvViewHolder.ppvIcon = (ImageView) convertView.findViewById(R.id.item_iv_ppv);
        ppvViewHolder.favoritedIcon = (ImageView) convertView.findViewById(R.id.item_iv_favorite_ed);
    }

    public void setSelectedSeq(String seq) {
        selectedSeq = seq;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PpvViewHolder holder;
        if (convertView == null) {
            holder = new PpvViewHolder();
            // Inflates the same row layout as the plain channel adapter, which includes the extra
            // filled-favourite view found in findViews.
            convertView = inflater.inflate(R.layout.list_item_live_channel, null);
            findViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PpvViewHolder) convertView.getTag();
        }
        channelIndexMap = MyApplication.getInstance().getCateIdMap();
        bindHolder(holder, position);
        return convertView;
    }


    // 下载EPG并收集赛事类频道的显示名
    class EpgDownloadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Only a 200 response is parsed; any other status returns without touching
                // tagList. Every exception, including parser errors, is caught and printed.
                HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://epg-source.example/epg0/down.xml").openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(5000);
                if (urlConnection.getResponseCode() == 200) {
                    InputStream inputStream = urlConnection.getInputStream();
                    SAXParserFactory.newInstance().newSAXParser().parse(inputStream, new DefaultHandler() {
                        @Override
                        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
                            // 不加载外部实体
                            return new InputSource(new StringReader(""));
                        }

                        @Override
                        public void characters(char[] ch, int start, int length) throws SAXException {
                            super.characters(ch, start, length);
                            // SAX may split one element's text across several characters calls.
                            // Each piece is then tested and added on its own, so a long name can
                            // land in tagList as fragments.
                            if ("display-name".equals(currentElement)) {
                                String value = new String(ch, start, length);
                                // The keyword test is case-sensitive: "NBA Finals" matches but
                                // "nba finals" does not. tagList is only appended to here, so
                                // running the task again adds duplicates.
                                if (value.contains("NBA") || value.contains("PPV") || value.contains("NFL") || value.contains("MLB") || value.contains("NHL") || value.contains("NCAA")) {
                                    MyApplication.getInstance().tagList.add(value);
                                    Log.i("display-name", "     "  + value);
                                }
                            }
                        }

                        @Override
                        public void endDocument() throws SAXException {
                            super.endDocument();
                        }

                        @Override
                        public void endElement(String uri, String localName, String qName) throws SAXException {
                            super.endElement(uri, localName, qName);
                            // Cleared on every end tag, so whitespace or text after a closing
                            // display-name is not taken as part of it.
                            currentElement = null;
                        }

                        @Override
                        public void startDocument() throws SAXException {
                            super.startDocument();
                        }

                        @Override
                        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                            super.startElement(uri, localName, qName, attributes);
                            // localName is used when the parser reports it; otherwise qName.
                            currentElement = (localName == null || localName.isEmpty()) ? qName : localName;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No result is passed on, and onPostExecute adds nothing beyond the base call; the
            // task's only effect is the entries added to tagList.
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
        }
    }
}
