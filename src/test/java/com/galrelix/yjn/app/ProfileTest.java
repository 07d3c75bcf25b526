/*
 * Drives the profile screens end to end against the stub server. It covers changing the avatar and
 * editing fields in CompileActivity, completing a new profile in CompleteInfoActivity, and
 * dropping a photo result that reaches a recreated screen. The static helpers pick and upload
 * carry one photo through the picker dialog, the started intent and a faked result, then wait for
 * the server's "files" row; VerificationTest reuses both. Storage and camera permissions are
 * granted before each test, and picked files live in the per-test temporary folder.
 */
package com.galrelix.yjn.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.model.UserInfo;
import com.galrelix.yjn.app.ui.activity.CompileActivity;
import com.galrelix.yjn.app.ui.activity.CompleteInfoActivity;
import com.galrelix.yjn.app.ui.activity.MainActivity;
import com.galrelix.yjn.app.utils.SPUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class ProfileTest extends AppHarness {
	/**
	 * Per-test folder for gallery PNGs; camera photos go instead to the path the screen puts in
	 * EXTRA_OUTPUT.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void grant() {
		// Granted before every test, so each photo flow starts with both permissions held and no
		// permission request pending.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
	}

	/**
	 * Depth-first search from v for the first TextView whose text equals text exactly. Children
	 * are tried in index order, so the earliest match in layout order wins; null comes back when
	 * nothing matches.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Taps the view that opens DialogAction, takes the gallery or the camera and answers with a new 400 px PNG; gives its bytes. */
	static byte[] pick(Activity a, int id, File dir, boolean camera) throws Exception {
		click(a, id);
		// The dialog option is found by its label, and performClick is called on the result
		// directly, so a label absent from the dialog throws a NullPointerException.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera ? "拍照" : "从相册选择").performClick();
		Intent i = next(a);
		// The camera option must start an image-capture intent and the gallery option a pick
		// intent.
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, i.getAction());
		// For the camera, the PNG is written where the screen asked the photo to go, read as a
		// file Uri from EXTRA_OUTPUT; for the gallery, a fresh temp file in dir is created and
		// later sent back as the result data.
		File png = camera ? new File(((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: File.createTempFile("pick", ".png", dir);
		// A 400 by 400 RGB PNG; the avatar test expects its upload to arrive 100 px wide.
		ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", png);
		// The result is delivered for the intent that was started for a result; the camera case
		// sends no data Intent because the photo is already at the output path.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				camera ? null : new Intent().setData(Uri.fromFile(png)));
		// The picked file's bytes, so callers can compare them with what the server stored.
		return Files.readAllBytes(png.toPath());
	}

	/** The stored upload whose key starts with prefix, once it is there. */
	static JSONObject upload(StubServer server, String prefix) {
		// Scans the "files" table for the first row whose key starts with prefix, or null; callers
		// pass a user id plus a field name, such as id + "headiconUrl".
		Supplier<JSONObject> f = () -> server.tables().get("files").stream().filter(r -> r.getString("key").startsWith(prefix))
				.findFirst().orElse(null);
		await(() -> f.get() != null);
		// Queried again after the wait, because the lambda keeps no result.
		return f.get();
	}

	/**
	 * The preview counts as loaded once its drawable is the circle displayer's CircleDrawable,
	 * which is not so before a photo is picked.
	 */
	private static boolean round(ImageView v) {
		return v.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable;
	}

	// change avatar: gallery pick → compressed upload stored by the server → round preview → saved as headiconUrl
	@Test
	public void avatarUploadsAndSaves() throws Exception {
		// The returned user's id starts the key of the upload.
		String id = login("13800000001").getId();
		CompileActivity a = start(CompileActivity.class);
		ImageView photo = a.findViewById(R.id.iv_photo);
		assertFalse(round(photo));
		pick(a, R.id.rl_head1, tmp.getRoot(), false);
		JSONObject f = upload(server, id + "headiconUrl");
		assertNotNull(f);
		assertEquals(id, f.getString("uploaderId"));
		BufferedImage img = ImageIO.read(new ByteArrayInputStream((byte[]) f.get("bytes")));
		// The 400 px picture is scaled down to a width of 100 before upload.
		assertEquals("compressed to about 100 px", 100, img.getWidth());
		await(() -> round(photo));
		assertTrue(round(photo));
		// Saving finishes the screen, and the users row then holds the uploaded file's key as
		// headiconUrl.
		click(a, R.id.tv_right);
		await(a::isFinishing);
		assertEquals(f.getString("key"), row("users", "id", id).getString("headiconUrl"));
	}

	// edit and save profile (DialogDate, DialogSex); city falls back to the stored one; empty nickname refused
	@Test
	public void editAndSaveProfile() {
		// This user has no nickname, so the city field falls back to the stored city and saving is
		// refused.
		SPUtils.putCity(app, "上海");
		login("13800000003");
		CompileActivity a = start(CompileActivity.class);
		assertEquals("上海", text(a, R.id.edit_city));
		click(a, R.id.tv_right);
		assertEquals("请输入昵称", toast());
		assertFalse(a.isFinishing());
		// For a user with a full profile, the city shown comes from the profile, not from the
		// stored city.
		login("13800000001");
		a = start(CompileActivity.class);
		assertEquals("小游", text(a, R.id.edit_nickname));
		assertEquals("北京", text(a, R.id.edit_city));
		assertEquals("25岁", text(a, R.id.tv_age));
		// The spaces around the nickname are trimmed on save, as the stored row shows.
		type(a, R.id.edit_nickname, " 小游游 ");
		type(a, R.id.edit_signature, "爱看书");
		type(a, R.id.edit_city, "上海");
		type(a, R.id.edit_zhiye, "教师");
		click(a, R.id.rl_sex);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_girl).performClick();
		// Choosing a sex closes the dialog at once.
		assertFalse(d.isShowing());
		assertEquals("女", text(a, R.id.tv_sex));
		click(a, R.id.rl_date);
		d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wheel_year)).setCurrentItem(19);
		// Moving the year wheel to item 19 and confirming with OK shows age 30.
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("30岁", text(a, R.id.tv_age));
		// d is not fetched again here; moving its wheel and cancelling must leave the age at 30.
		click(a, R.id.rl_date);
		((WheelView) d.findViewById(R.id.wheel_year)).setCurrentItem(9);
		d.findViewById(R.id.btn_cancel).performClick();
		assertFalse(d.isShowing());
		assertEquals("30岁", text(a, R.id.tv_age));
		click(a, R.id.tv_right);
		await(a::isFinishing);
		assertEquals("保存成功", toast());
		JSONObject u = row("users", "phone", "13800000001");
		// headiconUrl keeps its earlier value because no photo was picked, and age is stored with
		// its 岁 suffix.
		assertEquals("小游游|女|爱看书|30岁|上海|教师|ua", String.join("|", u.getString("nickname"), u.getString("sex"),
				u.getString("signature"), u.getString("age"), u.getString("city"), u.getString("occupation"), u.getString("headiconUrl")));
		// The locally stored user is updated along with the server row.
		UserInfo s = SPUtils.getUserInfoBean(app);
		assertEquals("小游游|女|30岁|上海", String.join("|", s.getNickname(), s.getSex(), s.getAge(), s.getCity()));
	}

	// pick an avatar, complete the profile after registering (DialogSex): checks in order, then saved → main screen
	@Test
	public void completeInfoChecksAndSaves() throws Exception {
		String id = login("13800000003").getId();
		CompleteInfoActivity a = start(CompleteInfoActivity.class);
		type(a, R.id.edit_name, "新人");
		// With a name typed but no avatar chosen, the avatar check comes first.
		click(a, R.id.btn_complete);
		assertEquals("请选择头像", toast());
		pick(a, R.id.iv_head, tmp.getRoot(), false);
		String key = upload(server, id + "headiconUrl").getString("key");
		ImageView head = a.findViewById(R.id.iv_head);
		await(() -> round(head));
		assertTrue(round(head));
		// A name of only spaces counts as empty.
		type(a, R.id.edit_name, "  ");
		click(a, R.id.btn_complete);
		assertEquals("请输入昵称", toast());
		type(a, R.id.edit_name, "新人");
		click(a, R.id.btn_complete);
		assertEquals("请选择性别", toast());
		click(a, R.id.tv_sex);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_boy).performClick();
		assertEquals("男", text(a, R.id.tv_sex));
		// Nothing is written to the server before the last check passes.
		assertNull(row("users", "nickname", "新人"));
		click(a, R.id.btn_complete);
		await(a::isFinishing);
		// After saving, the screen finishes and starts the main screen.
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		JSONObject u = row("users", "id", id);
		assertEquals("新人|男|" + key, u.getString("nickname") + "|" + u.getString("sex") + "|" + u.getString("headiconUrl"));
		assertEquals("新人", SPUtils.getUserInfoBean(app).getNickname());
	}

	// a gallery result that reaches a recreated screen before its photo dialog is built again is dropped
	@Test
	public void photoResultAfterRecreate() {
		login("13800000002");
		// Each of the two profile screens is set up and recreated, then receives a successful
		// gallery result with request code 0x72 and a content Uri; neither may finish.
		for (Class<? extends Activity> c : java.util.List.of(CompileActivity.class, CompleteInfoActivity.class)) {
			Activity a = Robolectric.buildActivity(c).setup().recreate().get();
			shadowOf(a).callOnActivityResult(0x72, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
			assertFalse(a.isFinishing());
		}
	}
}
