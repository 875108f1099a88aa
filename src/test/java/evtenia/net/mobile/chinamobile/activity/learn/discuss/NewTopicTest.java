/*
 * Tests posting a zone discussion topic with a picture from the album. openAddTopic logs in, opens
 * the zone's topic list and then its add-topic screen, and keeps host and discuss in fields for
 * later steps. pickPicture presses the photo button and the dialog's album button, then answers
 * that request with the file's Uri. picture writes a real 64x48 JPEG into DCIM on external
 * storage, followed by zero bytes to reach a chosen size. One test posts and finds the title
 * listed; the other pads the file past the limit and expects a refusal with the content left
 * empty.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Zone discussion (job 24): a new topic with a picture from the album is posted and listed; a too-large picture is refused. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class NewTopicTest {

	/**
	 * Fields rather than locals, because pickPicture needs host after openAddTopic returns, and
	 * the posting test reads discuss's window after the add screen has finished.
	 */
	private AppHost host;
	private DiscussActivity discuss;

	/** The zone's topics, and the add-topic screen opened from its head. */
	private DiscussAddTopicActivity openAddTopic() throws Exception {
		host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussActivity.class)
				.putExtra("trainid", 1L).putExtra("trainTitle", "领导力专区");
		discuss = host.start(intent);
		host.settle(2000);
		discuss.findViewById(R.id.add_topic_head_lyt).performClick();
		Activity add = host.follow(2000);
		assertEquals(DiscussAddTopicActivity.class, add.getClass());
		return (DiscussAddTopicActivity) add;
	}

	/** Picks the file from the album, as the photo button's dialog does. */
	private void pickPicture(DiscussAddTopicActivity add, File picture) throws Exception {
		add.findViewById(R.id.comment_pub_foot_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.phone_album_btn).performClick();
		// answer hands RESULT_OK and the file's Uri to the request the album button made, so it
		// must come after that click.
		host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		host.settle(3000);
	}

	private static File picture(String name, int padding) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A real JPEG is encoded so the file is a valid image; the padding written after it
		// changes only the file's size.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(jpeg.toByteArray());
		// new byte[padding] holds zeros only: with padding 0 the file is the plain JPEG, and with
		// 3 * 1024 * 1024 it grows past 3 MB.
		out.write(new byte[padding]);
		out.close();
		return file;
	}

	@Test
	public void aTopicWithAPictureIsPostedAndListed() throws Exception {
		DiscussAddTopicActivity add = openAddTopic();
		((EditText) add.findViewById(R.id.question_pub_title)).setText("机房布线示意图");
		((EditText) add.findViewById(R.id.question_pub_content)).setText("请看图：");
		pickPicture(add, picture("wiring.jpg", 0));
		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		String content = ((EditText) add.findViewById(R.id.question_pub_content)).getText().toString();
		// The upload inserts an img tag whose path starts with /mls/upload/ into the content
		// field, so the posted text carries the picture's server path.
		assertTrue(content, content.contains("<img src='/mls/upload/"));

		add.findViewById(R.id.send_btn_lyt).performClick();
		host.settle(3000);
		assertEquals("发表话题成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// A second wait lets the topic list update after the add screen finishes, before the new
		// title is looked for.
		host.settle(3000);
		assertTrue(AppHost.texts(discuss.getWindow().getDecorView()).contains("机房布线示意图"));
	}

	@Test
	public void aTooLargePictureIsRefused() throws Exception {
		DiscussAddTopicActivity add = openAddTopic();
		// The 3 * 1024 * 1024 zero bytes on top of the JPEG make the file large enough for the
		// screen to refuse it.
		pickPicture(add, picture("huge.jpg", 3 * 1024 * 1024));
		assertEquals("文件过大!", ShadowToast.getTextOfLatestToast());
		// An empty content field shows that no img tag was inserted for the refused file.
		assertEquals("", ((EditText) add.findViewById(R.id.question_pub_content)).getText().toString());
	}
}
