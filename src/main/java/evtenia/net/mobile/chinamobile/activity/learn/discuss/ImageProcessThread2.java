/*
 * Runs off the main thread after a picture comes back from the gallery (request code 0) or the
 * camera (request code 1). It resolves the picture path into the activity's largeImageUrl and
 * decodes a bitmap. It then makes or reuses a thumb_ copy in the camera folder as photoFile and
 * uploads the full file. Outcomes go out through two handlers: failHandler for a missing or
 * non-picture file, and resultHandler with the upload result. The thread writes the activity's
 * largeImageUrl, thumbnailUrl and photoFile fields directly. A null intent returns without
 * messaging either handler.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.picture.PictureException;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.picture.UriPathResolver;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.ImageUtils;
import evtenia.net.mobile.chinamobile.utils.MediaTypeUtils;
import evtenia.net.mobile.chinamobile.utils.UploadUtils;

class ImageProcessThread2 extends Thread
{
  final DiscussTopicDetailActivity activity;
  final int requestCode;
  final Intent data;
  final Handler failHandler;
  final Handler resultHandler;

  ImageProcessThread2(DiscussTopicDetailActivity activity, int requestCode, Intent data, Handler failHandler, Handler resultHandler)
  {
    this.activity = activity;
    this.requestCode = requestCode;
    this.data = data;
    this.failHandler = failHandler;
    this.resultHandler = resultHandler;
  }

  @Override
  public void run()
  {
    Bitmap bitmap;
    // Code 0 is the one PickImageClickListener2 starts the chooser with.
    if (this.requestCode == 0)
    {
      if (this.data == null)
        return;
      Uri uri = this.data.getData();
      String resolvedPath = "";
      try
      {
        // The resolver's path is preferred; if it throws or returns blank,
        // ImageUtils.getPathFromUri on the same URI is the fallback.
        resolvedPath = UriPathResolver.resolvePath(this.data.getData(), this.activity);
      }
      catch (PictureException e)
      {
        e.printStackTrace();
      }
      if (CommonUtils.isBlank(resolvedPath))
        this.activity.largeImageUrl = ImageUtils.getPathFromUri(this.activity, uri);
      else
        this.activity.largeImageUrl = resolvedPath;
      // only picture files are accepted from the gallery
      if (!"photo".equals(MediaTypeUtils.getMediaType(FileUtils.getFileExtension(this.activity.largeImageUrl))))
      {
        this.failHandler.sendEmptyMessage(0);
        return;
      }
      Bitmap thumbnail;
      // The media-store thumbnail lookup by file name runs only on ECLAIR_MR1 or newer; older
      // devices go straight to decoding the file.
      if (MlsApplication.isSdkAtLeast(Build.VERSION_CODES.ECLAIR_MR1))
      {
        String imageName = FileUtils.getFileName(this.activity.largeImageUrl);
        thumbnail = ImageUtils.loadMediaThumbnail(this.activity, imageName, MediaStore.Images.Thumbnails.MICRO_KIND);
      }
      else
      {
        thumbnail = null;
      }
      // Decoding the file with arguments 100 and 100 is the fallback when no stored thumbnail is
      // found.
      if ((thumbnail == null) && (!CommonUtils.isBlank(this.activity.largeImageUrl)))
        bitmap = ImageUtils.decodeBitmap(this.activity.largeImageUrl, 100, 100);
      else
        bitmap = thumbnail;
    }
    else if ((this.requestCode == 1) && (!CommonUtils.isBlank(this.activity.largeImageUrl)))
    {
      bitmap = ImageUtils.decodeBitmap(this.activity.largeImageUrl, 100, 100);
    }
    else
    {
      // Any other request code, or a camera result with no stored path, yields null and ends at
      // failHandler.
      bitmap = null;
    }
    if (bitmap != null)
    {
      String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OSChina/Camera/";
      File dir = new File(cameraDir);
      if (!dir.exists())
        dir.mkdirs();
      // The last path component of largeImageUrl names both the thumbnail and the upload.
      String fileName = FileUtils.getFileName(this.activity.largeImageUrl);
      String cameraPath = cameraDir + fileName;
      // reuse an existing thumbnail, otherwise compress the picture into one
      if ((!fileName.startsWith("thumb_")) || (!new File(cameraPath).exists()))
      {
        // Example: for a.jpg the thumbnail is the camera folder plus thumb_a.jpg; if that file
        // exists from an earlier pick, it is reused without compressing again.
        String thumbName = "thumb_" + fileName;
        this.activity.thumbnailUrl = (cameraDir + thumbName);
        if (new File(this.activity.thumbnailUrl).exists())
        {
          this.activity.photoFile = new File(this.activity.thumbnailUrl);
        }
        else
        {
          try
          {
            // Compresses from the full-size file with arguments 800 and 80; if compressing throws,
            // photoFile keeps its previous value.
            ImageUtils.compressImage(this.activity, this.activity.largeImageUrl, this.activity.thumbnailUrl, 800, 80);
            this.activity.photoFile = new File(this.activity.thumbnailUrl);
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
      else
      {
        // Reached only when the picked file is itself a thumb_ file already in the camera folder,
        // so it serves as its own thumbnail.
        this.activity.thumbnailUrl = cameraPath;
        this.activity.photoFile = new File(this.activity.thumbnailUrl);
      }
      // The full file at largeImageUrl is uploaded, not the thumbnail, together with the
      // activity's secretId. The returned string picks the message: "0" and "2" pass through as
      // codes, and anything else is taken as the uploaded path.
      String uploadResult = UploadUtils.upload(AppConfig.uploadFileUrl, fileName, this.activity.largeImageUrl, this.activity.secretId);
      Message message = new Message();
      if ("0".equals(uploadResult))
      {
        message.what = 0;
      }
      else if ("2".equals(uploadResult))
      {
        message.what = 2;
      }
      else
      {
        // Only this case carries data: the bitmap in obj and the returned path in the bundle under
        // the key "path".
        message.what = 1;
        message.obj = bitmap;
        Bundle bundle = new Bundle();
        bundle.putString("path", uploadResult);
        message.setData(bundle);
      }
      this.resultHandler.sendMessage(message);
    }
    else
    {
      this.failHandler.sendEmptyMessage(0);
    }
  }
}
