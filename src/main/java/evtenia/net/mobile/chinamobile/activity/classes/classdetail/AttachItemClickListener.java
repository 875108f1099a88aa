/*
 * Handles taps in the attachment list by using the tapped item's node name as a filesystem path. A
 * regular file is passed through XorCrypto to a temporary copy, which the activity then opens. A
 * directory is descended into instead. All state it changes lives on the shared
 * AttachDetailActivity fields, so the depth counter and fileStack entries it pushes are shared
 * with the activity.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.XorCrypto;
import evtenia.net.mobile.chinamobile.utils.ZipUtils;

/**
 * 文件点击监听,
 * 文件处理,
 * 解包后的文件点击处理
 * 
 */
class AttachItemClickListener implements AdapterView.OnItemClickListener {

	final AttachDetailActivity activity;

	AttachItemClickListener(AttachDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*
		 * 路径优先判断,--->是否是文件 长度优先判断--->是否为空;
		 */
		NBSEventTraceEngine.onItemClickEnter(view,position,this);
		
		activity.attachTitle = activity.currentFiles.get(position)
				.getNodeName();
		// A path that does not exist, or is neither a file nor a directory, leaves the list
		// unchanged.
		if (FileUtils.fileExists(activity.attachTitle)) {
			File file = new File(activity.attachTitle);
			if (file.isFile()) {
				activity.filePath = XorCrypto.encryptFileToTemp(
						activity.attachTitle, "FILE_KEY_PLACEHOLDER");
				// An empty-string result means there is nothing to open; only a non-empty path
				// reaches openAttachment.
				if ("".equals(activity.filePath)) {
					ToastHelper.showToast("空文件夹!", Toast.LENGTH_SHORT);
				} else {
					activity.openAttachment(activity.filePath);
				}
			} else if(file.isDirectory()){// 是目录
				activity.backLayout.setVisibility(View.VISIBLE);
				activity.currentFiles = ZipUtils.listFileItems(activity.attachTitle);
				// Depth is incremented before the put, so each level's listing is stored under its
				// own key; opening a folder at depth 0 stores its children under key 1.
				++activity.folderDepth;
				activity.fileStack.put(activity.folderDepth, activity.currentFiles);
				activity.adapter.setData(activity.currentFiles);
			} 
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
