/*
 * Accept loop of a local HTTP server that runs on its own thread, binds loopback port 8080 and
 * hands each accepted socket to a new HttpWorker with the shared context. Accept timeouts arrive
 * as SocketTimeoutException, an InterruptedIOException, and are ignored, so clearing running stops
 * the loop within one timeout.
 */
package evtenia.net.mobile.chinamobile.server;

import android.content.Context;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LocalHttpServer extends Thread
{
    public  static int     port    = 8080; // 服务端口
    public  Context        context = null;
    public  boolean running = false;
    ServerSocket serverSocket = null;//用于创建listening socket

    @Override
    public void run()
    {
        super.run();
        Socket socket = null;//用于创建一个客户端到服务器的socket连接
		try {
			serverSocket = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
			serverSocket.setReuseAddress(true);
			//将serverSocket.accept()这个阻塞的方法设置个超时值，避免阻塞。设置超时值后方法会在该时间后抛出SocketTimeoutException
			serverSocket.setSoTimeout(5000);
			
			// running becomes true only after binding; if binding fails, the error is printed and
			// the thread ends with running still false.
			running = true;
			
			//启动服务器，服务器收到连接就启动一个新的线程处理程序
	        while (running)
	        {
	            try{
	            	socket = serverSocket.accept();
	            	HttpWorker worker = new HttpWorker(context, socket, "httpthread");
	            	worker.start();
	            }
	            catch (InterruptedIOException e){
	            }
	            catch (Exception e){
	                System.err.println(e.getMessage());
	                e.printStackTrace();
	            }
	        }
	        serverSocket.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
			 try {
				if(socket != null)
					 socket.close();
				 if(serverSocket!=null)
					 serverSocket.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
       
    }
}
