/*
 * Writes the fixed not-found HTML page as UTF-8 for the 404 entity. The writer is flushed but not
 * closed, which leaves the stream to the HTTP service.
 */
package evtenia.net.mobile.chinamobile.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

class NotFoundContentProducer implements ContentProducer
{
    final FileRequestHandler owner;
    
    NotFoundContentProducer(FileRequestHandler owner)
    {
        this.owner = owner;
    }

    public void writeTo(OutputStream outputStream) throws IOException
    {
        OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
        writer.write("<html>未找到文件</html>");
        writer.flush();
    }

}
