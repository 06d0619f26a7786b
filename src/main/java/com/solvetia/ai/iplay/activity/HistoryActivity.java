/*
 * Shows the saved watch history in a grid, split by tabs into all, today, yesterday and older
 * entries, and lets the user delete entries in an edit mode. loadHistories reads the records
 * through DramaHistoryManager and fills historyGroups, keyed 0 to 3. It runs inside
 * LoadHistoryTask or DeleteHistoryTask on a single-thread executor, and each task's onPostExecute
 * hands the group for selectedType to the adapter. Tab clicks and tab focus both go through
 * onClick, which sets selectedType and titleResId and swaps the adapter's list. Edit mode is on
 * while editBar is visible: a long press or the menu key toggles it, and while it is on, grid taps
 * mark entries instead of opening details.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.iplay.adapter.DramaHistoryAdapter;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.util.DramaConverter;
import com.solvetia.ai.iplay.model.DramaHistory;
import com.solvetia.ai.iplay.view.TitleBar;
import com.catv.livetv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class HistoryActivity extends BaseActivity {
    /**
     * Key into historyGroups for the current tab, 0 to 3 as set by onClick; both tasks read it to
     * pick which list to delete or show.
     */
    private int selectedType = 0;
    private int titleResId = R.string.time_all;

    /**
     * The click attribute names the method that receives the click, so onClick and onDeleteClick
     * must keep their public (View) signature.
     */
    @ViewInject(click = "onClick", id = R.id.tab_all)
    private TextView allTab;
    
    @ViewInject(click = "onClick", id = R.id.tab_1)
    private TextView tabOne;
    
    @ViewInject(click = "onClick", id = R.id.tab_2)
    private TextView tabTwo;
    
    @ViewInject(click = "onClick", id = R.id.tab_3)
    private TextView tabThree;
    
    @ViewInject(id = R.id.gv_history)
    private GridView historyGrid;
    
    @ViewInject(id = R.id.titlebar)
    protected TitleBar titleBar;
    
    @ViewInject(id = R.id.edit_text)
    private TextView hintText;
    
    /**
     * The three edit-bar buttons share onDeleteClick, which tells them apart by view id.
     */
    @ViewInject(click = "onDeleteClick", id = R.id.btn_no)
    private TextView cancelButton;
    
    @ViewInject(click = "onDeleteClick", id = R.id.btn_yes)
    private TextView deleteSelectedButton;
    
    @ViewInject(click = "onDeleteClick", id = R.id.btn_all)
    private TextView deleteAllButton;
    
    @ViewInject(id = R.id.linear_edit)
    private LinearLayout editBar;
    
    @ViewInject(id = R.id.ll_content)
    private LinearLayout contentLayout;
    
    @ViewInject(id = R.id.loading_view)
    private ImageView loadingView;
    
    private DramaHistoryAdapter adapter;
    
    /**
     * The adapter is built on the initial empty list; after that, groups reach it only through
     * setHistories.
     */
    private List<DramaHistory> histories = new ArrayList<DramaHistory>();
    /**
     * Filled by loadHistories: group 0 is a list from getAll itself, and groups 1 to 3 are new
     * lists on every load.
     */
    private Map<Integer, List<DramaHistory>> historyGroups = new HashMap<Integer, List<DramaHistory>>();
    
    /**
     * With one thread, a reload queued after a delete, or after another load, runs only once the
     * earlier task has finished.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
            logger.debug("gridview onItemClick,pos:" + position);
            DramaHistory his = (DramaHistory) adapter.getItem(position);
            
            // In edit mode a tap marks or unmarks the entry; otherwise the entry becomes a
            // DramaInfo and its details page opens with the title built in initViews.
            if (editBar.getVisibility() == View.VISIBLE) {
                adapter.toggleHistory(view, his);
            } else {
                DramaInfo drama = DramaConverter.historyToDramaInfo(his, null);
                DramaConverter.launchDetails(context, drama, title, drama.getMtype());
            }
        }
    };
    
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long itemId) {
            // Returning true consumes the long press, so no item click follows it.
            toggleEditMode();
            return true;
        }
    };

    /**
     * When a tab gains D-pad focus it acts as if clicked, then clearTabSelection removes the
     * selected state that onClick just set; when it loses focus it is marked selected again, so
     * the last chosen tab stays marked.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                onClick(view);
                clearTabSelection();
            } else {
                view.setSelected(true);
            }
        }
    };

    // Groups: 0 = all, 1 = today, 2 = yesterday, 3 = older or undated
    private void loadHistories() {
        histories = DramaHistoryManager.getInstance().getAll();
        
        // Group 0 keeps the list from this first read, and the other groups are replaced with
        // empty lists so entries from an earlier load do not pile up.
        historyGroups.put(0, histories);
        historyGroups.put(1, new ArrayList<DramaHistory>());
        historyGroups.put(2, new ArrayList<DramaHistory>());
        historyGroups.put(3, new ArrayList<DramaHistory>());
        
        // Dates are compared by prefix: a stored date that begins with today's yyyy-MM-dd string
        // counts as today, whatever time text follows it.
        String todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so on the first of a month yesterday is
        // the last day of the month before.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        
        Date yesterday = cal.getTime();
        String yesterdayStr = new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
        
        histories = DramaHistoryManager.getInstance().getAll();
        
        for (DramaHistory history : histories) {
            String date = history.getDate();
            
            // Empty dates and dates matching neither prefix go to group 3, so each entry lands in
            // exactly one of groups 1 to 3.
            if (TextUtils.isEmpty(date) || (!date.startsWith(todayStr) && !date.startsWith(yesterdayStr))) {
                List<DramaHistory> ht = historyGroups.get(3);
                ht.add(history);
                historyGroups.put(3, ht);
            } else {
                if (date.startsWith(todayStr)) {
                    List<DramaHistory> ht = historyGroups.get(1);
                    ht.add(history);
                    historyGroups.put(1, ht);
                } else if (date.startsWith(yesterdayStr)) {
                    List<DramaHistory> ht = historyGroups.get(2);
                    ht.add(history);
                    historyGroups.put(2, ht);
                }
            }
        }
    }
    
    /**
     * Shared by the long press and the menu key.
     */
    private void toggleEditMode() {
        if (editBar.getVisibility() == View.VISIBLE) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    /**
     * Must run before the first LoadHistoryTask: it creates the adapter that onPostExecute and
     * exitEditMode use, and it sets title, which item taps pass to the details page.
     */
    private void initViews() {
        ((AnimationDrawable) loadingView.getBackground()).start();
        
        allTab.setOnFocusChangeListener(focusChangeListener);
        tabOne.setOnFocusChangeListener(focusChangeListener);
        tabTwo.setOnFocusChangeListener(focusChangeListener);
        tabThree.setOnFocusChangeListener(focusChangeListener);
        
        adapter = new DramaHistoryAdapter(context, histories);
        historyGrid.setAdapter(adapter);
        historyGrid.setOnItemClickListener(itemClickListener);
        historyGrid.setOnItemLongClickListener(itemLongClickListener);
        
        // Starts outside edit mode, which also clears any marks held by the adapter.
        exitEditMode();
        
        String homeTitle = getIntent().getStringExtra("title");
        // Example: an extra of "Home" gives "Home --> " followed by the history label, while a
        // missing or empty extra leaves only the label.
        title = TextUtils.isEmpty(homeTitle) 
                ? getResources().getString(R.string.bar_history)
                : (homeTitle + " --> " + getResources().getString(R.string.bar_history));
        titleBar.setTitle(title + " " + getResources().getString(R.string.delete));
    }
    
    private void clearTabSelection() {
        allTab.setSelected(false);
        tabOne.setSelected(false);
        tabTwo.setSelected(false);
        tabThree.setSelected(false);
    }
    
    private void enterEditMode() {
        editBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's layout space while the edit bar is shown.
        contentLayout.setVisibility(View.INVISIBLE);
        // titleResId starts as the "all" tab's text and follows the tab clicks.
        hintText.setText(titleResId);
    }
    
    /**
     * Maps a tab id to a group and its label, then shows that group; an id other than the four
     * tabs keeps selectedType and titleResId and simply redisplays the current group.
     */
    public void onClick(View view) {
        clearTabSelection();
        
        switch (view.getId()) {
            case R.id.tab_all:
                selectedType = 0;
                titleResId = R.string.time_all;
                break;
                
            case R.id.tab_1:
                selectedType = 1;
                titleResId = R.string.time_today;
                break;
                
            case R.id.tab_2:
                selectedType = 2;
                titleResId = R.string.time_yesterday;
                break;
                
            case R.id.tab_3:
                selectedType = 3;
                titleResId = R.string.time_any;
                break;
                
            default:
                break;
        }
        
        // Covers a tab click or focus before any load has filled the map, so the adapter never
        // receives null.
        if (historyGroups.get(selectedType) == null) {
            historyGroups.put(selectedType, new ArrayList<DramaHistory>());
        }
        
        adapter.setHistories(historyGroups.get(selectedType));
        
        ((TextView) view).setSelected(true);
    }

    /**
     * context is set before initViews because the adapter and item taps use it; the first load
     * then runs off the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        context = this;
        
        initViews();
        new LoadHistoryTask().executeOnExecutor(executor);
    }

    public void onDeleteClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                // Deletes the whole current tab, or everything when tab 0 is selected, in the
                // background; edit mode stays on.
                new DeleteHistoryTask().executeOnExecutor(executor);
                return;
                
            case R.id.btn_no:
                exitEditMode();
                return;
                
            case R.id.btn_yes:
                // Each marked id goes straight to deleteById on the calling thread; only the
                // reload after it is queued on the executor.
                Set<Integer> selectedIds = adapter.getSelectedIds();
                
                // Nothing is marked, so nothing is deleted and no reload starts.
                if (selectedIds.isEmpty()) {
                    return;
                }
                
                for (int index : selectedIds) {
                    DramaHistoryManager.getInstance().deleteById(index);
                }
                
                new LoadHistoryTask().executeOnExecutor(executor);
                return;
                
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (titleBar != null) {
            titleBar.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves edit mode first and finishes the activity only when edit mode is already
        // off; other keys fall through to the base class.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            if (editBar.getVisibility() == View.VISIBLE) {
                exitEditMode();
            } else {
                finish();
            }
            
            return true;
            
        case KeyEvent.KEYCODE_MENU:
            toggleEditMode();
            return true;
            
        default:
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void exitEditMode() {
        editBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Leaving edit mode drops all marks, so a later Yes deletes only entries marked after edit
        // mode is entered again.
        adapter.clearSelection();
    }

    /**
     * Deletes the current group, reloads every group, then shows the current tab, with loadingView
     * visible while it works.
     */
    class DeleteHistoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Tab 0 clears the whole store; any other tab deletes each entry of its group by id,
            // using the lists from the last load.
            if (selectedType == 0) {
                DramaHistoryManager.getInstance().clearAll();
            } else {
                List<DramaHistory> ht = historyGroups.get(selectedType);
                
                for (DramaHistory history : ht) {
                    DramaHistoryManager.getInstance().deleteById(history.getId());
                }
            }
            
            // Reloads so that every group reflects the deletions before onPostExecute shows one of
            // them.
            loadHistories();
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingView.setVisibility(View.GONE);
            adapter.setHistories(historyGroups.get(selectedType));
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * Refills the groups in the background and then shows the group of whichever tab is selected
     * when it finishes.
     */
    class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            loadHistories();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingView.setVisibility(View.GONE);
            adapter.setHistories(historyGroups.get(selectedType));
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
