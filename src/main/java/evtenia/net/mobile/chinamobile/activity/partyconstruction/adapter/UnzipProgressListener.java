/*
 * Forwards unzip progress to an UnzipTask. It stores progress in task.progress and passes only max
 * through publishProgress.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

    class UnzipProgressListener implements evtenia.net.mobile.chinamobile.utils.progress.ProgressListener   {
        
    	final CourseChapterAdapter.UnzipTask task;
    	
        UnzipProgressListener(CourseChapterAdapter.UnzipTask task) {
        	this.task = task;
        }
    	
        @Override
        public void onProgress(int progress, int max) {
        	task.progress = progress;
			task.publishProgress(max);
        }
    	
    }
