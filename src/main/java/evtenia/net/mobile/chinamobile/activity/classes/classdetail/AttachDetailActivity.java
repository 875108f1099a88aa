/*
 * Lists the attachment elements passed in the launching intent and opens a local file in an
 * outside viewer chosen by its extension. The list for each folder depth is kept in fileStack,
 * keyed by depth, starting with the intent's list at depth 0. The back button lowers folderDepth,
 * swaps that depth's list into the adapter, and closes the screen once the depth goes below 0.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter.AttachmentAdapter;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class AttachDetailActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout backLayout;
	
	String filePath;

	ArrayList<TreeElementBean> currentFiles = null;
	/**
	 * Lists by folder depth; depth 0 holds the intent's list, stored in onCreate.
	 */
	Map<Integer, ArrayList<TreeElementBean>> fileStack = new HashMap<Integer, ArrayList<TreeElementBean>>();
	int folderDepth;
	
	AttachmentAdapter adapter;
	
	private ListView listView;
	
	private TextView titleView;
	
	private TextView folderNameView;
	
	private LinearLayout folderLayout;
	
	String attachTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_attachment_layout);
		
		String title = getIntent().getStringExtra("title");  
		// The "file" extra is cast unchecked, and this one list object is both stored at depth 0
		// and handed to the adapter.
		currentFiles = (ArrayList<TreeElementBean>) getIntent().getSerializableExtra("file");
				
		fileStack.put(folderDepth, currentFiles);
		
		titleView = (TextView) this.findViewById(R.id.attach_title_tview);
		folderNameView = (TextView) this.findViewById(R.id.folder_name_tview);
		
		backLayout = (LinearLayout) this.findViewById(R.id.attach_back_layout);
		folderLayout = (LinearLayout) this.findViewById(R.id.folder_layout);
		
		backLayout.setOnClickListener(this);
		
		titleView.setText(title);
		
		listView = (ListView) this.findViewById(R.id.attachmentlistView);
		
		adapter = new AttachmentAdapter(this, currentFiles);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AttachItemClickListener(this));
	}
	
	/**
	 * 打开附件
	 * 
	 * @param localPath
	 */
	public void openAttachment(String localPath) {
		// Picks an IntentFactory method by the text from the last dot of the path on, so
		// "/sd/Report.PDF" yields ".pdf" and a PDF intent, and unlisted extensions get a toast. A
		// path with no dot makes substring(-1) throw, and startActivity can also throw; both land
		// in the catch and show the not-found string.
		try {
			String ext = localPath.substring(localPath.lastIndexOf(".")).toLowerCase();
			if (".pdf".equalsIgnoreCase(ext)) {
				this.startActivity(IntentFactory.getPdfFileIntent(localPath));
			} else if (".doc".equalsIgnoreCase(ext) || ".docx".equalsIgnoreCase(ext)) {
				this.startActivity(IntentFactory.getWordFileIntent(localPath));
			} else if (".xls".equalsIgnoreCase(ext) || ".xlsx".equalsIgnoreCase(ext)) {
				this.startActivity(IntentFactory.getExcelFileIntent(localPath));
			} else if (".ppt".equalsIgnoreCase(ext) || ".pptx".equalsIgnoreCase(ext)) {
				this.startActivity(IntentFactory.getPptFileIntent(localPath));
			} else if (".txt".equalsIgnoreCase(ext)) {
				this.startActivity(IntentFactory.getTextFileIntent(localPath, true));
			} else if (".chm".equalsIgnoreCase(ext)) {
				this.startActivity(IntentFactory.getChmFileIntent(localPath));
			} else if (".mp4".equalsIgnoreCase(ext)) {
				this.startActivity(IntentFactory.getVideoFileIntent(localPath));
			} else if (".html".equalsIgnoreCase(ext) || ".htm".equalsIgnoreCase(ext)) {
				this.startActivity(IntentFactory.getHtmlFileIntent(localPath));
			} else {
				ToastHelper.showToast("抱歉暂不支持此课件类型", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			ToastHelper.showToastRes(R.string.other_course_tool_notfind, 0);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Deletes the file at filePath, if it exists, each time the screen resumes; any exception
		// is ignored so it does not stop the resume.
		try {
			if (FileUtils.fileExists(filePath)) {
				FileUtils.deleteByPath(filePath);
			}
		} catch (Exception e) {
		}
		
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.attach_back_layout:
			 // Example: at depth 1 a click lowers folderDepth to 0 and shows the list stored for
			 // 0; at depth 0 it drops to -1 and the activity finishes.
			 folderDepth--;
			 if (folderDepth >= 0) {
				 currentFiles = fileStack.get(folderDepth);
				 adapter.setData(currentFiles);
			 } else {
				 finish();
			 }
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
