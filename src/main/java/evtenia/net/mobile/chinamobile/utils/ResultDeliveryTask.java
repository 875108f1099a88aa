/*
 * Runs on the activity's UI thread to hand one finished response to the request's callback:
 * non-null data records the response time and calls onSuccess, and null calls enterOfflineMode.
 */
package evtenia.net.mobile.chinamobile.utils;

class ResultDeliveryTask implements Runnable {

    final ActivityRequestTask task;

    final byte[] data;

    ResultDeliveryTask(ActivityRequestTask task, byte[] data) {

        this.task = task;
        this.data = data;
    }

    public void run() {

        if (data != null) {
            HttpRequest2.lastResponseTime = System.currentTimeMillis();
            task.request.callback.onSuccess(data);
        } else {
            task.request.callback.enterOfflineMode();
        }
    }
}
