/*
 * Drives ApproveActivity, the real-name verification screen. It covers how the screen shows a
 * user's state, first from the cached user and then from the server, and its storage-then-camera
 * permission requests. It also covers ID-photo uploads through ProfileTest's pick and upload, the
 * ordered checks before submitting, and a result that reaches a recreated screen. Tests change the
 * stub server's users rows directly, then log in or start the screen again to see the effect.
 */
package com.galrelix.yjn.app;

import static com.galrelix.yjn.app.ProfileTest.pick;
import static com.galrelix.yjn.app.ProfileTest.upload;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrelix.yjn.app.ui.activity.ApproveActivity;
import com.galrelix.yjn.app.ui.widget.DialogIdentification;
import com.galrelix.yjn.app.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VerificationTest extends AppHarness {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * isShown is true only when the view and all its ancestors are visible.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	/**
	 * A picked photo counts as shown once the ImageView has a drawable.
	 */
	private static boolean preview(Activity a, int id) {
		return ((ImageView) a.findViewById(id)).getDrawable() != null;
	}

	// verification state: member locked (and "已经实名认证"), visitor's earlier data prefilled, refresh locks
	@Test
	public void stateShownFromCacheThenRefreshed() {
		// This user is already verified: the fields come prefilled and locked, the badge shows,
		// and the form controls are hidden.
		login("13800000002");
		ApproveActivity a = start(ApproveActivity.class);
		assertEquals("王芳", text(a, R.id.etit_name));
		assertFalse(a.findViewById(R.id.etit_name).isEnabled());
		assertTrue(shown(a, R.id.tg_approve));
		for (int id : new int[] { R.id.edit_number, R.id.iv_positive_card, R.id.cb_approve, R.id.tv_card, R.id.btn_complete })
			assertFalse(shown(a, id));
		// A click on the hidden complete button only repeats that verification is done.
		a.findViewById(R.id.btn_complete).performClick();
		assertEquals("已经实名认证", toast());
		settle(); // its refresh has answered before the user changes
		JSONObject u = row("users", "phone", "13800000001");
		// The server row is given earlier data and state "3"; after logging in again, the form is
		// prefilled and editable.
		u.fluentPut("realName", "张三").fluentPut("idcardNumber", "11010519491231002X").fluentPut("idcardProsUrl", "ua")
				.fluentPut("idcardConsUrl", "ua").put("identificationState", "3");
		login("13800000001");
		a = start(ApproveActivity.class);
		assertEquals("张三", text(a, R.id.etit_name));
		assertEquals("11010519491231002X", text(a, R.id.edit_number));
		assertTrue(a.findViewById(R.id.etit_name).isEnabled());
		assertTrue(shown(a, R.id.btn_complete));
		assertFalse(shown(a, R.id.tg_approve));
		// With name, number and photos prefilled, only the unchecked agreement stops the submit.
		click(a, R.id.btn_complete);
		assertEquals("请同意用户协议", toast());
		settle();
		// A later state of "2" on the server reaches a new screen through its refresh, which locks
		// the form and updates the cached user.
		u.put("identificationState", "2");
		ApproveActivity b = start(ApproveActivity.class);
		await(() -> shown(b, R.id.tg_approve));
		assertFalse(shown(b, R.id.btn_complete));
		assertEquals("2", SPUtils.getUserInfoBean(app).getIdentificationState());
	}

	// photos: the screen asks for storage and camera (a refusal is told); a failed upload is told and leaves no photo
	@Test
	public void permissionsAndFailedUpload() throws Exception {
		login("13800000001");
		ApproveActivity a = start(ApproveActivity.class);
		// Storage is requested first with code 321; once it is granted, camera follows with 4321.
		assertEquals(321, shadowOf(a).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		a.onRequestPermissionsResult(321, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { 0 });
		assertEquals(4321, shadowOf(a).getLastRequestedPermission().requestCode);
		// A camera refusal is reported by a toast.
		a.onRequestPermissionsResult(4321, new String[] { Manifest.permission.CAMERA }, new int[] { -1 });
		assertEquals("获取相机权限失败", toast());
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		// With the server stopped, the upload fails and no preview is set.
		server.stop();
		pick(a, R.id.iv_positive_card, tmp.getRoot(), false);
		await(() -> "上传失败，请从新上传".equals(toast()));
		assertEquals("上传失败，请从新上传", toast());
		assertFalse(preview(a, R.id.iv_positive_card));
		type(a, R.id.etit_name, "张三");
		type(a, R.id.edit_number, "11010519491231002X");
		click(a, R.id.btn_complete);
		// Name and number are valid, so the missing photos are what is reported.
		assertEquals("请选择身份证照片", toast());
	}

	// upload ID photos (gallery, camera), submit verification: checks in order, then stored, notice closes
	@Test
	public void uploadPhotosAndSubmit() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		String id = login("13800000001").getId();
		ApproveActivity a = start(ApproveActivity.class);
		assertFalse(preview(a, R.id.iv_positive_card));
		byte[] png = pick(a, R.id.iv_positive_card, tmp.getRoot(), false);
		JSONObject pros = upload(server, id + "idcardProsUrl");
		// ID photos are stored byte for byte as PNG, unlike the avatar, which is scaled.
		assertArrayEquals(png, (byte[]) pros.get("bytes"));
		assertEquals("image/png", pros.getString("contentType"));
		await(() -> preview(a, R.id.iv_positive_card));
		assertTrue(preview(a, R.id.iv_positive_card));
		// The back photo comes from the camera instead of the gallery.
		png = pick(a, R.id.iv_reverse_card, tmp.getRoot(), true);
		JSONObject cons = upload(server, id + "idcardConsUrl");
		assertArrayEquals(png, (byte[]) cons.get("bytes"));
		await(() -> preview(a, R.id.iv_reverse_card));
		click(a, R.id.btn_complete);
		assertEquals("请输入姓名", toast());
		type(a, R.id.etit_name, "张三");
		click(a, R.id.btn_complete);
		assertEquals("请输入身份证号", toast());
		// The same as the valid number but ending in 8 instead of X, so the check-digit test
		// fails.
		type(a, R.id.edit_number, "110105194912310028");
		click(a, R.id.btn_complete);
		assertEquals("请输入正确的身份证号", toast());
		type(a, R.id.edit_number, "11010519491231002X");
		click(a, R.id.btn_complete);
		assertEquals("请同意用户协议", toast());
		// Nothing is stored until every check passes.
		assertNull(row("users", "realName", "张三"));
		click(a, R.id.cb_approve);
		click(a, R.id.btn_complete);
		// Submitting stores name, number, state "1" and both photo keys, updates the cached user
		// and shows the notice dialog.
		await(() -> ShadowDialog.getLatestDialog() instanceof DialogIdentification);
		JSONObject u = row("users", "id", id);
		assertEquals("张三|11010519491231002X|1|" + pros.getString("key") + "|" + cons.getString("key"),
				String.join("|", u.getString("realName"), u.getString("idcardNumber"), u.getString("identificationState"),
						u.getString("idcardProsUrl"), u.getString("idcardConsUrl")));
		assertEquals("1", SPUtils.getUserInfoBean(app).getIdentificationState());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("您的认证资料已提交\n请等待审核！", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		// Closing the notice starts nothing and leaves the screen open.
		d.findViewById(R.id.btn_yes).performClick();
		assertFalse(d.isShowing());
		assertNull(next(a));
		assertFalse(a.isFinishing());
	}

	// a gallery result that reaches a recreated screen, which has no photo dialog, is dropped
	@Test
	public void photoResultAfterRecreate() {
		login("13800000001");
		// After recreate the screen has no photo dialog, so a gallery result with request code
		// 0x72 must be ignored without finishing.
		Activity a = Robolectric.buildActivity(ApproveActivity.class).setup().recreate().get();
		shadowOf(a).callOnActivityResult(0x72, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		assertFalse(a.isFinishing());
	}
}
