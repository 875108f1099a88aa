/*
 * Serves a single accepted socket on its own thread. The constructor chains four response
 * interceptors into an HttpService and routes all URIs to one FileRequestHandler. run binds the
 * socket to a server connection, handles one request and then closes the connection whatever
 * happens, so no second request is read from the same socket. Exceptions are only printed.
 */
package evtenia.net.mobile.chinamobile.server;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

//处理一个HTTP连接。一个HTTP连接由一个Socket表示
public class HttpWorker extends Thread
{
    private Context            context         = null;
    public HttpService        service         = null;
    private BasicHttpContext   httpContext     = null;
    private HttpRequestHandlerRegistry handlerRegistry = null;
    
    Socket        socket          = null;
    public BasicHttpProcessor processor;

    /**
     * 构造器
     */
    public HttpWorker(Context context , Socket socket , String threadName)
    {
        setContext(context);
        this.socket = socket;
        setName(threadName);
        
        //构造一个HTTP请求处理器
        processor = new BasicHttpProcessor();
        
        
        //构造一个HTTP context，其实只是存放键值对容器
        httpContext = new BasicHttpContext();
        
       
        //Http响应拦截器
        //这些响应拦截器是链式调用的
        processor.addInterceptor(new ResponseDate());//加响应时间
        processor.addInterceptor(new ResponseServer());//加响应服务器
        // ResponseContent sets Content-Length or Transfer-Encoding from the entity and throws if
        // either header was already set by a handler; an EntityTemplate reports unknown length, so
        // an HTTP/1.1 response goes out chunked.
        processor.addInterceptor(new ResponseContent());//加响应内容
        // Interceptors run in the order added; this one sets the Connection header from the
        // request and response.
        processor.addInterceptor(new ResponseConnControl());//加相应连接控制
        
        
        //构造HTTP核心服务
        //包含HTTP请求处理等等
        service = new HttpService(processor, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
        
        
        //处理请求的仓库
        handlerRegistry = new HttpRequestHandlerRegistry();
        
        //注册文件处理器
        handlerRegistry.register("*", new FileRequestHandler(context));
        // The "*" pattern matches every request URI, so every request goes to the file handler.
        service.setHandlerResolver(handlerRegistry);
    }
   /**
    * 处理请求
    */
    @Override
    public void run()
    {
        // 本地服务和客户端进行TCP连接的类
        DefaultHttpServerConnection serverConnection = new DefaultHttpServerConnection();
        
	    try
        {
	        serverConnection.bind(socket , new BasicHttpParams());
            // handleRequest reads one request, runs the handler and interceptors, and writes the
            // response, including the entity body.
            service.handleRequest(serverConnection, httpContext);
        }
        catch (IOException e)
        {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
        // 异常处理
        } catch (Exception e ){
        	System.err.println(e.getMessage());
            e.printStackTrace();
        }
        finally
        {
        	try {
				// Closing in finally releases the socket even after a failed request.
				serverConnection.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    
    public void setContext(Context context){
    	this.context = context;
    }
}
