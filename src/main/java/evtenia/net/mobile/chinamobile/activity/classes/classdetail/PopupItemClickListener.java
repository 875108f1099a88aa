/*
 * Handles a choice in the sign-up dropdown popup. It looks up the chosen item's name among the
 * activity's classOptions to record tempKey and pendingId. When the choice differs from the text
 * shown, it stores the item's code in the activity field that matches fieldType. Choosing a
 * different training class also resets the whole form and requests fresh data with requestMode 1.
 * The popup is dismissed and its reference cleared in every case, so the next dropdown must create
 * a new popup.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import evtenia.net.mobile.chinamobile.model.signup.ClassItem;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

 class PopupItemClickListener implements AdapterView.OnItemClickListener {
	 final SignUpActivity activity;
	 final List items;
	 final TextView textView;

	    PopupItemClickListener(SignUpActivity activity, List items, TextView textView) {
	        this.activity = activity;
	        this.items = items;
	        this.textView = textView;
	    }
	    
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			NBSEventTraceEngine.onItemClickEnter(view, position, this);
			// With a null or empty items list nothing is selected and only the popup is closed
			// below. position indexes items directly, so items must be the list the popup shows.
			if (items != null && items.size() > 0) {
            	activity.selectedValue = textView.getText().toString().trim();
            	String key = ((ClassItem)items.get(position)).getName();

            	// The loop does not stop at the first match. If two options share a name, the id
            	// of the later one ends up in pendingId.
            	for (int i=0;i<activity.classOptions.size();i++){
            		System.out.println(((ClassItem)activity.classOptions.get(i)).getName());
            		
            		if(key.equals(((ClassItem)activity.classOptions.get(i)).getName())){
            			activity.tempKey=key;
            			activity.pendingId=((ClassItem)activity.classOptions.get(i)).getId();
            		}
            	}

            	// The comparison ignores case against the trimmed label shown before. Picking the
            	// option already displayed therefore skips every field update; for example, label
            	// "ClassA" and chosen "classa" count as the same.
            	if (! activity.selectedValue.equalsIgnoreCase(key)) {
                	activity.selectedValue = key;
                	
                	// A new training class invalidates everything chosen under the old one. Every
                	// input is cleared, dropdown labels go back to the placeholder and the
                	// verification row is hidden. The form is then reloaded with requestMode 1
                	// while the loading view covers the scroll view.
                	if ("trainClass".equals(activity.fieldType)) {
                		activity.verifyCode = ((ClassItem)items.get(position)).getCode();
                		LogUtils.logInfo("报名码----->" + activity.verifyCode);
                		activity.codeEdit.setText("");
                		activity.companyView.setText("请选择");
                		activity.unitEdit.setText("");
                		activity.postEdit.setText("");
                		activity.levelView.setText("请选择");
                		activity.sexView.setText("请选择");
                		activity.nationView.setText("请选择");
                		activity.phoneEdit.setText("");
                		activity.emailEdit.setText("");
                		activity.remarkEdit.setText("");
                		activity.codeEdit.setEnabled(true);
                		activity.validateView.setEnabled(true);
                		activity.verificationLayout.setVisibility(View.GONE);
                		activity.requestMode = 1;
                    	activity.scrollView.setVisibility(View.GONE);
            			activity.loadingView.setVisibility(View.VISIBLE);
            			activity.errorHandLayout.setVisibility(View.GONE);
                		activity.requestData(activity.requestMode);
                	} else if ("rank".equals(activity.fieldType)) {
                		activity.rankId = ((ClassItem)items.get(position)).getCode();
                	} else if ("company".equals(activity.fieldType)) {
                		activity.companyId = ((ClassItem)items.get(position)).getCode();
                	} else if ("sex".equals(activity.fieldType)) {
                		activity.sexCode = ((ClassItem)items.get(position)).getCode();
                	} else if ("nation".equals(activity.fieldType)) {
                		activity.nationId = ((ClassItem)items.get(position)).getCode();
                	}
                }
            	
            	// The label is rewritten in both cases. When the choice was unchanged,
            	// selectedValue still holds the trimmed old text.
            	textView.setText(activity.selectedValue);
            }
			
            activity.dropdownPopup.dismiss();
            activity.dropdownPopup = null;
            NBSEventTraceEngine.onItemClickExit();
		}
}
