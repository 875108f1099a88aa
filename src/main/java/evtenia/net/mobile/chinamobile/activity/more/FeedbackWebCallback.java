package evtenia.net.mobile.chinamobile.activity.more;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class FeedbackWebCallback implements ResponseCallback {
    /**
     * The screen whose webView this callback writes to; the WebView is owned and created by
     * Feedback, not by this class.
     */
    final Feedback feedback;

    FeedbackWebCallback(Feedback feedback)
    {
        this.feedback = feedback;
    }

    @Override
    public void enterOfflineMode()
    {
        // Skips loading when Feedback has no WebView, so an offline signal with no view to fill
        // does nothing.
        if(feedback.webView != null)
        {
            // The built-in page is one HTML string: a styled body and a grey 10pt span wrapping
            // six numbered question-and-answer entries. The identical string is built again in
            // onSuccess, so a change to the text must be made in both places to keep
            // online-failure and offline views the same.
            String faqHtml = (new StringBuilder()).append("<body style='background-color:F9F9F9:word-wrap:break-word;word-break:break-all;text-align:justify; text-justify:inter-ideograph;' ><span style='color:#777777;font-size:10pt;'>\n").append("<p><strong>1.\u8BFE\u7A0B\u5B66\u4E60\u5B8C\u4E86\uFF0C\u4F46\u662F\u5B66\u4E60\u65F6\u957F\u6CA1\u6709\u589E\u52A0\u3002</strong></p>").append("\n").append("<p>\u5F53\u5929\u5B66\u4E60\u65F6\u957F\u6B21\u65E5\u66F4\u65B0\uFF0C\u82E5\u6B21\u65E5\u672A\u66F4\u65B0\uFF0C\u8BF7\u62E8\u6253\u4E0A\u9762\u7684\u7535\u8BDD\u8054\u7CFB\u6211\u4EEC\u3002</p>").append("\n").append("<p><strong>2.\u89C6\u9891\u64AD\u653E\u5361\u987F\u3001\u4E0D\u6D41\u7545\u3002</strong></p>").append("\n").append("<p>\u8BF7\u5207\u6362\u81F3\u826F\u597D\u7684\u7F51\u7EDC\u73AF\u5883\u5E76\u53CA\u65F6\u6E05\u7406\u624B\u673A\u7F13\u5B58\u4FDD\u6301\u624B\u673A\u6709\u8DB3\u591F\u7684\u8FD0\u884C\u5185\u5B58\u3002\u82E5\u4ECD\u6709\u95EE\u9898\uFF0C\u5EFA\u8BAE\u5378\u8F7D\u4EE5\u540E\u91CD\u65B0\u5B89\u88C5\u6216\u62E8\u6253\u5BA2\u670D\u7535\u8BDD\u8FDB\u884C\u54A8\u8BE2\u3002</p>").append("\n<div>").append("\n<p><strong>3.\u4E3A\u4EC0\u4E48\u6211\u5728\u624B\u673A\u4E0A\u5B66\u4E60\u4E86\uFF0C\u5728\u7535\u8111\u4E0A\u67E5\u8BE2\u663E\u793A\u201C\u672A\u5C1D\u8BD5\u201D\u6216\u201C\u672A\u5B8C\u6210\u201D\uFF1F</strong></p>").append("\n\u7531\u4E8E\u624B\u673A\u5B66\u5802\u4E0E\u7F51\u4E0A\u5927\u5B66\u7684\u8BFE\u4EF6\u5B9E\u4F53\u4E0D\u540C\uFF0C\u56E0\u6B64\u5B8C\u6210\u72B6\u6001\u662F\u4E0D\u540C\u6B65\u7684\u3002PC\u7AEF\u201C\u5F85\u5B66\u4E60\u7684\u8BFE\u7A0B\u201D\u3001\u201C\u5DF2\u5B8C\u6210\u7684\u8BFE\u7A0B\u201D\u53CA\u201D\u8BFE\u7A0B\u8BE6\u60C5\u754C\u9762\u201C\u7684\u5B66\u4E60\u65F6\u957F\u53CA\u5B8C\u6210\u72B6\u6001\u5747\u4E3A\u60A8\u5728PC\u7AEF\u7684\u5B66\u4E60\u8BB0\u5F55\u3002<br>").append("\n<br>").append("\n<strong>4.\u57F9\u8BAD\u73ED\u5982\u4F55\u62A5\u540D\uFF1F\u62A5\u540D\u7801\u5982\u4F55\u83B7\u53D6\uFF1F<br>").append("\n<br>").append("\n</strong>\u57F9\u8BAD\u73ED\u7684\u62A5\u540D\u548C\u62A5\u540D\u7801\u9700\u6839\u636E\u5404\u516C\u53F8\u57F9\u8BAD\u90E8\u95E8\u4E0B\u53D1\u7684\u57F9\u8BAD\u901A\u77E5\u8FDB\u884C\u62A5\u540D\u548C\u83B7\u53D6\u3002<strong><br>").append("\n<br>").append("\n</strong><strong>5.\u79BB\u7EBF\u5B66\u4E60\u8BB0\u5F55\u7684\u4E0A\u4F20\u65B9\u6CD5\u3002<br>").append("\n</strong><br>").append("\n\u624B\u673A\u5B66\u5802\u79BB\u7EBF\u5B66\u4E60\u540E\u65E0\u9700\u624B\u52A8\u4E0A\u4F20\uFF0C\u9000\u51FA\u5B66\u4E60\u540E\u5B66\u4E60\u8BB0\u5F55\u4F1A\u4FDD\u5B58\u5728\u672C\u5730\uFF0C\u4E0B\u4E00\u6B21\u767B\u5F55\u65F6\u5B66\u4E60\u8BB0\u5F55\u4F1A\u81EA\u52A8\u4E0A\u4F20\u3002\u6CE8\u610F\u8BF7\u4E8E\u5F53\u5929\u91CD\u65B0\u767B\u5F55\uFF0C\u6B21\u65E5\u767B\u5F55\u4F1A\u5F71\u54CD\u5B66\u4E60\u8BB0\u5F55\u7684\u5B8C\u6574\u6027\u3002<strong><strong><br>").append("\n</strong><br>").append("\n</strong><strong>6.\u5982\u4F55\u66F4\u6539\u63A5\u6536\u52A8\u6001\u5BC6\u7801\u7684\u624B\u673A\u53F7\u3002<br>").append("\n</strong><br>").append("\n\u65B9\u6CD5\u4E00\uFF1A\u5230\u6240\u5728\u516C\u53F8\u4EBA\u529B\u8D44\u6E90\u90E8\u5BF9HRMIS\u7CFB\u7EDF\u4E2D\u7684\u624B\u673A\u53F7\u7801\u8FDB\u884C\u4FEE\u6539\u7EF4\u62A4\u3002<br>").append("\n\u65B9\u6CD5\u4E8C\uFF1A\u767B\u5F55\u7F51\u4E0A\u5927\u5B66\uFF0C\u5728\u201C\u5B66\u4E60\u4E2D\u5FC3-\u4E2A\u4EBA\u4E3B\u9875-\u8BBE\u7F6E-\u624B\u673A\u53F7\u7801\u8BBE\u7F6E\u201D\u5904\u8FDB\u884C\u624B\u673A\u53F7\u7801\u7EF4\u62A4\u6DFB\u52A0\u3002<strong><br>").append("\n</strong></div>").append("\n<div><br>").append("\n</div>").append("\n<p>&nbsp;</p>").append("\n</span></body>").toString();
            // Data is passed with MIME type text/html and utf-8 encoding. The last argument, the
            // history URL, is an empty string here but null in onSuccess.
            feedback.webView.loadDataWithBaseURL((new StringBuilder()).append("http://").append(AppConfig.serverDomain).toString(), faqHtml, "text/html", "utf-8", "");
        }
    }

    /**
     * Cancellation leaves the WebView unchanged.
     */
    @Override
    public void onCancelled()
    {
    }

    @Override
    public void onSuccess(byte data[])
    {
        // With null data nothing is loaded and no exception is raised; the view keeps whatever it
        // showed before.
        if(data != null)
            try
            {
                // parseFrom throws on bytes that are not a valid VoteResponse, which lands in the
                // catch below and skips both loads.
                VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(data);
                // Only status code 1 counts as success. Any other value, including a missing
                // status that reads as the default 0, falls through to the built-in page.
                if(1 == response.getStatus().getCode())
                {
                    String content = response.getContent();
                    // The server's HTML is shown exactly as received, with the same base URL as
                    // the built-in page so its relative paths resolve the same way.
                    feedback.webView.loadDataWithBaseURL((new StringBuilder()).append("http://").append(AppConfig.serverDomain).toString(), content, "text/html", "utf-8", null);
                    // Returning here keeps the built-in page from replacing the server content.
                    return;
                }
                // Same built-in page as in enterOfflineMode, shown when the server answers with a
                // non-success code.
                String faqHtml = (new StringBuilder()).append("<body style='background-color:F9F9F9:word-wrap:break-word;word-break:break-all;text-align:justify; text-justify:inter-ideograph;' ><span style='color:#777777;font-size:10pt;'>\n").append("<p><strong>1.\u8BFE\u7A0B\u5B66\u4E60\u5B8C\u4E86\uFF0C\u4F46\u662F\u5B66\u4E60\u65F6\u957F\u6CA1\u6709\u589E\u52A0\u3002</strong></p>").append("\n").append("<p>\u5F53\u5929\u5B66\u4E60\u65F6\u957F\u6B21\u65E5\u66F4\u65B0\uFF0C\u82E5\u6B21\u65E5\u672A\u66F4\u65B0\uFF0C\u8BF7\u62E8\u6253\u4E0A\u9762\u7684\u7535\u8BDD\u8054\u7CFB\u6211\u4EEC\u3002</p>").append("\n").append("<p><strong>2.\u89C6\u9891\u64AD\u653E\u5361\u987F\u3001\u4E0D\u6D41\u7545\u3002</strong></p>").append("\n").append("<p>\u8BF7\u5207\u6362\u81F3\u826F\u597D\u7684\u7F51\u7EDC\u73AF\u5883\u5E76\u53CA\u65F6\u6E05\u7406\u624B\u673A\u7F13\u5B58\u4FDD\u6301\u624B\u673A\u6709\u8DB3\u591F\u7684\u8FD0\u884C\u5185\u5B58\u3002\u82E5\u4ECD\u6709\u95EE\u9898\uFF0C\u5EFA\u8BAE\u5378\u8F7D\u4EE5\u540E\u91CD\u65B0\u5B89\u88C5\u6216\u62E8\u6253\u5BA2\u670D\u7535\u8BDD\u8FDB\u884C\u54A8\u8BE2\u3002</p>").append("\n<div>").append("\n<p><strong>3.\u4E3A\u4EC0\u4E48\u6211\u5728\u624B\u673A\u4E0A\u5B66\u4E60\u4E86\uFF0C\u5728\u7535\u8111\u4E0A\u67E5\u8BE2\u663E\u793A\u201C\u672A\u5C1D\u8BD5\u201D\u6216\u201C\u672A\u5B8C\u6210\u201D\uFF1F</strong></p>").append("\n\u7531\u4E8E\u624B\u673A\u5B66\u5802\u4E0E\u7F51\u4E0A\u5927\u5B66\u7684\u8BFE\u4EF6\u5B9E\u4F53\u4E0D\u540C\uFF0C\u56E0\u6B64\u5B8C\u6210\u72B6\u6001\u662F\u4E0D\u540C\u6B65\u7684\u3002PC\u7AEF\u201C\u5F85\u5B66\u4E60\u7684\u8BFE\u7A0B\u201D\u3001\u201C\u5DF2\u5B8C\u6210\u7684\u8BFE\u7A0B\u201D\u53CA\u201D\u8BFE\u7A0B\u8BE6\u60C5\u754C\u9762\u201C\u7684\u5B66\u4E60\u65F6\u957F\u53CA\u5B8C\u6210\u72B6\u6001\u5747\u4E3A\u60A8\u5728PC\u7AEF\u7684\u5B66\u4E60\u8BB0\u5F55\u3002<br>").append("\n<br>").append("\n<strong>4.\u57F9\u8BAD\u73ED\u5982\u4F55\u62A5\u540D\uFF1F\u62A5\u540D\u7801\u5982\u4F55\u83B7\u53D6\uFF1F<br>").append("\n<br>").append("\n</strong>\u57F9\u8BAD\u73ED\u7684\u62A5\u540D\u548C\u62A5\u540D\u7801\u9700\u6839\u636E\u5404\u516C\u53F8\u57F9\u8BAD\u90E8\u95E8\u4E0B\u53D1\u7684\u57F9\u8BAD\u901A\u77E5\u8FDB\u884C\u62A5\u540D\u548C\u83B7\u53D6\u3002<strong><br>").append("\n<br>").append("\n</strong><strong>5.\u79BB\u7EBF\u5B66\u4E60\u8BB0\u5F55\u7684\u4E0A\u4F20\u65B9\u6CD5\u3002<br>").append("\n</strong><br>").append("\n\u624B\u673A\u5B66\u5802\u79BB\u7EBF\u5B66\u4E60\u540E\u65E0\u9700\u624B\u52A8\u4E0A\u4F20\uFF0C\u9000\u51FA\u5B66\u4E60\u540E\u5B66\u4E60\u8BB0\u5F55\u4F1A\u4FDD\u5B58\u5728\u672C\u5730\uFF0C\u4E0B\u4E00\u6B21\u767B\u5F55\u65F6\u5B66\u4E60\u8BB0\u5F55\u4F1A\u81EA\u52A8\u4E0A\u4F20\u3002\u6CE8\u610F\u8BF7\u4E8E\u5F53\u5929\u91CD\u65B0\u767B\u5F55\uFF0C\u6B21\u65E5\u767B\u5F55\u4F1A\u5F71\u54CD\u5B66\u4E60\u8BB0\u5F55\u7684\u5B8C\u6574\u6027\u3002<strong><strong><br>").append("\n</strong><br>").append("\n</strong><strong>6.\u5982\u4F55\u66F4\u6539\u63A5\u6536\u52A8\u6001\u5BC6\u7801\u7684\u624B\u673A\u53F7\u3002<br>").append("\n</strong><br>").append("\n\u65B9\u6CD5\u4E00\uFF1A\u5230\u6240\u5728\u516C\u53F8\u4EBA\u529B\u8D44\u6E90\u90E8\u5BF9HRMIS\u7CFB\u7EDF\u4E2D\u7684\u624B\u673A\u53F7\u7801\u8FDB\u884C\u4FEE\u6539\u7EF4\u62A4\u3002<br>").append("\n\u65B9\u6CD5\u4E8C\uFF1A\u767B\u5F55\u7F51\u4E0A\u5927\u5B66\uFF0C\u5728\u201C\u5B66\u4E60\u4E2D\u5FC3-\u4E2A\u4EBA\u4E3B\u9875-\u8BBE\u7F6E-\u624B\u673A\u53F7\u7801\u8BBE\u7F6E\u201D\u5904\u8FDB\u884C\u624B\u673A\u53F7\u7801\u7EF4\u62A4\u6DFB\u52A0\u3002<strong><br>").append("\n</strong></div>").append("\n<div><br>").append("\n</div>").append("\n<p>&nbsp;</p>").append("\n</span></body>").toString();
                feedback.webView.loadDataWithBaseURL((new StringBuilder()).append("http://").append(AppConfig.serverDomain).toString(), faqHtml, "text/html", "utf-8", null);
            }
            catch(Exception exception)
            {
                // Failures are only printed; the user sees no message and the WebView is left
                // untouched.
                exception.printStackTrace();
            }
    }
}
