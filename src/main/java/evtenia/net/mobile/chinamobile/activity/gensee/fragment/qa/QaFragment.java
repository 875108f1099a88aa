/*
 * Question-and-answer tab of the player. It receives question events from the RtSdk through
 * IQACallback, turns them into QaQuestionItem entries in the questions list, and posts message 0
 * to QaFragmentHandler, which pushes the list into QuestionListAdapter and scrolls to the end. The
 * header toggles mineChecked, which the handler copies into the adapter's mineOnly, and the send
 * button submits typed text through sdk.qaAddQuestion. setSdk must be called before onCreateView,
 * which registers this fragment as the SDK's Q&A callback. It also uses the activity's
 * qaClearPending flag and dragView and the static nickName.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.fragment.qa;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.callback.IQACallback;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.question.list.QuestionListAdapter;
import evtenia.net.mobile.chinamobile.model.gensee.Answer;
import evtenia.net.mobile.chinamobile.model.gensee.QaQuestionItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * 问答页面
 */
@NBSInstrumented
public class QaFragment extends Fragment implements View.OnClickListener,IQACallback {

    //问答列表
    ListView listView;
    //问答列表的适配器
    QuestionListAdapter adapter;
    //问题集合
    List<QaQuestionItem> questions;
    //问题输入框
    private EditText inputEdit;
    //问题发送按钮
    private ImageButton sendButton;
    //根视图
    private View rootView;
    //外部容器
    private LinearLayout qaLayout;
    //键盘管理器
    private InputMethodManager inputMethodManager;
    //sdk
    private RtSdk sdk;
    //布局变化监听
    private View.OnLayoutChangeListener layoutChangeListener;

    //我的问题
    private LinearLayout headerLayout;  //头
    private TextView headerText; //头部标题
    ImageView headerImage;//只看我的图标
    /**
     * Whether only the user's own questions are shown; toggled by the header and read by the
     * handler.
     */
    boolean mineChecked = false;

    /**
     * Set in onCreateView; the cast requires the host activity to be a NewGenseePlayerActivity.
     */
    NewGenseePlayerActivity playerActivity;//上下文

    /**
     * Must run before onCreateView, which calls sdk.setQACallback.
     */
    public void setSdk(RtSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.gensee_qa_fragment, null);
        playerActivity=(NewGenseePlayerActivity)getActivity();
        listView = (ListView)rootView.findViewById(R.id.qa_listview);
        qaLayout = (LinearLayout)rootView.findViewById(R.id.gensee_qa_ly);
        inputEdit = (EditText)rootView.findViewById(R.id.gsQaEdit);
        inputEdit.setOnTouchListener(new QaEditTouchListener(this));
        sendButton = (ImageButton)rootView.findViewById(R.id.gsQaSend);
        headerLayout = (LinearLayout)rootView.findViewById(R.id.gensee_chat_header_ly);
        headerImage = (ImageView)rootView.findViewById(R.id.gensee_chat_header_img);
        headerText = (TextView)rootView.findViewById(R.id.gensee_chat_header_txt);
        headerLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        sdk.setQACallback(this);
        inputMethodManager =(InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // The list starts empty on each view creation, and the adapter receives it only when the
        // handler runs.
        questions = new ArrayList<QaQuestionItem>();
        adapter = new QuestionListAdapter(getActivity());
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // One third of the display height is passed to QaLayoutChangeListener.
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        // Removes the listener added by an earlier resume, so repeated resumes do not stack
        // listeners on qaLayout.
        if (layoutChangeListener != null) {
            qaLayout.removeOnLayoutChangeListener(layoutChangeListener);
        }
        layoutChangeListener = new QaLayoutChangeListener(this, height);
        qaLayout.addOnLayoutChangeListener(layoutChangeListener);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {

            //我的问题选项
            case R.id.gensee_chat_header_ly:
                // Both branches flip the flag and post message 0, so each header tap toggles the
                // filter and the icon.
                if( !mineChecked ) {
                    mineChecked = true;
                    handler.sendEmptyMessage(0);
                } else {
                    mineChecked = false;
                    handler.sendEmptyMessage(0);
                }
                break;
            //问题发送按钮
            case R.id.gsQaSend:
                String content = inputEdit.getText().toString();
                // Blank text shows a toast and returns early; the exit trace call comes before the
                // return, so enter and exit stay paired.
                if (!CommonUtils.isBlank(content)) {
                    if (!"".equals(content)) {
                        sdk.qaAddQuestion(content, null);
                    }
                    // Clears the field and hides the keyboard after a send.
                    inputEdit.setText("");
                    hideKeyboard();
                } else {
                    ToastHelper.showToast("不能发送空白消息");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onQaJoinConfirm(int joinID) {
        LogUtils.logDebug("" + joinID);
    }

    /**
     * Set when a reply matches a listed question; the next type 2 event is then dropped and the
     * flag is reset. The flag holds no question id, so the dropped event may belong to any
     * question.
     */
    private boolean skipNextUpdate = false;
    /**
     * 显示消息，type=0,问答，type=1 回复，type=2追问，type=3删除
     */
    @Override
    public void onQaQuestion(QaQuestion question, int type) {

        // A clear requested by the activity is applied when the next event arrives, before that
        // event is processed.
        if (playerActivity.qaClearPending) {
            questions.clear();
            playerActivity.qaClearPending = false;
        }

        //如果是问题
        if( type == 0 ) {
            // A published question is always added; an unpublished one is added only when its
            // owner name equals nickName.
            if (question.isbPublished()) {
                addQuestion(question, type);
            } else {
                if(question.getStrQuestionOwnerName().equals(NewGenseePlayerActivity.nickName)) {
                    addQuestion(question, type);
                }
            }
        }
        //回复，更新已有的问题
        else if(1 == type) {

            boolean contain = false;
            // The loop does not stop at the first match. A reply whose id is not in the list is
            // ignored; otherwise one type 1 item is added, however many entries share that id.
            for(QaQuestionItem item : questions) {
                if(item.getQuestionId().equals(question.getStrQuestionId())) {
                    skipNextUpdate = true;
                    contain = true;
                }
            }

            if(contain) {
                addQuestion(question, type);
            }

        } else if(3 == type) {

            //移除匹配的问题
            List<QaQuestionItem> removeList = new ArrayList<QaQuestionItem>();

            // Matching entries are collected first and removed after the loop, so the list is not
            // changed while it is being iterated. A type 0 entry owned by nickName is kept and
            // every other match goes; for example, question Q's type 0 entry from another user and
            // its type 1 entry are both removed.
            for(QaQuestionItem item: questions) {

                if(item.getQuestionId().equals(question.getStrQuestionId())) {

                    if(item.getType() == 0) {
                        //如果不是我的问题需要删除
                        if(!item.getOwnerName().equals(NewGenseePlayerActivity.nickName)) {
                            removeList.add(item);
                        }
                    } else {
                        removeList.add(item);
                    }
                }
            }

            questions.removeAll(removeList);
            LogUtils.logDebug("onQaQuestion:" + type);
            // Removal posts its own refresh, since no addQuestion call follows it.
            handler.sendEmptyMessage(0);
        }
        //追问
        else if( 2 == type) {
            if( skipNextUpdate ) {
                skipNextUpdate = false;
            } else {
                addQuestion(question, type);
            }
        }
    }

    /**
     * 添加问题到列表
     */
    private void addQuestion(QaQuestion question, int type) {

        QaQuestionItem item = new QaQuestionItem();

        //设置是否被标记
        if(type == 2) {
            // A follow-up is marked when a type 0 entry with the same id is already listed.
            for(QaQuestionItem qa : questions) {
                if(qa.getQuestionId().equals(question.getStrQuestionId()) && qa.getType() == 0) {
                    item.setMarked(true);
                }
            }
        }

        item.setQuestionId(question.getStrQuestionId());
        item.setContent(question.getStrQuestionContent());
        item.setOwnerName(question.getStrQuestionOwnerName());
        item.setTaggedUserName(question.getStrTaggedUserName());
        item.setTime(question.getDwQuestionTime());
        LogUtils.logDebug("setqTime:" + question.getDwQuestionTime());
        item.setType(type);

        List<QaAnswer> qaAnswerList=question.getQaAnswerList();
        List<Answer> answerList=new ArrayList<>();
        // A null answer list leaves the item's answers unset, while null entries inside a list are
        // skipped.
        if (qaAnswerList!=null) {
            for (QaAnswer qaAnswer : qaAnswerList) {
                if (qaAnswer != null) {
                    Answer answer = new Answer();
                    answer.setAnswerId(qaAnswer.getStrAnswerId());
                    answer.setContent(qaAnswer.getStrAnswerContent());
                    answer.setOwnerName(qaAnswer.getStrAnswerOwnerName());
                    answer.setOwnerId(qaAnswer.getLlAnswerOwnerId());
                    answer.setTime(qaAnswer.getDwAnswerTime());
                    answerList.add(answer);
                }
            }
            item.setAnswers(answerList);
        }

        // Items are appended and never merged, so replies and follow-ups appear as extra entries
        // after the original question.
        questions.add(item);
        LogUtils.logDebug("onQaQuestion:" + type);
        // The UI refresh goes through the handler rather than touching the adapter here.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onQaSettingUpdate(boolean anonymous, boolean allow, boolean canAsk) {
        // When asking is not allowed, the send button is disabled and a toast is shown; a later
        // update with canAsk true enables it again.
        if (!canAsk) {
            ToastHelper.showToast("您已经被禁止提问");
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {

        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * 清除所有问答
     */
    public void clearQuestions() {
        // Resets the adapter's filter directly, bypassing the handler. mineChecked and the header
        // icon stay unchanged, so the next handler message reapplies mineChecked to mineOnly.
        questions.clear();
        adapter.mineOnly = false;
        adapter.setQuestions(questions);
    }

    //handler，主要显示我的问题
    private Handler handler=new QaFragmentHandler(this);

}
