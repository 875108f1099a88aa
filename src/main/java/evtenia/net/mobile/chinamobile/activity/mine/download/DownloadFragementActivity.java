/*
 * Hosts the two tabs of the download manager: one fragment for downloads in progress and one for
 * finished downloads, swapped inside a single container by switchFragment. onCreate picks the
 * opening tab from the enroll repository. After that, clicks drive a shared edit mode: the delete
 * button calls toggleEditMode, which works on a copy of the visible adapter's items in
 * downloadingList or downloadedList, flags every item for selection and, on the downloading tab,
 * pauses running downloads. The fragments report selection counts back through onItemUpdate and
 * onPositionChanged. Those counts gate the batch delete, which drops the selected items from the
 * list and from the download queue. Static helpers report external storage size in GB.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.database.ChapterDao;
import evtenia.net.mobile.chinamobile.database.CourseChapterDao;
import evtenia.net.mobile.chinamobile.database.DownloadInfoDao;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;

/**
 * Implements both fragments' callback interfaces so each fragment can push its selection count
 * here. All tab, toolbar and back clicks reach onClick, because initViews registers this activity
 * as their listener.
 */
public class DownloadFragementActivity extends BaseFragmentActivity implements
        DownLoadedFragement.DownloadActivityCallback, DownloadingFragment.ActivityCallback {
    /**
     * Public storage widgets; initViews fixes the bar's maximum at 100.
     */
    public ProgressBar memorySizeBar;
    public TextView allMemorySizeTv, availableMemoryTv;
    private TextView downingTextView, downedTextView, deleteCountTv,
            selectAllTv, deleteTv;
    private LinearLayout downingLayout, downedLayout, deleteLayout,
            bottomLayout, selectAllLayout, deletesLayout, goBackLayout;

    private View downingView, downedView;
    private FrameLayout spaceLayout;
    /**
     * Latest selection counts, reported by onItemUpdate for the downloading tab and by
     * onPositionChanged for the downloaded tab. A batch delete runs only when the count for the
     * visible tab is above zero.
     */
    private int selectedDownloadingCount, selectedDownloadedCount;
    private int mainGreenColor, tabTextColor;
    /**
     * Working copies of the visible adapter's items, rebuilt from getAdapter().getItems() before
     * each edit. toggleEditMode and the delete flow change these lists and hand them back with
     * setItems.
     */
    private List<TaskInfo> downloadingList = new ArrayList<TaskInfo>();
    private List<TaskInfo> downloadedList = new ArrayList<TaskInfo>();
    /**
     * Items picked for deletion, gathered through the isPaused() flag, which this screen uses as
     * the selection mark while in edit mode. They are cleared before each batch delete so earlier
     * picks do not carry over.
     */
    List<TaskInfo> selectedDownloadingList = new ArrayList<TaskInfo>();
    List<TaskInfo> selectedDownloadedList = new ArrayList<TaskInfo>();
    /**
     * Whichever fragment switchFragment last showed. Every tab-specific branch tests it with
     * instanceof, and it stays null until the first switch.
     */
    private Fragment currentFragment;
    private DownloadingFragment downloadingFragment;
    private DownLoadedFragement downLoadedFragment;
    /**
     * Fragment管理器
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * DAOs opened on the app database in onCreate. The delete helpers use them to remove chapter,
     * enroll, course-chapter and download-info rows keyed by getTotalBytes().
     */
    private ChapterDao recordDao;
    private EnrollRepository taskDao;
    private CourseChapterDao fileDao;
    private DownloadInfoDao cacheDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragement_download);
        // The selected tab's label uses the green colour and the other tab uses the normal tab
        // colour.
        mainGreenColor = getResources().getColor(R.color.main_color_green);
        tabTextColor = getResources().getColor(R.color.main_tab_textcolor);
        recordDao = new ChapterDao(app.getDatabase());
        taskDao = new EnrollRepository(app.getDatabase(), app);
        fileDao = new CourseChapterDao(app.getDatabase(), app);
        cacheDao = new DownloadInfoDao(app.getDatabase(), app);

        fragmentManager = getSupportFragmentManager();

        // Views must be bound before the branch below, which changes their colours and visibility.
        initViews();
        // Opening tab: any entries from getUnzippedDownloads() open the downloaded tab (2);
        // otherwise any unfinished download opens the downloading tab (1); with neither, the
        // downloaded tab opens. For example, 0 unzipped and 3 unfinished entries show tab 1.
        List<TaskInfo> taskInfoList = taskDao.getUnfinishedDownloads();
        if (taskDao.getUnzippedDownloads().size() > 0) {
            downingTextView.setTextColor(tabTextColor);
            downedTextView.setTextColor(mainGreenColor);
            downingView.setVisibility(View.INVISIBLE);
            downedView.setVisibility(View.VISIBLE);
            if (currentFragment instanceof DownloadingFragment) {
                downloadingList = new ArrayList<TaskInfo>();
                downloadingList.addAll(downloadingFragment.getAdapter()
                        .getItems());
                for (int i = 0; i < downloadingList.size(); i++) {
                    downloadingList.get(i).setVisible(false);
                    downloadingList.get(i).setPaused(false);
                }
                downloadingFragment.getAdapter().setItems(downloadingList);
                bottomLayout.setVisibility(View.GONE);
                deleteTv.setText("");
                deleteTv.setBackgroundResource(R.drawable.favorite_delete);
                spaceLayout.setVisibility(View.VISIBLE);
            }
            switchFragment(2);
        } else if (taskInfoList.size() > 0) {
            downingTextView.setTextColor(mainGreenColor);
            downedTextView.setTextColor(tabTextColor);
            downingView.setVisibility(View.VISIBLE);
            downedView.setVisibility(View.INVISIBLE);
            if (currentFragment instanceof DownLoadedFragement) {
                downloadedList = new ArrayList<TaskInfo>();
                downloadedList.addAll(downLoadedFragment.getAdapter().getItems());
                for (int i = 0; i < downloadedList.size(); i++) {
                    downloadedList.get(i).setVisible(false);
                    downloadedList.get(i).setPaused(false);
                }
                downLoadedFragment.getAdapter().setItems(downloadedList);
                bottomLayout.setVisibility(View.GONE);
                deleteTv.setText("");
                deleteTv.setBackgroundResource(R.drawable.favorite_delete);
                spaceLayout.setVisibility(View.VISIBLE);
            }
            switchFragment(1);
        } else {
            downingTextView.setTextColor(tabTextColor);
            downedTextView.setTextColor(mainGreenColor);
            downingView.setVisibility(View.INVISIBLE);
            downedView.setVisibility(View.VISIBLE);
            if (currentFragment instanceof DownloadingFragment) {
                downloadingList = new ArrayList<TaskInfo>();
                downloadingList.addAll(downloadingFragment.getAdapter()
                        .getItems());
                for (int i = 0; i < downloadingList.size(); i++) {
                    downloadingList.get(i).setVisible(false);
                    downloadingList.get(i).setPaused(false);
                }
                downloadingFragment.getAdapter().setItems(downloadingList);
                bottomLayout.setVisibility(View.GONE);
                deleteTv.setText("");
                deleteTv.setBackgroundResource(R.drawable.favorite_delete);
                spaceLayout.setVisibility(View.VISIBLE);
            }
            switchFragment(2);
        }
    }

    /**
     * Binds every view once and routes the back, tab, delete, select-all and batch-delete clicks
     * to onClick. onCreate needs this done before it styles the tabs.
     */
    private void initViews() {
        spaceLayout = (FrameLayout) findViewById(R.id.space_layout);
        allMemorySizeTv = (TextView) findViewById(R.id.allMemorySizeTv);
        availableMemoryTv = (TextView) findViewById(R.id.availableMemorySizeTv);
        memorySizeBar = (ProgressBar) findViewById(R.id.memorySize_probar);
        memorySizeBar.setMax(100);
        deleteLayout = (LinearLayout) findViewById(R.id.down_delete_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.down_bottom_layout);
        selectAllLayout = (LinearLayout) findViewById(R.id.down_selected_all);
        deletesLayout = (LinearLayout) findViewById(R.id.down_deletes);
        selectAllTv = (TextView) findViewById(R.id.down_selected_txt);
        deleteCountTv = (TextView) findViewById(R.id.down_deletes_txt);
        deleteTv = (TextView) findViewById(R.id.down_delete);
        downingTextView = (TextView) findViewById(R.id.downing_textview);
        downedTextView = (TextView) findViewById(R.id.downed_textview);
        downingLayout = (LinearLayout) findViewById(R.id.downing_layout);
        downedLayout = (LinearLayout) findViewById(R.id.downed_layout);
        downingView = findViewById(R.id.downing_view);
        downedView = findViewById(R.id.downed_view);
        goBackLayout = (LinearLayout) findViewById(R.id.goBack);
        goBackLayout.setOnClickListener(this);
        downingLayout.setOnClickListener(this);
        downedLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deletesLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dispatches on the clicked view's id. Each id registered in initViews has its own case,
        // and any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.goBack:
                this.finish();
                break;
            case R.id.down_delete_layout:
                // Fresh lists each time, so toggleEditMode works only on the visible tab's current
                // items; the other tab's list is left empty.
                downloadingList = new ArrayList<TaskInfo>();
                downloadedList = new ArrayList<TaskInfo>();
                if (currentFragment instanceof DownloadingFragment) {
                    downloadingList.addAll(downloadingFragment.getAdapter()
                            .getItems());
                    // Closes any row left swiped open before edit mode toggles and the swipe width
                    // changes.
                    downloadingFragment.listView
                            .closeItem(downloadingFragment.listView.getCurrentItemView());
                    toggleEditMode("1");
                } else if (currentFragment instanceof DownLoadedFragement) {
                    downLoadedFragment.listView
                            .closeItem(downLoadedFragment.listView.getCurrentItemView());
                    downloadedList
                            .addAll(downLoadedFragment.getAdapter().getItems());
                    toggleEditMode("2");
                }
                break;
            case R.id.downing_layout:
                // Moving to the downloading tab: if the downloaded tab was showing, its items lose
                // their visible and selection flags, the swipe width returns to 80 dp, and the
                // edit toolbar and delete label are reset, so edit mode does not carry over to the
                // other tab.
                downingTextView.setTextColor(mainGreenColor);
                downedTextView.setTextColor(tabTextColor);
                downingView.setVisibility(View.VISIBLE);
                downedView.setVisibility(View.INVISIBLE);
                if (currentFragment instanceof DownLoadedFragement) {
                    downloadedList = new ArrayList<TaskInfo>();
                    downloadedList.addAll(downLoadedFragment.getAdapter()
                            .getItems());
                    for (int i = 0; i < downloadedList.size(); i++) {
                        downloadedList.get(i).setVisible(false);
                        downloadedList.get(i).setPaused(false);
                    }
                    downLoadedFragment.getAdapter().setItems(downloadedList);
                    bottomLayout.setVisibility(View.GONE);
                    downLoadedFragment.listView.setRightViewWidth(DensityUtils
                            .dip2px(this, 80.0F));
                    deleteTv.setText("");
                    deleteTv.setBackgroundResource(R.drawable.favorite_delete);
                    spaceLayout.setVisibility(View.VISIBLE);
                }
                switchFragment(1);
                break;
            case R.id.downed_layout:
                // Mirror of the case above, for moving to the downloaded tab.
                downingTextView.setTextColor(tabTextColor);
                downedTextView.setTextColor(mainGreenColor);
                downingView.setVisibility(View.INVISIBLE);
                downedView.setVisibility(View.VISIBLE);
                if (currentFragment instanceof DownloadingFragment) {
                    downloadingList = new ArrayList<TaskInfo>();
                    downloadingList.addAll(downloadingFragment.getAdapter()
                            .getItems());
                    for (int i = 0; i < downloadingList.size(); i++) {
                        downloadingList.get(i).setVisible(false);
                        downloadingList.get(i).setPaused(false);
                    }
                    downloadingFragment.getAdapter().setItems(downloadingList);
                    downloadingFragment.listView.setRightViewWidth(DensityUtils
                            .dip2px(this, 80.0F));
                    bottomLayout.setVisibility(View.GONE);
                    deleteTv.setText("");
                    deleteTv.setBackgroundResource(R.drawable.favorite_delete);
                    spaceLayout.setVisibility(View.VISIBLE);
                }
                switchFragment(2);
                break;
            case R.id.down_selected_all:
                if (currentFragment instanceof DownloadingFragment) {
                    downloadingList = new ArrayList<TaskInfo>();
                    downloadingList.addAll(downloadingFragment.getAdapter()
                            .getItems());
                    // Select-all is decided by the label text. "全选" marks every item with
                    // setPaused(true) and relabels to favorite_all_un; "取消全选" clears every mark
                    // and relabels to favorite_all. Any other text leaves the flags unchanged, but
                    // the list is still reposted.
                    if (selectAllTv.getText().toString().trim().equals("全选")) {
                        for (int i = 0; i < downloadingList.size(); i++) {
                            downloadingList.get(i).setPaused(true);
                        }
                        selectAllTv.setText(R.string.favorite_all_un);
                    } else if (selectAllTv.getText().toString().trim()
                            .equals("取消全选")) {
                        for (int i = 0; i < downloadingList.size(); i++) {
                            downloadingList.get(i).setPaused(false);
                        }
                        selectAllTv.setText(R.string.favorite_all);
                    }
                    downloadingFragment.getAdapter().setItems(downloadingList);
                } else if (currentFragment instanceof DownLoadedFragement) {
                    downloadedList = new ArrayList<TaskInfo>();
                    downloadedList.addAll(downLoadedFragment.getAdapter()
                            .getItems());
                    if (selectAllTv.getText().toString().trim().equals("全选")) {
                        for (int i = 0; i < downloadedList.size(); i++) {
                            downloadedList.get(i).setPaused(true);
                        }
                        selectAllTv.setText(R.string.favorite_all_un);
                    } else if (selectAllTv.getText().toString().trim()
                            .equals("取消全选")) {
                        for (int i = 0; i < downloadedList.size(); i++) {
                            downloadedList.get(i).setPaused(false);
                        }
                        selectAllTv.setText(R.string.favorite_all);
                    }
                    downLoadedFragment.getAdapter().setItems(downloadedList);
                }

                break;
            case R.id.down_deletes:
                // A batch delete runs only with a positive count from the fragment callback; with
                // zero selected, the click does nothing.
                if (currentFragment instanceof DownloadingFragment) {
                    if (selectedDownloadingCount > 0) {
                        selectedDownloadingList.clear();
                        downloadingList = new ArrayList<TaskInfo>();
                        downloadingList.addAll(downloadingFragment.getAdapter()
                                .getItems());

                        // Selected items are collected first and removed afterwards, because
                        // removing from downloadingList while walking it by index would skip
                        // items.
                        for (int i = 0; i < downloadingList.size(); i++) {
                            if (downloadingList.get(i).isPaused())
                                selectedDownloadingList.add(downloadingList.get(i));
                        }
                        for (TaskInfo taskInfo : selectedDownloadingList) {
                            downloadingList.remove(taskInfo);
                            // Each selected task is also removed from the shared download queue,
                            // by its getDownloadedBytes() value wrapped in a one-element array.
                            CourseDownloadManager.getInstance(this).getDownloadQueue().remove(new long[]{taskInfo.getDownloadedBytes()});
                        }
                        // Toggles edit mode again while downloadingList already holds the
                        // shortened list, which toggleEditMode passes to the adapter.
                        toggleEditMode("1");
                        /* 移除任务信息，文件 */
                        new ListLoadThread(this).start();
                        // Reposts the shortened list and scrolls to the top, since rows above the
                        // old scroll position may have been removed.
                        downloadingFragment.getAdapter().setItems(
                                downloadingList);
                        downloadingFragment.listView
                                .smoothScrollToPositionFromTop(0, 0);
                    }
                } else if (currentFragment instanceof DownLoadedFragement) {
                    // Same flow for the downloaded tab, except that a ListRefreshThread is started
                    // after the toggle.
                    if (selectedDownloadedCount > 0) {
                        selectedDownloadedList.clear();
                        downloadedList = new ArrayList<TaskInfo>();
                        downloadedList.addAll(downLoadedFragment.getAdapter()
                                .getItems());

                        for (int i = 0; i < downloadedList.size(); i++) {
                            if (downloadedList.get(i).isPaused())
                                selectedDownloadedList.add(downloadedList.get(i));
                        }
                        for (TaskInfo taskInfo : selectedDownloadedList) {
                            CourseDownloadManager.getInstance(this).getDownloadQueue().remove(new long[]{taskInfo.getDownloadedBytes()});
                            downloadedList.remove(taskInfo);

                        }
                        toggleEditMode("2");
                        new ListRefreshThread(this).start();
                        downLoadedFragment.getAdapter().setItems(
                                downloadedList);
                        downLoadedFragment.listView
                                .smoothScrollToPositionFromTop(0, 0);
                    }

                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * For each task, deletes the enroll row and the download folder named by getTotalBytes(). A
     * null list returns at once, and an empty list does nothing.
     */
    void removeDownloadFiles(List<TaskInfo> tasks) {
        if (null == tasks)
            return;
        for (int i = 0; i < tasks.size(); i++) {
            TaskInfo taskInfo = tasks.get(i);
            taskDao.deleteEnroll(taskInfo.getTotalBytes());
            // Course-chapter rows and their chapter records are deleted only when
            // getFirstOtherCourseId returns null for the key; otherwise they stay while the folder
            // is still removed. Chapter ids are read before deleteByCourse runs.
            String courseId = fileDao.getFirstOtherCourseId(taskInfo.getTotalBytes());
            if (null == courseId) {
                List<String> chapterIds = fileDao.getChapterIds(taskInfo.getTotalBytes());
                fileDao.deleteByCourse(taskInfo.getTotalBytes());
                if (chapterIds.size() > 0) {
                    recordDao.deleteChapters(taskInfo.getTotalBytes(), chapterIds);
                }
            }
            FileUtils.deleteFileOrDir(new File(
                    "/mnt/sdcard/ChinaMobileLearning/download/"
                            + taskInfo.getTotalBytes()));
        }
    }

    /**
     * Unconditional cleanup for each task: chapter rows for the task's chapter ids, then
     * download-info, enroll and course-chapter rows, then the download folder. Chapter ids are
     * fetched from fileDao before fileDao.deleteByCourse runs for the same key. The method is
     * synchronized on this activity, so concurrent calls run one after another.
     */
    synchronized void deleteDownloadTasks(List<TaskInfo> tasks) {
        if (null == tasks)
            return;
        for (int i = 0; i < tasks.size(); i++) {
            TaskInfo taskInfo = tasks.get(i);

            List<String> chapterIds = fileDao.getChapterIds(taskInfo.getTotalBytes());
            if (chapterIds.size() > 0) {
                recordDao.deleteChapters(taskInfo.getTotalBytes(), chapterIds);
            }
            cacheDao.deleteByCourse(taskInfo.getTotalBytes());

            taskDao.deleteEnroll(taskInfo.getTotalBytes());
            fileDao.deleteByCourse(taskInfo.getTotalBytes());

            FileUtils.deleteFileOrDir(new File(
                    "/mnt/sdcard/ChinaMobileLearning/download/"
                            + taskInfo.getTotalBytes()));
        }

    }

    /**
     * Leaves edit mode when deleteTv reads "取消", otherwise enters it. Entering shows the toolbar,
     * sets the cancel label, resets select-all, disables swiping (width 0) and marks every item
     * visible and unselected. Leaving hides the toolbar, restores the delete icon and the 80 dp
     * swipe width, and clears the visible flags. Type "1" is the downloading tab and "2" the
     * downloaded tab; the matching list field must already hold that tab's items.
     */
    private void toggleEditMode(String type) {
        if (deleteTv.getText().toString().equals("取消")) {
            deleteTv.setText("");
            bottomLayout.setVisibility(View.GONE);
            deleteTv.setBackgroundResource(R.drawable.favorite_delete);
            if (type.equals("1")) {
                downloadingFragment.listView.setRightViewWidth(DensityUtils
                        .dip2px(this, 80.0F));
                // Re-enables the adapter's download controls, which entering edit mode turned off.
                downloadingFragment.getAdapter().downloadEnabled = true;
                for (int i = 0; i < downloadingList.size(); i++) {
                    downloadingList.get(i).setVisible(false);
                }
                spaceLayout.setVisibility(View.VISIBLE);
            } else if (type.equals("2")) {
                downLoadedFragment.listView.setRightViewWidth(DensityUtils
                        .dip2px(this, 80.0F));
                // With autoRefresh back on, tapping a downloaded row opens the course again
                // instead of toggling its check.
                downLoadedFragment.setAutoRefresh(true);
                for (int i = 0; i < downloadedList.size(); i++) {
                    downloadedList.get(i).setVisible(false);
                }
                spaceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            deleteTv.setText(R.string.cencel);
            bottomLayout.setVisibility(View.VISIBLE);
            selectAllTv.setText(R.string.selectall);
            deleteTv.setBackgroundResource(android.R.color.transparent);
            if (type.equals("1")) {
                downloadingFragment.listView.setRightViewWidth(0);
                downloadingFragment.getAdapter().downloadEnabled = false;
                for (int i = 0; i < downloadingList.size(); i++) {
                    downloadingList.get(i).setVisible(true);
                    downloadingList.get(i).setPaused(false);
                    TaskInfo downloadTask = downloadingList.get(i);
                    // Running tasks are paused while the user picks items: statuses 1 and 2 are
                    // paused in the queue and moved to 4, and every other status is left alone.
                    switch (downloadTask.getStatus()) {
                        case 1:
                            CourseDownloadManager.getInstance(this).getDownloadQueue().pause(downloadTask.getDownloadedBytes());
                            downloadingList.get(i).setStatus(4);
                            break;
                        case 2:
                            CourseDownloadManager.getInstance(this).getDownloadQueue().pause(downloadTask.getDownloadedBytes());
                            downloadingList.get(i).setStatus(4);
                            break;
                        default:
                            break;
                    }

                }
            } else if (type.equals("2")) {
                downLoadedFragment.setAutoRefresh(false);
                downLoadedFragment.listView.setRightViewWidth(0);
                for (int i = 0; i < downloadedList.size(); i++) {
                    downloadedList.get(i).setVisible(true);
                    downloadedList.get(i).setPaused(false);
                }
            }
            // Hidden on entering edit mode for either type; the leave branches show it again.
            spaceLayout.setVisibility(View.GONE);
        }
        // The list is reposted to the adapter in both directions so the row flags just changed
        // take effect.
        if (type.equals("1")) {
            downloadingFragment.getAdapter().setItems(downloadingList);
        } else if (type.equals("2")) {
            downLoadedFragment.getAdapter().setItems(downloadedList);
        }
    }

    /*
     * 切换Fragment的方式
     */
    public void switchFragment(int type) {
        // Hides every fragment already created, then shows the requested one or, on first use,
        // adds it to down_fragment_layout; 1 is the downloading tab and 2 the downloaded tab. Each
        // fragment is created once and reused afterwards. Any other value commits with every
        // fragment hidden and leaves currentFragment unchanged.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (type) {
            case 1:// 切换到downloadingFragment
                if (downloadingFragment != null) {
                    fragmentTransaction.show(downloadingFragment);

                } else {
                    downloadingFragment = new DownloadingFragment();
                    fragmentTransaction.add(R.id.down_fragment_layout,
                            downloadingFragment);
                }
                // currentFragment is set at once, before commit() takes effect, so instanceof
                // checks made right after this call already see the new tab.
                currentFragment = downloadingFragment;
                break;
            case 2:// 切换到downLoadedFragment
                if (downLoadedFragment != null) {
                    fragmentTransaction.show(downLoadedFragment);
                } else {
                    downLoadedFragment = new DownLoadedFragement();
                    fragmentTransaction.add(R.id.down_fragment_layout,
                            downLoadedFragment);
                }
                currentFragment = downLoadedFragment;
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏已添加的fragment
     */
    public void hideFragments(FragmentTransaction transaction) {
        // The null checks let this run before either fragment exists; each hide is recorded in the
        // transaction and applies on commit.
        if (downloadingFragment != null) {
            transaction.hide(downloadingFragment);
        }
        if (downLoadedFragment != null) {
            transaction.hide(downLoadedFragment);
        }
    }

    /**
     * Selection count from the downloaded tab; it is ignored while the downloading tab is shown.
     * Zero resets the label to "删除(0)" in the normal colour and resets select-all. Otherwise the
     * label turns red and select-all follows the count: with 5 items, a count of 5 sets
     * favorite_all_un, and dropping to 3 while the label reads "取消全选" sets it back to
     * favorite_all.
     */
    @Override
    public void onPositionChanged(int count) {
        if (currentFragment instanceof DownLoadedFragement) {
            selectedDownloadedCount = count;
            if (count == 0) {
                if (deleteCountTv != null) {
                    deleteCountTv.setText("删除(" + count + ")");
                    selectAllTv.setText(R.string.favorite_all);
                    deleteCountTv.setTextColor(getResources().getColor(
                            R.color.main_tab_textcolor));
                }
            } else {
                if (deleteCountTv != null) {
                    deleteCountTv.setTextColor(getResources().getColor(
                            R.color.red));
                    deleteCountTv.setText("删除(" + count + ")");
                    if (selectAllTv.getText().toString().trim().equals("取消全选")
                            && downLoadedFragment.getAdapter().getItems().size() > count) {
                        selectAllTv.setText(R.string.favorite_all);
                    }
                    if (downLoadedFragment.getAdapter().getItems().size() == count) {
                        selectAllTv.setText(R.string.favorite_all_un);
                    }
                }

            }
        }
    }

    /**
     * Same logic as onPositionChanged, but for the downloading tab, storing its count in
     * selectedDownloadingCount.
     */
    @Override
    public void onItemUpdate(int count) {
        if (currentFragment instanceof DownloadingFragment) {
            selectedDownloadingCount = count;
            if (count == 0) {
                if (deleteCountTv != null) {
                    deleteCountTv.setText("删除(" + count + ")");
                    selectAllTv.setText(R.string.favorite_all);
                    deleteCountTv.setTextColor(getResources().getColor(
                            R.color.main_tab_textcolor));
                }
            } else {
                if (deleteCountTv != null) {
                    deleteCountTv.setTextColor(getResources().getColor(
                            R.color.red));
                    deleteCountTv.setText("删除(" + count + ")");
                    if (selectAllTv.getText().toString().trim().equals("取消全选")
                            && downloadingFragment.getAdapter().getItems().size() > count) {
                        selectAllTv.setText(R.string.favorite_all);
                    }
                    if (downloadingFragment.getAdapter().getItems().size() == count) {
                        selectAllTv.setText(R.string.favorite_all_un);
                    }
                }

            }
        }

    }

    /**
     * 加载存储信息
     */
    public void loadStorageInfo() {
        // Runs StorageInfoTask for this activity with an empty parameter array through the
        // instrumented execute call.
        StorageInfoTask task = new StorageInfoTask(this);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    /**
     * 返回外部存储空间总大小(GB)
     */
    public static double getTotalStorageGb(Context context) {
        // Total size of the external storage volume: block count times block size, computed in
        // double and then divided by 1024 three times. For example, 2,621,440 blocks of 4,096
        // bytes give 10,737,418,240 bytes, which is 10.0 GB.
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSizeLong = statFs.getBlockSize();
        double blockSize = blockSizeLong;
        long blockCountLong = statFs.getBlockCount();
        double blockCount = blockCountLong;
        double totalSize = blockCount * blockSize / 1024 / 1024 / 1024;
        return totalSize;
    }

    /**
     * 返回外部存储的可用空间大小(GB)
     */
    public static double getAvailableStorageGb() {
        // Same calculation with getAvailableBlocks(), the blocks open to apps; 524,288 free blocks
        // of 4,096 bytes give 2.0 GB.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSizeLong = stat.getBlockSize();
        double blockSize = blockSizeLong;
        long availableBlocksLong = stat.getAvailableBlocks();
        double availableBlocks = availableBlocksLong;
        double availableSize = availableBlocks * blockSize / 1024 / 1024 / 1024;
        return availableSize;

    }
}
