package evtenia.net.mobile.chinamobile.server;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;

import evtenia.net.mobile.chinamobile.utils.XorCrypto;

//FileContentProducer
class FileContentProducer implements ContentProducer
{
    final FileRequestHandler owner;
    final HttpRequest        request;
    final HttpResponse       response;
    final File               file;
    long                     begin = 0;

    FileContentProducer(FileRequestHandler owner, HttpRequest request, HttpResponse response, File file)
    {
        this.owner = owner;
        this.request = request;
        this.response = response;
        this.file = file;
        // Status and headers are set here, while the handler builds the response: by the time
        // writeTo runs they have already been sent.
    	Header[] headers = request.getHeaders("range");
		String range = null;
		if (headers.length > 0) {
			range = headers[0].getValue();
		}
		if (range != null) {
			begin = Long.parseLong(range.split("=")[1].split("-")[0]);
			response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
		}
		//告诉视频开发器，文件断点续传
		response.setHeader("Accept-Ranges", "bytes");
		long len = file.length();
		response.setHeader("Content-Range", "bytes " + begin + "-" + (len - 1) + "/" + file.length());
    }

    public void writeTo(OutputStream output) throws IOException
    {
		// Comes after the headers are sent; the length is ResponseContent's, which refuses one set earlier.
		response.setHeader("Content-Length", " " + file.length());
    	InputStream is = new FileInputStream(file);
        try {
        is.skip(begin);
        byte[] b=new byte[1024*256];//256K, the block the stored file is scrambled in
        long pos = begin;
        for(int count=is.read(b,0,(int)(b.length-pos%b.length));count!=-1;count=is.read(b,0,(int)(b.length-pos%b.length))){
            if(-1 != file.getPath().indexOf("cmi")){
            }else{
            	b = XorCrypto.xorWithOffset(b, "KEY_PLACEHOLDER".getBytes(), count, (int)(pos%b.length));
            	Log.d(""+file.getPath(), ""+count);
            }
            output.write(b, 0, count);
            pos += count;
        }
        output.flush();
        output.close();
        } finally {
		is.close();
        }
    }

}
