/*
 * Answers every request on the local server by mapping its URI path onto external storage. A path
 * that resolves to an existing file inside that directory gets a FileContentProducer entity, which
 * sets the range status and headers while it is built. Anything else gets a 404 with a small HTML
 * page. The entity streams its body later, when the service sends the response.
 */
package evtenia.net.mobile.chinamobile.server;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class FileRequestHandler implements HttpRequestHandler
{
    private Context context = null;
    private String host     = "localhost";
    

    public FileRequestHandler(Context context)
    {
        this.context = context;
    }
    
   
    public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) throws HttpException, IOException
    {
        host = request.getFirstHeader("Host").getValue();
        //把请求uri转换为本地文件路径
        response.setEntity(resolveEntity(request.getRequestLine().getUri(), response, request));
    }
  
    /**
     * 解析本地路径，构造 Response Entity
     * @param uri
     * @param response
     * @return
     */
    private HttpEntity resolveEntity(String uri, HttpResponse response, HttpRequest request)
    {
        EntityTemplate entityTemplate = null;
        // 请求的资源（去掉查询串，如 ?devicetype=android）
        int query = uri.indexOf('?');
        // The query string is dropped before decoding, so "/video/a.mp4?devicetype=android" maps
        // to "<storage>/video/a.mp4"; the decoded path is appended directly after the storage
        // directory.
        String path = Environment.getExternalStorageDirectory() + URLDecoder.decode(query < 0 ? uri : uri.substring(0, query));
        Log.d("filepath", "------>"+path);
        File file = new File(path);
        // 只允许访问外部存储目录内的文件
        boolean insideRoot;
        try
        {
            String root = Environment.getExternalStorageDirectory().getCanonicalPath();
            String target = file.getCanonicalPath();
            // Canonical paths resolve "..", so a path like "/../x" that leaves the root fails
            // here; the separator suffix stops a sibling such as "/storage/emulated/01" from
            // passing for root "/storage/emulated/0".
            insideRoot = target.equals(root) || target.startsWith(root + File.separator);
        }
        catch (IOException e)
        {
            // A path that cannot be canonicalized is treated as outside the root and gets the 404.
            insideRoot = false;
        }
        if (insideRoot && file.exists())
        {
            // 猜测响应的内容类型
            String contentType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
            entityTemplate = new EntityTemplate(new FileContentProducer(this, request, response, file));
            response.setHeader("Content-Type", contentType);
        }
        else
        {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            entityTemplate = new EntityTemplate(new NotFoundContentProducer(this));
            response.setHeader("Content-Type", "text/html");
        }
        return entityTemplate;
    }

}
