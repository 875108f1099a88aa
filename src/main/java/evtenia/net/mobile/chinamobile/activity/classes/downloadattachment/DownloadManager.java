/*
 * Keeps the current user's download tasks as AttachmentDownloader objects that share one fixed
 * thread pool. Tasks are rebuilt from DownloadRecordStore when the manager is created and whenever
 * switchUser runs. addTask checks for duplicates and existing files before starting a new task.
 * Each task reports completion to DownloadTaskListener, which removes it from the tasks list, and
 * receives the shared DownloadListener2 under the key "public". The field paused decides whether
 * newly built tasks are resumable.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core.DownloadRecordStore;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core.FileCache;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.data.entity.DownloadInfo;

/**
 * 该类代表一个下载任务集合。
 */
public class DownloadManager {

    /**
     * Five core and five maximum threads with a queue bounded at 2000. Under the executor's
     * default policy, submissions beyond that are rejected with RejectedExecutionException.
     */
    private ThreadPoolExecutor executor;    //threadpool executor
    /**
     * Package-private so DownloadTaskListener can remove finished tasks from it directly.
     */
    ArrayList<AttachmentDownloader> tasks = new ArrayList<AttachmentDownloader>();    //下载任务集合
    private SharedPreferences preferences;
    private DownloadListener2 listener;
    private Context context;

    private final int maxTasks = 5;    //允许同时工作的最大任务数
    private AttachmentDownloader.OnFinishListener taskListener = null;    //任务状态监听器
    private boolean paused = false;
    private String userId = null;

    public DownloadManager(Context context) {
        // context must be assigned before init, because init and loadTasks read this.context.
        this.context = context;
        userId = String.valueOf(((MlsApplication) (context.getApplicationContext())).getUserInfo().getUserId());
        init(context);
    }

    /**
     * 初始化下载任务集
     *
     * @param context
     */
    private void init(Context context) {
        executor = new ThreadPoolExecutor(maxTasks, maxTasks, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(2000));
        taskListener = new DownloadTaskListener(this);
        preferences = this.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Overwrites the user id taken from MlsApplication with the stored "UserID" preference,
        // which is null when none was saved. loadTasks then reads every record instead of one
        // user's records.
        userId = preferences.getString("UserID", null);
        loadTasks(this.context, userId);
    }

    /**
     * 读取下载任务集
     *
     * @param context
     * @param userId
     */
    private void loadTasks(Context context, String userId) {
        // Stops the tasks currently in the list before it is replaced, so downloads from a
        // previous user stop running. On the first call from init the list is still empty.
        pauseAll();
        tasks = new ArrayList<AttachmentDownloader>();
        DownloadRecordStore recordStore = new DownloadRecordStore(context);
        ArrayList<DownloadInfo> infos = null;
        if (userId == null) {
            infos = recordStore.getAllRecords();
        } else {
            infos = recordStore.getRecords(userId);
        }
        if (infos.size() > 0) {
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                DownloadInfo info = infos.get(i);
                // Rebuilt tasks get the current paused flag and false as the last argument, while
                // addTask passes true for new tasks.
                AttachmentDownloader task = new AttachmentDownloader(context, info, executor, userId, paused, false);
                task.setListener(taskListener);
                // listener is null until setListener is called, so during construction tasks
                // receive a null "public" callback; setListener later pushes the real one to each
                // task.
                task.putCallback("public", listener);
                tasks.add(task);
            }
        }
    }

    public void setPaused(boolean paused) {
        // Only the change from not paused to paused marks the existing tasks resumable. Setting
        // false, or setting true twice, leaves the tasks as they are and only updates the flag.
        if (this.paused == false && paused == true) {
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                AttachmentDownloader task = tasks.get(i);
                task.setResumable(true);
            }
        }
        this.paused = paused;
    }

    /**
     * 切换用户
     *
     * @param account
     */
    public void switchUser(String account) {
        this.userId = account;
        // commit() writes the preference synchronously, so a later init reads the new user id.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UserID", account);
        editor.commit();
        // FileCache is switched to the new account before the tasks are reloaded for it.
        FileCache.setUserName(account);
        loadTasks(context, account);
    }

    /**
     * 增加一个文件下载任务
     *
     * @param fileUrl     文件Url
     * @param downloadUrl 下载地址
     * @param fileName    文件名称
     * @return 1 已添加, 0 任务已存在, -1 文件已在本地存在
     */
    public int addTask(String fileUrl, String downloadUrl, String fileName) {
        return addTask(fileUrl, downloadUrl, fileName, null);
    }

    /**
     * Returns 1 when the task was created and started, 0 when a task for this fileUrl already
     * exists, and -1 when the target file is already on disk. When fileUrl is null, fileName takes
     * its place.
     */
    public int addTask(String fileUrl, String downloadUrl, String fileName, String absoluteFilePath) {
        int isAdded = 1;
        if (fileUrl == null) {
            fileUrl = fileName;
        }
        isAdded = canAddTask(fileUrl, fileName, absoluteFilePath);
        if (isAdded == 1) {
            DownloadInfo info = new DownloadInfo();

            info.setUserId(userId);
            info.setDownloadedLength(0);
            info.setTotalLength(0);
            info.setFileUrl(fileUrl);
            info.setFileName(fileName);
            info.setDownloadUrl(downloadUrl);
            if (absoluteFilePath == null) {
                // Without an explicit path the file goes under the temp dir, prefixed by the
                // sanitized URL in parentheses. For example, fileName "notes.pdf" becomes
                // "<tempdir>/(<sanitized fileUrl>)notes.pdf", the same path canAddTask checks.
                info.setLocalPath(FileCache.getFileTempDir() + "/(" + FileCache.sanitizeFileName(fileUrl) + ")" + fileName);

            } else {
                info.setLocalPath(absoluteFilePath);
            }
            AttachmentDownloader task = new AttachmentDownloader(context, info, executor, userId, paused, true);
            task.setListener(taskListener);
            // While the manager is paused, new tasks are marked resumable, the same state
            // setPaused gives to existing tasks.
            if (paused) {
                task.setResumable(true);
            } else {
                task.setResumable(false);
            }
            task.start();
            task.putCallback("public", listener);
            tasks.add(task);
        }
        return isAdded;
    }

    /**
     * Duplicates are found by comparing each task's getFileName() with fileUrl, and the first
     * match returns 0. The existence check uses the same path rule as addTask, so the two must
     * stay in step.
     */
    private int canAddTask(String fileUrl, String fileName, String absoluteFilePath) {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            AttachmentDownloader task = tasks.get(i);
            if (task.getFileName().equals(fileUrl)) {
                return 0;
            }
        }
        if (absoluteFilePath == null) {
            File file = new File(FileCache.getFileTempDir() + "/(" + FileCache.sanitizeFileName(fileUrl) + ")" + fileName);
            if (file.exists()) {
                return -1;
            }
        } else {
            File file = new File(absoluteFilePath);
            if (file.exists()) {
                return -1;
            }
        }
        return 1;
    }

    /**
     * 获取当前任务集中各任务的进度信息
     *
     * @return 当前任务集中各任务的进度信息
     */
    public ArrayList<DownloadProgress> getTaskInfos() {
        ArrayList<DownloadProgress> progressList = new ArrayList<DownloadProgress>();
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            AttachmentDownloader task = tasks.get(i);
            DownloadInfo info = task.getTask();
            DownloadProgress progressInfo = new DownloadProgress();
            progressInfo.setUrl(info.getFileName());
            progressInfo.setPaused(!task.isRunning());
            progressInfo.setFileName(info.getFileUrl());
            progressInfo.setTotalLength(info.getTotalLength());
            progressInfo.setDownloadedLength(info.getDownloadedLength());
            progressList.add(progressInfo);
        }
        return progressList;
    }

    /**
     * Stops only the first task whose getFileName() equals the argument. With no match, nothing
     * happens.
     */
    public void pauseTask(String fileName) {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            AttachmentDownloader task = tasks.get(i);
            String url = task.getFileName();
            if (url.equals(fileName)) {
                task.stop();
                break;
            }
        }
    }

    /**
     * Restarts the first task whose getFileName() equals the argument; an unknown name is ignored.
     */
    public void resumeTask(String fileName) {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            AttachmentDownloader task = tasks.get(i);
            String url = task.getFileName();
            if (url.equals(fileName)) {
                task.start();
                break;
            }
        }
    }

    /**
     * 暂停所有任务
     */
    public void pauseAll() {
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            AttachmentDownloader task = tasks.get(i);
            task.stop();
        }
    }

    /**
     * 添加状态更新监听器
     *
     * @param listener 状态更新监听器
     */
    public void setListener(DownloadListener2 listener) {
        // The listener is kept for tasks built later by loadTasks or addTask and also pushed to
        // every existing task.
        this.listener = listener;
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            AttachmentDownloader task = tasks.get(i);
            task.putCallback("public", listener);
        }
    }
}
